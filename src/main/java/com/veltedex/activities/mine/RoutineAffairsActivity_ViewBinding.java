/*
 * Binds RoutineAffairsActivity's refresh layout and swipe-menu recycler view by id. It fails with
 * the field name if either view is missing or of the wrong type. unbind nulls both and throws if
 * the binding was already cleared.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class RoutineAffairsActivity_ViewBinding<T extends RoutineAffairsActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind.
   */
  protected T target;

  @UiThread
  public RoutineAffairsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
