/*
 * Lists one project's deliverables in a paged, pull-to-refresh list and opens a deliverable's
 * details when a row is tapped. initView reads the project from the "project" intent extra, and
 * initData sends its projectID with a page number to getProjectDeliverable. A refresh asks for the
 * start page and replaces the list. A load-more advances currentPage and appends, until
 * currentPage reaches the server's pageCount. The adapter renders deliverableList itself, so each
 * response ends with notifyDataSetChanged and getAdapter. An event of type 100 triggers the same
 * refresh as pulling down.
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
import com.veltedex.activities.mine.DeliverableDetailsActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.mine.Deliverable;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectDeliverable;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectDeliverableActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.btn_switch)
    Button btn_switch;

    /**
     * The adapter is built over deliverableList itself, so the list must exist before the adapter
     * is created in initView and must then be changed in place, never replaced.
     */
    protected BaseQuickAdapter<Deliverable, BaseViewHolder> deliverableAdapter;
    protected List<Deliverable> deliverableList;
    protected int currentPage = Constant.startPage;
    /**
     * pageCount starts at 0 and is set only from a response's PageInfo. Until then, currentPage <
     * pageCount fails for any non-negative start page, so a load-more ends with no more data.
     */
    protected int pageCount;
    private Project mProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_deliverable);
        // Views must be bound before initView configures them. initView must run before initData,
        // because the request reads mProject.projectID and the callback fills deliverableList.
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    // Shows the empty view instead of the list when there are no deliverables.
    public void getAdapter(){
        if(deliverableList.size()==0){
            showEmpty();
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mRecyclerView.setVisibility(View.VISIBLE);
            hindEmpty();
        }
    }
    @Override
    public void reload() {
        // setNoMoreData(false) clears the state left by finishLoadMoreWithNoMoreData, so paging
        // works again after the list is reloaded.
        initData(true);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * With refresh true this asks for Constant.startPage and replaces the list on success. With
     * false it asks for currentPage, which the load-more listener has already advanced, and
     * appends.
     */
    public void initData(final boolean refresh) {
        Map<String, Object> stringObjectMap = Constant.queryMap(mUser, "projectDeliverables");
        stringObjectMap.put("currentPage", refresh ? Constant.startPage : currentPage + "");
        stringObjectMap.put("projectID", mProject.projectID + "");
        GlobalAPIApplication.getProjectDeliverable(stringObjectMap, new HttpCallback<ProjectDeliverable>() {

            @Override
            public void onSuccess(ProjectDeliverable projectDeliverable) {
                // The list is cleared only once the new page has arrived, so old rows stay visible
                // while the request runs and when it fails.
                if (refresh) {
                    currentPage = Constant.startPage;
                    deliverableList.clear();
                }
                deliverableList.addAll(projectDeliverable.data);
                PageInfo pageInfo = projectDeliverable.pageInfo;
                // The server's PageInfo overrides the local counters. For example, with pageCount
                // 3 after page 2, one more load-more asks for page 3, and the next finds 3 < 3
                // false. Without PageInfo the counters keep their old values.
                if (pageInfo != null) {
                    pageCount = pageInfo.pageCount;
                    currentPage = pageInfo.currentPage;
                }
                deliverableAdapter.notifyDataSetChanged();
                // Both finish calls run whichever gesture started the request, so neither the
                // refresh header nor the load-more footer keeps spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
                getAdapter();
            }

            @Override
            public void onError(int statusCode, ProjectDeliverable model) {
                // Both failure paths only call setNetworkError; the list and the page counters
                // stay as they were.
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable e) {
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
                // For example, with currentPage 1 and pageCount 3, currentPage becomes 2 before
                // initData(false) reads it for the request.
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
        // The project must arrive as a Serializable "project" extra: its name becomes the title
        // and its projectID goes into every request.
        mProject = (Project) getIntent().getSerializableExtra("project");
        setTitle(mProject.name);
        btn_switch.setText(R.string.project_delivery);
        deliverableList = new ArrayList<>();
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        rightImage.setImageResource(R.drawable.project_search);
        rightImage.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(deliverableAdapter = new BaseQuickAdapter<Deliverable, BaseViewHolder>(R.layout.item_common_4_value, deliverableList) {
            // Each row shows the name, an empty description, and a status: R.string.unfinishedtask
            // when item.enum05 is 0, otherwise R.string.completed. It also shows actualEndTime
            // formatted by DateUtils.dateToString.
            protected void convertDeliverable(BaseViewHolder helper, final Deliverable item) {
                helper.setText(R.id.tv_label, item.name);
                helper.setText(R.id.tv_desc, "");
                helper.setText(R.id.tv_sub_label, Integer.valueOf(item.enum05)==0?R.string.unfinishedtask:R.string.completed);
                helper.setText(R.id.tv_sub_label_desc, DateUtils.dateToString(item.actualEndTime));
                // The listener is set again on every bind because row views are reused for other
                // items. A tap opens DeliverableDetailsActivity with the project, this
                // deliverable, its id and isProject true.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProjectDeliverableActivity.this, DeliverableDetailsActivity.class);
                        intent.putExtra("project", mProject);
                        intent.putExtra("myproduct", item);
                        intent.putExtra("deliverableID", item.getId());
                        intent.putExtra("isProject", true);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder helper, Deliverable item) {
                // The adapter's bind hook just delegates to convertDeliverable.
                convertDeliverable(helper, item);
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only type 100 is handled, by a full reload; other event types are ignored.
        switch (event.getType()) {
            case 100:
                reload();
                break;

        }
    }
}
