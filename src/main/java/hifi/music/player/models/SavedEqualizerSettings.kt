package hifi.music.player.models

/** The equalizer screen's settings, stored as JSON under "eq_settings_pref". */
data class SavedEqualizerSettings(
    val enabled: Boolean,
    val presetIndex: Int,
    val bandLevels: List<Short>,
    val bassStrength: Short,
    val virtualizerStrength: Short,
)
