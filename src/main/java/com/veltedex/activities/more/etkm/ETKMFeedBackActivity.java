/*
 * Shows a paged, searchable list of feedback entries inside a drop-down menu layout, loaded from
 * the server through GlobalAPIApplication.getFeedBackList. onCreate binds the views, builds the
 * drop-down and the list, attaches the listeners, then starts a fresh load. Several triggers go
 * through reload(): typing in the search box, pull-to-refresh, picking a view in the drop-down
 * (which clears the search text) and a type-49 event. Load-more instead requests the next page.
 * These paths share currentPage, loadGeneration, feedBackState and the feedBacks list the adapter
 * renders, and loadGeneration lets a newer fresh load discard stale responses.
 */
package com.veltedex.activities.more.etkm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.veltedex.activities.person.FeedbackDetailActivity;
import com.veltedex.activities.person.FeedbackEditActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.form.Form;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.search.SearchResult;
import com.veltedex.model.shared.VelteDexType;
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

public class ETKMFeedBackActivity extends BaseActivity {
    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.layout_filter)
    LinearLayout linearSort;

    @BindView(R.id.image_clear)
    ImageView image_clear;

    @BindView(R.id.text_filter)
    TextView tvSort;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    private View contentView;
    /**
     * Names shown in the drop-down, filled once from the first successful response that carries
     * views.
     */
    List<String> sortNames = new ArrayList<>();
    /**
     * Replaced by every successful response; the drop-down item click reads the entry at the same
     * index as the picked name.
     */
    List<SearchItem.Views> sortViews;
    private ListView sortView;
    private ListDropDownAdapter sortAdapter;
    /**
     * Backing list owned by mAdapter: a fresh load clears it, and each success appends one page to
     * it.
     */
    List<SearchResult.Search> feedBacks = new ArrayList<>();
    private BaseQuickAdapter<SearchResult.Search, BaseViewHolder> mAdapter;
    private SwipeMenuRecyclerView mRecyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Paging state from the last successful response; null until one arrives, which the load-more
     * listener checks.
     */
    PageInfo pageInfo;
    private LinearLayout linear_content, linear_empty;
    /**
     * Page number sent with each request; reset to Constant.startPage on a fresh load,
     * incremented by load-more and stepped back when that load-more fails.
     */
    private int currentPage = 1;
    /**
     * Incremented by each fresh load; responses to requests issued before it are ignored.
     */
    private int loadGeneration;
    /**
     * Sent as the "view" request parameter; starts as "all" until a drop-down pick replaces it
     * with that view's searchView.
     */
    private String feedBackState = "all";
    /**
     * Parallel with popupViews: tab i of the drop-down shows headViews[i] and opens popupViews[i],
     * here one pair (tvSort, sortView).
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, because it uses tvSort and mDropDownMenu. The refresh
     * layout, recycler and empty/content panels are looked up in contentView, the layout hosted by
     * the drop-down menu, not in the activity layout.
     */
    private void initView() {
        setTitle(R.string.app_feedback);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.icon_add);
        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, sortNames);
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        popupViews.add(sortView);
        headViews.add(tvSort);
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        linear_content = (LinearLayout) contentView.findViewById(R.id.linear_content);
        linear_empty = (LinearLayout) contentView.findViewById(R.id.linear_empty);
        // The adapter holds feedBacks itself, so changes to that list appear after
        // notifyDataSetChanged without handing over new data.
        mAdapter = new BaseQuickAdapter<SearchResult.Search, BaseViewHolder>(R.layout.item_common_4_value, feedBacks) {
            protected void convertItem(BaseViewHolder holder, final SearchResult.Search item) {
                holder.setText(R.id.tv_label, item.name);
                // Cleared on every bind because row holders are reused.
                holder.setText(R.id.tv_desc, "");
                holder.setText(R.id.tv_sub_label, item.subName);
                holder.setText(R.id.tv_sub_label_desc, item.status);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ETKMFeedBackActivity.this, FeedbackDetailActivity.class);
                        Form form = new Form();
                        form.id = Integer.valueOf(item.id);
                        // The same 49 that onEventMainThread checks before reloading.
                        form.category = 49;
                        intent.putExtra("form", form);
                        ETKMFeedBackActivity.this.startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder helper, SearchResult.Search item) {
                convertItem(helper, item);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A true argument starts a fresh load: it bumps the generation, resets the page and empties
     * the list before the request. A false argument is a load-more, whose caller has already
     * incremented currentPage.
     */
    protected void loadFeedBacks(boolean createDialog) {
        if (createDialog) {
            loadGeneration++;
            currentPage = Constant.startPage;
            feedBacks.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Example: fresh load A runs as generation 1; the user types, so fresh load B runs as
        // generation 2. A's later success sees 1 != 2 and returns without touching the list or the
        // spinners.
        final int generation = loadGeneration;
        Map param = Constant.queryMap(mUser, "getFeedBacks");
        param.put("keyword", "" + searchEditText.getText().toString());
        param.put("currentPage", "" + currentPage);
        param.put("queryType", "2");
        param.put("view", "" + feedBackState);
        GlobalAPIApplication.getFeedBackList(param, new HttpCallback<SearchResult>() {

            @Override
            public void onSuccess(SearchResult response) {
                if (generation != loadGeneration) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // hasFocus is recorded by the text watcher just before reload, so focus returns to
                // the search box after results replace the list.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                pageInfo = response.pageInfo;
                feedBacks.addAll(response.entries);
                sortViews = response.extra.views;
                if (sortViews != null) {
                    // Names are built only while the list is empty, so later responses do not
                    // rebuild the menu. The last entry is preselected; with three views, tvSort
                    // shows the third name and index 2 is selected, while feedBackState stays
                    // unchanged until the user picks.
                    if (sortNames.size() == 0) {
                        sortNames.clear();
                        for (SearchItem.Views views : sortViews) {
                            sortNames.add(views.name);
                        }
                        if (sortNames.size() > 0) {
                            tvSort.setText(sortNames.get(sortNames.size() - 1));
                            sortAdapter.setData(sortNames);
                            sortAdapter.setSelectIdx(sortNames.size() - 1);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Shows the empty panel instead of the list when no entries have arrived,
                // including a fresh load that returned none.
                if (feedBacks.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
            }

            // On failure the list keeps its current contents; the spinners are stopped, and a
            // failed load-more steps the page back.
            @Override
            public void onError(int errorNo, SearchResult response) {
                // Only a load-more of the current generation is undone. Example: page 3 is loaded,
                // load-more asks for 4 and fails, currentPage returns to 3, and the next load-more
                // asks for 4 again. A stale load-more failure leaves the page of a newer fresh
                // load alone.
                if (!createDialog && generation == loadGeneration) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            // Same undo rule as onError, for a request that threw instead of returning an error
            // code.
            @Override
            public void onException(int exception, Throwable ex) {
                if (!createDialog && generation == loadGeneration) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    /**
     * Needs initView to have run first, since refreshLayout and sortView are created there.
     */
    public void initListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VelteDexType.setVelteDexType(0);
                finish();
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelteDexType.veltedexType = 4;
                Intent intent = new Intent(ETKMFeedBackActivity.this, FeedbackEditActivity.class);
                startActivity(intent);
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
            public void afterTextChanged(Editable editable) {
                hasFocus = searchEditText.hasFocus();
                // Every text change starts a fresh load, so typing fires one request per
                // keystroke; loadGeneration makes only the last one's response count.
                reload();
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    image_clear.setVisibility(View.VISIBLE);
                } else {
                    image_clear.setVisibility(View.GONE);
                }
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search box has focus, and any focus
                // change closes an open drop-down.
                cancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is set only by a successful response, so load-more before that only
                // stops the spinner.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // Incremented before the request; the failure paths in loadFeedBacks step it
                    // back.
                    currentPage++;
                    loadFeedBacks(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // 点击查询视图
        linearSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first makes the focus listener's closeMenu run before switchMenu,
                // so the menu is not closed again right after it opens.
                if (searchEditText.hasFocus())
                    searchEditText.clearFocus();
                mDropDownMenu.switchMenu(sortView);
            }
        });
        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int index,
                                    long long_index) {
                tvSort.setText(sortNames.get(index));
                // Set before setText("") below, because clearing the text triggers the text
                // watcher's reload, which must send the new view.
                feedBackState = sortViews.get(index).searchView;
                sortAdapter.setSelectIdx(index);
                mDropDownMenu.closeMenu();
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind fills the fields initView uses, initView creates what
        // initListener wires, and only then is the first page requested.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_etkm_feed_back);
        ButterKnife.bind(this);
        initView();
        initListener();
        loadFeedBacks(true);
    }

    @Override
    public void reload() {
        loadFeedBacks(true);
        refreshLayout.setNoMoreData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 49) {
            reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back resets the global VelteDexType to 0 the same way the left toolbar button does.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            VelteDexType.setVelteDexType(0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
