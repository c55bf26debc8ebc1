/*
 * Shows a department's tasks through getTeamTasks, filtered by the state, subordinate, period and
 * keyword choices held in fields. The DropDownMenu pairs six head views with six popup lists and
 * hosts the inflated refresh list as its content. Picking in a popup updates the matching field
 * and tab, then reload asks for page one again, while load-more advances currentPage for the next
 * page. requestSeq lets only the latest request's reply change the list, so quick filter or search
 * changes don't mix results. initView must run before initListener and initData, which use the
 * views, adapters and lists it builds.
 */
package com.veltedex.activities.team;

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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.mine.TaskDetailsActivity;
import com.veltedex.activities.mine.TaskNewActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.mine.Task;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.model.team.TeamTask;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.ModelUtil;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 团队任务: the tasks of the team in the "id" extra for one week, month, quarter or year, with a
 * state drop-down, a subordinate-departments option and a keyword search; paged. A row opens the
 * task's details, and the add icon (shown when the reply allows it) a new department task.
 */
public class TeamTaskActivity extends BaseActivity {

    @BindView(R.id.common_right_image)
    ImageView imageAdd;
    @BindView(R.id.btn_cancel)
    Button cancel;
    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.text_state)
    TextView text_state;
    @BindView(R.id.text_year)
    TextView text_year;
    @BindView(R.id.text_month)
    TextView text_month;
    @BindView(R.id.text_quarter)
    TextView text_quarter;
    @BindView(R.id.text_week)
    TextView text_week;
    @BindView(R.id.text_more)
    TextView text_more;
    @BindView(R.id.linear_year)
    LinearLayout linear_year;
    @BindView(R.id.linear_year_describe)
    LinearLayout linear_year_describe;
    @BindView(R.id.linear_month)
    LinearLayout linear_month;
    @BindView(R.id.linear_quarter)
    LinearLayout linear_quarter;
    @BindView(R.id.linear_week)
    LinearLayout linear_week;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    private View contentView;
    private RefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout linear_content;
    private LinearLayout linear_empty;
    private BaseQuickAdapter<Task, BaseViewHolder> mAdapter;
    private List<Task> tasks = new ArrayList<>();
    /**
     * Paging of the latest accepted reply, which load-more asks whether another page exists; it is
     * null until the first success.
     */
    private PageInfo pageInfo;
    private int currentPage = Constant.startPage;
    /**
     * Incremented by every initData; a callback whose captured number differs belongs to a request
     * that has been overtaken.
     */
    private int requestSeq;

    /**
     * Department id from the "id" extra, 0 when it is absent; it is sent as departmentID.
     */
    private int teamId;

    /** State menu of the first reply that carries one; labels and ids match by index. */
    private ResultExtra extra;
    private List<String> statesList = new ArrayList<>();
    /**
     * State id sent as view: "0" until a state is picked, then the id at the picked index of
     * extra's status ids.
     */
    private String view = "0";
    /** Constant.CONTAIN_SUBORDINATE or NOT_CONTAIN_SUBORDINATE, in the order of moreList. */
    private int includeSub = Constant.CONTAIN_SUBORDINATE;
    /**
     * Two labels, in the order the moreView handler maps to includeSub: position 0 includes
     * subordinates and position 1 excludes them.
     */
    private List<String> moreList = new ArrayList<>();

    /** One of Constant.BY_WEEK, BY_MONTH, BY_QUARTER, BY_YEAR; a month by default. */
    private int dateType = Constant.BY_MONTH;
    /** Week of the year, month and quarter, each from 1, and the year; the current ones at first. */
    private int week, month, quarter, year;
    /**
     * Week, month and quarter labels are indexed by value minus 1, and year labels by year minus
     * yearStart.
     */
    private List<String> weekList, monthList, quarterList, yearList;
    /** First year of yearList, so a position maps back to a year. */
    private int yearStart;

    private ListView stateView, moreView, weekView, monthView, quarterView, yearView;
    private ListDropDownAdapter stateAdapter, moreAdapter, weekAdapter, monthAdapter, quarterAdapter, yearAdapter;
    /**
     * headViews and popupViews are filled in the same order, so the menu pairs each tab with its
     * popup.
     */
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_team_task);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(true);
    }

    /**
     * Builds a popup list without dividers over the given adapter.
     */
    private ListView newListView(ListDropDownAdapter adapter) {
        ListView listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        return listView;
    }

    private void initView() {
        setTitle(R.string.task);
        teamId = getIntent().getIntExtra("id", 0);
        imageAdd.setImageResource(R.drawable.icon_add);
        // Stays hidden until a reply reports that a new task may be created.
        imageAdd.setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        // Quarter from month: for August, (8 - 1) / 3 + 1 = 3.
        quarter = (month - 1) / 3 + 1;
        // The week number never exceeds ModelUtil.TEAM_TASK_WEEK, even late in the calendar year.
        week = Math.min(calendar.get(Calendar.WEEK_OF_YEAR), ModelUtil.TEAM_TASK_WEEK);
        weekList = ModelUtil.getWeekList();
        monthList = ModelUtil.getMonthList(this);
        quarterList = ModelUtil.getQuarterList(this);
        // The server's year range replaces this one with the first reply that has it.
        yearStart = year - 4;
        yearList = ModelUtil.getYearList(yearStart, year + 1);
        moreList.add(getString(R.string.contain_subordinate));
        moreList.add(getString(R.string.not_contain_subordinate));

        stateAdapter = new ListDropDownAdapter(this, statesList);
        moreAdapter = new ListDropDownAdapter(this, moreList);
        weekAdapter = new ListDropDownAdapter(this, weekList);
        monthAdapter = new ListDropDownAdapter(this, monthList);
        quarterAdapter = new ListDropDownAdapter(this, quarterList);
        yearAdapter = new ListDropDownAdapter(this, yearList);
        stateView = newListView(stateAdapter);
        moreView = newListView(moreAdapter);
        weekView = newListView(weekAdapter);
        monthView = newListView(monthAdapter);
        quarterView = newListView(quarterAdapter);
        yearView = newListView(yearAdapter);
        // Subordinates are included by default, matching includeSub, so the first row starts
        // selected.
        moreAdapter.setSelectIdx(0);

        // The state list stays empty until setExtra fills it from a reply.
        text_state.setText(R.string.all_tasks);
        text_more.setText(moreList.get(0));
        // Heads and popups are matched by index.
        headViews.add(text_state);
        headViews.add(text_more);
        headViews.add(text_week);
        headViews.add(text_month);
        headViews.add(text_quarter);
        headViews.add(text_year);
        popupViews.add(stateView);
        popupViews.add(moreView);
        popupViews.add(weekView);
        popupViews.add(monthView);
        popupViews.add(quarterView);
        popupViews.add(yearView);
        // Inflated without a parent because setDropDownMenu places it under the tabs as the
        // content; the refresh and list views below are looked up inside it.
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);
        // Runs after the period adapters exist, since it sets their selections.
        showPeriod();

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_common_4_value, tasks) {
            @Override
            protected void convert(BaseViewHolder helper, Task item) {
                convertTask(helper, item);
            }

            protected void convertTask(BaseViewHolder helper, final Task task) {
                // Task names may carry HTML and are shown as plain text; a blank responsible name
                // or end date shows as empty text.
                helper.setText(R.id.tv_label, MyUtils.htmlToString(task.name));
                helper.setText(R.id.tv_desc, task.delayDays);
                helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(context, R.color.red_text));
                helper.setText(R.id.tv_sub_label, StringUtils.isNotBlank(task.responserName) ? task.responserName : "");
                helper.setText(R.id.tv_sub_label_desc, StringUtils.isNotBlank(task.planEndTime) ? DateUtils.dateToString(task.planEndTime) : "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TeamTaskActivity.this, TaskDetailsActivity.class);
                        // The whole task goes to the details screen, with its canEdit flag passed
                        // as isEdit.
                        intent.putExtra("task", task);
                        intent.putExtra("isEdit", task.canEdit);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Tab labels show the chosen week, month, quarter and year; the tab of the current period
     * takes the header colour.
     */
    private void showPeriod() {
        text_week.setText(label(weekList, week - 1));
        text_month.setText(label(monthList, month - 1));
        text_quarter.setText(label(quarterList, quarter - 1));
        text_year.setText(year + "");
        weekAdapter.setSelectIdx(week - 1);
        monthAdapter.setSelectIdx(month - 1);
        quarterAdapter.setSelectIdx(quarter - 1);
        // The year index is the offset from yearStart: with yearStart 2020 and year 2024, position
        // 4 is selected.
        yearAdapter.setSelectIdx(year - yearStart);
        // Only the tab whose type equals dateType gets the header colour; the others use the label
        // colour.
        int selected = ContextCompat.getColor(this, getBaseColor());
        int normal = ContextCompat.getColor(this, R.color.colorLabel);
        text_week.setTextColor(dateType == Constant.BY_WEEK ? selected : normal);
        text_month.setTextColor(dateType == Constant.BY_MONTH ? selected : normal);
        text_quarter.setTextColor(dateType == Constant.BY_QUARTER ? selected : normal);
        text_year.setTextColor(dateType == Constant.BY_YEAR ? selected : normal);
    }

    /** The label list comes from a comma-separated string; a short list falls back to the number. */
    private String label(List<String> list, int index) {
        // An index outside the list falls back to the 1-based number: index 11 on a 10-entry list
        // shows "12".
        return index >= 0 && index < list.size() ? list.get(index) : (index + 1) + "";
    }

    private void openMenu(View popup) {
        // Focus is cleared before switching, so the focus listener, which closes an open menu,
        // runs before this popup opens rather than after it.
        if (searchEditText.hasFocus()) {
            searchEditText.clearFocus();
        }
        mDropDownMenu.switchMenu(popup);
    }

    /** Picking a value of a period makes that period the current one. */
    private void pickPeriod(int type, int value) {
        // Only the picked period's value changes; the others keep theirs, and year is still sent
        // with every request.
        dateType = type;
        switch (type) {
            case Constant.BY_WEEK:
                week = value;
                break;
            case Constant.BY_MONTH:
                month = value;
                break;
            case Constant.BY_QUARTER:
                quarter = value;
                break;
            case Constant.BY_YEAR:
                year = value;
                break;
        }
        showPeriod();
        mDropDownMenu.closeMenu();
        showProgressDialog(true);
        reload();
    }

    private void initListener() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from the first page with the trimmed text as keyword.
                hasFocus = searchEditText.hasFocus();
                reload();
                // The clear icon shows only while the trimmed text is not empty.
                image_clear.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                // The cancel button shows only while the box has focus, and any focus change also
                // closes an open menu.
                cancel.setVisibility(focus ? View.VISIBLE : View.GONE);
                if (mDropDownMenu.isShowing()) {
                    mDropDownMenu.closeMenu();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires afterTextChanged, which reloads without a keyword before
                // the focus is dropped.
                searchEditText.setText("");
                searchEditText.clearFocus();
                hideKeyboard();
            }
        });
        image_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text reloads through afterTextChanged; unlike cancel, this leaves
                // the focus in the box.
                searchEditText.setText("");
            }
        });

        text_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(stateView);
            }
        });
        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(moreView);
            }
        });
        linear_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(weekView);
            }
        });
        linear_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(monthView);
            }
        });
        linear_quarter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(quarterView);
            }
        });
        linear_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(yearView);
            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                text_state.setText(statesList.get(position));
                stateAdapter.setSelectIdx(position);
                // Only setExtra fills statesList, so by the time a state row can be picked, extra
                // is set; the id at the same index becomes the view filter.
                view = extra.getStatusIDs().get(position);
                mDropDownMenu.closeMenu();
                showProgressDialog(true);
                reload();
            }
        });
        moreView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                text_more.setText(moreList.get(position));
                moreAdapter.setSelectIdx(position);
                includeSub = position == 0 ? Constant.CONTAIN_SUBORDINATE : Constant.NOT_CONTAIN_SUBORDINATE;
                mDropDownMenu.closeMenu();
                showProgressDialog(true);
                reload();
            }
        });
        weekView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Positions start at 0 and period values at 1, so position 0 is week 1.
                pickPeriod(Constant.BY_WEEK, position + 1);
            }
        });
        monthView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pickPeriod(Constant.BY_MONTH, position + 1);
            }
        });
        quarterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pickPeriod(Constant.BY_QUARTER, position + 1);
            }
        });
        yearView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Year rows map back through yearStart: position 3 with yearStart 2020 is 2023.
                pickPeriod(Constant.BY_YEAR, yearStart + position);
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
                // Another page is requested only while the latest pageInfo reports more.
                // currentPage is advanced first and rolled back if that request fails.
                if (pageInfo != null && pageInfo.hasMore()) {
                    currentPage++;
                    initData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * dateValue is the week, month or quarter number, or the year for a year; year goes along for
     * the shorter periods.
     */
    private void initData(final boolean refresh) {
        // Captures this request's number; its reply is applied only if no later initData has run.
        final int seq = ++requestSeq;
        Map<String, Object> map = Constant.queryMap(mUser, "deptTasks");
        map.put("departmentID", teamId + "");
        // A refresh asks for the start page, and a load-more asks for currentPage, which the
        // listener has already advanced.
        map.put("currentPage", refresh ? Constant.startPage + "" : currentPage + "");
        map.put("keyword", searchEditText.getText().toString().trim());
        map.put("view", view);
        map.put("includeSub", includeSub + "");
        map.put("dateType", dateType + "");
        map.put("year", year + "");
        // Example: BY_QUARTER in the third quarter of 2024 sends year 2024 and dateValue 3, while
        // BY_YEAR sends 2024 for both.
        int dateValue = year;
        switch (dateType) {
            case Constant.BY_WEEK:
                dateValue = week;
                break;
            case Constant.BY_MONTH:
                dateValue = month;
                break;
            case Constant.BY_QUARTER:
                dateValue = quarter;
                break;
        }
        map.put("dateValue", dateValue + "");
        GlobalAPIApplication.getTeamTasks(map, new HttpCallback<TeamTask>() {
            @Override
            public void onSuccess(TeamTask teamTask) {
                // A reply overtaken by a newer request is dropped whole, so it cannot append or
                // clear rows for filters that no longer apply.
                if (seq != requestSeq) {
                    return;
                }
                // Only a refresh empties the list and resets the page; a load-more reply appends.
                if (refresh) {
                    currentPage = Constant.startPage;
                    tasks.clear();
                }
                // Reloading can take the focus from the search box while typing.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                // pageInfo is replaced even when the reply has none, and the next load-more then
                // reports no more data.
                pageInfo = teamTask.pageInfo;
                if (teamTask.entries != null) {
                    tasks.addAll(teamTask.entries);
                }
                // The empty placeholder and the list swap visibility according to the merged list.
                if (tasks.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // The add icon follows each accepted reply's funs.canNew and is hidden when funs
                // is absent.
                imageAdd.setVisibility(teamTask.funs != null && teamTask.funs.canNew ? View.VISIBLE : View.GONE);
                // Called on every accepted reply, but setExtra keeps only the first non-null
                // extra.
                setExtra(teamTask.extra);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
                setSuccess();
            }

            @Override
            public void onError(int code, TeamTask teamTask) {
                // A failed load-more undoes the listener's page advance only while it is still the
                // latest request, so the next load-more retries the same page. A stale failure
                // leaves currentPage to the newer request.
                if (!refresh && seq == requestSeq) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable t) {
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
     * The state menu and the year range are taken once, from the first reply that has them.
     */
    private void setExtra(ResultExtra resultExtra) {
        // Once extra is held, later replies cannot change the states or the years.
        if (extra != null || resultExtra == null) {
            return;
        }
        extra = resultExtra;
        if (extra.getStatus() != null) {
            statesList.clear();
            statesList.addAll(extra.getStatus());
            stateAdapter.setData(statesList);
        }
        // The server's range is used only if it starts above 0 and does not end before it starts;
        // otherwise the range built in initView stays.
        if (extra.getYearStart() > 0 && extra.getYearEnd() >= extra.getYearStart()) {
            yearStart = extra.getYearStart();
            yearList.clear();
            yearList.addAll(ModelUtil.getYearList(extra.getYearStart(), extra.getYearEnd()));
            yearAdapter.setData(yearList);
            // The selection is recomputed against the new yearStart, since the chosen year's
            // position may have moved.
            yearAdapter.setSelectIdx(year - yearStart);
        }
    }

    @OnClick(R.id.common_right_image)
    public void addTask(View view) {
        Intent intent = new Intent(this, TaskNewActivity.class);
        // Opens the new-task screen in department mode.
        intent.putExtra("isDepartment", true);
        startActivity(intent);
    }

    @Override
    public void reload() {
        initData(true);
        // Clears a no-more-data state left by an earlier load-more.
        refreshLayout.setNoMoreData(false);
    }

    /**
     * 51 is posted when a task was created, edited or tracked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 51) {
            reload();
        }
    }
}
