package com.veltedex.views.pages;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.dynamic.DynamicActivity;
import com.veltedex.activities.mine.SearchMenuActivity;
import com.veltedex.adapter.shared.ListDropDownAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectResult;
import com.veltedex.model.shared.Event;
import com.veltedex.model.shared.ResultExtra;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.MyUtils;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.shared.DropDownMenu;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The project tab: the projects I follow (text_left), the projects in progress (text_center) or
 * all projects of one state picked from the drop-down (text_more), or the projects of one
 * portfolio, picked with the left icon or handed over by MainActivity.setProjectClick. A row
 * opens the project's dashboard.
 */
public class ProjectPage extends BaseFragment {

    @BindView(R.id.common_left)
    public ImageView contentLeft;
    @BindView(R.id.common_title_tv)
    public TextView contentTitle;
    @BindView(R.id.right_image_first)
    public ImageView contentRightImageFirst;
    @BindView(R.id.right_image_second)
    public ImageView contentRightImageSecond;
    @BindView(R.id.text_left)
    TextView text_left;
    @BindView(R.id.text_center)
    TextView text_center;
    @BindView(R.id.text_more)
    TextView text_more;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;

    private View contentView;
    private RefreshLayout refreshLayout;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout linear_content;
    private LinearLayout linear_empty;
    private BaseQuickAdapter<Project, BaseViewHolder> mAdapter;
    /** Backs the adapter; cleared and refilled in place. */
    private List<Project> projectList = new ArrayList<>();

    private ListView stateView;
    private ListDropDownAdapter stateAdapter;
    private List<String> statesList = new ArrayList<>();
    /** The state menu of the first reply that carries one; statesList and its ids match by index. */
    private ResultExtra extra;
    private List<View> headViews = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();

