/*
 * Tests SemaphoreTask, which decodes the image data of a ResultSource only after taking a permit
 * from a coroutine Semaphore and gives the permit back on success and on failure. It also covers
 * ExceptionCapturingSource, CoroutineContinuation and DrawableWithFlag equality. png() writes a 2
 * by 3 RGB image as PNG into an okio Buffer with ImageIO, so a decoded width of 2 proves the real
 * data was read.
 */
package app.sync

import android.graphics.drawable.BitmapDrawable
import java.awt.image.BufferedImage
import java.io.IOException
import javax.imageio.ImageIO
import kotlin.coroutines.*
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.yield
import okio.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SemaphoreTaskTest {
    private fun png() = ResultSource(Buffer().also {
        ImageIO.write(BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", it.outputStream())
    }, null)

    @Test fun decodesOnlyWhileHoldingAPermit() = runBlocking {
        val semaphore = Semaphore(1)
        val task = SemaphoreTask(png(), request.Source(), semaphore, 0)
        // Taking the only permit first forces the task to wait when it asks for one.
        semaphore.acquire()
        val decoded = async { task.acquire() }
        // runBlocking uses one thread, so yield is what lets the async coroutine run up to its
        // wait on the semaphore before the check.
        yield()
        assertFalse(decoded.isCompleted)
        semaphore.release()
        assertEquals(2, (decoded.await()!!.drawable as BitmapDrawable).bitmap.width)
        // One available permit again shows the task released what it took.
        assertEquals(1, semaphore.availablePermits)
    }

    @Test fun readFailureIsKeptRethrownAndThePermitReleased() {
        val failure = IOException("x")
        val failing = object : Source {
            // Every read throws the same instance, so the rethrown exception can be compared by
            // identity.
            override fun read(sink: Buffer, byteCount: Long): Long = throw failure
            override fun timeout() = Timeout.NONE
            override fun close() {}
        }
        val capturing = ExceptionCapturingSource(failing)
        assertSame(failure, assertThrows(IOException::class.java) { capturing.buffer().readByte() })
        assertSame(failure, capturing.lastException)
        val semaphore = Semaphore(1)
        val task = SemaphoreTask(ResultSource(failing.buffer(), null), request.Source(), semaphore, 0)
        assertSame(failure, assertThrows(IOException::class.java) { runBlocking { task.acquire() } })
        // The permit is back even though decoding failed on the read.
        assertEquals(1, semaphore.availablePermits)
    }

    @Test fun continuationRunsTheTaskForItsCompletion() {
        var result: Any? = null
        val completion = Continuation<Any?>(EmptyCoroutineContext) { result = it.getOrThrow() }
        // Resuming the continuation runs the task and passes its result to completion, which
        // stores it in result.
        CoroutineContinuation(SemaphoreTask(png(), request.Source(), Semaphore(1), 0), completion).resumeWith(Result.success(Unit))
        assertTrue(result is DrawableWithFlag)
    }

    @Test fun drawablesWithFlagAreEqualOnlyWithTheSameFlag() {
        // ResultSource.acquire decodes directly, with no semaphore involved.
        val drawable = png().acquire().drawable as BitmapDrawable
        assertEquals(DrawableWithFlag(drawable, true), DrawableWithFlag(drawable, true))
        assertNotEquals(DrawableWithFlag(drawable, true), DrawableWithFlag(drawable, false))
    }
}
