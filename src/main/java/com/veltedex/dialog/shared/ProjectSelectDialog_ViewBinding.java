/*
 * Connects the dialog's view fields to the views of its inflated layout, and clears them again.
 * The constructor looks up each of ten views by ID inside source, checks its type and stores it in
 * the matching package-private field of target. unbind then nulls the same ten fields and drops
 * target. ButterKnife.bind(this, mContentView) in the dialog creates this object, so the lookups
 * finish before initListener touches any field.
 */
package com.veltedex.dialog.shared;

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
import com.veltedex.views.shared.DropDownMenu;

public class ProjectSelectDialog_ViewBinding<T extends ProjectSelectDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ProjectSelectDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails when the ID is missing from source or the view has another type; the
        // quoted field text is used in that failure message.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
        target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.common_title_tb, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.common_title_tv, "field 'title'", TextView.class);
        target.contextRight = Utils.findRequiredViewAsType(source, R.id.common_right_tv, "field 'contextRight'", TextView.class);
        target.contextLeft = Utils.findRequiredViewAsType(source, R.id.common_left, "field 'contextLeft'", ImageView.class);

        target.linearSort = Utils.findRequiredViewAsType(source, R.id.layout_filter, "field 'linearSort'", LinearLayout.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvState'", TextView.class);
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.searchEditText = null;
        target.cancel = null;
        target.image_clear = null;

        target.toolbar = null;
        target.title = null;
        target.contextRight = null;
        target.contextLeft = null;

        target.linearSort = null;
        target.tvState = null;
        target.mDropDownMenu = null;

        // Clearing target is what makes a repeated unbind fail above.
        this.target = null;
    }
}
