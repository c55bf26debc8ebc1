/*
 * Shows one supplier approval form, identified by the supplierID extra, with its fields,
 * attachments, activity history and a comment list. It also lets the user post comments and toggle
 * following the form. onCreate binds the views, builds the comment adapter, registers an observer
 * that keeps the comment-count label and the empty message in step, and then loads the detail. The
 * loaded detail is kept in supplierApprovalDetail. Sending a comment and toggling attention both
 * need its category and return early while it is still null.
 */
package com.veltedex.activities.more.etsrm;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.home.Message;
import com.veltedex.model.more.etsrm.SupplierApprovalDetail;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.home.SchemaActivityView;
import com.veltedex.views.shared.VelteDexListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupplierApprovalDetailActivity extends BaseActivity {

    @BindView(R.id.ll_wrap_label)
    protected LinearLayout ll_wrap_label;

    /**
     * Null until initData succeeds. sendComment and toggleAttention check it before reading
     * data.category.
     */
    private SupplierApprovalDetail supplierApprovalDetail;


    @BindView(R.id.checkbox_attention)
    CheckBox checkBoxAttention;
    @BindView(R.id.ll_comments)
    VelteDexListView commentsListView;
    protected CommentAdapter commentAdapter;
    /**
     * Shared with commentAdapter when the adapter is built. sendComment later replaces this
     * reference and passes the new list to the adapter with setData.
     */
    private List<DynamicDataBean> commentList = new ArrayList<>();
    @BindView(R.id.tv_all_comments)
    TextView allComments;
    @BindView(R.id.tv_no_people_comment)
    TextView noCommentMessage;
    /**
     * Taken from the intent. It is sent as formID when loading and as objectId for comments and
     * attention.
     */
    public String supplierID;

    /**
     * Posts content as a topic message on this form, using object type 30 and the form's category
     * as subtype. The dialog is cancelled only on success, so otherwise the typed text stays in
     * the open dialog.
     */
    protected void sendComment(final Dialog dialog, String content) {
        if (supplierApprovalDetail == null) {
            return;
        }
        Map<String, Object> map = Constant.queryMap(mUser, "sendMessage");
        map.put("content", content);
        map.put("msgType", "" + Message.TOPIC);
        map.put("objectId", supplierID);
        map.put("objectType", "30");
        map.put("objectSubType", supplierApprovalDetail.data.category);
        GlobalAPIDynamic.sendMessage(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onError(int code, CallModel<List<DynamicDataBean>> model) {
                setSuccess();
            }

            @Override
            public void onException(int code, Throwable t) {
            }

            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> model) {
                // Adding the old comments after the returned items keeps the newest first. For
                // example, one returned item plus three existing comments gives four, with the new
                // one at the top. The adapter has to be handed this list because commentList no
                // longer points at the one it was built with.
                model.data.addAll(commentList);
                commentList = model.data;
                commentAdapter.setData(commentList);
                commentAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
    }

    /**
     * Opens an input dialog that uses the write-comment string as both title and hint. The entered
     * text and the dialog go to sendComment, which closes the dialog itself.
     */
    @OnClick(R.id.ll_comment_icon)
    void clickDiscuss(View v) {
        // 写评论
        String title = context.getString(R.string.write_comments);
        String hint = context.getString(R.string.write_comments);
        String btn = context.getString(R.string.send);

        AlertInputDialog.OnInputFinished listener = new AlertInputDialog.OnInputFinished() {

            @Override
            public void onFinished(Dialog dialog, String inputStr) {
                sendComment(dialog, inputStr);
            }
        };

        AlertInputDialog.showInputDialog(context, listener, title, hint, btn, true);
    }

    /**
     * Requests the form with schema ID 107 and the supplier ID as form ID, then fills the screen
     * from the response.
     */
    public void initData() {
        Map<String, Object> map = Constant.queryMap(mUser, "simpleFormOpen");
        map.put("schemaID", "107");
        map.put("formID", "" + supplierID);
        GlobalAPISupplier.getSupplierApprovalDetails(map, new HttpCallback<SupplierApprovalDetail>() {
            @Override
            public void onError(int code, SupplierApprovalDetail supplierApprovalDetail) {

            }

            @Override
            public void onSuccess(SupplierApprovalDetail supplierApprovalDetail) {
                // Stored first, so the comment and attention actions work as soon as the screen is
                // filled.
                SupplierApprovalDetailActivity.this.supplierApprovalDetail = supplierApprovalDetail;
                SupplierApprovalDetailActivity.this.setTitle(supplierApprovalDetail.data.title);


                showAttention(checkBoxAttention, supplierApprovalDetail.data.isAttention);

                // Views are appended to ll_wrap_label in order: form fields, then attachments,
                // then the activity history when it has entries.
                ll_wrap_label.addView(FormUtils.getViewFormUI(context, supplierApprovalDetail.data.actionPropertyList));


                AttachmentView attachmentView = new AttachmentView(context, supplierApprovalDetail.data.attachments);
                ll_wrap_label.addView(attachmentView);


                if (null != supplierApprovalDetail.data.activities && supplierApprovalDetail.data.activities.size() > 0) {
                    SchemaActivityView schemaActivityView = new SchemaActivityView(context, supplierApprovalDetail.data.activities, false, false, false);
                    ll_wrap_label.addView(schemaActivityView);
                }


                // Cleared and refilled in place because the adapter holds this same list.
                // notifyDataSetChanged then fires the observer from initListener, which sets the
                // count label.
                commentList.clear();
                commentList.addAll(supplierApprovalDetail.data.trends);

                commentAdapter.notifyDataSetChanged();
                //show nocommentMesssage
                if (commentList.size() == 0 || commentList == null) noCommentMessage.setVisibility(View.VISIBLE);


                // Recolors the label's existing background rather than replacing it, which keeps
                // its shape; this cast requires that background to be a GradientDrawable.
                GradientDrawable gradientDrawable = (GradientDrawable) allComments.getBackground();
                gradientDrawable.setColor(ContextCompat.getColor(context, R.color.colorSRM));

            }

            @Override
            public void onException(int code, Throwable t) {
                // Only an exception shows the network-error state; an error response leaves the
                // screen unchanged.
                setNetworkError();
            }
        });
    }

    /**
     * Must run after initView has created commentAdapter. With 5 comments the label reads the
     * all-dynamic text followed by " (5)" and the empty message is hidden. With 0 comments the
     * label shows the plain text and the message appears.
     */
    public void initListener() {
        //评论列表的响应事件
        /**
         * update the number of all comments when the comments were changed
         */
        commentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int size = commentAdapter.getCount();
                String allComment = context.getString(R.string.all_dynamic);
                if (size > 0) {
                    allComments.setText(allComment + " (" + size + ")");
                    noCommentMessage.setVisibility(View.GONE);
                } else {
                    allComments.setText(allComment);
                    noCommentMessage.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    public void initView() {

        supplierID = getIntent().getStringExtra("supplierID");
        quickBackImage.setVisibility(View.VISIBLE);
        commentAdapter = new CommentAdapter((BaseActivity) context, commentList, null);
        commentsListView.setAdapter(commentAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_supplier_approval_detail);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    /**
     * Repeats the full detail request, for example after initData has shown the network-error
     * state.
     */
    @Override
    public void reload() {
        initData();
    }

    /**
     * Tapping before the detail has loaded only restores the checkbox; otherwise the
     * checkbox is set from the server's answer.
     */
    @OnClick(R.id.checkbox_attention)
    public void toggleAttention(View view) {
        if (supplierApprovalDetail == null) {
            // By the time this runs, the click has already flipped the CheckBox, so flipping it
            // again undoes the tap.
            checkBoxAttention.setChecked(!checkBoxAttention.isChecked());
            return;
        }
        // Identifies the form the same way sendComment does: supplierID, type 30 and the form's
        // category.
        Map<String, Object> map = Constant.queryMap(mUser, "toggleAttention");
        map.put("objectId", supplierID);
        map.put("objectType", String.valueOf(30));
        map.put("objectSubType", supplierApprovalDetail.data.category);

        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onError(int code, CallModel callModel) {

            }

            @Override
            public void onSuccess(CallModel callModel) {
                showAttention(checkBoxAttention, callModel.isAttention);
            }

            @Override
            public void onException(int code, Throwable t) {

            }
        });
    }


    /**
     * Subscribed to the event bus but ignores every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
