/*
 * Connects BulletinTemplateActivity to its layout: the constructor stores three required views,
 * the refresh layout, recycler view and empty view, found by id in source, into the activity's
 * fields. unbind clears them and the target, and calling it a second time throws.
 */
package com.veltedex.activities.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BulletinTemplateActivity_ViewBinding<T extends BulletinTemplateActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BulletinTemplateActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.api.RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.linear_empty = null;

        this.target = null;
    }
}
