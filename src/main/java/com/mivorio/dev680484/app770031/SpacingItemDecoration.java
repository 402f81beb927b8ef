/*
 * Turns a dp value into whole pixels once and applies it to all four sides of every item.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts the same space, given in dp, around every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // Example: 4 dp at density 2.0 is 8.0 px; a fractional result such as 6.5 px rounds to 7.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item adds its own margin, so two neighbours end up 2 × spacing apart.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
