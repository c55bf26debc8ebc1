/*
 * Loads one expense sheet from the server and lays out a read-only view of it inside the inherited
 * form container. initData sends an openExpense query keyed by the sheet id. On success it keeps
 * the result in mFormResult, updates the modified stamp and rebuilds the layout from scratch.
 * Returning from any screen launched from here calls initData again, so each return triggers a
 * fresh load.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.view.View;

import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.home.SchemaActivityView;
import com.veltedex.views.mine.ExpenseView;

import java.util.Map;

/**
 * 费用单详情页
 */
public class ExpenseDetailActivity extends FormDetailActivity {
    @Override
    public void handleForm() {
        // Opens the inherited action sheet with the edit key shown; what the sheet offers is
        // decided by the parent class.
        showActionSheet("com.veltedex.activity.ExpensEdit");
    }

    @Override
    public void initData() {


        Map reqMap = Constant.queryMap(mUser, "openExpense");
        // Concatenating with an empty string sends the id as text, e.g. 42 becomes "42".
        reqMap.put("sheetId", "" + form.id);

        GlobalAPIMine.getExpenseDetails(reqMap, new HttpCallback<FormResult>() {
            @Override
            public void onException(int reqCode, Throwable e) {
                // Both failure paths only close the progress dialog; the current layout stays as
                // it was and no error state is set.
                dimissProgressDialog();
            }

            @Override
            public void onError(int reqCode, FormResult response) {

                dimissProgressDialog();
            }

            @Override
            public void onSuccess(FormResult response) {
                mFormResult = response;
                setTitle(mFormResult.title);
                // modified is replaced only when the server sends one, so a missing stamp leaves
                // the previous value in place.
                if (null != mFormResult.modified) {
                    modified = mFormResult.modified;
                }
                // Clearing first matters because this callback runs again on every reload; without
                // it each return would append a second copy of the form.
                ll_wrap_label.removeAllViews();

                // Sections go in this order: fields with editFlag 1, then referenceID fields, a
                // spacer, the expense rows, a spacer, the remaining fields, attachments, schedule
                // and approval log.
                for (ActionProperty ap : mFormResult.actionPropertyList) {
                    if (ap.editFlag == 1)
                        ll_wrap_label.addView(FormUtils.getViewFormUI(context, ap));
                }
                for (ActionProperty ap : mFormResult.actionPropertyList) {

                    if(StringUtils.isNotBlank(ap.actField) && ap.actField.equals("referenceID")){
                        ll_wrap_label.addView(FormUtils.getViewFormUI(context, ap));
                    }

                }

                ll_wrap_label.addView(getFormSpaceView());

                // The third argument is false here, where the edit screen passes true for the same
                // view.
                ExpenseView expenseView = new ExpenseView(context, mFormResult.expenseDetail,false,mFormResult.showAddress);
                ll_wrap_label.addView(expenseView);
                ll_wrap_label.addView(getFormSpaceView());

                for (ActionProperty ap : mFormResult.actionPropertyList) {
                    // The remaining fields have editFlag other than 1 and a non-blank actField
                    // other than referenceID; a field with a blank actField and editFlag other
                    // than 1 is not shown at all.
                    if (ap.editFlag != 1 && StringUtils.isNotBlank(ap.actField)&&!ap.actField.equals("referenceID"))
                        ll_wrap_label.addView(FormUtils.getViewFormUI(context, ap));
                }
                AttachmentView attachmentView = new AttachmentView(context, mFormResult.attachments);
                ll_wrap_label.addView(attachmentView);

                // 日程安排明细
                SchemaActivityView schemaActivityView = new SchemaActivityView(context, mFormResult.activities, false, false, false);
                ll_wrap_label.addView(schemaActivityView);

                // 审批日志
                FormLogView formLogView = new FormLogView(context, mFormResult.approvalNodeList);
                ll_wrap_label.addView(formLogView);

                dynamicDataView.setVisibility(View.VISIBLE);
                showAttention(checkBoxAttention, mFormResult.isAttention);
                dynamicDataList = mFormResult.trends;
                commentAdapter.setData(dynamicDataList);
                commentAdapter.notifyDataSetChanged();
                // A null or empty trends list shows the placeholder message; the adapter still
                // receives the list as it came.
                if (null==dynamicDataList||dynamicDataList.size()==0) {
                    noCommentMessage.setVisibility(View.VISIBLE);
                }

                // setSuccess and closing the dialog come last, after every section has been added.
                setSuccess();
                dimissProgressDialog();
            }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reloads the sheet, whatever its request or result code.
        initData();
    }
}
