/*
 * Checks that EmojiHolder.getEmojiCompat, handed a ContextWrapper, builds its instance on the
 * application context inside it, and that a later call with that context returns the same
 * instance.
 */
package app.emoji;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.emoji2.text.o_2;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiHolderTest {
    @Test public void oneInstanceBuiltFromTheApplicationContext() {
        Context app = ApplicationProvider.getApplicationContext();
        o_2 emoji = EmojiHolder.getEmojiCompat(new ContextWrapper(app));
        assertSame(app, emoji.context);
        assertSame(emoji, EmojiHolder.getEmojiCompat(app));
    }
}
