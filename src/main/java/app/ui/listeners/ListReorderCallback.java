/*
 * Drag-to-reorder callback for a RecyclerView whose rows mirror a list. Swipes are accepted but do
 * nothing. A drag moves the item by swapping neighbours one step at a time and then tells the
 * adapter about the move. When canMove is true, the last position is locked: its item cannot be
 * dragged and nothing can be dropped onto it. When canMove is false, every position moves freely.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class ListReorderCallback extends ItemTouchHelper.SimpleCallback {

    public final List items;
    public final boolean canMove;

    public ListReorderCallback(List list, boolean canMove) {
        // Drag flags 3 are ItemTouchHelper.UP plus DOWN, and swipe flags 0 disable swiping.
        super(3, 0);
        Intrinsics.checkNotNullParameter(list, "collection");
        this.items = list;
        this.canMove = canMove;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                RecyclerView.ViewHolder target) {

        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        List list = this.items;
        boolean canMove = this.canMove;
        // This is false only when canMove is true and the dragged row is the last one; with
        // canMove false it is always true.
        boolean movable = canMove && viewHolder.getPosition() != list.size() - 1 || !canMove;
        if (!movable) {
            return movable;
        }
        int from = viewHolder.getPosition();
        int to = target.getPosition();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A drop onto the last position returns true but leaves the list and the adapter
        // unchanged.
        if (canMove && to == list.size() - 1 && canMove) {
            return movable;
        }
        // Moving down from 1 to 4 swaps (1,2), (2,3) and (3,4). That carries the item to position
        // 4 and shifts positions 2 to 4 up by one.
        if (from < to) {
            int i = from;
            while (i < to) {
                int i2 = i + 1;
                Collections.swap(list, i, i2);
                i = i2;
            }
        } else {
            // Moving up from 4 to 1 swaps (4,3), (3,2) and (2,1), stopping once i3 reaches to+1 =
            // 2. When from equals to, i2 is greater than from, so nothing is swapped.
            int i2 = to + 1;
            if (i2 <= from) {
                int i3 = from;
                while (true) {
                    Collections.swap(list, i3, i3 - 1);
                    if (i3 == i2) {
                        break;
                    }
                    i3--;
                }
            }
        }
        // The adapter is told only after the list already reflects the move; without an adapter,
        // only the list changes.
        if (adapter != null) {
            adapter.notifyItemMoved(from, to);
            return movable;
        }
        return movable;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }
}
