/*
 * Connects BulletinListActivity to its layout: the constructor looks up four views by id in source
 * and stores each one in the activity's matching field, and unbind sets those fields and the held
 * target back to null. Every lookup is required, so a missing view or a view of another type
 * throws while binding.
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

public class BulletinListActivity_ViewBinding<T extends BulletinListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BulletinListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", com.scwang.smartrefresh.layout.api.RefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
        target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
        target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target shows that unbind already ran, so a second call throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.refreshLayout = null;
        target.mRecyclerView = null;
        target.linear_content = null;
        target.linear_empty = null;

        this.target = null;
    }
}
