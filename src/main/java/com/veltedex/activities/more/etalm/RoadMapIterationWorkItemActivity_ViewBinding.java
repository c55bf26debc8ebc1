/*
 * Binds five views of a RoadMapIterationWorkItemActivity by resource id when constructed, and
 * nulls those fields on unbind, which may run only once. The constructor must run on the UI thread
 * against a view tree that contains every one of these ids.
 */
package com.veltedex.activities.more.etalm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RoadMapIterationWorkItemActivity_ViewBinding<T extends RoadMapIterationWorkItemActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoadMapIterationWorkItemActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // Two fields are not named after their ids: recycler_view fills mRecyclerView and name fills
    // tName. The error message names the field, not the id.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.linear_empty = null;
    target.linear_content = null;
    target.tName = null;

    // Clearing target makes any later unbind throw at the check above.
    this.target = null;
  }
}
