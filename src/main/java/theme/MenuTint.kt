package theme

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem

/** Marks the selected sort item: its title in a light colour on dark themes, a dark one on light themes. */
fun tintMenuItem(isDark: Boolean?, item: MenuItem?) {
    val title = item?.title?.toString() ?: return
    item.title = SpannableString(title).apply {
        setSpan(ForegroundColorSpan(Color.parseColor(if (isDark == true) "#80CBC4" else "#00796B")), 0, length, 0)
    }
}