    /** One of the Constant.PORTFOLIO_* project query types. */
    private int queryType = Constant.PORTFOLIO_IN_PROGRESS_PROJECTS;
    /** State id from the drop-down; "0" until one is picked. */
    private String view = "0";
    /** Set while the list is limited to one portfolio. */
    private String portfolioID;
    /**
     * The last selection made in the portfolio dialog, handed back to the dialog each time it
     * opens. selectQuery clears it.
     */
    private List<AppSwitchTreeResult.EntriesBean> switchTreeList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.page_project;
    }

    @Override
    public void initView() {
        contentTitle.setText(R.string.project);
        text_left.setText(R.string.project_attention);
        text_center.setText(R.string.project_in_progress);
        text_more.setText(R.string.view_more);
        // Runs before the listeners are set, so the icon reflects the stored badge from the start.
        checkAppBadge();

        // The only popup of the drop-down menu. It is built here because it is not part of the
        // page layout.
        stateView = new ListView(mContext);
        stateAdapter = new ListDropDownAdapter(mContext, statesList);
        stateView.setDividerHeight(0);
        stateView.setAdapter(stateAdapter);
        // The list, refresh layout and empty view are in this inflated content, which the drop-down
        // menu holds under its popup, so they are looked up here instead of bound.
        contentView = getLayoutInflater().inflate(R.layout.activity_recyclerview, null);
        // text_more already sits in the page layout, so DropDownMenu leaves it in place. Headers
        // and popups match by index, so text_more opens stateView.
        headViews.add(text_more);
        popupViews.add(stateView);
        // contentView goes into the menu's container under the mask and popup, which is why its
        // views are looked up only after this call.
        mDropDownMenu.setDropDownMenu(headViews, popupViews, contentView);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        linear_content = contentView.findViewById(R.id.linear_content);
        linear_empty = contentView.findViewById(R.id.linear_empty);
        // The reply is not paged, so only pull to refresh is offered.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter holds projectList itself, so the list must be refilled in place, never
        // replaced.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Project, BaseViewHolder>(R.layout.item_common_4_value, projectList) {
            @Override
            protected void convert(BaseViewHolder helper, Project item) {
                convertProject(helper, item);
            }

            protected void convertProject(BaseViewHolder helper, final Project project) {
                helper.setText(R.id.tv_label, MyUtils.htmlToString(project.name));
                helper.setText(R.id.tv_desc, StringUtils.isNotBlank(project.actualProgress) ? project.actualProgress : "");
                if (StringUtils.isNotBlank(project.progressColor)) {
                    // Color.parseColor throws IllegalArgumentException unless progressColor is a
                    // colour string such as "#RRGGBB" or a known colour name.
                    helper.setTextColor(R.id.tv_desc, Color.parseColor(project.progressColor));
                }
                helper.setText(R.id.tv_sub_label, StringUtils.isNotBlank(project.managers) ? project.managers : "");
                helper.setText(R.id.tv_sub_label_desc, StringUtils.isNotBlank(project.planEndTime) ? project.planEndTime : "");
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Project.clickProject(ProjectPage.this.mContext, project.projectID, project.name);
                    }
                });
            }
        });
        showTabs();
    }

    @Override
    public void initListener() {
        contentLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 is the portfolio tree, as on the combination page.
                final MonitorSelectDialog dialog = new MonitorSelectDialog(mContext, false, switchTreeList, 2);
                dialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> list) {
                        // The dialog's selection is kept, but only its first entry limits the
                        // list.
                        switchTreeList.clear();
                        switchTreeList.addAll(list);
                        dialog.dismiss();
                        // An empty selection keeps the current query.
                        if (list.size() > 0) {
                            setPortfolio(list.get(0).getId() + "");
                        }
                    }
                });
                dialog.show();
            }
        });

        contentRightImageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DynamicActivity.class));
            }
        });

        contentRightImageSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchMenuActivity.class));
            }
        });

        text_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectQuery(Constant.PORTFOLIO_MY_ATTENTION_PROJECTS);
            }
        });

        text_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectQuery(Constant.PORTFOLIO_IN_PROGRESS_PROJECTS);
            }
        });

        text_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDropDownMenu.switchMenu(stateView);
            }
        });

        stateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                stateAdapter.setSelectIdx(position);
                text_more.setText(statesList.get(position));
                // The state labels and getStatusIDs are matched by index.
                view = extra.getStatusIDs().get(position);
                // A portfolio in force keeps the list on that portfolio, in the picked state.
                queryType = StringUtils.isNotBlank(portfolioID) ? Constant.PORTFOLIO_PROJECTS : Constant.PORTFOLIO_ALL_PROJECTS;
                mDropDownMenu.closeMenu();
                showTabs();
                // reload shows the progress dialog, and every initData callback dismisses it.
                reload();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh calls initData directly, without the progress dialog; the
                // refresh header shows the progress instead.
                initData();
            }
        });
    }

    @Override
    public void initData() {
        Map map = Constant.queryMap(mContext.getmUser(), "projects");
        map.put("view", view);
        map.put("queryType", queryType + "");
        map.put("newStateValue", "1");
        // portfolioID is sent only with a PORTFOLIO_PROJECTS query.
        if (queryType == Constant.PORTFOLIO_PROJECTS && StringUtils.isNotBlank(portfolioID)) {
            map.put("portfolioID", portfolioID);
        }
        GlobalAPIHome.projects(map, new HttpCallback<ProjectResult>() {
            @Override
            public void onSuccess(ProjectResult result) {
                // The projects may come in entries or in data.
                List<Project> projects = result.entries != null ? result.entries : result.data;
                // The list is cleared before the null check, so a reply with neither entries nor
                // data empties the list and shows the empty view.
                projectList.clear();
                if (projects != null) {
                    projectList.addAll(projects);
                }
                if (projectList.size() == 0) {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                } else {
                    linear_empty.setVisibility(View.GONE);
                    linear_content.setVisibility(View.VISIBLE);
                }
                // A full refresh is needed because the list was cleared and refilled in place.
                mAdapter.notifyDataSetChanged();
                // The state menu is filled once, from the first reply that has one.
                if (extra == null && result.extra != null && result.extra.getStatus() != null) {
                    extra = result.extra;
                    statesList.clear();
                    statesList.addAll(extra.getStatus());
                    stateAdapter.setData(statesList);
                }
                // Every callback ends the refresh and dismisses the dialog, whichever path started
                // the load.
                refreshLayout.finishRefresh();
                mContext.dimissProgressDialog();
            }

            @Override
            public void onError(int code, ProjectResult result) {
                // On error or exception the list keeps its previous rows.
                refreshLayout.finishRefresh();
                mContext.dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable t) {
                refreshLayout.finishRefresh();
                mContext.dimissProgressDialog();
            }
        });
    }

    private void reload() {
        mContext.showProgressDialog(true);
        initData();
    }

    /** text_left and text_center query without a state or a portfolio. */
    private void selectQuery(int type) {
        // Closed first so the state popup does not stay over the new list.
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        }
        queryType = type;
        // The state and portfolio are reset so an earlier pick does not narrow this tab's query.
        view = "0";
        portfolioID = null;
        switchTreeList.clear();
        text_more.setText(R.string.view_more);
        // -1 removes the highlight from the state list.
        stateAdapter.setSelectIdx(-1);
        showTabs();
        reload();
    }

    /**
     * Limits the list to one portfolio (MainActivity.setProjectClick(portfolioID) and the left
     * icon). Called before the page is added, it only sets the query that the first load uses.
     */
    public void setPortfolio(String portfolioID) {
        this.portfolioID = portfolioID;
        queryType = Constant.PORTFOLIO_PROJECTS;
        // Picking a portfolio drops the state picked before.
        view = "0";
        // rootView is null until the view is made, and the bound views and stateAdapter are null
        // then too, so only the fields are set.
        if (rootView != null) {
            text_more.setText(R.string.view_more);
            stateAdapter.setSelectIdx(-1);
            showTabs();
            reload();
        }
    }

    /** The tab of the current query takes the header colour. */
    private void showTabs() {
        // getBaseColor returns a colour resource id, which is resolved here.
        int selected = ContextCompat.getColor(mContext, mContext.getBaseColor());
        int normal = ContextCompat.getColor(mContext, R.color.colorLabel);
        text_left.setTextColor(queryType == Constant.PORTFOLIO_MY_ATTENTION_PROJECTS ? selected : normal);
        text_center.setTextColor(queryType == Constant.PORTFOLIO_IN_PROGRESS_PROJECTS ? selected : normal);
        // text_more stands for both the state query and the portfolio query.
        text_more.setTextColor(queryType == Constant.PORTFOLIO_ALL_PROJECTS || queryType == Constant.PORTFOLIO_PROJECTS ? selected : normal);
    }

    /** Same badge rule as the other pages: the dotted icon while the stored badge is above 0. */
    public void checkAppBadge() {
        int badge = 0;
        try {
            // A missing or non-numeric preference leaves the badge at 0.
            badge = Integer.valueOf(mContext.getPreferences("appBadge"));
        } catch (Exception e) {
        }
        // The normal icon is set first so a badge that has dropped to 0 replaces the dot.
        contentRightImageFirst.setImageResource(R.drawable.icon_dynamic_normal);
        if (badge > 0) {
            contentRightImageFirst.setImageResource(R.drawable.icon_dynamic_dot);
        }
    }

    /**
     * 994 rechecks the badge; 1007 (a project followed or unfollowed) reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 994:
                checkAppBadge();
                break;
            case 1007:
                // Reloads without the progress dialog.
                initData();
                break;
        }
    }
}
