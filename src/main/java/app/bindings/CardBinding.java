/*
 * Holds the root and inner card views of one accent colour swatch; the caller finds both views and
 * passes them in, and this class does no lookup.
 */
package app.bindings;

import com.google.android.material.card.MaterialCardView;

/** An accent colour swatch (layout accent_card). */
public final class CardBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;

    public CardBinding(MaterialCardView root, MaterialCardView card) {
        this.root = root;
        this.card = card;
    }
}
