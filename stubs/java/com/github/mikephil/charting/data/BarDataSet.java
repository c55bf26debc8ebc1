/*
 * Stand-in for MPAndroidChart's BarDataSet, written from this app's calls (CombinedChartEntity):
 * new BarDataSet(entries, label) and the DataSet setters.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
