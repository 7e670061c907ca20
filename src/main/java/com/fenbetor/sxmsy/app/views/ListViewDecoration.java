/*
 * Draws a 1-pixel light gray line under each RecyclerView row except the last. getItemOffsets
 * reserves that pixel at the bottom of each row, and onDraw paints into the space across the width
 * inside the padding.
 */
package com.fenbetor.sxmsy.app.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 行之间的 1px 分割线
 */
public class ListViewDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public ListViewDecoration() {
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with 5 items, positions 0 to 3 get the 1px gap and position 4 gets none. A view
        // with NO_POSITION (-1) is below the limit and also gets a gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                // Adding translationY keeps the line attached to its row while the row animates.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(left, top, right, top + 1, paint);
            }
        }
    }
}
