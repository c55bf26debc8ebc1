/*
 * Binds ProjectInfoFragment's four layout views and wires clicks on the attention checkbox and the
 * form-handle row to toggleAttention and handleForm. The constructor looks up each view by id and
 * casts it. unbind undoes all of this, after which the binding cannot be used again.
 */
package com.veltedex.fragment.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ProjectInfoFragment_ViewBinding<T extends ProjectInfoFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the checkbox so unbind can remove the click listener set on it; the next field does the
   * same for the form-handle row.
   */
  private View view2131230828;

  private View view2131231097;

  @UiThread
  public ProjectInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ll_wrap_label = Utils.findRequiredViewAsType(source, R.id.ll_wrap_label, "field 'll_wrap_label'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.checkbox_attention, "field 'checkBoxAttention' and method 'toggleAttention'");
    target.checkBoxAttention = Utils.castView(view, R.id.checkbox_attention, "field 'checkBoxAttention'", CheckBox.class);
    view2131230828 = view;
    // DebouncingOnClickListener passes on only one of several taps made in quick succession, so
    // one burst of taps sends one toggle request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleAttention(p0);
      }
    });
    target.attention = Utils.findRequiredViewAsType(source, R.id.ll_toggle_attention, "field 'attention'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_form_handle, "field 'layoutHandle' and method 'handleForm'");
    target.layoutHandle = Utils.castView(view, R.id.ll_form_handle, "field 'layoutHandle'", LinearLayout.class);
    view2131231097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleForm(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_wrap_label = null;
    target.checkBoxAttention = null;
    target.attention = null;
    target.layoutHandle = null;

    // Listeners are removed so the views keep no reference back to the fragment.
    view2131230828.setOnClickListener(null);
    view2131230828 = null;
    view2131231097.setOnClickListener(null);
    view2131231097 = null;

    this.target = null;
  }
}
