package hifi.music.player.equalizer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The equalizer screen's own activity, opened for a result by MainActivity. It hosts
 * EqualizerFragment, which sets result 666 when the device's equalizer cannot be used.
 */
class EqualizerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EqualizerFragment())
                .commit()
        }
    }
}
