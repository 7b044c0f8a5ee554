package app.sync

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import request.Source

/**
 * Class that runs the work of [scope] while holding a permit of [semaphore].
 *
 * @property semaphore The semaphore whose permit is held while the work runs.
 */
class SemaphoreTask(
    val scope: AbstractSource,
    val source: Source,
    val semaphore: Semaphore,
    val limit: Int
): PermitHolder {
    /**
     * Acquire a permit of this semaphore, run the work interruptibly and then release the permit.
     */
    override suspend fun acquire() = semaphore.withPermit {
        // The blocking work is interrupted if the coroutine is cancelled, and withPermit releases
        // the permit even on failure.
        runInterruptible { scope.acquire() }
    }
}
