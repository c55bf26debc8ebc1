/*
 * Shows one team's summary screen: a collapsing header with the team name, manager and superior
 * department, delayed and total task counts, used and available man-days, and a chart of members.
 * onCreate binds the views, reads the starting department from the intent, wires the listeners,
 * then requests the team module. The success callback stores the team description and dashboard
 * and fills the header and the chart. The teamId field is shared by every handler: the team
 * switcher replaces it and refetches, and the member, task and info screens receive it as an
 * integer "id" extra.
 */
package com.veltedex.activities.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.dynamic.DynamicActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPITeam;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.fragment.ChartFragment;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.shared.ChartItem;
import com.veltedex.model.shared.Event;
import com.veltedex.model.team.TeamChart;
import com.veltedex.model.team.TeamDescribe;
import com.veltedex.model.team.TeamDetails;
import com.veltedex.utils.shared.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamActivity extends BaseActivity {

    @BindView(R.id.team_info)
    RelativeLayout teamInfo;
    @BindView(R.id.task_num)
    public TextView task_num;
    @BindView(R.id.task_total)
    public TextView task_total;
    @BindView(R.id.team_des)
    public TextView teamDes;
    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.image_change)
    public ImageView imageChange;
    @BindView(R.id.image_back)
    public ImageView imageBack;
    @BindView(R.id.right_image_first)
    public ImageView imageDynamic;
    @BindView(R.id.right_image_second)
    public ImageView imageUser;
    @BindView(R.id.team_num)
    public TextView team_num;
    @BindView(R.id.team_total)
    public TextView team_total;
    /**
     * Department id kept as a decimal string. initView sets it from the intent, and setTeam
     * overwrites it with the id the server returns.
     */
    public String teamId;
    /**
     * Header data from the last successful request; null until the first response arrives.
     */
    public TeamDescribe teamDescribe;
    public TeamChart teamChart;

    /**
     * Reads the stored "appBadge" preference and swaps the dynamic icon: "3" shows the dot icon,
     * while "0", a negative number or text that Integer.valueOf rejects leaves the plain icon.
     */
    public void checkAppBadge() {
        int appBadge = 0;
        try {
            appBadge = Integer.valueOf(getPreferences("appBadge"));
        } catch (Exception e) {
            // missing or non-numeric badge count counts as no badge
        }
        // The plain icon is set first so that a recheck after the count drops to zero clears a dot
        // shown earlier.
        imageDynamic.setImageResource(R.drawable.icon_dynamic_normal);
        if (appBadge > 0) {
            imageDynamic.setImageResource(R.drawable.icon_dynamic_dot);
        }
    }


    /**
     * Builds the base "teamModule" query for the current user and adds the department when one is
     * known. The callback hides the progress dialog on every outcome, but only success updates the
     * screen.
     */
    public void initData() {
        Map<String, Object> map = Constant.queryMap(getmUser(), "teamModule");

        if (teamId != null) {
            map.put("departmentID", teamId);
        }

        GlobalAPITeam.getTeamModule(map, new HttpCallback<CallModel<TeamDetails>>() {
            @Override
            public void onError(int status, CallModel<TeamDetails> response) {
                dimissProgressDialog();
            }

            @Override
            public void onException(int status, Throwable t) {
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<TeamDetails> result) {
                dimissProgressDialog();
                // Both parts are stored before setTeam and setChart run, because those methods
                // read the fields rather than taking arguments.
                teamDescribe = result.data.team;
                teamChart = result.data.dashboard;
                setTeam();
                setChart();
            }
        });
    }

    /**
     * Assigns click handlers to the header icons and the info row. These are set in code, unlike
     * the task row and chart container, which are bound by annotation.
     */
    public void initListener() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamId == null || teamId.length() <= 0) {
                    return;
                }
                // The dialog is seeded with a single entry carrying the current team id, which
                // presumably marks the current selection.
                AppSwitchTreeResult.EntriesBean entry = new AppSwitchTreeResult.EntriesBean();
                entry.setId(Integer.valueOf(teamId));
                List<AppSwitchTreeResult.EntriesBean> mList = new ArrayList<>(1);
                mList.add(entry);
                final MonitorSelectDialog dialog = new MonitorSelectDialog(context, mList, 3);
                dialog.show();
                dialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> list) {
                        // An empty or null selection returns before dismiss, so the dialog stays
                        // open.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        AppSwitchTreeResult.EntriesBean entry = list.get(0);
                        // Only the first selected entry is used. The new id is stored before
                        // initData so the refetch asks for the chosen department.
                        teamId = entry.getId() + "";
                        initData();
                        dialog.dismiss();
                    }
                });
            }
        });
        imageDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicActivity.class);
                startActivity(intent);
            }
        });
        imageUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamId == null || teamId.length() <= 0) {
                    return;
                }
                Intent intent = new Intent(context, TeamUserActivity.class);
                intent.putExtra("id", Integer.valueOf(teamId));
                startActivity(intent);
            }
        });
        teamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TeamInfoActivity.class);
                intent.putExtra("id", Integer.valueOf(teamId));
                startActivity(intent);
            }
        });

    }

    public void initView() {
        this.clearLinearTop();
        // getIntExtra returns 0 when the extra is absent, so teamId becomes "0" rather than null.
        // The later empty-string guards pass, and the request is sent with departmentID "0".
        teamId = getIntent().getIntExtra("departmentID", 0) + "";
        checkAppBadge();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_team);
        ButterKnife.bind(this);
        // setContentLayout and bind must precede these calls because they touch bound views.
        // initView must run before initData so the request carries the intent's department.
        initView();
        initListener();
        initData();
    }

    @Override
    public void reload() {
        initData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only events of type 994 are handled here, and they re-read the badge so the dynamic icon
        // follows the stored count.
        switch (event.getType()) {
            case 994:
                checkAppBadge();
                break;
        }
    }

    public void setTeam() {
        // An empty superior string shows just the manager. Otherwise the header reads manager, two
        // spaces, the localized superior-department label, a colon and the superior's name.
        collapsingToolbarLayout.setTitle(teamDescribe.name);
        // Adopts the server's id so later navigation uses the department actually shown.
        teamId = teamDescribe.id;
        if (teamDescribe.superior.equals("")) {
            teamDes.setText(teamDescribe.manager);
        } else {
            teamDes.setText(teamDescribe.manager + "  " + getString(R.string.superior_department) + ": " + teamDescribe.superior);
        }

        // Each count is wrapped in localized strings. For example, with delayTaskCount 2 and
        // allTaskCount 9 the first line reads 2 followed by the "individual" and "delay" strings,
        // and the second reads the "total" string followed by 9 and "individual".
        team_num.setText(teamDescribe.delayTaskCount + getString(R.string.individual) + getString(R.string.delay));
        team_num.setTextColor(ContextCompat.getColor(context,R.color.red_text));
        team_total.setText(getString(R.string.total) + teamDescribe.allTaskCount + getString(R.string.individual));
        task_num.setText(teamDescribe.actWorkCount + getString(R.string.manday));
        task_total.setText(getString(R.string.available) + teamDescribe.allWorkCount + getString(R.string.manday));
    }

    public void setChart() {
        List<ChartItem> chartItems = teamChart.user;
        ChartFragment fragment = ChartFragment.newInstance(chartItems);
        // replace swaps out any chart fragment already in the container, so reloading or switching
        // teams leaves a single chart.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout_first, fragment).commit();
    }

    @OnClick(R.id.fragment_layout_first)
    public void teamUserClick() {
        // Both annotation-bound handlers skip navigation when no id is held, and otherwise pass
        // the id parsed back to an int as the "id" extra.
        if (teamId == null || teamId.length() <= 0) {
            return;
        }
        Intent intent = new Intent(context, TeamUserActivity.class);
        intent.putExtra("id", Integer.valueOf(teamId));
        startActivity(intent);
    }

    @OnClick(R.id.linear_team_task)
    public void teamTaskClick() {
        if (teamId == null || teamId.length() <= 0) {
            return;
        }
        Intent intent = new Intent(context, TeamTaskActivity.class);
        intent.putExtra("id", Integer.valueOf(teamId));
        startActivity(intent);
    }
}
