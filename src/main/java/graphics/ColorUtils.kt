package graphics

import android.graphics.Color
import androidx.core.graphics.ColorUtils as AndroidColorUtils

object ColorUtils {
    /** Moves [color] by [fraction] towards white when [lighten], else towards black. */
    @JvmStatic
    fun shiftColor(color: Int, fraction: Float, lighten: Boolean): Int =
        AndroidColorUtils.blendARGB(color, if (lighten) Color.WHITE else Color.BLACK, fraction)
}
