/*
 * Lists help topics fetched from the server, filters them by title as the user types, and opens a
 * detail screen for a tapped topic. Three lists share the data. allHelpers keeps every fetched
 * topic. helpers is the adapter's backing list and is changed in place. filteredHelpers is scratch
 * space for each search. onCreate binds the views, builds the adapter over helpers, installs the
 * refresh and search listeners, and starts the first fetch; pull-to-refresh and reload repeat that
 * fetch.
 */
package com.veltedex.activities.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.model.person.AppHelper;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppHelperActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView mRecyclerView;
    /**
     * Built in initView over helpers; it must exist before any fetch result arrives, because
     * onSuccess calls notifyDataSetChanged on it.
     */
    private BaseQuickAdapter<AppHelper, BaseViewHolder> mAdapter;

    /**
     * The adapter holds this exact list object, so it is always cleared and refilled, never
     * reassigned.
     */
    List<AppHelper> helpers = new ArrayList<>();

    List<AppHelper> filteredHelpers = new ArrayList<>();

    /**
     * Search always filters this full copy, so deleting the search text brings the whole fetched
     * list back.
     */
    List<AppHelper> allHelpers = new ArrayList<>();

    /**
     * Every caller passes true, which clears both lists before the new data is appended, so a
     * fetch replaces the list; with false the results would be added after the existing ones. All
     * three outcomes stop the refresh and load-more indicators.
     */
    public void initData(final boolean isLoadmore) {
        GlobalAPI.getAppHelper(Constant.queryMap(getmUser(), "helps"), new HttpCallback<CallModel<List<AppHelper>>>() {

            @Override
            public void onSuccess(CallModel<List<AppHelper>> obj) {
                if (isLoadmore) {
                    helpers.clear();
                    allHelpers.clear();
                }

                // The current search text is not applied again here, so after a fetch the full
                // list shows until the text changes.
                helpers.addAll(obj.data);
                allHelpers.addAll(obj.data);

                // An empty result hides the list and shows BaseActivity's empty state instead.
                if (helpers.size() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    showEmpty();
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    hindEmpty();
                }
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            // On error or exception the lists and views keep their previous content; only the
            // indicators stop.
            @Override
            public void onError(int code, CallModel<List<AppHelper>> obj) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onException(int code, Throwable e) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // Clears the footer's no-more-data flag after each refresh is triggered.
                refreshLayout.setNoMoreData(false);
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-sensitive substring test on the title, and empty text matches
                // every title. For example, with the titles "Login help" and "Password", typing
                // "Pass" keeps only "Password".
                String searchString = s.toString();
                filteredHelpers.clear();
                // Before any data has arrived, a text change does nothing, leaving the list and
                // the empty state as they are.
                if (allHelpers != null && allHelpers.size() > 0) {
                    for (AppHelper helper : allHelpers) {
                        if (helper.title.contains(searchString)) {
                            filteredHelpers.add(helper);
                        }
                    }
                    // The matches are copied into helpers rather than assigning filteredHelpers,
                    // because the adapter keeps its reference to helpers.
                    helpers.clear();
                    helpers.addAll(filteredHelpers);
                    mAdapter.notifyDataSetChanged();
                    if (helpers.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        showEmpty();
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        hindEmpty();
                    }
                }
            }
        });
    }

    public void initView() {
        setTitle(R.string.app_help);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setEnableRefresh(true);
        // Load-more is off, so refresh is the only gesture that reaches initData.
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<AppHelper, BaseViewHolder>(R.layout.item_app_helper, helpers) {
            @Override
            protected void convert(BaseViewHolder viewHolder, final AppHelper helper) {
                viewHolder.setText(R.id.tv_item_title, helper.title);
                // The listener is reset on each bind so it captures this row's topic. The topic is
                // passed under the key "helper", which AppHelperDetailActivity reads back with
                // getSerializableExtra.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AppHelperActivity.this, AppHelperDetailActivity.class);
                        intent.putExtra("helper", helper);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_app_helper);
        // Binding must come before initView, which uses mRecyclerView and refreshLayout, and
        // before initData, whose callbacks use them too.
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    @Override
    public void reload() {
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

}
