/*
 * Copies each view that SearchListActivity marks with @BindView from the source view into the
 * matching field when constructed, and sets those fields back to null in unbind. The lookups are
 * required, so a missing id or a view of the wrong type fails during construction with a message
 * naming the field.
 */
package com.veltedex.activities.mine;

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

public class SearchListActivity_ViewBinding<T extends SearchListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.linearSort = Utils.findRequiredViewAsType(source, R.id.linear_sort, "field 'linearSort'", LinearLayout.class);
    target.linearState = Utils.findRequiredViewAsType(source, R.id.linear_state, "field 'linearState'", LinearLayout.class);
    target.linearFilter = Utils.findRequiredViewAsType(source, R.id.linear_filter, "field 'linearFilter'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'tvState'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also records whether binding is still active; once cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.searchEditText = null;
    target.image_clear = null;
    target.linearSort = null;
    target.linearState = null;
    target.linearFilter = null;
    target.tvState = null;
    target.tvSort = null;
    target.mDropDownMenu = null;

    // Dropping the reference releases the activity and makes any later unbind call fail.
    this.target = null;
  }
}
