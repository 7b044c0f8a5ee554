package executor;

import java.util.concurrent.Executor;

/**
 * Runs the work of the constraint trackers: each device state change reaches the constraint
 * controllers through it.
 */
public interface TaskExecutor extends Executor {
}
