/*
 * Long-pressing a card shows its accent's full name in a short toast, using the card's context.
 */
package app.palette;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.card.MaterialCardView;

public final class AccentLongClickListener implements View.OnLongClickListener {
    public final String accentFullName;
    public final MaterialCardView card;

    public AccentLongClickListener(MaterialCardView card, String accentFullName) {
        this.card = card;
        this.accentFullName = accentFullName;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast.makeText(this.card.getContext(), this.accentFullName, 0).show();
        // Returning true consumes the long press, so no click is also fired for it.
        return true;
    }
}
