/*
 * Lists the work items of one iteration in a paged, pull-to-refresh list and opens a form detail
 * screen for a tapped item. onCreate binds the views. initView then reads the springName, springID
 * and projectID extras and builds an adapter over list. initListener wires refresh and load-more,
 * and initData(true) requests the first page. First load, refresh and load-more all go through
 * initData: on success it clears or appends to list, keeps the response's pageInfo and switches
 * between the empty and content views. The callbacks share three pieces of state: currentPage,
 * pageInfo and list.
 */
package com.veltedex.activities.more.etalm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.model.form.Form;
import com.veltedex.model.more.etalm.BoardItemData;
import com.veltedex.model.more.etalm.UserStoryArrayResult;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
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
 * 迭代工作项列表
 */
public class RoadMapIterationWorkItemActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.linear_empty)
    public LinearLayout linear_empty;
    @BindView(R.id.linear_content)
    public LinearLayout linear_content;

    @BindView(R.id.name)
    public TextView tName;

    private BaseQuickAdapter<BoardItemData, BaseViewHolder> mAdapter;

    /**
     * Page number last requested. Load-more raises it before calling initData(false), and a
     * refresh sets it back to Constant.startPage once its response arrives.
     */
    protected int currentPage = Constant.startPage;
    /**
     * Paging info from the most recent successful response. Its hasMore() decides whether
     * load-more fetches another page.
     */
    private PageInfo pageInfo;

    /**
     * Backing list of the adapter created in initView, so adding to it or clearing it changes what
     * is shown after notifyDataSetChanged.
     */
    private List<BoardItemData> list = new ArrayList<>();

    /**
     * 迭代名称
     */
    public String springName = "";
    /**
     * 迭代ID
     */
    public String springID = "";
    /**
     * 项目ID
     */
    public String projectID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_road_map_iteration_work_item);
        // Binding comes first because every later step uses the bound views. initView in turn must
        // precede initData, which sends springID and projectID and whose callback fills mAdapter.
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    /**
     * init views
     */
    public void initView() {
        setTitle(R.string.alm_story);
        quickBackImage.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        tName.setText(intent.getStringExtra("springName"));
        springID = intent.getStringExtra("springID");
        projectID = intent.getStringExtra("projectID");

        //初始化列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        // 设置适配器。
        mAdapter = new BaseQuickAdapter<BoardItemData, BaseViewHolder>(R.layout.item_user_story,list) {
            @Override
            protected void convert(BaseViewHolder holder, BoardItemData item) {
                bindItem(holder, item);
            }


            protected void bindItem(BaseViewHolder holder, BoardItemData item) {
                holder.setText(R.id.tv_title, item.name);
                holder.setText(R.id.tv_name, item.responser);
                holder.setText(R.id.tv_time,item.totalHour);
                // item.color must be a string that Color.parseColor accepts, such as the #RRGGBB
                // form; anything else makes it throw while the row is being bound.
                holder.getView(R.id.tv_color).setBackgroundColor(Color.parseColor(item.color));
                holder.setVisible(R.id.image, item.last);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,FormDetailActivity.class);
                        Form form = new Form();
                        // item.itemID must be a decimal integer string, or Integer.valueOf throws
                        // on tap. The detail screen gets this id and the fixed category 72.
                        form.id = Integer.valueOf(item.itemID);
                        form.category = 72;
                        intent.putExtra("form", form);
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * init data
     */
    public void initData(final boolean refresh) {
        Map<String, Object> params = Constant.queryMap(mUser,"almSpBacklogList");
        // A refresh always asks for the start page. A load-more sends currentPage as a string,
        // already raised by onLoadMore, so the first load-more sends startPage + 1.
        params.put("currentPage", refresh ? Constant.startPage : currentPage+"");
        params.put("springID", springID);
        params.put("projectID", projectID);

        GlobalAPIALM.getStoryArray(params, new HttpCallback<CallModel<UserStoryArrayResult>>() {
            @Override
            public void onSuccess(CallModel<UserStoryArrayResult> model) {
                // A refresh clears the old items only once the new page has arrived, so they stay
                // visible while it loads and after a failed refresh.
                if (refresh){
                    list.clear();
                    currentPage = Constant.startPage;
                }
                pageInfo = model.pageInfo;
                // model.data.logs holds this page's items; on load-more they are appended after
                // those already shown.
                list.addAll(model.data.logs);
                mAdapter.notifyDataSetChanged();

                // The empty view appears only when no item at all has been loaded, not when a
                // later page comes back empty.
                if (list.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                // Both indicators are stopped because the same callback serves refresh and
                // load-more, whichever of them started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();

            }

            @Override
            public void onError(int code, CallModel<UserStoryArrayResult> errorModel) {
                // On failure the spinners still stop and a failed load-more steps the page counter
                // back; the list and the empty or content view stay as they were.
                if (!refresh) {
                    --currentPage;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable exceptionModel) {
                if (!refresh) {
                    --currentPage;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    @Override
    public void reload() {
        initData(true);
        refreshLayout.setNoMoreData(false);
    }

    /**
     * 初始化所有点击事件
     */
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // Clears the no-more-data state set by finishLoadMoreWithNoMoreData, so load-more
                // works again on the fresh list.
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is null until a page has loaded, so load-more does nothing before the
                // first success.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                if (pageInfo.hasMore()){
                    // The counter is raised before the request and is rolled back if the
                    // request fails.
                    ++currentPage;
                    initData(false);
                } else{
                    // Stops the load-more and marks it as having no more data until a refresh or
                    // reload clears that state.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // An event of type 0 resets the VelteDex type to 0 and closes this screen.
        if (event.getType() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        }
    }
}
