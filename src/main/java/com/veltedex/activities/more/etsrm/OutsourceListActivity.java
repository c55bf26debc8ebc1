/*
 * Shows a paged list of outsourced people for the supplier whose ID arrives in the launching
 * intent, and opens a detail screen for a tapped person. onCreate binds the views, then initView
 * builds the adapter over the shared users list, initListener wires pull-to-refresh and load-more,
 * and initData(true) fetches the first page. Every fetch goes through initData: a refresh replaces
 * users, a load-more appends to them, and each of its three callbacks ends both the refresh and
 * load-more animations and the progress dialog. currentPage and pageInfo are shared between the
 * load-more listener and the request callbacks, which keep the page counter in step with what has
 * actually loaded.
 */
package com.veltedex.activities.more.etsrm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPISupplier;
import com.veltedex.model.home.User;
import com.veltedex.model.more.etsrm.OutsourceListResult;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OutsourceListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;

    /**
     * Page last requested. It starts at Constant.startPage, is raised by load-more before the
     * request and lowered again if that request fails.
     */
    private int currentPage = Constant.startPage;

    /**
     * Paging info from the latest successful response. It is null until the first one arrives, and
     * while it is null load-more reports no more data.
     */
    PageInfo pageInfo;

    /**
     * Read from the intent in initView and sent as a string on each request, so a missing extra
     * goes out as the text "null".
     */
    private String supplierID;


    BaseQuickAdapter<User, BaseViewHolder> adapter;

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and
     * followed by notifyDataSetChanged rather than being replaced.
     */
    List<User> users = new ArrayList<>();


    /**
     * Fetches one page of outsourced users for supplierID. With refresh false it requests
     * currentPage and appends: after the first two pages have loaded, a load-more asks for the
     * third and adds its users after the existing ones.
     */
    public void initData(final Boolean refresh) {
        Map<String, Object> map = Constant.queryMap(mUser, "supplierUserArray");
        map.put("supplierID", "" + supplierID);
        // A refresh always asks for the first page without touching currentPage; the counter is
        // reset only once that response succeeds.
        map.put("currentPage", refresh ? Constant.startPage : "" + currentPage);
        GlobalAPISupplier.getSupplierOutsourceList(map, new HttpCallback<CallModel<OutsourceListResult>>() {
            @Override
            public void onError(int code, CallModel<OutsourceListResult> model) {
                // Only a load-more raised currentPage, so only then is it rolled back. A failed
                // refresh leaves both the counter and the list as they were.
                if (!refresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<OutsourceListResult> model) {
                // Resetting here rather than before the request means a failed refresh keeps the
                // old list on screen.
                if (refresh) {
                    currentPage = Constant.startPage;
                    users.clear();
                }
                // Kept for the next load-more decision in initListener.
                pageInfo = model.pageInfo;
                users.addAll(model.data.users);
                // If the combined list is empty the screen switches to its empty state; otherwise
                // the adapter redraws over the shared list.
                if (users != null && users.size() > 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    setEmpty();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }


            @Override
            public void onException(int code, Throwable t) {
                if (!refresh) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                showProgressDialog(true);
                initData(true);
                // Clearing the no-more-data flag lets load-more fire again after an earlier end of
                // list.
                refreshlayout.setNoMoreData(false);
            }
        });

        //设置加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // With no response yet, or no further pages, the footer is switched to its
                // no-more-data state and nothing is requested.
                if (pageInfo != null && pageInfo.hasMore()) {
                    // If this request fails, the callback steps currentPage back, so the next
                    // load-more asks for that page again.
                    currentPage++;
                    initData(false);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound recycler view, and before
     * initData, whose success callback notifies this adapter.
     */
    public void initView() {
        setTitle(R.string.text_related_outsourcing_personnel);
        quickBackImage.setVisibility(View.VISIBLE);
        supplierID = getIntent().getStringExtra("supplierID");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_supplier_outsource_person, users) {
            @Override
            protected void convert(BaseViewHolder helper, final User item) {
                // Each row loads the user's avatar by user ID, and the name, department and phone
                // fill the text views.
                Glide.with(context).load(mUser.getImageWithUrl(mUser, item.getUserID(), URL_PATH)).apply(options).into((ImageView) helper.getView(R.id.image_user));
                helper.setText(R.id.tv_name, item.getUserName());
                helper.setText(R.id.tv_companyName, item.getDepartmentName());
                helper.setText(R.id.tv_phone, item.getCellphone());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OutsourceDetailActivity.class);
                        // The detail screen receives the person's object ID, not the user ID used
                        // for the avatar.
                        intent.putExtra("OutsourcePersonId", item.getObjectID());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_outsource_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    /**
     * Event-bus handler run on the main thread: an event of type 0 closes this screen and every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 0:
                finish();
                break;
            default:
        }
    }

    @Override
    public void reload() {

    }
}
