/*
 * Shows a paged list of deliverables that can be filtered by a search keyword, ordered through a
 * single drop-down sort menu, pulled down to refresh and pulled up to load the next page. Every
 * fetch goes through loadData. It sends the page, keyword and sort settings, and on reply it
 * either replaces or extends the deliverables list that the adapter displays. Typing, choosing a
 * sort, a refresh pull and event type 100 all end in reload, which asks for the first page again;
 * only load-more advances pageIndex. Tapping a row opens DeliverableDetailsActivity with that
 * row's id.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.Deliverable;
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

public class DeliverableActivity extends BaseActivity {

    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * These, like mRecyclerView and refreshLayout, are looked up inside contentView, the inflated
     * list layout given to the drop-down menu, instead of being bound; the two layouts switch
     * between the empty view and the list.
     */
    private LinearLayout linear_content;
    private LinearLayout linear_empty;

    @BindView(R.id.layout_filter)
    LinearLayout linearSort;
    @BindView(R.id.text_filter)
    TextView tvSort;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.btn_cancel)
    Button cancel;

    private SwipeMenuRecyclerView mRecyclerView;

    private BaseQuickAdapter<Deliverable, BaseViewHolder> mAdapter;

    private List<String> sortList;
    private ListView sortView;
    private ListDropDownAdapter sortAdapter;

    private View contentView;
    private RefreshLayout refreshLayout;

    /**
     * The adapter's data list; a refresh clears it only when its reply arrives, so the old rows
     * stay visible until then.
     */
    protected List<Deliverable> deliverables = new ArrayList<>();
    /**
     * Paging info from the last successful reply; it stays null until one arrives, which the
     * load-more listener checks.
     */
    private PageInfo pageInfo;

    /**
     * The page a load-more request asks for; it is raised before the request and lowered again if
     * that request fails.
     */
    protected int pageIndex = Constant.startPage;

    /** Number of the latest request; responses from earlier requests are ignored. */
    private int loadSeq = 0;

    /**
     * Index of the chosen sort entry; sortName and sortType are sent as orderBy and orderType, and
     * position 0 sends default with an empty type.
     */
    private int sortIdx = 0;
    private String sortName = "default";
    private String sortType = "";

    /**
     * Passed together to the drop-down menu, with one entry each: tvSort as the header and
     * sortView as its popup.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    @Override
    public void reload() {
        // Clearing the no-more-data state lets load-more work again after a reload; otherwise an
        // earlier end of list would keep it off.
        loadData(true);
        refreshLayout.setNoMoreData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 100:
                reload();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_deliverable_list);
        ButterKnife.bind(this);

        initView();
        // initView must run first, since the listeners are attached to sortView and refreshLayout,
        // which initView creates.
        initListener();

        loadData(true);
    }

    private void initView() {
        setTitle(R.string.project_delivery);
        tvSort.setText(R.string.text_sort);

        // The sort popup is a ListView built in code, with its rows from setSortList().
        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, setSortList());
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

        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Deliverable, BaseViewHolder>(R.layout.item_common_4_value, deliverables) {
            protected void bindItem(BaseViewHolder helper, final Deliverable deliverable) {
                helper.setText(R.id.tv_label, deliverable.name);
                helper.setText(R.id.tv_desc, deliverable.delayDays);
                helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(context, R.color.red_text));
                helper.setText(R.id.tv_sub_label, deliverable.getProjectName());
                helper.setText(R.id.tv_sub_label_desc, deliverable.milestoneName);

                // The click listener is set again on every bind, so a recycled row opens the
                // deliverable it currently shows.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(DeliverableActivity.this, DeliverableDetailsActivity.class);
                        intent.putExtra("deliverableID", deliverable.getId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder helper, Deliverable deliverable) {
                bindItem(helper, deliverable);
            }
        });
    }

    /**
     * Builds the five sort labels and keeps them in sortList so the click handler can show the
     * chosen label; their order must match the switch in initListener.
     */
    private List<String> setSortList() {
        sortList = new ArrayList<>();
        sortList.add(getString(R.string.sort_default));
        sortList.add(getString(R.string.sort_milepost_name_desc));
        sortList.add(getString(R.string.sort_milepost_name_ase));
        sortList.add(getString(R.string.sort_project_name_desc));
        sortList.add(getString(R.string.sort_project_name_ase));
        return sortList;
    }

    protected void loadData(final boolean refresh) {
        // Raising loadSeq makes this the latest request; each callback compares its own seq
        // against it.
        final int seq = ++loadSeq;
        Map map = Constant.queryMap(mUser, "myProductList");
        // A refresh always asks for the first page; a load-more sends pageIndex, which the
        // load-more listener has already raised.
        map.put("currentPage", refresh ? Constant.startPage : pageIndex + "");
        map.put("keyword", searchEditText.getText().toString().trim());
        map.put("orderBy", sortName);
        map.put("orderType", sortType);
        GlobalAPIMine.myProductList(map, new HttpCallback<CallModel<List<Deliverable>>>() {
            @Override
            public void onSuccess(CallModel<List<Deliverable>> result) {
                if (seq != loadSeq) {
                    return;
                }
                // pageIndex is reset only when a refresh succeeds, so a failed refresh keeps the
                // old position and rows.
                if (refresh) {
                    pageIndex = Constant.startPage;
                    deliverables.clear();
                }
                // hasFocus was recorded by the text watcher before this load; focus goes back to
                // the search box so typing can continue after the list updates.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }

                deliverables.addAll(result.data);
                pageInfo = result.pageInfo;
                // Emptiness is judged on the whole list after appending, so a load-more that
                // returns nothing still shows the existing rows.
                if (deliverables.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // Both indicators are stopped, because the same callback serves refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                dimissProgressDialog();
            }

            // On failure the refresh and load-more spinners stop, the list is left as it was, and
            // a failed load-more lowers pageIndex again so the same page is asked for next time.
            @Override
            public void onError(int code, CallModel<List<Deliverable>> result) {
                // Only the latest request may undo its increment; if a newer load has started,
                // pageIndex belongs to that load and is left alone.
                if (!refresh && seq == loadSeq) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onException(int code, Throwable e) {
                if (!refresh && seq == loadSeq) {
                    pageIndex--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke starts a new first-page load; earlier requests are not
                // cancelled, but their replies are ignored once a newer load has started.
                hasFocus = searchEditText.hasFocus();
                reload();
                // The clear icon shows only when the trimmed text is non-empty, so a box holding
                // only spaces has no clear icon.
                if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
                    image_clear.setVisibility(View.VISIBLE);
                } else {
                    image_clear.setVisibility(View.GONE);
                }
            }
        });

        linearSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first hides the cancel button through the focus listener below,
                // and then the sort menu is toggled.
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortView);
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sortIdx = position;
                tvSort.setText(sortList.get(sortIdx));

                // positions follow the entries built in setSortList()
                switch (sortIdx) {
                    case 0:
                        sortName = "default";
                        sortType = "";
                        break;
                    case 1:
                        sortName = "c.id";
                        sortType = "DESC";
                        break;
                    case 2:
                        sortName = "c.id";
                        sortType = "ASC";
                        break;
                    case 3:
                        sortName = "a.referenceid";
                        sortType = "DESC";
                        break;
                    case 4:
                        sortName = "a.referenceid";
                        sortType = "ASC";
                        break;
                }

                // Tells the popup's adapter which row is selected, then closes the menu.
                sortAdapter.setSelectIdx(sortIdx);
                mDropDownMenu.closeMenu();

                // Clearing the search text fires the text watcher, which reloads the first page
                // with the new sort and an empty keyword; no separate loadData call is made here.
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // The cancel button is visible only while the search box has focus, and an open
                // sort menu closes whenever focus changes.
                cancel.setVisibility(focus ? View.VISIBLE : View.GONE);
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
                // pageInfo is set only by a successful load; a pull-up before the first success
                // just ends the load-more animation.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // The page is raised before loading so that loadData(false) asks for the next
                    // page; for example, 2 becomes 3, and a failure brings it back to 2.
                    pageIndex++;
                    loadData(false);
                } else {
                    // Marks the end of the list, so further pulls are not offered until reload
                    // clears this state.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

    }
}
