/*
 * Shows one task's details, comments and approval controls. onCreate binds views, then initView
 * reads the task extra and builds the comment adapter, initListener wires the handlers, and
 * initData loads the full task with the openTask action. On success taskInfo is set and
 * getTaskDetails fills the views from it, and most click handlers return early while taskInfo is
 * still null. Comments, attention toggles, progress changes and confirm or reject actions each go
 * to the server in their own request, and a successful confirm or reject posts an Event and closes
 * the screen a second later.
 */
package com.veltedex.activities.mine;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.activities.team.TeamActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.dialog.shared.TimeSheetDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.home.Message;
import com.veltedex.model.mine.Task;
import com.veltedex.model.more.Department;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.shared.VelteDexListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailsActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult treats PLANCODE results 1
     * and 2 and EDITCODE result 99 specially.
     */
    public static final int PLANCODE = 0;
    public static final int EDITCODE = 1;
    /**
     * Category value whose tasks have the comment icon and comment list hidden in
     * isShowApprovalHandle.
     */
    public static final int TASKAGILE = 6;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_details_title)
    TextView tv_details_title;
    @BindView(R.id.checkbox_attention)
    protected CheckBox checkBoxAttention;
    @BindView(R.id.tv_details_description)
    TextView tv_details_description;

    @BindView(R.id.task_status)
    TextView task_status;
    @BindView(R.id.task_progress)
    TextView task_progress;
    @BindView(R.id.tv_details_percent)
    TextView tv_details_percent;
    @BindView(R.id.tv_details_users)
    TextView tv_details_users;
    @BindView(R.id.tv_datails_projectName)
    TextView textProjectName;
    @BindView(R.id.iv_track_text)
    TextView trackText;

    @BindView(R.id.begin_time)
    TextView textBeginTime;
    @BindView(R.id.end_time)
    TextView textEndTime;
    @BindView(R.id.tv_details_planBeginTime)
    TextView tv_details_planBeginTime;
    @BindView(R.id.tv_details_planEndTime)
    TextView tv_details_planEndTime;
    @BindView(R.id.ll_comment_icon)
    LinearLayout commentIcon;
    @BindView(R.id.ll_comments)
    VelteDexListView commentsListView;
    @BindView(R.id.tv_all_comments)
    TextView allComments;
    @BindView(R.id.ll_dynamic_data)
    LinearLayout dynamicDataView;
    /**
     * Filled by getTaskDetails from the loaded task.
     */
    int projectId;
    List<Department> departments;
    List<DynamicDataBean> dynamicData;
    CommentAdapter commentAdapter;
    /**
     * Created on the first switchAccount call and reused afterwards.
     */
    Dialog approvalDialog;
    @BindView(R.id.image_approval)
    ImageView image_approval;
    /**
     * Read from the isEdit extra, default false; decides whether the edit text in the title bar
     * starts visible.
     */
    public boolean isEdit;
    /**
     * Full task returned by the openTask request; null until the first successful load, and the
     * value most handlers check before doing anything.
     */
    Task taskInfo;

    @BindView(R.id.layout_plan)
    LinearLayout layout_plan;
    @BindView(R.id.layout_plan_show)
    LinearLayout layout_plan_show;

    @BindView(R.id.linear_approval)
    LinearLayout linear_approval;//审批人
    @BindView(R.id.text_approval)
    TextView text_approval;
    @BindView(R.id.linear_confirm)
    LinearLayout linear_confirm; //比例确定人

    @BindView(R.id.ll_form_track)
    LinearLayout ll_form_track;
    @BindView(R.id.tv_divider)
    TextView tv_divider;
    @BindView(R.id.iv_paln)
    ImageView iv_paln;

    @BindView(R.id.tv_no_people_comment)
    TextView noCommentMessage;

    /**
     * Task passed in the task extra; its id and category identify the task for the load and for
     * the approval request.
     */
    public Task task = null;
    String respMain = "";
    String respName = "";
    Button cancelButton;
    Button confirmButton;
    Button rejectButton;
    /**
     * Action name for the approval request, set to confirmTask or rejectTask just before
     * submitTask.
     */
    String submitAction = "confirmTask";
    /**
     * From the isChangePercent extra, default true; when false, tapping the progress text shows a
     * no-permission toast instead of the dialog.
     */
    public boolean isChangePercent = true;

    @OnClick({R.id.ll_comment_icon})
    public void CommentIcon(View view) {
        String title = getString(R.string.write_comments);
        String hint = getString(R.string.write_comments);
        String comfirmTxt = getResources().getString(R.string.send);

        // The dialog and the entered text go to commentObject, which closes the dialog only after
        // the server accepts the comment.
        AlertInputDialog.showInputDialog(this, new AlertInputDialog.OnInputFinished() {
            @Override
            public void onFinished(Dialog dialog, String val) {
                commentObject(dialog, val);
            }
        }, title, hint, comfirmTxt, true);
    }

    private void commentObject(final Dialog dialog, final String val) {
        // Parameters for the sendMessage action: the text, the topic message type, and the task as
        // object type 51 with its category as subtype.
        Map<String, Object> map = Constant.queryMap(mUser, "sendMessage");
        map.put("content", val);
        map.put("msgType", Message.TOPIC + "");
        // taskInfo is null until initData succeeds, so nothing is sent before then.
        if (taskInfo == null) {
            return;
        }
        map.put("objectId", taskInfo.getId().toString());
        map.put("objectType", String.valueOf(51));
        map.put("objectSubType", taskInfo.getCategory());
        GlobalAPIDynamic.sendMessage(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> response) {
                // The response holds the new entries and the older list is appended after them, so
                // the newest comment comes first; for example one new entry and three loaded ones
                // give four, new first.
                if (dynamicData != null) {
                    response.data.addAll(dynamicData);
                }
                dynamicData = response.data;
                commentAdapter.setData(dynamicData);
                commentAdapter.notifyDataSetChanged();
                // On error the dialog is left open, so the typed text stays in it.
                dialog.cancel();
            }

            @Override
            public void onError(int statusCode, CallModel<List<DynamicDataBean>> callModel) {
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable error) {
            }
        });
    }

    //显示进展
    @OnClick({R.id.iv_track_text})
    public void Track(View view) {
        // The same text view serves as either the approval button or the progress button:
        // getTaskDetails sets its text to the confirm string for the approver of a task awaiting
        // approval, and then a tap opens the approval dialog instead of the progress dialog.
        if (taskInfo == null) {
            return;
        }
        String format_confirm_text = getResources().getString(R.string.confirm);

        if (trackText.getText().equals(format_confirm_text)) {
            switchAccount();
        } else {
            if (isChangePercent) {
                TimeSheetDialog timeSheetDialog = new TimeSheetDialog(this, taskInfo.getPercentComplete(), taskInfo.getId());
                timeSheetDialog.show();
                timeSheetDialog.setOnButtonClick(new TimeSheetDialog.OnButtonClick() {
                    @Override
                    public void onClick(double progress) {
                        // Updates the local copy and the label with the chosen value, e.g. 45.5 is
                        // shown as "45.5" followed by the percent string, then posts two events
                        // for other subscribers.
                        taskInfo.setPercentComplete(progress + "");
                        tv_details_percent.setText(progress + getString(R.string.percent));
                        EventBus.getDefault().post(new Event(130));
                        EventBus.getDefault().post(new Event(98));
                    }
                });
            } else {
                ToastShow.MidToast(R.string.no_permission);
            }

        }

    }

    @OnClick(R.id.checkbox_attention)
    public void toggleAttention(View view) {
        if (taskInfo == null) {
            return;
        }
        // Sends the toggleAttention action for this task and sets the checkbox from the server's
        // isAttention answer rather than from the local click.
        Map<String, String> map = Constant.queryMap(mUser, "toggleAttention");
        map.put("objectId", taskInfo.getId().toString());
        map.put("objectType", String.valueOf(51));
        map.put("objectSubType", taskInfo.getCategory());
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel response) {
                showAttention(checkBoxAttention, response.isAttention);
            }

            @Override
            public void onError(int statusCode, CallModel callModel) {
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable error) {
            }
        });
    }

    private void getTaskDetails() {
        // Called only after a successful load with a non-null task; the edit text is also shown
        // here when the task allows editing, in addition to the isEdit extra read in initView.
        if (taskInfo.canEdit) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        tv_details_title.setText(taskInfo.name);
        tv_details_description.setText(taskInfo.desc);

        String beginString;
        String endString;

        //先判断planBeginTimeString是否不为空，如果不为空，获取planBeginTimeString；
        if (StringUtils.isNotBlank(taskInfo.planBeginTimeString)) {
            beginString = taskInfo.planBeginTimeString;
        } else {
            beginString = taskInfo.actualBeginTime;
            textBeginTime.setText(R.string.actual_start);
        }

        if (StringUtils.isNotBlank(taskInfo.planEndTimeString)) {
            endString = taskInfo.planEndTimeString;
        } else {
            endString = taskInfo.actualEndTime;
            textEndTime.setText(R.string.actual_finish);
        }
        String beginTime = beginString == null ? "" : getStringDate(beginString);
        String endTime = endString == null ? "" : getStringDate(endString);

        tv_details_planBeginTime.setText(beginTime);
        tv_details_planEndTime.setText(endTime);

        tv_details_percent.setText(taskInfo.percentComplete + getString(R.string.percent));
        textProjectName.setText(taskInfo.projectDisplayName);
        textProjectName.setTag(taskInfo.projectID);

        //needApproval=1 显示审批人
        if (taskInfo.canTrace) {
            isShowApprovalHandle(false, true);
        } else {
            isShowApprovalHandle(false, false);
        }

        // The approver name is set only when needApproval is 1; otherwise the text keeps its
        // previous value.
        if (taskInfo.needApproval == 1) {
            text_approval.setText(taskInfo.confirmorName);
        }

        task_status.setText(taskInfo.statusStr);

        // completeStatus chooses the approval area: 0 hides it and the confirm row, 1 shows it
        // with the task_approval icon, 2 with task_approvalno, 3 with task_approvalok while hiding
        // it again; any other value keeps the result of the canTrace choice above.
        switch (taskInfo.completeStatus) {
            case 0:
                isShowApprovalHandle(false, taskInfo.canTrace);
                linear_confirm.setVisibility(View.GONE);
                break;
            case 1:
                image_approval.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.task_approval));
                //审批人的角色
                if (taskInfo.confirmor == Integer.valueOf(mUser.getUserID())) {

                    // For the approver, the icon becomes clickable and the track text turns into
                    // the confirm button handled by Track.
                    isShowApprovalHandle(true, true);
                    image_approval.setClickable(true);
                    trackText.setText(R.string.confirm);
                    trackText.setTag(2);

                } else {

                    isShowApprovalHandle(true, false);
                    linear_confirm.setVisibility(View.GONE);

                }
                break;
            case 2:
                image_approval.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.task_approvalno));
                isShowApprovalHandle(true, true);
                image_approval.setClickable(false);
                break;
            case 3:
                image_approval.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.task_approvalok));
                image_approval.setClickable(false);
                isShowApprovalHandle(false, taskInfo.canTrace);

                break;
        }


        task_progress.setText(taskInfo.delay);



        // Joins assignee names and ids with commas and drops the final comma, e.g. names A and B
        // give "A,B"; a single assignee whose name is null yields "null", which is cleared to an
        // empty string. The ids are kept as the view's tag.
        if (taskInfo.assignmentList != null && taskInfo.assignmentList.size() > 0) {
            String name = "";
            String id = "";
            for (int i = 0; i < taskInfo.assignmentList.size(); i++) {
                name = name + taskInfo.assignmentList.get(i).name + ",";
                id = id + taskInfo.assignmentList.get(i).userID + ",";
            }
            name = name.substring(0, name.length() - 1);
            id = id.substring(0, id.length() - 1);
            if (name.equals("null")) {
                name = "";
            }
            tv_details_users.setText(name);
            tv_details_users.setTag(id);

        } else {
            tv_details_users.setText("");

        }
        // Wraps the task id and project name in a one-element department list.
        Department department = new Department(taskInfo.getId(), taskInfo.projectDisplayName);
        departments = new ArrayList<>();
        departments.add(department);
        projectId = taskInfo.projectID;
        respMain = taskInfo.respMain;
        respName = taskInfo.respName;

        showAttention(checkBoxAttention, taskInfo.isAttention);

        // Category 5 tasks that are not team tasks show the project name in the label colour and
        // make it unclickable; the category string must parse as an integer.
        if (5 == Integer.valueOf(taskInfo.getCategory()) && !taskInfo.isTaskTeam) {
            textProjectName.setTextColor(ContextCompat.getColor(this, R.color.label_color));
            textProjectName.setClickable(false);
        }
    }

    //控制审批，进展的显示和隐藏
    private void isShowApprovalHandle(boolean isApproval, boolean isTrack) {
        if (isApproval) {
            linear_approval.setVisibility(View.VISIBLE);
        } else {
            linear_approval.setVisibility(View.GONE);
        }
        if (isTrack) {
            ll_form_track.setVisibility(View.VISIBLE);
        } else {
            ll_form_track.setVisibility(View.GONE);
        }
        // Each call also resets the comment area: TASKAGILE tasks hide the comment icon and
        // comment list, any other category shows them. Integer.valueOf throws
        // NumberFormatException if the category is not numeric.
        boolean isTaskAgile = (Integer.valueOf(taskInfo.getCategory()) == TASKAGILE);

        if (isTaskAgile) {
            commentIcon.setVisibility(View.GONE);
            dynamicDataView.setVisibility(View.GONE);
        } else {
            commentIcon.setVisibility(View.VISIBLE);
            dynamicDataView.setVisibility(View.VISIBLE);
        }

    }

    public String getStringDate(String dateTime) {
        // Parses the server time string and reformats it as a date through DateUtils.
        String date = DateUtils.getDate(DateUtils.stringToDate(dateTime));
        return date;
    }


    private void switchAccount() {
        // The dialog and its buttons are built once and reused, while the click listeners are set
        // again on every call; confirm and reject both record the action, send it and close the
        // dialog.
        if (approvalDialog == null) {
            approvalDialog = new Dialog(this);
            approvalDialog.setContentView(R.layout.dialog_task_approval);
            approvalDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            cancelButton = (Button) approvalDialog.findViewById(R.id.btcancel);
            confirmButton = (Button) approvalDialog.findViewById(R.id.btnconfirm);
            rejectButton = (Button) approvalDialog.findViewById(R.id.btnreject);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction = "confirmTask";
                submitTask(submitAction);

                approvalDialog.cancel();

            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction = "rejectTask";
                submitTask(submitAction);

                approvalDialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approvalDialog.cancel();
            }
        });

        approvalDialog.show();

        //设置宽度
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = approvalDialog.getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        // Makes the dialog as wide as the display, e.g. 1080 pixels on a display 1080 pixels wide.
        lp.width = size.x;
        approvalDialog.getWindow().setAttributes(lp);
    }

    //确认比例用户审核
    private void submitTask(String action){
        // Sends confirmTask or rejectTask with the id of the task extra. On success a toast shows,
        // and one second later a Timer thread cancels it, posts Event 51 and finishes the
        // activity.
        Map<String, String> map = Constant.queryMap(mUser, action);
        map.put("taskId",String.valueOf(task.getId()));
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel response) {
                ToastShow.MidToast(getString(R.string.successful));

                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ToastShow.cancelToast();
                        EventBus.getDefault().post(new Event(51));
                        finish();
                    }
                },1000);
            }

            @Override
            public void onError(int statusCode, CallModel callModel) {
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable error) {
                setNetworkError();
            }
        });
    }

    @OnClick(R.id.tv_datails_projectName)
    public void clickProjectName(View view) {
        if (taskInfo == null) {
            return;
        }
        // Category 5 opens TeamActivity with the project id as departmentID; any other category
        // goes through Project.clickProject with the id as text and the display name.
        if (Integer.valueOf(taskInfo.getCategory()) == 5) {
            Intent intent =new Intent(TaskDetailsActivity.this, TeamActivity.class);
            intent.putExtra("departmentID",taskInfo.projectID);
            startActivity(intent);
        } else {
            Project.clickProject(TaskDetailsActivity.this, String.valueOf(taskInfo.projectID), taskInfo.projectDisplayName);
        }
    }

    public void initData() {
        // Loads the task with the openTask action using the category and id of the task extra;
        // called from onCreate, from reload and after an edit returns 99.
        Map<String, Object> map = Constant.queryMap(mUser, "openTask");
        map.put("category", task.getCategory() + "");
        map.put("taskID", String.valueOf(task.getId()));
        GlobalAPIMine.taskDetails(map, new HttpCallback<CallModel<Task>>() {
            @Override
            public void onSuccess(CallModel<Task> response) {
                // The progress dialog is dismissed here and in both error callbacks; success also
                // shows the content again after the error view's retry.
                dimissProgressDialog();
                setSuccess();
                taskInfo = response.data;
                // A null task leaves the views with their layout values and taskInfo stays null,
                // so the guarded handlers keep doing nothing.
                if (taskInfo != null) {
                    // The task's trends become the comment list, and the adapter change updates
                    // the comment count label through the observer.
                    dynamicData = taskInfo.trends;
                    commentAdapter.setData(dynamicData);
                    commentAdapter.notifyDataSetChanged();
                    getTaskDetails();
                }
            }

            @Override
            public void onError(int statusCode, CallModel<Task> response) {
                dimissProgressDialog();
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable error) {
                dimissProgressDialog();
                setNetworkError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PLANCODE stores the returned plan in taskInfo, then result 1 closes the screen and
        // result 2 updates the percent label; EDITCODE with result 99 shows the progress dialog
        // and reloads.
        switch (requestCode) {
            case PLANCODE:
                if (data != null) {
                    String plan = data.getStringExtra("plan");
                    taskInfo.setPercentComplete(plan);
                    if (resultCode == 1) {
                        finish();
                    } else if (resultCode == 2) {
                        tv_details_percent.setText(plan + getString(R.string.percent));
                    }
                }
                break;
            case EDITCODE:
                if (resultCode == 99) {
                    showProgressDialog(true);
                    initData();
                }
                break;
        }
    }

    public void initListener() {
        // Keeps the comment header in step with the adapter: with 3 entries it reads the
        // all-dynamic title followed by " (3)" and hides the no-comment message, and with none it
        // shows the bare title and the message.
        commentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int count = commentAdapter.getCount();
                String title = getString(R.string.all_dynamic);
                if (count > 0) {
                    allComments.setText(title + " (" + count + ")");
                    noCommentMessage.setVisibility(View.GONE);
                } else {
                    allComments.setText(title);
                    noCommentMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens until the load has filled taskInfo.
                if (taskInfo == null) {
                    return;
                }
                // Opens the edit screen with the loaded task; a result of 99 from it triggers a
                // reload in onActivityResult.
                Intent intent = new Intent(TaskDetailsActivity.this, TaskEditActivity.class);
                intent.putExtra("task", taskInfo);
                startActivityForResult(intent, EDITCODE);
            }
        });

        layout_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the plan section; the arrow switches between up and down while the
                // divider gets the same colour in both states.
                if (layout_plan_show.getVisibility() == View.GONE) {
                    tv_divider.setBackground(ContextCompat.getDrawable(TaskDetailsActivity.this,R.color.item_divider_color));
                    iv_paln.setBackground(ContextCompat.getDrawable(TaskDetailsActivity.this,R.drawable.arrow_up_ppm));
                    layout_plan_show.setVisibility(View.VISIBLE);
                } else {
                    tv_divider.setBackground(ContextCompat.getDrawable(TaskDetailsActivity.this,R.color.item_divider_color));
                    layout_plan_show.setVisibility(View.GONE);
                    iv_paln.setBackground(ContextCompat.getDrawable(TaskDetailsActivity.this,R.drawable.arrow_down_gray));
                }
            }
        });

        // The approval icon opens the same approval dialog as the confirm text.
        image_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchAccount();
            }
        });
    }

    public void initView() {
        setTitle(R.string.TaskDetails);
        task = (Task) getIntent().getExtras().get("task");
        Intent intent = getIntent();
        // Both flags have defaults, so callers may omit them: progress changes allowed and editing
        // hidden.
        isChangePercent = intent.getBooleanExtra("isChangePercent", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        rightTextView.setText(getResources().getText(R.string.edit));
        // Starts with an empty comment list so the adapter exists for initListener's observer
        // before any load.
        dynamicData = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, dynamicData, null);
        commentsListView.setAdapter(commentAdapter);
        // Keeps the comment list from taking focus inside the scroll view.
        commentsListView.setFocusable(false);
        if (isEdit) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
        image_approval.setClickable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //父类中再设置布局文件，这个等同于子类中的setContentView
        setContentLayout(R.layout.activity_task_details);
        //绑定控件到view上面
        ButterKnife.bind(this);

        // initView must run before initListener, which registers on the comment adapter initView
        // creates, and initData comes last so its callbacks find both in place.
        initView();
        initListener();
        initData();
    }

    @Override
    public void reload() {
        // A retry shows the loading state and repeats the task load.
        setStartLoading();
        initData();
    }

    /**
     * Receives any Event on the main thread but does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }


}
