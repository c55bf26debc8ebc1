/*
 * Connects a TeamInfoActivity to its layout. Each of the three tappable rows is both assigned to
 * its field and given a debouncing listener that forwards the tapped view to clickTitle,
 * clickManager or clickDepartment. The four text views are only assigned. unbind clears the fields
 * and listeners and may run only once per binding.
 */
package com.veltedex.activities.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class TeamInfoActivity_ViewBinding<T extends TeamInfoActivity> implements Unbinder {
  protected T target;

  private View view2131231263;

  private View view2131231258;

  private View view2131231256;

  @UiThread
  public TeamInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The row is looked up once as a plain View and then cast for the field, so the same instance
    // receives the click listener. The description covers both uses for the error raised if the id
    // is absent.
    view = Utils.findRequiredView(source, R.id.relative_title, "field 'relative_title' and method 'clickTitle'");
    target.relative_title = Utils.castView(view, R.id.relative_title, "field 'relative_title'", RelativeLayout.class);
    view2131231263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through because the activity's handlers take a View parameter.
        target.clickTitle(p0);
      }
    });
    // Text fields are looked up and cast in a single step since they need no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_team_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_manager, "field 'relative_manager' and method 'clickManager'");
    target.relative_manager = Utils.castView(view, R.id.relative_manager, "field 'relative_manager'", RelativeLayout.class);
    view2131231258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManager(p0);
      }
    });
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_team_manager, "field 'tvManager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_department, "field 'relative_department' and method 'clickDepartment'");
    target.relative_department = Utils.castView(view, R.id.relative_department, "field 'relative_department'", RelativeLayout.class);
    view2131231256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDepartment(p0);
      }
    });
    target.tvParent = Utils.findRequiredViewAsType(source, R.id.tv_superior_department, "field 'tvParent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks a spent binding, and calling again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, leaving the activity with no view references.
    target.relative_title = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.relative_manager = null;
    target.tvManager = null;
    target.relative_department = null;
    target.tvParent = null;

    // Each stored row view drops its listener, then the reference itself is released.
    view2131231263.setOnClickListener(null);
    view2131231263 = null;
    view2131231258.setOnClickListener(null);
    view2131231258 = null;
    view2131231256.setOnClickListener(null);
    view2131231256 = null;

    this.target = null;
  }
}
