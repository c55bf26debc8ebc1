/*
 * Shows one feedback record on the form detail screen it extends. initData hides the comment and
 * dynamic-data areas, then requests the record by its schema (form.category) and id. On success it
 * appends the form fields, attachments, activity list and approval log to the label container, in
 * that order. handleForm opens an action sheet for the feedback edit action.
 */
package com.veltedex.activities.person;

import android.view.View;

import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.form.FormResult;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.home.SchemaActivityView;

import java.util.Map;

public class FeedbackDetailActivity extends FormDetailActivity {

    @Override
    public void handleForm() {
        showActionSheet("com.veltedex.activity.FeedbackEdit");
    }

    @Override
    public void initData() {
        // Bottom padding on the container keeps space below the last view added, using the
        // linear_padding_bottom dimension.
        ll_wrap_label.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.linear_padding_bottom));
        commentView.setVisibility(View.GONE);
        dynamicDataView.setVisibility(View.GONE);
        Map params = Constant.queryMap(mUser, "simpleFormOpen");
        // Both values are sent as strings, made by concatenating them onto an empty string.
        params.put("schemaID", "" + form.category);
        params.put("id", "" + form.id);
        GlobalAPIHome.simpleFormOpen(params, new HttpCallback<CallModel<FormResult>>() {
            @Override
            public void onSuccess(CallModel<FormResult> obj) {
                mFormResult = obj.data;
                // A null modified from the server leaves the previously held value in place.
                if (mFormResult.modified != null) {
                    modified = mFormResult.modified;
                }
                // The order of the addView calls sets the order on screen: fields, attachments,
                // activities, and then the approval log.
                ll_wrap_label.addView(FormUtils.getViewFormUI(FeedbackDetailActivity.this, mFormResult.actionPropertyList));
                AttachmentView atView = new AttachmentView(FeedbackDetailActivity.this, mFormResult.attachments);
                SchemaActivityView schemaActivityView
                        = new SchemaActivityView(FeedbackDetailActivity.this, mFormResult.activities, false, false, false);
                ll_wrap_label.addView(atView);
                ll_wrap_label.addView(schemaActivityView);
                setTitle(mFormResult.title);
                // The attention checkbox is set from the record's isAttention flag.
                showAttention(checkBoxAttention, mFormResult.isAttention);

                FormLogView formLogView = new FormLogView(FeedbackDetailActivity.this, mFormResult.approvalNodeList);
                ll_wrap_label.addView(formLogView);
                // Success marks the screen loaded before dismissing the progress dialog. On error
                // or exception nothing is added to the container, and the network-error state is
                // shown instead.
                setSuccess();
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel<FormResult> obj) {
                dimissProgressDialog();
                setNetworkError();
            }

            @Override
            public void onException(int code, Throwable e) {
                dimissProgressDialog();
                setNetworkError();
            }
        });
    }
}
