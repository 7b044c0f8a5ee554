package prefs;

import audio.EqualizerHolder;

/**
 * Companion of the shared player ({@link EqualizerHolder#Companion}) and of the preferences store
 * ({@link AppContainer#Companion}): hands out the single player and the single store.
 */
public final class AppSettings {
    /** The shared player. */
    public EqualizerHolder getPlayer() {
        return EqualizerHolder.getInstance();
    }

    /** The preferences store created at start ({@link AppContainer#init}). */
    public static AppContainer getContainer() {
        return AppContainer.appSettings;
    }
}
