package prefs;

import audio.EqualizerHolder;

/** Companion of the shared player and of the preferences store: hands out the single one of each. */
public final class AppSettings {
    public EqualizerHolder getPlayer() {
        return EqualizerHolder.getInstance();
    }

    public static AppContainer getContainer() {
        return AppContainer.appSettings;
    }
}
