/*
 * Renders one workflow step from a WFSchemaActivity as a row: a status icon, sequence number,
 * name, responsible users and planned and actual end dates. If constructed with isNew, isEdit or
 * isProcess it uses an editable layout, and, according to the activity's isEditUser, isEditPlan
 * and isEditActual flags, opens a user picker or date pickers that write their results back into
 * the same WFSchemaActivity object, so the caller reads edits from that object. Otherwise a
 * read-only layout prefixes each date with a plan or actual label. The context must be a
 * BaseActivity, and the user picker also casts it to FormEditActivity.
 */
package com.veltedex.views.home;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.dialog.shared.UserSelectDialog;
import com.veltedex.model.home.User;
import com.veltedex.model.home.WFSchemaActivity;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.StringUtils;

import java.util.List;
import java.util.Map;

public class ActivityItem extends FrameLayout {

    private BaseActivity mContext;

    private TextView seq;

    private TextView nameValue;

    private TextView responsibleValue;

    private TextView planTimeValue;

    private TextView realTimeValue;

    private ImageView seqImage;

    /**
     * The model this row reads from and also mutates when the user picks users or dates.
     */
    private WFSchemaActivity mActivity;

    private boolean mIsNew;

    private boolean mIsEdit;

    private boolean mIsProcess;


    private ActivityItem(Context context) {
        super(context);
    }

    private ActivityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ActivityItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The only public constructor; it builds the row at once, whereas the private constructors
     * skip init and leave every field unset.
     */
    public ActivityItem(Context context, WFSchemaActivity schemaActivity, boolean isNew, boolean isEdit, boolean isProcess) {
        super(context);
        this.mContext = (BaseActivity) context;
        this.mIsNew = isNew;
        this.mIsEdit = isEdit;
        this.mActivity = schemaActivity;
        this.mIsProcess = isProcess;
        init();
    }

