/*
 * Builds and submits an editable expense sheet in one of three modes: editing an existing sheet
 * (isEditForm), filling one in during approval (action set), or creating a new one for a project.
 * initView picks the query for the mode, fetches the sheet and rebuilds llWrapper from the result.
 * formResult, modified and expenseView are filled there and read later by save, so save needs a
 * successful load first. save validates the form, merges field, schedule and expense parameters
 * with mode-specific keys, posts them, and broadcasts the outcome through EventBus before leaving
 * or reloading the screen.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.ActionExpense;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.home.SchemaActivityView;
import com.veltedex.views.mine.ExpenseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ExpenseEditActivity extends FormEditActivity {
    /**
     * 费用单项
     */
    ExpenseView expenseView;

    @Override
    public void initView() {
        setTitle(R.string.creat_enpense);

        Map reqMap = new HashMap<>();

        // The order of checks decides the mode: the edit flag wins even when an action is also
        // present, and a new sheet is requested only when neither holds.
        if (isEditForm) {
            reqMap.putAll(Constant.queryMap(mUser, "openExpense"));
            reqMap.put("sheetId", "" + form.id);
        } else if (action != null) {
            reqMap.putAll(Constant.queryMap(mUser, "openApprovalExpense"));
            // In approval mode the same form id goes out as both sheetId and idStr, next to the
            // form category as schemaID and the action id.
            reqMap.put("schemaID", "" + form.category);
            reqMap.put("sheetId", "" + form.id);
            reqMap.put("idStr", "" + form.id);
            reqMap.put("actionID", "" + action.id);
        } else {
            reqMap.putAll(Constant.queryMap(mUser, "newExpense"));
            reqMap.put("schemaID", "" + schemaId+"");
            // A new sheet is requested for the current project's projectID and the schemaId given
            // to this screen.
            reqMap.put("referenceID", project.projectID);
        }


        GlobalAPIMine.getExpenseDetails(reqMap, new HttpCallback<FormResult>() {
            @Override
            public void onException(int reqCode, Throwable e) {
                // Unlike the detail screen, load failures also put the screen in its network error
                // state.
                setNetworkError();
                dimissProgressDialog();
            }

            @Override
            public void onError(int reqCode, FormResult response) {

                dimissProgressDialog();
                setNetworkError();
            }

            @Override
            public void onSuccess(FormResult response) {
               formResult = response;
                // Copied even when null; save sends this value back as modified.
                modified = formResult.modified;
                llWrapper.removeAllViews();

                for (ActionProperty ap : formResult.actionPropertyList) {
                    if (ap.editFlag == 1) {
                        llWrapper.addView(FormUtils.getEditFormUI(context, ap));
                    }
                }
                for (ActionProperty ap : formResult.actionPropertyList) {
                    // Mirrors the detail screen's order, except that a referenceID field with
                    // editFlag 1 is already placed by the first loop and is skipped here.
                    if(ap.editFlag != 1 && StringUtils.isNotBlank(ap.actField) && ap.actField.equals("referenceID")){
                        llWrapper.addView(FormUtils.getEditFormUI(context, ap));
                    }

                }
                llWrapper.addView(getFormSpaceView());

                // true is passed where the detail screen passes false; the reference is kept
                // because putExpenseParams reads the rows and deleted ids from it.
                expenseView = new ExpenseView(context, formResult.expenseDetail, true,formResult.showAddress);
                llWrapper.addView(expenseView);
                llWrapper.addView(getFormSpaceView());

                for (ActionProperty ap : formResult.actionPropertyList) {
                    if (ap.editFlag != 1 && StringUtils.isNotBlank(ap.actField)&&!ap.actField.equals("referenceID"))
                        llWrapper.addView(FormUtils.getEditFormUI(context, ap));

                }

                // Attachments and the approval log appear only for sheets that already exist on
                // the server; a new sheet shows neither.
                if (isEditForm || action != null) {
                    AttachmentView av = new AttachmentView(context, formResult.attachments);
                    llWrapper.addView(av);
                }
                // 日程安排明细
                schemaActivityView = new SchemaActivityView(context, formResult.activities, action == null && !isEditForm, isEditForm, action != null);
                llWrapper.addView(schemaActivityView);
                if (isEditForm || action != null) {
                    FormLogView formLogView = new FormLogView(context, formResult.approvalNodeList);
                    llWrapper.addView(formLogView);
                }

                llWrapper.addView(getFormSpaceView());
                llBtnWraper.setVisibility(View.VISIBLE);

                dimissProgressDialog();
            }
        });
    }

    @Override
    @OnClick({R.id.btn_form_save})
    public void save(View v) {
        // Nothing is sent when validation fails; fields, schedule entries and the wrapper views
        // are checked together.
        if (FormUtils.validate(this, formResult.actionPropertyList, formResult.activities, llWrapper)) {

            Map<String, Object> params = FormUtils.getParameters(formResult.actionPropertyList, llWrapper);

            // Each step writes into the same map, so a later step overwrites any key an earlier
            // one set, and the mode keys below overwrite all of them.
            params = putActivityParams(params);
            params = putExpenseParams(params);
            params.putAll(Constant.getInfo(mUser, params));

            if (isEditForm) {
                //更新表单
                params.put("operation", "saveExpense");
                params.put("schemaID", "" + form.category);
                params.put("id", "" + form.id);
                params.put("actionType", "0");
                params.put("isEditForm", "" + true);
            } else if (action != null) {
                //审批中的表单
                params.put("operation", "simpleFormSave");
                params.put("schemaID", "" + form.category);
                params.put("id", "" + form.id);
                params.put("actionID", "" + action.id);
                params.put("actionType", "1");
            } else {
                //新建表单
                params.put("operation", "saveNewExpense");
                params.put("isNew", "" + true);
                // A new sheet takes schema and form ids from the loaded formResult rather than
                // from form, plus the project id as text.
                params.put("schemaID", "" + formResult.category);
                params.put("formID", "" + formResult.formID);
                params.put("actionType", "0");
                params.put("projectID", String.valueOf(project.projectID));
            }

            // Every mode sends back the modified value captured at load time.
            params.put("modified", "" + modified);
            showProgressDialog(true);
            //提交
            GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
                @Override
                public void onError(int reqCode, CallModel callModel) {
                    // Error code 100002 is handled like a save: listeners are notified, then the
                    // edit screen reloads, or, for an existing sheet, the detail screen opens. Any
                    // other error only closes the dialog.
                    if (reqCode == 100002) {
                        setSuccess();
                        EventBus.getDefault().post(new Event(1));

                        if (isEditForm) {
                            llWrapper.removeAllViews();
                            showProgressDialog(true);
                            initView();
                        } else if (form != null) {
                            Intent it = new Intent(context, ExpenseDetailActivity.class);
                            it.putExtra("form", form);
                            startActivity(it);
                            finish();
                        }
                    }
                    dimissProgressDialog();
                }

                @Override
                public void onException(int reqCode, Throwable e) {
                    setNetworkError();
                    dimissProgressDialog();
                }

                @Override
                public void onSuccess(CallModel callModel) {
                    // Event(1) is posted first and Event(120) just before finishing; both go out
                    // on every success.
                    EventBus.getDefault().post(new Event(1));

                    // Only edit mode opens the detail screen; a new sheet reports result code 1 to
                    // its caller, and approval mode just closes.
                    if (isEditForm) {
                        Intent it = new Intent(context, ExpenseDetailActivity.class);
                        it.putExtra("form", form);
                        startActivity(it);
                    } else if (action == null) {
                        setResult(1);
                    }

                    ToastShow.MidToast(R.string.successful);
                    EventBus.getDefault().post(new Event(120));
                    finish();
                }
            });
        }
    }

    protected Map<String, Object> putExpenseParams(Map<String, Object> params) {

        // Each row adds one entry to each of twelve parallel lists, so position i in every list
        // belongs to the same row; two rows give two entries per list before listToString joins
        // them.
        List<ActionExpense> actionExpenses = expenseView.getActionExpenses();

        // Receives the row count as text, e.g. 3 rows send "3"; amounts are not summed here.
        params.put("hidTotalAmount", String.valueOf(actionExpenses.size()));

        List<String> sList_detailid = new ArrayList<>();
        List<String> sList_name = new ArrayList<>();
        List<String> sList_address = new ArrayList<>();
        List<String> sList_endTime = new ArrayList<>();
        List<String> sList_expenseType = new ArrayList<>();
        List<String> sList_amount = new ArrayList<>();
        List<String> sList_expenseCode = new ArrayList<>();
        List<String> sList_description = new ArrayList<>();
        List<String> sList_comment = new ArrayList<>();
        List<String> sList_chkBillFlag = new ArrayList<>();
        List<String> sList_expenseID = new ArrayList<>();
        List<String> sList_taskid = new ArrayList<>();
        for (ActionExpense item : actionExpenses) {
            // A row with no id goes out as 0, and a null address or end time as an empty string,
            // so every list keeps one slot per row; the other fields are concatenated directly, so
            // a null there becomes "null".
            sList_detailid.add(item.id!=null?item.id+"":"0");
            sList_name.add(item.name+"");
            sList_address.add(item.addressID==null?"":item.addressID+"");
            sList_endTime.add(item.endTime==null?"":item.endTime+"");
            sList_expenseType.add(item.expenseType+"");
            sList_amount.add(item.amount+"");
            sList_expenseCode.add(item.expenseCode+"");
            // These five get an empty string per row, keeping their length equal to the row count.
            sList_description.add("");
            sList_comment.add("");
            sList_chkBillFlag.add("");
            sList_expenseID.add("");
            sList_taskid.add("");
        }
        params.put("detailId", listToString(sList_detailid));
        params.put("name", listToString(sList_name));
        params.put("address", listToString(sList_address));
        params.put("endTime", listToString(sList_endTime));
        params.put("expenseType", listToString(sList_expenseType));
        params.put("amount", listToString(sList_amount));
        params.put("expenseCode", listToString(sList_expenseCode));
        params.put("description", listToString(sList_description));
        params.put("comment", listToString(sList_comment));
        params.put("chkBillFlag", listToString(sList_chkBillFlag));
        params.put("expenseID", listToString(sList_expenseID));
        params.put("taskID", listToString(sList_taskid));
        List<String> deleteExpenseId = new ArrayList<>();
        // deleteID is sent only when the view returns a list; each id becomes text, e.g. [5, 9]
        // gives "5" and "9" before joining.
        if(expenseView.getExpenseId()!=null){
            for (int i = 0; i < expenseView.getExpenseId().size(); i++) {
                deleteExpenseId.add("" + expenseView.getExpenseId().get(i));
            }

            params.put("deleteID", listToString(deleteExpenseId));
        }



        return params;
    }

    @OnClick({R.id.common_left})
    @Override
    public void back() {
        // The toolbar back and the system back both go through the same leave dialog instead of
        // closing at once.
        showLeaveDialog("com.veltedex.activity.ExpensDetail");
    }


    @Override
    public void onBackPressed() {
        showLeaveDialog("com.veltedex.activity.ExpensDetail");
    }
}
