package views;

import android.view.View;

/** The views of a songs sheet: the list it scrolls. */
public final class ViewHolderRef {
    public final View containerView;

    public ViewHolderRef(View containerView) {
        this.containerView = containerView;
    }
}
