package controllers;

import java.util.ArrayList;
import java.util.Collection;

import trackers.WorkDatabase;

/** Holds back the work it tracks while the device state has none of the bits of its mask. */
public abstract class ConstraintController {
    public final WorkDatabase tracker;
    public final int mask;
    public final ArrayList matchingWorkIds = new ArrayList();
    public Object currentValue;
    public ConstraintsChangedListener callback;

    protected ConstraintController(WorkDatabase tracker, int mask) {
        this.tracker = tracker;
        this.mask = mask;
    }

    public boolean isConstraining(Object value) {
        return ((Integer) value & mask) == 0;
    }

    /** Tracks the given work ids instead of the earlier ones, watching the tracker while there are some. */
    public void replace(Collection workSpecIds) {
        matchingWorkIds.clear();
        matchingWorkIds.addAll(workSpecIds);
        if (matchingWorkIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            tracker.addListener(this);
        }
        updateCallback(callback, currentValue);
    }

    public void onStateChanged(Object value) {
        currentValue = value;
        updateCallback(callback, value);
    }

    /** Tells the callback the tracked work, once a state is known and some work is tracked. */
    public void updateCallback(ConstraintsChangedListener callback, Object value) {
        if (callback != null && value != null && !matchingWorkIds.isEmpty()) {
            callback.notifyWorkChanged(new ArrayList(matchingWorkIds));
        }
    }
}
