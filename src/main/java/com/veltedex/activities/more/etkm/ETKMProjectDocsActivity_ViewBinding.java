/*
 * Binds five views of ETKMProjectDocsActivity into its fields by resource id and sets them back to
 * null on unbind. The binder keeps the activity reference between these two steps.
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

/**
 * Provide views to Bindings
 */
public class ETKMProjectDocsActivity_ViewBinding<T extends ETKMProjectDocsActivity> implements Unbinder {

    protected T target;

    /**
     * findRequiredViewAsType throws if a view id is missing from the layout or has a different
     * type. Every field is therefore non-null once this constructor returns.
     */
    @UiThread
    public ETKMProjectDocsActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
        target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.textPath = Utils.findRequiredViewAsType(source, R.id.text_department_path, "field 'textPath'", TextView.class);
        target.linear_empty = Utils.findRequiredViewAsType(source, R.id.linear_empty, "field 'linear_empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is cleared at the end, a second unbind call fails here instead of
        // clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchEditText = null;
        target.image_clear = null;
        target.mListView = null;
        target.textPath = null;
        target.linear_empty = null;

        // Dropping the reference lets the activity be collected even if this binder outlives it.
        this.target = null;
    }
}
