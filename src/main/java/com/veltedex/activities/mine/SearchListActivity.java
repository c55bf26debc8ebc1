/*
 * Shows a paged, filterable list of search results for the category in the "searchItem" intent
 * extra, and opens a detail or edit screen when a row is tapped. initView builds the state and
 * sort drop-downs from the item's status and views lists, picks the starting filter and sets up
 * the recycler adapter. initListener connects filter picks, keyword edits, pull-to-refresh and
 * load-more to loadSearchResults. searchItem.statusStr and viewStr hold the chosen filters, and
 * every request reads them. A refresh asks for Constant.startPage and replaces the list, while
 * load-more asks for currentPage and appends to it.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.veltedex.activities.form.FormDetailActivity;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.person.FeedbackDetailActivity;
import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.model.form.Form;
import com.veltedex.model.mine.Task;
import com.veltedex.model.project.Project;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.search.SearchResult;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.home.CircleImageView;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Search results for one SearchItem category, with a state/view drop-down, an optional sort
 * drop-down, a keyword box and paged loading. currentPage is the page last requested by load-more,
 * stepped back when that request fails.
 */
public class SearchListActivity extends BaseActivity {
    int currentPage = 1;
    /**
     * Raised by each loadSearchResults call. A callback whose captured seq no longer equals this
     * value belongs to a superseded request, so its success is ignored and its failure does not
     * roll back currentPage.
     */
    private int requestSeq;
    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.linear_sort)
    LinearLayout linearSort;
    @BindView(R.id.linear_state)
    LinearLayout linearState;
    @BindView(R.id.linear_filter)
    LinearLayout linearFilter;
    @BindView(R.id.text_state)
    TextView tvState;
    @BindView(R.id.text_filter)
    TextView tvSort;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    /**
     * headViews and popupViews are handed to DropDownMenu in the same order, state first and sort
     * second, so each tab lines up with its panel.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private View contentView;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout linear_content, linear_empty;
    private RefreshLayout refreshLayout;

    private BaseQuickAdapter<SearchResult.Search, BaseViewHolder> mAdapter;
    private ListView stateView, sortView;
    private List<String> statesList, sortList;
    private ListDropDownAdapter stateAdapter, sortAdapter;
    private PageInfo pageInfo;
    /**
     * The adapter is built over this list, and loadSearchResults changes it in place before
     * calling notifyDataSetChanged, so the field must keep pointing at the same list.
     */
    private List<SearchResult.Search> searchList = new ArrayList<>();

    /**
     * Read from the intent. Its type chooses the drop-down sources, the row avatar and the tap
     * target, and its statusStr and viewStr fields are written by the filter pickers and sent with
     * each request.
     */
    private SearchItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_search_list);
        ButterKnife.bind(this);

        // initView must run before initListener because the listeners attach to stateView,
        // sortView and refreshLayout, which initView creates. The first load runs after both, so
        // the filters preselected in initView go into the request.
        try {
            initView();
            initListener();
            loadSearchResults(true);
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only the listed event types fall through to the delayed reload; any other type returns
        // without reloading.
        switch (event.getType()) {
            case 3:
                break;
            case 5:
                break;
            case 30:
                break;
            case 38:
                break;
            case 49:
                break;
            case 50:
                break;
            case 51:
                break;
            case 120:
                break;
            default:
                return;
        }
        // The subscriber runs on the main thread, so this Handler posts the reload back to the
        // main looper 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        }, 200);
    }

    private void initView() {
        searchItem = (SearchItem) getIntent().getSerializableExtra("searchItem");
        setTitle(searchItem.name);
        rightImage.setImageResource(R.drawable.icon_add);
        // The add button appears only when the category allows new entries.
        rightImage.setVisibility(searchItem.canNew ? View.VISIBLE : View.GONE);

        // 对象概要集合 下拉框初始化
        stateView = new ListView(this);
        // setStringList and setSortList also fill statesList and sortList and hide parts of the
        // header, so they must run before the preselection below reads statesList.
        stateAdapter = new ListDropDownAdapter(this, setStringList());
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);

        // 排序集合 下拉框初始化
        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, setSortList());
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        // 筛选条件
        int index = 0;
        if (statesList.size() > 0) {
            // Type 50 filters by status type code and preselects the second status when there are
            // at least two. Type 150 selects the status whose name equals searchItem.year, with
            // the last match winning, and also takes the first view. Other types use the first
            // view's searchView. Example: for type 150 with status names A, B, C and year equal to
            // C, index becomes 2.
            switch (searchItem.type) {
                case 50:
                    if (statesList.size() > 1) {
                        searchItem.statusStr = searchItem.status.get(1).type;
                        index = 1;
                    }
                    break;
                case 150:
                    for (int i = 0; i < searchItem.status.size(); i++) {
                        if (searchItem.status.get(i).name.equals(searchItem.year)) {
                            index = i;
                        }
                    }

                    searchItem.statusStr = searchItem.year;
                    searchItem.viewStr = searchItem.views.get(0).searchView;
                    break;
                default:
                    SearchItem.Views views = searchItem.views.get(0);
                    searchItem.viewStr = views.searchView;
                    break;
            }

            // Entries are status or view names and may be null; a null entry leaves the header
            // text as it is.
            if (statesList.get(index) != null) {
                tvState.setText(statesList.get(index).toString());
            }

            stateAdapter.setSelectIdx(index);

        }

        // Inflated without a parent and given to DropDownMenu as its content area. The refresh
        // layout, the recycler and the empty and content panes are looked up inside it, not bound
        // by ButterKnife.
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        headViews.add(tvState);
        headViews.add(tvSort);

        popupViews.add(stateView);
        popupViews.add(sortView);

        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycler_view);

        linear_content = (LinearLayout) contentView.findViewById(R.id.linear_content);
        linear_empty = (LinearLayout) contentView.findViewById(R.id.linear_empty);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new BaseQuickAdapter<SearchResult.Search, BaseViewHolder>(R.layout.item_common_5_value, searchList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchResult.Search item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, final SearchResult.Search search) {
                // Types 120, 1016, 1017 and 1018 load the user's avatar by userID, and every other
                // type hides it. Because searchItem.type is fixed for the activity, every row
                // takes the same branch, even when views are recycled.
                switch (searchItem.type) {

                    case 120://开销
                    case 1016://请假
                    case 1017://调休
                    case 1018://加班
                        CircleImageView image_user = holder.getView(R.id.image_user);
                        Glide.with(context).load(mUser.getImageWithUrl(mUser,
                                search.userID + "", URL_PATH)).apply(options).into(image_user);
                        break;

                    default:
                        CircleImageView image_user2 = holder.getView(R.id.image_user);
                        image_user2.setVisibility(View.GONE);
                        break;
                }
                holder.setText(R.id.tv_label, search.name);
                holder.setText(R.id.tv_desc, "");

                holder.setText(R.id.tv_sub_label, search.subName);
                holder.setText(R.id.tv_sub_label_desc, search.status);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no searchItem, the category falls back to 51, which sends the tap
                        // to the task editor.
                        int category = searchItem == null ? 51 : searchItem.type;

                        Intent intent = null;
                        Serializable obj = null;
                        String key = "form";
                        // Each branch picks the target screen and, except for type 38, a
                        // Serializable model to be put under key. Most branches parse search.id
                        // with Integer.valueOf, so a non-numeric id throws NumberFormatException;
                        // the project branch copies the id as it is.
                        switch (category) {
                            case 51://    任务
                                intent = new Intent(SearchListActivity.this, TaskEditActivity.class);
                                Task task = new Task();
                                obj = task;
                                task.setId(Integer.valueOf(search.id));
                                task.setCategory(search.subId);
                                key = "task";
                                break;
                            case 50://    项目
                                intent = new Intent(SearchListActivity.this, ProjectDetailsActivity.class);
                                Project project = new Project();
                                obj = project;
                                project.projectID = search.id;
                                project.name = search.name;
                                key = "mProject";
                                break;
                            case 49://    反馈单
                                intent = new Intent(SearchListActivity.this, FeedbackDetailActivity.class);
                                Form form = new Form();
                                obj = form;
                                form.id = Integer.valueOf(search.id);
                                form.category = category;
                                key = "form";
                                break;
                            case 38:    //交付物
                                intent = new Intent(SearchListActivity.this, DeliverableDetailsActivity.class);
                                intent.putExtra("deliverableID", Integer.valueOf(search.id));
                                break;
                            case 120://    开销
                                intent = new Intent(SearchListActivity.this, ExpenseDetailActivity.class);
                                Form form2 = new Form();
                                obj = form2;
                                form2.id = Integer.valueOf(search.id);
                                form2.category = category;
                                key = "form";
                                break;
                            default:
                                intent = new Intent(SearchListActivity.this, FormDetailActivity.class);
                                Form form3 = new Form();
                                obj = form3;
                                form3.id = Integer.valueOf(search.id);

                                // A nonzero numeric schemaID replaces the category as the form
                                // category. Example: category 200 with schemaID "7" gives 7, while
                                // a schemaID of "0" or null keeps 200.
                                int formType = category;
                                if (search.schemaID != null && Integer.valueOf(search.schemaID) != 0) {
                                    formType = Integer.valueOf(search.schemaID);
                                }
                                form3.category = formType;
                                key = "form";
                        }
                        // Type 38 already passed its id as an int extra and has no model object,
                        // so nothing is put under key.
                        if (category != 38) {
                            intent.putExtra(key, obj);
                        }

                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only type 150 fills this list, from view names, and shows the first name as the sort header.
     * Every other type returns an empty list, hides the sort tab and right-aligns the state tab.
     */
    public List<String> setSortList() {
        sortList = new ArrayList<String>();

        switch (searchItem.type) {
            case 150:
                if (searchItem.views != null && searchItem.views.size() > 0) {
                    for (SearchItem.Views views : searchItem.views) {
                        sortList.add(views.name);
                    }
                }

                if (sortList.size() > 0) {
                    tvSort.setText(sortList.get(0));
                }

                break;

            default:
                linearState.setGravity(Gravity.RIGHT);
                linearFilter.setVisibility(View.GONE);
                break;
        }
        return sortList;
    }

    /**
     * Types 50 and 150 list status names, and other types list view names. If the list ends up
     * empty, linearSort is hidden.
     */
    private List<String> setStringList() {
        statesList = new ArrayList<String>();

        switch (searchItem.type) {
            case 50:
            case 150:
                if (searchItem.status != null && searchItem.status.size() > 0) {
                    for (SearchItem.Status status : searchItem.status) {
                        statesList.add(status.name);
                    }
                }
                break;
            default:
                if (searchItem.views != null && searchItem.views.size() > 0) {
                    for (SearchItem.Views views : searchItem.views) {
                        statesList.add(views.name);
                    }
                }
                break;
        }
        if (statesList.size() == 0) {
            linearSort.setVisibility(View.GONE);
        }
        return statesList;
    }

    public void initListener() {
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When selection finishes, the first chosen project goes to FormEditActivity with
                // searchItem.type as schemaId. The dialog is dismissed whether or not a list came
                // back.
                final ProjectSelectDialog dialog = new ProjectSelectDialog(SearchListActivity.this, null, String.valueOf(6));
                dialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<Project> projects) {
                        if (projects != null) {
                            Project project = projects.get(0);
                            Intent intent = new Intent(SearchListActivity.this, FormEditActivity.class);
                            intent.putExtra("project", project);
                            intent.putExtra("schemaId", searchItem.type);
                            startActivity(intent);
                        }

                        dialog.dismiss();
                    }
                });

                dialog.show();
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
                // Records whether the box had focus, so that onSuccess can give focus back after
                // the list reloads. Every edit starts a reload, and requestSeq makes sure only the
                // latest response fills the list.
                hasFocus = searchEditText.hasFocus();
                reload();

                image_clear.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button shows only while the box has focus, and focusing the box also
                // closes an open drop-down.
                cancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (mDropDownMenu.isShowing())
                    mDropDownMenu.closeMenu();
            }
        });
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first hides the cancel button through the focus listener before
                // the panel toggles.
                if (searchEditText.hasFocus()) searchEditText.clearFocus();
                mDropDownMenu.switchMenu(stateView);
            }
        });

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEditText.hasFocus()) searchEditText.clearFocus();
                mDropDownMenu.switchMenu(sortView);
            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (statesList.get(position) != null) {
                    tvState.setText(statesList.get(position));
                }

                // Stores the pick the same way initView did: type 50 takes the status type code,
                // type 150 the status name, and other types the view's searchView.
                switch (searchItem.type) {
                    case 50:
                        searchItem.statusStr = searchItem.status.get(position).type;
                        break;
                    case 150:
                        searchItem.statusStr = searchItem.status.get(position).name;
                        break;
                    default:
                        searchItem.viewStr = searchItem.views.get(position).searchView;
                        break;
                }

                stateAdapter.setSelectIdx(position);
                mDropDownMenu.closeMenu();

                //调用接口 ，刷新列表
                showProgressDialog(true);
                // No load is started directly here. setText fires afterTextChanged, which calls
                // reload with the new filter, and that request's callbacks dismiss the progress
                // dialog.
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvSort.setText(sortList.get(position));
                sortAdapter.setSelectIdx(position);

                // The sort names were taken from searchItem.views in order, so position maps
                // straight to the matching view.
                searchItem.viewStr = searchItem.views.get(position).searchView;
                mDropDownMenu.closeMenu();

                //调用接口，刷新列表
                showProgressDialog(true);
                // Clears the keyword, which triggers the reload through the text watcher just as a
                // state pick does.
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });

        // pageInfo is set only by a successful load, so load-more before the first success just ends the load.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // Advanced before the request so that loadSearchResults sends the next page.
                    // Example: after page 1 it becomes 2, and a failure sets it back to 1.
                    currentPage++;
                    loadSearchResults(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    @Override
    public void reload() {
        loadSearchResults(true);
        refreshLayout.setNoMoreData(false);
    }

    protected void loadSearchResults(boolean show) {
        // Captured before the call so the callbacks can tell whether a newer request has started
        // since.
        final int seq = ++requestSeq;
        Map<String, Object> queryMap = Constant.queryMap(getmUser(), "searchResult");
        queryMap.put("keyword", searchEditText.getText().toString());
        // A refresh asks for Constant.startPage; load-more uses currentPage, which onLoadMore has
        // already advanced.
        queryMap.put("currentPage", show ? Constant.startPage : currentPage);
        queryMap.put("type", String.valueOf(searchItem.type));

        // Status and view are sent only when they are not blank, so a category with no chosen
        // filter leaves those keys out.
        if (StringUtils.isNotBlank(searchItem.statusStr)) {
            queryMap.put("status", searchItem.statusStr);
        }
        if (StringUtils.isNotBlank(searchItem.viewStr)) {
            queryMap.put("view", searchItem.viewStr);
        }

        GlobalAPIMine.getSearchResult(queryMap, new HttpCallback<CallModel<List<SearchResult.Search>>>() {
            @Override
            public void onSuccess(CallModel<List<SearchResult.Search>> model) {
                // A stale response is dropped, so its entries never mix with those of a newer
                // request.
                if (seq != requestSeq) {
                    return;
                }
                if (show) {//刷新
                    // Resetting to the first page means the next load-more will ask for the page
                    // after it.
                    currentPage = Constant.startPage;
                    searchList.clear();
                }

                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }

                // Replaced by each accepted response; onLoadMore checks its hasMore to decide
                // whether to fetch again.
                pageInfo = model.pageInfo;
                searchList.addAll(model.entries);
                // The empty pane depends on the combined list, so an empty extra page after
                // earlier results keeps the content visible.
                if (searchList.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // Both finish calls are made whatever started the load, so neither indicator stays
                // spinning.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();

            }

            @Override
            public void onError(int code, CallModel<List<SearchResult.Search>> model) {
                // Only a failed load-more from the latest request undoes its page step; a failed
                // refresh or a superseded request leaves currentPage alone.
                if (!show && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable ex) {
                if (!show && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }
}
