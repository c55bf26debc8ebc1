/*
 * Binds MorePage's five annotated view fields to views in its inflated layout and clears them
 * again. The constructor fails on the first id that is missing or has the wrong class. unbind
 * nulls each field and then the target, so a second unbind throws. No click listeners are set, so
 * unbind only needs to release field references.
 */
package com.veltedex.views.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MorePage_ViewBinding<T extends MorePage> implements Unbinder {
  protected T target;

  @UiThread
  public MorePage_ViewBinding(T target, View source) {
    this.target = target;

    // Each description string names the field and appears in the failure message when its view is
    // missing.
    target.contentLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contentLeft'", ImageView.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'contentTitle'", TextView.class);
    target.contentRightImage = Utils.findRequiredViewAsType(source, R.id.common_right_image, "field 'contentRightImage'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentLeft = null;
    target.contentTitle = null;
    target.contentRightImage = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
