/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio, optionally after capping the
 * space it may use to a fraction of a chosen ancestor's size. The constructor reads the fit flags,
 * the ancestor id and the two ratios once from XML attributes. onMeasure then narrows the
 * available width and height to that cap and replaces one or both measure specs with EXACTLY specs
 * derived from the drawable. With no drawable, no fit flag, or a non-positive intrinsic size where
 * it would be a divisor, measurement uses the incoming specs unchanged.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean fitHeight;
    private final boolean fitWidth;
    private final double heightRatio;
    private final int parentViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // The fit attribute is a bit set: bit 1 turns on width fitting and bit 2 height fitting,
        // so a value of 3 sets both.
        this.fitWidth = (attributes.getInt(R.styleable.AspectRatioImageView_fit, 0) & 1) == 1;
        this.fitHeight = (attributes.getInt(R.styleable.AspectRatioImageView_fit, 0) & 2) == 2;
        // NO_ID means no ancestor cap.
        this.parentViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_parentViewId, NO_ID);
        // Both ratios default to 1.0, and when both stay 1.0 the ancestor cap is skipped even if
        // an id is given.
        this.widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding;
        double availableHeight = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding;
        // Available sizes exclude padding from here on, and padding is added back when the exact
        // specs are built.
        if (this.parentViewId != NO_ID && !(this.widthRatio == 1.0d && this.heightRatio == 1.0d)) {
            // Limit the available size to a fraction of the ancestor view with the configured id.
            ViewParent parent = getParent();
            // Walks up the parent chain and stops at the first ancestor whose id matches; if that
            // ancestor's layout params are null, nothing is capped but the walk still ends.
            while (parent != null) {
                View view = (View) parent;
                if (view.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        // A positive layout width is an explicit pixel size and wins; match_parent
                        // and wrap_content are negative, so the ancestor's last measured size is
                        // used instead.
                        double measuredWidth = layoutParams.width > 0 ? layoutParams.width : view.getMeasuredWidth();
                        double maxWidth = measuredWidth * this.widthRatio - horizontalPadding;
                        double measuredHeight = layoutParams.height > 0 ? layoutParams.height : view.getMeasuredHeight();
                        double maxHeight = measuredHeight * this.heightRatio - verticalPadding;
                        // The cap only ever shrinks the available size and is ignored when padding
                        // leaves it at or below zero; for example, a 500 px ancestor with ratio
                        // 0.5 and 20 px of padding gives a cap of 230.
                        if (maxWidth > 0.0d && availableWidth > maxWidth) {
                            availableWidth = maxWidth;
                        }
                        if (maxHeight > 0.0d && availableHeight > maxHeight) {
                            availableHeight = maxHeight;
                        }
                    }
                    break;
                }
                parent = view.getParent();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (this.fitWidth && this.fitHeight) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth <= 0.0d || intrinsicHeight <= 0.0d) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // Takes the smaller scale so the drawable fits both bounds: 400x300 available with
                // a 200x100 drawable gives min(2, 3) = 2 and an exact 400x200 content size.
                double scale = Math.min(Math.abs(availableWidth / intrinsicWidth), Math.abs(availableHeight / intrinsicHeight));
                horizontalPadding += (int) ((intrinsicWidth * scale) + 0.5d);
                // Padding is added back to the scaled size, which is rounded with +0.5.
                super.onMeasure(MeasureSpec.makeMeasureSpec(horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(verticalPadding + ((int) ((intrinsicHeight * scale) + 0.5d)), MeasureSpec.EXACTLY));
            }
        } else if (this.fitWidth) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth > 0.0d) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                // Keeps the incoming width spec and derives the height: 300 px of available width
                // and a 100x50 drawable give 150 px plus vertical padding.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (((availableWidth * intrinsicHeight) / intrinsicWidth) + 0.5d) + verticalPadding, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (this.fitHeight) {
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight > 0.0d) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                // Mirrors the width case: the height spec is kept, and the width follows from
                // availableHeight times the drawable's width-to-height ratio.
                super.onMeasure(MeasureSpec.makeMeasureSpec(horizontalPadding + ((int) (((availableHeight * intrinsicWidth) / intrinsicHeight) + 0.5d)), MeasureSpec.EXACTLY), heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
