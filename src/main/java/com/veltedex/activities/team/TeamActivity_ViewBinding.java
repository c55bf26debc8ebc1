/*
 * Connects a TeamActivity to its layout. The constructor looks up each required view, casts it and
 * assigns it to the matching activity field. It also attaches debouncing click listeners that
 * forward taps on the task row and the chart container to teamTaskClick and teamUserClick. unbind
 * reverses all of this and may run only once per binding.
 */
package com.veltedex.activities.team;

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

public class TeamActivity_ViewBinding<T extends TeamActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  private View view2131231073;

  private View view2131230929;

  @UiThread
  public TeamActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error ButterKnife raises when a view with that
    // id is missing from the layout or has another type.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.imageChange = Utils.findRequiredViewAsType(source, R.id.image_change, "field 'imageChange'", ImageView.class);
    target.imageDynamic = Utils.findRequiredViewAsType(source, R.id.right_image_first, "field 'imageDynamic'", ImageView.class);
    target.imageUser = Utils.findRequiredViewAsType(source, R.id.right_image_second, "field 'imageUser'", ImageView.class);
    target.teamDes = Utils.findRequiredViewAsType(source, R.id.team_des, "field 'teamDes'", TextView.class);
    target.teamInfo = Utils.findRequiredViewAsType(source, R.id.team_info, "field 'teamInfo'", RelativeLayout.class);
    target.team_num = Utils.findRequiredViewAsType(source, R.id.team_num, "field 'team_num'", TextView.class);
    target.team_total = Utils.findRequiredViewAsType(source, R.id.team_total, "field 'team_total'", TextView.class);
    target.task_num = Utils.findRequiredViewAsType(source, R.id.task_num, "field 'task_num'", TextView.class);
    target.task_total = Utils.findRequiredViewAsType(source, R.id.task_total, "field 'task_total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear_team_task, "method 'teamTaskClick'");
    // The clickable view is kept in a field so unbind can detach its listener after the activity's
    // own view fields are cleared.
    view2131231073 = view;
    // ButterKnife's debouncing listener drops a second tap that arrives before the first has
    // finished being dispatched, so the task screen is not opened twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teamTaskClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_layout_first, "method 'teamUserClick'");
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teamUserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException instead of silently running on a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the view tree. Handlers that run
    // afterwards would see null views.
    target.collapsingToolbarLayout = null;
    target.imageBack = null;
    target.imageChange = null;
    target.imageDynamic = null;
    target.imageUser = null;
    target.teamDes = null;
    target.teamInfo = null;
    target.team_num = null;
    target.team_total = null;
    target.task_num = null;
    target.task_total = null;

    // Removing the listeners means the views no longer hold callbacks that reference the activity.
    view2131231073.setOnClickListener(null);
    view2131231073 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;

    this.target = null;
  }
}
