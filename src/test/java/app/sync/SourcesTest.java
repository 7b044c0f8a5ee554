/*
 * Tests the okio-based sources. BufferedFileSource opens its file once and closes it together with
 * a given resource, and ResultSource gives out its source until it is closed. LimitedInputStream
 * reports a large available count until the wrapped stream ends, and CacheKey values compare equal
 * and hash alike whatever their arguments.
 */
package app.sync;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okio.Buffer;
import okio.FileSystem;
import okio.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SourcesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void fileSourceOpensOnceAndClosesWithItsResource() throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), "hi");
        // A one-element array lets the close lambda set a flag the test can read.
        boolean[] resourceClosed = {false};
        BufferedFileSource source = new BufferedFileSource(Path.get(file), FileSystem.SYSTEM, "k", () -> resourceClosed[0] = true);
        // Repeated getSource calls return the one source opened the first time.
        assertSame(source.getSource(), source.getSource());
        assertEquals("hi", source.getSource().readUtf8());
        source.close();
        assertTrue(resourceClosed[0]);
        assertFalse(source.bufferedSource.isOpen());
        // Once closed, the source refuses to be handed out again.
        assertThrows(IllegalStateException.class, source::getSource);
    }

    @Test public void resultSourceGivesItsSourceUntilClosed() {
        Buffer data = new Buffer().writeUtf8("x");
        ResultSource source = new ResultSource(data, new IntentResult());
        assertSame(data, source.getSource());
        source.close();
        assertThrows(IllegalStateException.class, source::getSource);
        // A ResultSource built on null data throws on getSource instead of returning null.
        assertThrows(NullPointerException.class, new ResultSource(null, null)::getSource);
    }

    @Test public void limitedStreamReportsALargeCountUntilItsEnd() throws IOException {
        LimitedInputStream in = new LimitedInputStream(new ByteArrayInputStream(new byte[] {7}));
        assertEquals(7, in.read());
        // After one byte the stream still claims 1 << 30 = 1,073,741,824 bytes available; only a
        // read that hits the end brings it to 0.
        assertEquals(1 << 30, in.available());
        assertEquals(-1, in.read(new byte[4], 0, 4));
        assertEquals(0, in.available());
    }

    @Test public void cacheKeysAreAllEqual() {
        CacheKey key = new CacheKey(4, 2);
        assertEquals(new CacheKey(1, 0), key);
        assertEquals(new CacheKey(1, 0).hashCode(), key.hashCode());
    }
}
