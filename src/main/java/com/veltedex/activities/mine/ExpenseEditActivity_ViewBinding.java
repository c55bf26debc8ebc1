/*
 * Connects the save button and the toolbar back view to the edit screen's save and back methods,
 * on top of the inherited bindings. The constructor looks up both views as required and keeps
 * them. unbind first lets the parent unbind, then detaches both listeners and drops the
 * references.
 */
package com.veltedex.activities.mine;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity_ViewBinding;

public class ExpenseEditActivity_ViewBinding<T extends ExpenseEditActivity> extends FormEditActivity_ViewBinding<T> {
  private View saveView, backView;

  @UiThread
  public ExpenseEditActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_form_save, "method 'save'");
    saveView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_left, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
