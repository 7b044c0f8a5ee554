/*
 * Draws a track and a thumb as overlay views at the list's right edge and keeps the thumb in step
 * with the list. Every draw and every scroll runs update, which decides whether the list can
 * scroll and, unless a drag is under way, places the thumb in proportion to the scroll offset.
 * Touch events, both intercepted and direct, go to a ContentCommitHandler; d, h and g are the
 * public steps for hit-testing, setting the drag state and moving the thumb with the list.
 */
package app.ui.library;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import branovel.ContentCommitHandler;

/** A thumb on a track at a list's right edge, driven through {@link ContentCommitHandler#onTouch}. */
public final class FastScroller {
    public final RecyclerView view;
    /** Thumb, track, touch slop, thumb height and offset. */
    public final View k;
    public final View j;
    /**
     * b is the platform's touch slop in pixels, the distance a finger must move before it counts
     * as a drag.
     */
    public final int b;
    public int i;
    /**
     * n stays between 0 and the track length minus the thumb height i.
     */
    public int n;
    /** Press position, last y, drag anchor y and the offset when the drag started. */
    public float o;
    public float p;
    public float q;
    public float r;
    public int s;
    /** Dragging; enabled while the list is longer than its view. */
    public boolean t;
    public boolean m;
    private final int thumbWidth;
    private final int minTouchTarget;

    FastScroller(RecyclerView view, Drawable track, Drawable thumb, int thumbWidth, int thumbHeight) {
        this.view = view;
        this.thumbWidth = thumbWidth;
        this.i = thumbHeight;
        this.b = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // 48 dp in pixels, for example 144 px at density 3; d widens small views to this size.
        this.minTouchTarget = Math.round(48 * view.getResources().getDisplayMetrics().density);
        this.j = new View(view.getContext());
        this.j.setBackground(track);
        this.k = new View(view.getContext());
        this.k.setBackground(thumb);
        // The list does not lay out its overlay views, so layoutViews has to position both by
        // hand.
        view.getOverlay().add(this.j);
        view.getOverlay().add(this.k);
        ContentCommitHandler touches = new ContentCommitHandler(3, this);
        view.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Returning true here takes the gesture away from the list, so the following
                // events arrive at onTouchEvent.
                return touches.onTouch(e);
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                touches.onTouch(e);
            }
        });
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(@NonNull android.graphics.Canvas c, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
                // Running update on every draw keeps the thumb right after data or size changes
                // that cause no scroll.
                update();
            }
        });
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                update();
            }
        });
    }

    /** The list's padding. */
    public Rect a() {
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    private int trackLength() {
        Rect padding = a();
        return view.getHeight() - padding.top - padding.bottom;
    }

    /** Whether (x, y) falls on the view, widened to the minimum touch target. */
    public boolean d(View target, float x, float y) {
        // For example, a 24 px wide thumb with a 144 px target gains 60 px on each side; a view
        // already wider than the target gains nothing.
        int extraX = Math.max(0, minTouchTarget - target.getWidth()) / 2;
        int extraY = Math.max(0, minTouchTarget - target.getHeight()) / 2;
        return x >= target.getLeft() - extraX && x < target.getRight() + extraX
                && y >= target.getTop() - extraY && y < target.getBottom() + extraY;
    }

    /** Moves the thumb to the offset and scrolls the list to match. */
    public void g(int offset) {
        // With a 1000 px track and a 144 px thumb, max is 856; the offset is clamped first, so
        // dragging past either end stays at the first or last item.
        int max = trackLength() - i;
        n = Math.max(0, Math.min(offset, max));
        // When the thumb fills the track (max of 0 or less), only the thumb is placed and the list
        // does not scroll.
        if (max > 0) {
            // For example, offset 428 of 856 on a 101-item list gives round(100 × 0.5) = 50; the
            // layout manager must be a LinearLayoutManager or the cast throws.
            int position = Math.round((view.getAdapter().getItemCount() - 1) * (float) n / max);
            ((LinearLayoutManager) view.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
        layoutViews();
    }

    /** Starts or ends a drag. */
    public void h(boolean dragging) {
        t = dragging;
        k.setPressed(dragging);
        // While dragging, this keeps parent views from taking over the touch stream, and it hands
        // the stream back when the drag ends.
        view.getParent().requestDisallowInterceptTouchEvent(dragging);
    }

    void update() {
        int range = view.computeVerticalScrollRange();
        int extent = view.computeVerticalScrollExtent();
        // The list is scrollable only when its content is longer than the visible part; an empty
        // or short list hides both views.
        m = extent > 0 && range > extent;
        // During a drag the thumb follows the finger through g, so the offset derived from
        // scrolling is not applied.
        if (!t) {
            int max = trackLength() - i;
            // m guarantees that range minus extent is positive before the division, and the long
            // product keeps large lists from overflowing; for example, max 856 with scroll offset
            // 2000 of 4000 gives 428.
            n = m && max > 0 ? (int) ((long) max * view.computeVerticalScrollOffset() / (range - extent)) : 0;
        }
        // Hiding by alpha leaves both views in the overlay with their layout intact.
        j.setAlpha(m ? 1f : 0f);
        k.setAlpha(m ? 1f : 0f);
        layoutViews();
    }

    private void layoutViews() {
        Rect padding = a();
        int right = view.getWidth() - padding.right;
        int left = right - thumbWidth;
        // The track spans the full padded height, while the thumb is offset n below the top
        // padding and is i tall.
        j.layout(left, padding.top, right, view.getHeight() - padding.bottom);
        k.layout(left, padding.top + n, right, padding.top + n + i);
    }
}
