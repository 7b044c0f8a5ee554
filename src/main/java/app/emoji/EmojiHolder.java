/*
 * Lazily builds one o_2 shared through INSTANCE; the lock on INSTANCE makes concurrent first calls
 * create it only once.
 */
package app.emoji;

import android.content.Context;

import androidx.emoji2.text.o_2;

public final class EmojiHolder {
    public static final EmojiHolder INSTANCE = new EmojiHolder();
    public o_2 emojiCompat;

    public EmojiHolder() {
        this.emojiCompat = null;
    }

    public static o_2 getEmojiCompat(Context context) {
        EmojiHolder holder = INSTANCE;
        synchronized (holder) {
            if (holder.emojiCompat == null) {
                // Caches the application context, not the caller's, unless getApplicationContext
                // returns null.
                Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                holder.emojiCompat = new o_2(appContext, 1);
            }
            o_2 result = holder.emojiCompat;
            return result;
        }
    }
}
