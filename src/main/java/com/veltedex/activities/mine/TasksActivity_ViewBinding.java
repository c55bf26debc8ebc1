/*
 * Binds TasksActivity's six annotated view fields by id from a source view and clears them on
 * unbind. The constructor assigns each field once. unbind sets all six back to null and then drops
 * the target, so a second unbind throws.
 */
package com.veltedex.activities.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.shared.DropDownMenu;

public class TasksActivity_ViewBinding<T extends TasksActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TasksActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another class; the
        // quoted field name labels that error.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'cancel'", Button.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEditText'", EditText.class);
        target.image_clear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'image_clear'", ImageView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'tvState'", TextView.class);
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.text_filter, "field 'tvSort'", TextView.class);
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.cancel = null;
        target.searchEditText = null;
        target.image_clear = null;
        target.tvState = null;
        target.tvSort = null;
        target.mDropDownMenu = null;

        this.target = null;
    }
}
