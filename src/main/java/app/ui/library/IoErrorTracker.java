package app.ui.library;

/** Remembers that a write failed, so the owner can rebuild what it wrote (set through ListCallback type 0). */
public final class IoErrorTracker {
    public boolean hadIoError;
}
