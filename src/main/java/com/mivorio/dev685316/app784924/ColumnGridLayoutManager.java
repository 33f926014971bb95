/*
 * Grid layout manager that, once attached to a RecyclerView, may swap the requested column count
 * for a larger one whose column width comes closest to the device width divided by the requested
 * count. Attaching triggers the calculation. If the view has no width yet, a one-shot global
 * layout listener repeats it after layout. The view is held weakly and cleared on detach, so later
 * calculations return the requested count unchanged.
 */
package com.mivorio.dev685316.app784924;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    protected int spanCount;
    /**
     * The count asked for at construction. Each calculation starts from it, so an adjusted count
     * never becomes the base of the next one.
     */
    protected final int requestedSpanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        requestedSpanCount = spanCount;
    }

    /**
     * Returns the count unchanged unless a view is attached, has a width and DisplayUtils allows
     * adjusting. Example: device width 1080 and count 2 give a target of 540. With a view width of
     * 2000, the tries give 1000 (diff 460), 666 (126), 500 (40), then 400 (140). That last diff
     * rose, so the loop stops and 4 is returned.
     */
    protected final int calculateSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            // The listener recalculates after the first layout, and until then the caller gets the
            // count it passed in.
            if (recyclerView.getWidth() == 0) {
                // We don't know the size of this RecyclerView yet
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                if (DisplayUtils.shouldAdjustSpanCount(context)) {
                    // Pick the span count whose column width is closest to the target width
                    int width = recyclerView.getWidth();
                    int device_width = DisplayUtils.getDeviceWidth(context);
                    int target_width = device_width / spanCount;

                    int minDiff = Integer.MAX_VALUE;
                    int result = spanCount;
                    int lastDiff = Integer.MAX_VALUE;
                    // Tries counts from the given one up to eight more, never fewer. It stops once
                    // the difference starts rising again.
                    for (int i = 0; i < 9; ++i) {
                        int diff = Math.abs((width / (spanCount + i) - target_width));
                        if (diff < minDiff) {
                            minDiff = diff;
                            result = spanCount + i;
                        } else if (diff > lastDiff) {
                            break;
                        }
                        lastDiff = diff;
                    }
                    spanCount = result;
                }
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
        // Always starts from the requested count, not the current spanCount, so repeated attaches
        // don't compound adjustments.
        setSpanCount(calculateSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps a copy of whatever count was last applied, including counts set by the updater.
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public final void onGlobalLayout() {
            final RecyclerView view = this.recyclerView;
            // Removing itself first makes the listener run once. The pre-Jelly Bean branch uses
            // the older method name.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Applies the result to the view's current layout manager. The calculation itself
            // reads this manager's weak reference, not the captured view.
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            layoutManager.setSpanCount(calculateSpanCount(requestedSpanCount));
        }
    }
}
