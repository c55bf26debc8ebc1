/*
 * Drives a project summary screen. onCreate binds the views, sets up three three-column tile grids
 * and the header and tab listeners, then requests the project summary. A successful reply fills
 * four shared fields (milestone, project, work and power data), after which setProject rebuilds
 * the header and tile lists, setChart totals the task, issue and risk counts and creates or
 * refreshes the chart fragments, and setProjectPower shows or hides views and checks the first
 * permitted tab. That order matters, because tile filtering reads the power data and checking a
 * tab needs the fragments built by setChart. Event bus messages and reload repeat the request, and
 * the attention checkbox is sent to the server and redrawn from its reply.
 */
package com.veltedex.activities.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.mine.MilepostDetailActivity;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.more.etkm.ETKMProjectDocsActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.fragment.ChartFragment;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectChart;
import com.veltedex.model.project.ProjectDetail;
import com.veltedex.model.project.ProjectDetailItem;
import com.veltedex.model.project.ProjectDetailResult;
import com.veltedex.model.project.ProjectMilepostDetail;
import com.veltedex.model.project.ProjectPower;
import com.veltedex.model.shared.ChartItem;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects the launching intent to carry a Project under the extra key mProject. After the first
 * successful load that object is replaced by a rebuilt one, so screens opened later receive the
 * rebuilt instance.
 */
public class ProjectDetailsActivity extends BaseActivity {

    /**
     * Ignores taps until a summary has loaded, because the request needs the project category from
     * projectDetail. On success, the checkbox and mProject take the server's isAttention value
     * rather than the state the tap produced. Both failure callbacks leave the checkbox as the tap
     * left it.
     */
    @OnClick(R.id.checkbox_attention)
    void toggleAttention(final View view) {
        if (projectDetail == null) return;
        Map map = Constant.queryMap(mUser, "toggleAttention");
        map.put("objectId", mProject.projectID);
        // objectType and objectSubType are sent as strings, like the other values in the map.
        map.put("objectType", String.valueOf(50));
        map.put("objectSubType", String.valueOf(projectDetail.category));

        GlobalAPI.commonAPI(map, new HttpCallback<CallModel>() {
            @Override
            public void onError(int errorCode, CallModel errorMsg) {

            }

            @Override
            public void onException(int exceptionCode, Throwable throwable) {

            }

            @Override
            public void onSuccess(CallModel callModel) {
                showAttention(checkBoxAttention, callModel.isAttention);
                mProject.isAttention = callModel.isAttention;
            }
        });
    }

    /**
     * These rows and containers are shown or hidden by setProjectPower from the matching power
     * flags. relative_work_items is also hidden by initView under the canPPMEX preference.
     */
    @BindView(R.id.project_doc)
    RelativeLayout relative_doc_item;
    @BindView(R.id.relative_work_items)
    RelativeLayout relative_work_items;
    @BindView(R.id.linear_radiogroup)
    LinearLayout linear_radiogroup;
    @BindView(R.id.ll_comment_icon)
    LinearLayout linnear_comment;
    @BindView(R.id.linear_milestone_details)
    LinearLayout linear_milestone_details;

    /**
     * Opens the same project-info screen as clickProjectInfo, but with showComment set. Both wait
     * for projectPower because they forward its info and topic permission flags, so taps before
     * the first successful load do nothing.
     */
    @OnClick(R.id.ll_comment_icon)
    void clickDiscuss(View view) {
        if (projectPower == null) return;

        Intent intent = new Intent(context, ProjectInfoActivity.class);
        intent.putExtra("project", mProject);
        intent.putExtra("projectID", mProject.projectID);
        intent.putExtra("showComment", true);
        intent.putExtra("powerInfo",projectPower.isProjectInfo);
        intent.putExtra("powerComment",projectPower.isProjectTopic);
        startActivity(intent);
    }

