/*
 * Lists a project's workflow menu entries, showing a count beside each one; tapping an entry opens
 * ProjectWorkItemListActivity for that schema. initView reads the "projectID" and "project"
 * extras, turns off both refresh gestures and attaches an adapter backed by jobItems. initData
 * fetches the entries for projectID, refills jobItems in place and shows or hides the empty view.
 * An Event of type 1 reloads the list and then posts an Event of type 38.
 */
package com.veltedex.activities.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.home.JobWaitItem;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectWorkItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectWorkItemActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.btn_switch)
    Button btn_switch;

    /**
     * The adapter is built on this same list instance, so reloads must change its contents and
     * never reassign the field.
     */
    protected List<JobWaitItem> jobItems = new ArrayList<>();
    protected BaseQuickAdapter<JobWaitItem, com.chad.library.adapter.base.BaseViewHolder> workItemAdapter;

    private String projectID;
    private Project mProject;

    public void initData() {
        Map map = Constant.queryMap(mUser, "projectWorkFlowMenu");
        // projectID is the string extra read in initView and is sent as it is.
        map.put("projectID", projectID);

        GlobalAPIApplication.getProjectWorkItem(map, new HttpCallback<ProjectWorkItem>() {
            @Override
            public void onError(int status, ProjectWorkItem mHomeData) {
                dimissProgressDialog();
            }

            @Override
            public void onException(int Exception, Throwable e) {
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(final ProjectWorkItem jobWait) {
                // Clearing and refilling keeps the reference the adapter holds; replacing the list
                // would leave the adapter showing stale items.
                jobItems.clear();
                jobItems.addAll(jobWait.data);
                workItemAdapter.notifyDataSetChanged();

                // The empty view is decided after the refill, so a reload that returns no entries
                // replaces earlier results with the empty view.
                if(jobItems.size() == 0){
                    showEmpty();
                }else {
                    hindEmpty();
                }
                dimissProgressDialog();
            }
        });
    }

    public void initListener() {

    }

    public void initView() {
        projectID = getIntent().getStringExtra("projectID");
        mProject = (Project) getIntent().getSerializableExtra("project");

        btn_switch.setText(R.string.work_item);
        setTitle(mProject.name);
        // With both gestures off, the list is reloaded only through reload or a type 1 event.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(workItemAdapter = new BaseQuickAdapter<JobWaitItem, BaseViewHolder>(R.layout.list_item_name_value_arrow, jobItems) {
            @Override
            protected void convert(BaseViewHolder helper, JobWaitItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, JobWaitItem item) {
                final JobWaitItem worItem = item;
                helper.setText(R.id.tv_name, worItem.name);
                // The count appears only when it is positive; a zero or negative count hides the
                // view, and both branches set the visibility because holders are recycled.
                if (item.count > 0) {
                    helper.getView(R.id.tv_value).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_value, item.count + "");
                } else {
                    helper.getView(R.id.tv_value).setVisibility(View.GONE);
                }

                // The listener is set again on each bind so that the tap opens the entry now in
                // this row; it passes the schema ID, name, project ID and project on to the list
                // screen.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProjectWorkItemActivity.this, ProjectWorkItemListActivity.class);
                        intent.putExtra("schemaId", worItem.schemaID);
                        intent.putExtra("title", worItem.name);
                        intent.putExtra("projectID", projectID);
                        intent.putExtra("project", mProject);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_work_item);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Other event types are ignored; type 1 refetches without showing the progress dialog.
        if (event.getType() == 1) {
            initData();
            EventBus.getDefault().post(new Event(38));
        }
    }

    @Override
    public void reload() {
        showProgressDialog(true);
        initData();
    }
}
