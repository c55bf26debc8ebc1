/*
 * Shows a full-screen single-field text editor over a BaseActivity and hands the typed text back,
 * either by writing it into a caller's TextView or by calling an OnInputFinished callback. The
 * four public overloads only pick defaults and forward to one of two private builders. The
 * builders differ in whether the prefill is a Spanned or a String, and in their parameter order.
 * Each builder inflates the layout, tints the toolbar and status bar with the activity's base
 * color, wires the back icon, the back key and the confirm label, then shows the dialog. The
 * static InputMethodManager is reassigned on every call and is read by the listeners when they
 * fire.
 */
package com.veltedex.dialog.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;

public class AlertInputDialog {

    /**
     * Fetched from the context on every showInputDialog call and held statically so the anonymous
     * listeners can reach it; listeners of an older dialog therefore use the manager from the
     * latest call.
     */
    private static InputMethodManager imm;

    /**
     * Builds and shows the editor prefilled with styled content; here content comes before title,
     * unlike the String builder. context must be a BaseActivity for the base color and an Activity
     * for the empty-input toast. When isNull is true, confirming with blank trimmed input shows a
     * toast instead of delivering the text. Returns the dialog already showing.
     */
    private static <T extends TextView> Dialog showInputDialog(final Context context, final T tv, final OnInputFinished finished,
                                                              final Spanned content, String title, String hint, String rightTitle, final boolean isNull) {
        final Dialog dialog = new Dialog(context, R.style.dialog_no_title);
        final View dialogView = View.inflate(context, R.layout.dialog_input, null);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.colorWhite));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Toolbar common_title_tb = (Toolbar) dialogView.findViewById(R.id.common_title_tb);
        // This cast throws ClassCastException unless context is a BaseActivity; the toolbar and
        // the status bar both take its base color.
        common_title_tb.setBackgroundResource(((BaseActivity) context).getBaseColor());
        BaseActivity.setWindowStatusBarColor(dialog, ((BaseActivity) context).getBaseColor());
        ImageView common_left = (ImageView) dialogView.findViewById(R.id.common_left);
        TextView common_title_tv = (TextView) dialogView.findViewById(R.id.common_title_tv);
        TextView common_right_tv = (TextView) dialogView.findViewById(R.id.common_right_tv);
        final EditText input = (EditText) dialogView.findViewById(R.id.et_dialog_input);

        common_title_tv.setText(title);
        // The confirm label is always visible; rightTitle replaces the layout's text only when
        // non-blank, and a blank hint likewise keeps the layout's own hint.
        common_right_tv.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(rightTitle))
            common_right_tv.setText(rightTitle);
        input.setText(content);
        if (StringUtils.isNotBlank(hint))
            input.setHint(hint);
        // Puts the cursor after the prefilled text so typing appends: a 5-character content gives
        // selection index 5.
        input.setSelection(input.getText().length());

        // The back icon hides the keyboard and asks for confirmation. The positive button closes
        // the editor without updating tv or calling finished. The negative listener is empty
        // because AppAlertDialog closes itself after either button's listener.
        common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                new AppAlertDialog(context).builder()
                        .setTitle(context.getResources().getString(R.string.hint))
                        .setMessage(context.getResources().getText(R.string.app_don_save).toString())
                        .setPositiveButton(context.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(context.getResources()
                                .getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        // Once the window is shown, the field is found through the decor view and focused. The
        // forced keyboard request is posted 200 ms later on the content view, so it runs after
        // this show callback has returned.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                final Dialog ad = (Dialog) di;
                EditText et_content = (EditText) ad.getWindow().getDecorView().findViewById(R.id.et_dialog_input);
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();
                dialogView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Reacts only to key release, so one back press opens one confirmation. Returning
                // true consumes the key, so back never cancels the editor directly; it closes only
                // through the positive button.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    new AppAlertDialog(context).builder()
                            .setTitle(context.getResources().getString(R.string.hint))
                            .setMessage(context.getResources().getText(R.string.app_don_save).toString())
                            .setPositiveButton(context.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(context.getResources()
                                    .getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    return true;
                } else {
                    return false;
                }
            }
        });
        dialog.show();
        common_right_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: with isNull true, input of three spaces trims to empty, so the toast
                // branch runs and nothing is delivered. With isNull false, the same input reaches
                // tv untrimmed and reaches finished as an empty string.
                if (isNull && !StringUtils.isNotBlank(input.getText().toString().trim())) {
                    ToastShow.getInput((Activity) context,
                            context.getString(R.string.can_empty).toString(), input, imm);
                } else {
                    // With a target view the editor closes itself; with only a callback it stays
                    // open, and the callback receives the dialog to dismiss when ready. tv gets
                    // the raw String while finished gets it trimmed; if both are given, both run.
                    if (tv != null) {
                        tv.setText(input.getText().toString());
                        imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                    if (finished != null) {
                        finished.onFinished(dialog, input.getText().toString().trim());
                        imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                    }
                }
            }
        });
        return dialog;
    }


    /**
     * Same flow as the Spanned builder, but with a plain String prefill and title before content.
     * The String public overloads and the callback overload reach it; the callback overload passes
     * null for tv and for content, so only finished receives the result.
     */
    private static <T extends TextView> Dialog showInputDialog(final Context context,
                                                              final T tv, final OnInputFinished finished, String title, String content, String hint, String rightTitle, final boolean isNull) {
        final Dialog dialog = new Dialog(context, R.style.dialog_no_title);
        final View dialogView = View.inflate(context, R.layout.dialog_input, null);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.colorWhite));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Toolbar common_title_tb = (Toolbar) dialogView.findViewById(R.id.common_title_tb);
        common_title_tb.setBackgroundResource(((BaseActivity) context).getBaseColor());
        BaseActivity.setWindowStatusBarColor(dialog, ((BaseActivity) context).getBaseColor());
        ImageView common_left = (ImageView) dialogView.findViewById(R.id.common_left);
        TextView common_title_tv = (TextView) dialogView.findViewById(R.id.common_title_tv);
        TextView common_right_tv = (TextView) dialogView.findViewById(R.id.common_right_tv);
        final EditText input = (EditText) dialogView.findViewById(R.id.et_dialog_input);

        common_title_tv.setText(title);
        common_right_tv.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(rightTitle))
            common_right_tv.setText(rightTitle);
        input.setText(content);
        if (StringUtils.isNotBlank(hint))
            input.setHint(hint);
        input.setSelection(input.getText().length());

        common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                new AppAlertDialog(context).builder()
                        .setTitle(context.getResources().getString(R.string.hint))
                        .setMessage(context.getResources().getText(R.string.app_don_save).toString())
                        .setPositiveButton(context.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(context.getResources()
                                .getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                final Dialog ad = (Dialog) di;
                EditText et_content = (EditText) ad.getWindow().getDecorView().findViewById(R.id.et_dialog_input);
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                et_content.requestFocus();
                dialogView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED);
                    }
                }, 200);
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    new AppAlertDialog(context).builder()
                            .setTitle(context.getResources().getString(R.string.hint))
                            .setMessage(context.getResources().getText(R.string.app_don_save).toString())
                            .setPositiveButton(context.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton(context.getResources()
                                    .getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    return true;
                } else {
                    return false;
                }
            }
        });

        dialog.show();
        common_right_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNull && !StringUtils.isNotBlank(input.getText().toString().trim())) {
                    ToastShow.getInput((Activity) context,
                            context.getString(R.string.can_empty).toString(), input, imm);
                } else {
                    if (tv != null) {
                        // Unlike the Spanned builder, this hands the field's Editable itself to tv
                        // instead of its String form.
                        tv.setText(input.getText());
                        imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                    if (finished != null) {
                        // The dialog is not dismissed on this path; the receiver of onFinished
                        // decides when to close it.
                        finished.onFinished(dialog, input.getText().toString().trim());
                        imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                    }
                }
            }
        });
        return dialog;
    }

    /**
     * Spanned prefill with no hint, no callback and the layout's default confirm label; the result
     * goes only into txt.
     */
    public static <T extends TextView> Dialog showInputDialog(Context context,
                                                              T txt, String title, Spanned content, boolean isNull) {
        return showInputDialog(context, txt, null, content, title, null, null, isNull);
    }

    /**
     * Defaults isNull to false, so blank input is written into txt.
     */
    public static <T extends TextView> Dialog showInputDialog(Context context,
                                                              T txt, String title, String content) {
        return showInputDialog(context, txt, title, content, false);
    }

    /**
     * String prefill written back into txt, with no callback, no hint and the default confirm
     * label.
     */
    public static <T extends TextView> Dialog showInputDialog(Context context,
                                                              T txt, String title, String content, boolean isNull) {
        return showInputDialog(context, txt, null, title, content, null, null, isNull);
    }

    /**
     * Callback form with no target view and no prefill. rightTitle relabels the confirm button,
     * and finished must dismiss the dialog itself, because only the tv branch closes it.
     */
    public static <T extends TextView> Dialog showInputDialog(Context context,
                                                              OnInputFinished finished, String title, String hint,
                                                              String rightTitle, boolean isNull) {
        return showInputDialog(context, null, finished, title, null, hint, rightTitle, isNull);
    }

    /**
     * Receives the still-open editor and the trimmed text once confirm passes the isNull check.
     */
    public interface OnInputFinished {
        void onFinished(Dialog dialog, String input);
    }
}
