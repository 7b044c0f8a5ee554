package app.ui.library;

/** Set through ListCallback type 0 when a write failed. */
public final class IoErrorTracker {
    public boolean hadIoError;
}
