package app.tasks

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/** Sets a loaded typeface on [view], on the view's thread (DispatchRunnable kind 1). */
class TypefaceCallback(val view: TextView) : ResourcesCompat.FontCallback() {
    fun applyFont(typeface: Typeface) {
        view.typeface = typeface
    }

    override fun onFontRetrieved(typeface: Typeface) {
        view.post(DispatchRunnable(this, 1, typeface))
    }

    override fun onFontRetrievalFailed(reason: Int) {}
}
