/*
 * Stand-in for MPAndroidChart's Legend, written from this app's calls: setEnabled(boolean) (the
 * app turns it off and shows its own list beside the charts). The stand-in charts draw no legend.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
