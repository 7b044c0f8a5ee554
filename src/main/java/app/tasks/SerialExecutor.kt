package app.tasks

import java.util.ArrayDeque
import java.util.concurrent.Executor

/** Runs the tasks one at a time, in order, on [executor] (each wrapped in a DispatchRunnable kind 0). */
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
