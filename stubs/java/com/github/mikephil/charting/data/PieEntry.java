/*
 * Stand-in for MPAndroidChart's PieEntry, written from this app's calls (ChartFragment):
 * new PieEntry(value). The value is the slice's size.
 */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value) {
        super(0f, value);
    }

    public float getValue() {
        return getY();
    }
}
