/*
 * Checks under Robolectric that a ConstraintsTracker given one work id reports lists of matching
 * ids to its callback and follows the device's network and battery state as they change. It also
 * checks that reset leaves every controller with no matching ids and leaves no listeners on the
 * first controller's tracker.
 */
package app.constraints;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.BatteryManager.*;

import android.content.*;
import android.net.*;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import controllers.ConstraintController;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTrackerTest {
    @Test public void controllersFollowTheDeviceStateAndForwardItsChanges() {
        Context context = ApplicationProvider.getApplicationContext();
        List<List<?>> changes = new ArrayList<>();
        // Runnable::run makes the tracker's executor run each task at once on the test thread, and
        // changes::add keeps every reported list in order, so reports can be counted right after
        // each call.
        ConstraintsTracker tracker = new ConstraintsTracker(context, Runnable::run, changes::add);
        tracker.replaceWork(List.of("w"));
        // not charging: held back
        assertFalse(tracker.isConstrained("w"));
        assertEquals(7, changes.size());
        assertEquals(List.of(), changes.get(0));

        changes.clear();
        // A connected Wi-Fi network and a sticky battery broadcast, plugged into AC at level 50 of
        // scale 100, set up the new device state together.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(EXTRA_PLUGGED, BATTERY_PLUGGED_AC).putExtra(EXTRA_LEVEL, 50).putExtra(EXTRA_SCALE, 100));
        // Broadcasts are delivered on the main looper, so it is drained before the tracker is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isConstrained("w"));
        assertEquals(7, changes.size());
        // After the state change, the last of the seven reports carries the work id.
        assertEquals(List.of("w"), changes.get(6));

        tracker.reset();
        for (ConstraintController controller : tracker.controllers) {
            assertTrue(controller.matchingWorkIds.isEmpty());
        }
        assertTrue(tracker.controllers[0].tracker.listeners.isEmpty());
    }
}
