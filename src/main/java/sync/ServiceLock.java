package sync;

/** Monitor under which the player service attaches to the shared player. */
public final class ServiceLock {
    public static final Object LOCK = new Object();

    private ServiceLock() {
    }
}
