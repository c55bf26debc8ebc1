/*
 * Stand-in for MPAndroidChart's BarData, written from this app's calls (CombinedChartEntity):
 * new BarData(), addDataSet, setBarWidth (in x-axis units).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<BarDataSet> dataSets = new ArrayList<>();
    private float barWidth = 0.85f;

    public void addDataSet(BarDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
