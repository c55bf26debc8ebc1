/*
 * Shows one task fetched from the server, lets the user edit its title, description, plan dates,
 * responsible users and confirmer, and saves the edits back. onCreate binds the views, then
 * initView reads the "task" and "isChangePercent" extras, initListener wires the toolbar and
 * comment list, and initData requests the details. Its callback stores them in taskDetails, and
 * getTaskDetails fills the views and the selection state (checkedUsers, userLiable, projectID).
 * Picker screens return through onActivityResult, which writes names into view text and ids into
 * view tags; updateTask later reads those tags, so each field's text and tag must be set together.
 */
package com.veltedex.activities.mine;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.activities.shared.SelectResponsibleActivity;
import com.veltedex.activities.shared.UserSelectActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.dialog.shared.FormItemDialog;
import com.veltedex.dialog.shared.TimeSheetDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.home.Message;
import com.veltedex.model.home.User;
import com.veltedex.model.mine.Task;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.utils.shared.HelpDate;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.home.ActionSheet;
import com.veltedex.views.shared.VelteDexListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskEditActivity extends BaseActivity {

    @BindView(R.id.task_confirmation)
    CheckBox task_confirmation;
    @BindView(R.id.tv_no_people_comment)
    TextView noCommentMessage;
    @BindView(R.id.checkbox_attention)
    protected CheckBox checkBoxAttention;
    @BindView(R.id.ll_form_track)
    public LinearLayout formTrack;
    @BindView(R.id.ll_form_handle)
    public LinearLayout formHandle;
    @BindView(R.id.tv_details_title)
    TextView textTitle;
    @BindView(R.id.seekBar_value)
    TextView textPercent;
    @BindView(R.id.tv_details_users)
    TextView textUsers;
    @BindView(R.id.tv_details_planBeginTime)
    TextView textPlanBeginTime;
    @BindView(R.id.tv_delay_day)
    TextView textDelayDay;
    @BindView(R.id.tv_state)
    TextView textState;
    @BindView(R.id.tv_details_planEndTime)
    TextView textPlanEndTime;
    @BindView(R.id.tv_details_duration)
    TextView textDuration;
    @BindView(R.id.tv_details_description)
    TextView textDescription;
    @BindView(R.id.text_person)
    TextView text_person;
    @BindView(R.id.ll_comments)
    VelteDexListView commentsListView;
    @BindView(R.id.ll_dynamic_data)
    LinearLayout dynamicDataView;
    @BindView(R.id.tv_all_comments)
    TextView allComments;
    @BindView(R.id.text_name_dp)
    TextView textNameDP;
    @BindView(R.id.relative_person)
    RelativeLayout relative_person;
    @BindView(R.id.rl_BeginTime)
    RelativeLayout relative_begin;
    @BindView(R.id.rl_EndTime)
    RelativeLayout relative_end;
    CommentAdapter commentAdapter;


    /**
     * Selectors handed to helpDate.clickDate: beginTaskClick passes begin and endTaskClick passes
     * end, so the helper knows which plan date is being picked.
     */
    private int begin = 0, end = 1;
    private HelpDate helpDate = null;
    /**
     * Server copy of the task, null until initData succeeds; the click handlers dereference it, so
     * they assume details have loaded before the user taps anything.
     */
    private Task taskDetails;

    /**
     * Intent copy of the task; only its category and id are read, to request the full details.
     */
    private Task task = null;
    private String error_str = "";
    /**
     * Responsible users: getTaskDetails appends one User per assignment, a
     * SelectResponsibleActivity result replaces the list, and responsibleTaskClick passes it back
     * in as the current selection.
     */
    private List<User> checkedUsers = new ArrayList<>();
    List<DynamicDataBean> dynamicDataList = new ArrayList<>();
    /**
     * Read from the intent with default true; when false the tracking form stays hidden even if
     * the server allows tracing, because getTaskDetails ANDs this flag with canTrace.
     */
    private boolean isChangePercent = true;//是否关联工单进度也发生变化 改为false不关联
    /**
     * onActivityResult tests the literals 5, 0 and 2, which equal these three values, so changing
     * a constant here alone would stop that result being handled.
     */
    private final int requestCode_Confirmation = 5;
    private final int requestCode_Responsible = 0;
    private final int resultCode_Responsible = 2;
    /**
     * Set true when the user opens any edit picker and reset by getTaskDetails; while true, back
     * and the toolbar arrow show a toast instead of closing.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView touches them, and initView creates commentAdapter
        // before initListener registers an observer on it, so this order is required.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_edit);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Override
    public void reload() {
        // Shows the loading state and requests the details again; getTaskDetails then resets
        // isShowDialog.
        setStartLoading();
        initData();
    }

    @Override
    public void onBackPressed() {
        if (isShowDialog) {
            ToastShow.switchAccount(this, getResources().getText(R.string.app_don_save).toString());
        } else {
            finish();
        }
    }

    private double percent = 0;
    /**
     * Main responsible user; stays null unless the server gives a respMain other than "0" or a
     * picker returns one, and updateTask omits mainResp while it is null.
     */
    private User userLiable;
    private int projectID;

    /**
     * 初始化UI
     */
    public void initView() {
        setTitle(getString(R.string.TaskDetails));
        rightTextView.setText(getResources().getText(R.string.save));
        task = (Task) getIntent().getSerializableExtra("task");
        // When the caller passes false, the tracking form is hidden immediately and getTaskDetails
        // keeps it hidden.
        isChangePercent = getIntent().getBooleanExtra("isChangePercent", true);
        if (!isChangePercent) {
            formTrack.setVisibility(View.GONE);
        }
        // The adapter starts on an empty list; initData later swaps in the server's trends.
        commentAdapter = new CommentAdapter(this, dynamicDataList, null);
        commentsListView.setAdapter(commentAdapter);
        commentsListView.setFocusable(false);

        // The helper is given the begin, end and duration views so it can write picked dates and
        // the derived duration into them.
        helpDate = new HelpDate(String.valueOf(projectID), textPlanBeginTime, textPlanEndTime, textDuration, this);
    }

    /**
     * 设置任务详情
     */
    public void getTaskDetails() {
        // Integer.valueOf throws NumberFormatException on a non-numeric category. Category 5 makes
        // the project link inert here (not clickable, label colour, no drawable), and
        // departmentChange also ignores taps for it.
        if (Integer.valueOf(taskDetails.getCategory()) == 5) {
            textNameDP.setClickable(false);
            textNameDP.setTextColor(ContextCompat.getColor(context, R.color.colorLabel));
            textNameDP.setCompoundDrawables(null, null, null, null);
        }
        // Without canEdit the save button is hidden and each editable field loses its click
        // handling and trailing drawable, so the user can only read the task.
        if (taskDetails.canEdit) {
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
            textTitle.setClickable(false);
            textTitle.setCompoundDrawables(null, null, null, null);
            textNameDP.setCompoundDrawables(null, null, null, null);
            textDescription.setClickable(false);
            textDescription.setCompoundDrawables(null, null, null, null);
            relative_begin.setClickable(false);
            textPlanBeginTime.setCompoundDrawables(null, null, null, null);
            relative_end.setClickable(false);
            textPlanEndTime.setCompoundDrawables(null, null, null, null);
            textUsers.setClickable(false);
            textUsers.setCompoundDrawables(null, null, null, null);
            //禁用掉确认是否需要
            task_confirmation.setEnabled(false);
            task_confirmation.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_select_cannot));
        }

        // Tracking visibility comes from the server's canTrace flag, unless the caller hid it with
        // isChangePercent; the completeStatus switch further down can hide it again, so this line
        // must stay before that switch.
        formTrack.setVisibility(isChangePercent && taskDetails.canTrace ? View.VISIBLE : View.GONE);
        textTitle.setText(taskDetails.name);
        textNameDP.setText(taskDetails.projectDisplayName);
        textNameDP.setTag(taskDetails.projectID);
        textPercent.setText(taskDetails.percentComplete + getString(R.string.percent));
        // Freshly loaded details count as unedited, so leaving the screen is allowed again.
        isShowDialog = false;
        textState.setText(taskDetails.statusStr);
        textDelayDay.setText(taskDetails.delay + getString(R.string.day));
        // Concatenating with "" turns a null desc into the text "null" instead of throwing.
        textDescription.setText(taskDetails.desc + "");
        String planBeginTime = DateUtils.dateToString(taskDetails.planBeginTimeString);
        textPlanBeginTime.setText(planBeginTime);//设置计划开始时间
        String planEndTime = DateUtils.dateToString(taskDetails.planEndTimeString);
        textPlanEndTime.setText(planEndTime);//设置计划结束时间

        // Duration starts at the task's own value and is sent on save; the date helper rewrites
        // it after a date is picked.
        textDuration.setText(taskDetails.duration);
        //负责人任各个项
        if (taskDetails.assignmentList != null && taskDetails.assignmentList.size() > 0) {
            // Builds comma-joined names for display and ids for the tag; with users A (id 7) and B
            // (id 9) the text becomes "A,B," then "A,B", and the tag "7,9". The size check above
            // keeps the trailing-comma substring from running on an empty string.
            String text = "", userIds = "";
            for (int i = 0; i < taskDetails.assignmentList.size(); i++) {
                String userName = taskDetails.assignmentList.get(i).name;
                String userID = taskDetails.assignmentList.get(i).userID;
                User user = new User();
                user.setUserName(userName);
                user.setUserID(userID);
                user.setDisplayName(userName);
                checkedUsers.add(user);
                text += userName + ",";
                userIds += userID + ",";
            }
            String userName = text.substring(0, text.length() - 1);
            String finalIds = userIds.substring(0, userIds.length() - 1);
            textUsers.setText(userName);
            textUsers.setTag(finalIds);
        }
        //projectID
        projectID = taskDetails.projectID;
        //主负责人
        if (!taskDetails.respMain.equals("0")) {
            userLiable = new User();
            userLiable.setUserID(taskDetails.respMain);
            userLiable.setUserName(taskDetails.respName);
        }

        // A confirmer name shows the confirmer row and checks the box; the tag holds the confirmor
        // id that updateTask sends.
        if (!TextUtils.isEmpty(taskDetails.confirmorName)) {
            relative_person.setVisibility(View.VISIBLE);
            text_person.setText(taskDetails.confirmorName);
            text_person.setTag(taskDetails.confirmor);
            task_confirmation.setChecked(true);
        }
        showAttention(checkBoxAttention, taskDetails.isAttention);
        // completeStatus 1 always hides tracking and shows the confirm/reject form only when the
        // signed-in user is the confirmor; mUser's id is parsed with Integer.valueOf and unboxed,
        // so the comparison is numeric.
        switch (taskDetails.completeStatus) {
            case 1:
                if (taskDetails.confirmor == Integer.valueOf(mUser.getUserID())) {
                    formHandle.setVisibility(View.VISIBLE);
                } else {
                    formHandle.setVisibility(View.GONE);
                }
                formTrack.setVisibility(View.GONE);
                break;
            default:
                formHandle.setVisibility(View.GONE);

        }
    }

    /***
     * 获取当前任务信息
     */
    public void initData() {
        // The base query map carries the user and operation; category and taskID come from the
        // intent task.
        Map<String, Object> map = Constant.queryMap(mUser, "openTask");
        map.put("category", task.getCategory() + "");
        map.put("taskID", String.valueOf(task.getId()));
        GlobalAPIMine.taskDetails(map, new HttpCallback<CallModel<Task>>() {
            @Override
            public void onSuccess(CallModel<Task> callModel) {
                dimissProgressDialog();
                taskDetails = callModel.data;
                getTaskDetails();
                // getTaskDetails runs before the comment list is replaced, so the view fields are
                // set even if trends is empty.
                dynamicDataList = taskDetails.trends;
                commentAdapter.setData(dynamicDataList);
                commentAdapter.notifyDataSetChanged();
                if (dynamicDataList == null || dynamicDataList.size() == 0) {
                    noCommentMessage.setVisibility(View.VISIBLE);
                }
                // The cast assumes the header background is a GradientDrawable; recolouring it
                // only happens after a successful load.
                GradientDrawable background1 = (GradientDrawable) allComments.getBackground();
                background1.setColor(ContextCompat.getColor(context, R.color.colorPPM));
            }

            @Override
            public void onError(int errorCode, CallModel<Task> errorMsg) {
            }

            @Override
            public void onException(int errorCode, Throwable e) {
            }
        });
    }

    /***
     * 添加评论
     */
    private void commentObject(Dialog dialog, String content) {
        // Sends the comment as a TOPIC message tied to this task's id and category.
        Map<String, Object> map = Constant.queryMap(mUser, "sendMessage");
        map.put("content", content);
        map.put("msgType", Message.TOPIC + "");
        map.put("objectId", taskDetails.getId().toString());
        map.put("objectType", String.valueOf(51));
        map.put("objectSubType", taskDetails.getCategory());
        GlobalAPIDynamic.sendMessage(map, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> callModel) {
                // The server's returned items go first and the existing list is appended after
                // them: existing [c1, c2] plus returned [n1] gives [n1, c1, c2], so new comments
                // show on top. The input dialog is cancelled only here, so after a failure it
                // stays open.
                List<DynamicDataBean> data = callModel.data;
                if (dynamicDataList != null) {
                    data.addAll(dynamicDataList);
                }
                dynamicDataList = data;
                commentAdapter.setData(dynamicDataList);
                commentAdapter.notifyDataSetChanged();
                dialog.cancel();
            }

            @Override
            public void onError(int errorCode, CallModel<List<DynamicDataBean>> errorMsg) {
                setDataError();
            }

            @Override
            public void onException(int errorCode, Throwable e) {
            }
        });
    }

    /***
     * 监听事件
     */
    public void initListener() {
        // The toolbar arrow follows the same unsaved-edit rule as onBackPressed.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDialog) {
                    ToastShow.switchAccount(TaskEditActivity.this, getResources().getText(R.string.app_don_save).toString());
                } else {
                    finish();
                }
            }
        });
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving only starts when validation passes; nonEmpty shows its own toast
                // otherwise.
                if (nonEmpty()) {
                    updateTask();//更新
                }
            }
        });

        // Runs on every notifyDataSetChanged, keeping the header count and the empty-list message
        // in step with the adapter; for example 3 items gives the title followed by " (3)".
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
        formHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskConfirmRefuse();
            }
        });
    }

    //检验任务输入
    public boolean nonEmpty() {
        // Checks run in order and the first failure wins: a blank trimmed title, then a checked
        // confirmation box with no confirmer name; either sets error_str and shows it as a toast.
        if (TextUtils.isEmpty(textTitle.getText().toString().trim()))
            error_str = getString(R.string.input_task_name);
        else if (task_confirmation.isChecked() && text_person.getText().equals("")) {
            error_str = getString(R.string.task_selectPerson);
        } else {
            return true;
        }
        ToastShow.MidToast(error_str);
        return false;
    }

    /**
     * 更新任务
     */
    public void updateTask() {
        // Category 5 is saved with the saveWorkItem operation; every other category uses
        // updateTask with taskType and taskSubType both 0.
        showProgressDialog(true);
        Map<String, String> map = new HashMap<>();
        if (Integer.valueOf(taskDetails.getCategory()) == 5) {
            map.putAll(Constant.queryMap(mUser, "saveWorkItem"));
        } else {
            map.putAll(Constant.queryMap(mUser, "updateTask"));
            map.put("taskType", String.valueOf(0));
            map.put("taskSubType", String.valueOf(0));
        }

        map.put("isNew", String.valueOf(false));  //是否新任务
        // The project tag is set by getTaskDetails, so this needs the details to have loaded.
        map.put("projectID", textNameDP.getTag().toString());//工作包
        map.put("name", textTitle.getText().toString().trim());
        // percentComplete is the value last set by the tracking dialog in trackTask, or the
        // server's value if it was never opened.
        map.put("trackPercent", taskDetails.percentComplete + "");
        map.put("trackDate", DateUtils.currentDate());
        map.put("priority", "");
        // The plan date views are sent as actualStart and actualEnd, in the format
        // DateUtils.dateToString or the date helper wrote them.
        map.put("actualStart", textPlanBeginTime.getText().toString());
        map.put("actualEnd", textPlanEndTime.getText().toString());
        // Each id in the tag gets one "100" in percent and one "1" in type: tag "7,9" gives
        // percent "100,100" and type "1,1". Non-blank user text implies the tag was set alongside
        // it by getTaskDetails or onActivityResult.
        if (StringUtils.isNotBlank(textUsers.getText().toString())) {
            map.put("userID", textUsers.getTag().toString());
            String[] split = textUsers.getTag().toString().split(",");
            String percent = "", type = "";
            for (int i = 0; i < split.length; i++) {
                percent += "100,";
                type += "1,";
            }
            String finalPercent = percent.substring(0, percent.toString().length() - 1);
            String finalType = type.substring(0, type.toString().length() - 1);
            map.put("percent", finalPercent);
            map.put("type", finalType);
        }
        map.put("duration", textDuration.getText().toString());
        if (userLiable != null) {
            map.put("mainResp", userLiable.getUserID());
        }
        map.put("description", textDescription.getText().toString());
        map.put("taskID", taskDetails.getId().toString());
        map.put("category", taskDetails.getCategory());
        // needApproval and confirmor are sent only while the box is checked; an unchecked box
        // omits both even if a confirmer is still shown.
        if (task_confirmation.isChecked()) {
            map.put("needApproval", "1");
            map.put("confirmor", text_person.getTag().toString());
        }
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel callModel) {
                // The title is copied into taskDetails before the event carrying it is posted, so
                // subscribers see the saved name; result 99 is set before finishing.
                EventBus.getDefault().post(new Event(51));
                taskDetails.name = textTitle.getText().toString().trim();
                EventBus.getDefault().post(new Event(132, taskDetails));
                EventBus.getDefault().post(new Event(98));
                EventBus.getDefault().post(new Event(1));
                setResult(99);
                dimissProgressDialog();
                finish();
            }

            @Override
            public void onError(int errorCode, CallModel errorMsg) {
                setSuccess();
            }

            @Override
            public void onException(int errorCode, Throwable e) {
                setSuccess();
            }
        });
    }

    List<User> personUsers;

    /**
     * 选择确认人
     *
     * @param v
     */
    @OnClick(2131231259)
    public void Person(View v) {
        // Opens a single-select picker for the confirmer. On first use personUsers is seeded from
        // the loaded confirmor; after a pick onActivityResult replaces it, so reopening shows the
        // last choice. Categories other than 5 limit the picker to the project's task team.
        isShowDialog = true;
        Intent intent = new Intent(TaskEditActivity.this, UserSelectActivity.class);
        intent.putExtra("title", getResources().getText(R.string.task_person));
        intent.putExtra("hint", getResources().getText(R.string.task_selectPerson));
        intent.putExtra("isMultiselect", false);
        intent.putExtra("isSelect", false);
        if (personUsers == null) {
            personUsers = new ArrayList<>();
            User user = new User();
            user.setUserID(String.valueOf(taskDetails.confirmor));
            user.setDisplayName(taskDetails.confirmorName);
            personUsers.add(user);
        }
        intent.putExtra("checkedUsers", (Serializable) personUsers);
        if (Integer.valueOf(taskDetails.getCategory()) != 5) {//工作项
            intent.putExtra("operation", "taskTeam");
            intent.putExtra("projectId", String.valueOf(taskDetails.projectID));
        }
        startActivityForResult(intent, requestCode_Confirmation);
    }

    /**
     * 添加评论
     *
     * @param view
     */
    @OnClick(2131231087)
    public void CommentIcon(View view) {
        // The dialog hands itself to commentObject so it can be closed once the comment is saved.
        final String title = getString(R.string.write_comments);
        final String hint = getString(R.string.write_comments);
        final String btnText = getResources().getString(R.string.send);
        AlertInputDialog.showInputDialog(context, new AlertInputDialog.OnInputFinished() {
            @Override
            public void onFinished(Dialog dialog, String text) {
                commentObject(dialog, text);
            }
        }, title, hint, btnText, true);
    }

    /**
     * 工作包
     *
     * @param view
     */
    @OnClick(2131231437)
    public void departmentChange(View view) {
        // Categories other than 5 open the project details screen with a Project built from this
        // task's projectID; category 5 does nothing.
        if (Integer.valueOf(taskDetails.getCategory()) != 5) {
            Intent intent = new Intent(context, ProjectDetailsActivity.class);
            Project project = new Project();
            project.projectID = "" + taskDetails.projectID;
            project.name = taskDetails.name;
            intent.putExtra("mProject", project);
            startActivity(intent);
        }
    }

    /**
     * 负责人
     *
     * @param view
     */
    @OnClick(2131231521)
    public void responsibleTaskClick(View view) {
        // Passes the current responsible users and main responsible user as the starting
        // selection; isSelect is false only for category 3, and categories other than 5 limit
        // choices to the project's task team.
        isShowDialog = true;
        Intent intent = new Intent(this, SelectResponsibleActivity.class);
        intent.putExtra("checkedUsers", (java.io.Serializable) checkedUsers);
        intent.putExtra("condition", "1");
        intent.putExtra("userLiable", userLiable);
        if (Integer.valueOf(taskDetails.getCategory()) == 3) {//任务
            intent.putExtra("isSelect", false);
        } else {
            intent.putExtra("isSelect", true);
        }
        if (Integer.valueOf(taskDetails.getCategory()) != 5) {//工作项
            intent.putExtra("operation", "taskTeam");
            intent.putExtra("projectId", String.valueOf(taskDetails.projectID));
        }
        startActivityForResult(intent, requestCode_Responsible);
    }

    /**
     * 计划开始时间
     *
     * @param v
     */
    @OnClick(2131231275)
    public void beginTaskClick(View v) {
        isShowDialog = true;
        // The date helper shows the picker and rewrites the date and duration views.
        helpDate.clickDate(begin);
    }

    /**
     * 计划结束时间
     *
     * @param v
     */
    @OnClick(2131231276)
    public void endTaskClick(View v) {
        isShowDialog = true;
        helpDate.clickDate(end);
    }


    /**
     * 工作描述
     *
     * @param v
     */
    @OnClick(2131231515)
    public void descriptionChange(View v) {
        isShowDialog = true;
        // The dialog is given textDescription itself along with its current text.
        AlertInputDialog.showInputDialog(TaskEditActivity.this, textDescription,
                getString(R.string.describe), textDescription.getText().toString());
    }

    /**
     * 任务名称
     *
     * @param v
     */
    @OnClick(2131231520)
    public void titleTaskClick(View v) {
        String titleValue = textTitle.getText().toString().trim();
        // Only editable tasks open an input dialog and mark the screen as edited; otherwise the
        // title is just shown read-only.
        if (taskDetails.canEdit) {
            isShowDialog = true;
            AlertInputDialog.showInputDialog(TaskEditActivity.this, textTitle,
                    getString(R.string.title), titleValue, true);
        } else {
            FormItemDialog.showItemDialog(context, getString(R.string.title), titleValue);
        }
    }

    /**
     * 工单处理
     */
    @OnClick(2131231098)
    public void trackTask() {
        // The dialog starts from the current percent; its callback updates the label and stores
        // the value as a string, so picking 50.0 sends "50.0" as trackPercent on the next save.
        TimeSheetDialog dialog = new TimeSheetDialog(context, taskDetails.getPercentComplete(), taskDetails.getId());
        dialog.show();
        dialog.setOnButtonClick(new TimeSheetDialog.OnButtonClick() {
            @Override
            public void onClick(double value) {
                textPercent.setText(value + getString(R.string.percent));
                taskDetails.setPercentComplete("" + value);
            }
        });
    }

    /**
     * 关注
     *
     * @param view
     */
    @OnClick(2131230828)
    public void toggleAttention(View view) {
        // The checkbox is set from the server's returned isAttention rather than flipped locally,
        // so it always shows the state the server reports.
        Map<String, String> map = Constant.queryMap(mUser, "toggleAttention");
        map.put("objectId", taskDetails.getId().toString());
        map.put("objectType", String.valueOf(51));
        map.put("objectSubType", taskDetails.getCategory());
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel callModel) {
                showAttention(checkBoxAttention, callModel.isAttention);
            }

            @Override
            public void onError(int errorCode, CallModel errorMsg) {
                setSuccess();
            }

            @Override
            public void onException(int errorCode, Throwable e) {
                setSuccess();
            }
        });
    }

    @OnClick(2131231388)
    public void clickRelativeConfirm(View v) {
        // Row visibility and the checkbox are toggled together, keeping the box checked exactly
        // when the confirmer row is visible; hiding the row does not clear the chosen confirmer,
        // but updateTask then skips it.
        isShowDialog = true;
        boolean isVisibleView = relative_person.getVisibility() == View.VISIBLE;
        relative_person.setVisibility((isVisibleView) ? View.GONE : View.VISIBLE);
        task_confirmation.setChecked(!isVisibleView);
    }


    /**
     * Receives Event posts on the main thread and ignores them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is ignored. For the responsible picker, checkedUsers and userLiable are
        // replaced, and an empty selection leaves both text and tag "", so updateTask then sends
        // no userID.
        if (data != null) {
            if (requestCode == 0 && resultCode == 2) {
                String realName = "", username = "";
                checkedUsers = (ArrayList) data.getSerializableExtra("checkedUsers");
                userLiable = (User) data.getSerializableExtra("userLiable");
                if (checkedUsers.size() >= 1) {
                    for (int i = 0; i < checkedUsers.size(); i++) {
                        realName += checkedUsers.get(i).getDisplayName() + ",";
                        username += checkedUsers.get(i).getUserID() + ",";
                    }
                    realName = realName.substring(0, realName.length() - 1);
                    username = username.substring(0, username.length() - 1);
                }
                textUsers.setText(realName);
                textUsers.setTag(username);
            } else if (requestCode == 5) {
                personUsers = (List<User>) data.getSerializableExtra("result");
                String realName = "", username = "";
                if (personUsers.size() > 0) {
                    text_person.setText(personUsers.get(0).getDisplayName());
                    realName = personUsers.get(0).getUserID();
                    text_person.setTag(realName);
                } else {
                    text_person.setText("");
                    text_person.setTag(username);
                }
            }

        }
    }

    /***
     * 进行拒绝或确认任务
     */
    public void taskConfirmRefuse() {
        // Position 0 confirms and position 1 rejects; any other position does nothing.
        ActionSheet.getActionSheet(this, new String[]{getString(R.string.confirm), getString(R.string.reject)}, new ActionSheet.OnItemClick() {
            @Override
            public void itemClick(String string, int position) {
                switch (position) {
                    case 0:
                        submitTask("confirmTask");
                        break;
                    case 1:
                        submitTask("rejectTask");
                        break;
                }
            }
        }).show();
    }

    private void submitTask(String operation) {
        // The raw Map lets the task id go in as an object rather than a string. Success shows a
        // toast, posts two events and closes the screen; failures do nothing, leaving the screen
        // open.
        Map map = Constant.queryMap(mUser, operation);
        map.put("taskId", taskDetails.getId());
        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel model) {
                ToastShow.MidToast(getString(R.string.successful));
                EventBus.getDefault().post(new Event(51));
                EventBus.getDefault().post(new Event(1));
                finish();
            }

            @Override
            public void onError(int code, CallModel model) {

            }

            @Override
            public void onException(int code, Throwable e) {

            }
        });
    }
}