    private void init() {

        View activity = null;

        // Any one of the three mode flags selects the edit layout; both layouts must provide the
        // same view ids looked up below.
        if (mIsNew || mIsEdit||mIsProcess) {
            activity = View.inflate(mContext, R.layout.work_flow_activity_edit_item, null);
        } else {
            activity = View.inflate(mContext, R.layout.work_flow_activity_view_item, null);
        }

        seqImage = activity.findViewById(R.id.iv_work_flow_image);
        seq = activity.findViewById(R.id.tv_work_flow_seqno);
        nameValue = activity.findViewById(R.id.tv_work_flow_value);
        responsibleValue = activity.findViewById(R.id.tv_work_flow_responsible_value);
        planTimeValue = activity.findViewById(R.id.tv_work_flow_plan_time_value);
        realTimeValue = activity.findViewById(R.id.tv_work_flow_real_time_value);

        addView(activity);

        // A non-blank actIcon takes precedence over isCurr and isHis; its drawable family follows
        // VelteDexType.veltedexType, with 1 giving the alm icons, 4 the km icons, 0, 2, 3 and 5
        // the ppm icons, and any other value leaving the layout's default image.
        if (StringUtils.isNotBlank(mActivity.actIcon)) {
            switch (mActivity.actIcon) {
                case "checkbox":
                    switch (VelteDexType.veltedexType) {
                        case 0:
                        case 2:
                        case 3:
                        case 5:
                            seqImage.setImageResource(R.drawable.icon_completed_ppm);
                            break ;
                        case 1:
                            seqImage.setImageResource(R.drawable.icon_completed_alm);
                            break ;
                        case 4:
                            seqImage.setImageResource(R.drawable.icon_completed_km);
                            break ;
                    }

                    break;
                case "processing":
                    switch (VelteDexType.veltedexType) {
                        case 0:
                        case 2:
                        case 3:
                        case 5:
                            seqImage.setImageResource(R.drawable.icon_processing_ppm);
                            break ;
                        case 1:
                            seqImage.setImageResource(R.drawable.icon_processing_alm);
                            break ;
                        case 4:
                            seqImage.setImageResource(R.drawable.icon_processing_km);
                            break ;
                    }
                    break;
                default:
                    // "0" and unknown icons show no image
                    seqImage.setVisibility(View.INVISIBLE);
                    break;
            }
        }else{
            // Without an icon name, only type 4 gets the km variants and every other type,
            // including 1, gets the ppm ones; a step that is neither current nor historical shows
            // no icon.
            if (mActivity.isCurr()) {
                seqImage.setImageResource(VelteDexType.veltedexType == 4?R.drawable.icon_processing_km:R.drawable.icon_processing_ppm);
            } else if (mActivity.isHis()) {
                seqImage.setImageResource(VelteDexType.veltedexType == 4?R.drawable.icon_completed_km:R.drawable.icon_completed_ppm);
            }else {
                seqImage.setVisibility(View.INVISIBLE);
            }
        }


        seq.setText(mActivity.seqNo);

        // A null display name explicitly clears the field so no layout placeholder text remains.
        if (mActivity.displayName != null) {
            nameValue.setText(mActivity.displayName);
        } else {
            nameValue.setText(null);
        }

        // The first step always shows the current user's name, even if reponserName is set.
        if (mActivity.isFirst()) {
            responsibleValue.setText(mActivity.curUserDisplayName);
        } else if (mActivity.reponserName != null) {
            responsibleValue.setText(mActivity.reponserName);
        } else {
            responsibleValue.setText("");
        }

        // Blank dates leave the layout's own text or hint; in view mode a present date is shown as
        // the plan or actual label string directly followed by the date.
        if (mIsNew||mIsEdit||mIsProcess) {
            if (StringUtils.isNotBlank(mActivity.planEndDate)) {
                planTimeValue.setText(mActivity.planEndDate);
            }

            if (StringUtils.isNotBlank(mActivity.actualEndDate)) {
                realTimeValue.setText(mActivity.actualEndDate);
            }
        } else {
            if (StringUtils.isNotBlank(mActivity.planEndDate)) {
                planTimeValue.setText(mContext.getString(R.string.work_flow_plan) + mActivity.planEndDate);
            }
            if (StringUtils.isNotBlank(mActivity.actualEndDate)) {
                realTimeValue.setText(mContext.getString(R.string.work_flow_actual) + mActivity.actualEndDate);
            }
        }

        // Click handlers are attached only in the editable modes; the read-only row has no
        // interaction.
        if (mIsNew||mIsEdit||mIsProcess) {
            if (mActivity.isEditUser) {
                responsibleValue.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        UserSelectDialog selectDialog = null;
                        // A picker that queries getWorkFlowUsers with role, form, schema, project
                        // and current user ids is used only when both a role id and a project id
                        // are present; otherwise it starts from the step's current responsible
                        // users alone.
                        if (StringUtils.isNotBlank(mActivity.roleId)) {
                            Map<String, Object> parm = Constant.queryMap(mContext.getmUser(), "myProductList");

                            parm.put("formID", ((FormEditActivity) mContext).getFormId());
                            parm.put("actRoleID", mActivity.roleId);
                            parm.put("schemaID", ((FormEditActivity) mContext).getSchemaId());
                            // A step with no chosen users sends an empty string rather than null.
                            parm.put("userId", mActivity.userIds == null ? "" : mActivity.userIds);
                            parm.put("projectID", ((FormEditActivity) mContext).getProjectId());

                            if (StringUtils.isNotBlank(((FormEditActivity) mContext).getProjectId())) {
                                selectDialog = new UserSelectDialog(mContext, true, mActivity.getReponseUsers(), parm, "getWorkFlowUsers");
                            } else {
                                selectDialog = new UserSelectDialog(mContext, true, mActivity.getReponseUsers());
                            }

                        } else {
                            selectDialog = new UserSelectDialog(mContext, true, mActivity.getReponseUsers());
                        }

                        // Final copy so the selection callback can dismiss the dialog that invoked
                        // it.
                        final UserSelectDialog finalSelectDialog = selectDialog;
                        selectDialog.setOnSelectFinished(new UserSelectDialog.OnSelectFinished() {
                            @Override
                            public void onFinished(List<User> selectedUsers) {
                                String responsibles = "";
                                String ids = "";
                                // Joins names and ids with trailing commas, then trims the last
                                // one: users A with id 7 and B with id 9 give "A,B" and "7,9".
                                if (selectedUsers != null && selectedUsers.size() > 0) {
                                    for (User user : selectedUsers) {
                                        responsibles += user.getDisplayName() + ",";
                                        ids += user.getUserID() + ",";
                                    }
                                }

                                // Only the name string is checked, which also covers ids because
                                // both grow together; with no users both stay empty and clear the
                                // step's responsibles.
                                if (responsibles.length() > 0) {
                                    responsibles = responsibles.substring(0, responsibles.length() - 1);
                                    ids = ids.substring(0, ids.length() - 1);
                                }

                                responsibleValue.setText(responsibles);
                                mActivity.userIds = ids;
                                mActivity.reponserName = responsibles;
                                finalSelectDialog.dismiss();
                            }
                        });
                        selectDialog.show();
                    }
                });
            } else {
                // Strips the drawables and hint that the edit layout shows on this field, leaving
                // plain text when the step's users cannot be changed.
                responsibleValue.setCompoundDrawables(null, null, null, null);
                responsibleValue.setHint("");
            }

            if (mActivity.isEditPlan) {

                planTimeValue.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The picker opens on the date held in DateUtils' static fields, and the
                        // chosen date is formatted by datePickerToString into both the label and
                        // the model's planEndDate.
                        DatePickerDialog dialog = new DatePickerDialog(mContext, DateUtils.datePickerStyle(), new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                planTimeValue.setText(DateUtils.datePickerToString(datePicker));
                                mActivity.planEndDate = DateUtils.datePickerToString(datePicker);
                            }
                        }, DateUtils.year, DateUtils.month, DateUtils.day);

                        dialog.show();
                    }
                });
            } else {
                planTimeValue.setCompoundDrawables(null, null, null, null);
                planTimeValue.setHint("");
            }

            // Same flow as the plan date, but the result goes into actualEndDate.
            if (mActivity.isEditActual) {
                realTimeValue.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DatePickerDialog dialog = new DatePickerDialog(mContext, DateUtils.datePickerStyle(), new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                realTimeValue.setText(DateUtils.datePickerToString(datePicker));
                                mActivity.actualEndDate = DateUtils.datePickerToString(datePicker);
                            }
                        }, DateUtils.year, DateUtils.month, DateUtils.day);

                        dialog.show();
                    }
                });
            } else {
                realTimeValue.setCompoundDrawables(null, null, null, null);
                realTimeValue.setHint("");
            }
        }
    }
}
