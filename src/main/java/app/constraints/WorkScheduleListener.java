package app.constraints;

import java.util.ArrayList;

/**
 * Told by ConstraintsTracker which work a device state change concerns;
 * ConstraintsTracker#isConstrained then tells whether each of them may run.
 */
public interface WorkScheduleListener {
    void onConstraintsMet(ArrayList workSpecIds);
}
