package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;

import com.veltedex.R;

/**
 * Progress spinner dialog shown by BaseActivity while a request runs; the theme decides its
 * window look.
 */
public class AppProgressDialog extends Dialog {

    public AppProgressDialog(Context context, int theme) {
        super(context, theme);
        // The layout is set in the constructor, so the dialog can be shown as soon as it is
        // created.
        setContentView(R.layout.dialog_app_progress);
    }
}
