/*
 * Shows a paged list of expenses fetched from the server. The list is narrowed by a status
 * drop-down, a sort drop-down and a search keyword, and it supports pull-to-refresh, load-more and
 * swipe-to-delete for rows the server marks deletable. onCreate binds views, builds the drop-down
 * menu and adapter in initView, wires listeners in initListener, then loads the first page.
 * Search, filter, refresh and type-120 events all go through reload, which calls initData(true),
 * while load-more bumps currentPage and calls initData(false). expenseList backs the adapter, and
 * requestSeq lets only the newest request change it.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.model.mine.Expense;
import com.veltedex.model.mine.ExpenseResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 费用
 */

public class ExpenseListActivity extends BaseActivity {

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
     * Not bound by ButterKnife: it is looked up inside contentView in initView, like the refresh
     * layout and the empty and content panes.
     */
    SwipeMenuRecyclerView recyclerView;
    private LinearLayout linear_empty;
    private LinearLayout linear_content;

    private ListDropDownAdapter stateAdapter;
    private ListDropDownAdapter sortAdapter;
    private ListView stateView;
    private ListView sortView;
    private View contentView;
    private RefreshLayout refreshLayout;

    /**
     * Headers and popups are handed to the drop-down menu as two parallel lists: the status header
     * pairs with stateView and the sort header with sortView.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private BaseQuickAdapter<Expense,BaseViewHolder> mAdapter;

    /**
     * operation is also the query name passed to Constant.queryMap in initData, and outside this
     * mode the detail screen is opened in approval mode.
     */
    private String operation; //传递进来的参数如果是listExpenses，那么就是我的费用。
    private String listExpenses = "listExpenses";
    private  List<Expense> expenseList = new ArrayList<>();
    ResultExtra resultExtra;
    PageInfo pageInfo;
    /**
     * Page of the latest request: bumped before a load-more, put back if that load-more fails, and
     * reset to the start page by each successful refresh.
     */
    int currentPage = Constant.startPage;
    /**
     * Incremented by every initData call and captured as seq, so a reply whose seq differs is
     * stale. Example: load-more for page 2 is sent with seq 3, then the user types and seq 4 is
     * sent; when the page-2 reply arrives, 3 != 4 and it is dropped.
     */
    private int requestSeq;
    // 默认排序
    private String sortName = "default";
    /**
     * Sent as orderType: empty for the default sort, DESC or ASC for sorting by amount.
     */
    private String sortType = "";
    /**
     * Sent as searchType; stays empty until a status is picked, then holds the resultExtra value
     * paired with that status label.
     */
    private String type = "";
    /**
     * Shared with stateAdapter; empty until the first response that carries extra fills it.
     */
    private List<String> statesList = new ArrayList<>();
    private List<String> sortList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_expense_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    /**
     * Lets the user pick a project, then opens ExpenseEditActivity for the first project of the
     * selection with schemaId 120.
     */
    private void chooseProject() {
        final ProjectSelectDialog dialog = new ProjectSelectDialog(ExpenseListActivity.this, null, String.valueOf(10));
        dialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
            @Override
            public void onFinished(List<Project> selectedProjects) {
                dialog.dismiss();

                Intent intent = new Intent(ExpenseListActivity.this, ExpenseEditActivity.class);
                intent.putExtra("project", selectedProjects.get(0));
                intent.putExtra("schemaId",120);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Builds both popups, mounts the inflated contentView as the drop-down menu's body, then looks
     * up the refresh layout, recycler and empty/content panes inside contentView rather than the
     * activity layout.
     */
    private void initView() {

        tvSort.setText(R.string.text_sort);
        rightImage.setImageResource(R.drawable.icon_add);

        operation = getIntent().getStringExtra("operation");
        // The launching intent must carry operation, since equals is called on it; only
        // listExpenses selects the my-expenses title.
        setTitle(operation.equals(listExpenses) ? R.string.ex_myexpense : R.string.ex_iexpense );

        stateView = new ListView(this);
        stateAdapter = new ListDropDownAdapter(this, statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);

        sortView = new ListView(this);
        // Sort labels are in the order 0 default, 1 amount descending, 2 amount ascending, which
        // sortView's listener maps by position.
        sortAdapter = new ListDropDownAdapter(this, setSortList());
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);

        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);

        headViews.add(tvState);
        headViews.add(tvSort);
        popupViews.add(stateView);
        popupViews.add(sortView);

        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        linear_empty = contentView.findViewById(R.id.linear_empty);
        linear_content = contentView.findViewById(R.id.linear_content);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The swiped row is closed before the confirmation dialog appears.
                menuBridge.closeMenu();

                int direction = menuBridge.getDirection();
                final int position = menuBridge.getAdapterPosition();
                // The creator adds only the delete button, so menu position 0 is always delete.
                if (menuBridge.getPosition() == 0) { // 删除。

                    new AppAlertDialog(ExpenseListActivity.this).builder()
                            .setTitle(getResources().getString(R.string.hint))
                            .setMessage(getResources().getString(R.string.sure_to_delete))
                            .setPositiveButton(getResources().getString(R.string.confirm_str),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // position is captured when the swipe button is
                                            // pressed; the expense is read from the list only when
                                            // the user confirms.
                                            Expense removeExpense = expenseList.get(position);
                                            removeExpense(removeExpense);

                                        }
                                    }).setNegativeButton(getResources().getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();

                }
            }
        });

        // The adapter is given expenseList itself, so the clear, addAll and remove calls elsewhere
        // show up after notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<Expense, BaseViewHolder>(R.layout.item_common_5_value, expenseList){
            @Override
            protected void convert(BaseViewHolder baseViewHolder, Expense expense) {
                bindExpense(baseViewHolder,expense);
            }

            // Rows whose expense has canDelete get view type 1, the only type for which
            // swipeMenuCreator adds a delete button; other rows have no swipe menu.
            @Override
            public int getItemViewType(int position) {
                Expense expense = expenseList.get(position);
                if (expense.canDelete) {
                    return 1;
                }
                return 0;
            }

            protected void bindExpense(BaseViewHolder holder,final Expense expense) {
                Glide.with(context).load(mUser.getImageWithUrl(mUser, expense.userID+"", URL_PATH)).apply(options).into((ImageView) holder.getView(R.id.image_user));
                holder.setText(R.id.tv_label, expense.name); //费用名称
                // Non-empty totalAmount text is parsed and shown with two decimals, e.g. "12.5"
                // becomes "￥ 12.50" and "3" becomes "￥ 3.00"; null or empty shows "￥0.00".
                holder.setText(R.id.tv_sub_label, expense.totalAmount!=null && expense.totalAmount.length()>0? "￥ "+new DecimalFormat("#0.00").format(Double.parseDouble(expense.totalAmount)):"￥0.00"); //金额
                holder.setTextColor(R.id.tv_sub_label, ContextCompat.getColor(context, R.color.button_blue_color));
                holder.setText(R.id.tv_sub_label_desc, expense.statusName); //状态
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ExpenseListActivity.this, ExpenseDetailActivity.class);
                        intent.putExtra("form",expense.toForm());
                        // Outside my-expenses mode the detail screen is told to open the expense
                        // for approval.
                        if (!operation.equals(listExpenses)) {
                            intent.putExtra("operation","openApprovalExpense");
                        }
                        startActivity(intent);
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);

    }
    /**
     * Called once per view type: type 1 rows get a red delete button on the right, sized by the
     * dp70 dimension and filling the row height, and other types get an empty menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(ExpenseListActivity.this)
                    .setBackground(ContextCompat.getDrawable(context, R.color.colorRed))
                    .setText(getString(R.string.delete)) // 按钮文本。
                    .setTextColor(ContextCompat.getColor(context, R.color.colorWhite)) // 文字颜色。
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            if(viewType == 1){
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到 侧滑菜单。
            }
        }
    };

    /**
     * Deletes on the server by idStr. On success it removes that same object from expenseList
     * (List.remove by equality, not by index), redraws the list, and posts an Event of type 1 on
     * EventBus. A server error shows the network-error state.
     */
    private void removeExpense(final Expense expense) {
        Map para = Constant.queryMap(mUser, "deleteExpense");
        para.put("idStr", expense.idStr + "");
        GlobalAPI.commonAPI(para, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel result) {
                expenseList.remove(expense);
                mAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new Event(1));
            }

            @Override
            public void onException(int errorType, Throwable e) {
            }

            @Override
            public void onError(int error, CallModel result) {
                setNetworkError();
            }
        });
    }

    /**
     * Builds the list query from operation, status type, sort and keyword. With refresh true it
     * asks for the start page and later replaces the list; with false it asks for currentPage and
     * appends.
     */
    private void initData(final boolean refresh) {
        final int seq = ++requestSeq;
        Map para = Constant.queryMap(mUser, operation);
        para.put("currentPage", refresh? Constant.startPage:currentPage+"");
        para.put("searchType", type);
        para.put("orderBy", sortName);
        para.put("orderType", sortType);
        para.put("keyword", ""+searchEditText.getText().toString());
        GlobalAPIMine.getExpenseList(para, new HttpCallback<ExpenseResult>() {
            @Override
            public void onException(int errorType, Throwable e) {
                // Only a failed load-more that is still the latest request undoes the page bump
                // from onLoadMore, so the next load-more retries the same page.
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                // Both finish calls run whichever kind of load this was, so neither spinner is
                // left running.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onError(int error, ExpenseResult result) {
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }


            @Override
            public void onSuccess(ExpenseResult result) {
                // A newer request has been sent since this one, so this reply is ignored, spinners
                // included; the newer request's callbacks end them.
                if (seq != requestSeq) {
                    return;
                }

                // The list is emptied only once the new first page has arrived, so the old rows
                // stay visible during the refresh.
                if (refresh) {
                    currentPage = Constant.startPage;
                    expenseList.clear();
                }

                // hasFocus is recorded in afterTextChanged; if the search box had focus, focus is
                // given back after the reload so typing can go on.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }

                pageInfo = result.pageInfo;
                // Status labels are taken only from the first response carrying extra; later
                // responses change neither the labels nor the selection. The header starts on the
                // first label, and stateView's listener reads getValues() with the same index.
                if (resultExtra==null && result.extra!=null) {
                    resultExtra = result.extra;
                    statesList.clear();
                    if (resultExtra != null) {
                        for (int i=0;i<resultExtra.getStatus().size();i++) {
                            statesList.add(resultExtra.getStatus().get(i));
                        }
                        stateAdapter.setData(statesList);
                        tvState.setText(statesList.get(0));
                    }
                }

                // This runs after the optional clear, so a refresh leaves only this page and a
                // load-more adds it to the end. The empty pane shows only when the combined list
                // has no rows.
                expenseList.addAll(result.data);
                if (expenseList.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }
                // The add button is shown only when the response's funs allow creating a new
                // expense.
                if (result.funs != null && result.funs.canNew) {
                    rightImage.setVisibility(View.VISIBLE);
                } else {
                    rightImage.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    /**
     * ExpenseListActivity_ViewBinding wires this to the right image in the title bar through a
     * debouncing click listener.
     */
    @OnClick(R.id.common_right_image)
    public void addForm(View view) {
        chooseProject();
    }

    /**
     * Replaces sortList and returns it, so sortAdapter and sortView's listener read the same list
     * by position.
     */
    private List<String> setSortList(){
        sortList = new ArrayList<>();
        sortList.add(getString(R.string.sort_default));
        sortList.add(getString(R.string.sort_cost_desc));
        sortList.add(getString(R.string.sort_cost_ase));
        return sortList;
    }

    /**
     * Only events of type 120 cause a reload; the type-1 event this screen posts after a delete is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 120) {
            reload();
        }
    }

    /**
     * Every change to what should be listed ends in reload. The drop-down picks do this
     * indirectly, because clearing the search text fires the TextWatcher.
     */
    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The focus state is saved before reloading so onSuccess can restore it; each text
                // change, including a programmatic clear, reloads from the first page.
                hasFocus = searchEditText.hasFocus();
                reload();
                // The clear icon shows only while the trimmed text is non-empty.
                image_clear.setVisibility(!TextUtils.isEmpty(searchEditText.getText().toString().trim())?View.VISIBLE:View.GONE);
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is visible only while the search box is focused, and gaining
                // or losing focus closes any open drop-down.
                cancel.setVisibility(hasFocus? View.VISIBLE:View.GONE);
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
                // pageInfo is set only by a successful load; before that load-more just ends.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // The page is bumped before the request, and initData's failure handlers undo
                    // the bump.
                    currentPage++;
                    initData(false);
                } else {
                    // Marks the end of the list; reload later clears this with
                    // setNoMoreData(false).
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        tvState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Focus is dropped first, so the focus listener hides the cancel button before the
                // popup is toggled.
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(stateView);
            }
        });

        tvSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortView);
            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvState.setText(statesList.get(position));
                stateAdapter.setSelectIdx(position);
                // Labels and values are paired by index, so picking label i sends
                // getValues().get(i) as searchType. resultExtra is non-null here because
                // statesList is filled only from it.
                type = resultExtra.getValues().get(position);

                //点击菜单后，清空搜索框内容并取消搜索框的焦点
                searchEditText.setText("");
                // Clearing the text fires afterTextChanged, which calls reload, so the new status
                // is fetched from the first page; initData's callbacks close the progress dialog
                // opened below.
                searchEditText.clearFocus();

                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                //打开进度条动画
                showProgressDialog(true);

            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvSort.setText(sortList.get(position));
                sortAdapter.setSelectIdx(position);
                // Positions follow the order built in setSortList.
                switch (position) {
                    case 0:
                        // 默认排序
                        sortName = "default";
                        sortType = "";
                        break;
                    case 1:
                        // 费用总额降序
                        sortName = "money";
                        sortType = "DESC";
                        break;
                    case 2:
                        // 费用总额升序
                        sortName = "money";
                        sortType = "ASC";
                        break;
                }

                //打开进度条动画
                showProgressDialog(true);

                //点击菜单后，清空搜索框内容并取消搜索框的焦点
                searchEditText.setText("");
                // The sort fields are set before the text is cleared, so the reload started by
                // afterTextChanged already sends the new orderBy and orderType.
                searchEditText.clearFocus();

                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
    }

    /**
     * Reached from search changes, pull-to-refresh and type-120 events. It also resets the
     * no-more-data flag so load-more works again after finishLoadMoreWithNoMoreData.
     */
    @Override
    public void reload() {
        initData(true);
        refreshLayout.setNoMoreData(false);
    }

}
