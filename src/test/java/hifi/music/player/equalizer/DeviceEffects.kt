/*
 * Supplies Robolectric shadows for a device's audio effects. Eq keeps five band levels and a
 * current preset in its own fields and answers the framework's parameter set and get calls from
 * them. Virt gives the virtualizer a zero default. Parameters arrive as byte arrays in native byte
 * order, read through buffer. The shared presets array can be swapped to change the preset count
 * and names Eq reports.
 */
package hifi.music.player.equalizer

import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowEqualizer

/** Test host: a device's equalizer (five bands, its presets) and virtualizer behind Robolectric's shadows. */
object DeviceEffects {
    /**
     * Mutable and shared by all tests; a test that changes it must reset it, as EqualizerTest does
     * before each test.
     */
    var presets = arrayOf("Flat", "Rock")

    /**
     * AudioEffect packs parameters in native byte order, so they are read back the same way.
     */
    fun buffer(bytes: ByteArray): ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder())

    @Implements(Equalizer::class)
    class Eq : ShadowEqualizer() {
        var levels = ShortArray(5)
        var preset: Short = 0

        @Implementation
        override fun native_setParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
            // param starts with an int code; for band codes an int band index follows at offset 4.
            // The new setting is value's first short.
            val p = buffer(param)
            val v = buffer(value).getShort(0)
            if (p.getInt(0) == 2) levels[p.getInt(4)] = v // band level
            if (p.getInt(0) == 6) { // preset: 1 is "Rock"
                preset = v
                // Any preset above 0 loads the fixed levels 500, 300, -200, 300, 600; preset 0
                // zeroes all five.
                levels = if (v > 0) shortArrayOf(500, 300, -200, 300, 600) else ShortArray(5)
            }
            return 0
        }

        @Implementation
        override fun native_getParameter(psize: Int, param: ByteArray, vsize: Int, value: ByteArray): Int {
            val v = buffer(value)
            // A second int, the band or preset index, is read only when psize is over 4 bytes;
            // otherwise index 0 is used.
            val arg = if (psize > 4) buffer(param).getInt(4) else 0
            when (buffer(param).getInt(0)) {
                0 -> v.putShort(5)
                1 -> v.putShort(-1500).putShort(1500)
                2 -> v.putShort(levels[arg])
                // Bands 0 to 4 give 60,000, 240,000, 960,000, 3,840,000 and 15,360,000 mHz, shown
                // as 60, 240, 960, 3 kHz and 15 kHz.
                3 -> v.putInt(60000 shl 2 * arg) // centre frequency, mHz
                6 -> v.putShort(preset)
                7 -> v.putShort(presets.size.toShort())
                8 -> v.put(presets[arg].toByteArray())
                else -> levels.fold(v.putShort(preset).putShort(5)) { b, level -> b.putShort(level) } // properties
            }
            // Returns the number of bytes written, e.g. 4 for code 1's two shorts or 14 for the
            // properties record of two shorts plus five levels.
            return v.position()
        }
    }

    /** Strength 0 until set, as on a device. */
    @Implements(Virtualizer::class)
    class Virt : ShadowAudioEffect() {
        /**
         * Only a key whose first int is 1 gets a default, two zero bytes read as short 0; every
         * other key gets none.
         */
        override fun getDefaultParameter(key: ByteBuffer): Optional<ByteBuffer> =
            if (buffer(key.array()).getInt(0) == 1) Optional.of(ByteBuffer.wrap(ByteArray(2))) else Optional.empty()
    }
}
