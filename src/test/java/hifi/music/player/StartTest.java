/*
 * Starts the app on the folder named by the music.dir property, or on two generated songs in a
 * temporary folder. It prints each song with its duration in seconds and every visible text, then
 * saves a PNG screenshot of the window. Native graphics mode makes drawing produce real pixels.
 * The title and duration checks apply only to generated songs.
 */
package hifi.music.player;

import static org.junit.Assert.*;

import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import hifi.music.player.models.Music;
import hifi.music.player.ui.MainActivity;

import java.io.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: {@code mvn -B -q -o test -Dtest=StartTest -Dmusic.dir=FOLDER} starts the app
 * with the songs of FOLDER, prints them and what the screen shows, and saves target/screenshot.png.
 * Without {@code music.dir} it starts with two generated songs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startsWithTheSongsOfAFolder() throws Exception {
        String given = System.getProperty("music.dir");
        // A given folder gets no generated songs (count 0), so only its own files are listed.
        File dir = given != null ? new File(given) : tmp.newFolder("Music");
        MainActivity activity = AppHost.start(dir, given != null ? 0 : 2).get();
        var songs = activity.musicViewModel.allSongs;
        System.out.println("Songs in " + dir + ": " + songs.size());
        for (Music song : songs) {
            // duration is in milliseconds; dividing by 1000 prints whole seconds, e.g. 30,000
            // prints 30.
            System.out.println("  " + song.title + " - " + song.artist + " (" + song.duration / 1000 + " s) " + song.path);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen shows:");
        printTexts(screen);
        // The bitmap matches the decor view's size, and draw renders the laid-out window into it.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
        // Only generated songs have known titles and a 30,000 ms duration to check.
        if (given == null) {
            assertEquals("Song 0", songs.get(0).title);
            assertEquals(30_000, songs.get(1).duration);
        }
        assertTrue(file.length() > 0);
    }

    private static void printTexts(View view) {
        // isShown requires the view and every ancestor to be visible and attached, so hidden texts
        // are skipped, as are empty ones.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses depth-first into children; the instanceof test in the loop condition stops at
        // views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
