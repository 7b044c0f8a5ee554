package controllers;

import trackers.WorkDatabase;

/**
 * Holds work back while the battery is low and not charging.
 */
public final class BatteryConstraintController extends ConstraintController {
    public BatteryConstraintController(WorkDatabase tracker) {
        super(tracker, WorkDatabase.CHARGING | WorkDatabase.BATTERY_NOT_LOW);
    }
}
