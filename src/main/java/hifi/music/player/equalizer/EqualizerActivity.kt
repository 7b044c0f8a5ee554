package hifi.music.player.equalizer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import hifi.music.player.ui.MainActivity
import prefs.AppContainer

/** The equalizer screen's activity, opened for a result by MainActivity; hosts EqualizerFragment. */
class EqualizerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Also when the system brings the app back on this screen, before MainActivity.
        AppContainer.init(this)
        MainActivity.applyAccent(this)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, EqualizerFragment())
                .commit()
        }
    }
}
