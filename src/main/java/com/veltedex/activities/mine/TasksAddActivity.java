/*
 * Offers the tasks for one sheet date that can still be added to a time sheet. initView reads the
 * date and the current sheet rows. initData fetches the timeSheetTask list for that date and keeps
 * only tasks whose id matches no row's taskID, and the adapter shows each of them with a checkbox.
 * Taps toggle the task in checkedTasks, which survives reloads, and the right-hand text button
 * hands that list back to the caller and closes. A failed request turns the page into the data
 * error or the network error state.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.Task;
import com.veltedex.model.mine.TimeSheet;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加任务: lists my tasks for the time sheet date ("sheetDate") that the sheet ("timeSheetList")
 * does not hold yet, and returns the checked ones under "tasksAdd" with result code 1, which
 * TimeSheetActivity turns into new rows.
 */
public class TasksAddActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private SwipeMenuRecyclerView recyclerView;
    private BaseQuickAdapter<Task, BaseViewHolder> mAdapter;

    /**
     * The adapter holds this same list object, so each load clears and refills it in place instead
     * of replacing it.
     */
    private List<Task> taskList = new ArrayList<>();
    /** Serializable ArrayList, because it goes back in the result intent. */
    private ArrayList<Task> checkedTasks = new ArrayList<>();
    /**
     * Sent unchanged as the request's sheetDate parameter.
     */
    private String sheetDate;
    /**
     * Rows already on the sheet; inSheet reads only their taskIDs.
     */
    private List<TimeSheet> timeSheetList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tasks_add);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        setTitle(R.string.task);
        rightTextView.setText(getString(R.string.complete));
        rightTextView.setVisibility(View.VISIBLE);
        sheetDate = getIntent().getStringExtra("sheetDate");
        // When the extra is absent this gives null, which is replaced below by an empty list so
        // inSheet can loop without a null check.
        timeSheetList = (List<TimeSheet>) getIntent().getSerializableExtra("timeSheetList");
        if (timeSheetList == null) {
            timeSheetList = new ArrayList<>();
        }

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        // Pull to refresh and load more are both off: the list comes from one request and is
        // loaded again only through reload.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<Task, BaseViewHolder>(R.layout.item_tasks_add, taskList) {
            @Override
            protected void convert(BaseViewHolder holder, final Task task) {
                // Names may hold HTML, so they pass through htmlToString before display; a blank
                // project name shows as empty text.
                holder.setText(R.id.tv_label, MyUtils.htmlToString(task.name));
                holder.setText(R.id.tv_sub_label, StringUtils.isNotBlank(task.projectName) ? MyUtils.htmlToString(task.projectName) : "");
                // Task equality is by id, so the check follows the task across reloads.
                holder.setChecked(R.id.cb_add, checkedTasks.contains(task));
                // The listener is set again on every bind and captures the task of that row, so a
                // recycled view toggles the task it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkedTasks.contains(task))
                            checkedTasks.remove(task);
                        else
                            checkedTasks.add(task);
                        // Rebinding every row redraws each checkbox from checkedTasks; the
                        // checkbox's own state is never read.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Sends the checked tasks in the order they were tapped; an empty list goes back
                // if nothing was checked.
                intent.putExtra("tasksAdd", (Serializable) checkedTasks);
                // TimeSheetActivity reads the picked tasks on result code 1.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void initData() {
        Map<String, Object> map = Constant.queryMap(mUser, "timeSheetTask");
        map.put("sheetDate", sheetDate);
        GlobalAPIMine.getTaskList(map, new HttpCallback<CallModel<List<Task>>>() {
            @Override
            public void onSuccess(CallModel<List<Task>> model) {
                // Cleared first so a reload does not append to the previous result; checkedTasks
                // is kept, so earlier checks stay in place.
                taskList.clear();
                if (model.data != null) {
                    for (Task task : model.data) {
                        // For example, with sheet rows for tasks 7 and 9 and a response of 7, 8
                        // and 9, only 8 is listed.
                        if (!inSheet(task)) {
                            taskList.add(task);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                setSuccess();
                // An empty filtered list shows the empty view, including when every returned task
                // is already on the sheet.
                if (taskList.size() == 0) {
                    showEmpty();
                } else {
                    hindEmpty();
                }
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel<List<Task>> model) {
                dimissProgressDialog();
                setDataError();
            }

            @Override
            public void onException(int code, Throwable t) {
                dimissProgressDialog();
                setNetworkError();
            }
        });
    }

    /** A task whose id is already a row's taskID of the sheet is not offered again. */
    private boolean inSheet(Task task) {
        for (TimeSheet timeSheet : timeSheetList) {
            // Rows with a null taskID are skipped rather than compared.
            if (timeSheet.getTaskID() != null && timeSheet.getTaskID().equals(task.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reload() {
        // Repeats the request for the same sheetDate; checked tasks are kept.
        initData();
    }

    /**
     * Nothing to react to; the method is here so that the EventBus registration in BaseActivity
     * finds a subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }
}
