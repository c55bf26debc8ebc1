/*
 * Connects the log detail screen's five text fields to their views and releases them again. The
 * constructor looks up each view by id in the given source and assigns it to the target, failing
 * if a view is missing or of the wrong type. Unbind clears those fields and the target reference,
 * so a second call throws.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class WfLogDetailActivity_ViewBinding<T extends WfLogDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WfLogDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.operator = Utils.findRequiredViewAsType(source, R.id.tv_log_operator, "field 'operator'", TextView.class);
    target.operation = Utils.findRequiredViewAsType(source, R.id.tv_log_operation, "field 'operation'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_log_time, "field 'time'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.tv_log_remark, "field 'remark'", TextView.class);
    target.seq = Utils.findRequiredViewAsType(source, R.id.tv_log_seqno, "field 'seq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and repeating it is treated as an error rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.operator = null;
    target.operation = null;
    target.time = null;
    target.remark = null;
    target.seq = null;

    this.target = null;
  }
}
