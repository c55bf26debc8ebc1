/*
 * Fills and clears the view fields of KMLibrarySelectDialog from its inflated layout, one lookup
 * per id. The constructor assigns each field directly, which works because those fields are
 * package-private and this class is in the same package. unbind reverses this by nulling every
 * field and then its own target.
 */
package com.veltedex.dialog.stkm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class KMLibrarySelectDialog_ViewBinding<T extends KMLibrarySelectDialog> implements Unbinder {
  protected T target;

  @UiThread
  public KMLibrarySelectDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the stated type.
    // The dialog's layout must therefore contain all nine ids.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_title_tb, "field 'toolbar'", Toolbar.class);
    target.backImageView = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'backImageView'", ImageView.class);
    target.over = Utils.findRequiredViewAsType(source, R.id.common_right_tv, "field 'over'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'title'", TextView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SwipeMenuRecyclerView.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    target.linear_content = Utils.findRequiredViewAsType(source, R.id.linear_content, "field 'linear_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.backImageView = null;
    target.over = null;
    target.title = null;
    target.searchEditText = null;
    target.cancel = null;
    target.recyclerView = null;
    target.linear_empty = null;
    target.linear_content = null;

    this.target = null;
  }
}
