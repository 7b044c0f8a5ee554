/*
 * Swipe callback for RecyclerView rows that paints a background in the theme colour, with an icon,
 * behind a row as it slides left or right. When a swipe completes, it passes the view holder and
 * the direction to the supplied function. Dragging is disabled. The two flags choose which
 * drawable appears on each side.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import utils.SongSearchUtils;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class SwipeBackgroundCallback extends ItemTouchHelper.SimpleCallback {

    public final boolean swipeEnabled;
    public final boolean showRemoveAction;
    public final Function2 swipeAction;

    public SwipeBackgroundCallback(boolean swipeEnabled, boolean showRemoveAction, Function2 swipeCallbackAction) {
        // Drag flags 0 turn off dragging, and swipe flags 12 are ItemTouchHelper.LEFT (4) plus
        // RIGHT (8).
        super(0, 12);
        this.swipeEnabled = swipeEnabled;
        this.showRemoveAction = showRemoveAction;
        this.swipeAction = swipeCallbackAction;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        return false;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  float dX, float dY, int actionState, boolean isActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isActive);
        Context context = recyclerView.getContext();
        Intrinsics.checkNotNull(context);
        int backgroundColor = SongSearchUtils.getThemeColor(context);
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        Drawable imageDrawable = null;
        // A positive dX is a swipe to the right. With the row's left edge at 0 and dX = 300, the
        // background covers x from 0 to 300.
        if (dX > 0.0f) {
            imageDrawable = ContextCompat.getDrawable(
                    context,
                    this.swipeEnabled && !this.showRemoveAction
                            ? 2131230900
                            : 2131230934
            );
            colorDrawable.setBounds(view.getLeft(), view.getTop(), (int) dX, view.getBottom());
            if (imageDrawable != null) {
                // The same inset is used from the side and from the top, which centres the icon
                // vertically. For a 168-pixel row and a 72-pixel icon, the inset is 48, so the
                // icon spans left+48 to left+120 and top+48 to bottom-48.
                int height = (viewHolder.itemView.getHeight() - imageDrawable.getIntrinsicHeight()) / 2;
                int left = view.getLeft() + height;
                int top = view.getTop() + height;
                int left2 = view.getLeft() + height;
                int top2 = view.getBottom() - height;
                imageDrawable.setBounds(left, top, imageDrawable.getIntrinsicWidth() + left2, top2);
            }
        } else {
            // A negative dX is a swipe to the left. With the right edge at 1080 and dX = -300, the
            // background covers x from 780 to 1080.
            colorDrawable.setBounds(view.getRight() + ((int) dX), view.getTop(), view.getRight(), view.getBottom());
            imageDrawable = ContextCompat.getDrawable(
                    context,
                    !this.swipeEnabled && !this.showRemoveAction
                            ? 2131230908
                            : 2131230900
            );
            if (imageDrawable != null) {
                int height = (viewHolder.itemView.getHeight() - imageDrawable.getIntrinsicHeight()) / 2;
                int right = view.getRight() - height;
                // The icon is aligned to the right edge, inset by the same margin used for top and
                // bottom.
                int intrinsicWidth = right - imageDrawable.getIntrinsicWidth();
                int top = view.getTop() + height;
                imageDrawable.setBounds(
                        intrinsicWidth,
                        top,
                        right,
                        view.getBottom() - height
                );
                imageDrawable.setLevel(0);
            }
        }
        colorDrawable.draw(canvas);
        // The clip matches the revealed strip, so a strip narrower than the icon shows only part
        // of it. restore removes the clip before the default drawing runs again.
        canvas.save();
        int left, top2, right, bottom;
        if (dX > 0.0f) {
            left = view.getLeft();
            top2 = view.getTop();
            right = (int) dX;
            bottom = view.getBottom();
        } else {
            left = view.getRight() + ((int) dX);
            top2 = view.getTop();
            right = view.getRight();
            bottom = view.getBottom();
        }
        canvas.clipRect(left, top2, right, bottom);
        if (imageDrawable != null) {
            imageDrawable.draw(canvas);
        }
        canvas.restore();
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isActive);
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // What a swipe actually does to the row or the data is left to the supplied function.
        swipeAction.invoke(viewHolder, direction);
    }
}
