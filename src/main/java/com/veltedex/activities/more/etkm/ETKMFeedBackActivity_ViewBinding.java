/*
 * Fills the six view fields of an ETKMFeedBackActivity from a source view, and clears them again
 * in unbind. findRequiredViewAsType looks each view up by id and casts it to the given class; the
 * quoted string names the field in its error message.
 */
package com.veltedex.activities.more.etkm;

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

public class ETKMFeedBackActivity_ViewBinding<T extends ETKMFeedBackActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ETKMFeedBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.linearSort = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'linearSort'", LinearLayout.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.searchEditText = null;
    target.linearSort = null;
    target.image_clear = null;
    target.tvSort = null;
    target.mDropDownMenu = null;

    this.target = null;
  }
}
