package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that sizes one or both sides from the drawable's intrinsic aspect ratio. The available
 * space can be capped to a fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean fitHeight;
    private final boolean fitWidth;
    private final double heightRatio;
    private final int parentViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ViewAttributes.AspectRatioStyleable.AspectRatioImageView, i, 0);
        // Both fit flags come from one integer attribute: bit 0 sets fitWidth and bit 1 sets
        // fitHeight, so a value of 3 sets both.
        this.fitWidth = (obtainStyledAttributes.getInt(0, 0) & 1) == 1;
        this.fitHeight = (obtainStyledAttributes.getInt(0, 0) & 2) == 2;
        // -1 means no ancestor cap.
        this.parentViewId = obtainStyledAttributes.getResourceId(2, -1);
        this.widthRatio = (double) obtainStyledAttributes.getFloat(3, 1.0f);
        this.heightRatio = (double) obtainStyledAttributes.getFloat(1, 1.0f);
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int i, int i2) {
        MeasureSpec.getMode(i);
        MeasureSpec.getMode(i2);
        MeasureSpec.getSize(i);
        MeasureSpec.getSize(i2);
        int paddingLeft = getPaddingLeft() + getPaddingRight();
        int paddingTop = getPaddingTop() + getPaddingBottom();
        double size = (double) (MeasureSpec.getSize(i) - paddingLeft);
        double size2 = (double) (MeasureSpec.getSize(i2) - paddingTop);
        // The ancestor is only searched when an id is set and at least one ratio differs from 1.0.
        if (this.parentViewId != -1 && !(this.widthRatio == 1.0d && this.heightRatio == 1.0d)) {
            // Limit the available size to a fraction of the ancestor view with the configured id.
            ViewParent parent = getParent();
            while (parent != null) {
                View view = (View) parent;
                if (view.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout size is used first. MATCH_PARENT and WRAP_CONTENT are
                        // negative, so those fall back to the ancestor's last measured size.
                        double measuredWidth = layoutParams.width > 0 ? layoutParams.width : view.getMeasuredWidth();
                        double maxWidth = measuredWidth * this.widthRatio - (double) paddingLeft;
                        double measuredHeight = layoutParams.height > 0 ? layoutParams.height : view.getMeasuredHeight();
                        double maxHeight = measuredHeight * this.heightRatio - (double) paddingTop;
                        // A cap of zero or less is ignored, so the spec size stays.
                        if (maxWidth > 0.0d && size > maxWidth) {
                            size = maxWidth;
                        }
                        if (maxHeight > 0.0d && size2 > maxHeight) {
                            size2 = maxHeight;
                        }
                    }
                    // The search stops at the first ancestor with the id, even if it has no layout
                    // params.
                    break;
                }
                parent = view.getParent();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(i, i2);
        } else if (this.fitWidth && this.fitHeight) {
            double intrinsicWidth = (double) drawable.getIntrinsicWidth();
            double intrinsicHeight = (double) drawable.getIntrinsicHeight();
            // Drawables without an intrinsic size report zero or less, so normal measuring is
            // used.
            if (intrinsicWidth <= 0.0d || intrinsicHeight <= 0.0d) {
                super.onMeasure(i, i2);
            } else {
                // Scaling by the smaller factor keeps both sides inside the space. For example,
                // 300x300 available with a 100x50 drawable gives min(3, 6) = 3, so the view is
                // 300x150.
                double min = Math.min(Math.abs(size / intrinsicWidth), Math.abs(size2 / intrinsicHeight));
                paddingLeft += (int) ((intrinsicWidth * min) + 0.5d);
                // 1073741824 is MeasureSpec.EXACTLY; padding is added back to the scaled size,
                // which is rounded with +0.5.
                super.onMeasure(MeasureSpec.makeMeasureSpec(paddingLeft, 1073741824), MeasureSpec.makeMeasureSpec(paddingTop + ((int) ((intrinsicHeight * min) + 0.5d)), 1073741824));
            }
        } else if (this.fitWidth) {
            double intrinsicWidth2 = (double) drawable.getIntrinsicWidth();
            if (intrinsicWidth2 > 0.0d) {
                double intrinsicHeight3 = (double) drawable.getIntrinsicHeight();
                // The height follows the width. For example, width 200 with a 400x300 drawable
                // gives 150 plus vertical padding.
                super.onMeasure(i, MeasureSpec.makeMeasureSpec((int) (((size * intrinsicHeight3) / intrinsicWidth2) + 0.5d) + paddingTop, 1073741824));
            } else {
                super.onMeasure(i, i2);
            }
        } else if (this.fitHeight) {
            double intrinsicHeight2 = (double) drawable.getIntrinsicHeight();
            if (intrinsicHeight2 > 0.0d) {
                double intrinsicWidth3 = (double) drawable.getIntrinsicWidth();
                super.onMeasure(MeasureSpec.makeMeasureSpec(paddingLeft + ((int) (((size2 * intrinsicWidth3) / intrinsicHeight2) + 0.5d)), 1073741824), i2);
            } else {
                super.onMeasure(i, i2);
            }
        } else {
            super.onMeasure(i, i2);
        }
    }
}
