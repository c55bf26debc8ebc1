/*
 * Stand-in for freelib multiitem's ViewScaleHelper, written from this app's calls (BoardFragment):
 * setContentView, setHorizontalView, addVerticalView, isInScaleMode, getScale. It keeps the views
 * the board registers. Nothing in the app switches to the zoomed-out mode (its double-tap handler
 * only returns super), so this stand-in has no mode switch: isInScaleMode() is false and getScale()
 * is 1.
 */
package com.freelib.multiitem.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewScaleHelper {

    private View contentView;
    private RecyclerView horizontalView;
    private final List<View> verticalViews = new ArrayList<>();
    private boolean inScaleMode;
    private float scale = 1f;

    public ViewScaleHelper() {
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setHorizontalView(RecyclerView horizontalView) {
        this.horizontalView = horizontalView;
    }

    public void addVerticalView(View verticalView) {
        verticalViews.add(verticalView);
    }

    public boolean isInScaleMode() {
        return inScaleMode;
    }

    public float getScale() {
        return scale;
    }
}
