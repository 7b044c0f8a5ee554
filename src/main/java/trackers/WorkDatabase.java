/*
 * Registers itself for battery, storage and connectivity broadcasts while at least one
 * ConstraintController listens. On each broadcast it rebuilds a bitmask from fresh system queries
 * and notifies listeners only when the mask changed. addListener, removeListener and onReceive
 * synchronize on this instance, so the listener list and state change under one lock. Callbacks
 * run on taskExecutor with the value captured at that moment.
 */
package trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import controllers.ConstraintController;
import executor.TaskExecutor;

/**
 * The device state that the constraint controllers watch, as bits of one Integer, followed through
 * the battery, storage and network broadcasts while some controller listens.
 */
public class WorkDatabase extends BroadcastReceiver {
    /**
     * The flags are distinct powers of two combined with OR. For example, charging on unmetered
     * Wi-Fi with enough battery and storage gives 1|2|4|8|16 = 31.
     */
    public static final int CHARGING = 1;
    public static final int BATTERY_NOT_LOW = 2;
    public static final int CONNECTED = 4;
    public static final int UNMETERED = 8;
    public static final int STORAGE_NOT_LOW = 16;

    public final Context context;
    public final TaskExecutor taskExecutor;
    public final ArrayList<ConstraintController> listeners = new ArrayList<>();
    public Integer state;

    public WorkDatabase(Context context, TaskExecutor taskExecutor) {
        this.context = context;
        this.taskExecutor = taskExecutor;
    }

    /** The first listener starts the tracking; each new listener is handed the current state. */
    public synchronized void addListener(ConstraintController controller) {
        // A duplicate add is ignored and does not get a second callback.
        if (listeners.contains(controller)) {
            return;
        }
        listeners.add(controller);
        if (listeners.size() == 1) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            // The receiver is registered before state is set. onReceive is synchronized, though,
            // so a broadcast waits until state holds a value.
            state = readState();
        }
        // The value is captured so the executor task delivers the state as of this call, even if
        // state changes later.
        Integer current = state;
        taskExecutor.execute(() -> controller.onStateChanged(current));
    }

    /** The last listener to leave stops the tracking. */
    public synchronized void removeListener(ConstraintController controller) {
        // Removing an unknown controller returns false, so it never unregisters.
        if (listeners.remove(controller) && listeners.isEmpty()) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        Integer current = readState();
        // Equal masks are dropped, so repeated battery broadcasts with no change in these bits
        // wake no listener.
        if (!current.equals(state)) {
            state = current;
            for (ConstraintController controller : listeners) {
                taskExecutor.execute(() -> controller.onStateChanged(current));
            }
        }
    }

    public int readState() {
        int bits = 0;
        // A null receiver just returns the last sticky battery broadcast without registering
        // anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0) {
            bits |= CHARGING;
        }
        // An unknown level counts as not low.
        if (battery == null || battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                > battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100) * 15) {
            bits |= BATTERY_NOT_LOW;
        }
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            // A metered network sets only CONNECTED, so UNMETERED never appears without CONNECTED.
            bits |= connectivity.isActiveNetworkMetered() ? CONNECTED : CONNECTED | UNMETERED;
        }
        // The sticky storage-low broadcast is present only while storage is low.
        if (context.registerReceiver(null, new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)) == null) {
            bits |= STORAGE_NOT_LOW;
        }
        return bits;
    }
}
