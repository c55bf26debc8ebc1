/*
 * Lets the user pick a publishing range, either projects or departments, and returns the choice to
 * the calling activity. The previous selections come in through intent extras and are passed to
 * the matching selection dialog. Finishing a dialog sets result code 1 for projects or 2 for
 * departments, and the activity then closes.
 */
package com.veltedex.activities.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态 添加 发布范围 界面
 */
public class ReleaseRangeActivity extends BaseActivity {

    @BindView(R.id.rl_newnotice_choice1)
    RelativeLayout rl_newnotice_choice1;
    @BindView(R.id.rl_newnotice_choice2)
    RelativeLayout rl_newnotice_choice2;

    private List<Project> checkedProjects;
    private List<AppSwitchTreeResult.EntriesBean> checkedDepartments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_release_range);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    public void initView() {
        setTitle(R.string.publish_range);
        setSuccess();
        // Unchecked casts: getSerializableExtra returns null when the caller did not pass an
        // extra, and null then goes into the dialogs as the preselection.
        checkedProjects = (List<Project>) getIntent().getSerializableExtra("checkedProjects");
        // Departments are read from the "departmentList" extra but returned under the
        // "checkedDepartments" key.
        checkedDepartments = (List<AppSwitchTreeResult.EntriesBean>) getIntent().getSerializableExtra("departmentList");
    }

    public void initListener() {
        rl_newnotice_choice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProjectSelectDialog projectDialog = new ProjectSelectDialog(context,checkedProjects,String.valueOf(1),true);
                projectDialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<Project> projects) {
                        // A null project list only dismisses the dialog, leaving this activity
                        // open with no result set.
                        if (projects != null) {
                            // The projects list is put into the Intent as Serializable, so the
                            // list object must be serializable at runtime.
                            setResult(1, new Intent().putExtra("checkedProjects", (Serializable) projects));
                            finish();
                        }
                        projectDialog.dismiss();
                    }
                });
                projectDialog.show();
            }
        });
        rl_newnotice_choice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MonitorSelectDialog monitorDialog = new MonitorSelectDialog(
                        context, true,
                        checkedDepartments,
                        4);
                monitorDialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> results) {
                        // Unlike the project branch there is no null check here: any result, null
                        // included, sets result 2 and closes the activity.
                        checkedDepartments = results;
                        monitorDialog.dismiss();
                        setResult(2, new Intent().putExtra("checkedDepartments", (Serializable) checkedDepartments));
                        finish();
                    }
                });
                monitorDialog.show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }


    @Override
    public void reload() {
    }
}
