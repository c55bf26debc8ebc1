/*
 * Shows the details of one roadmap iteration and links onward to its project and its work items.
 * initView reads the iteration id and project id from the intent. initData sends the iteration id
 * to the ALM API, fills the text views from the reply and keeps the iteration name for the work
 * item screen. onCreate binds views, then runs initView, the listeners and the request in that
 * order, and reload repeats only the request. Returning from project details with result 100 sets
 * the shared type to 1, and an Event of type 0 resets it to 0 and closes the screen.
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
import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.model.more.etalm.RoadMapIterationDetails;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoadMapIterationActivity extends BaseActivity {
    @BindView(R.id.text_project_name)
    TextView text_project_name;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_publication)
    TextView tv_publication;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_details_description)
    TextView tv_details_description;
    @BindView(R.id.tv_planBegin)
    TextView tv_planBegin;
    @BindView(R.id.tv_planEnd)
    TextView tv_planEnd;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.tv_founder)
    TextView tv_founder;
    @BindView(R.id.tv_creatTime)
    TextView tv_creatTime;
    @BindView(R.id.tv_productWorkItem)
    TextView tv_productWorkItem;
    @BindView(R.id.relative_workItem)
    RelativeLayout relative_workItem;

    /**
     * Iteration id sent with each details request and passed to the work item screen. initView
     * replaces it with the intent extra, which is null if the extra is absent.
     */
    public String springID = "";
    /**
     * Filled from the details reply. Until that reply arrives, the work item screen is opened with
     * an empty name.
     */
    public String springName = "";
    /**
     * Project id from the intent, used to build the Project opened from the project name.
     */
    public String projectID = "";

    public void initData() {
        // The query map is built for the almOpenSpringPlan action, and only the iteration id is
        // added to it.
        Map map = Constant.queryMap(mUser, "almOpenSpringPlan");
        map.put("springID", springID);
        GlobalAPIALM.getIterationDetails(map, new HttpCallback<CallModel<RoadMapIterationDetails>>() {
            @Override
            public void onError(int statusCode, CallModel<RoadMapIterationDetails> obj) {
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable error) {
                setNetworkError();
            }

            @Override
            public void onSuccess(CallModel<RoadMapIterationDetails> obj) {
                // Kept in a field, not only shown, because the work item click listener reads it
                // later.
                springName = obj.data.name;
                tv_title.setText(obj.data.name);
                text_project_name.setText(obj.data.projectName);
                tv_publication.setText(obj.data.schedule);
                tv_state.setText(obj.data.statusName);
                tv_details_description.setText(obj.data.desc);
                tv_planBegin.setText(obj.data.startTime);
                tv_planEnd.setText(obj.data.endTime);
                tv_duration.setText(obj.data.dayTime);
                tv_founder.setText(obj.data.createByName);
                tv_creatTime.setText(obj.data.createTime);
                tv_productWorkItem.setText(obj.data.productWorkItem);
                // Errors show the network-error view instead; its retry reloads.
                setSuccess();
                dimissProgressDialog();
            }
        });
    }

    public void initListener() {
        text_project_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Project is rebuilt from the stored id and the name currently on screen,
                // which is the reply's project name once details have loaded.
                Project project = new Project(projectID,text_project_name.getText().toString());
                Intent userDetailsIntent = new Intent(context, ProjectDetailsActivity.class);
                userDetailsIntent.putExtra("mProject", project);
                VelteDexType.setVelteDexType(0);
                // Started for result with request code 99 so onActivityResult can react when
                // project details returns.
                startActivityForResult(userDetailsIntent, 99);
            }
        });
        relative_workItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RoadMapIterationWorkItemActivity.class);
                intent.putExtra("springName", springName);
                intent.putExtra("springID", springID);
                intent.putExtra("projectID", projectID);
                startActivity(intent);
            }
        });
    }

    public void initView() {
        setTitle(R.string.alm_iteration_details);
        quickBackImage.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        springID = intent.getStringExtra("springID");
        projectID = intent.getStringExtra("projectID");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pairing of request 99 and result 100 changes the shared type; any other return
        // leaves it as it is.
        if (requestCode == 99 && resultCode == 100) {
            VelteDexType.setVelteDexType(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_road_map_iteration);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        }
    }

    @Override
    public void reload() {
        // Reload repeats the details request only; the intent extras read in initView stay as they
        // were.
        initData();
    }
}
