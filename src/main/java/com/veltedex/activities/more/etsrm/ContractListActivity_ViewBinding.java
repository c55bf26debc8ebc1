/*
 * Connects ContractListActivity's seven view fields (two image buttons, the app bar, the
 * collapsing toolbar, the recycler view and two header texts) to views found under source, and
 * releases them on unbind. Each lookup checks both the id and the declared class. unbind may run
 * once; it nulls target first and then every field.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class ContractListActivity_ViewBinding<T extends ContractListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContractListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here with the quoted field name, stopping
    // ButterKnife.bind before initView uses mRecyclerView.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'imageBack'", ImageView.class);
    target.imageQuickBack = Utils.findRequiredViewAsType(source, R.id.image_quick_back, "field 'imageQuickBack'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.contractMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'contractMoney'", TextView.class);
    target.supplierName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'supplierName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind; after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.imageQuickBack = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.mRecyclerView = null;
    target.contractMoney = null;
    target.supplierName = null;
  }
}
