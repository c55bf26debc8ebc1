package com.veltedex.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar used by the time sheet dialog for the completion percent.
 */
public class MSeekBar extends SeekBar {

    public MSeekBar(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor is the one used when the view is inflated from a layout.
     */
    public MSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
