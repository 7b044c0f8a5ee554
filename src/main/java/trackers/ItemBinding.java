package trackers;

import android.content.Context;

import executor.TaskExecutor;

/**
 * Holds the one device state tracker that every constraint controller of the process shares.
 */
public final class ItemBinding {
    private static ItemBinding instance;
    public final WorkDatabase sharedTracker;

    private ItemBinding(Context context, TaskExecutor taskExecutor) {
        sharedTracker = new WorkDatabase(context.getApplicationContext(), taskExecutor);
    }

    public static synchronized ItemBinding getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new ItemBinding(context, taskExecutor);
        }
        return instance;
    }
}
