/*
 * Shows the user's tasks in a drop-down menu layout with a state filter, a sort choice, a search
 * box, pull-to-refresh and paged load-more. onCreate binds views, builds both drop-down lists and
 * the recycler in initView, wires listeners, then loads the first page. Filter or sort picks,
 * search edits, pull-downs and EventBus events of type 51 all go through reload, which asks for
 * the start page again and replaces the list. The fields type, sortName and sortType, the search
 * text and currentPage make up the query that initData sends, and requestSeq lets only the newest
 * request's success change the list. Each row's view type, worked out from the state filter and
 * the task's permissions, decides which swipe buttons appear and what their positions mean.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.veltedex.dialog.shared.TimeSheetDialog;
import com.veltedex.model.mine.Task;
import com.veltedex.model.mine.TaskResult;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.utils.shared.WrapContentLinearLayoutManager;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TasksActivity extends BaseActivity {
    protected SwipeMenuRecyclerView recyclerView;
    /**
     * Shared by reference with mAdapter; code that changes it must call notifyDataSetChanged, and
     * swipe clicks index it by adapter position.
     */
    List<Task> tasks = new ArrayList<>();
    private RefreshLayout refreshLayout;
    @BindView(R.id.text_state)
    TextView tvState;
    @BindView(R.id.text_filter)
    TextView tvSort;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    @BindView(R.id.btn_cancel)
    Button cancel;
    private BaseQuickAdapter<Task, BaseViewHolder> mAdapter;
    private List<String> statesList;//状态列表
    /**
     * Sort labels whose indexes are the positions the sort click handler maps to a column and
     * direction.
     */
    private List<String> sortList;
    private View contentView;
    private ListView stateView;
    private ListDropDownAdapter stateAdapter;
    private ListView sortView;
    private ListDropDownAdapter sortAdapter;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;

    private LinearLayout linear_content;
    private LinearLayout linear_empty;

    /**
     * Page used for load-more; it is raised before a load-more request and lowered again if that
     * request fails while still the newest.
     */
    private int currentPage = 1;
    /**
     * Raised by each initData call, which captures the new value. A success whose captured value
     * differs is stale: if calls 3 and 4 are in flight and 3 answers last, it sees 4 and is
     * dropped.
     */
    private int requestSeq;
    /**
     * Null until the first successful load, which keeps load-more idle until then.
     */
    private PageInfo pageInfo;
    public Functions functions;
    /**
     * Read from preferences only when a reply carries funs, and passed on to TaskNewActivity.
     */
    public boolean isPPMEX = false;

    /**
     * Index into statesList, sent as the type parameter; value 1 also switches rows to confirm and
     * reject swipe buttons.
     */
    private int type = 0;
    private String sortName = "default";
    private String sortType = "";
    /**
     * Query name for submitApprovel, set from the swipe position just before each call.
     */
    private String operation;
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /**
     * Chooses between the empty placeholder and the list from tasks alone, so it must run after
     * every change to tasks.
     */
    private void getAdapterSize() {
        if (tasks.size() == 0) {
            linear_empty.setVisibility(View.VISIBLE);
            linear_content.setVisibility(View.GONE);
        } else {
            linear_empty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
    }

    private void initData(final boolean refresh) {
        // The pre-increment makes seq unique to this call, for the stale checks in the callbacks.
        final int seq = ++requestSeq;
        Map<String, Object> map = Constant.queryMap(mUser, "openTaskList");
        // A refresh always asks for Constant.startPage; a load-more asks for currentPage, which
        // the caller has already raised.
        map.put("currentPage", refresh ? Constant.startPage : currentPage + "");
        map.put("orderBy", sortName);
        map.put("orderType", sortType);
        // The keyword is trimmed, so a search of only spaces queries like an empty one.
        map.put("keyword", searchEditText.getText().toString().trim());
        map.put("type", type);
        GlobalAPIMine.openTaskList(map, new HttpCallback<TaskResult>() {

            @Override
            public void onSuccess(TaskResult model) {
                // A reply overtaken by a newer request returns before touching the list, pageInfo
                // or the loaders.
                if (seq != requestSeq) {
                    return;
                }
                // Only a refresh clears before appending, so load-more pages add to the rows
                // already shown.
                if (refresh) {
                    currentPage = Constant.startPage;
                    tasks.clear();
                }

                // hasFocus is set in afterTextChanged before the reload, so focus returns to the
                // search box only when that search was made while typing there.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }

                pageInfo = model.pageInfo;
                tasks.addAll(model.data);
                getAdapterSize();
                // The button follows model.canNew, then functions.canNew below overrides it
                // whenever funs is present.
                rightImage.setVisibility(model.canNew ? View.VISIBLE : View.GONE);
                if (model.funs != null) {
                    functions = model.funs;
                    //              是否PPMEX 系统
                    isPPMEX = Boolean.valueOf(getPreferences("canPPMEX"));
                    rightImage.setVisibility(functions.canNew ? View.VISIBLE : View.GONE);
                }
                // Both loaders are finished whichever kind of load this was, as each callback
                // does.
                mAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, TaskResult err) {
                // Only a failed load-more that is still the newest request undoes its page
                // increment, so an overtaken request cannot lower the counter twice.
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable err) {
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }
        });
    }

    private void initListener() {
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add button opens TaskNewActivity with the isPPMEX flag taken from the last
                // successful load.
                Intent i = new Intent(TasksActivity.this, TaskNewActivity.class);
                i.putExtra("isPPMEX", isPPMEX);
                startActivity(i);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers a full reload, including the setText("") calls in the menu
                // handlers; focus is recorded first for onSuccess.
                hasFocus = searchEditText.hasFocus();
                reload();
                image_clear.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cancel button is shown only while the search box has focus, and any focus
                // change closes an open drop-down.
                cancel.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        tvState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first runs the focus listener, which hides the cancel button
                // before the menu switches.
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(stateView);
            }
        });

        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEditText.hasFocus()) {
                    searchEditText.clearFocus();
                }
                mDropDownMenu.switchMenu(sortView);
            }
        });
        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // There is no direct reload here: setText("") notifies the text watcher, whose
                // afterTextChanged reloads with the new type.
                tvState.setText(statesList.get(position));
                stateAdapter.setSelectIdx(position);
                type = position;
                searchEditText.setText("");
                searchEditText.clearFocus();
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvSort.setText(sortList.get(position));
                sortAdapter.setSelectIdx(position);
                // Positions follow setSortList: 0 default, then plan end time, project and task
                // name in pairs of descending and ascending; an unknown position keeps the
                // previous sort.
                switch (position) {
                    case 0:
                        sortName = "default";
                        sortType = "";
                        break;
                    case 1:
                        //降序
                        sortName = "a.planEndTime";
                        sortType = "DESC";
                        break;
                    case 2:
                        sortName = "a.planEndTime";
                        sortType = "ASC";
                        break;
                    case 3:
                        sortName = "a.projectID";
                        sortType = "DESC";
                        break;
                    case 4:
                        sortName = "a.projectID";
                        sortType = "ASC";
                        break;
                    case 5:
                        sortName = "a.name";
                        sortType = "DESC";
                        break;
                    case 6:
                        sortName = "a.name";
                        sortType = "ASC";
                        break;
                    default:
                        break;
                }
                // Clearing the search text fires the watcher's reload, which sends the new
                // sortName and sortType.
                searchEditText.setText("");
                searchEditText.clearFocus();
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down goes through reload so the no-more-data state is reset as well.
                reload();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageInfo is only set after the first successful load, so load-more does nothing
                // until that load has completed.
                if (pageInfo == null) {
                    refreshLayout.finishLoadMore();
                } else if (pageInfo.hasMore()) {
                    // Raise the page before requesting; onError and onException lower it again if
                    // this request fails.
                    currentPage++;
                    initData(false);
                } else {
                    // Once the server reports no more pages, load-more stays off until reload
                    // calls setNoMoreData(false).
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Must run before initListener, which attaches to stateView, sortView and refreshLayout
     * created here.
     */
    private void initView() {
        setTitle(R.string.task);
        tvSort.setText(R.string.text_sort);
        rightImage.setImageResource(R.drawable.icon_add);
        stateView = new ListView(this);
        // setStringList also assigns statesList, which sets the initial state label below.
        stateAdapter = new ListDropDownAdapter(this, setStringList());
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);
        sortView = new ListView(this);
        sortAdapter = new ListDropDownAdapter(this, setSortList());
        sortView.setDividerHeight(0);
        sortView.setAdapter(sortAdapter);
        // The inflated layout holds the list and the empty placeholder and becomes the drop-down
        // menu's body.
        contentView = getLayoutInflater().inflate(
                R.layout.activity_recyclerview, null);
        tvState.setText(statesList.get(0));
        headViews.add(tvState);
        headViews.add(tvSort);
        popupViews.add(stateView);
        popupViews.add(sortView);

        // Head and popup lists are in matching order, so tvState pairs with stateView and tvSort
        // with sortView.
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);
        // These views come from contentView, not the activity layout, which is why they are looked
        // up here and not bound.
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        // The adapter wraps the same tasks list, so changes made elsewhere show after
        // notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_common_4_value, tasks) {
            @Override
            protected void convert(BaseViewHolder helper, Task item) {
                convertItem(helper, item);
            }

            // The view type encodes the swipe menu. With type 1 it is 1 when the stored user id
            // matches the confirmor, else -1. Otherwise it is 100 for trace and delete, 200 for
            // trace only, 300 for delete only and -1 for neither; canDelete true with canTrace
            // false gives 300.
            @Override
            public int getItemViewType(int position) {
                Task task = tasks.get(position);
                if (type == 1) {
                    // confirmor is turned into a string by concatenation so it can be compared
                    // with the stored user id string.
                    if (getPreferences(Constant.KEY_USERID).equals(task.confirmor + ""))
                        return 1;
                } else {
                    if (task.canDelete && task.canTrace) {
                        return 100;
                    } else if (task.canTrace) {
                        return 200;
                    } else if (task.canDelete) {
                        return 300;
                    }
                }
                return -1;
            }

            /**
             * the interface for item data convert
             *
             * @param helper
             * @param task
             */
            protected void convertItem(BaseViewHolder helper, final Task task) {
                helper.setText(R.id.tv_label, MyUtils.htmlToString(task.name));
                // Delay days are always shown in red text.
                helper.setText(R.id.tv_desc, task.delayDays);
                helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(TasksActivity.this.context, R.color.red_text));
                helper.setText(R.id.tv_sub_label, StringUtils.isNotBlank(task.projectDisplayName) ?
                        MyUtils.htmlToString(task.projectDisplayName) : "");
                // Blank plan end times show an empty string, not a formatted date.
                helper.setText(R.id.tv_sub_label_desc, StringUtils.isNotBlank(task.planEndTime) ? DateUtils.dateToString(task.planEndTime) : "");
                // Tapping a row opens TaskEditActivity with the task as the extra.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(TasksActivity.this, TaskEditActivity.class);
                        i.putExtra("task", task);
                        startActivity(i);
                    }
                });
            }
        };

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Checks canDelete again before calling the server. On success it removes the task from the
     * list, updates the empty view and posts an Event of type 1. On error or exception nothing
     * changes, so the row stays.
     */
    private void removeTask(final Task task) {
        if (task.canDelete) {
            Map<String, Object> params = Constant.queryMap(mUser, "deleteTask");
            // The delete request sends the single task id as its ids value.
            params.put("ids", String.valueOf(task.getId()));
            GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
                @Override
                public void onSuccess(CallModel model) {
                    tasks.remove(task);
                    mAdapter.notifyDataSetChanged();
                    getAdapterSize();
                    Event event = new Event(1);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void onError(int code, CallModel err) {
                }

                @Override
                public void onException(int code, Throwable err) {
                }
            });
        } else {
            ToastShow.MidToast(getResources().getString(R.string.error_delete));
        }
    }

    /**
     * The label order must match the cases in the sort click handler, where positions 1 to 6 map
     * to column and direction pairs.
     */
    private List<String> setSortList() {
        sortList = new ArrayList<>();
        sortList.add(getString(R.string.sort_default));
        sortList.add(getString(R.string.sort_date_desc));
        sortList.add(getString(R.string.sort_date_ase));
        sortList.add(getString(R.string.sort_project_name_desc));
        sortList.add(getString(R.string.sort_project_name_ase));
        sortList.add(getString(R.string.sort_task_name_desc));
        sortList.add(getString(R.string.sort_task_name_ase));
        return sortList;
    }

    private List<String> setStringList() {
        statesList = new ArrayList<>();
        statesList.add(getString(R.string.unfinished_task));
        statesList.add(getString(R.string.task_recognized));
        statesList.add(getString(R.string.task_returned));
        return statesList;
    }

    /**
     * operation is passed as the query name to Constant.queryMap. On success the row is removed
     * locally without a reload, and on failure it stays.
     */
    private void submitApprovel(String operation, final Task task) {
        Map<String, Object> params = Constant.queryMap(mUser, operation);
        params.put("taskId", String.valueOf(task.getId()));
        GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel model) {
                tasks.remove(task);
                mAdapter.notifyDataSetChanged();
                getAdapterSize();
            }

            @Override
            public void onError(int code, CallModel err) {
            }

            @Override
            public void onException(int code, Throwable err) {
            }
        });
    }

    /**
     * Builds right-side buttons for each view type: 200 gives track, 300 gives delete, 100 gives
     * track then delete, and 1 gives confirm then reject; -1 gets no buttons. The order set here
     * fixes the menu positions the click listener reads.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Every button uses the same dp70 width and the row's full height.
            int width = getResources().getDimensionPixelSize(R.dimen.dp70);
            if (viewType == 200) {
                SwipeMenuItem updateItem = new SwipeMenuItem(TasksActivity.this)
                        .setBackground(R.color.colorBlueDark).setText(getString(R.string.track))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(updateItem);
            } else if (viewType == 300) {
                SwipeMenuItem closeItem = new SwipeMenuItem(TasksActivity.this).setBackground(new ColorDrawable(Color.RED))
                        .setText(getString(R.string.delete))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(closeItem);
            } else if (viewType == 100) {
                SwipeMenuItem updateItem = new SwipeMenuItem(TasksActivity.this)
                        .setBackground(R.color.colorBlueDark).setText(getString(R.string.track))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(updateItem);
                SwipeMenuItem closeItem = new SwipeMenuItem(TasksActivity.this).setBackground(new ColorDrawable(Color.RED))
                        .setText(getString(R.string.delete))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(closeItem);
            } else if (viewType == 1) {
                SwipeMenuItem updateItem = new SwipeMenuItem(TasksActivity.this)
                        .setBackground(R.color.colorBlueDark)
                        .setText(getString(R.string.confirm))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(updateItem);
                SwipeMenuItem closeItem = new SwipeMenuItem(TasksActivity.this).setBackground(new ColorDrawable(Color.RED))
                        .setText(getString(R.string.reject))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(closeItem);

            }

        }
    };

    private SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu closes first, so it is shut even when the click does nothing.
            menuBridge.closeMenu();

            menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // The task is looked up by adapter position in tasks, the list the adapter displays.
            final Task task = tasks.get(adapterPosition);
            // Under filter 1 the rows hold confirm at 0 and reject at 1, matching the buttons
            // built for view type 1.
            if (type == 1) {
                switch (menuPosition) {
                    case 0:
                        operation = "confirmTask";
                        break;
                    case 1:
                        operation = "rejectTask";
                        break;
                    default:
                        return;
                }
                submitApprovel(operation, task);
            } else {
                // A delete-only row has delete at position 0, so it is handled as position 1.
                switch (mAdapter.getItemViewType(adapterPosition) == 300 ? 1 : menuPosition) {
                    case 0:
                        // Track opens TimeSheetDialog with the task's percent complete and id; the
                        // button callback set below does nothing here.
                        TimeSheetDialog dialog = new TimeSheetDialog(TasksActivity.this, task.getPercentComplete(), task.getId());
                        dialog.show();
                        dialog.setOnButtonClick(new TimeSheetDialog.OnButtonClick() {
                            @Override
                            public void onClick(double num) {

                            }
                        });
                        break;
                    case 1:
                        // Delete runs removeTask only after the user confirms; cancel just
                        // dismisses.
                        new AppAlertDialog(TasksActivity.this).builder().setTitle(getResources().getString(R.string.hint))
                                .setMessage(getResources().getString(R.string.sure_to_delete))
                                .setPositiveButton(getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        removeTask(task);
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_list);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 51:
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    public void reload() {
        initData(true);
        refreshLayout.setNoMoreData(false);
    }
}
