package app.net;

import static org.junit.Assert.*;

import org.junit.Test;

public class HeadersBuilderTest {
    @Test public void storesTrimmedPairsAndRemovesANameInAnyCase() {
        HeadersBuilder builder = new HeadersBuilder();
        builder.add("A", " 1 ");
        builder.add("a", "2");
        builder.add("B", "3\t4");
        builder.addUnchecked("C d", "\u0001 ");
        builder.removeAll("A");
        assertArrayEquals(new String[] {"B", "3\t4", "C d", "\u0001"}, builder.build().getNamesAndValues());
    }

    @Test public void rejectsBadNamesAndValues() {
        HeadersBuilder builder = new HeadersBuilder();
        assertThrows(IllegalArgumentException.class, () -> builder.add("", "x"));
        assertThrows(IllegalArgumentException.class, () -> builder.add("a b", "x"));
        assertThrows(IllegalArgumentException.class, () -> builder.add("a", "x\n"));
        assertTrue(builder.getNamesAndValues().isEmpty());
    }
}
