/*
 * Shows a project's tasks in a paged, pull-to-refresh list with a keyword search box and a status
 * filter drop-down, and opens task creation or task detail screens from it. onCreate binds views,
 * then initView builds the drop-down and the list, initListener wires input, and initData loads
 * the first page. initData is the single loader: a refresh replaces taskLists from the start page,
 * a load-more appends the next page, and a sequence counter drops responses from superseded
 * requests. Typing in search, pulling down, a positive activity result and event type 51 all go
 * through reload. The first successful response also supplies the filter options through initSort.
 */
package com.veltedex.activities.project;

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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.mine.TaskEditActivity;
import com.veltedex.activities.mine.TaskNewActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.mine.Task;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectTask;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.LogUtils;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectTasksActivity extends BaseActivity {
    @BindView(R.id.common_right_image)
    ImageView iv_button;
    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.layout_filter)
    LinearLayout layout_filter;
    @BindView(R.id.text_filter)
    TextView tvState;

    /**
     * Page number used by load-more; reset to Constant.startPage only after a successful refresh
     * and decremented when a load-more fails.
     */
    private int currentPage = Constant.startPage;
    /**
     * Incremented by every initData call; each callback compares its captured copy with this value
     * so only the newest request changes state.
     */
    private int requestSeq;

    /**
     * Sent as the "view" parameter; starts at "3" and is replaced by the status ID picked in the
     * filter list.
     */
    private String type = "3";
    private String operation = "taskList";
    /**
     * Paging info from the last successful response; while null, load-more finishes without
     * sending a request.
     */
    private PageInfo pageInfo;
    /**
     * Filter metadata taken from the first response that carries it; set only while null, so later
     * responses don't rebuild the filter.
     */
    private ResultExtra resultExtra;
    /**
     * 刷新
     */
    private RefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout linear_empty, linear_content;
    private BaseQuickAdapter<Task, BaseViewHolder> mAdapter;

    /**
     * Shared with mAdapter by reference, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than replacing the list.
     */
    private List<Task> taskLists = new ArrayList<Task>();
    private Project mProject;

    private ListDropDownAdapter stateAdapter;
    private List<String> statesList = new ArrayList<String>();

    private ListView stateView;
    private View contentView;

    /**
     * Sent as orderBy, with sortType as orderType.
     */
    private String sortName = "default";//默认排序
    private String sortType = "";

    /**
     * headViews and popupViews are parallel lists: the header at index i opens the popup at index
     * i; here the single pair is tvState and stateView.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * 列表上的侧滑菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu,
                                 SwipeMenu rightMenu, int viewType) {
        }
    };

    /**
     * 侧滑item点击监听
     */
    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // adapterPosition indexes taskLists directly, which holds because the adapter has no
            // header rows added here.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            final int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position；
            final Task task = taskLists.get(adapterPosition);
        }

    };

    /**
     * Shows the empty placeholder when taskLists has no items, the list otherwise; it runs after
     * each change to taskLists so the two stay in step.
     */
    private void getAdapterSize() {
        if (taskLists.size() == 0) {
            linear_empty.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        } else {
            linear_empty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加任务
     */
    @OnClick(R.id.common_right_image)
    public void addTask(View view) {
        // Request code 99; the result comes back to onActivityResult, which reloads the list.
        final Intent intent = new Intent(this, TaskNewActivity.class);
        intent.putExtra("isProject", true);
        intent.putExtra("project", mProject);
        startActivityForResult(intent, 99);
    }

    /**
     * 删除任务
     */
    private void removeTask(final Task task) {
        // Deletes only when the server marked the task deletable, otherwise shows a toast. On
        // success the same Task object is removed locally and an Event of type 1 is posted; on
        // error or exception the list is left as it was.
        if (task.canDelete) {
            final Map params = Constant.queryMap(mUser, "deleteTask");
            params.put("ids", String.valueOf(task.getId()));
            GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
                @Override
                public void onSuccess(CallModel data) {
                    taskLists.remove(task);
                    mAdapter.notifyDataSetChanged();
                    getAdapterSize();
                    EventBus.getDefault().post(new Event(1));
                }

                @Override
                public void onError(int code, CallModel data) {

                }

                @Override
                public void onException(int exception, Throwable e) {

                }
            });
        } else {
            ToastShow.MidToast(R.string.error_delete);
        }
    }

    /**
     * 提交审核
     */
    private void submitApprovel(final String commonMethod, final Task task) {
        // Sends commonMethod with the task ID; on success the task is dropped from the local list
        // without a reload, and failures leave the list untouched.
        Map map1 = Constant.queryMap(mUser, commonMethod);
        map1.put("taskId", String.valueOf(task.getId()));
        GlobalAPI.commonAPI(map1, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel data) {
                taskLists.remove(task);
                mAdapter.notifyDataSetChanged();
                getAdapterSize();
            }

            @Override
            public void onError(int code, CallModel data) {

            }

            @Override
            public void onException(int exception, Throwable e) {

            }
        });
    }

    /**
     * Builds the query from the current search text, sort, type and project, then applies the
     * response. A refresh asks for the start page and clears taskLists only when the reply
     * arrives, so the old rows stay visible while loading; a load-more appends.
     */
    public void initData(final boolean refresh) {
        // Captured per request; a newer call makes this value stale.
        final int seq = ++requestSeq;
        final Map params = Constant.queryMap(mUser, "taskList");
        // A refresh always asks for the start page whatever currentPage holds; currentPage itself
        // is reset only on success.
        params.put("currentPage", refresh ? Constant.startPage : "" + currentPage);
        params.put("orderBy", sortName);
        params.put("orderType", sortType);
        params.put("keyword", searchEditText.getText().toString().trim());
        params.put("view", type + "");
        params.put("projectID", mProject.projectID + "");
        GlobalAPIApplication.getProjectTasks(params, new HttpCallback<ProjectTask>() {
            @Override
            public void onSuccess(ProjectTask data) {
                // A stale response is dropped without finishing the refresh layout; the newer
                // request's callback does that.
                if (seq != requestSeq) {
                    return;
                }
                if (refresh) {
                    currentPage = Constant.startPage;
                    taskLists.clear();
                }
                // hasFocus is recorded in afterTextChanged; focus is restored on the search box
                // because each keystroke triggers a reload.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                pageInfo = data.pageInfo;
                taskLists.addAll(data.data);
                getAdapterSize();
                mAdapter.notifyDataSetChanged();
                // The server's canNew flag decides whether the add button is shown.
                iv_button.setVisibility(data.canNew ? View.VISIBLE : View.GONE);
                iv_button.setImageResource(R.drawable.icon_add);

                // If the response has no extra, resultExtra stays null, initSort hides the filter
                // row, and the next response tries again.
                if (null == resultExtra) {
                    resultExtra = data.extra;
                    initSort();
                }
                // Both are called because the same callback serves pull-down and pull-up loads.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, ProjectTask data) {
                // Undoes the increment made in onLoadMore, but only for the latest request.
                // Example: page 2 is shown, pull-up sets currentPage to 3, the request fails, it
                // returns to 2, and the next pull-up asks for 3 again.
                if (!refresh && seq == requestSeq) currentPage--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int exception, Throwable e) {
                if (!refresh && seq == requestSeq) currentPage--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    public void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a full refresh; the sequence check in initData discards replies
                // to earlier keystrokes.
                hasFocus = searchEditText.hasFocus();
                reload();
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused, the cancel button is shown, and the clear icon only if the box
                // already has text.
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
                // Any change of focus closes an open drop-down.
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first lets the focus listener hide the cancel and clear buttons
                // before the filter popup opens.
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(stateView);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageInfo is set only by a successful load; until then there is nothing to page.
                if (pageInfo == null) {
                    refreshlayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // The page counter is advanced before the request; a failed load-more rolls
                    // it back.
                    currentPage++;
                    initData(false);
                } else {
                    // After this, load-more stays disabled until reload calls
                    // setNoMoreData(false).
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //listView切换筛选条件
                tvState.setText(statesList.get(position));
                // position indexes both statesList and resultExtra.getStatusIDs(), so the two
                // lists must line up entry for entry.
                stateAdapter.setSelectIdx(position);
                type = resultExtra.getStatusIDs().get(position);
                // setText notifies the text watcher, whose reload sends the new type; type is
                // therefore assigned before this line.
                searchEditText.setText("");
                searchEditText.clearFocus();
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
                LogUtils.d("type == ", type);
                // The dialog is dismissed by whichever initData callback finishes.
                showProgressDialog(true);
            }
        });
    }

    /**
     * 初始化筛选内容
     */
    public void initSort() {
        // Replaces statesList with a fresh copy of the status names, in server order, and passes
        // it to stateAdapter with setData. At least one status is needed, since entry 0 becomes
        // the filter label.
        statesList = new ArrayList<>();
        statesList.clear();
        if (resultExtra != null) {
            for (int i = 0; i < resultExtra.getStatus().size(); i++) {
                statesList.add(resultExtra.getStatus().get(i));
            }
            tvState.setText(statesList.get(0));
            stateAdapter.setData(statesList);
        } else {
            layout_filter.setVisibility(View.GONE);
        }
    }

    public void initView() {
        // The intent must carry a Project; its name sets the title and its projectID goes into
        // every request.
        operation = getIntent().getStringExtra("operation");
        mProject = (Project) getIntent().getSerializableExtra("project");
        setTitle(mProject.name);

        stateView = new ListView(this);
        stateAdapter = new ListDropDownAdapter(this, statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);
        //init content view
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        headViews.add(tvState);
        popupViews.add(stateView);
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);


        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = (SwipeMenuRecyclerView) contentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        linear_empty = (LinearLayout) contentView.findViewById(R.id.linear_empty);
        linear_content = (LinearLayout) contentView.findViewById(R.id.linear_content);
        // 添加侧滑监听。
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        // Each row shows the task name converted from HTML, the responsible person and the
        // formatted planned end date, or nothing when the date is blank.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_common_4_value, taskLists) {
            protected void bindItem(BaseViewHolder helper, final Task task) {
                helper.setText(R.id.tv_label, MyUtils.htmlToString(task.name));
                helper.setText(R.id.tv_sub_label, task.responserName);
                helper.setText(R.id.tv_sub_label_desc, StringUtils.isNotBlank(task.planEndTime) ? DateUtils.dateToString(task.planEndTime) : "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent detailIntent = new Intent(ProjectTasksActivity.this, TaskEditActivity.class);
                        detailIntent.putExtra("task", task);
                        // Started without a request code, so returning from the detail screen does
                        // not reach onActivityResult.
                        startActivity(detailIntent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder helper, Task item) {
                bindItem(helper, item);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android's RESULT_OK is -1 and RESULT_CANCELED is 0, so only result codes of 1 or more
        // lead to a reload.
        if (resultCode > 0) {
            showProgressDialog(true);
            reload();
        }
    }

    @Override
    public void reload() {
        initData(true);
        refreshLayout.setNoMoreData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_tasks);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 51) {
            reload();
        }
    }
}
