/*
 * Grid layout manager that, when DeviceUtils.isTablet is true, raises the requested span count so
 * each column's width comes close to the screen width divided by the requested count. setSpanCount
 * records the requested base count. onAttachedToWindow stores a weak reference to the RecyclerView
 * and applies the adjusted count. If the view has no width yet, a one-shot global layout listener
 * repeats the computation after layout.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Held weakly so the manager does not keep a detached view alive; it is emptied on detach,
     * which makes computeSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef;
    /**
     * Last value given to setSpanCount; computeSpanCount starts from it, and the adjusted count it
     * returns is not stored here.
     */
    protected int spanCount;

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // Removes itself first so it runs once per registration; below Jelly Bean only the
            // older method name is available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Calls the superclass setter directly, because going through the override would
            // replace the base count with the adjusted one and later recomputations would start
            // from it.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return spanCount;
        }
        int width = recyclerView.getWidth();
        if (width == 0) {
            // Not laid out yet; recompute once the width is known.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (!DeviceUtils.isTablet(context)) {
            return spanCount;
        } else {
            // Pick the span count whose column width is closest to the screen width divided by spanCount.
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int targetWidth = screenWidth / spanCount;
            int previousDifference = Integer.MAX_VALUE;
            int bestCount = spanCount;
            int bestDifference = Integer.MAX_VALUE;
            // Tries at most nine counts, from spanCount up to spanCount + 8, and stops once the
            // difference grows. With spanCount 2, an 800 px screen (target 400) and a 1200 px
            // view: 2 gives 600 (off by 200), 3 gives 400 (off by 0), and 4 gives 300 (off by 100,
            // worse than before), so 3 is returned.
            for (int step = 0; step < 9; step++) {
                int count = spanCount + step;
                int difference = Math.abs((width / count) - targetWidth);
                if (difference < bestDifference) {
                    bestCount = count;
                    bestDifference = difference;
                } else if (difference > previousDifference) {
                    return bestCount;
                }
                previousDifference = difference;
            }
            return bestCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // Set before computeSpanCount, which reads this reference.
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
