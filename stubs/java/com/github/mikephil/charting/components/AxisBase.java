/*
 * Stand-in for MPAndroidChart's AxisBase, written from this app's calls (CombinedChartEntity, on the
 * XAxis and the YAxes): setDrawGridLines, setTextColor, setAxisMinimum, setAxisMaximum,
 * setGranularity, setLabelCount, setValueFormatter; it is also the formatter's argument type.
 * It keeps the settings; CombinedChart reads them when it draws.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    private boolean drawGridLines = true;
    private int textColor = 0xFF000000;
    private Float axisMinimum;
    private Float axisMaximum;
    private float granularity = 1f;
    private int labelCount = 6;
    private IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The minimum set by the app, or null (then the data decide). */
    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    /** The maximum set by the app, or null (then the data decide). */
    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** force is taken and not used: labels are drawn every granularity step. */
    public void setLabelCount(int count, boolean force) {
        // The count is never read by this stub's CombinedChart; the real axis, with force set,
        // draws exactly that many labels.
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
