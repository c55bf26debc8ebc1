/*
 * Turns AppBarLayout offset callbacks into three states and calls the abstract onStateChanged only
 * when the state differs from the last one seen. An offset of 0 is EXPANDED, an offset whose
 * magnitude reaches getTotalScrollRange() is COLLAPSED, and anything between is IDLE.
 */
package com.veltedex.utils.shared;

import android.support.design.widget.AppBarLayout;

/**
 * 通过verticalOffset与AppBarLayout.getTotalScrollRange()大小之间来判断显示和隐藏状态
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    // 状态典型值：
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means a first callback in the middle of the range reports nothing, while a
     * first callback at either end reports once.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;

        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;

        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
