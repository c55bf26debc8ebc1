/*
 * Attaches CombinationInfoActivity's three text fields to views under a given root, and routes
 * clicks on three row views to clickTitle, clickManager and clickDepartment. The row views are
 * kept in fields so unbind can remove their listeners before dropping every reference.
 */
package com.veltedex.activities.combination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class CombinationInfoActivity_ViewBinding<T extends CombinationInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the rl_name row so unbind can detach its click listener; the next two view fields do the
   * same for rl_managerNames and ll_description.
   */
  private View view2131231294;

  private View view2131231293;

  private View view2131231091;

  @UiThread
  public CombinationInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.managerNames = Utils.findRequiredViewAsType(source, R.id.managerNames, "field 'managerNames'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_name, "method 'clickTitle'");
    view2131231294 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables them, then
    // passes the clicked view to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTitle(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_managerNames, "method 'clickManager'");
    view2131231293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManager(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_description, "method 'clickDepartment'");
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDepartment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than acting on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.managerNames = null;
    target.description = null;

    view2131231294.setOnClickListener(null);
    view2131231294 = null;
    view2131231293.setOnClickListener(null);
    view2131231293 = null;
    view2131231091.setOnClickListener(null);
    view2131231091 = null;

    this.target = null;
  }
}
