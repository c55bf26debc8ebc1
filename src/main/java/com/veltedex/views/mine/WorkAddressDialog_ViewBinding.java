/*
 * Connects WorkAddressDialog's annotated view fields to the views inside a given layout, and later
 * releases them. The constructor looks up each id under source and casts it to the field's type;
 * the quoted field name describes the view that is required. unbind nulls every field and then the
 * stored target, so a second call throws IllegalStateException.
 */
package com.veltedex.views.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class WorkAddressDialog_ViewBinding<T extends WorkAddressDialog> implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind as the marker that the bindings were cleared.
   */
  protected T target;

  @UiThread
  public WorkAddressDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'title'", TextView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    target.contextRight = Utils.findRequiredViewAsType(source, R.id.common_right_tv, "field 'contextRight'", TextView.class);
    target.contextLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contextLeft'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.linearEmpty = null;
    target.contextRight = null;
    target.contextLeft = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;

    // Cleared last, after the fields, so a later unbind reaches the check above.
    this.target = null;
  }
}
