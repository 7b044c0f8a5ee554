/*
 * Removes locale_pref and sets an empty locale list through AppCompat, so the system languages
 * apply again; this listener does not dismiss the dialog itself.
 */
package app.palette;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import prefs.AppContainer;

/** Forgets the stored language: the system's applies again. */
public final class LanguageResetListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppContainer.appSettings.mPrefs.edit().remove("locale_pref").apply();
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }
}
