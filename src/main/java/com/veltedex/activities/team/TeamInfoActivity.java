/*
 * Shows the name, description, manager and superior department of one department, fetched for the
 * id passed in the intent. initView reads the id before initData sends it. The result lands in
 * teamInfo, which the three row click handlers read to open a dialog showing the full value of the
 * tapped field. Failures route to the base screen's data-error or network-error state, and reload
 * repeats the request.
 */
package com.veltedex.activities.team;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.dialog.shared.FormItemDialog;
import com.veltedex.model.shared.Event;
import com.veltedex.model.team.TeamInfo;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamInfoActivity extends BaseActivity {
    @BindView(R.id.relative_title)
    RelativeLayout relative_title;
    @BindView(R.id.tv_team_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.relative_manager)
    RelativeLayout relative_manager;
    @BindView(R.id.tv_team_manager)
    TextView tvManager;
    @BindView(R.id.relative_department)
    RelativeLayout relative_department;
    @BindView(R.id.tv_superior_department)
    TextView tvParent;
    private TeamInfo teamInfo;
    /**
     * Defaults to 0 when the launching intent carries no "id" extra; TeamActivity supplies it as
     * an int.
     */
    private int departmentID;

    public void initData() {
        Map<String, Object> params = Constant.queryMap(getmUser(), "deptInfo");
        // The id is sent as a string, so 15 becomes "15".
        params.put("departmentID", departmentID + "");
        GlobalAPIApplication.deptInfo(params, new HttpCallback<CallModel<TeamInfo>>() {
            @Override
            public void onError(int status, CallModel<TeamInfo> response) {
                // A server-side error and a transport exception lead to different base-screen
                // states, and neither one sets teamInfo.
                setDataError();
            }

            @Override
            public void onException(int status, Throwable t) {
                setNetworkError();
            }

            @Override
            public void onSuccess(CallModel<TeamInfo> result) {
                // teamInfo stays null until this succeeds, and the row click handlers ignore taps
                // until then.
                teamInfo = result.entry;
                tvTitle.setText(teamInfo.getName());
                tvDesc.setText(teamInfo.getDesc());
                tvManager.setText(teamInfo.getManager());
                tvParent.setText(teamInfo.getSuperiorDept());
                setSuccess();
            }
        });
    }

    public void initView() {
        setTitle(R.string.team_information);
        // Must run before initData, otherwise the request would go out with departmentID "0".
        departmentID = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_team_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    @Override
    public void reload() {
        initData();
    }

    @OnClick(R.id.relative_title)
    public void clickTitle(View v) {
        // Each row handler shows the stored value under its own localized label, so the dialog
        // follows the last successful load.
        if (teamInfo == null) return;
        FormItemDialog.showItemDialog(context, getString(R.string.title), teamInfo.getName());
    }

    @OnClick(R.id.relative_manager)
    public void clickManager(View v) {
        if (teamInfo == null) return;
        FormItemDialog.showItemDialog(context, getString(R.string.department_manager), teamInfo.getManager());
    }

    @OnClick(R.id.relative_department)
    public void clickDepartment(View v) {
        if (teamInfo == null) return;
        FormItemDialog.showItemDialog(context, getString(R.string.superior_department), teamInfo.getSuperiorDept());
    }
}
