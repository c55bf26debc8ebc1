/*
 * Shows timesheet entries waiting for approval: a one-week strip of day cells sits above an
 * expandable list with one group per data item and its task rows as children. The strip, the
 * arrows, the month buttons, "today" and horizontal flings change the week offset and the selected
 * date. timeSheetApproveData then queries the server, and setResult stores the returned type, day
 * beans, sheet details and groups before refreshing both adapters. Group, row and select-all
 * checkboxes mark TimeSheet rows, and approve or reject send the marked rows' IDs, then reload. A
 * filter popup built from the first response's extra changes the searchType sent with each query.
 */
package com.veltedex.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.SheetDetail;
import com.veltedex.model.mine.Task;
import com.veltedex.model.mine.TimeSheet;
import com.veltedex.model.mine.TimeSheetData;
import com.veltedex.model.mine.TimeSheetWeekDayBean;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.LogUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.ListViewHeight;
import com.veltedex.views.shared.SpinerPopWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimeSheetWaitingApprovalActivity extends BaseActivity
        implements GestureDetector.OnGestureListener {
    /**
     * Filter source, set only from the first successful response whose extra is non-null. Its
     * getStatus labels fill the popup, and getValues at the same index gives the searchType.
     */
    ResultExtra resultExtra;
    @BindView(R.id.cb_select_all)
    CheckBox selectAllCheckBox;
    @BindView(R.id.vf_week_days)
    ViewFlipper mViewFlipper;
    @BindView(R.id.ll_wait_approve)
    LinearLayout waitApprove;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;
    @BindView(R.id.ll_previous_month)
    ImageView previousMonth;
    @BindView(R.id.ll_next_month)
    ImageView nextMonth;
    @BindView(R.id.iv_previous_week)
    ImageView previousWeek;
    @BindView(R.id.iv_next_week)
    ImageView nextWeek;
    @BindView(R.id.ll_time_sheet_approve_btns)
    LinearLayout approvalBtns;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.lv_expandable_list_view)
    ExpandableListView mListView;
    @BindView(R.id.tv_today)
    TextView today;
    @BindView(R.id.btn_approved)
    Button approve;
    @BindView(R.id.btn_reject)
    Button reject;
    /**
     * Fixed when the screen is created. Every week offset and the "today" marker are measured from
     * this date.
     */
    private Date mCurrentDate;
    private Date mSelectedDate;
    /**
     * Weeks between the displayed week and the week of mCurrentDate, so 0 is the current week and
     * -1 the week before. It survives recreation through the saved state.
     */
    private int week;
    private GridView mGridView;
    private GridViewAdapter mAdapter;
    private List<SheetDetail> mSheetDetails;
    /**
     * Server beans indexed by grid position, one per day cell. They are null until the first
     * response, and while null the grid cells get no colour or today marker.
     */
    private List<TimeSheetWeekDayBean.DataBean> mDaysBean;
    /**
     * The one list both the expandable adapter and the submit code read. It is cleared and
     * refilled in place, never replaced, so the adapter always sees the current contents.
     */
    private List<TimeSheetData.DataItem> mSheetDataItems = new ArrayList<>();
    private TaskExpandableListAdapter mTaskExpandableAdapter;
    /**
     * Display mode from the server, compared only with "1" and "2". "1" adds per-day hour cells to
     * each task row, makes select-all tick rows and uses startDate in item IDs. "2" makes grid
     * days clickable and underlines the selected day.
     */
    private String mType;
    private GestureDetector mGestureDetector;
    private TimeSheetWeekDayBean mResult;
    private SpinerPopWindow<String> mSprintPopWindow;
    private List<String> stringList;
    /**
     * searchType sent with every query. It stays empty until a filter is picked from the popup.
     */
    private String type = "";
    /**
     * Popup index that is preselected and used for the title when the popup is first built.
     */
    private int spintPopIdx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_time_sheet_waiting_approval);

        ButterKnife.bind(this);

        mCurrentDate = new Date();
        // Both fields point at the same Date until navigation assigns a new one.
        mSelectedDate = mCurrentDate;
        mGestureDetector = new GestureDetector(context, this);

        // Restores the selected date and week offset under the same keys onSaveInstanceState
        // writes, so the same week and day are reloaded after recreation.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("selectedDate") != null)
                mSelectedDate = (Date) savedInstanceState.getSerializable("selectedDate");
            week = savedInstanceState.getInt("week");
        }

        initView();
        initListener();
        // loadData ignores its argument, and the query always reads the mSelectedDate field.
        loadData(mSelectedDate);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selectedDate", mSelectedDate);
        outState.putInt("week", week);
    }

    private void initView() {
        setTitle(getString(R.string.wait_approve_time_sheet));

        mTaskExpandableAdapter = new TaskExpandableListAdapter();
        mListView.setAdapter(mTaskExpandableAdapter);

        // The single grid becomes the flipper's child. Week changes later refill its adapter
        // instead of adding more grids.
        mGridView = (GridView) View.inflate(this, R.layout.waiting_approval_time_sheet_grid, null);
        int[] days = DateUtils.getWeekDays(mSelectedDate);
        mAdapter = new GridViewAdapter(days);
        mGridView.setAdapter(mAdapter);
        mViewFlipper.addView(mGridView);
        // Feeds every grid touch to the gesture detector so onFling can change the week. Because
        // onDown returns false, this usually returns false and the grid still handles the touch,
        // including item clicks.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        setDateText();

        // Sizes the list from its children while the adapter still has no groups.
        ListViewHeight.setListViewHeightBasedOnChildren(mListView);
    }

    private void registerDateClick() {
        // Only set in mode "2". It runs after every result, and each call replaces the grid's
        // previous item listener.
        if (String.valueOf(2).equals(mType)) {
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Cell date is the start of the displayed week plus position days. For
                    // example, with week -1 and position 3, it is the fourth day of the previous
                    // week.
                    Date selectedDay = DateUtils.getDateFromFirstDayOfWeek(DateUtils.getDate(mCurrentDate, week), position);
                    mSelectedDate = selectedDay;
                    // Redraws the grid so the underline moves to the tapped day before the new
                    // query is sent.
                    mAdapter.notifyDataSetChanged();
                    loadData(mSelectedDate);
                }
            });
        }
    }

    /**
     * Groups are the server's data items and children are each item's clientTimeSheetTaskList.
     * Every lookup reads mSheetDataItems directly, so positions are only valid for its current
     * contents.
     */
    private class TaskExpandableListAdapter extends BaseExpandableListAdapter {
        @Override
        public TimeSheet getChild(int groupPosition, int childPosition) {
            return mSheetDataItems.get(groupPosition).clientTimeSheetTaskList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ViewHolder childHolder;
            if (convertView == null) {
                convertView = View.inflate(TimeSheetWaitingApprovalActivity.this,
                        R.layout.list_item_time_sheet_child, null);
                childHolder = new ViewHolder();
                childHolder.taskName = (TextView) convertView.findViewById(R.id.tv_task_name);
                childHolder.taskPercent = (TextView) convertView.findViewById(R.id.tv_task_percent);
                childHolder.projectName = (TextView) convertView.findViewById(R.id.tv_project_name);
                childHolder.taskTime = (TextView) convertView.findViewById(R.id.tv_task_time);
                childHolder.childCheckboxWrapper = (LinearLayout) convertView
                        .findViewById(R.id.cb_child_checkbox_wrapper);
                childHolder.childCheckbox = (CheckBox) convertView.findViewById(R.id.cb_child_checkbox);
                childHolder.linearItemName = (LinearLayout) convertView.findViewById(R.id.linear_item_name);
                childHolder.time_layout = (LinearLayout) convertView.findViewById(R.id.timeSheet_layout);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ViewHolder) convertView.getTag();
            }
            final TimeSheet sheet = getChild(groupPosition, childPosition);
            TimeSheetData.DataItem dataItem = getGroup(groupPosition);
            // A blank percentage is shown as "0.0%" rather than an empty label.
            if (StringUtils.isNotBlank(sheet.getTask_percent()))
                childHolder.taskPercent.setText(sheet.getTask_percent() + "%");
            else
                childHolder.taskPercent.setText("0.0" + "%");
            // Task types 2 and 4 show an icon in place of the percentage. The same types are
            // skipped by the child click handler in initListener.
            if (sheet.getType() == 2 || sheet.getType() == 4) {
                childHolder.taskPercent.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(TimeSheetWaitingApprovalActivity.this, R.drawable.timesheet_convention), null);
                childHolder.taskPercent.setText("");
            } else {
                // Clears the icon, because a recycled row may still carry it from a type 2 or 4
                // task.
                childHolder.taskPercent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            childHolder.taskName.setText(sheet.getTaskName());
            childHolder.projectName.setText(sheet.getPtName());
            childHolder.taskTime.setText(sheet.getTask_normal() + "h");
            // Only statuses 1, 2 and 3 set a colour. Any other status keeps the colour left on the
            // recycled view.
            switch (sheet.getTask_status()) {
                case 1:
                    childHolder.taskTime.setTextColor(ContextCompat.getColor(context, R.color.cffa80d));
                    break;
                case 2:
                    childHolder.taskTime.setTextColor(ContextCompat.getColor(context, R.color.cef5250));
                    break;
                case 3:
                    childHolder.taskTime.setTextColor(ContextCompat.getColor(context, R.color.c68d383));
                    break;
            }
            // Disabled rows get the "cannot select" icon, and their checked state is not written
            // back to the box. The whole-row click below leaves them alone.
            if (sheet.isDisabled()) {
                childHolder.childCheckbox.setButtonDrawable(R.drawable.checkbox_select_cannot);
            } else {
                childHolder.childCheckbox.setButtonDrawable(R.drawable.checkbox_circle);
                childHolder.childCheckbox.setChecked(sheet.isChecked());
            }
            childHolder.childCheckboxWrapper.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so it always toggles the task now shown. The
            // box itself is updated when notifyDataSetChanged rebinds the row.
            childHolder.childCheckboxWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sheet.isDisabled()) {
                        return;
                    }
                    boolean isChecked = !sheet.isChecked();
                    sheet.setChecked(isChecked);
                    notifyDataSetChanged();
                }
            });
            // A recycled row already holds the previous task's hour cells, so they are removed
            // before new ones are added.
            childHolder.time_layout.removeAllViews();
            if (String.valueOf(1).equals(mType)) {
                childHolder.time_layout.setVisibility(View.VISIBLE);
                // One non-editable cell per day bean. Its hint is the day label and its text is
                // that day's hours from getHour.
                for (int i = 0; i < mDaysBean.size(); i++) {
                    final TimeSheetWeekDayBean.DataBean bean = mDaysBean.get(i);
                    final EditText hourText = (EditText) View.inflate(TimeSheetWaitingApprovalActivity.this,
                            R.layout.time_sheet_hour, null);
                    hourText.setHint(bean.getDay());
                    hourText.setGravity(Gravity.CENTER);
                    Point p = new Point();
                    Display display = TimeSheetWaitingApprovalActivity.this
                            .getWindowManager().getDefaultDisplay();
                    display.getSize(p);
                    // one cell per day of the week
                    final int width = p.x / 7;
                    final int height = (int) getResources().getDimension(R.dimen.list_item_height);
                    hourText.setWidth(width);
                    hourText.setHeight(height);
                    childHolder.time_layout.addView(hourText);
                    // The cells only display hours. Making them non-clickable and non-focusable
                    // stops the row from opening a keyboard.
                    hourText.setClickable(false);
                    hourText.setFocusable(false);
                    hourText.setTextColor(ContextCompat.getColor(TimeSheetWaitingApprovalActivity.this, R.color.value_color));
                    hourText.setText(getHour(sheet, i));
                    LinearLayout.LayoutParams hourTextParams = new LinearLayout.LayoutParams(width, height);
                    hourTextParams.setMargins((int) getResources().getDimension(R.dimen.dp1), 0, 0, 0);
                    hourText.setLayoutParams(hourTextParams);
                }
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mSheetDataItems.get(groupPosition).clientTimeSheetTaskList.size();
        }

        /**
         * Builds the date of the given day index in the displayed week, formats it with
         * DateUtils.getDate, and returns the hours of the first sheet detail with the same task ID
         * and date. It returns "" when there are no details or nothing matches.
         */
        private String getHour(TimeSheet sheet, int day) {
            if (mSheetDetails != null) {
                Date date = DateUtils.getDateFromFirstDayOfWeek(DateUtils.getDate(mCurrentDate, week), day);
                String sheetDate = DateUtils.getDate(date);
                for (int i = 0; i < mSheetDetails.size(); i++) {
                    SheetDetail sheetDetail = mSheetDetails.get(i);
                    // The user IDs are compared only when both are non-zero. Otherwise any user's
                    // detail for that task and date can match.
                    if (sheet.getUserID() != 0 && sheetDetail.getUserID() != 0) {
                        if (sheet.getTaskID().equals(sheetDetail.getTaskId())
                                && sheetDetail.getSheetDate().equals(sheetDate)
                                && sheet.getUserID() == sheetDetail.getUserID()) {
                            return sheetDetail.getHour();
                        }
                    } else {
                        if (sheet.getTaskID().equals(sheetDetail.getTaskId())
                                && sheetDetail.getSheetDate().equals(sheetDate)) {
                            return sheetDetail.getHour();
                        }
                    }
                }
            }
            return "";
        }

        @Override
        public TimeSheetData.DataItem getGroup(int groupPosition) {
            return mSheetDataItems.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mSheetDataItems.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            ViewHolder groupHolder;
            if (convertView == null) {
                convertView = View.inflate(TimeSheetWaitingApprovalActivity.this,
                        R.layout.list_item_time_sheet_group, null);
                groupHolder = new ViewHolder();
                groupHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_time_sheet);
                groupHolder.userName = (TextView) convertView.findViewById(R.id.et_time_sheet_user_name);
                groupHolder.totalTime = (TextView) convertView.findViewById(R.id.et_time_sheet_total_time);
                groupHolder.groupImageView =
                        (ImageView) convertView.findViewById(R.id.iv_down_or_up_arrow);
                groupHolder.divider = (TextView) convertView.findViewById(R.id.tv_group_divider);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ViewHolder) convertView.getTag();
            }
            final TimeSheetData.DataItem dataItem = getGroup(groupPosition);
            // Copies the list's current expanded state onto the model so the arrow icon follows
            // it.
            dataItem.isExpanded = isExpanded;
            groupHolder.userName.setText(dataItem.userName);
            groupHolder.totalTime.setText(dataItem.getTotal() + "h");
            if (dataItem.isExpanded) {
                groupHolder.groupImageView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.arrow_up_ppm));
            } else {
                groupHolder.groupImageView.setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.arrow_down_gray));
            }
            // A view recycled from another group takes this group's state with no listener, so
            // that group's box state is not passed on to this group's tasks.
            if (groupHolder.group != null && groupHolder.group != dataItem) {
                groupHolder.checkBox.setOnCheckedChangeListener(null);
                groupHolder.checkBox.setChecked(dataItem.isChecked);
            }
            // Records which group this view now shows, for the recycling check above on the next
            // bind.
            groupHolder.group = dataItem;
            // The listener is attached before the setChecked calls below. On a view's first bind
            // the box was not synced silently, so if dataItem.isChecked differs from the box, the
            // listener fires and passes the group's state to its tasks.
            groupHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CheckBox cb = (CheckBox) buttonView;
                    // Sets the group flag and every non-disabled task in it. Disabled tasks keep
                    // their own state.
                    dataItem.isChecked = isChecked;
                    int total = getChildrenCount(groupPosition);
                    for (int i = 0; i < total; i++) {
                        TimeSheet sheet = getChild(groupPosition, i);
                        if (!sheet.isDisabled()) {
                            sheet.setChecked(isChecked);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            if (dataItem.isChecked) {
                groupHolder.checkBox.setChecked(true);
            } else {
                groupHolder.checkBox.setChecked(false);
                // Any unchecked group clears the select-all box. setChecked does not fire the
                // @OnClick handler, so no rows are changed by this.
                selectAllCheckBox.setChecked(false);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // IDs are plain positions, which only stay stable while mSheetDataItems is unchanged
            // between notifications.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private class ViewHolder {
            public TimeSheetData.DataItem group;
            public TextView divider;
            public TextView projectName;
            public CheckBox checkBox;
            public TextView userName;
            public TextView totalTime;
            public ImageView groupImageView;
            public CheckBox childCheckbox;
            public TextView taskName;
            public TextView taskPercent;
            public TextView taskTime;
            public LinearLayout childCheckboxWrapper;
            private LinearLayout linearItemName;
            private LinearLayout time_layout;
        }
    }

    /**
     * One cell per day-of-month number in mDays. Each position is also used to index mDaysBean and
     * to work out the cell's date.
     */
    private class GridViewAdapter extends BaseAdapter {
        private int[] mDays;

        public GridViewAdapter(int[] days) {
            mDays = days;
        }

        /**
         * Only swaps the array, so the caller must call notifyDataSetChanged, as refreshWeekDays
         * does.
         */
        public void setDays(int[] days) {
            mDays = days;
        }

        @Override
        public int getCount() {
            return mDays.length;
        }

        @Override
        public Object getItem(int position) {
            return mDays[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            ImageView todayImage;
            TextView dayText;
            View timeLine;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(TimeSheetWaitingApprovalActivity.this,
                        R.layout.time_sheet_grid, null);
                holder.todayImage = (ImageView) convertView.findViewById(R.id.imageToday);
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                holder.timeLine = convertView.findViewById(R.id.v_time_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int day = mDays[position];
            holder.dayText.setText(day + "");
            // Start point of the displayed week. Adding position days gives this cell's date.
            Date currentDate = DateUtils.getDate(mCurrentDate, week);
            Date selectedDay = DateUtils.getDateFromFirstDayOfWeek(currentDate, position);
            if (String.valueOf(2).equals(mType)) {
                // Date.compareTo compares milliseconds, so the underline shows only when
                // mSelectedDate is exactly the date DateUtils builds for this cell.
                if (mSelectedDate.compareTo(selectedDay) == 0) {
                    holder.timeLine.setVisibility(View.VISIBLE);
                } else {
                    holder.timeLine.setVisibility(View.INVISIBLE);
                }
            }
            // Assumes the server sends at least as many day beans as there are cells, since
            // get(position) is called for every cell.
            if (mDaysBean != null) {
                TimeSheetWeekDayBean.DataBean bean = mDaysBean.get(position);
                // Days with at least one user get white text on yellow. Days with none get black
                // on white.
                if (bean.getUserCount() > 0) {
                    holder.dayText.setTextColor(Color.WHITE);
                    holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_yellow);
                } else {
                    holder.dayText.setTextColor(Color.BLACK);
                    holder.dayText.setBackgroundResource(R.drawable.calendar_task_type_white);
                }
                // The today marker uses the same exact millisecond comparison against
                // mCurrentDate.
                if (mCurrentDate.compareTo(selectedDay) == 0) {
                    holder.todayImage.setVisibility(View.VISIBLE);
                } else {
                    holder.todayImage.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    private void setResult(TimeSheetWeekDayBean result) {
        // mType must be set before the grid refresh and registerDateClick, because both read it.
        mType = result.type;
        mDaysBean = result.data;
        mAdapter.notifyDataSetChanged();
        registerDateClick();
        // Groups are cleared first. If either server list is null, the list stays empty and the
        // empty view and button visibility keep their last state.
        mSheetDataItems.clear();
        if (result.timeSheetInfo.sheetDetails != null
                && result.timeSheetInfo.data != null) {
            mSheetDetails = result.timeSheetInfo.sheetDetails;
            mSheetDataItems.addAll(result.timeSheetInfo.data);
            if (mSheetDataItems.size() > 0) {
                linear_empty.setVisibility(View.GONE);
                approvalBtns.setVisibility(View.VISIBLE);
            } else {
                linear_empty.setVisibility(View.VISIBLE);
                approvalBtns.setVisibility(View.GONE);
            }
            // Collapses every group after a refill so no expansion carries over from the previous
            // data.
            int total = mTaskExpandableAdapter.getGroupCount();
            for (int i = 0; i < total; i++) {
                mListView.collapseGroup(i);
            }
        }
        mTaskExpandableAdapter.notifyDataSetChanged();
    }

    /**
     * Each query carries the chosen filter as searchType and the selected date as sheetDate. Every
     * result goes through setResult.
     */
    private void timeSheetApproveData() {
        Map<String, Object> map = Constant.queryMap(mUser, "timeSheetApproveData");
        map.put("searchType", type);
        map.put("sheetDate", DateUtils.getDate(mSelectedDate));
        GlobalAPIMine.getTimeSheet(map, new HttpCallback<TimeSheetWeekDayBean>() {
            @Override
            public void onSuccess(TimeSheetWeekDayBean result) {
                mResult = result;
                setResult(mResult);
                // The popup is built once. Later responses never replace resultExtra or rebuild
                // the filter list.
                if (resultExtra == null) {
                    if (mResult.extra != null) {
                        resultExtra = mResult.extra;
                        initSpin();
                    }
                }
                // The progress dialog is closed on every outcome. On failure the data already
                // shown stays in place.
                dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable e) {
                dimissProgressDialog();
            }

            @Override
            public void onError(int status, TimeSheetWeekDayBean result) {
                dimissProgressDialog();
            }
        });
    }

    /**
     * True when at least one task is checked in any group, including collapsed groups.
     */
    private boolean validate() {
        for (TimeSheetData.DataItem dataItem : mSheetDataItems) {
            for (TimeSheet sheet : dataItem.clientTimeSheetTaskList) {
                if (sheet.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R.id.btn_approved)
    public void approval(View view) {
        if (validate()) {
            showProgressDialog(true);
            // Approve and reject share the same path and differ only in the action name sent.
            submitTimeSheetAction("timeSheetApprove", getSheetIdAndItemId());
        } else {
            ToastShow.MidToast(R.string.please_select_approval_item);
        }
    }

    @OnClick(R.id.btn_reject)
    public void reject(View view) {
        if (validate()) {
            showProgressDialog(true);
            submitTimeSheetAction("timeSheetRefuse", getSheetIdAndItemId());
        } else {
            ToastShow.MidToast(R.string.please_select_approval_item);
        }
    }

    /**
     * Adds one entry to each list per checked task. A group with two checked tasks adds its
     * sheetID twice. Each item ID joins date, user ID and task ID with underscores, so "d", 12 and
     * "t9" give "d_12_t9".
     */
    private Map<String, Object> getSheetIdAndItemId() {
        Map<String, Object> map = new HashMap<String, Object>();
        List<String> sheetIds = new ArrayList<String>();
        List<String> itemIds = new ArrayList<String>();
        for (TimeSheetData.DataItem dataItem : mSheetDataItems) {
            for (TimeSheet sheet : dataItem.clientTimeSheetTaskList) {
                if (sheet.isChecked()) {
                    sheetIds.add(dataItem.sheetID);
                    String time;
                    // Mode "1" uses the task's startDate. Every other mode uses its sheetDate.
                    if (String.valueOf(1).equals(mType)) {
                        time = sheet.startDate;
                    } else {
                        time = sheet.sheetDate;
                    }
                    itemIds.add(time + "_" + dataItem.userID + "_" + sheet.getTaskID());
                }
            }
        }
        map.put("sheetID", listToString(sheetIds));
        map.put("itemID", listToString(itemIds));
        return map;
    }


    protected void submitTimeSheetAction(String action, Map<String, Object> map) {
        // The common query fields are merged after the IDs, so they overwrite any key with the
        // same name. sheetDate is then set from the selected date.
        map.putAll(Constant.queryMap(mUser, action));
        map.put("sheetDate", DateUtils.getDate(mSelectedDate));
        LogUtils.mapLog(map);
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel callModel) {
                // The progress dialog stays open here and is closed by the reload's own callback.
                loadData(mSelectedDate);
                ToastShow.MidToast(R.string.successful);
            }

            @Override
            public void onException(int code, Throwable e) {
                setNetworkError();
                dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel callModel) {
                setNetworkError();
                dimissProgressDialog();
            }
        });
    }

    @OnClick(R.id.cb_select_all)
    public void selectAll(View view) {
        // The click has already toggled the box, so its state is the one to apply to every row.
        boolean checked = selectAllCheckBox.isChecked();
        // Outside mode "1" this loop sets only the group flags and leaves the task rows untouched.
        selectAllCheckBox.setChecked(checked);
        for (TimeSheetData.DataItem dataItem : mSheetDataItems) {
            dataItem.isChecked = checked;
            if (String.valueOf(1).equals(mType)) {
                for (TimeSheet sheet : dataItem.clientTimeSheetTaskList) {
                    if (!sheet.isDisabled()) {
                        sheet.setChecked(checked);
                    }
                }
            }
        }
        mTaskExpandableAdapter.notifyDataSetChanged();
    }

    private void setDateText() {
        // The label shows the month of the displayed week: mCurrentDate moved by week weeks.
        Date currentDate = DateUtils.getDate(mCurrentDate, week);
        String text = DateUtils.getMonth(currentDate, 0);
        date.setText(text);
    }

    @OnClick(R.id.iv_next_week)
    public void goNextWeek(View view) {
        // Moving the selected date by 7 days keeps the same weekday selected in the new week.
        // Unlike the month buttons, no progress dialog is shown.
        week += 1;
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        mSelectedDate = DateUtils.getDateAddDays(mSelectedDate, 7);
        refreshWeekDays();
        mViewFlipper.showPrevious();
        setDateText();
        timeSheetApproveData();
    }

    @OnClick(R.id.iv_previous_week)
    public void goPreviousWeek(View view) {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        week -= 1;
        mSelectedDate = DateUtils.getDateAddDays(mSelectedDate, -7);
        refreshWeekDays();
        mViewFlipper.showNext();
        setDateText();
        timeSheetApproveData();
    }

    @OnClick(R.id.ll_next_month)
    public void goNextMonth(View view) {
        // The new label is worked out from the label's current text, not from the new date, and
        // setDateText is not called.
        String text = DateUtils.getMonth(date.getText().toString(), 1);
        date.setText(text);
        mSelectedDate = DateUtils.getWednesdayOfWeek(DateUtils.getNextMonth(mSelectedDate), 3);
        // Recomputes the week offset from today, so the grid built by refreshWeekDays shows the
        // week holding the new selected date.
        week = DateUtils.getWeeksOfTwoDate(mCurrentDate, mSelectedDate);
        refreshWeekDays();
        showProgressDialog(true);
        timeSheetApproveData();
    }

    @OnClick(R.id.ll_previous_month)
    public void goPreviousMonth(View view) {
        String text = DateUtils.getMonth(date.getText().toString(), -1);
        date.setText(text);
        mSelectedDate = DateUtils.getWednesdayOfWeek(DateUtils.getPreviousMonth(mSelectedDate), 3);
        week = DateUtils.getWeeksOfTwoDate(mCurrentDate, mSelectedDate);
        refreshWeekDays();
        showProgressDialog(true);
        timeSheetApproveData();
    }

    @OnClick(R.id.tv_today)
    public void goToday(View view) {
        String text = DateUtils.getMonth(mCurrentDate, 0);
        date.setText(text);
        // Resets both the offset and the selected date, so the grid, label and query all return to
        // the current week.
        week = 0;
        mSelectedDate = mCurrentDate;
        refreshWeekDays();
        loadData(mSelectedDate);
    }

    protected void refreshWeekDays() {
        // The cells come from mCurrentDate and the week offset, not from mSelectedDate, so callers
        // must update week first.
        int[] days = DateUtils.getWeekDays(mCurrentDate, week);
        mAdapter.setDays(days);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive when the finger moves left. For example, a fling from x=600 to x=300 gives 300;
        // if that exceeds Constant.FLING_MIN_X, the next week is shown, while a move to the right
        // shows the previous week.
        int x = (int) (e1.getX() - e2.getX());
        if (Math.abs(x) > Constant.FLING_MIN_X) {
            fling(x);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private void fling(int x) {
        if (x > 0) {
            goNextWeek(null);
        } else {
            goPreviousWeek(null);
        }
    }

    private void loadData(Date date) {
        // The date argument is not used. timeSheetApproveData reads mSelectedDate itself.
        timeSheetApproveData();
    }

    @Override
    public void reload() {
        loadData(mSelectedDate);
    }

    public void initListener() {
        // Opening the task editor happens here. Ticking a row is handled separately by the
        // checkbox wrapper listener in getChildView.
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                TimeSheet sheet = mSheetDataItems.get(groupPosition).clientTimeSheetTaskList
                        .get(childPosition);
                boolean isOtherTask = sheet.getType() == 2 || sheet.getType() == 4;
                // Rows without a task ID and type 2 or 4 rows are consumed without opening
                // anything.
                if (sheet.getTaskID() == null || isOtherTask) {
                    return true;
                }
                Intent intent = new Intent(TimeSheetWaitingApprovalActivity.this, TaskEditActivity.class);
                // Only the task ID is sent to the editor, and isChangePercent false is passed with
                // it.
                Task task = new Task();
                task.setId(sheet.getTaskID());
                intent.putExtra("task", task);
                intent.putExtra("isChangePercent", false);
                startActivity(intent);
                return false;
            }
        });
    }

    public void initSpin() {
        // The popup labels come from resultExtra through setStringList, which also refills
        // stringList for the title lookups below.
        mSprintPopWindow = new SpinerPopWindow<>(this, setStringList(), itemClickListener);
        mSprintPopWindow.setOnDismissListener(dismissListener);
        mSprintPopWindow.setSelectIdx(spintPopIdx);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.arrow_down_white);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
        // arrow would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        contentTitle.setCompoundDrawables(null, null, drawable, null);
        contentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup matches the toolbar's width, drops below it, and the window is dimmed
                // until the popup is dismissed.
                mSprintPopWindow.setWidth(toolbar.getWidth());
                mSprintPopWindow.showAsDropDown(toolbar);
                lightOff(true);
            }
        });
        // Needs at least one status label. An empty list makes get(spintPopIdx) throw.
        setTitle(stringList.get(spintPopIdx));
    }

    /**
     * Labels and values share indices, so position i picks both the title and the searchType sent
     * with the query.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            setTitle(stringList.get(i));
            type = resultExtra.getValues().get(i);
            mSprintPopWindow.setSelectIdx(i);
            mSprintPopWindow.dismiss();
            // Old rows are dropped, and the list redrawn empty, before the query for the new
            // filter.
            mSheetDataItems.clear();
            mTaskExpandableAdapter.notifyDataSetChanged();
            timeSheetApproveData();
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Restores full window brightness however the popup closes.
            lightOff(false);
        }
    };

    private void lightOff(boolean isDim) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole window to 60% while the popup is open and restores it otherwise.
        params.alpha = isDim ? 0.6f : 1f;
        getWindow().setAttributes(params);
    }

    public List<String> setStringList() {
        // Replaces stringList each call and copies the status labels in order. With no resultExtra
        // the list stays empty.
        stringList = new ArrayList<>();
        if (resultExtra != null) {
            for (int i = 0; i < resultExtra.getStatus().size(); i++) {
                stringList.add(resultExtra.getStatus().get(i));
            }
        }
        return stringList;
    }

    /**
     * EventBus delivers this on the main thread, so the progress dialog and query start safely
     * from here. Only events of type 98 trigger a reload; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event msg) {
        if (msg.getType() == 98) {
            showProgressDialog(true);
            timeSheetApproveData();
        }
    }
}
