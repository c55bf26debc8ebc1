/*
 * Builds a new task from user input and either submits it to the server or hands it back to a
 * time-sheet list. Intent flags picked in initView choose a mode, and the mode fixes operation,
 * taskCategory and the visible rows. projectId and projectName hold whichever department or
 * project is current, and the radio group, the selection dialogs and the save call all read and
 * change them. SelectResponsibleActivity returns the responsible users, stored in tv_responsible's
 * tag as a comma-joined ID list. Saving runs nonEmpty then nonTask, then either returns a
 * TimeSheet with result code 2 or posts the fields through GlobalAPI.commonAPI.
 */
package com.veltedex.activities.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.activities.shared.SelectResponsibleActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.dialog.shared.UserSelectDialog;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.model.home.User;
import com.veltedex.model.mine.TimeSheet;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.HelpDate;
import com.veltedex.utils.shared.ToastShow;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the mode state as plain fields that the click handlers, dialogs and save path read, so a
 * change in one handler affects what the others send.
 */
public class TaskNewActivity extends BaseActivity {

    @BindView(R.id.et_task_name)
    EditText et_task_name;
    @BindView(R.id.tv_end_date)
    TextView textEnd;
    @BindView(R.id.tv_begin_date)
    TextView textBegin;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.et_task_description)
    EditText et_task_description;
    @BindView(R.id.iv_paln)
    ImageView imagePlan;
    @BindView(R.id.layout_plan_show)
    LinearLayout layoutPlan;
    @BindView(R.id.tv_responsible)
    TextView tv_responsible;
    @BindView(R.id.task_confirmation)
    CheckBox task_confirmation;

    @BindView(R.id.relative_person) RelativeLayout relative_person;
    @BindView(R.id.text_person) TextView text_person;

    @BindView(R.id.tv_project_name) TextView textNameDP;
    @BindView(R.id.layout_switch) LinearLayout layoutSwitch;
    @BindView(R.id.department_task) RadioButton radioButton_departmen;
    @BindView(R.id.project_task) RadioButton radioButton_project;
    @BindView(R.id.rg_menu) RadioGroup rg_menu;
    @BindView(R.id.sleetc_poj) RelativeLayout relativeSelectDP;
    @BindView(R.id.relative_confirm) RelativeLayout relativeConfirm;
    @BindView(R.id.relative_plan) RelativeLayout relativePlan;

    @BindView(R.id.the_textview)
    TextView the_textview;

    private HelpDate helpDate;
    public boolean isPPMEX = false;
    /**
     * Passed to HelpDate.clickDate to pick which field a date pick edits: 0 for the begin date, 1
     * for the end date.
     */
    int beginDateMode = 0, endDateMode = 1;

    /**
     * Sent to SelectResponsibleActivity as the current selection and replaced wholesale by
     * onActivityResult.
     */
    List<User> checkedUsers = new ArrayList<>();
    /**
     * Starts as a copy of the logged-in user and is sent as mainResp on save unless a later
     * activity result replaces it.
     */
    User liableUser;
    String toastMessage = "", priority = "", projectName = "";
    /**
     * projectId holds a department ID in department mode and a project ID in project mode.
     * departmentId keeps the last department so switching back can restore it.
     */
    String projectId = "", departmentId = "", departmentName = "";
    private Project selectProject;
    /**
     * Always one of the two constants below. It picks the server function passed to
     * Constant.queryMap, which dialog the selector row opens, and whether people pickers are
     * limited to the project team.
     */
    private String operation = "saveWorkItem";
    private final String saveWorkItem= "saveWorkItem";
    private final String saveNoWBSTask= "saveNoWBSTask";
    /**
     * 5 in department mode, 0 after switching to project mode, 3 when opened as a project task;
     * any value other than 5 adds taskType and taskSubType on save.
     */
    int taskCategory = 5;
    /**
     * Confirmor choices from UserSelectDialog; null means none chosen, and a switch of mode clears
     * it.
     */
    private List<User> userPerson;

    //是否是时间列表传过来的
    boolean isTimeSheet, isProjectTask, isDepartmentTask;

    @Override
    public void reload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_task_new);
        // Binding must follow setContentLayout and come before initView, because initView touches
        // the injected views.
        ButterKnife.bind(this);
        // initView runs before initListener so that setChecked calls made in projectTask happen
        // while no checked-change listener is attached.
        initView();
        initListener();
    }

    public void initView() {
        setSuccess();
        isTimeSheet = getIntent().getBooleanExtra("isTimeSheet",false);
        isProjectTask = getIntent().getBooleanExtra("isProject",false);
        isDepartmentTask = getIntent().getBooleanExtra("isDepartment",false);
        isPPMEX = getIntent().getBooleanExtra("isPPMEX",false);
        setTitle(R.string.newtime);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getString(R.string.save));

        //设置默认时间
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so s is 0 on Sunday and 6 on Saturday.
        int s = cal.get(Calendar.DAY_OF_WEEK) - 1;
        //当前为周末6，周日0
        if (s == 6 || s == 0) {
            // The week the date lands in depends on the Calendar's first day of week. With weeks
            // starting Sunday, a Saturday moves ahead 7 days and then back to that week's Monday,
            // two days after today. A Sunday keeps its week and becomes the next day.
            int n = s == 6 ? 1 : 0;
            cal.add(Calendar.DATE, n * 7);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            today = sdf.format(cal.getTime());
        }
        textBegin.setText(today);
        textEnd.setText(today);
        // One day's duration matches begin and end both being the same default date.
        tv_duration.setText("1.0");
        if (!isProjectTask) {
            tv_responsible.setText(mUser.getDisplayName());
            // The tag carries user IDs and saveNoWBSTask splits it on commas, so a single ID here
            // counts as one responsible user.
            tv_responsible.setTag(mUser.getUserID());
        }
        liableUser = new User();
        liableUser.setUserID(mUser.getUserID());
        liableUser.setDisplayName(mUser.getDisplayName());
        liableUser.setUserName(mUser.getDisplayName());
        // Project tasks start with no preselected responsible user, so SelectResponsibleActivity
        // receives an empty list for them.
        if(!isProjectTask)checkedUsers.add(liableUser);

        //projectId为空时默认部门名称
        projectName = mUser.getDepartmentName();
        projectId = mUser.getDepartmentID();
        // The department is copied into both pairs: projectId/projectName feed the save, and
        // departmentId/departmentName survive switches to project mode.
        departmentName = projectName;
        departmentId = projectId;
        textNameDP.setText(projectName);

        // Runs after the defaults above so a launch flag can override them.
        projectTask();
    }

    public void initListener() {
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId ) {
                    case R.id.department_task:
                        // Acts only on a real mode change, so re-checking the current button does
                        // not wipe the chosen department, project or confirmor.
                        if(!operation.equals(saveWorkItem)){
                            operation = saveWorkItem;
                            the_textview.setText(getString(R.string.text_department));
                            textNameDP.setText(departmentName);
                            projectName = departmentName;
                            projectId = departmentId;
                            taskCategory = 5;
                            // A confirmor chosen for the old department or project is cleared,
                            // because in project mode the list comes from that project's team.
                            text_person.setText("");
                            userPerson = null;
                        }
                        break;
                    case R.id.project_task:
                        if(!operation.equals(saveNoWBSTask)){
                            operation = saveNoWBSTask;
                            the_textview.setText(getString(R.string.the_project));
                            // Setting the label to the select text is what nonTask treats as
                            // "nothing chosen", which blocks dates, pickers and save until a
                            // project is picked.
                            textNameDP.setText(getString(R.string.select));
                            text_person.setText("");
                            userPerson = null;
                            projectName = "";
                            projectId ="";
                            taskCategory = 0;
                            selectProject = null;
                            // Opens the project picker at once so the user chooses a project right
                            // after switching.
                            clickProject();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @OnClick(R.id.title_back)
    public void backTaskClick(View view) {
        // Passes the app_don_save text to ToastShow.switchAccount instead of finishing the
        // activity here.
        ToastShow.switchAccount(this, getResources().getText(R.string.app_don_save).toString());
    }

    @OnClick(R.id.relative_person)
    public void Person(View view ){
        clickPerson();
    }

    /**
     * 选择项目
     */
    private void clickProject() {
        // The current selectProject is passed in as the existing selection; it is null after a
        // mode switch.
        final ProjectSelectDialog dialog = new ProjectSelectDialog(this, selectProject,String.valueOf(6));
        dialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
            @Override
            public void onFinished(List<Project> entries) {
                if (entries != null) {
                    // Only the first returned project is used; a null result leaves the previous
                    // project in place.
                    selectProject = entries.get(0);
                    projectName = selectProject.name;
                    projectId = selectProject.projectID;
                    textNameDP.setText(projectName);
                }
                // Dismissed whether or not anything was chosen.
                dialog.dismiss(); //关闭对话框在这里
            }
        });
        dialog.show();
    }

    @OnClick(R.id.sleetc_poj)
    public void selectDPTaskClick(View view) {
        if(operation.equals(saveWorkItem)){
            //选择部门
            List<AppSwitchTreeResult.EntriesBean> selectedList = new ArrayList<>();
            // departmentId must be a numeric string here, or Integer.valueOf throws.
            selectedList.add(new AppSwitchTreeResult.EntriesBean(Integer.valueOf(departmentId),departmentName));

        final MonitorSelectDialog dialogSwitch = new MonitorSelectDialog(this, selectedList, 4);
            dialogSwitch.show();

            dialogSwitch.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                @Override
                public void onFinished(List<AppSwitchTreeResult.EntriesBean> entries) {

                // The dialog closes only when a department was chosen; a null or empty result
                // leaves it open.
                if (entries != null && !entries.isEmpty()) {

                    AppSwitchTreeResult.EntriesBean selectResult = entries.get(0);
                        departmentId = "" + selectResult.getId();
                        departmentName = selectResult.getName();
                        // projectId follows departmentId so the save and HelpDate get the
                        // department in department mode.
                        projectId = departmentId;
                        projectName = departmentName;
                        textNameDP.setText(projectName);
                        //关闭对话框在这里
                        dialogSwitch.dismiss();
                    }
                }

            });
        }else {
//        选择项目
            clickProject();
        }
    }

    private void projectTask() {
        // Only the first true flag takes effect, in the order project, department, time sheet,
        // PPMEX.
        if (isProjectTask){
            Project project = (Project)getIntent().getSerializableExtra("project");
            layoutSwitch.setVisibility(View.GONE);
            // The project comes from the "project" Serializable extra, which this mode requires;
            // its name is shown without the selector drawable and the row is made not clickable,
            // so the project stays fixed.
            textNameDP.setText(project.name);
            textNameDP.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            projectId = project.projectID;
            relativeSelectDP.setClickable(false);
            taskCategory = 3;
            operation = saveNoWBSTask;
            the_textview.setText(getString(R.string.the_project));
        }else if (isDepartmentTask){
            layoutSwitch.setVisibility(View.GONE);
        }else if (isTimeSheet){
            // Time-sheet entries hide the plan and confirmation rows, so the task is never sent
            // for confirmation from here.
            relativePlan.setVisibility(View.GONE);
            relativeConfirm.setVisibility(View.GONE);
        }else if (isPPMEX){
            layoutSwitch.setVisibility(View.GONE);
            // No checked-change listener exists yet at this point, so the project-mode state is
            // set by hand below and the project dialog is not opened.
            radioButton_departmen.setChecked(false);
            radioButton_project.setChecked(true);
            operation = saveNoWBSTask;
            the_textview.setText(getString(R.string.the_project));
            textNameDP.setText(getString(R.string.select));
            text_person.setText("");
            userPerson = null;
            projectName = "";
            projectId ="";
            taskCategory = 0;
            selectProject = null;

        }
    }

    @OnClick(R.id.relative_confirm)
    public void clickRelativeConfirm(View view) {
        // The confirmor row's visibility is the toggle state, and the checkbox is kept in step
        // with it.
        final boolean isShowing = relative_person.getVisibility() == View.VISIBLE;
        relative_person.setVisibility(isShowing ? View.GONE : View.VISIBLE);
        task_confirmation.setChecked(!isShowing);
        if(!isShowing){
            // Showing the row with no confirmor chosen opens the picker at once.
            if(userPerson == null||userPerson.size() == 0){
                clickPerson();
            }
        }

    }

    private void clickPerson() {
        Map<String, Object> mapper = Constant.queryMap(mUser );
        String apiFun = "getUsersByConditions";
        // Project mode needs a chosen project and switches to the "taskTeam" function filtered by
        // projectId; department mode keeps the general user query.
        if (operation.equals(saveNoWBSTask ) ) {
//            项目:需要项目
            if (!nonTask() ) {
                return;
            }
            apiFun = "taskTeam";
            mapper.put("projectId", projectId );
        }

        final UserSelectDialog dialog = new UserSelectDialog(this, false,userPerson, mapper, apiFun );
        dialog.setOnSelectFinished(new UserSelectDialog.OnSelectFinished() {
            @Override
            public void onFinished(List<User> users) {
                // The result is stored even when empty, but the label and tag change only when at
                // least one user came back. The tag's user ID is what save sends as confirmor.
                userPerson = users;
                if(userPerson != null && userPerson.size() > 0){
                    User user = userPerson.get(0);
                    text_person.setText(user.getDisplayName());
                    text_person.setTag(user.getUserID());
                }
                dialog.dismiss(); //关闭对话框在这里
            }
        });
        dialog.show();
    }

    @OnClick(R.id.responsible_task)
    public void responsibleTaskClick(View view) {
        Intent responsibleIntent = new Intent(TaskNewActivity.this, SelectResponsibleActivity.class);
        responsibleIntent.putExtra("checkedUsers", (Serializable) checkedUsers);
        responsibleIntent.putExtra("condition", "1");
        responsibleIntent.putExtra("userLiable", liableUser);
        //控制bundle求参，主管和责任人
        if (isProjectTask){
            // Project tasks are opened with isSelect false; other modes with true.
            responsibleIntent.putExtra("isSelect", false);
        }else{
            responsibleIntent.putExtra("isSelect", true);
        }
        if (operation.equals(saveNoWBSTask ) ) {
//            项目:需要项目
            if (!nonTask() ) {
                return;
            }
            responsibleIntent.putExtra("operation", "taskTeam");
            responsibleIntent.putExtra("projectId", projectId );
        }
        // Request code 0; onActivityResult does not check it.
        startActivityForResult(responsibleIntent, 0);
    }

    @OnClick(R.id.relative_plan)
    public void planTaskClick(View view) {
        // The arrow icon points up while the plan section is expanded and down while collapsed.
        if (layoutPlan.getVisibility() == View.GONE) {
            imagePlan.setImageResource(R.drawable.arrow_up_ppm);
            layoutPlan.setVisibility(View.VISIBLE);
        } else {
            layoutPlan.setVisibility(View.GONE);
            imagePlan.setImageResource(R.drawable.arrow_down_gray);
        }

    }

    /**
     * 开始时间
     *
     * @param view
     */
    @OnClick(R.id.tv_begin_date)
    public void beginTaskClick(View view) {
        // Dates need a chosen department or project because HelpDate is built with projectId.
        if (!nonTask()) {
            return;
        }
        getTaskDate();
        helpDate.clickDate(beginDateMode);
    }


    /**
     * 结束时间
     *
     * @param view
     */
    @OnClick(R.id.tv_end_date)
    public void endTaskClick(View view) {
        if (!nonTask()) {
            return;
        }
        getTaskDate();
        helpDate.clickDate(endDateMode);
    }


    /**
     * 获取时间
     */
    private void getTaskDate() {
        if (helpDate == null) {
            // Built once, with the projectId current at this first call; later clicks reuse the
            // same instance.
            helpDate = new HelpDate(""+projectId,textBegin, textEnd,tv_duration, this);
        }
    }

    @OnClick(R.id.title_save)
    public void saveTaskClick(View view) {
        if(!nonEmpty()){
            return;
        }
//        Time Task 传回时间列表显示
        if (isTimeSheet){
            Intent intent = new Intent();
            TimeSheet timeSheet = new TimeSheet();
            // projectId must be numeric here or parseInt throws; nonEmpty has already rejected the
            // unselected state.
            timeSheet.setProjectID(Integer.parseInt(projectId));
            timeSheet.setPtName(projectName);
            timeSheet.setTaskName(et_task_name.getText().toString());
            timeSheet.setTask_statusName(getString(R.string.submitted));
            timeSheet.setTask_percent("0");
            // The entry's type follows the mode: project mode gives CATEGORY_PROJECT, department
            // mode CATEGORY_FIVE_TIMEOFF.
            timeSheet.setType(operation.equals(saveNoWBSTask)?Constant.CATEGORY_PROJECT:Constant.CATEGORY_FIVE_TIMEOFF);
            intent.putExtra("timeSheet",timeSheet);
            // Result code 2 with a "timeSheet" extra lets the caller add the entry to its list;
            // nothing is sent to the server on this path.
            setResult(2,intent);
            finish();

        }else{
            saveNoWBSTask();
        }

    }

    /**
     * 判断任务名称、确认人、部门/项目是否存在空
     *
     * @return false 存在
     */
    private boolean nonEmpty() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Checks run in order and stop at the first failure, so only one message shows per save
        // attempt.
        if (TextUtils.isEmpty(et_task_name.getText().toString().trim())) {
            toastMessage = getString(R.string.input_task_name);
            ToastShow.getInput(this, toastMessage.toString(), et_task_name, imm);
            return false;
        } else if(task_confirmation.isChecked()&&text_person.getText().equals("")){
            toastMessage = getString(R.string.task_selectPerson);
            ToastShow.MidToast(toastMessage.toString());
            return false;
        }
        if (!nonTask() ) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否已选择部门/项目
     *
     * @return false 未选择
     */
    private boolean nonTask() {
        //विभाग आपको पहले चुनना होगा !
        if (textNameDP.getText().toString().equals(getString(R.string.select))) {
            // A fast repeat click skips the toast but still returns false.
            if (!ToastShow.isFastClick()) {
                toastMessage = getString(operation.equals(saveWorkItem)?R.string.select_department:R.string.select_project);
                ToastShow.MidToast(toastMessage);
            }
            return false;
        }
        return true;
    }


    private void saveNoWBSTask() {
        // The same method saves both modes; operation picks the server function through queryMap.
        Map<String, String> mapper = Constant.queryMap(mUser,operation );
        mapper.put("isNew", String.valueOf(true) );
        mapper.put("projectID", "" + projectId );
        mapper.put("name", et_task_name.getText().toString() );
        mapper.put("priority", "" + priority );
        mapper.put("actualStart", textBegin.getText().toString() );
        mapper.put("actualEnd", textEnd.getText().toString() );
        if(tv_responsible.getTag() != null){
            mapper.put("userID", tv_responsible.getTag().toString());
            // percent and type get one entry per responsible ID. For tag "12,34": percent
            // "100,100", type "1,1". An empty tag still splits into one element, giving "100" and
            // "1".
            String[] strings = tv_responsible.getTag().toString().split(",");
            StringBuilder stringBuilderPercent = new StringBuilder();
            StringBuilder stringBuilderType = new StringBuilder();
            for (int i = 0;i<strings.length;i++){
                stringBuilderPercent.append("100,");
                stringBuilderType.append("1,");
            }
            // Drops the trailing comma left by the loop.
            String percent = stringBuilderPercent.substring(0,stringBuilderPercent.toString().length() - 1);
            String type = stringBuilderType.substring(0,stringBuilderType.toString().length() - 1);
            mapper.put("percent", percent);
            mapper.put("type", type);
        }

        mapper.put("duration", tv_duration.getText().toString() );
        if(liableUser != null){
            mapper.put("mainResp", liableUser.getUserID() );
        }
        mapper.put("description", et_task_description.getText().toString() );
        mapper.put("taskCategory", String.valueOf(taskCategory) );
        if( task_confirmation.isChecked()){
            mapper.put("needApproval", "1" );
            // The tag is set whenever clickPerson shows a name, and nonEmpty has checked that the
            // name is not empty.
            mapper.put("confirmor", text_person.getTag().toString() );
        }
        // Department tasks (category 5) omit taskType and taskSubType; other categories send both
        // as 0.
        if(taskCategory != 5 ){
            mapper.put("taskType", String.valueOf(0 ) );
            mapper.put("taskSubType", String.valueOf(0 ) );
        }
        GlobalAPI.commonAPI(mapper, new HttpCallback<CallModel>() {
            @Override
            public void onError(int errorCode, CallModel callModel) {

            }

            @Override
            public void onException(int errorCode, Throwable exception) {

            }

            @Override
            public void onSuccess(CallModel callModel) {
                // Other screens are notified by posting Event(51) and Event(1) before this screen
                // closes.
                EventBus.getDefault().post(new Event(51));
                EventBus.getDefault().post(new Event(1));
                finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned data replaces both checkedUsers and liableUser, whatever the request or
        // result code.
        if (data != null) {
            String checkNames = "";
            String checkIDs = "";
            checkedUsers = (ArrayList<User>) data.getSerializableExtra("checkedUsers");
            liableUser = (User) data.getSerializableExtra("userLiable");
            // Names and IDs are comma-joined, then the trailing comma is cut. Users A (12) and B
            // (34) give text "A,B" and tag "12,34"; an empty list leaves both empty.
            if (checkedUsers.size() >= 1) {
                StringBuilder names = new StringBuilder();
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < checkedUsers.size(); i++) {
                    names.append(checkedUsers.get(i).getDisplayName() + ",");
                    ids.append(checkedUsers.get(i).getUserID() + ",");
                }
// 去除最后一个逗号
                checkNames = names.substring(0, names.toString().length() - 1);
                checkIDs = ids.substring(0, ids.toString().length() - 1);

            }
            tv_responsible.setText(checkNames);
            tv_responsible.setTag(checkIDs);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the activity does not finish by default; it
        // shows the same unsaved message as the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastShow.switchAccount(this, getResources().getText(R.string.app_don_save).toString());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
