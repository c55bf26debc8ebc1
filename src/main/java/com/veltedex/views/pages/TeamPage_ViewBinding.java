/*
 * Connects a TeamPage to its inflated layout. The constructor looks up each required view by id,
 * casts it and stores it in the page's fields. It also attaches click listeners to the task row
 * and the chart container, which call teamTaskClick and teamUserClick. unbind reverses all of this
 * by nulling every field and detaching both listeners, and it can succeed only once per binding.
 */
package com.veltedex.views.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class TeamPage_ViewBinding<T extends TeamPage> implements Unbinder {
  protected T target;

  /**
   * The two click views are kept so that unbind can remove their listeners.
   */
  private View view2131231073;

  private View view2131230929;

  @UiThread
  public TeamPage_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or has another type. TeamPage's initView and initListener dereference these fields, so
    // binding must happen before them.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.imageChange = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'imageChange'", ImageView.class);
    target.imageDynamic = Utils.findRequiredViewAsType(source, R.id.right_image_first, "field 'imageDynamic'", ImageView.class);
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.right_image_second, "field 'imageUser'", ImageView.class);
    target.teamDes = Utils.findRequiredViewAsType(source, R.id.team_des, "field 'teamDes'", TextView.class);
    target.teamInfo = Utils.findRequiredViewAsType(source, R.id.team_info, "field 'teamInfo'", RelativeLayout.class);
    target.team_num = Utils.findRequiredViewAsType(source, R.id.team_num, "field 'team_num'", TextView.class);
    target.team_total = Utils.findRequiredViewAsType(source, R.id.team_total, "field 'team_total'", TextView.class);
    target.task_num = Utils.findRequiredViewAsType(source, R.id.task_num, "field 'task_num'", TextView.class);
    target.task_total = Utils.findRequiredViewAsType(source, R.id.task_total, "field 'task_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_team_task, "method 'teamTaskClick'");
    view2131231073 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a quick double
    // tap opens one task screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.teamTaskClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_layout_first, "method 'teamUserClick'");
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.teamUserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.collapsingToolbarLayout = null;
    target.imageChange = null;
    target.imageDynamic = null;
    target.imageUser = null;
    target.teamDes = null;
    target.teamInfo = null;
    target.team_num = null;
    target.team_total = null;
    target.task_num = null;
    target.task_total = null;

    // Listeners are cleared before the references, so the views no longer call into the page.
    view2131231073.setOnClickListener(null);
    view2131231073 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;

    this.target = null;
  }
}
