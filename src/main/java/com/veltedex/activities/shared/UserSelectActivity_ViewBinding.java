/*
 * Connects six annotated fields of UserSelectActivity to their layout views by resource ID and
 * releases them on unbind. Every lookup is required, so a layout missing any of these IDs fails
 * when the constructor runs.
 */
package com.veltedex.activities.shared;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class UserSelectActivity_ViewBinding<T extends UserSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The search EditText is found under R.id.et_search, so its field name and ID differ. The
    // quoted name is used in the exception message if the view is absent.
    target.et_search_key = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search_key'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.linearEmpty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linearEmpty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    target.ll_serch = Utils.findRequiredViewAsType(source, R.id.ll_serch, "field 'll_serch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once. A second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field means that any later use of a view through the activity fails with a
    // NullPointerException.
    target.et_search_key = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.linearEmpty = null;
    target.linear_content = null;
    target.ll_serch = null;

    this.target = null;
  }
}
