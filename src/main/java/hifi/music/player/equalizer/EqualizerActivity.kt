package hifi.music.player.equalizer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import prefs.AppContainer

/**
 * The equalizer screen's own activity, opened for a result by MainActivity. It hosts
 * EqualizerFragment, which sets result 666 when the device's equalizer cannot be used.
 */
class EqualizerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also when the system brings the app back on this screen, before MainActivity.
        AppContainer.init(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EqualizerFragment())
                .commit()
        }
    }
}
