/*
 * Binds the five view fields of the release user story screen to views found by ID under a source
 * view, and clears them again on unbind. The constructor looks up each ID as a required view of
 * the expected type, and unbind nulls the same fields and drops the target.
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

public class RoadMapReleaseUserStoryActivity_ViewBinding<T extends RoadMapReleaseUserStoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RoadMapReleaseUserStoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field if the view is missing or of another
    // type, so no field is left null here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.linear_empty = null;
    target.linear_content = null;
    target.tName = null;

    this.target = null;
  }
}
