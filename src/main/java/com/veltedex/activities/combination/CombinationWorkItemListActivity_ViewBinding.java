/*
 * Sets the six search-bar and drop-down fields of CombinationWorkItemListActivity from views under
 * a given root, and clears them on unbind. refreshLayout and recyclerView are left to the
 * activity, which finds them itself.
 */
package com.veltedex.activities.combination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class CombinationWorkItemListActivity_ViewBinding<T extends CombinationWorkItemListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CombinationWorkItemListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or its view is not of the named type, so
    // the layout must contain all six.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.linearSort = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'linearSort'", LinearLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.linearSort = null;
    target.tvSort = null;
    // Nulling the fields drops the activity's references to its views.
    target.mDropDownMenu = null;

    this.target = null;
  }
}
