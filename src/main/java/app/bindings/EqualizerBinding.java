/*
 * Gathers the equalizer screen's views, all found beforehand by the caller, into one object of
 * final fields. The constructor only copies each argument into the field of the same name, so the
 * caller decides which view ends up in which slot.
 */
package app.bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * The views of R.layout.equalizer: root a, toolbar b, band labels c..g, band sliders h..l, bass boost
 * slider m, virtualizer slider n, preset dropdown o.
 */
public final class EqualizerBinding {
    public final LinearLayout a;
    public final MaterialToolbar b;
    public final TextView c;
    public final TextView d;
    public final TextView e;
    public final TextView f;
    public final TextView g;
    public final Slider h;
    public final Slider i;
    public final Slider j;
    public final Slider k;
    public final Slider l;
    public final Slider m;
    public final Slider n;
    public final MaterialAutoCompleteTextView o;

    /**
     * Arguments come in field order, a to o; two band labels or sliders passed in swapped
     * positions still compile but bind the wrong band.
     */
    public EqualizerBinding(LinearLayout a, MaterialToolbar b, TextView c, TextView d, TextView e,
            TextView f, TextView g, Slider h, Slider i, Slider j, Slider k, Slider l, Slider m,
            Slider n, MaterialAutoCompleteTextView o) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }
}
