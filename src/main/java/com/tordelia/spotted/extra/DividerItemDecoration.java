/*
 * Draws the theme's list divider between RecyclerView items. The divider drawable is read once
 * from android.R.attr.listDivider. getItemOffsets reserves its height below each item in vertical
 * mode, or its width to the right of each item in horizontal mode, and onDraw paints the drawable
 * into that gap. Orientation is 0 for horizontal and 1 for vertical, and setOrientation rejects
 * any other value.
 */
package com.tordelia.spotted.extra;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation_) {
        // obtainStyledAttributes returns a pooled TypedArray, so it is recycled as soon as the
        // drawable has been read.
        final TypedArray divideArray = context.obtainStyledAttributes(ATTRS);
        divider = divideArray.getDrawable(0);
        divideArray.recycle();
        setOrientation(orientation_);
    }

    public void setOrientation(int orientation_) {
        if (orientation_ != HORIZONTAL && orientation_ != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        orientation = orientation_;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State s) {
        // Any value other than VERTICAL takes the horizontal path; setOrientation keeps the field
        // at 0 or 1.
        if (orientation == VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State s) {
        super.getItemOffsets(outRect, view, parent, s);
        if (orientation == VERTICAL) {
            // Space is reserved only below each item, equal to the divider's intrinsic height.
            // With a 2 px divider, every item gets a 2 px bottom gap.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical dividers span the list's inner width, from the left padding to the width minus
        // the right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts just past the child's bottom margin. For a child whose bottom is
            // at 100, with an 8 px margin and a 2 px divider, it covers 108 to 110.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each horizontal divider starts just past the child's right margin and is as wide as
            // the drawable's intrinsic width.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
