/*
 * Shows one milestone's details. onCreate binds the views and reads the phase and project ids from
 * the intent. loadDetail then fetches the milestone, and getMilepost fills the views from the
 * response. The response and its data are kept in detailsResults and milepostDetail, and the click
 * handlers read them afterward. The track bar either opens an approval screen through doApproval
 * or, for a milestone that needs no approval, opens MilestoneTraceActivity. An event of type 200
 * on the main thread re-runs the same request.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.form.Form;
import com.veltedex.model.mine.MilepostDetail;
import com.veltedex.model.mine.MilepostDetailsResults;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.mine.DeliverablesView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MilepostDetailActivity extends BaseActivity {

    @BindView(R.id.tv_details_title)
    TextView tv_details_title;//里程碑标题
    @BindView(R.id.tv_details_description)
    TextView tv_details_description;//里程碑描述
    @BindView(R.id.tv_details_planBeginTime)
    TextView tv_details_planBeginTime;//计划开始时间
    @BindView(R.id.tv_details_planEndTime)
    TextView textPlanEndTime;//计划结束时间
    @BindView(R.id.tv_details_users)
    TextView tv_details_users;//负责人
    @BindView(R.id.tv_state)
    TextView tv_state;//状态
    @BindView(R.id.milepostDelivery)
    LinearLayout milepostDelivery;//交付物
    @BindView(R.id.tv_datails_projectName)
    TextView tv_datails_projectName;//项目

    @BindView(R.id.layout_approve)
    LinearLayout traceLayout;
    @BindView(R.id.image_approve)
    ImageView traceImage;
    @BindView(R.id.text_track)
    TextView textTrack;
    @BindView(R.id.text_reviewName)
    TextView reviewName;
    @BindView(R.id.rl_reviewName)
    RelativeLayout rl_reviewName;
    @BindView(R.id.scroll_milepost)
    ScrollView scrollViewMilepost;
    /**
     * Read from the "phaseID" extra and sent with every detail request.
     */
    String phaseId;
    /**
     * May start null. Each successful load replaces it with the project id from the response, so
     * later reloads send projectID even if the intent had none.
     */
    String projectId;
    DeliverablesView deliverablesView;
    MilepostDetail milepostDetail;
    MilepostDetailsResults detailsResults;

    /**
     * Must run before loadDetail, which reads both ids. A missing extra leaves its field null.
     */
    void loadIntentExtras() {
        phaseId = getIntent().getStringExtra("phaseID");
        projectId = getIntent().getStringExtra("projectId");
        setTitle(R.string.milestone_Detail);
    }


    void loadDetail() {

        final Map<String, Object> queryMap = Constant.queryMap(mUser, "milestoneDetail");
        queryMap.put("phaseID", "" + phaseId);
        // projectID is only part of the query once an id is known, either from the intent or from
        // an earlier load.
        if (projectId != null) {
            queryMap.put("projectID", "" + projectId);
        }
        // Errors and exceptions show the network-error view, whose retry calls reload; the fields
        // keep whatever the last successful load set, and stay null on the first load.
        GlobalAPIMine.milestoneDetails(queryMap, new HttpCallback<MilepostDetailsResults>() {
            @Override
            public void onError(int code, MilepostDetailsResults results) {
                setNetworkError();
            }

            @Override
            public void onSuccess(MilepostDetailsResults results) {
                // The whole response is kept, because getMilepost and doApproval read showTrack,
                // reviewName, formID and schemaID from the wrapper rather than from
                // milepostDetail.
                detailsResults = results;
                milepostDetail = results.data;
                projectId = milepostDetail.projectId;
                // The status name arrives on the wrapper. Copying it onto the detail lets it
                // travel with the detail object handed to the trace screen.
                milepostDetail.statusName = results.statusName;
                // The views are filled before setSuccess switches to the content view.
                getMilepost();
                setSuccess();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable t) {
                setNetworkError();
            }
        });
    }

    @OnClick(R.id.tv_datails_projectName)
    void clickProject(View view) {
        // Relies on a completed load; before the first success milepostDetail is null and this
        // click does nothing.
        if (milepostDetail == null) return;
        Project.clickProject(this, "" + milepostDetail.getProjectId(), milepostDetail.getProjectName());
    }

    /**
     * A non-blank reviewName opens MilepostActionDetail, and a blank one opens MilepostActionEdit.
     * The form id falls back to the milestone's idStr when formID is null, and the category is the
     * schema id, both parsed with Integer.valueOf. For example, formID null and idStr "42" give
     * form.id 42. milepostID is only added for a milestone marked isNew. detailsResults is read
     * with no null check, so this relies on a completed load.
     */
    public void doApproval(){
        Intent intent;
        if (StringUtils.isNotBlank(detailsResults.reviewName)){
            intent = new Intent(this, MilepostActionDetail.class);
        }else {
            intent = new Intent(this, MilepostActionEdit.class);
        }
        Form form = new Form();
        form.id = Integer.valueOf(detailsResults.formID == null ? detailsResults.data.idStr : detailsResults.formID);
        form.category = Integer.valueOf(detailsResults.schemaID);
        intent.putExtra("form", form);
        intent.putExtra("projectID", milepostDetail.getProjectId());
        if (milepostDetail.isNew) intent.putExtra("milepostID", milepostDetail.idStr);
        startActivity(intent);
    }

    /**
     * Copies the loaded milepostDetail into the views after each successful load. The begin time
     * is shown as returned. The end-time view shows the actual end time, formatted by DateUtils.
     */
    public void getMilepost() {
        tv_datails_projectName.setText(milepostDetail.getProjectName());//项目名称
        tv_details_planBeginTime.setText(milepostDetail.getPlanBeginTime());
        textPlanEndTime.setText(DateUtils.dateToString(milepostDetail.getActualEndTime()));
        tv_state.setText(milepostDetail.statusName);
        tv_details_description.setText(milepostDetail.getDescription());//描述
        tv_details_title.setText(milepostDetail.getName());
        tv_details_users.setText(milepostDetail.getResponseName());//负责人
        // Clearing first means a reload replaces the previous DeliverablesView instead of adding a
        // second one below it.
        milepostDelivery.removeAllViews();
        deliverablesView = new DeliverablesView(MilepostDetailActivity.this, milepostDetail.workproductList);//用数据绑定交付物的UI
        milepostDelivery.addView(deliverablesView);
        // showTrack decides whether the track bar appears at all. For an approval milestone the
        // bar shows the icon, the "complete" label and the reviewer row, which holds the reviewer
        // name or the pending text when the name is blank. For any other milestone the bar reads
        // "track" and the icon is hidden.
        if (detailsResults.showTrack) {
            traceLayout.setVisibility(View.VISIBLE);
            //若这个表单需要审批
            if (milepostDetail.isNeedApproval) {
                traceImage.setVisibility(View.VISIBLE);
                textTrack.setText(getString(R.string.complete));
                rl_reviewName.setVisibility(View.VISIBLE);
                //若审核名称不为空则进入MilepostActionDetail，为空则进入MilepostActionEdit
                if (!StringUtils.isNotBlank(detailsResults.reviewName)) {
                    reviewName.setText(R.string.pending_approval);
                } else {
                    reviewName.setText(detailsResults.reviewName);
                }
            } else {
                traceImage.setVisibility(View.GONE);
                textTrack.setText(getString(R.string.track));
            }
        } else {
            traceLayout.setVisibility(View.GONE);
            rl_reviewName.setVisibility(View.GONE);
            // Padding is only changed in this branch, so a later load with showTrack true keeps
            // the zero padding.
            scrollViewMilepost.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_milepost_detail);
        // Views must be bound before loadDetail, because its success callback writes into them.
        ButterKnife.bind(this);
        loadIntentExtras();
        loadDetail();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Type 200 is what MilestoneTraceActivity posts after a track is saved, so finishing that
        // screen refreshes this one.
        if (event.getType() == 200) {
            reload();
        }
    }

    /**
     * Also the retry target of the network-error view. It repeats the full request with the
     * current ids.
     */
    @Override
    public void reload() {
        loadDetail();
    }

    /**
     * Does nothing until a load has succeeded. Approval milestones go to doApproval; others open
     * MilestoneTraceActivity with the loaded detail as the "detail" extra.
     */
    @OnClick(R.id.layout_approve)
    public void trace(View view) {

        if (milepostDetail == null) return;
        if (milepostDetail.isNeedApproval){
            doApproval();
        }else {
            Intent intent = new Intent(this, MilestoneTraceActivity.class);
            intent.putExtra("detail", milepostDetail);
            startActivity(intent);
        }
    }

    /**
     * Leads to the same approval screens as a bar click, but without the milepostDetail null check
     * or the isNeedApproval check.
     */
    @OnClick(R.id.rl_reviewName)
    void reviewNameClick(View view){
        doApproval();
    }

}
