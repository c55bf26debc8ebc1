/*
 * Shows a form for releasing a user's resource from a project. On construction it inflates and
 * binds the layout, then asks the server for the project's release info and fills in the name and
 * the begin and end dates. Tapping either date row opens a date picker that writes into that row.
 * The submit text runs validate, which checks the dates and posts a release request. The caller
 * learns the outcome only through OnSelectFinished, so setOnSelectFinished must be called before
 * the back arrow or a successful submit fires, because both call the listener without a null
 * check.
 */
package com.veltedex.dialog.stkm;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.project.ProjectReleaseInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;

import java.util.Map;

public class ProjectResourcesDialog extends Dialog{

    @BindView(R.id.common_left) ImageView backImageView;
    @BindView(R.id.common_title_tv) TextView title;
    @BindView(R.id.common_right_tv) TextView over;

    @BindView(R.id.textProjectName)TextView textProjectName;
    @BindView(R.id.textBegin)TextView textBegin;
    @BindView(R.id.textEnd)TextView textEnd;
    @BindView(R.id.editRemarks)EditText editRemarks;

    /**
     * Typed as BaseActivity rather than Context because validate and initData read its mUser to
     * build request parameters.
     */
    private BaseActivity mContext;
    private OnSelectFinished mOnSelectFinished;

    String projectId;
    String resourceType;

    public interface OnSelectFinished {
        void onFinished(boolean isFinished);
    }

    public ProjectResourcesDialog(Context context) {
        super(context);
    }

    public ProjectResourcesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * initView must run before initData, because the info request's success callback writes into
     * the bound text views, and only ButterKnife.bind inside initView assigns them.
     */
    public ProjectResourcesDialog(BaseActivity context,String paramProjectId ,String paramResourceType) {
        super(context, R.style.dialog_no_title);
        this.projectId=paramProjectId;
        this.mContext = context;
        this.resourceType=paramResourceType;
        initView();
        initData();

    }
    /**
     * Both date rows share this picker. It opens on DateUtils.year, month and day and replaces the
     * given view's text with DateUtils.datePickerToString of the picked date; the raw year, month
     * and day arguments are not used.
     */
    private void clickSelectDate(final TextView textDate){
        new DatePickerDialog(mContext, DateUtils.datePickerStyle(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String start = DateUtils.datePickerToString(view);
                textDate.setText(start);
            }
        }, DateUtils.year, DateUtils.month, DateUtils.day).show();
    }
    private void initView() {
        View view = View.inflate(mContext, R.layout.dialog_resource_release, null);
        super.setContentView(view);
        ButterKnife.bind(this, view);

        title.setText(mContext.getString(R.string.resources_release));
        over.setVisibility(View.VISIBLE);

        backImageView.setVisibility(View.VISIBLE);
        // Back closes the dialog first and then reports false, so the listener sees a cancelled
        // release.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnSelectFinished.onFinished(false);
            }
        });

        over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        over.setText(R.string.submit);
    }


    @SuppressLint("StringFormatMatches")
    private void validate(){
        // Each failed check shows a toast only when ToastShow.isFastClick() is false and then
        // returns, so no request is sent until both dates are filled in and in order.
        if (!StringUtils.isNotBlank(textBegin.getText().toString())){
            String msg = String.format(mContext.getString(R.string.empty), mContext.getString(R.string.beginTime).toString());
            if (!ToastShow.isFastClick()) {
                ToastShow.MidToast(msg);
            }
            return;
        }
        if (!StringUtils.isNotBlank(textEnd.getText().toString())){
            String msg = String.format(mContext.getString(R.string.empty), mContext.getString(R.string.endTime).toString());
            if (!ToastShow.isFastClick()) {
                ToastShow.MidToast(msg);
            }
            return;
        }
        String beginTime=textBegin.getText().toString();
        String endTime=textEnd.getText().toString();

        // This is a plain lexicographic string comparison, so it matches date order only when both
        // strings share a fixed-width format with the most significant part first; equal begin and
        // end dates pass.
        if (endTime.compareTo(beginTime)<0){
            if (!ToastShow.isFastClick()) {
                ToastShow.MidToast(mContext.getString(R.string.validateTime));
            }
            return;
        }

        Map<String, String> parameter =  Constant.queryMap(mContext.mUser, "releaseProjectResource");

        parameter.put("projectID",projectId+"");
        // The resource being released is the current user's own ID, not a value chosen in the
        // form.
        parameter.put("resource",mContext.mUser.getUserID()+"");
        parameter.put("beginTime",textBegin.getText().toString());
        parameter.put("endTime",textEnd.getText().toString());
        parameter.put("remark",editRemarks.getText().toString());
        parameter.put("type",resourceType);


        GlobalAPI.commonAPI(parameter, new HttpCallback<CallModel>() {
            @Override
            public void onError(int statusCode, CallModel data) {
                // The failure toast passes whatever the title view currently shows, set in
                // initView to the resources_release string, as the argument to format_fail.
                String title = ProjectResourcesDialog.this.title.getText().toString();
                String eText = String.format(mContext.getString(R.string.format_fail), title);
                ToastShow.MidToast(eText);
            }

            @Override
            public void onSuccess(CallModel data) {
                // The listener is told true before the dialog closes; on error the dialog stays
                // open, so the user can submit again.
                ProjectResourcesDialog.this.mOnSelectFinished.onFinished(true);
                ProjectResourcesDialog.this.dismiss();

            }

            @Override
            public void onException(int statusCode, Throwable error) {

            }
        });
    }
    @OnClick(R.id.relativeBegin)
    public void clickBeginTime(View v) {
        clickSelectDate(textBegin);
    }
    @OnClick(R.id.relativeEnd)
    public void clickEndTime(View v) {
        clickSelectDate(textEnd);
    }
    public void initData() {

        Map<String, Object> parameter =  Constant.queryMap(mContext.mUser, "toReleaseProjectResource");
        parameter.put("projectID",projectId);



        GlobalAPIApplication.getProjectReleaseInfo(parameter, new HttpCallback<CallModel<ProjectReleaseInfo>>() {

            @Override
            public void onException(int statusCode, Throwable error) {

            }
            @Override
            public void onError(int statusCode, CallModel<ProjectReleaseInfo> data) {

            }
            @Override
            public void onSuccess(CallModel<ProjectReleaseInfo> data) {
                // This overwrites the dates shown with the server's begin and end times, so a date
                // picked before this response arrives is replaced.
                ProjectReleaseInfo info = data.data;
                textProjectName.setText(info.name);
                textBegin.setText(info.beginTime);
                textEnd.setText(info.endTime);
            }
        });

    }
    public void setOnSelectFinished(OnSelectFinished onSelectFinished) {
        mOnSelectFinished = onSelectFinished;
    }

}
