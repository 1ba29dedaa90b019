/*
 * Draws grid-style dividers around RecyclerView children. getItemOffsets reserves a band of
 * dividerWidth pixels on all four sides of every item. onDraw paints one drawable below each
 * child's bottom edge and one beside its right edge, each placed from the child's bounds plus its
 * layout margins. Both drawing passes share the single divider drawable and reset its bounds
 * before each draw.
 */
package com.norrinor.ui.misc.decorators;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norrinor.mauedsport.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] dividerAttrs = new int[]{android.R.attr.listDivider};
    private Drawable divider;
    /**
     * Pixel size of the border dimension. It is used both as the inset on every side of an item
     * and as the gap between a child's margin edge and its divider.
     */
    private int dividerWidth;

    public GridDividerDecoration(Context context) {
        final TypedArray attrs = context.obtainStyledAttributes(dividerAttrs);
        // The divider is loaded from an app drawable resource. Its intrinsic width sets the
        // thickness of the vertical lines and its intrinsic height sets the thickness of the
        // horizontal ones.
        divider = ContextCompat.getDrawable(context, R.drawable.rw_line_divider_g100);
        attrs.recycle();
        dividerWidth = context.getResources().getDimensionPixelSize(R.dimen.border_1dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side gets the same inset, so two neighbouring items sit twice dividerWidth apart.
        // For example, with dividerWidth 3 px, two items in a row end up 6 px apart.
        outRect.set(dividerWidth, dividerWidth, dividerWidth, dividerWidth);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Horizontal lines are drawn first, so the vertical pass paints over them where the two
        // cross.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The vertical line starts dividerWidth past the child's right margin edge and is as
            // wide as the drawable's intrinsic width. Its height covers the child and its margins,
            // plus dividerWidth above and below.
            final int left = child.getRight() + params.rightMargin + dividerWidth;
            final int right = left + divider.getIntrinsicWidth() + 0;
            final int top = child.getTop() - params.topMargin - dividerWidth;
            final int bottom = child.getBottom() + params.bottomMargin + dividerWidth;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        if (parent.getChildCount() == 0) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line spans the child's width and margins plus dividerWidth on each side, and
            // starts dividerWidth below the bottom margin edge. For example, with child bottom
            // 200, bottomMargin 0, dividerWidth 3 and intrinsic height 2, it is drawn from y 203
            // to y 205.
            final int left = child.getLeft() - params.leftMargin - dividerWidth;
            final int right = child.getRight() + params.rightMargin + dividerWidth;
            final int top = child.getBottom() + params.bottomMargin + dividerWidth;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
