/*
 * Shows the details of one release and leads on to its user stories. initView reads the releaseID
 * and projectID extras. initData asks for the release by releaseID; on success it writes the
 * twelve detail texts and keeps the release name. The user-story row then opens
 * RoadMapReleaseUserStoryActivity with that name and both ids. initView must therefore run before
 * initData, and the name is only filled in after a load has succeeded.
 */
package com.veltedex.activities.more.etalm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.model.more.etalm.RoadMapReleaseDetails;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 版本详情
 */
public class RoadMapReleaseActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title; //标题

    @BindView(R.id.tv_state)
    TextView tv_state; //状态

    @BindView(R.id.tv_responsible)
    TextView tv_responsible; //负责人

    @BindView(R.id.tv_milestoneName)
    TextView tv_milestoneName; //里程碑名

    @BindView(R.id.tv_milestoneEndTime)
    TextView tv_milestoneEndTime; //里程碑结束时间

    @BindView(R.id.tv_details_description)
    TextView tv_details_description; //描述

    @BindView(R.id.tv_planBegin)
    TextView tv_planBegin; //计划开始

    @BindView(R.id.tv_planEnd)
    TextView tv_planEnd; //计划结束

    @BindView(R.id.tv_actualBegin)
    TextView tv_actualBegin; //实际开始

    @BindView(R.id.tv_actualEnd)
    TextView tv_actualEnd; //实际结束

    @BindView(R.id.tv_productCount)
    TextView tv_productCount; //产品

    @BindView(R.id.tv_userStoryCount)
    TextView tv_userStoryCount; //用户故事

    @BindView(R.id.relative_userStory)
    RelativeLayout relative_userStory;

    /**
     * Both come from the launching intent. projectID is not sent with the detail request; it is
     * only passed on to the user-story screen.
     */
    public String releaseID = "";
    public String projectID = "";

    /**
     * Empty until the first successful load, so a tap on the user-story row before then passes an
     * empty name.
     */
    public String releaseName = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_road_map_release);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    /**
     * init Views
     */
    public void initView() {
        setTitle(R.string.alm_release_details);
        quickBackImage.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, replacing the empty default.
        releaseID = intent.getStringExtra("releaseID");
        projectID = intent.getStringExtra("projectID");

    }


    /**
     * init data
     */
    public void initData() {
        Map<String, Object> params = Constant.queryMap(mUser,"almOpenRelease");
        params.put("releaseID", releaseID);
        GlobalAPIALM.getReleaseDetails(params, new HttpCallback<CallModel<RoadMapReleaseDetails>>() {
            @Override
            public void onSuccess(CallModel<RoadMapReleaseDetails> model) {
                // Saved for the user-story screen, which receives it as the "name" extra.
                releaseName = model.data.name;
                tv_title.setText(model.data.name);
                tv_state.setText(model.data.statusName);
                tv_responsible.setText(model.data.responserName);
                tv_milestoneName.setText(model.data.milestoneName);
                tv_milestoneEndTime.setText(model.data.milestoneEndTime);
                tv_details_description.setText(model.data.desc);
                tv_planBegin.setText(model.data.planBegin);
                tv_planEnd.setText(model.data.planEnd);
                tv_actualBegin.setText(model.data.actualBegin);
                tv_actualEnd.setText(model.data.actualEnd);
                tv_productCount.setText(model.data.productCount);
                tv_userStoryCount.setText(model.data.userStoryCount);
                // Errors show the network-error view instead; its retry reloads.
                setSuccess();
                dimissProgressDialog();

            }

            @Override
            public void onError(int code, CallModel<RoadMapReleaseDetails> errorModel) {
                // Only the view state changes here; the detail texts keep whatever an earlier load
                // wrote.
                setNetworkError();
            }

            @Override
            public void onException(int code, Throwable exceptionModel) {
                setNetworkError();
            }
        });
    }

    @Override
    public void reload() {
        // Fetches the details again with the same releaseID; a success overwrites all twelve texts
        // and the saved name.
        initData();
    }




    /**
     * 初始化所有点击事件
     */
    public void initListener() {

        relative_userStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadMapReleaseUserStoryActivity.class);
                // Extras are keyed name, releaseID and projectID, and the user-story screen must
                // read these same keys.
                intent.putExtra("name",releaseName);
                intent.putExtra("releaseID",releaseID);
                intent.putExtra("projectID",projectID);
                startActivity(intent);
            }
        });


    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Type 0 resets the VelteDex type to 0 and closes this screen; other event types are
        // ignored.
        if (event.getType() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        }
    }
}
