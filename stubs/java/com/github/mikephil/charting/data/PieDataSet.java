/*
 * Stand-in for MPAndroidChart's PieDataSet, written from this app's calls (ChartFragment,
 * PieChartEntity): new PieDataSet(entries, label), setXValuePosition / setYValuePosition
 * (ValuePosition: value text inside or outside the slice) and the DataSet setters (setColors: one
 * colour per slice).
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        INSIDE_SLICE, OUTSIDE_SLICE
    }

    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    /** Where the value text is drawn. */
    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }
}
