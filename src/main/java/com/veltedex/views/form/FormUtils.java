/*
 * Static helpers for workflow forms built from ActionProperty lists: they build edit or display
 * layouts, handle the user picker's result, validate the form and collect its values into a
 * request map. Every lookup of an item view goes through findViewWithTag(property), which compares
 * tags with equals, so the form's item views must carry their ActionProperty as the tag. Edit
 * layouts are built with FormEditUIUtils and display layouts with FormViewUIUtils. The picker
 * result writes chosen user ids into the form's own ActionProperty, which getParameters later
 * reads back.
 */
package com.veltedex.views.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.UserSelectActivity;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.User;
import com.veltedex.model.home.WFSchemaActivity;
import com.veltedex.utils.shared.LogUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.home.BaseFormUIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormUtils {

    /**
     * 处理从用户选择界面返回的结果.
     * @param activity Activity
     * @param layout 表单视图
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data Intent
     * @param properties 按钮的属性
     */
    protected static void handleUserSelectResult(final Activity activity,
                                                 LinearLayout layout, final int requestCode,
                                                 int resultCode, Intent data,
                                                 List<ActionProperty> properties) {
        // Only result code 1 is processed; any other result code leaves the view and the
        // properties unchanged.
        if (resultCode == 1) {
            ActionProperty property = (ActionProperty) data.getSerializableExtra("data");
            if (property != null) {
                // The returned property is the key for findViewWithTag, so the row that started
                // the picker is found by equals on its tag.
                TextView view = (TextView) layout.findViewWithTag(property);
                final List<User> result = (List<User>) data.getSerializableExtra("result");

                // The names and ids are joined with commas and the trailing comma is then cut off;
                // for example, users A (id 7) and B (id 9) give "A,B" and "7,9". An empty or null
                // result leaves both strings empty, which clears the text and sets actUserID to
                // "".
                String names = "";
                String ids = "";
                if (result != null && result.size() > 0) {
                    for (User user : result) {
                        names += user.getUserName() + ",";
                        ids += user.getUserID() + ",";
                    }
                }

                if(names.length() > 0){
                    names = names.substring(0, names.length() - 1);
                    ids = ids.substring(0, ids.length() - 1);
                }

                view.setText(names);
                // The form's own instance is updated, not the deserialized copy from the Intent,
                // so getParameters later sees the new actUserID.
                final ActionProperty matched = getProperty(properties, property);
                matched.actUserID = ids;
                // Replaces the row's click listener so that a second tap reopens the picker in
                // single-select mode with the current users pre-checked and the same request code,
                // which brings the result back through this method.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, UserSelectActivity.class);
                        intent.putExtra("title", matched.lable);
                        intent.putExtra("hint", matched.lable);
                        intent.putExtra("isMultiselect", false);
                        intent.putExtra("checkedUsers", (Serializable) result);
                        intent.putExtra("data", matched);
                        activity.startActivityForResult(intent, requestCode);
                    }
                }); //添加点击事件
            }
        }
    }

    /**
     * 获取用于编辑表单的UI.
     * @param context 操作所在的Context
     * @param properties 表单
     * @return View
     */
    public static View getEditFormUI(Context context, ActionProperty properties) {
        // Wraps the UI for a single property in a full-size vertical LinearLayout.
        BaseFormUIUtils formUIUtils = new FormEditUIUtils();
        LinearLayout layout = new LinearLayout(context);

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(formUIUtils.generateUI(context, properties));

        return layout;
    }

    /**
     * 获取用于编辑表单的UI.
     * @param context 操作所在的Context
     * @param properties 表单
     * @return View
     */
    public static View getEditFormUI(Context context, List<ActionProperty> properties) {
        BaseFormUIUtils formUIUtils = new FormEditUIUtils();
        LinearLayout layout = new LinearLayout(context);

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The list must be non-null here; an empty list gives an empty layout, and each property
        // adds its generated row in list order.
        for (ActionProperty property : properties) {
            layout.addView(formUIUtils.generateUI(context, property));
        }

        return layout;
    }

    /**
     * 获取界面上各个属性的值.
     * @param properties 属性列表
     * @param container 表单容器
     * @return Mapping
     */
    public static Map getParameters(List<ActionProperty> properties, LinearLayout container) {
        // Raw map from field name to string value, filled in two passes over the properties.
        Map parameters = new HashMap<>();

        for(ActionProperty property : properties){
            // Every property except valueType 4 is keyed by its actField with the trimmed
            // on-screen value; a blank actField adds nothing, and a later property with the same
            // actField overwrites an earlier one.
            if(property.valueType != 4){
                String fields = "";
                if(StringUtils.isNotBlank(property.actField)){
                    fields = property.actField;
                }
                if(StringUtils.isNotBlank(fields)){
                    parameters.put(fields, "" + BaseFormUIUtils.getPropertyValue(container.findViewWithTag(property), property).trim());
                }
            }
            // appField adds one extra fixed pair whatever the valueType is, and it may overwrite a
            // key put earlier.
            if(property.appField != null){
                parameters.put(property.appField.actField, property.appField.value);
            }
        }

		/*
		 * 拼接类型为 4 的属性的流程参数
		 */
        List<ActionProperty> secondSPProperties = new ArrayList<>();
        // Second pass: the valueType 4 properties, gathered in list order.
        for (ActionProperty property : properties) {
            if (property.valueType == 4) {
                secondSPProperties.add(property);
            }
        }

        if (secondSPProperties.size() > 0) {

            String actID = "";
            String actRoleID = "";
            String actUserID = "";
            String actField = "";

            for (ActionProperty property : secondSPProperties) {
                // Only properties whose editFlag is not 0 contribute, and each one appends to all
                // four strings, so index i of every pipe-separated list belongs to the same
                // property. For example, actIDs 3 and 5 with user ids "7,9" and "12" give actID
                // "3|5" and actUserID "7,9|12".
                if(property.editFlag != 0){
                    actID += property.actID + "|";
                    actRoleID += property.actRoleID + "|";
                    actUserID += property.actUserID + "|";
                    actField +=  property.actField + "|";
                }
            }

            // Each appended part ends with "|", so actID is non-empty exactly when some property
            // contributed; when none did, none of the four keys is put.
            if(actID.length() > 0){
                actID = actID.substring(0, actID.length() - 1);
                actRoleID = actRoleID.substring(0, actRoleID.length() - 1);
                actUserID = actUserID.substring(0, actUserID.length() - 1);
                actField = actField.substring(0, actField.length() - 1);

                parameters.put("actID", actID);
                parameters.put("actRoleID", actRoleID);
                parameters.put("actUserID", actUserID);
                parameters.put("actField", actField);
            }
        }


        LogUtils.mapLog(parameters);
        return parameters;
    }

    /**
     * 根据某个按钮属性查找表单中对应的那一个.
     * @param properties 表单
     * @param property 表单中的某个属性
     * @return ActionProperty
     */
    private static ActionProperty getProperty(List<ActionProperty> properties,
                                               ActionProperty property) {
        // Returns the first element that equals property, or null when no element matches.
        ActionProperty property2 = null;
        for (ActionProperty actionProperty : properties) {
            if (actionProperty.equals(property)) {
                property2 = actionProperty;
                break;
            }
        }
        return property2;
    }

    /**
     * 获取用于表单显示的界面.
     * @param context 操作所在的Context
     * @param properties 表单
     * @return View
     */
    public static View getViewFormUI(Context context, ActionProperty properties) {
        // Display version of the single-property builder; FormViewUIUtils supplies the hooks
        // instead of FormEditUIUtils.
        BaseFormUIUtils formUIUtils = new FormViewUIUtils();
        LinearLayout layout = new LinearLayout(context);

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(formUIUtils.generateUI(context, properties));

        return layout;
    }

    /**
     * 获取用于表单显示的界面.
     * @param context 操作所在的Context
     * @param properties 表单
     * @return View
     */
    public static View getViewFormUI(Context context, List<ActionProperty> properties) {
        BaseFormUIUtils formUIUtils = new FormViewUIUtils();
        LinearLayout layout = new LinearLayout(context);

        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // A null or empty list yields an empty vertical layout instead of an exception.
        if (properties != null && properties.size() > 0) {
            for (ActionProperty property : properties) {
                layout.addView(formUIUtils.generateUI(context, property));
            }
        }

        return layout;
    }

    /**
     * 处理从其他界面返回的结果.
     * @param activity Activity
     * @param layout 包含表单的视图
     * @param requestCode 请求码
     * @param resultCode 结果码 
     * @param data Intent
     * @param properties 所有需要编辑的表单属性
     */
    public static void onActivityResult(Activity activity, LinearLayout layout, int requestCode,
                                        int resultCode, Intent data, List<ActionProperty> properties) {
        // Only request code 1000 goes to the user-select handler; any other result is ignored
        // here.
        if (requestCode == 1000 || requestCode == 1000) {
            handleUserSelectResult(activity, layout, requestCode, resultCode, data, properties);
        }
    }

    /**
     * 校验表单，包括对必填字段以及里程碑字段值和时间关系的验证
     * @param context Context
     * @param properties 表单属性
     * @param activities 活动列表
     * @param container 表单容器
     * @return 是否通过验证
     */
    public static <T extends ViewGroup> boolean validate(Context context, List<ActionProperty> properties,
                                                         List<WFSchemaActivity> activities, T container) {
        // The required-field check is done by the edit helper, because the fields being validated
        // belong to an edit form.
        BaseFormUIUtils formUIUtils = new FormEditUIUtils();
        String startDate = "";
        String endDate = "";
        // A single pass in list order: startDate and endDate are captured when the date06 and
        // date01 rows are reached, so the date04 and date02 checks only compare against rows that
        // come earlier in the list.
        for (ActionProperty property : properties) {
            View view;
            // Only properties with editFlag 1 are checked as required, and only their rows are
            // read; the date06 and date01 rows are cast to FormItemCommonEditItem.
            if (property.editFlag == 1) {
                view = container.findViewWithTag(property);
                if (!formUIUtils.validate(view, property.valueType)) {
                    ToastShow.MidToast( "\""  + property.lable + "\"" + context.getResources().getString(R.string.form_requied));
                    // The focus moves to the first failing row, and validation stops there without
                    // checking the rest.
                    view.requestFocus();
                    return false;
                }else {
                    if (StringUtils.isNotBlank(property.actField)) {
                        if(property.actField.equals("date06")) {
                            startDate = ((FormItemCommonEditItem) view).getContent().getText().toString();
                        }
                        if(property.actField.equals("date01")) {
                            endDate = ((FormItemCommonEditItem) view).getContent().getText().toString();
                        }
                    }
                }
            }

            if (StringUtils.isNotBlank(property.actField)) {
                if (property.actField.equals("date04") && StringUtils.isNotBlank(startDate)) {
                    // The check compares strings lexicographically against the stored
                    // property.value, not the on-screen text, and fails when startDate sorts
                    // before the date04 value. The result is only meaningful when both strings use
                    // the same fixed-width format.
                    if (startDate.compareTo(property.value) < 0) {
                        // isFastClick only suppresses a repeated toast; the validation still
                        // fails.
                        if (!ToastShow.isFastClick()) {
                            ToastShow.MidToast(context.getString(R.string.milestone_trace_time_error));
                        }
                        return false;
                    }
                }
                if (property.actField.equals("date02") && StringUtils.isNotBlank(endDate)) {
                    // Fails when endDate sorts after the date02 value, using the same string
                    // comparison as the date04 check.
                    if (endDate.compareTo(property.value) > 0) {
                        ToastShow.MidToast(context.getString(R.string.milestone_trace_time_error));
                        return false;
                    }
                }
            }
        }

        // Each workflow activity with a flag equal to 1 must have the matching field filled: its
        // responsible users, planned end date or actual end date. The first gap shows a toast
        // naming the activity and the missing part, then returns false.
        if (activities != null && activities.size() > 0) {
            for (WFSchemaActivity activity : activities) {
                if((activity.editFlag == 1)) {
                    if(!StringUtils.isNotBlank(activity.userIds)) {
                        ToastShow.MidToast(context.getString(R.string.enter_workflow) + activity.displayName +
                                " - " + context.getString(R.string.work_flow_activity_responsible));
                        return false;
                    }
                }
                if((activity.planEndDateEditFlag == 1)) {
                    if(!StringUtils.isNotBlank(activity.planEndDate)) {
                        ToastShow.MidToast(context.getString(R.string.enter_workflow) + activity.displayName +
                                " - " + context.getString(R.string.work_flow_plan_time));
                        return false;
                    }
                }
                if((activity.actualDateEditFlag == 1)) {
                    if(!StringUtils.isNotBlank(activity.actualEndDate)) {
                        ToastShow.MidToast(context.getString(R.string.enter_workflow) + activity.displayName +
                                " - " + context.getString(R.string.work_flow_actual_time));
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
