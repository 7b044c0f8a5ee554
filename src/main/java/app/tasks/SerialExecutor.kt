package app.tasks

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Runs the tasks given to [execute] one at a time, in order, on [executor]. Each task is wrapped
 * in a [DispatchRunnable] of kind 0, which schedules the next task even when one throws.
 */
class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        tasks.add(DispatchRunnable(this, 0, command))
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
