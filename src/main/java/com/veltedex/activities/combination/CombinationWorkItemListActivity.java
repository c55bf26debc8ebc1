/*
 * Lists one portfolio's work items (forms) page by page, with a keyword search box and a sort
 * drop-down, and opens a form's detail screen on tap. initView builds the drop-down, the list
 * inside it and the adapter over forms. initListener then wires search, refresh, load-more and
 * sort, all of which end in initData. initData posts a query and, on success, replaces or extends
 * forms. requestSeq lets only the newest request change the list.
 */
package com.veltedex.activities.combination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPICombination;
import com.veltedex.model.form.Form;
import com.veltedex.model.form.FormItems;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.shared.DropDownMenu;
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
 * @Module 组合事项类，维护组合相关事务
 */
public class CombinationWorkItemListActivity extends BaseActivity {
    /**
     * Read from the "schemaID" int extra, 0 when absent, and sent with every query.
     */
    public int schemaID;
    public String portfolioID;
    protected Context mContext;

    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.layout_filter)
    LinearLayout linearSort;
    @BindView(R.id.text_filter)
    TextView tvSort;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    protected List<Form> forms;
    protected FormItems formItems;
    protected BaseQuickAdapter<Form, BaseViewHolder> adapter;
    /**
     * This holds the page last asked for. It goes up only in onLoadMore, back down when that load
     * fails, and goes back to the start page on a refresh that succeeds.
     */
    protected int currentPage = Constant.startPage;
    /**
     * Each initData call stamps itself with a new value, and a reply applies only if no later call
     * was made; typing two characters quickly issues seq 1 then 2, so reply 1 is dropped.
     */
    private int requestSeq;
    /**
     * Its hasMore decides in onLoadMore whether the next page is requested.
     */
    protected PageInfo pageInfo;
    /**
     * Not bound by ButterKnife: refreshLayout and recyclerView live in contentView, the layout
     * inflated in initView and placed inside the drop-down menu, and are looked up there.
     */
    RefreshLayout refreshLayout;
    SwipeMenuRecyclerView recyclerView;
    private LinearLayout linear_empty;
    private LinearLayout linear_content;

    public SearchItem searchItem;//搜索、排序条件子项
    private List<View> headViews = new ArrayList<>();
    private ListView sortView;
    private ListDropDownAdapter sortAdapter;
    private View contentView;
    private List<View> popupViews = new ArrayList<>();
    /**
     * The same list object is given to sortAdapter, so filling it in initData changes the menu's
     * data.
     */
    public List<String> sortList = new ArrayList<>();   //筛选列表
    /**
     * Sent as searchType on each query; replaced by the searchView of the sort entry picked.
     */
    public String searchType = "processing";    //搜索方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_combination_work_item_list);
        ButterKnife.bind(this);
        // initView must come first: initListener attaches to refreshLayout and sortView, which
        // initView creates.
        initView();
        initListener();
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void reload() {

    }

    public void initData(final boolean refresh) {
        // Captured so the callbacks can tell whether a newer request has started since this one.
        final int seq = ++requestSeq;
        Map map = Constant.queryMap(getmUser(), "portfolioWorkList");
        // A refresh always asks for the start page; a load-more sends currentPage, which
        // onLoadMore has already raised by one.
        map.put("currentPage", refresh ? Constant.startPage : "" + currentPage);
        map.put("portfolioID", portfolioID);
        map.put("schemaID", schemaID);
        map.put("searchType", "" + searchType);
        map.put("keyword", searchEditText.getText().toString().trim());
        GlobalAPICombination.getCombinationWorkItemList(map, new HttpCallback<FormItems>() {
            @Override
            public void onSuccess(FormItems resultObject) {
                // A stale reply is ignored completely; the newer request's own reply updates the
                // list and ends the animations.
                if (seq != requestSeq) {
                    return;
                }

                // Only a refresh resets the page and empties forms, so a load-more reply is
                // appended after the rows already shown.
                if (refresh) {
                    currentPage = Constant.startPage;
                    forms.clear();
                }
                formItems = resultObject;

                // hasFocus is the search box's focus as recorded by the last text change; when it
                // is set, focus is put back on the box after the reply.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                // formItems.data must be non-null here, or addAll throws.
                forms.addAll(formItems.data);
                pageInfo = formItems.pageInfo;

                if (formItems.searchMenu != null) {
                    searchItem = formItems.searchMenu;
                    linearSort.setVisibility(View.VISIBLE);
                    setTitle(searchItem.name);
                    // The sort entries are built only once, from the first reply that carries a
                    // searchMenu, so the selection survives later replies; the first entry's name
                    // is shown as the current sort.
                    if (sortList.size() == 0) {
                        sortList.clear();
                        List<SearchItem.Views> views = searchItem.views;
                        for (int i = 0; i < views.size(); i++) {
                            sortList.add(views.get(i).name);
                        }
                        if (sortList.size() > 0) {
                            tvSort.setText(sortList.get(0));
                        }
                        sortAdapter.setData(sortList);
                    }
                } else {
                    linearSort.setVisibility(View.GONE);
                }

                // The empty view depends on the total size of forms, so a load-more page with no
                // rows still shows the earlier content.
                if (forms.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onError(int errorCode, FormItems msg) {
                // A failed load-more of the newest request undoes onLoadMore's increment, so the
                // same page is asked for again: currentPage 3 falls back to 2. Refreshes and stale
                // failures leave it alone.
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int errorCode, Throwable t) {
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    /**
     * 监听事件
     */
    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a fresh first-page query, and clearing no-more-data lets
                // load-more work again for the new result set.
                hasFocus = searchEditText.hasFocus();
                initData(true);
                refreshLayout.setNoMoreData(false);
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cancel.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                        image_clear.setVisibility(View.VISIBLE);
                    } else {
                        image_clear.setVisibility(View.GONE);
                    }
                } else {
                    cancel.setVisibility(View.GONE);
                    image_clear.setVisibility(View.GONE);
                }

                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // Resetting no-more-data lets load-more run again after the list restarts from the
                // first page.
                refreshLayout.setNoMoreData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is set only by a reply that succeeded; before that, load-more only ends
                // its animation.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // Raised before the request so initData sends the next page; a failure lowers
                    // it again.
                    currentPage++;
                    initData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        //点击排序
        linearSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is cleared before switchMenu because the focus listener closes an open
                // menu; clearing it afterwards could shut the menu just opened.
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortView);
            }
        });

        //排序点击事件
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tvSort.setText(sortList.get(position));
                // position indexes searchItem.views as well as sortList, which holds the same
                // entries in the same order.
                searchType = searchItem.views.get(position).searchView;
                sortAdapter.setSelectIdx(position);
                mDropDownMenu.closeMenu();
                // The empty text fires afterTextChanged, which reloads page one with the new
                // searchType and no keyword.
                searchEditText.setText("");//为了刷新用
                searchEditText.clearFocus();

            }
        });
    }

    public void initView() {
        mContext = this;

        portfolioID = getIntent().getStringExtra("portfolioID");
        schemaID = getIntent().getIntExtra("schemaID", 0);
        forms = new ArrayList<>();
        getIntent();
        //筛选的弹出框list
        sortView = new ListView(this);
        //筛选的弹出框adapter
        sortAdapter = new ListDropDownAdapter(mContext, sortList);
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        // The inflated list layout becomes the drop-down's content, with tvSort as its only header
        // and sortView as its only popup.
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        popupViews.add(sortView);
        headViews.add(tvSort);
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        recyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        linear_content = (LinearLayout) contentView.findViewById(R.id.linear_content);
        linear_empty = (LinearLayout) contentView.findViewById(R.id.linear_empty);

        // The adapter is built over forms itself, so initData's clear and addAll show after
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<Form, BaseViewHolder>(R.layout.item_common_4_value, forms) {
            @Override
            protected void convert(BaseViewHolder helper, Form form) {
                bindForm(helper, form);
            }

            protected void bindForm(BaseViewHolder helper, final Form form) {
                helper.setText(R.id.tv_label, form.title);
                // tv_desc is blanked on every bind so a reused row holder carries no earlier text.
                helper.setText(R.id.tv_desc, "");
                helper.setText(R.id.tv_sub_label, form.referenceName);
                helper.setText(R.id.tv_sub_label_desc, form.statusName);
                // Set anew on each bind, so a tap opens the form last bound to this row, passed as
                // the "form" extra.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, FormDetailActivity.class);
                        intent.putExtra("form", form);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
