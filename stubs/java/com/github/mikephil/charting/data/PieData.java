/*
 * Stand-in for MPAndroidChart's PieData, written from this app's calls (PieChartEntity):
 * new PieData(dataSet).
 */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
