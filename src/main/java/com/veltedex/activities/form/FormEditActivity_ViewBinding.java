/*
 * Connects FormEditActivity to its inflated layout. The constructor looks up the two wrappers and
 * the save button, stores them in the activity's fields, and routes clicks on the save and back
 * buttons to save and back through debouncing listeners. unbind reverses this by clearing the
 * fields and listeners, and a second call throws IllegalStateException.
 */
package com.veltedex.activities.form;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class FormEditActivity_ViewBinding<T extends FormEditActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewBtnFormSave;

  private View viewCommonLeft;

  @UiThread
  public FormEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, with the named field or method in the message.
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.ll_form_edit, "field 'llWrapper'", LinearLayout.class);
    target.llBtnWraper = Utils.findRequiredViewAsType(source, R.id.ll_form_btn_wrap, "field 'llBtnWraper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_form_save, "field 'btnSaveForm' and method 'save'");
    target.btnSaveForm = Utils.castView(view, R.id.btn_form_save, "field 'btnSaveForm'", Button.class);
    viewBtnFormSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_left, "method 'back'");
    viewCommonLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llWrapper = null;
    target.llBtnWraper = null;
    target.btnSaveForm = null;

    viewBtnFormSave.setOnClickListener(null);
    viewBtnFormSave = null;
    viewCommonLeft.setOnClickListener(null);
    viewCommonLeft = null;

    this.target = null;
  }
}
