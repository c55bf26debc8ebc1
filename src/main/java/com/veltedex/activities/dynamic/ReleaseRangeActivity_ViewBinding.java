/*
 * Connects ReleaseRangeActivity's two clickable layouts to the views with matching ids under
 * source, and nulls them on unbind. Each lookup is a required one, so a missing view makes
 * building the binding fail.
 */
package com.veltedex.activities.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ReleaseRangeActivity_ViewBinding<T extends ReleaseRangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReleaseRangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_newnotice_choice1 = Utils.findRequiredViewAsType(source, R.id.rl_newnotice_choice1, "field 'rl_newnotice_choice1'", RelativeLayout.class);
    target.rl_newnotice_choice2 = Utils.findRequiredViewAsType(source, R.id.rl_newnotice_choice2, "field 'rl_newnotice_choice2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_newnotice_choice1 = null;
    target.rl_newnotice_choice2 = null;
  }
}
