/*
 * Connects DynamicListActivity's four view fields to the views with matching ids under source, and
 * clears them again on unbind. Each lookup is a required one, so a missing view or a view of the
 * wrong type fails when the binding is built.
 */
package com.veltedex.activities.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DynamicListActivity_ViewBinding<T extends DynamicListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is allowed only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a repeated unbind is caught at the check
    // above.
    this.target = null;

    target.refreshLayout = null;
    target.mListView = null;
    target.linear_empty = null;
    target.linear_content = null;
  }
}
