/*
 * Shows a form for filling in and sends it to the server, in one of three modes chosen from the
 * launching intent: creating a new form for a project and schema, editing an existing form (action
 * id 100001), or processing a form through another action. onCreate reads the extras and calls
 * initView. initView fetches the form's properties and builds the field, attachment, activity and
 * approval views into llWrapper. The save button validates those views and uploads picked photos
 * first when a new category 3 form has any. saveForm then posts the field and activity values and
 * closes the screen.
 */
package com.veltedex.activities.form;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.form.Form;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.Action;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.WFSchemaActivity;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.form.FormItemCommonEditItem;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.AttachmentPicView;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.home.SchemaActivityView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormEditActivity extends BaseActivity {

    @BindView(R.id.ll_form_edit)
    public LinearLayout llWrapper;
    @BindView(R.id.ll_form_btn_wrap)
    public LinearLayout llBtnWraper;
    /**
     * action is null when creating a new form; otherwise its id selects editing (100001) or
     * processing.
     */
    protected Action action;
    protected Form form;
    /**
     * Filled from the server's reply in initView and sent back unchanged with each save; it stays
     * empty when the reply has none.
     */
    public String modified = "";
    @BindView(R.id.btn_form_save)
    public Button btnSaveForm;
    protected FormResult formResult;
    protected Project project;
    /**
     * Null until the first initView reply arrives, so getNeedProperty and anything calling it
     * depend on that load having finished.
     */
    public List<ActionProperty> properties;
    /**
     * True only when action is non-null with id 100001, so an edit also passes every action !=
     * null check.
     */
    protected boolean isEditForm;
    /**
     * Used only when building a new form and for the status preset, which applies to schema 72.
     */
    protected int schemaId;
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null when the extra
     * is absent.
     */
    private String statusID = "";
    private String selectReleaseID = "";
    private String selectTargetID = "";
    /**
     * Set only when the reply has activities and its category is not 72.
     */
    protected SchemaActivityView schemaActivityView;
    public String titleName="";

    /**
     * Values sent as the actionType parameter of a save; EDIT_SAVE and NEW_SAVE share the value 0,
     * so the operation and isEditForm keys are what differ between those two saves.
     */
    public class ActionType {
        //编辑表单保存
        public static final String EDIT_SAVE = "0";
        public static final String NEW_SAVE = "0";
        //简单表单已处理
        public static final String PROCESSED = "1";
        public static final String PROCESS_SAVE = "2";
    }

    @OnClick(R.id.common_left)
    public void back() {
        // Both the toolbar back button and the system back key ask for confirmation instead of
        // closing at once.
        showLeaveDialog("com.veltedex.activity.FormDetail");
    }

    @Override
    public void onBackPressed() {
        showLeaveDialog("com.veltedex.activity.FormDetail");
    }

    // 确认离开后关闭页面，编辑或处理表单时先打开表单详情
    protected void showLeaveDialog(final String intentAction) {
        new AppAlertDialog(this).builder().setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.sure_to_leave))
                .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After confirming, an edited or processed form reopens its detail screen,
                        // found by the given action string and carrying the form, except for
                        // category 72; a new form only closes.
                        if ((isEditForm || action != null) && form.category != 72) {
                            Intent intent = new Intent();
                            intent.setAction(intentAction);
                            intent.putExtra("form", form);
                            startActivity(intent);
                        }
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_form_edit);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        action = (Action) intent.getSerializableExtra("action");
        // No action means a new form, and any action id other than 100001 means processing.
        isEditForm = (action != null && action.id == 100001);
        form = (Form) intent.getSerializableExtra("form");
        project = (Project) intent.getSerializableExtra("project");
        schemaId = intent.getIntExtra("schemaId", 0);
        statusID= intent.getStringExtra("statusID");
        selectReleaseID= intent.getStringExtra("selectReleaseID");
        selectTargetID= intent.getStringExtra("selectTargetID");
        btnSaveForm.setBackgroundResource(getBaseColor());
        btnSaveForm.setVisibility(View.VISIBLE);
        // The action's name or the new-form label; initView later appends the category title to
        // it.
        titleName = action!=null?action.name : getString(R.string.new_form);
        setTitle(titleName);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    /**
     * Matches the view whose tag is that same property object; returns null if no property has the
     * key or no view carries it.
     */
    public View getNeedView(String key) {
        ActionProperty property = getNeedProperty(key);
        if (property != null) {
            View view = llWrapper.findViewWithTag(property);
            return view;
        }
        return null;
    }

    /**
     * Scans every property without stopping, so when several share an actField the last one wins:
     * two properties with actField "status" return the second. Blank actFields never match.
     */
    public ActionProperty getNeedProperty(String key) {
        ActionProperty key1 = null;
        for (ActionProperty property : properties) {
            if (StringUtils.isNotBlank(property.actField)
                    && property.actField.equals(key)) {
                key1 = property;
            }
        }
        return key1;
    }

    /**
     * Empties the field's text and resets its single-choice selection to "0"; the view must be a
     * FormItemCommonEditItem, or the cast throws ClassCastException.
     */
    public void clearView(String key) {
        View view = getNeedView(key);
        if (view != null) {
            ((FormItemCommonEditItem) view).getContent().setText("");
            ActionProperty actionProperty = getNeedProperty(key);
            actionProperty.selectSingleID = "0";
        }
    }

    public void initView() {
        // Processing or editing loads the existing form by action and form id; creating asks for a
        // blank form for the project and schema, adding the release and target ids only when
        // given.
        Map<String, Object> params = null;
        if (action != null) {
            params = Constant.queryMap(mUser, "handleForm");
            params.put("actionID", "" + action.id);
            params.put("schemaID", "" + form.category);
            params.put("formID", "" + form.id);
        } else {
            params = Constant.queryMap(mUser, "simpleFormNew");
            params.put("referenceID", project.projectID);
            params.put("schemaID", "" + schemaId);
            if (StringUtils.isNotBlank(selectReleaseID)) {
                params.put("selectReleaseID", selectReleaseID);
            }
            if (StringUtils.isNotBlank(selectTargetID)) {
                params.put("selectTargetID", selectTargetID);
            }
        }
        GlobalAPIHome.simpleFormOpen(params, new HttpCallback<CallModel<FormResult>>() {
            @Override
            public void onError(int code, CallModel<FormResult> data) {
                // Failures only close the progress dialog, leaving any earlier views in place.
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable msg) {
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<FormResult> data) {
                // properties is replaced on every load, so getNeedProperty sees the latest reply.
                formResult = data.data;
                properties = formResult.actionPropertyList;
                setTitle(titleName+Constant.getFormTitle(context, formResult.category));
                if (formResult.modified != null) {
                    modified = formResult.modified;
                }
                // Clearing first lets reload rebuild the screen without duplicating views.
                llWrapper.removeAllViews();
                // A status passed by the caller preselects the status field, but only for schema
                // 72.
                if(StringUtils.isNotBlank(statusID)) {
                    for(ActionProperty property : formResult.actionPropertyList) {
                        if (schemaId == 72 && StringUtils.isNotBlank(property.actField)
                                &&property.actField.equals("status")){
                            property.selectSingleID = statusID;
                        }
                    }
                }
                // Editable fields (editFlag 1) go first, then a spacer, then the rest, keeping
                // list order within each group.
                for (ActionProperty property : formResult.actionPropertyList) {
                    if (property.editFlag == 1) {
                        View view = FormUtils.getEditFormUI(context, property);
                        llWrapper.addView(view);
                    }
                }
                llWrapper.addView(getFormSpaceView());
                for (ActionProperty property : formResult.actionPropertyList) {
                    if (property.editFlag != 1) {
                        View view = FormUtils.getEditFormUI(context, property);
                        llWrapper.addView(view);
                    }
                }
                //如果是编辑表单，或者 actionId 的时候才返回
                if ((isEditForm || action != null)
                        && formResult.attachments != null) {
                    AttachmentView attachmentView = new AttachmentView(context, formResult.attachments);
                    llWrapper.addView(attachmentView);
                }
                //新建表单，并且是现场状态的时候
                if (formResult.category == 3
                        && action == null) {
                    attachmentPicView = new AttachmentPicView(FormEditActivity.this, selectList);
                    llWrapper.addView(attachmentPicView);
                }

                // 事件单的时候不显示此处的活动
                if (formResult.category != 72 &&
                        formResult.activities != null && formResult.activities.size() > 0) {
                    SchemaActivityView schemaActivityView = new SchemaActivityView(
                            context, formResult.activities, action == null && !isEditForm,
                            isEditForm, action!=null);
                    FormEditActivity.this.schemaActivityView =  schemaActivityView;
                    llWrapper.addView(FormEditActivity.this.schemaActivityView);
                }

                // 编辑表单的时候，处理的时候 显示审批节点
                // 不是任务单
                if ((isEditForm || action != null)
                        && formResult.category != 49
                        && (formResult.approvalNodeList != null && formResult.approvalNodeList.size() > 0)) {
                    FormLogView logView = new FormLogView(context,  formResult
                            .approvalNodeList);
                    llWrapper.addView(logView);
                }
                // The spacer, attachment, activity and log views are added before the dialog
                // closes, so the screen appears fully built.
                setSuccess();
                dimissProgressDialog();
            }
        });
    }

    @OnClick(R.id.btn_form_save)
    public void save(View view) {
        // Nothing is sent when validation fails; the validator checks the same properties and
        // activities used to build the views.
        if (FormUtils.validate(this, formResult.actionPropertyList, formResult.activities, llWrapper)) {
            showProgressDialog(true);
            //如果是安全照片保存 并且 不是处理的时候 必须先上传图片

            //处理的时候 就直接保存表单了。
            if (formResult.category == 3
                    && action == null && selectList.size() > 0) {
                uploadPics();
            } else {
                saveForm();
            }
        }
    }


    /**
     * Flattens the activities into five parallel lists, one entry per activity in list order, so
     * index i of every parameter refers to the same activity; two activities give two entries
     * under each key. A null field becomes the text "null" through string concatenation. With no
     * activity list the map is returned unchanged.
     */
    protected Map<String, Object> putActivityParams(Map<String, Object> mapParams) {
        List<WFSchemaActivity> activities = formResult.activities;
        if (activities == null) {
            return mapParams;
        }
        // 活动ID、活动相关角色、合并处理的用户、计划与实际结束日期
        List<String> ids = new ArrayList<>();
        List<String> roleId = new ArrayList<>();
        List<String> userId = new ArrayList<>();
        List<String> planendDate = new ArrayList<>();
        List<String> actualenddate = new ArrayList<>();
        for (WFSchemaActivity activity : activities) {
            ids.add(activity.idStr + "");
            roleId.add(activity.roleId + "");
            userId.add(activity.userIds + "");
            planendDate.add(activity.planEndDate + "");
            actualenddate.add(activity.actualEndDate + "");
        }
        mapParams.put("actID", listToString(ids));
        mapParams.put("actRoleID", listToString(roleId));
        mapParams.put("actUserID", listToStringS(userId));
        mapParams.put("actPlanenddate", listToString(planendDate));
        mapParams.put("actActualenddate", listToString(actualenddate));
        return mapParams;
    }

    // 保存表单
    public void saveForm() {
        // Field values are read from the views currently in llWrapper.
        Map<String, Object> params = FormUtils
                .getParameters(formResult.actionPropertyList, llWrapper);
        params = putActivityParams(params);
        // modified is sent back with every save. A 100002 error reply is then handled as a stale
        // form: the list is refreshed, and an existing form is reloaded or reopened in detail.
        params.putAll(Constant.getInfo(mUser, params));
        // Tested first because an edit also has a non-null action; only the plain processing
        // branch adds actionID.
        if (isEditForm) {
            params.put("operation", "simpleFormSave");
            params.put("schemaID", "" + formResult.category);
            params.put("id", "" + form.id);
            params.put("actionType", ActionType.EDIT_SAVE);
            params.put("isEditForm", "true");
        } else if (action != null) {
            params.put("operation", "simpleFormSave");
            params.put("schemaID", "" + formResult.category);
            params.put("id", "" + form.id);
            params.put("actionID", "" + action.id);
            params.put("actionType", ActionType.PROCESSED);
        } else {
            params.put("operation", "newSimpleFormSave");
            params.put("schemaID", "" + schemaId);
            // A new form has no intent form, so its id comes from the blank-form reply.
            params.put("formID", "" + formResult.formID);
            params.put("actionType", ActionType.NEW_SAVE);
        }
        params.put("modified", "" + modified);
        showProgressDialog(true);
        GlobalAPIHome.saveForm(params, new HttpCallback<CallModel>() {
            @Override
            public void onError(int code, CallModel data) {
                setSuccess();
                dimissProgressDialog();
                if (code == 100002) {
                    EventBus.getDefault().post(new Event(1));
                    if (isEditForm) {
                        showProgressDialog(true);
                        initView();
                    } else if (form != null) {
                        Intent intent = new Intent(FormEditActivity.this, FormDetailActivity.class);
                        intent.putExtra("form", form);
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onException(int code, Throwable msg) {
                dimissProgressDialog();
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel data) {
                // Only an edit reopens the detail screen; a processed or new form just closes.
                // Event 1 is also posted on the 100002 error path.
                if (isEditForm) {
                    Intent intent = new Intent(FormEditActivity.this, FormDetailActivity.class);
                    intent.putExtra("form", form);
                    startActivity(intent);
                }
                EventBus.getDefault().post(new Event(1));
                EventBus.getDefault().post(new Event(120));

                dimissProgressDialog();
                FormEditActivity.this.finish();
            }
        });
    }

    /**
     * Photos picked for a new category 3 form; each picker result replaces the whole list.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private AttachmentPicView attachmentPicView;

    public void uploadPics() {
        // Each photo's compressed file becomes one multipart part, numbered from 1; the map key
        // holds both the part name and the file name, e.g. image1"; filename="a.jpg for a first
        // file a.jpg.
        Map<String, RequestBody> params = new HashMap<>();
        int index = 1;
        for (LocalMedia media : selectList) {
            File file = new File(media.getCompressPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            params.put("image" + (index++) + "\"; filename=\"" + file.getName(), requestBody);
        }
        Map<String, Object> map = Constant.queryMap(getmUser(), "newAttach");
        // The photos attach to the form id and category from the blank-form reply.
        map.put("objectID", "" + formResult.formID);
        map.put("objectSubType", "" + formResult.category);

        GlobalAPI.uploadFiles(map, params, new HttpCallback<CallModel>() {

            @Override
            public void onError(int code, CallModel data) {
                // On upload failure the form is not saved and the progress dialog from save()
                // is closed.
                setSuccess();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable msg) {
                setSuccess();
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel data) {
                // The local cache is cleared only after a successful upload, then the form itself
                // is saved.
                clearCache();
                //pics 上传成功 上传正常表单数据
                saveForm();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 188 with RESULT_OK is the photo picker's result; everything else, including
        // a cancelled picker, goes to FormUtils to update the field views and properties.
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            attachmentPicView.update(selectList);
        } else {
            FormUtils.onActivityResult(this, llWrapper, requestCode, resultCode, data, formResult.actionPropertyList);
        }
    }

    @Override
    public void reload() {
        initView();
    }

    /**
     * Prefers the reference id returned with the form, then the project from the intent, else an
     * empty string; formResult must already be loaded.
     */
    public String getProjectId() {
        if (StringUtils.isNotBlank(formResult.referenceId)) {
            return formResult.referenceId;
        } else if (project != null) {
            return project.projectID;
        }
        return "";
    }

    /**
     * Reads formResult, so it is valid only after initView has succeeded.
     */
    public String getFormId() {
        return formResult.formID + "";
    }

    public String getSchemaId() {
        return "" + formResult.category;
    }

}
