/*
 * Opens a full-screen editor for replying to a comment on a DynamicDataBean and sends the reply
 * through GlobalAPIDynamic.answerComment. The instance method stores the data bean and the dialog
 * in static fields, and the static answerComment reads them, so showInputDialog must run before
 * answerComment. A newer dialog replaces the stored state of an older one. On success the reply is
 * posted over EventBus and the stored dialog is dismissed; on error or exception nothing happens
 * and the editor stays open.
 */
package com.veltedex.dialog.shared;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentDialog {
    private static InputMethodManager imm;
    public Context mContext;
    /**
     * Set by showInputDialog and dismissed by answerComment's success callback.
     */
    public static Dialog mDialog;
    /**
     * Supplies the reply's toUserId; holds the bean from the latest showInputDialog call.
     */
    public static DynamicDataBean mDataBean;

    public CommentDialog(Context context) {
        mContext = context;
    }

    public static <T extends TextView> void showInputDialog(Context context, String title, String hint) {
        showInputDialog(context, title, hint);
    }

    /**
     * Unlike AlertInputDialog, the back icon closes the editor at once without confirmation and
     * the confirm label is fixed. The dialog stays open after confirm until the request succeeds.
     * mContext must be an Activity for the toast and a BaseActivity for answerComment.
     */
    public void showInputDialog(String title, String hint, DynamicDataBean dataBean, String trendId) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_no_title);
        final View dialogView = View.inflate(mContext, R.layout.dialog_input, null);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mDataBean = dataBean;
        this.mDialog = dialog;
        ImageView common_left = (ImageView) dialogView.findViewById(R.id.common_left);
        common_left.setVisibility(View.VISIBLE);
        TextView common_title_tv = (TextView) dialogView.findViewById(R.id.common_title_tv);
        TextView common_right_tv = (TextView) dialogView.findViewById(R.id.common_right_tv);
        common_right_tv.setVisibility(View.VISIBLE);
        common_right_tv.setText(R.string.accomplish);
        final EditText input = (EditText) dialogView.findViewById(R.id.et_dialog_input);
        input.setHint(hint);
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.white));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        common_title_tv.setText(title);
        input.setSelection(input.getText().length());
        common_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                dialog.dismiss();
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
                // Forces the keyboard open 100 ms after focusing the field, posted on the content
                // view.
                dialogView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imm.showSoftInput(et_content, InputMethodManager.SHOW_FORCED); //强制显示键盘
                    }
                }, 100);
            }
        });
        dialog.show();
        common_right_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Whitespace-only input trims to empty and is refused with a toast. Otherwise the
                // trimmed text is sent and the keyboard is hidden while the request runs.
                String inputContent = input.getText().toString().trim();
                if (inputContent.equals("")) {
                    ToastShow.getInput((Activity) mContext,
                            mContext.getString(R.string.can_empty).toString(), input, imm);
                } else {
                    answerComment(mContext, inputContent, trendId);
                    imm.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
                }
            }
        });


    }

    /**
     * Builds the request map from the activity's user and the "answerComment" tag, then adds the
     * content, the trendId and the stored bean's sender as toUserId.
     */
    public static void answerComment(Context mContex1, String inputContent, String trendId) {
        Map map = Constant.queryMap(((BaseActivity) mContex1).getmUser(), "answerComment");
        map.put("content", inputContent);
        map.put("trendId", trendId);
        map.put("toUserId", mDataBean.getFromUserId());
        GlobalAPIDynamic.answerComment(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> callModel) {
                // Copies the returned data, posts an event with code 40 carrying the item at index
                // 0, then a bare event with code 1002, and finally closes the stored editor.
                List<DynamicDataBean> list = new ArrayList<>();
                list.addAll(callModel.data);
                EventBus.getDefault().post(new Event(40, list.get(0)));
                EventBus.getDefault().post(new Event(1002));
                mDialog.dismiss();
            }

            // Failures are ignored, leaving the editor open with the typed text so it can be
            // confirmed again.
            @Override
            public void onError(int error, CallModel<List<DynamicDataBean>> callModel) {
            }

            @Override
            public void onException(int error, Throwable ex) {

            }
        });
    }


}
