/*
 * Loads a milestone action form from the server, builds its editing screen, then validates and
 * submits it. The inherited isEditForm and action values pick one of three modes: editing an
 * existing form, changing an existing action, or creating a new action for a milestone phase.
 * initView asks simpleFormOpen for the fields and stores formResult, and save then reads that
 * formResult, so save only works after a load has succeeded. A successful save posts events and
 * closes the screen. Error page 100002 re-runs initView to fetch the form again.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.view.View;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.SchemaActivityView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MilepostActionEdit extends FormEditActivity {

    /**
     * Set in initView from the form and the intent extras. projectId may be null and is then sent
     * as an empty string.
     */
    String formId;
    String milepostId;
    String projectId;

    @Override
    protected void showLeaveDialog(String page){
        new AppAlertDialog(this).builder()
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.sure_to_leave))
                .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When editing or changing, confirming to leave also opens the detail
                        // screen for the same form. A new form is simply closed.
                        if(isEditForm || action != null) {
                            Intent intent = new Intent(MilepostActionEdit.this, MilepostActionDetail.class);
                            intent.putExtra("form", form);
                            startActivity(intent);
                        }
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void initView() {
        formId = form.id+"";
        milepostId = getIntent().getStringExtra("milepostID");
        projectId = getIntent().getStringExtra("projectID");
        // Base query parameters shared by all three modes. The mode-specific id, key and operation
        // are added below.
        Map<String, Object> params = Constant.queryMap(mUser);
        params.put("referenceID", projectId == null?"":projectId);
        params.put("schemaID", form.category+"");
        params.put("formID", form.id+"");
        String operation;
        String key;
        // Mode choice, for example: isEditForm sends simpleFormEdit with the form id under "id";
        // no action sends simpleFormNew with the milestone id under "id"; an existing action sends
        // simpleFormChange with the form id.
        if(isEditForm){
            operation = "simpleFormEdit";
            params.put("id", formId+"");
            key = "actionID";
        }else if (action == null)
        {
            operation = "simpleFormNew";
            params.put("id", milepostId+"");
            key = "phaseID";
        }else {
            operation = "simpleFormChange";
            params.put("id", formId+"");
            key = "actionID";
        }
        // Fills the key chosen above. It holds action.id in the edit and change modes and the
        // milestone id in the new mode.
        params.put(key, isEditForm || action != null?action.id+"":milepostId+"");
        params.put("operation", operation);
        GlobalAPIHome.simpleFormOpen(params, new HttpCallback<CallModel<FormResult>>() {
            @Override
            public void onSuccess(CallModel<FormResult> rs) {
                formResult = rs.data;
                // Keeps the previous modified value when the server sends none. save sends it back
                // as "modified".
                if (formResult.modified != null)
                    modified = formResult.modified;
                // Clears old views first, so a reload after error 100002 rebuilds the form instead
                // of adding a second copy.
                llWrapper.removeAllViews();
                View view = FormUtils.getEditFormUI(MilepostActionEdit.this, formResult.actionPropertyList);
                llWrapper.addView(view);
                // The three flags tell the view whether this is a new, edited or changed action.
                schemaActivityView = new SchemaActivityView(MilepostActionEdit.this, formResult.activities,
                        action == null && !isEditForm, isEditForm, action != null);
                llWrapper.addView(schemaActivityView);
                llBtnWraper.setVisibility(View.VISIBLE);
                // The approval log is shown only for existing forms, not for a new action.
                if(isEditForm || action != null){
                    FormLogView formLogView = new FormLogView(MilepostActionEdit.this, formResult.approvalNodeList);
                    llWrapper.addView(formLogView);
                }
            }

            @Override
            public void onError(int pageID, CallModel<FormResult> rs) {
            }

            @Override
            public void onException(int pageID, Throwable exp) {
            }
        });
    }

    @Override
    public void save(View v) {
        // Checks the fields and activities built by initView against the current input in
        // llWrapper.
        boolean pass = FormUtils.validate(
                this,
                formResult.actionPropertyList,
                formResult.activities,
                llWrapper);
        if (pass) {
            Map<String, Object> params2 = FormUtils.getParameters(
                    formResult.actionPropertyList,
                    llWrapper);
            params2 = putActivityParams(params2);
            // putAll runs after the form fields are collected, so any info key with the same name
            // replaces a form value.
            Map<String, Object> info = Constant.getInfo(mUser, params2);
            params2.putAll(info);
            String operation;
            String key;
            String value;
            // Save mapping: edit uses simpleFormSave with actionType 0 and isEditForm "true";
            // change uses simpleFormSave with actionID and actionType 1; new uses
            // newSimpleFormSave with phaseID and actionType 0.
            if(isEditForm){
                operation = "simpleFormSave";
                params2.put("schemaID", form.category+"");
                params2.put("id", form.id+"");
                params2.put("actionType", "0");
                key = "isEditForm";
                value = "true";
            }else if (action != null)
            {
                operation = "simpleFormSave";
                params2.put("schemaID", form.category+"");
                params2.put("id", form.id+"");
                params2.put("actionID", action.id+"");
                key = "actionType";
                value = "1";
            }else {
                String milepostId = getIntent().getStringExtra("milepostID");
                operation = "newSimpleFormSave";
                params2.put("schemaID", form.category+"");
                params2.put("phaseID", milepostId+"");
                key = "actionType";
                value = "0";
            }
            params2.put("operation", operation);
            params2.put(key, value);
            params2.put("modified", modified + "");

            GlobalAPIHome.saveForm(params2, new HttpCallback<CallModel>() {
                @Override
                public void onSuccess(CallModel rs) {
                    // MilepostActivity reloads its list when it receives type 200. Type 1 is
                    // posted as well before the screen closes.
                    EventBus.getDefault().post(new Event(200));
                    EventBus.getDefault().post(new Event(1));
                    finish();
                }

                @Override
                public void onError(int pageID, CallModel rs) {
                    // Page 100002 shows the progress dialog and runs initView again to fetch the
                    // form and a fresh modified value. Every other error only calls setSuccess.
                    if (pageID == 100002) {
                        setSuccess();
                        llWrapper.removeAllViews();
                        showProgressDialog(true);
                        initView();
                    } else {
                        setSuccess();
                    }
                }

                @Override
                public void onException(int pageID, Throwable exp) {
                    setSuccess();
                }
            });
        }
    }
}
