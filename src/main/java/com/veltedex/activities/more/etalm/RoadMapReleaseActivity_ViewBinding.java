/*
 * Binds thirteen views of a RoadMapReleaseActivity by resource id. The constructor finds each one
 * under source and stores it in the target's field, and unbind sets all thirteen to null. The
 * constructor must run on the UI thread once the layout with these ids exists. unbind may run only
 * once: the first call clears target, and any later call throws.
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

public class RoadMapReleaseActivity_ViewBinding<T extends RoadMapReleaseActivity> implements Unbinder {
  /**
   * The bound activity, or null once unbind has run.
   */
  protected T target;

  @UiThread
  public RoadMapReleaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when source lacks the id or the view has another class, so a missing id
    // fails here at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_responsible = Utils.findRequiredViewAsType(source, R.id.tv_responsible, "field 'tv_responsible'", TextView.class);
    target.tv_milestoneName = Utils.findRequiredViewAsType(source, R.id.tv_milestoneName, "field 'tv_milestoneName'", TextView.class);
    target.tv_milestoneEndTime = Utils.findRequiredViewAsType(source, R.id.tv_milestoneEndTime, "field 'tv_milestoneEndTime'", TextView.class);
    target.tv_details_description = Utils.findRequiredViewAsType(source, R.id.tv_details_description, "field 'tv_details_description'", TextView.class);
    target.tv_planBegin = Utils.findRequiredViewAsType(source, R.id.tv_planBegin, "field 'tv_planBegin'", TextView.class);
    target.tv_planEnd = Utils.findRequiredViewAsType(source, R.id.tv_planEnd, "field 'tv_planEnd'", TextView.class);
    target.tv_actualBegin = Utils.findRequiredViewAsType(source, R.id.tv_actualBegin, "field 'tv_actualBegin'", TextView.class);
    target.tv_actualEnd = Utils.findRequiredViewAsType(source, R.id.tv_actualEnd, "field 'tv_actualEnd'", TextView.class);
    target.tv_productCount = Utils.findRequiredViewAsType(source, R.id.tv_productCount, "field 'tv_productCount'", TextView.class);
    target.tv_userStoryCount = Utils.findRequiredViewAsType(source, R.id.tv_userStoryCount, "field 'tv_userStoryCount'", TextView.class);
    // The only RelativeLayout is the row that RoadMapReleaseActivity makes clickable to open the
    // user-story screen.
    target.relative_userStory = Utils.findRequiredViewAsType(source, R.id.relative_userStory, "field 'relative_userStory'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.tv_title = null;
    target.tv_state = null;
    target.tv_responsible = null;
    target.tv_milestoneName = null;
    target.tv_milestoneEndTime = null;
    target.tv_details_description = null;
    target.tv_planBegin = null;
    target.tv_planEnd = null;
    target.tv_actualBegin = null;
    target.tv_actualEnd = null;
    target.tv_productCount = null;
    target.tv_userStoryCount = null;
    target.relative_userStory = null;

    this.target = null;
  }
}
