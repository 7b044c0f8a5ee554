package controllers;

import trackers.WorkDatabase;

/**
 * Holds work back while no network is connected.
 */
public final class NetworkConnectivityController extends ConstraintController {
    public NetworkConnectivityController(WorkDatabase tracker) {
        super(tracker, WorkDatabase.CONNECTED);
    }
}
