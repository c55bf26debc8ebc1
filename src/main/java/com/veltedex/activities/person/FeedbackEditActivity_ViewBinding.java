/*
 * Connects the common_left view to FeedbackEditActivity.back through a debouncing click listener,
 * on top of the FormEditActivity bindings; unbind runs the parent's unbind first, then detaches
 * that listener and drops the view reference.
 */
package com.veltedex.activities.person;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity_ViewBinding;

public class FeedbackEditActivity_ViewBinding<T extends FeedbackEditActivity> extends FormEditActivity_ViewBinding<T> {
  private View commonLeftView;

  @UiThread
  public FeedbackEditActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // findRequiredView fails if the layout has no common_left view.
    commonLeftView = Utils.findRequiredView(source, R.id.common_left, "method 'back'");
    commonLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    super.unbind();
    commonLeftView.setOnClickListener(null);
    commonLeftView = null;
  }
}
