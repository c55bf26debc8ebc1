/*
 * Stand-in for MPAndroidChart's YAxis, written from this app's calls (CombinedChartEntity): the
 * AxisBase setters on the left and right axes, and AxisDependency (which axis a data set is drawn
 * against; the stand-in draws every set against one value range).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
