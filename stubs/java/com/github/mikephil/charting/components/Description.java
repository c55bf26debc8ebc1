/*
 * Stand-in for MPAndroidChart's Description, written from this app's calls: setEnabled(false) (the
 * charts never show one). The stand-in charts draw no description.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
