package app.constraints;

import java.util.ArrayList;

/**
 * Told by ConstraintsTracker, on a device state change, which of the work it concerns no
 * constraint holds back any more.
 */
public interface WorkScheduleListener {
    void onConstraintsMet(ArrayList workSpecIds);
}
