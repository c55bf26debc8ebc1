/*
 * Sizes a grid RecyclerView to its content by measuring every adapter item itself instead of
 * letting the framework auto-measure. onMeasure walks all positions and hands each one to
 * measureScrapChild. That method gets a view from the recycler, measures it, writes its size with
 * margins into mMeasuredDimension and returns the view to the recycler. onMeasure reads the array
 * right after each call. The scroll-direction size adds the first item of every row or column, the
 * cross size adds the first spanCount items, padding is added, and an EXACTLY spec replaces either
 * total.
 */
package com.veltedex.utils.shared;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * GridLayoutManager whose RecyclerView takes the full size of all its rows (or columns), so the
 * grid shows every item when it sits inside a scrolling parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output of measureScrapChild: index 0 is width, index 1 is height, each with margins,
     * overwritten on every call.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // With auto-measure off, RecyclerView calls the onMeasure below instead of its own
        // measuring pass.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final int spanCount = getSpanCount();
        int width = 0;
        int height = 0;
        int itemCount = state.getItemCount();
        // Example, vertical, spanCount 3, 7 items: rows start at items 0, 3 and 6, so height adds
        // those three heights and width adds items 0, 1 and 2; with no items only padding remains.
        for (int i = 0; i < itemCount; i++) {
            if (getOrientation() == HORIZONTAL) {
                // Each cell gets a share of the cross size, e.g. 900 / 3 = 300 as AT_MOST, or no
                // limit under an UNSPECIFIED parent; the scroll direction is unlimited.
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(heightSize / spanCount, heightMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST),
                        mMeasuredDimension);
                // one column per spanCount items; the column height is that of spanCount items
                if (i % spanCount == 0) {
                    width += mMeasuredDimension[0];
                }
                if (i < spanCount) {
                    height += mMeasuredDimension[1];
                }
            } else {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(widthSize / spanCount, widthMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);
                // one row per spanCount items; the row width is that of spanCount items
                if (i % spanCount == 0) {
                    height += mMeasuredDimension[1];
                }
                if (i < spanCount) {
                    width += mMeasuredDimension[0];
                }
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, 0, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, 0, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        recycler.recycleView(view);
    }
}
