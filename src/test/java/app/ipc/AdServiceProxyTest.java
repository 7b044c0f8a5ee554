/*
 * Checks that an AdServiceProxy built on a plain Binder hands back that very binder from asBinder.
 */
package app.ipc;

import static org.junit.Assert.*;

import android.os.Binder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdServiceProxyTest {
    @Test public void proxiesTheGivenBinder() {
        Binder binder = new Binder();
        assertSame(binder, new AdServiceProxy(binder, "ads.IAdService", 0).asBinder());
    }
}
