/*
 * Checks that invoking SuppressedCompat.addSuppressedMethod reflectively on a Throwable records
 * the argument in getSuppressed.
 */
package compat;

import static org.junit.Assert.*;

import org.junit.Test;

public class SuppressedCompatTest {
    @Test public void findsAddSuppressed() throws Exception {
        Throwable error = new Throwable();
        Throwable suppressed = new Throwable();
        SuppressedCompat.addSuppressedMethod.invoke(error, suppressed);
        assertArrayEquals(new Throwable[] {suppressed}, error.getSuppressed());
    }
}
