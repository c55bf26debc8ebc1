/*
 * Loads the project's milestones page by page through getProjectMilepost into milepostList, which
 * the adapter shows directly. Pull-to-refresh, a type-200 event or reload restart from the first
 * page, while load-more appends the next page. Each reply also sets currentPhaseId, which the row
 * binder compares with each milestone's idStr to colour the current one. initView must run before
 * initListener and initData, because it reads the project extra and builds the views and adapter
 * they use.
 */
package com.veltedex.activities.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.mine.MilepostDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.mine.MilepostDetail;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectMilepost;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.StringUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目里程碑: paged list of the milestones of the "project" extra, the current phase marked; a row
 * opens the milestone's details.
 */
public class ProjectMilepostActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private Button btn_switch;

    /**
     * Built in initView over milepostList itself, so changes to that list show after
     * notifyDataSetChanged.
     */
    protected BaseQuickAdapter<MilepostDetail, BaseViewHolder> milepostAdapter;
    protected List<MilepostDetail> milepostList = new ArrayList<>();
    /**
     * currentPage is the last page loaded and pageCount the total; both come from the latest
     * reply's pageInfo, and load-more compares them.
     */
    protected int currentPage = Constant.startPage;
    protected int pageCount;
    /** phase id of the project's current milestone, from the latest reply. */
    private String currentPhaseId;
    private Project mProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_milepost);
        initView();
        initListener();
        initData(true);
    }

    public void getAdapter() {
        // Shows the empty placeholder and hides the list when no milestone is held, and the
        // reverse otherwise; it runs after each successful load, so it reflects the merged list.
        if (milepostList.size() == 0) {
            showEmpty();
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            hindEmpty();
        }
    }

    @Override
    public void reload() {
        initData(true);
        // Clears the no-more-data state that an earlier load-more set, so paging works again once
        // the list restarts from the first page.
        refreshLayout.setNoMoreData(false);
    }

    public void initData(final boolean refresh) {
        Map<String, Object> map = Constant.queryMap(mUser, "projectMilestones");
        // A refresh asks for the start page whatever currentPage holds; a load-more asks for
        // currentPage, which the load-more listener has already advanced.
        map.put("currentPage", refresh ? Constant.startPage : currentPage + "");
        map.put("projectID", mProject.projectID + "");
        GlobalAPIApplication.getProjectMilepost(map, new HttpCallback<ProjectMilepost>() {
            @Override
            public void onSuccess(ProjectMilepost projectMilepost) {
                // Only a refresh empties the list and resets the page, so a load-more reply is
                // appended after the rows already held.
                if (refresh) {
                    currentPage = Constant.startPage;
                    milepostList.clear();
                }
                // Set before notifyDataSetChanged, so the rows being rebound compare against the
                // newest current phase.
                currentPhaseId = projectMilepost.currentPhaseId;
                if (projectMilepost.data != null) {
                    milepostList.addAll(projectMilepost.data);
                }
                PageInfo pageInfo = projectMilepost.pageInfo;
                // A reply without pageInfo keeps the previous paging values.
                if (pageInfo != null) {
                    pageCount = pageInfo.pageCount;
                    currentPage = pageInfo.currentPage;
                }
                milepostAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
                setSuccess();
                getAdapter();
            }

            @Override
            public void onError(int statusCode, ProjectMilepost model) {
                // Both finish calls are made because either a refresh or a load-more may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                setNetworkError();
            }
        });
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With page 2 of 3 loaded, page 3 is requested. With page 3 of 3, the footer
                // switches to no more data until reload clears that state.
                if (currentPage < pageCount) {
                    currentPage++;
                    initData(false);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    public void initView() {
        // The project extra is required; every request is made for it.
        mProject = (Project) getIntent().getSerializableExtra("project");
        setTitle(mProject.name);
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        btn_switch = (Button) findViewById(R.id.btn_switch);
        btn_switch.setText(R.string.project_milestone);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows use the four-value item: name, delay days in red, status name and planned end date,
        // with a blank status or date shown as empty text.
        mRecyclerView.setAdapter(milepostAdapter = new BaseQuickAdapter<MilepostDetail, BaseViewHolder>(R.layout.item_common_4_value, milepostList) {
            @Override
            protected void convert(BaseViewHolder helper, MilepostDetail item) {
                convertMilepost(helper, item);
            }

            protected void convertMilepost(BaseViewHolder helper, final MilepostDetail detail) {
                helper.setText(R.id.tv_label, detail.getName());
                // The current phase's name takes the header colour.
                boolean isCurrent = StringUtils.isNotBlank(detail.idStr) && detail.idStr.equals(currentPhaseId);
                helper.setTextColor(R.id.tv_label, ContextCompat.getColor(context, isCurrent ? getBaseColor() : R.color.colorValue));
                helper.setText(R.id.tv_desc, detail.delayDays);
                helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(context, R.color.red_text));
                helper.setText(R.id.tv_sub_label, StringUtils.isNotBlank(detail.statusName) ? detail.statusName : "");
                helper.setText(R.id.tv_sub_label_desc, StringUtils.isNotBlank(detail.getPlanEndTime()) ? DateUtils.dateToString(detail.getPlanEndTime()) : "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen gets the milestone's phase id and the project id, not
                        // the row object.
                        Intent intent = new Intent(ProjectMilepostActivity.this, MilepostDetailActivity.class);
                        intent.putExtra("phaseID", detail.idStr);
                        intent.putExtra("projectId", mProject.projectID);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * 200 is posted after a milestone was reported or its approval form saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 200) {
            reload();
        }
    }
}