    /**
     * Has no loaded-data guard, so before the first successful load it forwards the Project passed
     * in the launching intent.
     */
    @OnClick(R.id.project_file)
    void clickFile(View view) {
        Intent intent = new Intent(context, ETKMProjectDocsActivity.class);
        intent.putExtra("project", mProject);
        startActivity(intent);
    }

    @BindView(R.id.rg_menu)
    RadioGroup radioGroup;
    @BindView(R.id.rb_1)
    RadioButton radioButton1;
    @BindView(R.id.rb_2)
    RadioButton radioButton2;
    @BindView(R.id.rb_3)
    RadioButton radioButton3;
    /**
     * mFragments keeps the charts at index 0 for tasks, 1 for issues and 2 for risks, matching
     * rb_1 to rb_3 through the radio listener. mIndex is the index currently shown. Only
     * fragmentTags[0] is used, when setChart adds the task chart; setIndexSelected adds the other
     * two without a tag.
     */
    public ChartFragment taskFragment, issueFragment, riskFragment;
    public Fragment[] mFragments;
    public int mIndex = 0;
    public String[] fragmentTags = {"A", "B", "C"};

    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.image_right)
    ImageView imageRight;
    @BindView(R.id.image_alm)
    ImageView image_alm;
    @BindView(R.id.image_project_details)
    ImageView imageProjectDetails;
    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout collapsingToolbarLayout;

    @OnClick(R.id.project_info)
    public void clickProjectInfo() {
        if (projectPower == null) return;
        Intent intent = new Intent(context, ProjectInfoActivity.class);
        intent.putExtra("project", mProject);
        intent.putExtra("projectID", mProject.projectID);
        intent.putExtra("powerInfo",projectPower.isProjectInfo);
        intent.putExtra("powerComment",projectPower.isProjectTopic);
        startActivity(intent);
    }

    /**
     * Like clickFile, it does not wait for the summary, so projectID comes from whichever Project
     * mProject holds at tap time.
     */
    @OnClick(R.id.project_work_items)
    void clickWork(View view) {
        Intent intent = new Intent(context, ProjectWorkItemActivity.class);
        intent.putExtra("project", mProject);
        intent.putExtra("projectID", mProject.projectID);
        startActivity(intent);
    }

    @BindView(R.id.project_details)
    TextView projectDetails;
    @BindView(R.id.milepost_name)
    TextView milepostName;
    @BindView(R.id.milepost_delay)
    TextView milepostDelay;


    /**
     * Needs the milestone part of the summary for its phaseID. The project ID goes under the key
     * projectId, spelled differently from the projectID key that the other screens receive.
     */
    @OnClick(R.id.project_milepost_details)
    public void clickMilepostDetails(View view) {
        if (projectMilepostDetail == null) return;
        Intent intent = new Intent(context, MilepostDetailActivity.class);
        intent.putExtra("phaseID", projectMilepostDetail.phaseID);
        intent.putExtra("projectId", mProject.projectID);
        startActivity(intent);
    }

    /**
     * Backing lists for the three grids. setProject clears and refills these same list objects and
     * then notifies the matching adapter, so the lists are filled in place rather than reassigned.
     */
    public List<ProjectDetailItem> listFirst = new ArrayList<>();
    public List<ProjectDetailItem> listSecond = new ArrayList<>();
    public List<ProjectDetailItem> listThird = new ArrayList<>();
    public BaseQuickAdapter<ProjectDetailItem, BaseViewHolder> adapterFirst, adapterSecond, adapterThird;
    /**
     * Set to this activity in initView and used as the intent context by the click handlers.
     */
    Context context;
    @BindView(R.id.recyclerFirst)
    RecyclerView recyclerFirst;
    @BindView(R.id.recyclerSecond)
    RecyclerView recyclerSecond;
    @BindView(R.id.recyclerThird)
    RecyclerView recyclerThird;

    private Project mProject;
    /**
     * These summary fields stay null until initData's first successful reply. toggleAttention,
     * clickDiscuss, clickProjectInfo and clickMilepostDetails return early while the part they
     * need is null.
     */
    public ProjectDetail projectDetail;
    public ProjectMilepostDetail projectMilepostDetail;
    public ProjectChart projectWork;
    public String projectID;
    @BindView(R.id.project_work_count)
    TextView projectWorkCount;
    public ProjectPower projectPower;
    @BindView(R.id.checkbox_attention)
    protected CheckBox checkBoxAttention;
    /**
     * Read once in onCreate. Boolean.valueOf on a string gives true only for "true" in any letter
     * case, so a missing preference counts as false. When true, it removes the progress, resource,
     * cost and profit tiles in setProject and the issue and risk tabs in setProjectPower.
     */
    private Boolean ppmEX = false;

    /**
     * EventBus delivers these on the main thread. Event types 1, 38, 51, 100, 200 and 1005 repeat
     * the whole load with the progress indicator shown. Type 1007 carries a Project in its tag and
     * only redraws the checkbox when that Project's ID equals the shown project's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 1:
            case 38:
            case 51:
            case 100:
            case 200:
            case 1005:
                showProgressDialog(true); //显示左上角菊花
                initData();
                break;
            case 1007:
                // The tag is cast without a check, so a type 1007 event must carry a Project.
                Project project = (Project) event.getTag();
                if (project.projectID.equals(mProject.projectID)) {
                    showAttention(checkBoxAttention, project.isAttention);
                }
                break;
        }
    }

    /**
     * Sends the summary request, adding projectID only when mProject is set. On error or exception
     * it calls addLinearTop and dismisses the indicator, leaving the fields from any earlier load
     * in place.
     */
    private void initData() {
        Map map = Constant.queryMap(mUser, "projectItem");
        if (mProject != null) map.put("projectID", mProject.projectID);

        GlobalAPIApplication.getProjectSummary(map, new HttpCallback<CallModel<ProjectDetailResult>>() {
            @Override
            public void onError(int errorCode, CallModel<ProjectDetailResult> errorMsg) {
                addLinearTop();
                dimissProgressDialog(); //取消左上角菊花
            }

            @Override
            public void onException(int exceptionCode, Throwable throwable) {
                addLinearTop();
                dimissProgressDialog(); //取消左上角菊花
            }

            @Override
            public void onSuccess(CallModel<ProjectDetailResult> callModel) {
                // All four fields are stored before any view update, because setProject reads
                // projectPower and projectMilepostDetail, setChart reads projectWork and
                // setProjectPower reads projectPower.
                projectMilepostDetail = callModel.data.milestone;
                projectDetail = callModel.data.project;
                projectWork = callModel.data.work;
                projectPower = callModel.data.power;
                setProject();
                // setChart runs before setProjectPower so that mFragments exists when
                // setProjectPower checks a tab and the radio listener calls setIndexSelected.
                setChart();
                setProjectPower();
                setSuccess();
                dimissProgressDialog(); //取消左上角菊花

            }
        });

    }

    /**
     * Wires the header images and the tab row. The back image returns result code 100 to the
     * caller before finishing. The ALM image sets the global VelteDexType to 1, opens
     * ALMHomeActivity with the current project and finishes this screen.
     */
    public void initListener() {
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100);
                finish();
            }
        });

        image_alm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelteDexType.setVelteDexType(1);
                Intent intent = new Intent(context, ALMHomeActivity.class);
                intent.putExtra("mProject", mProject);
                startActivity(intent);
                finish();
            }
        });

        imageRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context,ProjectTeamActivity.class);
                intent.putExtra("project", mProject);
                startActivity(intent);
            }
        });

        // Maps the checked button to a chart index. This also fires when setProjectPower checks a
        // button from code: with task power off and issue power on, radioButton2 is checked and
        // setIndexSelected(1) switches to the issue chart. An ID outside rb_1 to rb_3 changes
        // nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        setIndexSelected(0);
                        break;
                    case R.id.rb_2:
                        setIndexSelected(1);
                        break;
                    case R.id.rb_3:
                        setIndexSelected(2);
                        break;
                }
            }
        });
    }

    /**
     * Reads the launching Project and applies the canPPMEX preference before the adapters are
     * built. Under it, the third grid, the issue and risk tabs and the work-items row are hidden
     * and the first tab is unchecked. setProjectPower later sets the work-items row again from
     * isProjectWork and re-hides the two tabs under ppmEX.
     */
    public void initView() {
        context = this;
        mProject = (Project) getIntent().getSerializableExtra("mProject");

        if(Boolean.valueOf(getPreferences("canPPMEX"))){
            recyclerThird.setVisibility(View.GONE);
            radioButton1.setChecked(false);
            radioButton2.setVisibility(View.GONE);
            radioButton3.setVisibility(View.GONE);
            relative_work_items.setVisibility(View.GONE);
        }

        // Each grid lays its tiles out three per row, so the up to six second-grid tiles fill two
        // rows.
        recyclerFirst.setLayoutManager(new GridLayoutManager(context, 3));
        // A first-grid tile shows its label, its value in the status color, and the plan or budget
        // line.
        recyclerFirst.setAdapter(adapterFirst = new BaseQuickAdapter<ProjectDetailItem, BaseViewHolder>(R.layout.item_project_details, listFirst) {
            protected void bindItem(BaseViewHolder holder, ProjectDetailItem item) {
                holder.setText(R.id.text1, item.getStrFirst());
                holder.setText(R.id.text2, item.getStrSecond());
                holder.setTextColor(R.id.text2, item.getColorSecond());
                holder.setText(R.id.text3, item.getStrThird());
            }

            @Override
            protected void convert(BaseViewHolder base, ProjectDetailItem item) {
                bindItem(base, item);
            }
        });


        recyclerSecond.setLayoutManager(new GridLayoutManager(context, 3));
        // Second-grid tiles also show an icon when the item asks for one. setProject sets it only
        // on the milestone and deliveries tiles, which are also the only tiles that open a screen.
        recyclerSecond.setAdapter(adapterSecond = new BaseQuickAdapter<ProjectDetailItem, BaseViewHolder>(R.layout.item_project_details, listSecond) {
            protected void bindItem(BaseViewHolder holder, final ProjectDetailItem item) {
                holder.setText(R.id.text1, item.getStrFirst());
                holder.setText(R.id.text2, item.getStrSecond());
                holder.setTextColor(R.id.text2, item.getColorSecond());
                holder.setText(R.id.text3, item.getStrThird());
                holder.setVisible(R.id.image, item.isShowIcon());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = null;
                        // Routing compares the tile's label with localized strings, so it stays
                        // tied to the labels setProject assigns. A tile with any other label
                        // returns without starting anything.
                        if (item.getStrFirst().equals(getString(R.string.project_milestone))) {
                            intent = new Intent(mContext, ProjectMilepostActivity.class);
                        } else if(item.getStrFirst().equals(getString(R.string.project_deliveries))) {
                            intent = new Intent(mContext, ProjectDeliverableActivity.class);
                        }else {
                            return;
                        }

                        intent.putExtra("project", mProject);
                        startActivity(intent);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder base, ProjectDetailItem item) {
                bindItem(base, item);
            }
        });

        recyclerThird.setLayoutManager(new GridLayoutManager(context, 3));
        // Third-grid tiles show only a label and a value: text3 is hidden and no color is set.
        // This matches setProject, which fills only the first two strings for these items.
        recyclerThird.setAdapter(adapterThird = new BaseQuickAdapter<ProjectDetailItem, BaseViewHolder>(R.layout.item_project_details, listThird) {
            protected void bindItem(BaseViewHolder holder, ProjectDetailItem item) {
                holder.setText(R.id.text1, item.getStrFirst());
                holder.setText(R.id.text2, item.getStrSecond());
                holder.getView(R.id.text3).setVisibility(View.GONE);
            }

            @Override
            protected void convert(BaseViewHolder base, ProjectDetailItem item) {
                bindItem(base, item);
            }
        });
    }

    /**
     * ButterKnife.bind must precede initView and initListener, which use the bound views. ppmEX is
     * read before initData because setProject filters tiles by it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_details);

        ButterKnife.bind(this);

        ppmEX = Boolean.valueOf(getPreferences("canPPMEX"));

        clearLinearTop();
        initView();
        initListener();
        initData();
    }

    private void setProject() {
        // mProject is replaced by a fresh Project holding only projectID and name. Fields other
        // than these two are not carried into intents sent afterwards.
        Project project = new Project();
        project.projectID = projectDetail.projectID;
        mProject = project;
        mProject.name = projectDetail.name;
        collapsingToolbarLayout.setTitle(projectDetail.name);
        // The header line joins code, status name and managers with two spaces between each.
        projectDetails.setText(projectDetail.code + "  " + projectDetail.statusName + "  " + projectDetail.projectManagers);

        milepostName.setText(projectMilepostDetail.milestoneName);
        milepostDelay.setText(projectMilepostDetail.milestoneStatus);
        // Color strings from the server go straight to Color.parseColor, which accepts forms like
        // #RRGGBB and throws IllegalArgumentException on an unknown string. Only the profit tile
        // below checks for null or empty first.
        milepostDelay.setTextColor(Color.parseColor(projectMilepostDetail.milestoneStatusColor));

        // All three lists are emptied before rebuilding so that each reload replaces the tiles
        // instead of appending to them.
        listFirst.clear();
        listSecond.clear();
        listThird.clear();
        //add first data
        ProjectDetailItem item = new ProjectDetailItem();
        item.setStrFirst(getString(R.string.deliveries));
        // A count of 4 becomes "4" followed by the individual unit string. The plan count gets the
        // same unit after the plan label.
        item.setStrSecond(projectMilepostDetail.productActCount + getString(R.string.individual));
        item.setColorSecond(Color.parseColor(projectMilepostDetail.productActColor));
        item.setStrThird(getString(R.string.plan) + " " + projectMilepostDetail.productPlanCount + getString(R.string.individual));
        listFirst.add(item);

        ProjectDetailItem item1 = new ProjectDetailItem();
        item1.setStrFirst(getString(R.string.costs));
        item1.setStrSecond("￥" + projectDetail.hourActCost);
        item1.setColorSecond(Color.parseColor(projectDetail.hourCostColor));
        item1.setStrThird(getString(R.string.budget) + " ￥" + projectDetail.hourPlanCost);
        listFirst.add(item1);

        ProjectDetailItem item2 = new ProjectDetailItem();
        item2.setStrFirst(getString(R.string.resources2));
        item2.setStrSecond(projectDetail.resourceActTime + getString(R.string.manday));
        item2.setColorSecond(Color.parseColor(projectDetail.resourceTimeColor));
        item2.setStrThird(getString(R.string.budget) + " " + projectDetail.resourcePlanTime + getString(R.string.manday));
        listFirst.add(item2);

        adapterFirst.notifyDataSetChanged();
        //add second data
        ProjectDetailItem item3 = new ProjectDetailItem();
        item3.setStrFirst(getString(R.string.project_progress));
        item3.setStrSecond(projectDetail.progressAct + "%");
        item3.setColorSecond(Color.parseColor(projectDetail.progressColor));
        item3.setStrThird(getString(R.string.plan) + " " + projectDetail.progressPlan + "%");
        item3.setShowIcon(false);

        // Second-grid rules: progress needs isProjectProgress; milestone and deliveries need
        // isProjectMilestone only; resources needs milestone and resource power; cost and profit
        // need milestone and income power. Progress, resources, cost and profit also need ppmEX
        // off, so with ppmEX set and milestone power on, only the milestone and deliveries tiles
        // can appear. The single & evaluates both operands but gives the same result as && on
        // these booleans.
        if(projectPower.isProjectProgress & !ppmEX){
            listSecond.add(item3);
        }

        ProjectDetailItem item4 = new ProjectDetailItem();
        item4.setStrFirst(getString(R.string.project_milestone));
        item4.setStrSecond(projectDetail.mCompeleteCount + getString(R.string.individual));
        item4.setColorSecond(Color.parseColor(projectDetail.milestoneColor));
        item4.setStrThird(getString(R.string.total) + projectDetail.mAllCount + getString(R.string.individual));
        item4.setShowIcon(true);
        if(projectPower.isProjectMilestone) listSecond.add(item4);

        ProjectDetailItem item5 = new ProjectDetailItem();
        item5.setStrFirst(getString(R.string.project_deliveries));
        item5.setStrSecond(projectDetail.dCompeleteCount + getString(R.string.individual));
        item5.setColorSecond(Color.parseColor(projectDetail.deliverColor));
        item5.setStrThird(getString(R.string.total) + projectDetail.dAllCount + getString(R.string.individual));
        item5.setShowIcon(true);
        if(projectPower.isProjectMilestone) listSecond.add(item5);

        ProjectDetailItem item6 = new ProjectDetailItem();
        item6.setStrFirst(getString(R.string.project_resources2));
        item6.setStrSecond(projectDetail.resourceActTime + getString(R.string.manday));
        item6.setColorSecond(Color.parseColor(projectDetail.resourceTimeColor));
        item6.setStrThird(getString(R.string.budget) + " " + projectDetail.resourcePlanTime + getString(R.string.manday));
        item6.setShowIcon(false);

        // & binds tighter than &&, so this reads as isProjectMilestone && (isProjectResource &
        // !ppmEX), which has the same truth value as chaining && throughout.
        if(projectPower.isProjectMilestone && projectPower.isProjectResource & !ppmEX){
            listSecond.add(item6);
        }

        ProjectDetailItem item7 = new ProjectDetailItem();
        item7.setStrFirst(getString(R.string.project_cost));
        item7.setStrSecond("￥" + projectDetail.hourActCost);
        item7.setColorSecond(Color.parseColor(projectDetail.hourCostColor));
        item7.setStrThird(getString(R.string.budget) + " ￥" + projectDetail.hourPlanCost);
        item7.setShowIcon(false);

        if(projectPower.isProjectMilestone && projectPower.isProjectIcome & !ppmEX){
            listSecond.add(item7);
        }

        ProjectDetailItem item8 = new ProjectDetailItem();
        item8.setStrFirst(getString(R.string.project_profit));
        item8.setStrSecond("￥" + projectDetail.actTotalIncome);
        // A null or empty color falls back to the colorHint resource instead of reaching
        // Color.parseColor.
        item8.setColorSecond(projectDetail.totalIncomeColor != null && projectDetail.totalIncomeColor.length() > 0 ?
                Color.parseColor(projectDetail.totalIncomeColor) : getResources().getColor(R.color.colorHint));
        item8.setStrThird(getString(R.string.budget) + " ￥" + projectDetail.planTotalIncome);
        item8.setShowIcon(false);

        if(projectPower.isProjectMilestone && projectPower.isProjectIcome & !ppmEX){
            listSecond.add(item8);
        }

        adapterSecond.notifyDataSetChanged();
        //add third data
        ProjectDetailItem item9 = new ProjectDetailItem();
        item9.setStrFirst(getString(R.string.expected_profit));
        item9.setStrSecond("￥" + projectDetail.planTotalProfit);

        // Expected profit and expected investment need milestone and income power but are not
        // gated by ppmEX. Under canPPMEX, initView has already hidden the third grid.
        if(projectPower.isProjectMilestone && projectPower.isProjectIcome){
            listThird.add(item9);
        }

        ProjectDetailItem item10 = new ProjectDetailItem();
        item10.setStrFirst(getString(R.string.expected_investment));
        item10.setStrSecond(projectDetail.planRepay + "%");

        if(projectPower.isProjectMilestone && projectPower.isProjectIcome) {
            listThird.add(item10);
        }

        ProjectDetailItem item11 = new ProjectDetailItem();
        item11.setStrFirst(getString(R.string.scorecard));
        item11.setStrSecond(projectDetail.scorecard);

        // The scorecard tile needs isProjectScore, and neither the canPPMSP nor the canPPMSE
        // preference may read true.
        boolean canPpm = Boolean.valueOf(getPreferences("canPPMSP")) || Boolean.valueOf(getPreferences("canPPMSE"));
        if(projectPower.isProjectScore && !canPpm) {
            listThird.add(item11);
        }

        adapterThird.notifyDataSetChanged();

        projectWorkCount.setText(projectDetail.projectWorkCount);
        // The attention checkbox is redrawn from the loaded flag on each successful load,
        // overriding any state set locally since.
        showAttention(checkBoxAttention, projectDetail.projectAttention);

    }

    /**
     * Applies the power flags to the views, then checks the first permitted tab in the order task,
     * issue, risk. With none permitted, the whole tab row is hidden and no chart switch happens.
     * Checking a button fires the radio listener, so this must run after setChart has built
     * mFragments.
     */
    public void setProjectPower() {
        image_alm.setVisibility(getViewPower(projectPower.showEnterALM));
        imageRight.setVisibility(getViewPower(projectPower.isProjectTeam));
        imageProjectDetails.setVisibility(getViewPower(projectPower.isProjectInfo));
        relative_work_items.setVisibility(getViewPower(projectPower.isProjectWork));
        relative_doc_item.setVisibility(getViewPower(projectPower.isProjectFile));
        linnear_comment.setVisibility(getViewPower(projectPower.isProjectTopic));
        linear_milestone_details.setVisibility(getViewPower(projectPower.isProjectMilestone));

        radioButton1.setVisibility(getViewPower(projectPower.isProjectTask));
        radioButton2.setVisibility(getViewPower(projectPower.isProjectIssue));
        radioButton3.setVisibility(getViewPower(projectPower.isProjectRisk));


        if (projectPower.isProjectTask) {
            radioButton1.setChecked(true);
        } else if (projectPower.isProjectIssue) {
            radioButton2.setChecked(true);
        } else if (projectPower.isProjectRisk) {
            radioButton3.setChecked(true);
        } else {
            linear_radiogroup.setVisibility(View.GONE);
        }

        // Hides the issue and risk tabs under ppmEX whatever their power flags say.
        if(ppmEX){
            radioButton2.setVisibility(View.GONE);
            radioButton3.setVisibility(View.GONE);
        }
    }

    /**
     * Sums the count of every item in each list for the tab labels; for example, task counts 3, 5
     * and 2 give the all_tasks text followed by 10. projectWork and its three lists must be
     * non-null, since the loops iterate them directly.
     */
    public void setChart() {
        List<ChartItem> listRisk = projectWork.risk;
        List<ChartItem> listTask = projectWork.task;
        List<ChartItem> listIssue = projectWork.issue;
        int taskAll = 0;
        for (ChartItem item : listTask) {
            taskAll = taskAll + item.count;
        }
        radioButton1.setText(getString(R.string.all_tasks) + taskAll);

        int issueAll = 0;
        for (ChartItem item : listIssue) {
            issueAll = issueAll + item.count;
        }
        radioButton2.setText(getString(R.string.unclosed_problems) + issueAll);

        int riskAll = 0;
        for (ChartItem item : listRisk) {
            riskAll = riskAll + item.count;
        }
        radioButton3.setText(getString(R.string.unclosed_risk) + riskAll);

        // Fragments are created on the first successful load; later reloads push new lists into
        // the added ones and rebuild the issue and risk ones not yet added, so the container never
        // holds duplicate charts.
        if (mFragments == null) {
            // Only the task chart is added here, under fragmentTags[0]. The issue and risk charts
            // are added by setIndexSelected on their first selection.
            taskFragment = ChartFragment.newInstance(listTask);
            issueFragment = ChartFragment.newInstance(listIssue);
            riskFragment = ChartFragment.newInstance(listRisk);
            mFragments = new Fragment[]{taskFragment, issueFragment, riskFragment};
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!taskFragment.isAdded()) {
                transaction.add(R.id.fragment_content, taskFragment,
                        fragmentTags[0]).commitAllowingStateLoss();
            } else {
                transaction.show(taskFragment);
            }

            // mIndex starts at 0, so this call returns at its same-index check and commits
            // nothing. The task chart is already shown by the add above.
            setIndexSelected(0);
        } else {
            // taskFragment is updated without an isAdded check, because the first-load branch
            // added it.
            taskFragment.updataFragment(listTask);
            // Issue and risk fragments are added lazily when their tab is first selected, so they
            // are only updated once they are in the manager; an unadded one is rebuilt through
            // newInstance with the new list.
            if (issueFragment.isAdded()) {
                issueFragment.updataFragment(listIssue);
            } else {
                issueFragment = ChartFragment.newInstance(listIssue);
                // The rebuilt fragment also replaces its array slot, so setIndexSelected adds the
                // fresh instance rather than the old one.
                mFragments[1] = issueFragment;
            }
            if (riskFragment.isAdded()) {
                riskFragment.updataFragment(listRisk);
            } else {
                riskFragment = ChartFragment.newInstance(listRisk);
                mFragments[2] = riskFragment;
            }
        }
    }

    /**
     * Relies on mFragments being built by setChart; a radio change before the first successful
     * load is ignored.
     */
    private void setIndexSelected(int index) {
        if (mFragments == null) return;
        if (mIndex == index) {
            return;
        }
        // Hides the current chart and shows the target, adding it to fragment_content on its first
        // selection. The first switch from 0 to 2 hides tasks and adds risks; switching back hides
        // risks and shows the already added task chart.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //hide
        transaction.hide(mFragments[mIndex]);
        //show
        if (!mFragments[index].isAdded()) {
            transaction.add(R.id.fragment_content, mFragments[index]).show(mFragments[index]);
        } else {
            transaction.show(mFragments[index]);
        }
        // commitAllowingStateLoss lets the transaction commit even after the activity state is
        // saved, accepting that the change may be lost if that state is restored.
        transaction.commitAllowingStateLoss();
        // mIndex is updated after the commit is scheduled, so the next call hides this chart.
        mIndex = index;
    }

    /**
     * Repeats the tail of the onCreate load sequence without rebuilding views, listeners or the
     * grids.
     */
    @Override
    public void reload() {
        clearLinearTop();
        initData();
    }

    /**
     * Opens the list for the checked tab: tasks with operation taskList, or work-item lists for
     * issues and risks with their schemaId and projectID. With no button checked,
     * getCheckedRadioButtonId returns -1 and nothing opens. Each intent that is started also
     * carries mProject.
     */
    @OnClick(R.id.rl_alm)
    void clickTask(View view) {
        Intent intent;

        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_1:
                intent = new Intent(this, ProjectTasksActivity.class);
                intent.putExtra("operation", "taskList");
                break;
            case R.id.rb_2:
                intent = new Intent(this, ProjectWorkItemListActivity.class);
                intent.putExtra("schemaId",3);  //status 3 未关闭的问题
                intent.putExtra("projectID", mProject.projectID);
                break;
            case R.id.rb_3:
                intent = new Intent(this, ProjectWorkItemListActivity.class);
                intent.putExtra("schemaId",2);  //status 2 未关闭的风险
                intent.putExtra("projectID", mProject.projectID);
                break;
            default:
                return;
        }

        intent.putExtra("project", mProject);
        startActivity(intent);
    }

}
