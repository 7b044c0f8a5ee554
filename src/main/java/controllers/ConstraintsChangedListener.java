package controllers;

import java.util.ArrayList;

/**
 * Told by a ConstraintController which work its new device state concerns.
 */
public interface ConstraintsChangedListener {
    void notifyWorkChanged(ArrayList workSpecIds);
}
