/*
 * Checks that SerialExecutor passes tasks to its underlying executor one at a time, even when a
 * task throws. It also checks that a started app applies a typeface delivered through
 * TypefaceCallback, and that a profileInstalled file appears only after about five seconds of
 * main-looper time.
 */
package app.tasks;

import static hifi.music.player.AppHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import hifi.music.player.AppHost;
import hifi.music.player.ui.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTasksTest {
    @Test
    public void serialExecutorRunsTasksInTurnEvenWhenOneThrows() {
        List<String> ran = new ArrayList<>();
        List<Runnable> handedOn = new ArrayList<>();
        SerialExecutor serial = new SerialExecutor(handedOn::add);
        serial.execute(() -> ran.add("first"));
        serial.execute(() -> { throw new IllegalStateException("second"); });
        serial.execute(() -> ran.add("third"));
        // Only the first task is handed on while it is pending; running it hands on the next.
        assertEquals(1, handedOn.size());
        handedOn.remove(0).run();
        // The second task's exception escapes its run, yet the third is still handed on
        // afterwards.
        assertThrows(IllegalStateException.class, handedOn.remove(0)::run);
        handedOn.remove(0).run();
        assertEquals(List.of("first", "third"), ran);
        assertTrue(handedOn.isEmpty());
    }

    @Test
    public void startsAppThenLoadedTypefaceAndProfileInstallation() throws Exception {
        MainActivity activity = AppHost.start(null, null).get();
        TextView title = activity.mPlayerControlsPanelBinding.playingSong;
        new TypefaceCallback(title).callbackSuccessAsync(Typeface.MONOSPACE, null);
        idle();
        assertSame(Typeface.MONOSPACE, title.getTypeface());

        File written = new File(activity.getFilesDir(), "profileInstalled");
        // 4.9 s of looper time plus 300 ms of real waiting must not produce the file; 1.2 s more,
        // 6.1 s in all, must.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        Thread.sleep(300);
        assertFalse(written.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The file can appear after the looper step returns, so it is polled for up to 100 × 50 ms
        // = 5 s.
        for (int i = 0; i < 100 && !written.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(written.exists());
    }
}
