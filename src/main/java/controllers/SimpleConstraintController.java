package controllers;

import android.content.Context;

import executor.TaskExecutor;
import trackers.ItemBinding;

/**
 * One device condition, by kind: 0 charging, 1 battery not low, 2 network connected, 3 unmetered
 * network, 4 storage not low (the bits of WorkDatabase).
 */
public final class SimpleConstraintController extends ConstraintController {
    public SimpleConstraintController(Context context, TaskExecutor taskExecutor, int kind) {
        super(ItemBinding.getInstance(context, taskExecutor).sharedTracker, 1 << kind);
    }
}
