/*
 * Wires a RoadMapIterationActivity to its layout. The constructor looks up twelve views under
 * source by resource id and stores each one in the matching field of the target. unbind sets all
 * twelve fields back to null. The constructor must run on the UI thread once the layout holding
 * these ids is in place, and unbind may run only once per binding.
 */
package com.veltedex.activities.more.etalm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class RoadMapIterationActivity_ViewBinding<T extends RoadMapIterationActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. unbind sets it to null, and that null is how a
   * second unbind is detected.
   */
  protected T target;

  @UiThread
  public RoadMapIterationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with this id or the view is not of the given class,
    // so a layout that lacks any of these ids fails at bind time rather than later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.text_project_name = Utils.findRequiredViewAsType(source, R.id.text_project_name, "field 'text_project_name'", TextView.class);
    target.tv_publication = Utils.findRequiredViewAsType(source, R.id.tv_publication, "field 'tv_publication'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_details_description = Utils.findRequiredViewAsType(source, R.id.tv_details_description, "field 'tv_details_description'", TextView.class);
    target.tv_planBegin = Utils.findRequiredViewAsType(source, R.id.tv_planBegin, "field 'tv_planBegin'", TextView.class);
    target.tv_planEnd = Utils.findRequiredViewAsType(source, R.id.tv_planEnd, "field 'tv_planEnd'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_founder = Utils.findRequiredViewAsType(source, R.id.tv_founder, "field 'tv_founder'", TextView.class);
    target.tv_creatTime = Utils.findRequiredViewAsType(source, R.id.tv_creatTime, "field 'tv_creatTime'", TextView.class);
    target.tv_productWorkItem = Utils.findRequiredViewAsType(source, R.id.tv_productWorkItem, "field 'tv_productWorkItem'", TextView.class);
    target.relative_workItem = Utils.findRequiredViewAsType(source, R.id.relative_workItem, "field 'relative_workItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.text_project_name = null;
    target.tv_publication = null;
    target.tv_state = null;
    target.tv_details_description = null;
    target.tv_planBegin = null;
    target.tv_planEnd = null;
    target.tv_duration = null;
    target.tv_founder = null;
    target.tv_creatTime = null;
    target.tv_productWorkItem = null;
    target.relative_workItem = null;

    this.target = null;
  }
}
