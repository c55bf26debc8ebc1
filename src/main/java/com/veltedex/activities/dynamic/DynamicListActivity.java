/*
 * Shows a paged list of dynamic entries for one type from the intent, fetched from
 * GlobalAPIDynamic.myTrends, with pull-to-refresh and load-more. onCreate binds the views, then
 * initView builds the adapter, then initListener wires refresh, load-more and reply clicks, then
 * initData(true) loads the first page. dynamicList is shared by reference with the adapter, and
 * currentPage and pageInfo drive paging between requests. EventBus events either add a reply to
 * the item recorded in the static position, or start a refresh.
 */
package com.veltedex.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.dynamic.HomeDynamicAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态列表界面
 */
public class DynamicListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    /**
     * The same list object is handed to the adapter; a refresh clears it and each successful
     * response appends to it.
     */
    private List<DynamicDataBean> dynamicList = new ArrayList<>();
    private HomeDynamicAdapter dynamicAdapter;
    private PageInfo pageInfo;
    /**
     * Local page counter, replaced by the server's pageInfo.currentPage after each successful
     * response.
     */
    private int currentPage = Constant.startPage;
    /**
     * Read from the "type" intent extra (default 0); it is sent with every request and passed to
     * the adapter's setSelectId.
     */
    private int type;
    /**
     * Stays -1 until the first page loads, then holds callModel.count from that first-page
     * response.
     */
    private int count = -1;
    /**
     * Set by the adapter's reply click and read when event 40 arrives. Being static, it is shared
     * by every instance of this activity.
     */
    public static int position = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dynamic_list);
        ButterKnife.bind(this);
        initView();
        // Must run after initView, because it registers a listener on dynamicAdapter, which
        // initView creates.
        initListener();
        initData(true);
    }


    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        type = getIntent().getIntExtra("type",0);
        //右上角图标设置
        rightImage.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_add));
        // The add icon is made visible only when the "isAdd" extra is true, but its click listener
        // is set in every case.
        if (getIntent().getBooleanExtra("isAdd", false))
            rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicListActivity.this, DynamicAddActivity.class);
                startActivity(intent);
            }
        });

        //listView
        dynamicAdapter = new HomeDynamicAdapter(this, dynamicList,-1);
        // The adapter receives dynamicList itself, so later addAll calls show up after
        // notifyDataSetChanged.
        mListView.setAdapter(dynamicAdapter);
    }

    /**
     * With isshow true it starts over from Constant.startPage with an empty list. With false it
     * fetches the currentPage the load-more listener has just incremented.
     */
    public void initData(final boolean isshow) {
        if (isshow) {
            // The list is cleared before the request, so a refresh replaces the contents, while a
            // load-more keeps earlier pages.
            currentPage = Constant.startPage;
            dynamicList.clear();
        }
        Map<String, Object> params = Constant.queryMap(getmUser(), "myTrends");
        params.put("currentPage", "" + currentPage);
        params.put("isPaged", true);
        params.put("type",""+type);
        GlobalAPIDynamic.myTrends(params, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onError(int code, CallModel<List<DynamicDataBean>> msg) {
                // Only a load-more undoes its page increment. Both indicators are finished because
                // the caller may have been either refresh or load-more.
                if (!isshow) currentPage--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onException(int code, Throwable e) {
                if (!isshow) currentPage--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> callModel) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pageInfo = callModel.pageInfo;
                // The page reported by the server wins over the local counter, so the next
                // load-more increments from it.
                currentPage = pageInfo.currentPage;
                // Only on the first page are count captured and an Event of type 996 posted; later
                // pages leave count unchanged.
                if (currentPage == Constant.startPage){//第一页
                    count = callModel.count;
                    EventBus.getDefault().post(new Event(996));
                }
                dynamicList.addAll(callModel.data);
                dynamicAdapter.setSelectId(type,4,count);
                dynamicAdapter.setData(dynamicList);
                dynamicAdapter.notifyDataSetChanged();

                // An empty list after loading shows the empty view instead of the list content.
                if (dynamicList.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                dimissProgressDialog();
            }
        });
    }


    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // Clears the no-more-data footer state that finishLoadMoreWithNoMoreData sets, so
                // load-more works again after a refresh.
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is set only by a successful response, so load-more before the first
                // success just ends the load-more animation.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // The page number is bumped before the request; on failure it is rolled
                    // back, so the next load-more asks for the same page again.
                    currentPage++;
                    initData(false);
                } else {
                    // The footer stays in no-more-data state until a refresh or reload calls
                    // setNoMoreData(false).
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        dynamicAdapter.setOnReplyClickListener(new HomeDynamicAdapter.onReplyClickListener() {
            @Override
            public void onReplyClick(int pos) {
                // Remembers which item was clicked so that a later event 40 adds its reply to that
                // entry.
                position = pos;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only types 40 and 42 are handled; any other event type is ignored.
        switch (event.getType()) {
            case 40:
                // a new reply is inserted at the top of the clicked item's replies
                if (event.getTag() != null) {
                    // The event tag carries the new reply; it is applied to the item at the last
                    // recorded position.
                    DynamicDataBean dynamicDataBean = (DynamicDataBean) event.getTag();
                    // When an item has no reply list yet, a new one holding just this reply is
                    // created.
                    if (dynamicList.get(position).getReplys() == null) {
                        List<DynamicDataBean> list = new ArrayList<>();
                        list.add(dynamicDataBean);
                        dynamicList.get(position).setReplys(list);
                    } else
                        dynamicList.get(position).getReplys().add(0, dynamicDataBean);
                    dynamicAdapter.setData(dynamicList);
                    dynamicAdapter.notifyDataSetChanged();
                    dimissProgressDialog();
                }
                break;
            case 42:
                // autoRefresh starts the refresh animation and runs the refresh listener above,
                // which reloads from the first page.
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    public void reload() {
        initData(true);
        refreshLayout.setNoMoreData(false);
    }
}
