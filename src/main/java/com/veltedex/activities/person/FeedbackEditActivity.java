/*
 * Loads a feedback form from the server in one of three modes, builds its edit screen and submits
 * the result. The mode comes from the inherited isEditForm and action: isEditForm means editing an
 * existing form, a null action means creating a new one, and otherwise an action is performed on
 * an existing form. initView requests the form definition; its success callback fills formResult
 * and adds the field view, the SchemaActivityView and, for existing forms, the approval log to
 * llWrapper. save and getProjectId read formResult and those views, so they rely on that load.
 * Both back paths go through showLeaveDialog with the same target string.
 */
package com.veltedex.activities.person;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.SchemaActivityView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FeedbackEditActivity extends FormEditActivity {

    /**
     * Schema id sent for a new form, both when opening it in initView and in the newSimpleFormSave
     * request of save.
     */
    String schemaId2;

    /**
     * Runs when the common_left view is clicked; asks before leaving instead of finishing
     * directly.
     */
    @Override
    @OnClick(R.id.common_left)
    public void back() {
        showLeaveDialog("com.veltedex.activity.FeedbackDetail");
    }

    /**
     * Reads formResult, which only initView's success callback assigns in this class.
     */
    @Override
    public String getProjectId() {
        return String.valueOf(formResult.formID);
    }

    @Override
    public void initView() {
        // Assigned on each initView call; save reuses this value for the new-form branch.
        schemaId2 = "49";
        Map<String, Object> map = null;
        // isEditForm is checked first, so editing wins even when action is also set; only the
        // action branch sends actionID.
        if (isEditForm) {
            map = Constant.queryMap(mUser,"simpleFormEdit");
            map.put("schemaID", form.category + "");
            map.put("id", form.id + "");
        } else if (action == null) {// 新建
            map = Constant.queryMap(mUser,"simpleFormNew");
            map.put("schemaID", schemaId2);
        } else {
            map = Constant.queryMap(mUser,"simpleFormChange");
            map.put("schemaID", form.category + "");
            map.put("id", form.id + "");
            map.put("actionID", action.id + "");
        }
        // referenceID is added after the branch, so every request kind carries it.
        map.put("referenceID", "18");

        GlobalAPIHome.simpleFormOpen(map, new HttpCallback<CallModel<FormResult>>() {

            @Override
            public void onSuccess(CallModel<FormResult> model) {
                // The page is marked loaded before the form views are built and added.
                setSuccess();
                formResult = model.data;
                View formView = FormUtils.getEditFormUI(FeedbackEditActivity.this, formResult.actionPropertyList);
                llWrapper.addView(formView);
                // The three flags are new form, editing and action present; editing with an action
                // set gives false, true, true, while a new form gives true, false, false.
                schemaActivityView = new SchemaActivityView(FeedbackEditActivity.this, formResult.activities,
                        (action == null && (!isEditForm)), isEditForm, (action != null));
                llWrapper.addView(schemaActivityView);
                // The save button area is shown only once the form UI exists.
                llBtnWraper.setVisibility(View.VISIBLE);
                if (formResult.actionList != null && formResult.actionList.size() > 0) {
                }
                // The approval log is shown only for an existing form (edit or action), never for
                // a new one.
                if (isEditForm || action != null) {
                    FormLogView logView = new FormLogView(FeedbackEditActivity.this, formResult.approvalNodeList);
                    llWrapper.addView(logView);
                }
            }

            @Override
            public void onException(int what, Throwable error) {
                // Both failure callbacks switch to the network error state and add nothing to
                // llWrapper.
                setNetworkError();
            }

            @Override
            public void onError(int what, CallModel<FormResult> model) {
                setNetworkError();
            }
        });
    }

    /**
     * The hardware back key does the same as the title bar's left button.
     */
    @Override
    public void onBackPressed() {
        showLeaveDialog("com.veltedex.activity.FeedbackDetail");
    }

    @Override
    public void save(View v) {
        // Invalid input stops the save here, before any request or progress dialog.
        if (!FormUtils.validate(FeedbackEditActivity.this, formResult.actionPropertyList, formResult.activities, llWrapper)) {
            return;
        }
        // Field values are read from the views in llWrapper; putActivityParams merges the activity
        // inputs and its returned map is used from here on.
        final Map<String, Object> map = FormUtils.getParameters(formResult.actionPropertyList, llWrapper);
        Map<String, Object> objectMap = putActivityParams(map);

        // Constant.getInfo's entries are merged before the mode keys, so any same-named key put
        // below overrides them.
        objectMap.putAll(Constant.getInfo(mUser,objectMap));

        // Same branch order as initView: editing sends actionType 0 and isEditForm, an action
        // sends actionType 1 with actionID, a new form uses newSimpleFormSave with schemaId2 and
        // the loaded formID.
        if (isEditForm) {// 编辑表单
            objectMap.put("operation", "simpleFormSave");
            objectMap.put("schemaID", form.category + "");
            objectMap.put("id", form.id + "");
            objectMap.put("actionType", "0");
            objectMap.put("isEditForm", "true");
        } else if (action != null) {
            objectMap.put("operation", "simpleFormSave");
            objectMap.put("schemaID", form.category + "");
            objectMap.put("id", form.id + "");
            objectMap.put("actionID", action.id + "");
            objectMap.put("actionType", "1");
        } else {
            objectMap.put("operation", "newSimpleFormSave");
            objectMap.put("schemaID", "" + schemaId2);
            objectMap.put("formID", formResult.formID + "");
            objectMap.put("actionType", "0");
        }
        // The failure callbacks close this dialog; the success path finishes the activity.
        showProgressDialog(true);
        GlobalAPIHome.saveForm(objectMap, new HttpCallback<CallModel>() {

            @Override
            public void onSuccess(CallModel model) {
                // A new submission only shows a toast; an edit or action reopens
                // FeedbackDetailActivity with the same form extra.
                if (!isEditForm && action == null) {
                    ToastShow.MidToast(getResources().getString(R.string.app_feedback_success));
                } else {
                    Intent formIntent = new Intent(FeedbackEditActivity.this, FeedbackDetailActivity.class);
                    formIntent.putExtra("form", form);
                    startActivity(formIntent);
                }
                // The event is posted in every success case, just before the activity closes.
                EventBus.getDefault().post(new Event(49));
                finish();
            }

            // On an exception the progress dialog is closed and the network error is shown, as
            // in onError.
            @Override
            public void onException(int what, Throwable error) {
                dimissProgressDialog();
                setNetworkError();
            }

            @Override
            public void onError(int what, CallModel model) {
                dimissProgressDialog();
                setNetworkError();
            }
        });

    }
}
