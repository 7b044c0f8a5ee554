package app.ui.songs

import androidx.lifecycle.Observer

/**
 * Hands each value of a LiveData to [block].
 * @param kind what is observed (0: the device's songs)
 */
class LiveDataObserver(val block: (Any?) -> Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        block(value)
    }
}
