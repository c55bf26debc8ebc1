/*
 * Lists the users of one department in a paged, pull-to-refresh list, filtered by a keyword and by
 * two drop-down menus. onCreate builds the drop-downs and the row adapter, attaches the listeners,
 * then asks for the first page. Every later load goes through initData: a refresh replaces the
 * list and a load-more appends the next page. Each request carries the current filter fields and
 * the search text. A sequence number lets only the newest response change the shared list, the
 * page counter and pageInfo. Tapping a row opens TeamUserInfoActivity for that user.
 */
package com.veltedex.activities.team;

import android.content.Intent;
import android.net.Uri;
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.team.TeamUser;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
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

public class TeamUserActivity extends BaseActivity {

    /**
     * Only advanced by a successful load-more; reset to Constant.startPage after any successful
     * refresh, so a failed refresh leaves the old page number in place.
     */
    int currentPage = Constant.startPage;//当前页
    /**
     * Backing list handed to userAdapter; only onSuccess changes it, clearing it on refresh before
     * appending, then notifying the adapter.
     */
    List<TeamUser> users = new ArrayList<>();
    View contentView;
    private RefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Sent as includeSub: 1 while the contain_subordinate option is chosen, 0 otherwise.
     */
    int includeSubordinate = 1;
    /**
     * Sent as includeDel: 2 while the contain_delete option is chosen, 0 otherwise.
     */
    int includeDeleted = 0;
    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.text_state)
    TextView tvState;

    @BindView(R.id.text_filter)
    TextView tvSort;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    /**
     * Paging info from the latest successful response; null until the first one, and read by
     * onLoadMore to decide whether another page exists.
     */
    PageInfo pageInfo;
    /**
     * Bumped by every initData call; a callback whose captured number no longer equals it ignores
     * its response.
     */
    private int requestSeq;
    /**
     * Read from the "id" intent extra in initViews2 (0 if absent) and sent as departmentID.
     */
    int departmentId;
    ListView stateListView;//状态筛选
    ListView sortListView;

    List<String> stateOptions;
    ListDropDownAdapter stateAdapter;
    BaseQuickAdapter<TeamUser, BaseViewHolder> userAdapter;

    LinearLayout emptyLayout, contentLayout;
    List<String> sortOptions;
    ListDropDownAdapter sortAdapter;

    List<View> dropDownViews = new ArrayList<>();
    List<View> dropDownPopupViews = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, since it uses the bound tvState, tvSort and mDropDownMenu;
     * it also creates refreshLayout, the popup lists and userAdapter that initListeners and
     * initData rely on.
     */
    void initViews2() {
        setTitle(R.string.team_user);

        stateListView = new ListView(this);
        // getStateOptions also stores its list in stateOptions, and getSortOptions does the same
        // for sortOptions; both fields are read a few steps later for the labels and later by the
        // click listeners, so these calls must come first.
        stateAdapter = new ListDropDownAdapter(this, getStateOptions());
        stateListView.setDividerHeight(0);
        stateListView.setAdapter(stateAdapter);

        sortListView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, getSortOptions());
        sortListView.setDividerHeight(0);
        sortListView.setAdapter(sortAdapter);

        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);

        // Both labels start at option 0, which matches the field defaults: contain_subordinate
        // gives includeSubordinate 1 and not_contain_delete gives includeDeleted 0.
        tvState.setText(stateOptions.get(0));
        tvSort.setText(sortOptions.get(0));

        // Each header sits at the same index as its popup list: tvState with stateListView, tvSort
        // with sortListView.
        dropDownViews.add(tvState);
        dropDownViews.add(tvSort);
        dropDownPopupViews.add(stateListView);
        dropDownPopupViews.add(sortListView);
        mDropDownMenu.setDropDownMenu(dropDownViews, dropDownPopupViews, contentView);
        // These views live in the inflated contentView, not in the activity layout, so they are
        // looked up there.
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentLayout = contentView.findViewById(R.id.linear_content);
        emptyLayout = contentView.findViewById(R.id.linear_empty);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        departmentId = getIntent().getIntExtra("id", 0);
        mRecyclerView.setAdapter(userAdapter = new BaseQuickAdapter(R.layout.list_item_project_team_user, users) {
            protected void convertItem(BaseViewHolder holder, TeamUser user) {
                holder.setText(R.id.tv_label, user.getDisplayName());
                holder.setText(R.id.tv_sub_label, user.getDepartmentName());
                // A non-blank cellphone shows the number and the dial icon and makes the icon open
                // the dialer; a blank one clears the text and hides the icon.
                if (StringUtils.isNotBlank(user.getCellphone())) {
                    holder.setText(R.id.tv_sub_label_desc, user.getCellphone());
                    holder.getView(R.id.iv_phone).setVisibility(View.VISIBLE);

                    holder.getView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in; it does not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + user.getCellphone());
                            intent.setData(data);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Both branches set text and visibility because row views are recycled and
                    // would otherwise keep the previous user's phone state.
                    holder.setText(R.id.tv_sub_label_desc, "");
                    holder.getView(R.id.iv_phone).setVisibility(View.GONE);
                }
                Glide.with(context).load(mUser.getImageWithUrl(mUser, user.getUserID(), URL_PATH)).apply(options).into((ImageView) holder.getView(R.id.iv_team_user_icon));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "userID" key must match the extra TeamUserInfoActivity reads.
                        Intent intent = new Intent(TeamUserActivity.this, TeamUserInfoActivity.class);
                        intent.putExtra("userID", user.getUserID());
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                convertItem(holder, (TeamUser) item);
            }
        });
    }

    /**
     * Besides returning the list, assigns it to stateOptions; index 0 is the default label shown
     * by initViews2.
     */
    List<String> getStateOptions() {
        stateOptions = new ArrayList<>();
        stateOptions.add(getString(R.string.contain_subordinate));
        stateOptions.add(getString(R.string.not_contain_subordinate));
        return stateOptions;
    }

    List<String> getSortOptions() {
        sortOptions = new ArrayList<>();
        sortOptions.add(getString(R.string.not_contain_delete));
        sortOptions.add(getString(R.string.contain_delete));
        return sortOptions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_team_user);
        ButterKnife.bind(this);
        initViews2();
        initListeners();
        initData(true);
    }

    void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // Clears a no-more-data state left by an earlier load-more, so load-more works
                // again on the fresh list.
                refreshLayout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is null until the first load succeeds, so a load-more before then
                // only stops the spinner.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    initData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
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
                // Each text change stores the focus state in hasFocus, which onSuccess uses to
                // give focus back to the search box, and starts a fresh first-page request; older
                // in-flight responses are then dropped by the sequence check.
                hasFocus = searchEditText.hasFocus();
                initData(true);
                refreshLayout.setNoMoreData(false);
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button shows only while the box is focused; the clear icon also needs
                // non-empty trimmed text, so a box holding only spaces keeps it hidden.
                if (hasFocus) {
                    cancel.setVisibility(View.VISIBLE);
                    String s = searchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(s)) {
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

        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping search focus first runs the focus listener, which hides the cancel and
                // clear controls and closes any open menu before switchMenu acts.
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(stateListView);
            }
        });
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortListView);
            }
        });
        stateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvState.setText(stateOptions.get(position));
                stateAdapter.setSelectIdx(position);
                // The flag follows the chosen label, not the position: only the
                // contain_subordinate label gives 1, and any other label gives 0.
                if (stateOptions.get(position).equals(getString(R.string.contain_subordinate))) {
                    includeSubordinate = 1;
                } else {
                    includeSubordinate = 0;
                }
                searchEditText.setText("");
                searchEditText.clearFocus();
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                showProgressDialog(true);
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvSort.setText(sortOptions.get(position));
                sortAdapter.setSelectIdx(position);
                // As with the state list, the flag follows the label: only the contain_delete
                // label yields 2.
                if (sortOptions.get(position).equals(getString(R.string.contain_delete))) {
                    includeDeleted = 2;
                } else {
                    includeDeleted = 0;
                }
                searchEditText.setText("");
                searchEditText.clearFocus();
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                showProgressDialog(true);
            }
        });
    }

    /**
     * refresh=true asks for the start page and, on success, replaces the list; false appends
     * the page after currentPage.
     */
    public void initData(Boolean refresh) {
        // Example with a start page of 1 and currentPage 3: a refresh asks for page 1 and a
        // load-more for page 4. currentPage becomes 4 only in onSuccess, so a failed load-more
        // asks for page 4 again next time.
        final int page = refresh ? Constant.startPage : currentPage + 1;
        // Example: typing "a" then "ab" sends requests 1 and 2; if request 1 answers after request
        // 2 started, requestSeq is already 2, so that answer is ignored.
        final int seq = ++requestSeq;
        Map queryMap = Constant.queryMap(mUser, "deptUsers");
        queryMap.put("includeSub", "" + includeSubordinate);
        queryMap.put("includeDel", "" + includeDeleted);
        queryMap.put("departmentID", "" + departmentId);
        queryMap.put("currentPage", refresh ? Integer.valueOf(Constant.startPage) : page + "");
        // The keyword is the trimmed search text, so an empty or all-space box sends an empty
        // keyword.
        queryMap.put("keyword", searchEditText.getText().toString().trim() + "");

        GlobalAPIApplication.getTeamUserList(queryMap, new HttpCallback<CallModel<List<TeamUser>>>() {
            @Override
            public void onError(int code, CallModel<List<TeamUser>> model) {
                // A stale callback returns before touching the spinners or the dialog, leaving
                // them to the newest request.
                if (seq != requestSeq) {
                    return;
                }
                // On failure only the spinners and the dialog are stopped; the list, currentPage
                // and pageInfo keep their previous values.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable t) {
                if (seq != requestSeq) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<List<TeamUser>> model) {
                if (seq != requestSeq) {
                    return;
                }
                // The list is cleared only once the new first page has arrived, so the old rows
                // stay visible while a refresh is in flight.
                if (refresh) {
                    currentPage = Constant.startPage;
                    users.clear();
                } else {
                    currentPage = page;
                }
                // hasFocus is set by the search watcher; requesting focus again keeps the search
                // box focused across the reload it triggered.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                pageInfo = model.pageInfo;
                users.addAll(model.entries);
                userAdapter.notifyDataSetChanged();

                // The empty layout replaces the list only when no rows are loaded after merging,
                // so a load-more that returns zero entries onto a non-empty list keeps the list
                // shown.
                if (0 == users.size()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void reload() {
        // Fetches the first page again with the current filters and keyword, replacing the list on
        // success.
        initData(true);
    }
}
