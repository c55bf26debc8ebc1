/*
 * Connects SupplierSearchActivity's view fields to its layout. The constructor looks up each view
 * by id under the given root and stores it, typed, on the target, and unbind sets those fields
 * back to null. The constructor must run once the layout is in place, and unbind may succeed only
 * once per binding.
 */
package com.veltedex.activities.more.etsrm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class SupplierSearchActivity_ViewBinding<T extends SupplierSearchActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public SupplierSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so a mismatch between layout and fields shows up at bind time.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.imageClear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'imageClear'", ImageView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'radioGroup'", RadioGroup.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.rb_1, "field 'radioButton1'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.rb_2, "field 'radioButton2'", RadioButton.class);
    target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.rb_3, "field 'radioButton3'", RadioButton.class);
    target.radioButton4 = Utils.findRequiredViewAsType(source, R.id.rb_4, "field 'radioButton4'", RadioButton.class);
    target.radioButton5 = Utils.findRequiredViewAsType(source, R.id.rb_5, "field 'radioButton5'", RadioButton.class);
    target.imageClearHistory = Utils.findRequiredViewAsType(source, R.id.image_clear_history, "field 'imageClearHistory'", ImageView.class);
    target.recyclerHistory = Utils.findRequiredViewAsType(source, R.id.recyclerHistory, "field 'recyclerHistory'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    // The view with id linear_search is stored in the field named constraintLayout; the lookup
    // type and the field type are both LinearLayout.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'constraintLayout'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the activity holds no view references, and code that reads these fields gets
    // null.
    target.imageBack = null;
    target.searchEditText = null;
    target.imageClear = null;
    target.btnCancel = null;
    target.radioGroup = null;
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
    target.radioButton4 = null;
    target.radioButton5 = null;
    target.imageClearHistory = null;
    target.recyclerHistory = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.constraintLayout = null;
    target.linear_content = null;
    target.linear_empty = null;

    // Clearing target here is what makes a later unbind call throw.
    this.target = null;
  }
}
