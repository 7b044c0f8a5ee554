/*
 * Reports which pieces of work no constraint controller holds back, using seven controllers: five
 * simple ones that differ only in an int argument, a battery controller and a network controller.
 * replaceWork detaches this tracker from every controller, gives each one the new work collection,
 * and then registers the tracker as each controller's callback. notifyWorkChanged runs incoming
 * ids through isConstrained and passes the ids that pass to the schedule listener. Every public
 * method synchronizes on one lock object, which serializes access to the controllers' callback,
 * matching ids and current values.
 */
package app.constraints;

import logging.Logger;

import controllers.BatteryConstraintController;
import controllers.ConstraintController;
import controllers.ConstraintsChangedListener;
import controllers.NetworkConnectivityController;
import controllers.SimpleConstraintController;

import trackers.ItemBinding;
import trackers.WorkDatabase;

import executor.TaskExecutor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public final class ConstraintsTracker implements ConstraintsChangedListener {

    public static final String TAG = Logger.makeTag("WorkConstraintsTracker");
    public final WorkScheduleListener listener;
    public final ConstraintController[] controllers;
    public final Object lock;

    public ConstraintsTracker(Context context, TaskExecutor taskExecutor,
                              WorkScheduleListener listener) {
        Context appContext = context.getApplicationContext();
        this.listener = listener;
        // Array order sets the order in which isConstrained checks controllers, so the first
        // blocking controller in this order is the one logged. Both database-backed controllers
        // take the shared tracker from the same ItemBinding instance.
        controllers = new ConstraintController[]{
                new SimpleConstraintController(appContext, taskExecutor, 0),
                new SimpleConstraintController(appContext, taskExecutor, 1),
                new SimpleConstraintController(appContext, taskExecutor, 4),
                new SimpleConstraintController(appContext, taskExecutor, 2),
                new SimpleConstraintController(appContext, taskExecutor, 3),
                new BatteryConstraintController((WorkDatabase) ItemBinding.getInstance(appContext, taskExecutor).sharedTracker),
                new NetworkConnectivityController((WorkDatabase) ItemBinding.getInstance(appContext, taskExecutor).sharedTracker)
        };
        lock = new Object();
    }

    // Returns true when no controller holds the given work back.
    public final boolean isConstrained(String workSpecId) {
        synchronized (lock) {
            for (ConstraintController constraintController : controllers) {
                Object obj = constraintController.currentValue;
                // A controller blocks work only when all three hold: it has a current value, that
                // value is constraining, and its matching ids contain this id. A controller with a
                // null current value never blocks anything. The check stops at the first blocking
                // controller.
                if (obj != null && constraintController.isConstraining(obj) && constraintController.matchingWorkIds.contains(workSpecId)) {
                    Logger.get().debug(TAG, "Work " + workSpecId + " constrained by " + constraintController.getClass().getSimpleName());
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public final void notifyWorkChanged(ArrayList arrayList) {
        synchronized (lock) {
            // Only the work that no controller holds back is passed on.
            ArrayList unconstrained = new ArrayList();
            for (Object workSpecId : arrayList) {
                // isConstrained takes the same lock again on this thread, which Java monitors
                // allow, so the nested call does not deadlock.
                if (isConstrained((String) workSpecId)) {
                    unconstrained.add(workSpecId);
                }
            }
            WorkScheduleListener workConstraintsCallback = this.listener;
            // With no listener the filtering still runs, but the result is dropped.
            if (workConstraintsCallback != null) {
                workConstraintsCallback.onConstraintsMet(unconstrained);
            }
        }
    }

    public final void replaceWork(Collection collection) {
        synchronized (lock) {
            // The first pass clears every attached callback, and pushes null to the controller
            // with its current value, before any controller's work set is replaced.
            for (ConstraintController controller : controllers) {
                if (controller.callback != null) {
                    controller.callback = null;
                    controller.updateCallback(null, controller.currentValue);
                }
            }
            // Each controller receives the same collection and works out its own matching ids from
            // it.
            for (ConstraintController controller2 : controllers) {
                controller2.replace(collection);
            }
            for (ConstraintController controller3 : controllers) {
                // Every callback was cleared in the first pass, so this check holds for each
                // controller, and all of them are reattached and given their current value again.
                if (controller3.callback != this) {
                    controller3.callback = this;
                    controller3.updateCallback(this, controller3.currentValue);
                }
            }
        }
    }

    public final void reset() {
        synchronized (lock) {
            for (ConstraintController constraintController : controllers) {
                ArrayList arrayList = constraintController.matchingWorkIds;
                // Only controllers that still hold ids are cleared and removed from their tracker;
                // controllers with no ids are left as they are.
                if (!arrayList.isEmpty()) {
                    arrayList.clear();
                    constraintController.tracker.removeListener(constraintController);
                }
            }
        }
    }
}
