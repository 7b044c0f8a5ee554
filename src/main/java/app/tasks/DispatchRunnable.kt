/*
 * Runs one of several small deferred tasks, chosen by kind, from a single Runnable class that can
 * be posted to handlers or executors. Each branch casts target and, where used, argument to its
 * own expected types, so mismatched objects fail with ClassCastException when run. Any kind other
 * than 0 to 4 shows the error fragment.
 */
package app.tasks

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.songs.ErrorFragment
import audio.EqualizerHolder
import android.os.Handler as AsyncHandlers
import hifi.music.player.R
import hifi.music.player.ui.MainActivity
import prefs.AppContainer
import shape.BandUtils
import views.ViewHolderRef
import java.util.Random

class DispatchRunnable(val target: Any, val kind: Int, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // Runs the task, then schedules the next one.
            0 -> {
                val serialExecutor = target as SerialExecutor
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    // In finally so the executor moves on to its next task even when this task
                    // throws; the exception still propagates after scheduling.
                    serialExecutor.scheduleNext()
                }
            }
            // Applies the loaded typeface.
            1 -> {
                val callback = target as TypefaceCallback
                val typeface = argument as Typeface
                callback.applyFont(typeface)
            }
            // Posts the profile installation after a random delay of 5 to 6 seconds.
            2 -> {
                val initializer = target as ProfileInstallerInitializer
                val context = argument as Context
                // On API 28 and above an async handler is used, whose messages are not held back
                // by synchronization barriers on the main looper.
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    AsyncHandlers.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                val random = Random()
                // max(1000, 1) is 1000, so nextInt yields 0 to 999 and the delay lands between
                // 5000 and 5999 ms.
                handler.postDelayed(
                    ContextRunnable(context, 1),
                    (random.nextInt(java.lang.Math.max(1000, 1)) + 5_000).toLong()
                )
            }
            // Scrolls to the selected primary color.
            3 -> {
                val layoutManager = target as LinearLayoutManager
                // The stored int is used directly as a list position; with no stored value the
                // position is 3.
                val selectedColor = AppContainer
                    .appSettings
                    .mPrefs
                    .getInt("color_primary_pref", 3)
                layoutManager.scrollToPositionWithOffset(selectedColor, 0)
            }
            // Scrolls the list to the current position.
            4 -> {
                val equalizerHolder = target as EqualizerHolder
                val viewHolder = argument as ViewHolderRef
                // Outside queue mode the list is left where it is.
                if (equalizerHolder.isQueue) {
                    // The index BandUtils.positionOf returns is scrolled to the top of the list
                    // with zero offset.
                    val currentBandPosition =
                        BandUtils.positionOf(equalizerHolder.queue, equalizerHolder.queueSong)
                    val rv = viewHolder.containerView as RecyclerView
                    val layoutManager = rv.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(currentBandPosition, 0)
                }
            }
            // Shows the error fragment.
            else -> {
                val activity = target as MainActivity
                val message = argument as String
                val activityRequestCode = MainActivity.REQUEST_CODE
                // When the activity is not ready the message is dropped; nothing is queued for
                // later.
                if (activity.isReady) {
                    val fm = activity.supportFragmentManager
                    val ft = fm.beginTransaction()
                    val fragment = ErrorFragment()
                    fragment.arguments = bundleOf("WE_HAVE_A_PROBLEM_HOUSTON" to message)
                    ft.addToBackStack(null)
                    // Added over the current content with a back stack entry, so a back press
                    // removes it; the tag allows looking it up later.
                    ft.add(R.id.fragmentContainer, fragment, "ERROR_FRAGMENT")
                    ft.commit()
                }
            }
        }
    }
}
