/*
 * Shows one user's time sheet for one week. A strip of seven calendar days sits in a ViewFlipper
 * above a swipeable list of task rows. In the week view (sheetInfo.type "1") each row has one hour
 * field per day, and in the day view (type "2") it has a single field. Week buttons, month buttons
 * and horizontal flings change mSelectedDate and week. initData then fetches the sheet,
 * refreshView copies it into timeSheetList and sheetDetails, and getTimeAdapter redraws the rows
 * and calls getStatus to decide whether the add icon and the save/approve bar show. Typed hours
 * are kept in each row's mData map or task_normal, and getRequest flattens all rows into parallel
 * lists for saving.
 */
package com.veltedex.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.shared.TimeSheetDialog;
import com.veltedex.model.mine.SheetDetail;
import com.veltedex.model.mine.Task;
import com.veltedex.model.mine.TimeSheet;
import com.veltedex.model.mine.TimeSheetConfig;
import com.veltedex.model.mine.TimeSheetImportTaskResult;
import com.veltedex.model.mine.TimeSheetWeekDayBean;
import com.veltedex.model.mine.TimeType;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.MenusItem;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.DensityUtil;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.home.ActionSheet;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeSheetActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    /**
     * Length caps enforced in setPricePoint: text containing a decimal point keeps at most
     * DOUBLEMAX (5) characters, and text without one keeps at most INTMAX - 1 (3).
     */
    private static final int DOUBLEMAX = 5;
    private static final int INTMAX = 4;
    private static final int ACCURACYNUM = 1;
    /**
     * View types returned by getItemViewType. swipeMenuCreator adds a delete item only for
     * VIEWTYPE_HAVE, so locked rows cannot be swiped to delete.
     */
    private static final int VIEWTYPE_NONE = 0;
    private static final int VIEWTYPE_HAVE = 1;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.vf_week_days)
    ViewFlipper mViewFlipper;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.common_right_image)
    ImageView common_right_image;
    @BindView(R.id.time_approve)
    Button buttonApprove;
    @BindView(R.id.time_save)
    Button buttonSave;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    @BindView(R.id.time_bottom)
    LinearLayout time_bottom;
    /**
     * Adapter position of the row last tapped as a whole. onActivityResult with result code 0
     * replaces the row at this index.
     */
    public int positionIdx;
    private GridViewAdapter mAdapter;
    /**
     * Offset in weeks from mCurrentDate to the week on screen: 0 is the current week. The week
     * buttons step it by one, getMonth recomputes it and goToday resets it.
     * DateUtils.getDate(mCurrentDate, week) and getWeekDays(mCurrentDate, week) both read it.
     */
    private int week;
    private GestureDetector mGestureDetector;
    // 当前时间
    private Date mCurrentDate;
    // 选中的时间
    private Date mSelectedDate;
    private GridView mGridView;
    /**
     * Day numbers of the week on screen, handed to the grid adapter after a week change.
     */
    int[] selectedWeekDays;
    /**
     * Backing list of timeSheetAdapter. The adapter holds this same instance, so it is cleared and
     * refilled in place and never reassigned.
     */
    private List<TimeSheet> timeSheetList = new ArrayList<>();
    private BaseQuickAdapter<TimeSheet, BaseViewHolder> timeSheetAdapter;
    /**
     * Last successful getTimeSheet response; it stays null until the first fetch succeeds. Code
     * that reads sheetInfo.type or sheetInfo.data expects a fetch to have completed.
     */
    TimeSheetWeekDayBean sheetInfo;
    /**
     * Per-day status entries of the shown week; after refreshView this is the same list as
     * sheetInfo.data. The grid indexes it by column and isImplement walks it.
     */
    List<TimeSheetWeekDayBean.DataBean> dayBeans = new ArrayList<>();
    /**
     * Set by buttonOperation and shown as a toast once the save call succeeds.
     */
    String operationMessage;
    /**
     * Hours already saved on the server, one entry per task and date. getHour and getRequest match
     * these against weekDates by date and task id.
     */
    List<SheetDetail> sheetDetails = new ArrayList<>();
    /**
     * Day numbers of the week containing today. They are used only once, to create the grid
     * adapter.
     */
    int[] currentWeekDays;
    /**
     * Tasks returned by TasksAddActivity (result code 1). clearTimeSheetList empties this list on
     * a week or date change.
     */
    List<Task> addedTasks;
    /**
     * Routine items returned by RoutineAffairsActivity. The list is sent back when that screen
     * reopens so earlier choices stay checked.
     */
    List<TimeType.TimeData> checkTimeList;
    /**
     * Set in getRequest once any row being saved has canNew. onDestroy then posts Event type 1.
     */
    boolean hasNewItem;
    /**
     * Sheet config from the last response. getRequest sends each row's spaceTime only when
     * traceType is 1.
     */
    TimeSheetConfig config;
    /**
     * Date strings of the shown week, from its first day. Index i pairs with day column i and with
     * SheetDetail.getSheetDate.
     */
    String[] weekDates;
    //是否批准按钮被点击
    private boolean isSubmit;
    //普通
    private boolean isNormal;
    Context activityContext;

    /**
     * Builds the swipe menu for each row view type. Only VIEWTYPE_HAVE rows get a right-hand
     * delete item, 70dp wide and 115dp tall. The click listener in initView treats menu position 0
     * as that item.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            int width = getResources().getDimensionPixelSize(R.dimen.dp70);

            // The 115dp row height is converted to pixels so the delete item matches the row.
            int height = DensityUtil.dip2px(context, 115);

            if (viewType == 1) {
                SwipeMenuItem closeItem = new SwipeMenuItem(TimeSheetActivity.this)
                        .setBackground(ContextCompat.getDrawable(context, R.color.colorRed))
                        .setText(getString(R.string.delete))
                        .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(closeItem);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife binds the fields. initView must run before
        // initListener, because it creates mGridView and mGestureDetector, and before initData,
        // because it sets mCurrentDate.
        setContentLayout(R.layout.activity_time_sheet);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(mCurrentDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts Event type 1 only when a save included a row created as a new task (canNew), so
        // other screens can refresh.
        if (hasNewItem) {
            Event event = new Event(1);

            EventBus.getDefault().post(event);
        }
    }

    private void initView() {
        activityContext = this;
        setTitle(R.string.mine_time_sheet);
        common_right_image.setImageResource(R.drawable.icon_add);

        // mCurrentDate and mSelectedDate start as the same Date instance. The grid and isImplement
        // compare them with compareTo == 0 to find today and the selected day.
        mCurrentDate = new Date();
        mSelectedDate = mCurrentDate;
        mGestureDetector = new GestureDetector(context, this);
        // weekDates must be ready before the first response binds rows, because getHour indexes it
        // by day column.
        weekDates = DateUtils.getDateWeek(DateUtils.getFirstDayOfWeek(mSelectedDate, 0));

        refreshLayout.setEnableRefresh(true);//启用刷新
        // Only pull-to-refresh is enabled; the sheet is loaded whole, so there is no paging.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
                // The menu is closed first so the row slides back before the confirm dialog opens.
                swipeMenuBridge.closeMenu();
                swipeMenuBridge.getDirection();
                final int adapterPosition = swipeMenuBridge.getAdapterPosition();
                int menuPosition = swipeMenuBridge.getPosition();

                if (menuPosition == 0) {
                    // The row is looked up by adapter position now and captured for the dialog's
                    // confirm callback.
                    final TimeSheet timeSheet = timeSheetList.get(adapterPosition);
                    new AppAlertDialog(activityContext).builder()
                            .setTitle(activityContext.getResources().getString(R.string.hint))
                            .setMessage(activityContext.getResources().getString(R.string.sure_to_delete))
                            .setPositiveButton(activityContext.getResources().getString(R.string.confirm_str), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // True when the row's status is 0 or 2. getRemove then forces
                                    // the bottom bar visible instead of rechecking the list.
                                    final boolean isCanRemove = isRemoveBottomShow(timeSheet);

                                    getRemove(isCanRemove, timeSheet);
                                }
                            })
                            .setNegativeButton(activityContext.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();


                }
            }
        });
        // Inflated once here, but attached to the ViewFlipper only by the first refreshView.
        mGridView = (GridView) View.inflate(this, R.layout.waiting_approval_time_sheet_grid, null);
        currentWeekDays = DateUtils.getWeekDays(mCurrentDate);
        setDateText();
    }

    public void initListener() {
        // Touches on the grid are passed to the gesture detector so that a horizontal fling
        // changes the week (see onFling). Because onDown returns false, the grid still receives
        // the touch and item clicks keep working.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // Tapping a day only has an effect in the day view. It selects that column's date in the
        // shown week and reloads the sheet.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // 日视图才需要点击
                if (sheetInfo.type.equals(String.valueOf(2))) {
                    // 获取要显示的周
                    Date d = DateUtils.getDate(mCurrentDate, week);

                    // 跳到周的第一天
                    Date selectDate = DateUtils.getDateFromFirstDayOfWeek(d, position);
                    mSelectedDate = selectDate;
                    // initData is asynchronous, so clearTimeSheetList below runs before the new
                    // sheet arrives.
                    initData(mSelectedDate);
                    // 清除数据
                    clearTimeSheetList();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the selected date, not today.
                initData(mSelectedDate);
                refreshlayout.setNoMoreData(false);//恢复上拉状态
            }
        });
    }

    /**
     * 清除已添加的任务和常规事务列表
     */
    private void clearTimeSheetList() {
        // Clears only the routine and added-task selections; timeSheetList itself is left alone.
        if (checkTimeList != null) {
            checkTimeList.clear();
        }

        if (addedTasks != null) {
            addedTasks.clear();
        }

    }

    private void getSwitchWeek() {
        // Recomputes weekDates from mSelectedDate, so callers must move mSelectedDate first.
        // Callers invoke this right after the asynchronous initData, so the incoming rows are
        // matched against the new week's dates.
        weekDates = DateUtils.getDateWeek(DateUtils.getFirstDayOfWeek(mSelectedDate, 0));

        clearTimeSheetList();
    }

    private void getTimeAdapter() {
        // The adapter is created once and bound to timeSheetList. Later calls only notify it, and
        // every call ends in getStatus so the add icon and bottom bar follow the new rows.
        if (timeSheetAdapter == null) {
            timeSheetAdapter = new BaseQuickAdapter<TimeSheet, BaseViewHolder>(R.layout.item_timesheet, timeSheetList) {
                @Override
                protected void convert(BaseViewHolder helper, TimeSheet item) {
                    bindItem(helper, item);
                }

                /**
                 * 根据是否可编辑返回类型，可编辑时才有删除菜单
                 */
                @Override
                public int getItemViewType(int position) {
                    // A row with task status 1 or 3 gets VIEWTYPE_NONE and so no delete menu. Any
                    // other status gets VIEWTYPE_HAVE.
                    TimeSheet timeSheet = timeSheetList.get(position);
                    boolean isClickableDay = isClickableDay(timeSheet);
                    if (isClickableDay) {
                        return VIEWTYPE_HAVE;
                    }
                    return VIEWTYPE_NONE;
                }

                protected void bindItem(final BaseViewHolder holder, final TimeSheet timeSheet) {
                    holder.setText(R.id.time_title, timeSheet.getTaskName());

                    TextView time_status = holder.getView(R.id.time_status);
                    int type = timeSheet.getType();

                    // Rows of type 2 or 4 get a marker drawable to the right of the progress text.
                    // Any other type has it removed, since row views are reused.
                    if (type == 2 || type == 4) {
                        time_status.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.timesheet_convention), null);
                    } else {
                        time_status.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }

                    holder.setText(R.id.time_project, timeSheet.getPtName());
                    // 进度
                    String percent = "";
                    // A non-blank percent is shown with a sign, e.g. "40" becomes "40%"; blank
                    // shows nothing.
                    if (StringUtils.isNotBlank(timeSheet.getTask_percent())) {
                        percent = timeSheet.getTask_percent() + "%";
                    }

                    holder.setText(R.id.time_status, percent);
                    //true代表可以改变进度
                    holder.setTextColor(R.id.time_status, timeSheet.canUpdateProgress ? ContextCompat.getColor(mContext, R.color.colorPPM) : ContextCompat.getColor(mContext, R.color.colorValue));
                    // 普通
                    if (timeSheet.startDate == null) {
                        // Rows without a startDate take their server hours as the single-field
                        // value, with null hours becoming "".
                        timeSheet.setTask_normal(timeSheet.getHours() == null ? "" : timeSheet.getHours());
                    }

                    // The hour unit is appended only to non-empty values, e.g. "8" is shown as "8"
                    // followed by R.string.hour. Null or "" is shown as is.
                    holder.setText(R.id.time_normal_hours, timeSheet.getTask_normal() == null || timeSheet.getTask_normal().equals("") ? timeSheet.getTask_normal() : timeSheet.getTask_normal() + mContext.getString(R.string.hour));

                    // Task statuses 0 to 3 each get their own colour, and a null status gets a
                    // fifth. Any other value, such as the -1 given to unsaved rows, keeps whatever
                    // colour the reused view last had.
                    if (timeSheet.getTask_status() != null) {
                        switch (timeSheet.getTask_status()) {
                            case 0:
                                holder.setTextColor(R.id.time_normal_hours, ContextCompat.getColor(TimeSheetActivity.this.context, R.color.value_color));
                                break;
                            case 1:
                                holder.setTextColor(R.id.time_normal_hours, ContextCompat.getColor(TimeSheetActivity.this.context, R.color.cffa80d));
                                break;
                            case 2:
                                holder.setTextColor(R.id.time_normal_hours, ContextCompat.getColor(TimeSheetActivity.this.context, R.color.cef5250));
                                break;
                            case 3:
                                holder.setTextColor(R.id.time_normal_hours, ContextCompat.getColor(TimeSheetActivity.this.context, R.color.c68d383));
                                break;
                        }
                    } else {
                        holder.setTextColor(R.id.time_normal_hours, ContextCompat.getColor(TimeSheetActivity.this.context, R.color.c8896a8));
                    }

                    LinearLayout linearLayout = holder.getView(R.id.timeSheet_layout);
                    // Row views are recycled, so the hour fields are dropped and rebuilt on every
                    // bind. This also stops text watchers from piling up on old fields.
                    linearLayout.removeAllViews();
                    if (sheetInfo.type.equals(String.valueOf(1))) {
                        //周视图下可点击
                        boolean isClickableWeek = isClickableWeek(timeSheet);

                        linearLayout.setVisibility(View.VISIBLE);

                        // One EditText per day entry in sheetInfo.data, each a seventh of the
                        // screen wide. Seven days therefore fill the width, e.g. 1080px gives
                        // fields of 154px.
                        for (int i = 0; i < sheetInfo.data.size(); i++) {
                            TimeSheetWeekDayBean.DataBean dataBean = sheetInfo.data.get(i);
                            EditText view = (EditText) View.inflate(mContext, R.layout.time_sheet_hour, null);

                            view.setHint(dataBean.getDay());
                            view.setGravity(Gravity.CENTER);
                            Display display = getWindowManager().getDefaultDisplay();
                            Point screenPoint = new Point();
                            display.getSize(screenPoint);
                            int screenWidth = screenPoint.x;
                            int itemWidth = screenWidth / 7;
                            int recyclerHeight = (int) mContext.getResources().getDimension(R.dimen.list_item_height);

                            view.setWidth(itemWidth);
                            view.setHeight(recyclerHeight);
                            linearLayout.addView(view);
                            // Rows with status 1 or 3 get fields that cannot be clicked or
                            // focused, shown in the read-only colour.
                            view.setClickable(isClickableWeek);
                            view.setFocusable(isClickableWeek);

                            if (!isClickableWeek) {
                                view.setTextColor(ContextCompat.getColor(mContext, R.color.value_color));
                            }

                            // The text is set before setPricePoint attaches its watcher, so
                            // loading a value does not write back into the row's map.
                            view.setText(getHour(timeSheet, i));
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, recyclerHeight);

                            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.dp1), 0, 0, 0);
                            view.setLayoutParams(lp);
                            setPricePoint(view, i, timeSheet);
                            setChangeListener(view);
                        }

                        // The container is tagged with the row's adapter position.
                        linearLayout.setTag(holder.getAdapterPosition());
                    } else {
                        // In the day view a single field is bound to task_normal and is also
                        // disabled when the row is locked.
                        boolean isClickableDay = isClickableDay(timeSheet);
                        View view = View.inflate(mContext, R.layout.timesheet_week, null);
                        EditText time_normal = (EditText) view.findViewById(R.id.time_normal);
                        TextView time_week = (TextView) view.findViewById(R.id.time_week);

                        time_week.setTextColor(ContextCompat.getColor(mContext, R.color.label_color));
                        linearLayout.addView(view);
                        time_normal.setClickable(isClickableDay);
                        time_normal.setFocusable(isClickableDay);
                        time_normal.setEnabled(isClickableDay);

                        if (!isClickableDay) {
                            time_normal.setTextColor(ContextCompat.getColor(mContext, R.color.colorValue));
                        }

                        time_normal.setText(timeSheet.getTask_normal());
                        // Index 0 is passed only to satisfy the signature. In the day view the
                        // watcher writes task_normal and ignores the index.
                        setPricePoint(time_normal, 0, timeSheet);
                        setChangeListener(time_normal);
                    }

                    //为不同的控件添加点击事件监听器
                    holder.addOnClickListener(R.id.time_status);
                    // Tapping the row opens the task for editing, except for rows with no task id
                    // or of type 2 or 4, which only show a toast.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Recorded so that a result code of 0 from the edit screen replaces
                            // this row in place.
                            positionIdx = holder.getAdapterPosition();

                            int taskType = timeSheet.getType();
                            boolean isOtherType = false;

                            if (taskType == 2) {
                                isOtherType = true;
                            }

                            if (taskType == 4) {
                                isOtherType = true;
                            }

                            if (timeSheet.getTaskID() == null || isOtherType) {
                                ToastShow.MidToast(R.string.canNotOpen);
                            } else {
                                Intent startIntent = new Intent(mContext, TaskEditActivity.class);
                                Task task = new Task();

                                task.setId(timeSheet.getTaskID());
                                startIntent.putExtra("task", task);
                                // isChangePercent tells TaskEditActivity that it was opened from
                                // the time sheet for a progress change.
                                startIntent.putExtra("isChangePercent", true);
                                startActivity(startIntent);
                            }
                        }
                    });
                }
            };

            // Handles taps on the progress text, registered through
            // addOnClickListener(R.id.time_status). A row without a task id shows a toast.
            // Otherwise the progress dialog opens only when canUpdateProgress is true, and the
            // chosen value updates both the row and the tapped text.
            timeSheetAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                    final TimeSheet timeSheet = (TimeSheet) adapter.getItem(position);

                    if (timeSheet.getTaskID() == null) {
                        ToastShow.MidToast(R.string.canNotOpen);
                    } else if (timeSheet.canUpdateProgress) {
                        TimeSheetDialog timeSheetDialog = new TimeSheetDialog(TimeSheetActivity.this, timeSheet.getTask_percent(), timeSheet.getTaskID());
                        timeSheetDialog.show();
                        timeSheetDialog.setOnButtonClick(new TimeSheetDialog.OnButtonClick() {
                            @Override
                            public void onClick(double percent) {
                                // The double becomes text with its decimal, e.g. 50 is stored as
                                // "50.0" and shown as "50.0%".
                                timeSheet.setTask_percent(percent + "");

                                TextView tvStatus = (TextView) view;
                                tvStatus.setText(percent + "%");
                            }
                        });
                    }
                }
            });
            // The adapter is attached to the RecyclerView only once, when it is first created.
            recyclerView.setAdapter(timeSheetAdapter);
        }

        timeSheetAdapter.notifyDataSetChanged();
        getStatus();
    }

    private void setChangeListener(final EditText editText) {
        // On focus the cursor moves to the end of the existing hours, so typing appends to them.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    //失去焦点
                    editText.clearFocus();
                }
            }
        });
    }

    /**
     * 根据任务状态返回值是否可点击
     *
     * @param timeSheet
     * @return
     */
    private boolean isClickableDay(TimeSheet timeSheet) {
        // Status 1 or 3 locks the row; any other status, including -1 for unsaved rows, is
        // editable.
        return !(timeSheet.getTask_status() == 1 || timeSheet.getTask_status() == 3);
    }

    /**
     * 根据任务状态返回值是否可点击
     *
     * @param timeSheet
     * @return
     */
    private boolean isClickableWeek(TimeSheet timeSheet) {
        // Like isClickableDay, except that a null status also counts as editable.
        return (
                timeSheet.getTask_status() == null
                        || !((timeSheet.getTask_status() == 1)
                        || timeSheet.getTask_status() == 3));
    }

    /**
     * 根据任务状态判断移除后是否显示底部按钮
     *
     * @param timeSheet
     * @return
     */
    private boolean isRemoveBottomShow(TimeSheet timeSheet) {
        // Only statuses 0 and 2 return true.
        return (timeSheet.getTask_status() == 0 || timeSheet.getTask_status() == 2);
    }

    /**
     * 获取列表数据
     */
    private void initData(Date date) {
        // On success this replaces sheetInfo and rebuilds both the grid and the list. On errors
        // and exceptions the refresh animation and progress dialog are closed, the server's
        // message or a no-network toast is shown, and the rows stay.
        Map stringMap = Constant.queryMap(mUser, "timeSheetData");

        // The server picks the week and the view type from this date.
        stringMap.put("sheetDate", DateUtils.getDate(date) + "");
        GlobalAPIMine.getTimeSheet(stringMap, new HttpCallback<TimeSheetWeekDayBean>() {
            @Override
            public void onSuccess(TimeSheetWeekDayBean data) {
                // sheetInfo is replaced before refreshView so that row binding reads the new view
                // type and day list.
                sheetInfo = data;

                refreshView(sheetInfo);
                refreshLayout.finishRefresh();
                dimissProgressDialog();
            }

            @Override
            public void onError(int position, TimeSheetWeekDayBean data) {
                refreshLayout.finishRefresh();
                dimissProgressDialog();
            }

            @Override
            public void onException(int position, Throwable arg0) {
                refreshLayout.finishRefresh();
                dimissProgressDialog();
                ToastShow.MidToast(R.string.network_disconnected);
            }
        });
    }

    /**
     * 刷新
     *
     * @param sheetInfo
     */
    private void refreshView(TimeSheetWeekDayBean sheetInfo) {
        // dayBeans now points at the new response's day list, which the grid and isImplement read.
        dayBeans = sheetInfo.data;

        // The first response creates the grid adapter with today's week day numbers and attaches
        // the grid to the flipper. Later responses only redraw it.
        if (mAdapter == null) {
            mAdapter = new GridViewAdapter(currentWeekDays);
            mGridView.setAdapter(mAdapter);
            mViewFlipper.addView(mGridView);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Both lists are cleared in place because the adapter holds the same timeSheetList
        // instance.
        timeSheetList.clear();
        sheetDetails.clear();

        // The list is refilled only when data, details and info are all present. Otherwise it
        // stays empty; either way the adapter is refreshed to show it.
        if (sheetInfo.timeSheetInfo != null && sheetInfo.timeSheetInfo.timeSheetData != null && sheetInfo.timeSheetInfo.sheetDetails != null) {
            timeSheetList.addAll(sheetInfo.timeSheetInfo.timeSheetData);
            sheetDetails.addAll(sheetInfo.timeSheetInfo.sheetDetails);

            this.config = sheetInfo.timeSheetInfo.config;
        }
        getTimeAdapter();
    }

    /**
     * 判断当前是否可修改
     *
     * @return
     */
    private boolean isImplement() {
        // In the week view, the first day found with status 1 or 3 decides the result: true only
        // if some day in the week has status 2. For example, statuses [0,1,0,0,0,0,0] give false,
        // and [2,1,0,0,0,0,0] give true. In the day view the result is false only when the
        // selected date's own status is 1 or 3.
        boolean isClickable = true;

        // The non-short-circuit & still ends the loop, since the whole condition becomes false
        // once isClickable is false.
        for (int n = 0; isClickable & dayBeans != null && n < dayBeans.size(); n++) {
            TimeSheetWeekDayBean.DataBean dataBean = dayBeans.get(n);

            //周视图
            if (sheetInfo.type.equals(String.valueOf(1))) {
                if (dataBean.getStatus() == 1 || dataBean.getStatus() == 3) {
                    boolean isWeek = false;

                    for (int w = 0; isClickable & dayBeans != null && w < dayBeans.size(); w++) {
                        TimeSheetWeekDayBean.DataBean beans = dayBeans.get(w);

                        if (beans.getStatus() == 2) {
                            isWeek = true;
                            break;
                        }
                    }

                    return isWeek;
                }

            } else {
                // Each column's date is rebuilt from today plus the week offset and matched
                // exactly against mSelectedDate, so only the selected day's status counts.
                Date selectedDate = DateUtils.getDate(mCurrentDate, week);

                Date dateFromFirstDayOfWeek = DateUtils.getDateFromFirstDayOfWeek(selectedDate, n);

                if (mSelectedDate.compareTo(dateFromFirstDayOfWeek) == 0) {
                    if (dataBean.getStatus() == 1 || dataBean.getStatus() == 3) {
                        isClickable = false;
                    }
                }
            }
        }

        return isClickable;
    }

    /**
     * Returns the hour text for day idx of one row. A value already in the row's map (typed, or
     * cached earlier) wins. Otherwise a server detail for the same task and date is cached in the
     * row's map, and it is returned even when blank. Otherwise "" is returned.
     */
    private String getHour(TimeSheet timeSheet, int idx) {
        if (timeSheet.getmData() == null) {
            // hourMap is a shared field. After this call it points at this row's map, which
            // setPricePoint and later calls also update.
            hourMap = new HashMap<>();
            timeSheet.setmData(hourMap);
        } else {
            hourMap = timeSheet.getmData();
        }

        if (hourMap.get(idx) != null) {
            return "" + hourMap.get(idx);
        }

        if (sheetDetails != null) {
            for (int s = 0; s < sheetDetails.size(); s++) {
                SheetDetail sheetDetail = sheetDetails.get(s);

                if (sheetDetail.getSheetDate() != null) {
                    // idx must be a valid index into weekDates; it is the day column being bound
                    // or summed.
                    if (sheetDetail.getSheetDate().equals(weekDates[idx])) {
                        if (timeSheet.getTaskID() != null && timeSheet.getTaskID().equals(sheetDetail.getTaskId())) {
                            String hour = sheetDetail.getHour();

                            if (StringUtils.isNotBlank(hour)) {
                                // The parsed value is cached, so later calls read it back from the
                                // map as a double. For example, a detail of "8" returns "8" now
                                // and "8.0" on the next bind.
                                hourMap.put(idx, Double.valueOf(hour));
                            }
                            return hour;
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * Scratch reference to the current row's hour map, shared by getHour and the text watchers.
     */
    Map<Integer, Double> hourMap = null;

    /**
     * Keeps an hour field within two digits before the point plus one decimal place (or three
     * digits without a point), and writes the result back to the row.
     */
    private void setPricePoint(final EditText edittext, final int position, final TimeSheet timeSheet) {
        edittext.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                String s1 = s.toString().trim();

                // A typed "." becomes "0." with the cursor after the point. setText runs this
                // watcher again with the new text, so this pass returns.
                if (s.toString().startsWith(".")) {
                    edittext.setText("0" + s.toString());
                    edittext.setSelection(2);
                    return;
                }

                // With a point, anything past one decimal digit is cut: "7.25" has index 1, two
                // digits follow, so delete(3, 4) gives "7.2". Without a point index is -1 and the
                // index > 0 test skips the cut. Each delete re-enters this watcher with the
                // shorter text.
                int index = s1.indexOf(".");

                if (s1.length() - index - 1 > 1) {
                    if (index > 0) {
                        index = index + 1;
                        s.delete(index + 1, index + 2);
                    }
                }

                // Without a point, text of four or more characters is cut to three, e.g. "1234"
                // becomes "123". With a point, text past five characters is cut to five.
                if (s.toString().length() >= INTMAX) {
                    if (index > 0) {
                        if (s.toString().length() >= DOUBLEMAX) {
                            s.delete(DOUBLEMAX, s.toString().length());
                        }
                    } else {
                        s.delete(INTMAX - 1, s.toString().length());
                    }
                }

                String newStr = s.toString();

                // In the week view the value goes into the row's mData under its day index, and
                // clearing a field removes that day. In the day view the raw text goes into
                // task_normal.
                if (sheetInfo.type.equals(String.valueOf(1))) {
                    if (timeSheet.getmData() == null) {
                        hourMap = new HashMap<>();
                        timeSheet.setmData(hourMap);
                    } else {
                        hourMap = timeSheet.getmData();
                    }

                    if (!TextUtils.isEmpty(newStr)) {
                        // The length and decimal rules above leave text that parses, e.g. "0."
                        // parses as 0.0.
                        Double hour = Double.parseDouble(newStr);

                        hourMap.put(position, hour);
                    } else {
                        hourMap.remove(position);
                    }
                } else {
                    timeSheet.setTask_normal(newStr);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * 保存数据集合
     *
     * @return
     */
    private Map<String, Object> getRequest() {
        // Builds the save form. Every field is a list with one entry per row, in timeSheetList
        // order, so the server can pair the entries by index. In the week view the hours go to
        // normal_0 … normal_6, one list per day; in the day view they go to a single normal list.
        Map stringMap = Constant.queryMap(mUser, "saveOneTimeSheet");
        // Sent as "true" for approve and "false" for save, following buttonOperation.
        stringMap.put("isSubmit", isSubmit + "");
        String date = DateUtils.getDate(mSelectedDate);

        stringMap.put("sheetDate", date);
        List<String> taskID = new ArrayList<String>();
        List<String> taskTeamID = new ArrayList<String>();
        List<String> projectTaskID = new ArrayList<String>();
        List<String> type = new ArrayList<String>();
        List<String> taskNameInput = new ArrayList<String>();
        List<String> task_userID = new ArrayList<String>();
        List<String> spaceTimes = new ArrayList<String>();
        List<String> percents = new ArrayList<String>();
        List<String> statusList = new ArrayList<String>();
        List<String> userTypeList = new ArrayList<String>();
        List<String> normaList = new ArrayList<String>();
        List<String> overList = new ArrayList<String>();

        // Seven per-day hour lists for the week view, always created even when only some are
        // filled.
        List<List<String>> normalInfos = new ArrayList<List<String>>();

        for (int i = 0; i < 7; i++) {
            normalInfos.add(new ArrayList<String>());
        }

        List<List<String>> overInfos = new ArrayList<List<String>>();

        for (int i = 0; i < 7; i++) {
            overInfos.add(new ArrayList<String>());
        }

        List<String> billList = new ArrayList<String>();
        List<String> addressID = new ArrayList<String>();
        List<String> normalList = new ArrayList<String>();

        //日视图
        if (sheetInfo.type.equals(String.valueOf(2))) {
            stringMap.put("saveType", "daily");
        } else {
            stringMap.put("saveType", "");
        }

        for (int i = 0; i < timeSheetList.size(); i++) {
            TimeSheet timeSheet = timeSheetList.get(i);

            // 导入任务，添加保存标志
            if (!hasNewItem) {
                hasNewItem = timeSheet.canNew;
            }

            // A missing task id or status is sent as "0".
            String taskId = "0";
            Integer status = 0;

            if (timeSheet.getTask_status() != null) {
                status = Integer.parseInt(timeSheet.getTask_status().toString());
            }

            if (timeSheet.getTaskID() != null && !timeSheet.getTaskID().equals("")) {
                taskId = timeSheet.getTaskID().toString();
            }
            taskID.add(taskId);
            taskTeamID.add("0");
            // Without a project id, the user's department id is sent in its place.
            projectTaskID.add(timeSheet.getProjectID() != null && !timeSheet.getProjectID().equals("") ? timeSheet.getProjectID().toString() : (mUser.getDepartmentID()));
            // Starts as the CATEGORY_FIVE_TIMEOFF constant and is replaced by the row's own type
            // when one is set.
            String t = Constant.CATEGORY_FIVE_TIMEOFF + "";

            if (timeSheet.getType() != null) {
                t = timeSheet.getType().toString();
            } else if (timeSheet.getType() == 2) {
                t = 2 + "";
            } else if (timeSheet.getType() == 4) {
                t = 4 + "";
            }
            type.add(t);
            taskNameInput.add(timeSheet.getTaskName());
            task_userID.add(mUser.getUserID());
            // Each row's spaceTime is sent only when config.traceType is 1; otherwise "0".
            spaceTimes.add(config != null && config.traceType == 1 ? timeSheet.spaceTime : "0");
            // A blank percent is sent as "0".
            percents.add(StringUtils.isNotBlank(timeSheet.getTask_percent()) ? timeSheet.getTask_percent() : "0");
            statusList.add(status != null && !TextUtils.isEmpty(status.toString()) ? status.toString() : "0");
            userTypeList.add(timeSheet.getUserType() != null && !timeSheet.getUserType().equals("") ? timeSheet.getUserType().toString() : "0");

            //日视图
            if (sheetInfo.type.equals(String.valueOf(2))) {
                stringMap.put("saveType", "daily");
                normaList.add(timeSheet.getTask_normal());
                overList.add("");
            } else {
                stringMap.put("saveType", "");
                //周视图
                // 对小时赋值
                if (timeSheet.getmData() == null) {
                    boolean has = false;

                    for (int n = 0; n < dayBeans.size(); n++) {
                        if (sheetDetails != null) {
                            for (int a = 0; a < sheetDetails.size(); a++) {
                                SheetDetail detail = sheetDetails.get(a);

                                if (detail.getSheetDate() != null && detail.getTaskId() != null) {
                                    if (detail.getSheetDate().equals(weekDates[n]) && timeSheet.getTaskID() != null && timeSheet.getTaskID().equals(detail.getTaskId())) {
                                        normalInfos.get(n).add(detail.getHour());
                                        overInfos.get(n).add("");
                                        has = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!has) {
                            normalInfos.get(n).add("");
                            overInfos.get(n).add("");
                        }
                        has = false;
                    }

                } else {
                    boolean has = false;

                    // A row with an mData map sends its cached or typed values, e.g. 7.5 as "7.5"
                    // and 8 as "8.0". Days missing from the map send "".
                    for (int n = 0; n < dayBeans.size(); n++) {
                        for (Integer k : timeSheet.getmData().keySet()) {
                            if (k == n) {
                                normalInfos.get(n).add(timeSheet.getmData().get(k).toString());

                                has = true;
                                break;
                            }
                        }

                        if (!has) {
                            normalInfos.get(n).add("");
                        } else {
                            has = false;
                        }

                        overInfos.get(n).add("");
                    }
                }
            }

            // isNormal keeps whatever the last isVerification set; it starts false, so a plain
            // save before any approve sends "false".
            billList.add("false");
            addressID.add("0");
            normalList.add(isNormal + "");
        }

        stringMap.put("taskID", listToString(taskID));
        stringMap.put("taskTeamID", listToString(taskTeamID));
        stringMap.put("projectTaskID", listToString(projectTaskID));
        stringMap.put("type", listToString(type));
        stringMap.put("taskNameInput", listToString(taskNameInput));
        stringMap.put("userID", listToString(task_userID));
        stringMap.put("spaceTime", listToString(spaceTimes));
        stringMap.put("percent", listToString(percents));
        stringMap.put("status", listToString(statusList));
        stringMap.put("userType", listToString(userTypeList));

        if (sheetInfo.type.equals(String.valueOf(2))) {
            stringMap.put("normal", listToString(normaList));
            stringMap.put("over", listToString(overList));
        } else {
            for (int n = 0; n < 7; n++) {
                stringMap.put("normal_" + n, listToString(normalInfos.get(n)));
                stringMap.put("over_" + n, listToString(overInfos.get(n)));
            }
        }

        stringMap.put("bill", listToString(billList));
        stringMap.put("address", listToString(addressID));
        stringMap.put("isNormal", listToString(normalList));

        return stringMap;
    }

    /**
     * 根据月份获取
     * -1 上个月
     * 1  下个月
     * 变化月份
     *
     * @param ma
     */
    private void getMonth(int ma) {
        // ma is -1 or 1. The month label is shifted by DateUtils.getMonth, and mSelectedDate moves
        // a month and is then placed in a week by getWednesdayOfWeek.
        String text = date.getText().toString();
        String date = DateUtils.getMonth(text, ma);

        this.date.setText(date);

        // Any value other than -1 moves forward a month.
        if (ma == -1) {
            Date previousMonth = DateUtils.getPreviousMonth(mSelectedDate);

            mSelectedDate = DateUtils.getWednesdayOfWeek(previousMonth, 3);
        } else {
            Date nextMonth = DateUtils.getNextMonth(mSelectedDate);

            mSelectedDate = DateUtils.getWednesdayOfWeek(nextMonth, 3);
        }

        //获取分离出来的周数
        week = DateUtils.getWeeksOfTwoDate(mCurrentDate, mSelectedDate);

        // updateWeekDays must see the new week. getSwitchWeek runs after the asynchronous initData
        // starts but before its response binds rows.
        updateWeekDays();
        initData(mSelectedDate);
        getSwitchWeek();
    }

    public void bottomGone() {
        time_bottom.setVisibility(View.GONE);
    }

    public void bottomVisible() {
        time_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * An empty list shows the empty view and always hides the bottom bar.
     */
    public void getListShow() {
        if (timeSheetList.size() == 0) {
            //显示暂无数据
            linear_content.setVisibility(View.GONE);
            linear_empty.setVisibility(View.VISIBLE);

            bottomGone();
        } else {
            linear_empty.setVisibility(View.GONE);
            linear_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The add icon and bottom bar show only while the sheet is editable (isImplement). The bar
     * also needs at least one row, and getListShow then hides it again for an empty list.
     */
    public void getStatus() {
        //全部可以修改
        if (isImplement()) {
            common_right_image.setVisibility(View.VISIBLE);

            if (timeSheetList.size() > 0) {
                bottomVisible();
            } else {
                bottomGone();
            }
        } else {
            //不可修改
            common_right_image.setVisibility(View.GONE);
            bottomGone();
        }

        getListShow();
    }

    /**
     * 移除
     */
    private void getRemove(boolean isWeek, TimeSheet timeSheet) {
        // Drops the saved hours belonging to the removed task, so they are not saved again. When
        // the row has no task id, no detail passes the test, so every detail is dropped.
        if (sheetDetails != null && sheetDetails.size() > 0) {
            List<SheetDetail> weekDetails = new ArrayList<>();

            for (int i = 0; i < sheetDetails.size(); i++) {
                SheetDetail sheetDetail = sheetDetails.get(i);

                if (timeSheet.getTaskID() != null && !timeSheet.getTaskID().equals(sheetDetail.getTaskId())) {
                    weekDetails.add(sheetDetail);
                }
            }

            sheetDetails.clear();
            sheetDetails.addAll(weekDetails);
        }

        // Removes the row by TimeSheet.equals and redraws the list locally; nothing is sent to the
        // server until the next save.
        timeSheetList.remove(timeSheet);
        timeSheetAdapter.notifyDataSetChanged();

        // For a row with status 0 or 2 the bar is shown outright. Otherwise getListShow hides it
        // only if the list is now empty.
        if (isWeek) {
            bottomVisible();
        } else {
            getListShow();
        }
    }

    /**
     * 验证
     *
     * @return
     */
    private boolean isVerification() {
        // The limit is a "min,max" string: per day in the day view, per week in the week view.
        // The day view sums task_normal of editable rows, and the week view sums their day values,
        // typed or loaded.
        String timeLimit = sheetInfo.effectTimeOneDay;

        //周视图
        if (sheetInfo.type.equals(String.valueOf(1))) {
            timeLimit = sheetInfo.effectTimeOneWeek;
        }

        // The limit text is "min,max", e.g. "4,12" gives min 4 and max 12, and the toast text is
        // built from those same two parts.
        String[] split = timeLimit.split(",");
        double min = Double.parseDouble(split[0]);
        double max = Double.parseDouble(split[1]);
        String timeStr = getString(R.string.time_limit) + split[0] + getString(R.string.time_limit1) + split[1] + getString(R.string.time_limit2);
        double timeStrD = 0.0d;

        for (int i = 0; i < timeSheetList.size(); i++) {
            TimeSheet timeSheet = timeSheetList.get(i);
            // Rows with status 1 or 3 are left out of the total; null and other statuses count.
            boolean timeBoolean = (timeSheet.getTask_status() == null || !(timeSheet.getTask_status() == 1
                    || timeSheet.getTask_status() == 3));

            if (timeBoolean && sheetInfo.type.equals(String.valueOf(1))) {
                for (int d = 0; d < sheetInfo.data.size(); d++) {
                    // getHour also caches server hours into each row's mData, so a failed check
                    // still leaves those values in place.
                    String hour = getHour(timeSheet, d);

                    if (StringUtils.isNotBlank(hour)) {
                        timeStrD = timeStrD + Double.parseDouble(hour);
                    }
                }
            } else if (timeBoolean && !TextUtils.isEmpty(timeSheet.getTask_normal())) {
                timeStrD = timeStrD + Double.parseDouble(timeSheet.getTask_normal());
            }
        }

        // An empty sheet always passes, and isNormal is not changed.
        if (timeSheetList.size() == 0) {
            return true;
        } else {
            //普通
            isNormal = timeStrD > 0;

            //判断工时是否在限定范围内
            if (MyUtils.comparDouble(max, timeStrD) || MyUtils.comparDouble(timeStrD, min)) {
                // The total is out of range when comparDouble(max, total) or comparDouble(total,
                // min) is true. isFastClick keeps repeated taps from stacking toasts.
                if (!ToastShow.isFastClick()) {
                    ToastShow.MidToast(timeStr);
                }

                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 获取返回码
     *
     * @param isSubmit
     * @param msgID
     */
    private void buttonOperation(boolean isSubmit, int msgID) {

        // Both buttons stay disabled until the save callback re-enables them, which blocks a
        // second submit while the request is in flight.
        setButtonClick(false);
        this.isSubmit = isSubmit;
        this.operationMessage = getString(msgID);
    }

    /**
     * 保存timesheet
     */
    private void saveOneTimeSheet() {
        // The request is built when this method runs, so it captures the rows and hours as they
        // are at that moment.
        showProgressDialog(true);

        GlobalAPI.commonAPI(getRequest(), new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel data) {
                setButtonClick(true);
                // After a successful save the sheet is reloaded from the server and the routine
                // and added-task selections are cleared.
                initData(mSelectedDate);
                clearTimeSheetList();

                if (!ToastShow.isFastClick()) {
                    ToastShow.MidToast(operationMessage);
                }
                dimissProgressDialog();
            }

            @Override
            public void onError(int position, CallModel data) {
                setSuccess();

                dimissProgressDialog();

                setButtonClick(true);
            }

            @Override
            public void onException(int position, Throwable arg0) {
                setSuccess();

                dimissProgressDialog();

                setButtonClick(true);
            }
        });
    }

    /**
     * 按钮是否可以点击
     */
    private void setButtonClick(boolean flag) {
        // setClickable is used rather than setEnabled, so the buttons look unchanged while
        // blocked.
        buttonSave.setClickable(flag);
        buttonApprove.setClickable(flag);
    }

    /**
     * 点击上月
     */
    @OnClick(R.id.time_previousMonth)
    public void goPreviousMonth(View view) {
        // The dialog is closed by the initData callbacks that getMonth triggers.
        showProgressDialog(true);
        getMonth(-1);
    }

    /**
     * 下月
     */
    @OnClick(R.id.time_nextMonth)
    public void goNextMonth(View view) {
        showProgressDialog(true);
        getMonth(1);
    }

    /**
     * 点击上周
     */
    @OnClick(R.id.time_previousWeek)
    public void goPreviousWeek(View view) {
        // The slide-right animations mark a move back in time.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        week--;
        // The selected date moves by exactly seven days, so the day view keeps the same weekday
        // selected.
        mSelectedDate = DateUtils.getDateAddDays(mSelectedDate, -7);
        updateWeekDays();
        selectedWeekDays = DateUtils.getWeekDays(mCurrentDate, week);
        mViewFlipper.showNext();
        setDateText();
        mAdapter.setDays(selectedWeekDays);
        showProgressDialog(true);
        initData(mSelectedDate);
        getSwitchWeek();
    }

    /**
     * 下周
     */
    @OnClick(R.id.time_nextWeek)
    public void goNextWeek(View view) {
        // Mirrors goPreviousWeek: the offset, the selected date and the grid all move one week
        // forward, and flings call this with a null view.
        week++;
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        mSelectedDate = DateUtils.getDateAddDays(mSelectedDate, 7);
        updateWeekDays();
        selectedWeekDays = DateUtils.getWeekDays(mCurrentDate, week);
        mAdapter.setDays(selectedWeekDays);
        mViewFlipper.showPrevious();
        setDateText();
        showProgressDialog(true);
        initData(mSelectedDate);
        getSwitchWeek();
    }

    /**
     * 今天
     */
    @OnClick(R.id.time_today)
    public void goToday(View view) {
        // Returns to today. week is reset to 0 and mSelectedDate becomes the same instance as
        // mCurrentDate again.
        String date = DateUtils.getMonth(mCurrentDate, 0);//今天所在年月

        this.date.setText(date);
        week = 0;
        mSelectedDate = mCurrentDate;
        selectedWeekDays = DateUtils.getWeekDays(mCurrentDate, 0);
        mAdapter.setDays(selectedWeekDays);
        showProgressDialog(true);
        initData(mSelectedDate);
        getSwitchWeek();
    }

    /**
     * 添加任务
     */
    @OnClick(R.id.common_right_image)
    public void goAdd(View view) {
        showEdit();
    }

    /**
     * 显示操作项
     */
    private void showEdit() {
        // Nothing happens when the response has no menus. Each entry's name is shown, and its id
        // chooses the action.
        if (sheetInfo.menus != null) {
            final List<MenusItem> menus = sheetInfo.menus;

            List<String> strings = new ArrayList<>();

            for (int i = 0; i < menus.size(); i++) {
                strings.add(menus.get(i).name);
            }

            String[] array = new String[strings.size()];

            strings.toArray(array);

            ActionSheet.getActionSheet(this, array, new ActionSheet.OnItemClick() {
                @Override
                public void itemClick(String title, int position) {
                    Intent intent = null;

                    // Id 1 adds existing tasks, passing the date and the current rows. Id 2
                    // creates a task. Id 3 picks routine items, passing the earlier picks. Ids 4
                    // and 5 both import directly. Any other id does nothing.
                    switch (menus.get(position).id) {
                        case 1:
                            intent = new Intent(activityContext, TasksAddActivity.class);
                            intent.putExtra("sheetDate", DateUtils.getDate(mSelectedDate));
                            intent.putExtra("timeSheetList", (Serializable) timeSheetList);
                            break;
                        case 2:
                            intent = new Intent(activityContext, TaskNewActivity.class);
                            intent.putExtra("isTimeSheet", true);
                            break;
                        case 3:
                            intent = new Intent(activityContext, RoutineAffairsActivity.class);
                            intent.putExtra("checkTime", (Serializable) checkTimeList);
                            break;
                        case 4:
                        case 5:
                            importSheetListTask(mSelectedDate);
                            break;
                    }

                    if (intent != null) {
                        // Request code 0 is used for every screen; onActivityResult tells the
                        // results apart by resultCode.
                        startActivityForResult(intent, 0);
                    }
                }
            }).show();
        }
    }

    /**
     * 普通导入
     *
     * @param date
     */
    private void importSheetListTask(Date date) {
        // Asks the server for tasks to import for the given date; the rows are added without
        // leaving the screen.
        Map param = Constant.queryMap(mUser, "importOnFinishedTask");

        param.put("sheetDate", DateUtils.getDate(date));
        GlobalAPIMine.importSheetListTask(param, new HttpCallback<TimeSheetImportTaskResult>() {
            @Override
            public void onError(int requestType, TimeSheetImportTaskResult data) {
                // Errors show the network error state, while exceptions are ignored and the list
                // stays as it was.
                setNetworkError();
            }

            @Override
            public void onException(int requestType, Throwable t) {
            }

            @Override
            public void onSuccess(TimeSheetImportTaskResult result) {
                List<TimeSheet> data = result.data;

                for (int i = 0; i < data.size(); i++) {
                    TimeSheet timeSheet = data.get(i);

                    // Imported rows start with empty hours in the single-field view.
                    timeSheet.setTask_normal("");

                    // contains relies on TimeSheet.equals, so rows that count as equal to an
                    // existing one are skipped.
                    if (!timeSheetList.contains(timeSheet)) {
                        timeSheetList.add(timeSheet);
                    }
                }

                getTimeAdapter();
            }
        });
    }

    // 保存
    @OnClick(R.id.time_save)
    public void goSave(View view) {
        // Saving skips isVerification, so hours outside the limits can still be saved.
        buttonOperation(false, R.string.save_succeed);

        // 保存
        saveOneTimeSheet();
    }

    // 提交
    @OnClick(R.id.time_approve)
    public void goApprove(View view) {
        // Approving first checks the totals against the limits; nothing is sent when the check
        // fails.
        if (isVerification()) {
            buttonOperation(true, R.string.approve_succeed);
            saveOneTimeSheet();
        }
    }

    /**
     * 设置日历
     */
    private void updateWeekDays() {
        // Both the week buttons and getMonth rely on this to push the new week's day numbers into
        // the grid.
        int[] weekDays = DateUtils.getWeekDays(mCurrentDate, week);

        mAdapter.setDays(weekDays);
        mAdapter.notifyDataSetChanged();
    }

    private void setDateText() {
        // The month label follows the shown week, not the selected date.
        Date date1 = DateUtils.getDate(mCurrentDate, week);

        date.setText(DateUtils.getMonth(date1, 0));
    }

    @Override
    public void reload() {
        // reload fetches today's sheet rather than the selected date's.
        initData(mCurrentDate);
    }

    //滑动项目
    private void fling(int movedX) {
        // movedX is start minus end, so a finger moving left gives a positive value and the next
        // week: starting at x 500 and ending at 300 gives 200, which means next week.
        if (movedX > 0) {
            goNextWeek(null);
        } else {
            goPreviousWeek(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent arg0) {
        // Returning false here lets the grid handle the down event itself, so taps on days still
        // reach its item click listener.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float arg2, float arg3) {
        int movedX = (int) (start.getX() - end.getX());

        // Only horizontal travel beyond Constant.FLING_MIN_X counts; vertical motion is ignored.
        if (Math.abs(movedX) > Constant.FLING_MIN_X) {
            fling(movedX);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent arg0) {
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            TimeSheet tSheet;

            // Results with no Intent are ignored. Code 0 replaces the edited row, 1 adds picked
            // tasks, 2 adds one new unplanned task, and 3 adds routine items. Each case ends with
            // a redraw through getTimeAdapter.
            switch (resultCode) {
                case 0:
                    // 更新项
                    TimeSheet timeSheet = timeSheetList.get(positionIdx);

                    timeSheetList.remove(timeSheet);
                    tSheet = (TimeSheet) data.getSerializableExtra("timeSheet");
                    // The updated row goes back into the same index, so list order is kept.
                    timeSheetList.add(positionIdx, tSheet);
                    break;
                case 1:
                    // 添加任务
                    addedTasks = (List<Task>) data.getSerializableExtra("tasksAdd");

                    for (int i = 0; i < addedTasks.size(); i++) {
                        Task task = addedTasks.get(i);
                        TimeSheet ts = new TimeSheet();

                        ts.setTaskID(task.getId());
                        ts.setPtName(task.projectName);
                        ts.setTaskName(task.name);
                        ts.setProjectID(task.projectID);
                        ts.setTask_statusName(getString(R.string.submitted));
                        // The percent sign is stripped, e.g. "30%" becomes "30", because the list
                        // adds it back when shown.
                        ts.setTask_percent(task.percent.replace("%", ""));
                        ts.setType(Integer.parseInt(task.getCategory()));
                        // Status -1 marks a row that has not been saved yet. It is editable
                        // because it is neither 1 nor 3, and it has no status colour of its own.
                        ts.setTask_status(-1);
                        ts.canUpdateProgress = (task.canUpdateProgress);

                        // Tasks that count as equal to an existing row are not added twice.
                        if (!timeSheetList.contains(ts)) {
                            timeSheetList.add(ts);
                        }
                    }
                    break;
                case 2:
                    // 添加计划外任务
                    tSheet = (TimeSheet) data.getSerializableExtra("timeSheet");
                    tSheet.canUpdateProgress = true;
                    tSheet.setTask_status(-1);
                    // canNew makes getRequest set hasNewItem, so onDestroy announces the new task.
                    tSheet.canNew = true;
                    timeSheetList.add(tSheet);
                    break;

                case 3:
                    // 常规事务
                    checkTimeList = (List<TimeType.TimeData>) data.getSerializableExtra("checkTime");

                    for (int i = 0; i < checkTimeList.size(); i++) {
                        TimeType.TimeData checkTime = checkTimeList.get(i);
                        TimeSheet ts = new TimeSheet();
                        ts.setTaskID(checkTime.getId());
                        ts.setPtName(mUser.getDepartmentName());
                        ts.setTaskName(checkTime.getName());
                        ts.setTask_statusName(getString(R.string.submitted));
                        ts.setTask_status(-1);
                        // Type 2 gives the row the marker drawable and makes tapping it only show
                        // a toast.
                        ts.setType(2);
                        ts.setChecked(true);
                        ts.canUpdateProgress = (false);

                        if (!timeSheetList.contains(ts)) {
                            timeSheetList.add(ts);
                        }
                    }
                    break;
            }

            getTimeAdapter();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Event 130 reloads the selected date. Events 131 and 132 copy a task's percent or name
        // onto every row with the same task id and redraw the list.
        switch (event.getType()) {
            case 130:
                showProgressDialog(true);
                initData(mSelectedDate);
                break;
            case 131:
                if (event.getTag() != null) {
                    Task task = (Task) event.getTag();

                    for (TimeSheet next : timeSheetList) {
                        if (next.getTaskID() != null && next.getTaskID().equals(task.getId())) {
                            next.setTask_percent(task.percent);
                            timeSheetAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 132:
                if (event.getTag() != null) {
                    Task task = (Task) event.getTag();

                    for (TimeSheet next : timeSheetList) {
                        if (next.getTaskID() != null && next.getTaskID().equals(task.getId())) {
                            next.setTaskName(task.name);
                            timeSheetAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Draws the seven day cells of the week strip from mDays and colours each cell from dayBeans
     * at the same position.
     */
    private class GridViewAdapter extends BaseAdapter {
        private int[] mDays;

        public GridViewAdapter(int[] days) {
            mDays = days;
        }

        class ViewHolder {
            ImageView todayImage;
            TextView dayText;
            TextView hourText;
            View timeLineView;
        }

        @Override
        public int getCount() {
            // A null day array yields an empty grid instead of a crash.
            return mDays == null ? 0 : mDays.length;
        }

        @Override
        public Object getItem(int position) {
            return mDays[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = View.inflate(activityContext, R.layout.time_sheet_grid, null);

                holder = new ViewHolder();

                holder.todayImage = (ImageView) convertView.findViewById(R.id.imageToday);
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                holder.hourText = (TextView) convertView.findViewById(R.id.tv_hour);
                holder.timeLineView = (View) convertView.findViewById(R.id.v_time_line);
                holder.hourText.setVisibility(View.VISIBLE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            int day = mDays[position];

            holder.dayText.setText(String.valueOf(day));

            // 获取要显示的周
            Date d = DateUtils.getDate(mCurrentDate, week);

            // 跳到周的第一天
            Date selectDate = DateUtils.getDateFromFirstDayOfWeek(d, position);

            // The underline marks the selected day, and only in the day view.
            if (mSelectedDate.compareTo(selectDate) == 0 && sheetInfo.type.equals(String.valueOf(2))) {
                holder.timeLineView.setVisibility(View.VISIBLE);
            } else {
                holder.timeLineView.setVisibility(View.INVISIBLE);
            }

            // 显示color 红黄绿
            if (dayBeans.size() > 0) {
                // dayBeans is indexed by grid position, so it must have an entry for every day
                // column.
                TimeSheetWeekDayBean.DataBean dataBean = dayBeans.get(position);

                getAdapterStatus(holder, dataBean);
            }

            // 标记当前日期
            if (mCurrentDate.compareTo(selectDate) == 0) {
                // The today marker shows only on the cell whose date compares equal to
                // mCurrentDate.
                holder.todayImage.setVisibility(View.VISIBLE);
            } else {
                holder.todayImage.setVisibility(View.GONE);
            }

            return convertView;
        }

        public void setDays(int[] days) {
            mDays = days;
        }

        //数据适配
        private void getAdapterStatus(ViewHolder holder, TimeSheetWeekDayBean.DataBean dataBean) {

            if (dataBean != null) {
                Integer charStatus = dataBean.getStatus();

                // Status -1 gives a white cell, 0 gray, 1 yellow, 2 red and 3 green. Any other
                // value keeps whatever background the reused cell last had.
                switch (charStatus) {
                    case -1:
                        holder.dayText.setTextColor(Color.BLACK);
                        holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_white);
                        break;
                    case 0:
                        holder.dayText.setTextColor(Color.BLACK);
                        holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_gray);
                        break;
                    case 1:
                        holder.dayText.setTextColor(Color.WHITE);
                        holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_yellow);
                        break;
                    case 2:
                        holder.dayText.setTextColor(Color.WHITE);
                        holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_red);
                        break;
                    case 3:
                        holder.dayText.setTextColor(Color.WHITE);
                        holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_green);
                        break;
                }

                // Status -1 leaves the hour label blank; every other status shows the day's total
                // hours followed by "h".
                if (charStatus == -1) {
                    holder.hourText.setText("");
                } else {
                    holder.hourText.setText(dataBean.getTotalHour() + "h");//小时数
                }
            }
        }
    }
}
