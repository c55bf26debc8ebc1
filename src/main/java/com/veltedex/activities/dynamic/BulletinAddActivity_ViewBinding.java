/*
 * Connects a BulletinAddActivity's view fields to one inflated view tree. The constructor fills
 * each field from the source view by id and checks its type, and unbind sets the fields back to
 * null and forgets the activity. The two calls must come in that order. Unbind may run only once
 * per binding, because a second call finds no target and throws.
 */
package com.veltedex.activities.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltedex.R;
import com.veltedex.views.home.SmiliesEditText;

/**
 * Binding for BulletinAddActivity: assigns the eight bound views of the bulletin form from the
 * inflated layout and clears them again on unbind.
 */
public class BulletinAddActivity_ViewBinding<T extends BulletinAddActivity> implements Unbinder {
    /**
     * Set only between construction and unbind; null marks a binding that was already cleared.
     */
    protected T target;

    @UiThread
    public BulletinAddActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws an exception naming the field when the id is missing
        // from source or the view has another class. So a layout that drops or retypes one of
        // these views fails here, when the view is bound.
        target.et_add_title = Utils.findRequiredViewAsType(source, R.id.et_add_title, "field 'et_add_title'", EditText.class);
        // The layout must declare the SmiliesEditText class for this id, since a plain EditText
        // would fail the type check.
        target.et_add_content = Utils.findRequiredViewAsType(source, R.id.et_add_content, "field 'et_add_content'", SmiliesEditText.class);
        target.tv_new_bulletin_show = Utils.findRequiredViewAsType(source, R.id.tv_new_bulletin_show, "field 'tv_new_bulletin_show'", TextView.class);
        target.cb_notice_time = Utils.findRequiredViewAsType(source, R.id.cb_notice_time, "field 'cb_notice_time'", CheckBox.class);
        target.notice_upload_pictures = Utils.findRequiredViewAsType(source, R.id.notice_upload_pictures, "field 'notice_upload_pictures'", LinearLayout.class);
        target.rl_notice_date = Utils.findRequiredViewAsType(source, R.id.rl_notice_date, "field 'rl_notice_date'", RelativeLayout.class);
        target.notice_closing_date = Utils.findRequiredViewAsType(source, R.id.notice_closing_date, "field 'notice_closing_date'", TextView.class);
        target.rl_newnotice_choice1 = Utils.findRequiredViewAsType(source, R.id.rl_newnotice_choice1, "field 'rl_newnotice_choice1'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, or an unbind after the target was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field lets the views be collected while the activity object itself may
        // live on.
        target.et_add_title = null;
        target.et_add_content = null;
        target.tv_new_bulletin_show = null;
        target.cb_notice_time = null;
        target.notice_upload_pictures = null;
        target.rl_notice_date = null;
        target.notice_closing_date = null;
        target.rl_newnotice_choice1 = null;

        this.target = null;
    }
}
