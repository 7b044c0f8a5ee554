package app.tasks

import android.content.Context
import androidx.profileinstaller.ProfileInstaller
import java.util.concurrent.Executors

/** Posted by DispatchRunnable kind 2 (kind 1): writes the start-up profile off the main thread. */
class ContextRunnable(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        background.execute { ProfileInstaller.writeProfile(context) }
    }

    companion object {
        val background = SerialExecutor(Executors.newCachedThreadPool())
    }
}
