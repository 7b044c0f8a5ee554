package hifi.music.player.equalizer;

import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

/** Test host: a device equalizer (five bands, two presets) and virtualizer behind Robolectric's effect shadows. */
public final class DeviceEffects {
    static final String[] PRESETS = {"Flat", "Rock"};
    static final short[][] PRESET_LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -200, 300, 600}};
    static final int[] CENTER_FREQS = {60000, 230000, 910000, 3600000, 14000000};

    static ByteBuffer buffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
    }

    @Implements(Equalizer.class)
    public static class Eq extends ShadowEqualizer {
        private short[] levels = new short[5];
        private short preset;

        @Implementation
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            ByteBuffer p = buffer(param);
            short v = buffer(value).getShort(0);
            if (p.getInt(0) == 2) {
                levels[p.getInt(4)] = v;
            } else if (p.getInt(0) == 6) {
                preset = v;
                levels = PRESET_LEVELS[v].clone();
            }
            return 0;
        }

        @Implementation
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            ByteBuffer p = buffer(param);
            ByteBuffer v = buffer(value);
            switch (p.getInt(0)) {
                case 0: v.putShort((short) 5); break;
                case 1: v.putShort((short) -1500).putShort((short) 1500); break;
                case 2: v.putShort(levels[p.getInt(4)]); break;
                case 3: v.putInt(CENTER_FREQS[p.getInt(4)]); break;
                case 6: v.putShort(preset); break;
                case 7: v.putShort((short) PRESETS.length); break;
                case 8: v.put(PRESETS[p.getInt(4)].getBytes()); break;
                default: // 9: properties
                    v.putShort(preset).putShort((short) 5);
                    for (short level : levels) {
                        v.putShort(level);
                    }
            }
            return v.position();
        }
    }

    /** Its strength reads 0 until set, as on a device. */
    @Implements(Virtualizer.class)
    public static class Virt extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
            return key.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == 1
                    ? Optional.of(ByteBuffer.wrap(new byte[2])) : Optional.empty();
        }
    }
}
