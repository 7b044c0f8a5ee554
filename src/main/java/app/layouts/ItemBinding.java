package app.layouts;

import android.view.View;

/** A row made of its root view alone. */
public final class ItemBinding {
    private final View root;

    public ItemBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
