/*
 * Binds the activity's five view fields to views found under a layout root, and clears them again.
 * The constructor looks each one up by id with a required lookup, so a missing or wrongly typed
 * view fails at bind time with the field named in the error. unbind nulls every field and then the
 * target, so a second call throws IllegalStateException.
 */
package com.veltedex.activities.more.etkm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;

public class ETKMKnowledgeActivity_ViewBinding<T extends ETKMKnowledgeActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ETKMKnowledgeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
    target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.textPath = Utils.findRequiredViewAsType(source, R.id.text_department_path, "field 'textPath'", TextView.class);
    target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEditText = null;
    target.image_clear = null;
    target.mListView = null;
    target.textPath = null;
    target.linear_empty = null;

    this.target = null;
  }
}
