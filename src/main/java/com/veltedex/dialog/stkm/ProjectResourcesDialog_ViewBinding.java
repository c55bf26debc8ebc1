/*
 * Connects ProjectResourcesDialog to its inflated layout. The constructor assigns each annotated
 * field from the view with the matching id and wires the two date rows to clickBeginTime and
 * clickEndTime through debouncing listeners; unbind reverses all of it.
 */
package com.veltedex.dialog.stkm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ProjectResourcesDialog_ViewBinding<T extends ProjectResourcesDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners from the date rows.
   */
  private View relativeBeginView;

  private View relativeEndView;

  @UiThread
  public ProjectResourcesDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The Required lookups turn a missing id or a wrong view type into an error at bind time
    // instead of leaving the field null.
    target.textProjectName = Utils.findRequiredViewAsType(source, R.id.textProjectName, "field 'textProjectName'", TextView.class);
    target.textBegin = Utils.findRequiredViewAsType(source, R.id.textBegin, "field 'textBegin'", TextView.class);
    target.textEnd = Utils.findRequiredViewAsType(source, R.id.textEnd, "field 'textEnd'", TextView.class);
    target.editRemarks = Utils.findRequiredViewAsType(source, R.id.editRemarks, "field 'editRemarks'", EditText.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'backImageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'title'", TextView.class);
    target.over = Utils.findRequiredViewAsType(source, R.id.common_right_tv, "field 'over'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relativeBegin, "method 'clickBeginTime'");
    relativeBeginView = view;
    // Clicks pass through DebouncingOnClickListener, which suppresses rapid repeat taps before
    // forwarding to the dialog's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBeginTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relativeEnd, "method 'clickEndTime'");
    relativeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEndTime(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textProjectName = null;
    target.textBegin = null;
    target.textEnd = null;
    target.editRemarks = null;
    target.backImageView = null;
    target.title = null;
    target.over = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // released dialog.
    relativeBeginView.setOnClickListener(null);
    relativeBeginView = null;
    relativeEndView.setOnClickListener(null);
    relativeEndView = null;

    this.target = null;
  }
}
