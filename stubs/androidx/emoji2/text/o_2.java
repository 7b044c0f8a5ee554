/*
 * Stand-in for androidx.emoji2.text.o_2, the object that app.emoji.EmojiHolder creates once per
 * process. No published emoji2 class has this (Context, int) constructor, so it cannot be had: this
 * keeps the context it is built from and the number it is given, and does nothing else.
 */
package androidx.emoji2.text;

import android.content.Context;

public final class o_2 {
    public final Context context;
    public final int mode;

    public o_2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
