package app.tasks

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.Executors

/**
 * A task bound to a context. Kind 1, the one the app posts (DispatchRunnable kind 2), writes the
 * app's start-up profile through androidx.profileinstaller off the main thread.
 */
class ContextRunnable(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> background.execute { ProfileInstaller.writeProfile(context) }
        }
    }

    companion object {
        /** One background writer at a time. */
        val background = SerialExecutor(Executors.newCachedThreadPool())
    }
}
