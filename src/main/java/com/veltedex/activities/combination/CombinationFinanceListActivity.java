/*
 * Shows a combination's yearly finance figures as a fixed list: a totals row, then one row per
 * period label, each with cost, income and profit text. onCreate binds views, then initView reads
 * the CombinationFinance extra and builds the adapter over financeItems, then initData fills that
 * list from the extra and notifies the adapter. initView must run first, since initData reads both
 * combinationFinance and mAdapter. No network call is made, and pull-to-refresh and load-more are
 * switched off.
 */
package com.veltedex.activities.combination;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.combination.CombinationFinance;
import com.veltedex.model.combination.CombinationFinanceItem;
import com.veltedex.model.shared.ChartItem;
import com.veltedex.model.shared.Event;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Module 组合金融类，用以构建组合年度金融统计
 */
public class CombinationFinanceListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    public RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    public SwipeMenuRecyclerView mRecyclerView;

    /**
     * Read once in initView from the "combinationFinance" intent extra; a missing extra leaves it
     * null, and initData then fails on its first line.
     */
    private CombinationFinance combinationFinance;
    /**
     * The adapter is handed this list itself, so rows added to it appear once notifyDataSetChanged
     * runs.
     */
    protected List<CombinationFinanceItem> financeItems = new ArrayList<>();
    private BaseQuickAdapter<CombinationFinanceItem, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_combination_finance_list);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void reload() {
        // Reruns initData on the combinationFinance read earlier; nothing is fetched again.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    public void initData() {
        List<String> strs = combinationFinance.strs;
        List<ChartItem> costs = combinationFinance.costs;
        List<ChartItem> incomes = combinationFinance.incomes;
        List<ChartItem> profits = combinationFinance.profits;

        // The first row always holds the year totals under the total-amount label, above the
        // per-entry rows.
        CombinationFinanceItem financeItem = new CombinationFinanceItem();
        financeItem.setLabel(getString(R.string.text_total_amount_year));
        financeItem.setCost(combinationFinance.cost);
        financeItem.setIncome(combinationFinance.income);
        financeItem.setProfit(combinationFinance.profit);
        financeItems.add(financeItem);
        // strs drives the loop, and the same index is read from costs, incomes and profits, so
        // each of them needs at least strs.size() entries; with 12 labels the list ends up with 13
        // rows.
        for (int i = 0; i < strs.size(); i++) {
            CombinationFinanceItem financeItem1 = new CombinationFinanceItem();
            financeItem1.setLabel(strs.get(i));
            financeItem1.setCost(costs.get(i).valueStr);
            financeItem1.setIncome(incomes.get(i).valueStr);
            financeItem1.setProfit(profits.get(i).valueStr);
            financeItems.add(financeItem1);
        }

        mAdapter.notifyDataSetChanged();
        setSuccess();
    }

    public void initView() {
        Calendar now = Calendar.getInstance();
        // The title is the current calendar year number with the annual-finance string appended.
        setTitle(now.get(Calendar.YEAR) + getString(R.string.combination_annual_finance));
        combinationFinance = (CombinationFinance) getIntent().getSerializableExtra("combinationFinance");
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<CombinationFinanceItem, BaseViewHolder>(R.layout.item_combination_finance, financeItems) {
            @Override
            protected void convert(BaseViewHolder helper, CombinationFinanceItem item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, CombinationFinanceItem item) {
                helper.setText(R.id.tv_lable, item.label);
                helper.setText(R.id.tv_cost, item.cost);
                helper.setText(R.id.tv_income, item.income);
                helper.setText(R.id.tv_profit, item.profit);
            }
        });
    }

}
