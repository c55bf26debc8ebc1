/*
 * Base for the main screen's tab pages. It keeps the page's root view and the hosting
 * MainActivity, and registers itself with the default EventBus when built. initData forwards to
 * initViewData, and onEventMainThread is an empty hook for subclasses.
 */
package com.veltedex.views.pages;

import android.app.Activity;
import android.view.View;

import com.veltedex.activities.home.MainActivity;
import com.veltedex.model.shared.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页tab页基类
 */
public class BasePage {
    protected View contentView;
    protected MainActivity mainActivity;

    public BasePage(Activity context) {
        // The activity must be a MainActivity, or this cast throws ClassCastException.
        this.mainActivity = (MainActivity) context;
        EventBus.getDefault().register(this);
    }

    public View getView() {
        return contentView;
    }

    public void initData() {
        initViewData();
    }

    public void onEventMainThread(Event event) {

    }

    public void initViewData() {

    }

}
