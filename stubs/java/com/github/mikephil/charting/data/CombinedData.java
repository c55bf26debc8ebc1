/*
 * Stand-in for MPAndroidChart's CombinedData, written from this app's calls (CombinedChartEntity):
 * new CombinedData(), setData(LineData), setData(BarData).
 */
package com.github.mikephil.charting.data;

public class CombinedData {

    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }
}
