/*
 * Shows a pie chart of item counts with a list of colored rows under it. The item list travels in
 * the arguments under "list". initView reads the list back and finds the chart. initData then
 * turns each count into its share of the total, draws the pie and builds the row adapter.
 * updataFragment swaps in a new list and reruns initData, which rebuilds both chart and adapter.
 */
package com.veltedex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltedex.R;
import com.veltedex.chart.PieChartEntity;
import com.veltedex.model.shared.ChartItem;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ChartFragment extends Fragment {

  public PieChart pieChart;
  public RecyclerView mRecyclerView;


  public boolean isShow = false;
  public Activity context;
  public List<ChartItem> list;
  private BaseQuickAdapter<ChartItem, BaseViewHolder> mAdapter;

  public ChartFragment() {

  }

  /**
   * Stores the list in both the field and the arguments. initView later replaces the field with
   * the arguments copy.
   */
  public ChartFragment(Activity context, List<ChartItem> list) {
    this.context = context;
    this.list = list;
    Bundle bundle = new Bundle();
    bundle.putSerializable("list", (Serializable) list);
    setArguments(bundle);
  }

  /**
   * Sets only the arguments. The list must be Serializable or the cast throws ClassCastException.
   */
  public static ChartFragment newInstance(List<ChartItem> list) {
    ChartFragment chartFragment = new ChartFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("list", (Serializable) list);
    chartFragment.setArguments(bundle);
    return chartFragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_chart, container, false);
    return view;
  }

  /**
   * Views are looked up here because getView() returns the inflated layout only after onCreateView
   * has returned.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initView();
    initListener();
    initData();
  }

  public void initView() {
    list = (List<ChartItem>) getArguments().getSerializable("list");
    pieChart = getView().findViewById(R.id.chart);
  }

  public void initData() {
    List<PieEntry> pieEntryList = new ArrayList<>();
    int total = 0;
    // total is the sum of all counts, and each slice value is count / total. Counts 3 and 1 give
    // 0.75 and 0.25.
    for (ChartItem item : list) {
      total = total + item.count;
    }
    int[] colors = new int[list.size()];
    for (int i = 0; i < list.size(); i++) {
      ChartItem item = list.get(i);
      int count = item.count;
      // Color.parseColor throws IllegalArgumentException on a string it cannot parse, which stops
      // the whole chart.
      colors[i] = Color.parseColor(item.color);
      PieEntry pieEntry = new PieEntry((float) count / total);
      pieEntryList.add(pieEntry);
    }
    // When the list is empty or every count is zero, there are no usable shares (0 / 0 is NaN). A
    // single gray slice of value 1 is drawn instead.
    if (total > 0) {
      PieChartEntity pieChartEntity = new PieChartEntity(pieChart, pieEntryList, total, colors, PieDataSet.ValuePosition.INSIDE_SLICE);
      pieChartEntity.setHoleEnabled(Color.WHITE, 86f, Color.WHITE, 86);
      pieChartEntity.setLegendEnabled(false);

      pieChartEntity.setPercentValues(true);
    } else {
      List<PieEntry> pieEntryList2 = new ArrayList<>();
      PieEntry pieEntry = new PieEntry(1);
      pieEntryList2.add(pieEntry);
      int[] colors2 = {Color.parseColor("#d8d8d8")};
      PieChartEntity pieChartEntity2 = new PieChartEntity(pieChart, pieEntryList2, total, colors2, PieDataSet.ValuePosition.INSIDE_SLICE);
      pieChartEntity2.setHoleEnabled(Color.WHITE, 86f, Color.WHITE, 86);
      pieChartEntity2.setLegendEnabled(false);
      pieChartEntity2.setPercentValues(true);
    }

    mRecyclerView = getView().findViewById(R.id.recycler_view);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);

    // A new adapter is built on each initData call and bound to the current list. Each row shows
    // the item's color dot, name and count.
    mAdapter = new BaseQuickAdapter<ChartItem, BaseViewHolder>(R.layout.item_chart_column_three, list) {
      @Override
      protected void convert(BaseViewHolder helper, ChartItem entry) {
        Button btCircle = helper.getView(R.id.bt_circle);
        // The button background must be a GradientDrawable, and setColor recolors it to the item's
        // color.
        GradientDrawable myGrad = (GradientDrawable) btCircle.getBackground();
        myGrad.setColor(Color.parseColor(entry.color));
        helper.setText(R.id.tv_name, entry.name);
        helper.setText(R.id.tv_count, entry.count + "");
      }
    };
    mRecyclerView.setAdapter(mAdapter);

  }

  public void initListener() {

  }

  /**
   * Replaces only the field, not the arguments, so a later initView would read back the older
   * list.
   */
  public void updataFragment(List<ChartItem> list) {
    this.list = list;
    initData();
  }

}
