/*
 * No-argument Kotlin function that, when invoked, clears one of four sheet references on the main
 * activity and returns Unit. The index chosen at construction selects the sheet: 0 the menu sheet,
 * 1 the extra sheet, 2 the details sheet, and any other value the settings sheet.
 */
package app.ui.listeners;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import hifi.music.player.ui.MainActivity;

public final class ClearActivityReference extends Lambda implements Function0 {

    public final int index;
    public final MainActivity activity;

    public ClearActivityReference(MainActivity mainActivity, int i) {
        super(0);
        this.index = i;
        this.activity = mainActivity;
    }

    /**
     * Any index outside 0 to 2, for example 3 or -1, falls through to the settings sheet.
     */
    public final void clearReference() {
        switch (this.index) {
            case 0:
                this.activity.menuSheet = null;
                break;
            case 1:
                this.activity.extraSheet = null;
                break;
            case 2:
                this.activity.detailsSheet = null;
                break;
            default:
                this.activity.settingsSheet = null;
                break;
        }
    }

    @Override
    public final Object invoke() {

        Unit unit = Unit.INSTANCE;
        // Every branch makes the same call, and the choice of sheet is made inside clearReference
        // from the same index.
        switch (this.index) {
            case 0:
                clearReference();
                break;
            case 1:
                clearReference();
                break;
            case 2:
                clearReference();
                break;
            default:
                clearReference();
                break;
        }
        return unit;
    }
}
