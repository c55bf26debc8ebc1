/*
 * Stand-in for MPAndroidChart's LineDataSet, written from this app's calls (CombinedChartEntity):
 * new LineDataSet(entries, label), setLineWidth (dp), setMode (LINEAR: straight segments,
 * CUBIC_BEZIER: a smooth curve) and the DataSet setters.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private float lineWidth = 1f;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
