package graphics

import androidx.core.graphics.ColorUtils as AndroidColorUtils

object ColorUtils {
    /** Moves [color] by [fraction] towards white when [lighten], else towards black. */
    @JvmStatic
    fun shiftColor(color: Int, fraction: Float, lighten: Boolean): Int =
        AndroidColorUtils.blendARGB(color, if (lighten) 0xFFFFFFFF.toInt() else 0xFF000000.toInt(), fraction)
}
