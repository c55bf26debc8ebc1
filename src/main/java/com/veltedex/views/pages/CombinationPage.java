/*
 * A tab fragment showing one portfolio: its name and managers, actual and budget profit and cost,
 * two pairs of work-item charts (issues/risks and type/state) and a monthly finance chart for the
 * year. initData requests the details, for the portfolio whose id is first in switchTreeList if
 * that list is non-empty. On success it stores the four result parts and fills each section in
 * turn. Each chart pair shares one container, and its radio group hides one fragment and shows the
 * other, adding the second one the first time it is needed. Taps open detail screens once data has
 * loaded, and the dynamic icon shows a dot when the stored appBadge count is positive.
 */
package com.veltedex.views.pages;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.combination.CombinationFinanceListActivity;
import com.veltedex.activities.combination.CombinationInfoActivity;
import com.veltedex.activities.combination.CombinationWorkItemListActivity;
import com.veltedex.activities.dynamic.DynamicActivity;
import com.veltedex.activities.home.MainActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPICombination;
import com.veltedex.chart.CombinedChartEntity;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.fragment.ChartFragment;
import com.veltedex.model.combination.CombinationChart;
import com.veltedex.model.combination.CombinationDescribe;
import com.veltedex.model.combination.CombinationDetails;
import com.veltedex.model.combination.CombinationFinance;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.project.ProjectPower;
import com.veltedex.model.shared.ChartItem;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CombinationPage extends BaseFragment {

    @BindView(R.id.collapsing_toolbar_layout)
    public CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.common_left)
    public ImageView contentLeft;
    @BindView(R.id.common_right_image)
    public ImageView contentRightImage;
    @BindView(R.id.tv_cost)
    public TextView cost;
    @BindView(R.id.tv_profit)
    public TextView profit;
    @BindView(R.id.plan_profit)
    public TextView planProfit;
    @BindView(R.id.plan_cost)
    public TextView planCost;
    @BindView(R.id.plan_gain)
    public TextView planGain;
    @BindView(R.id.plan_investment)
    public TextView planRepay;
    @BindView(R.id.cost_circle)
    public Button buttonCostCircle;
    @BindView(R.id.profit_cirque)
    public Button buttonProfitCirque;
    @BindView(R.id.tv_finance)
    public TextView tvFinance;
    @BindView(R.id.combination_des)
    public TextView combinationInfo;

    @BindView(R.id.chart_combined)
    public CombinedChart combinedChart;

    @BindView(R.id.linear_combinationInfo)
    public LinearLayout linear_combinationInfo;
    @BindView(R.id.linear_financial)
    public LinearLayout linear_financial;

    @BindView(R.id.rg_menu)
    RadioGroup radioGroup;
    @BindView(R.id.rg_menu_second)
    RadioGroup radioGroup2;
    @BindView(R.id.rb_1)
    RadioButton radioButton1;
    @BindView(R.id.rb_2)
    RadioButton radioButton2;
    @BindView(R.id.rb_type)
    RadioButton radioButtonType;
    @BindView(R.id.rb_state)
    RadioButton radioButtonState;

    /**
     * Issue and risk fragments share fragment_layout_top, and type and state fragments share
     * fragment_layout_second. They are null until the first successful load, which the radio
     * listeners check for.
     */
    public ChartFragment issueFragment;
    public ChartFragment riskFragment;
    public ChartFragment typeFragment;
    public ChartFragment stateFragment;

    public CombinationChart workDetails;
    public CombinationDescribe combinationDes;
    public CombinationFinance combinationFinance;
    public ProjectPower projectPower;
    public String portfolioID;
    /**
     * Portfolio selection; only entry 0 is read, and its id is sent as portfolioID.
     */
    private List<AppSwitchTreeResult.EntriesBean> switchTreeList = new ArrayList<>();
    /**
     * Passed unchanged to MonitorSelectDialog.
     */
    private int catType = 2;

    /**
     * Twelve x-axis labels, one per month, for the combined chart.
     */
    protected String[] monthLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * 设置图表数据
     */
    private void setChart() {
        List<ChartItem> risk = workDetails.risk;
        List<ChartItem> projectState = workDetails.projectState;
        List<ChartItem> issue = workDetails.issue;
        List<ChartItem> projectType = workDetails.projectType;
        int riskCount = 0;
        int issueCount = 0;
        // Sums the counts for each tab label. Issue counts 3 and 2 give the unclosed_problems text
        // followed by 5.
        for (ChartItem item : issue) {
            issueCount += item.count;
        }
        radioButton1.setText(mContext.getString(R.string.unclosed_problems) + issueCount);

        for (ChartItem item : risk) {
            riskCount += item.count;
        }
        radioButton2.setText(mContext.getString(R.string.unclosed_risk) + riskCount);

        // New fragments are created on every load. Replace removes whatever the container held,
        // including a risk fragment added earlier, so after a reload riskFragment is no longer
        // added.
        issueFragment = ChartFragment.newInstance(issue);
        riskFragment = ChartFragment.newInstance(risk);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_layout_top, issueFragment).commit();
        // Resets the top tab to issues. If rb_1 is already checked, RadioGroup.check does not fire
        // the change listener, and the replace above has already shown issueFragment.
        radioGroup.check(R.id.rb_1);

        typeFragment = ChartFragment.newInstance(projectType);
        stateFragment = ChartFragment.newInstance(projectState);
        // Same pattern for the lower container: type is shown by replace and state waits until its
        // tab is first chosen.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_layout_second, typeFragment).commit();
        radioGroup2.check(R.id.rb_type);


    }

    /**
     * 设置组合数据
     */
    private void setCombination() {
        // Appends on every successful load, and Integer.valueOf throws NumberFormatException for a
        // non-numeric id. Because initData reads only entry 0, reloads without a new selection
        // keep requesting the first id added.
        switchTreeList.add(new AppSwitchTreeResult.EntriesBean(Integer.valueOf(combinationDes.id)));
        portfolioID = combinationDes.id;
        collapsingToolbarLayout.setTitle(combinationDes.name);
        // With an empty superior, only the manager names appear. Managers "A, B" with superior "X"
        // give "A, B" followed by two spaces, the superior_combination label, ": X".
        combinationInfo.setText((combinationDes.superior.equals("") ? combinationDes.managerNames :
                combinationDes.managerNames + "  " + getString(R.string.superior_combination) + ": " + combinationDes.superior));

        profit.setText(" ￥" + combinationDes.actProfit);
        // Colours arrive as strings; Color.parseColor throws IllegalArgumentException on text it
        // cannot parse.
        profit.setTextColor(Color.parseColor(combinationDes.actProfitColor));
        planProfit.setText(mContext.getString(R.string.budget) + " ￥" + combinationDes.planProfit);
        cost.setText(" ￥" + combinationDes.actCost);
        cost.setTextColor(Color.parseColor(combinationDes.actCostColor));
        planCost.setText(mContext.getString(R.string.budget) + " ￥" + combinationDes.planCost);
        planGain.setText(" ￥" + combinationDes.planLeftValue);
        // planRepay is shown as a percentage followed by a space and %.
        planRepay.setText(combinationDes.planRepay + " %");

    }

    /**
     * 设置组合融资数据
     */
    private void setFinance() {

        Calendar c = Calendar.getInstance();
        // The year in the heading comes from the device calendar, not from the finance data.
        int year = c.get(Calendar.YEAR);
        tvFinance.setText(year + getString(R.string.combination_annual_finance));
        List<ChartItem> costs = combinationFinance.costs;
        List<ChartItem> profits = combinationFinance.profits;
        // Each series takes its colour from its first entry, so both lists must be non-empty or
        // get(0) throws IndexOutOfBoundsException.
        int profitsColor = Color.parseColor(profits.get(0).color);
        int costColor = Color.parseColor(costs.get(0).color);
        ((GradientDrawable) buttonCostCircle.getBackground()).setColor(costColor);
        ((GradientDrawable) buttonProfitCirque.getBackground()).setColor(profitsColor);
        // The two legend dots above are tinted by casting their backgrounds to GradientDrawable,
        // so those backgrounds must be shape drawables. The chart then plots costs and profits
        // against the month labels in the same colours.
        new CombinedChartEntity(combinedChart, monthLabels, costColor, profitsColor, costs, profits).initCombinedChart();
    }

    public void checkAppBadge() {
        int appBadge = 0;
        try {
            // A missing or non-numeric preference throws, the exception is caught, and appBadge
            // stays 0.
            appBadge = Integer.valueOf(mContext.getPreferences("appBadge"));
        } catch (Exception e) {
        }
        // The plain icon is set first so a count that falls back to 0 removes the dot.
        contentRightImage.setImageResource(R.drawable.icon_dynamic_normal);
        if (appBadge > 0) {
            contentRightImage.setImageResource(R.drawable.icon_dynamic_dot);
        }

    }

    @OnClick(2131230835)
    public void combiantionInfo() {
        // Ignored until a load has stored the portfolio.
        if (combinationDes == null) {
            return;
        }
        startActivity(new Intent(mContext, CombinationInfoActivity.class).putExtra("combinationInfo", combinationDes));
    }

    @OnClick(2131230914)
    public void financeDetails() {
        // Ignored until a load returns finance data.
        if (combinationFinance == null) {
            return;
        }
        startActivity(new Intent(mContext, CombinationFinanceListActivity.class).putExtra("combinationFinance", combinationFinance));
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_combination;
    }

    @Override
    public void initData() {
        // Shows the progress dialog; each of the three callbacks dismisses it.
        mContext.showProgressDialog(true);
        Map map = Constant.queryMap(mContext.getmUser(), "portfolioModule");
        // With no selection, portfolioID is left out of the query.
        if (switchTreeList.size() > 0) {
            map.put("portfolioID", "" + switchTreeList.get(0).getId());
        }
        GlobalAPICombination.getCombinationDetails(map, new HttpCallback<CallModel<CombinationDetails>>() {
            @Override
            public void onSuccess(CallModel<CombinationDetails> model) {
                mContext.dimissProgressDialog();
                workDetails = model.data.work;
                combinationDes = model.data.portfolio;
                combinationFinance = model.data.financial;
                projectPower = model.data.power;

                // Both setters below expect portfolio and work to be present in the response.
                setCombination();

                setChart();

                // The finance section is shown only when the response carries financial data.
                if (combinationFinance != null) {
                    linear_financial.setVisibility(View.VISIBLE);
                    setFinance();
                } else {
                    linear_financial.setVisibility(View.GONE);
                }

                // If either preference reads "true", both the info and finance sections are
                // hidden, overriding the visibility set above. Boolean.valueOf gives false for
                // null or any other text.
                if (Boolean.valueOf(mContext.getPreferences("canPPMSP")) ||
                        Boolean.valueOf(mContext.getPreferences("canPPMSE"))) {
                    linear_combinationInfo.setVisibility(View.GONE);
                    linear_financial.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int code, CallModel<CombinationDetails> model) {
                mContext.dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable e) {
                mContext.dimissProgressDialog();
            }
        });
    }

    @Override
    public void initListener() {
        contentLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current selection list. When it finishes, the list is
                // replaced and the page reloads for the new first entry before the dialog closes.
                MonitorSelectDialog dialog = new MonitorSelectDialog(mContext, false, switchTreeList, catType);
                dialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> list) {
                        switchTreeList.clear();
                        switchTreeList.addAll(list);
                        initData();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        contentRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DynamicActivity.class));
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Taps before the first successful load do nothing.
                if (issueFragment == null) return;
                switch (i) {
                    //问题
                    case R.id.rb_1:
                        getChildFragmentManager().beginTransaction().hide(riskFragment).show(issueFragment).commit();
                        break;
                    //风险
                    case R.id.rb_2:
                        // Added only when not already attached, which is the first time after each
                        // setChart. The following transaction then hides issues and shows risks
                        // either way.
                        if (!riskFragment.isAdded()) {
                            getChildFragmentManager().beginTransaction().hide(issueFragment)
                                    .add(R.id.fragment_layout_top, riskFragment).commit();
                        }
                        getChildFragmentManager().beginTransaction().hide(issueFragment).show(riskFragment).commit();
                        break;
                }
            }
        });


        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Same guard and add-once handling as the top group, applied to the type and state
                // fragments.
                if (typeFragment == null) return;
                switch (i) {
                    case R.id.rb_type:
                        getChildFragmentManager().beginTransaction().hide(stateFragment).show(typeFragment).commit();
                        break;
                    case R.id.rb_state:
                        if (!stateFragment.isAdded()) {
                            getChildFragmentManager().beginTransaction().hide(typeFragment).add(R.id.fragment_layout_second, stateFragment).commit();
                        }
                        getChildFragmentManager().beginTransaction().hide(typeFragment).show(stateFragment).commit();
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        // Only the badge icon is set up here; data comes from initData.
        checkAppBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        // Only events of type 994 refresh the badge, from the main thread.
        if (event.getType() == 994) {
            checkAppBadge();
        }
    }

    @OnClick(2131230930)
    public void projectClick() {
        // projectPower is set only after a successful load; a tap before that is ignored.
        if (projectPower == null) {
            return;
        }
        // Without project access the user gets a no_permission toast, and MainActivity is not
        // told.
        if (!projectPower.isProjectOpen) {
            ToastShow.MidToast(R.string.no_permission);
            return;
        }
        ((MainActivity) mContext).setProjectClick(portfolioID);
    }

    /**
     * 选项的跳转
     */
    @OnClick(2131230931)
    public void workItemClick() {
        // Opens the work-item list for the loaded portfolio. schemaID is 3 when the issue tab is
        // checked and 2 for the risk tab, and is left out if neither is checked; with rb_2 checked
        // the extra is 2.
        Intent intent = new Intent(mContext, CombinationWorkItemListActivity.class);
        intent.putExtra("portfolioID", portfolioID);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_1:
                intent.putExtra("schemaID", 3);
                break;
            case R.id.rb_2:
                intent.putExtra("schemaID", 2);
                break;
        }
        startActivity(intent);
    }

}
