/*
 * Shows one team's dashboard page: a badge-aware toolbar icon, a header of task and workday
 * counts, and a chart of per-user items. initData requests the team module for the current teamId.
 * Its success callback fills teamDescribe and teamChart, then calls setTeam and setChart to render
 * them, and setTeam rewrites teamId from the response. Click handlers read that shared teamId to
 * open the team user, task and info screens, or to reload with a different team after a selection
 * dialog. checkAppBadge runs at view setup and again on a type 994 event.
 */
package com.veltedex.views.pages;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.dynamic.DynamicActivity;
import com.veltedex.activities.team.TeamInfoActivity;
import com.veltedex.activities.team.TeamTaskActivity;
import com.veltedex.activities.team.TeamUserActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPITeam;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.fragment.ChartFragment;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.shared.ChartItem;
import com.veltedex.model.shared.Event;
import com.veltedex.model.team.TeamChart;
import com.veltedex.model.team.TeamDescribe;
import com.veltedex.model.team.TeamDetails;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamPage extends BaseFragment {


    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.common_left)
    public ImageView imageChange;

    @BindView(R.id.task_num)
    public TextView task_num;

    @BindView(R.id.right_image_first)
    public ImageView imageDynamic;

    @BindView(R.id.right_image_second)
    public ImageView imageUser;

    @BindView(R.id.task_total)
    public TextView task_total;

    @BindView(R.id.team_des)
    public TextView teamDes;

    @BindView(R.id.team_info)
    RelativeLayout teamInfo;

    @BindView(R.id.team_num)
    public TextView team_num;

    @BindView(R.id.team_total)
    public TextView team_total;

    /**
     * Team id kept as a string. While it is null or empty, the request omits departmentID and the
     * navigation clicks that need an id do nothing.
     */
    public String teamId;
    /**
     * These hold the latest response parts and are set only in onSuccess, so they stay null until
     * the first load succeeds.
     */
    public TeamDescribe teamDescribe;
    public TeamChart teamChart;

    @Override
    public int getLayoutId() {
        return R.layout.page_team;
    }

    /**
     * Switches the dynamic icon to its dot variant when the stored appBadge count is positive. A
     * missing or non-numeric preference makes Integer.valueOf throw, which is caught and leaves
     * badge at 0.
     */
    public void checkAppBadge(){
        int badge = 0;
        try{
            String appBadge = mContext.getPreferences("appBadge");
            badge = Integer.valueOf(appBadge);

        }catch (Exception e){

        }
        // The icon is reset to plain first so that a count dropping to 0 clears a dot shown
        // earlier. For example, "3" gives the dot, while "0" or "abc" gives the plain icon.
        imageDynamic.setImageResource(R.drawable.icon_dynamic_normal);
        if(badge > 0){
            imageDynamic.setImageResource(R.drawable.icon_dynamic_dot);
        }
    }

    @Override
    public void initView() {
        checkAppBadge();
    }

    @Override
    public void initData() {

        // The dialog is dismissed in all three callbacks, so it closes whether the request
        // succeeds, returns an error or throws.
        mContext.showProgressDialog(true);
        Map<String,Object> map=Constant.queryMap(mContext.getmUser(),"teamModule");
        // On the first load, while teamId is still null, only the base query is sent.
        if(teamId!=null){
            map.put("departmentID",teamId);
        }

        GlobalAPITeam.getTeamModule(map, new HttpCallback<CallModel<TeamDetails>>() {

            @Override
            public void onSuccess(CallModel<TeamDetails> data) {
                mContext.dimissProgressDialog();
                // Both fields are filled before setTeam and setChart read them. The error paths
                // leave the previous values and views untouched.
                teamDescribe=data.data.team;
                teamChart=data.data.dashboard;
                setTeam();
                setChart();

            }

            @Override
            public void onError(int status, CallModel<TeamDetails> data) {
                mContext.dimissProgressDialog();

            }

            @Override
            public void onException(int status, Throwable e) {

                mContext.dimissProgressDialog();

            }
        });
    }

    public void setTeam(){
        collapsingToolbarLayout.setTitle(teamDescribe.name);
        // Adopts the id returned in the response, so later clicks and reloads use the team
        // actually shown.
        teamId=teamDescribe.id;

        // An empty superior shows only the manager. Otherwise, manager "M" and superior "S" render
        // as "M", two spaces, the superior label, ": " and "S".
        if(teamDescribe.superior.equals("")){
            teamDes.setText(teamDescribe.manager);
        }else{
            teamDes.setText(teamDescribe.manager+"  "+getString(R.string.superior_department)+": "+teamDescribe.superior);
        }


        // Counts are joined with localized unit strings. For example, delayTaskCount 2 renders as
        // 2, the individual unit and the delay label, in red.
        team_num.setText(teamDescribe.delayTaskCount+getString(R.string.individual)+getString(R.string.delay));
        team_num.setTextColor(ContextCompat.getColor(mContext,R.color.red_text));
        team_total.setText(getString(R.string.total)+ teamDescribe.allTaskCount+getString(R.string.individual));

        task_num.setText(teamDescribe.actWorkCount+getString(R.string.manday));
        task_total.setText(getString(R.string.available)+teamDescribe.allWorkCount+ getString(R.string.manday));
    }

    public void setChart(){

        List<ChartItem> chartItems=teamChart.user;

        ChartFragment fragment = ChartFragment.newInstance(chartItems);
        // Using replace rather than add keeps a single chart in the container when initData runs
        // again after a team switch.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_layout_first,fragment).commit();

    }

    @Override
    public void initListener() {
        imageChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AppSwitchTreeResult.EntriesBean> list = new ArrayList<>();
                // Preselects the current team in the dialog. Integer.valueOf requires teamId to be
                // numeric here.
                if(StringUtils.isNotBlank(teamId)){
                    list.add(new AppSwitchTreeResult.EntriesBean(Integer.valueOf(teamId)));
                }
                final MonitorSelectDialog dialog = new MonitorSelectDialog(mContext,list,3);
                dialog.show();
                dialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> selected) {
                        // Only the first selected entry is used. Its id becomes the new teamId and
                        // initData reloads the page for it.
                        AppSwitchTreeResult.EntriesBean entries = selected.get(0);
                        teamId = entries.getId()+"";
                        initData();
                        dialog.dismiss();
                    }
                });
            }
        });

        imageDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DynamicActivity.class));

            }
        });


        imageUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation that needs a team id is skipped until a non-empty id is known.
                if(teamId!=null&&teamId.length()>0){
                    Intent intent=new Intent(mContext, TeamUserActivity.class);
                    intent.putExtra("id",Integer.valueOf(teamId));
                    startActivity(intent);
                }

            }
        });

        teamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, TeamInfoActivity.class);
                // Team info opens even without an id; in that case the extra is simply absent.
                if(teamId!=null&&teamId.length()>0) in.putExtra("id",Integer.valueOf(teamId));
                startActivity(in);

            }
        });


    }


    /**
     * Tapping the chart container opens the same user list as imageUser, with the same id check.
     */
    @OnClick(R.id.fragment_layout_first)
    public void teamUserClick(){
        if(teamId!=null&&teamId.length()>0){
            Intent intent=new Intent(mContext, TeamUserActivity.class);
            intent.putExtra("id",Integer.valueOf(teamId));
            startActivity(intent);
        }
    }



    @OnClick(R.id.linear_team_task)
    public void teamTaskClick(){

        if(teamId!=null&&teamId.length()>0){
            Intent intent=new Intent(mContext, TeamTaskActivity.class);
            intent.putExtra("id",Integer.valueOf(teamId));
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread, so checkAppBadge can update the icon directly. Only events of
     * type 994 trigger the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event){

        if(event.getType() == 994){
            checkAppBadge();
        }
    }
}
