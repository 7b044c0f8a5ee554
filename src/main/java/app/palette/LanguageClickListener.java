/*
 * Turns the tapped dialog position into a language code, stores it as locale_pref, applies it
 * app-wide through AppCompat and closes the dialog.
 */
package app.palette;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import java.util.ArrayList;
import java.util.Map;

import prefs.AppContainer;

/** Stores and applies the chosen language. */
public final class LanguageClickListener implements DialogInterface.OnClickListener {
    /** Language codes to names, in the dialog's order. */
    private final Map<String, String> languages;

    public LanguageClickListener(Map<String, String> languages) {
        this.languages = languages;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes the map's key order, so that order has to match the dialog's item order;
        // for example, with keys [en, de], position 1 picks de.
        String code = new ArrayList<>(languages.keySet()).get(which);
        AppContainer.appSettings.mPrefs.edit().putString("locale_pref", code).apply();
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code));
        dialog.dismiss();
    }
}
