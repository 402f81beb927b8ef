package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayoutManager that, on tablets, raises the span count so each column's width is near screen
 * width / spanCount.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak so the manager never keeps a detached RecyclerView alive; cleared again on detach.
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
            RecyclerView recyclerView = this.recyclerView;
            // The listener removes itself, so it runs once; API 15 and below only have
            // removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < 16) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.recyclerViewRef = new WeakReference(null);
    }

    /**
     * Returns spanCount unchanged when detached, before the first layout, or on a non-tablet.
     */
    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = (RecyclerView) this.recyclerViewRef.get();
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
            width = recyclerView.getWidth();
            return spanCount;
        } else {
            // Pick the span count whose column width is closest to the screen width divided by spanCount.
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int i = screenWidth / spanCount;
            int i2 = Integer.MAX_VALUE;
            int i3 = spanCount;
            int abs = Integer.MAX_VALUE;
            // Tries spanCount to spanCount+8 and stops once the difference grows. For example, a
            // screen of 800 with spanCount 2 gives a target of 400; at width 1600 the differences
            // are 400, 133, 0, 80, so it returns 4.
            for (int i4 = 0; i4 < 9; i4++) {
                int i5 = spanCount + i4;
                int abs2 = Math.abs((width / i5) - i);
                if (abs2 < abs) {
                    i3 = i5;
                    abs = abs2;
                } else if (abs2 > i2) {
                    return i3;
                }
                i2 = abs2;
            }
            return i3;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference(recyclerView);
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        // While detached, computeSpanCount returns its argument unchanged.
        this.recyclerViewRef = new WeakReference(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
