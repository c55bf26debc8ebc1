/*
 * Binds MilestoneTraceActivity's three text views by id when constructed. It fails with the field
 * name if any view is missing or of another type. unbind nulls them and throws if called a second
 * time. No click listeners are bound here.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class MilestoneTraceActivity_ViewBinding<T extends MilestoneTraceActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; null afterward marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public MilestoneTraceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.reporter = Utils.findRequiredViewAsType(source, R.id.tv_uwp_reportName, "field 'reporter'", TextView.class);
    target.reportTime = Utils.findRequiredViewAsType(source, R.id.track_PresentationTime, "field 'reportTime'", TextView.class);
    target.realEndTime = Utils.findRequiredViewAsType(source, R.id.tv_uwp_actualEndTime, "field 'realEndTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reporter = null;
    target.reportTime = null;
    target.realEndTime = null;

    this.target = null;
  }
}
