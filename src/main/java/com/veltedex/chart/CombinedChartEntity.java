/*
 * Draws a bar series and a smoothed line series together on one MPAndroidChart CombinedChart, both
 * plotted against the left Y axis with one X position per list index. The constructor only stores
 * the chart, the labels, the colours and the data lists. initCombinedChart must then be called: it
 * sets up the chart, its axes and its label formatter, builds the line data and the bar data, and
 * redraws. The bar builder reads the xAxis field and widens the X range, so it has to run after
 * initCombinedChart has fetched that axis.
 */
package com.veltedex.chart;

import android.graphics.Color;

import com.veltedex.model.shared.ChartItem;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：折柱混合图
 */
public class CombinedChartEntity {

    private CombinedChart mChart;
    private String[] xLabels;
    private List<ChartItem> lineList;
    private List<ChartItem> barList;
    private int barColor;
    private int lineColor;
    /**
     * Set only inside initCombinedChart; generateBarData dereferences it, so it must not run
     * before that assignment.
     */
    private XAxis xAxis;

    public CombinedChartEntity(CombinedChart combinedChart, String[] xAxisName,
                               int barColor, int lineColor, List<ChartItem> barList, List<ChartItem> lineList) {
        mChart = combinedChart;
        xLabels = xAxisName;
        this.lineColor = lineColor;
        this.barColor = barColor;
        this.barList = barList;
        this.lineList = lineList;
    }

    private BarData generateBarData() {
        BarData barData = new BarData();
        ArrayList<BarEntry> entries = new ArrayList<>();
        // The list index becomes the X value, so bar i sits under label i; items past the last
        // label are drawn beyond the axis maximum set below.
        for (int i = 0; i < barList.size(); i++) {
            entries.add(new BarEntry(i, (float) (barList.get(i)).value));
        }
        BarDataSet barDataSet = new BarDataSet(entries, "");
        barDataSet.setColor(barColor);
        barDataSet.setValueTextSize(10);
        barDataSet.setValueTextColor(Color.rgb(0, 0, 0));
        barDataSet.setAxisDependency(AxisDependency.LEFT);
        barData.addDataSet(barDataSet);

        float barWidth = 0.35f;

        // Width is in X-axis units, so each bar fills 35% of the one-unit gap between neighbouring
        // indices.
        barData.setBarWidth(barWidth);
        barDataSet.setDrawValues(false);

        // Replaces the minimum of 0 set in initCombinedChart, leaving half a unit of room so the
        // bar centred on X=0 is not cut in half.
        xAxis.setAxisMinimum(-0.5f + 0);
        // With 5 labels the range becomes -0.5 to 4.2, so the last bar at X=4 (width 0.35, right
        // edge 4.175) still fits.
        xAxis.setAxisMaximum((float) (xLabels.length - 0.8));

        return barData;
    }

    private LineData generateLineData() {
        LineData lineData = new LineData();
        ArrayList<Entry> entries = new ArrayList<>();

        for (int i = 0; i < lineList.size(); ++i) {
            // The same index-based X values as the bars, so each line point lines up with the
            // centre of its bar.
            entries.add(new Entry(i + 0f, (float) (lineList.get(i)).value));
        }

        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(lineColor);
        set.setLineWidth(2);
        // Draws a smoothed curve through the points instead of straight segments.
        set.setMode(Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setValueTextSize(10);
        set.setValueTextColor(Color.rgb(240, 238, 70));
        set.setAxisDependency(AxisDependency.LEFT);
        lineData.addDataSet(set);

        return lineData;
    }

    public void initCombinedChart() {
        // The chart is display-only: no scrolling, zooming or highlighting by touch.
        mChart.setTouchEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setDrawGridBackground(false);
        mChart.setDrawBarShadow(false);
        mChart.setHighlightFullBarEnabled(false);

        // draw bars behind lines
        mChart.setDrawOrder(new DrawOrder[]{
                DrawOrder.BAR, DrawOrder.LINE
        });

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // White text on the white background set above, so the right axis labels do not show.
        rightAxis.setTextColor(Color.rgb(255, 255, 255));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);

        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Temporary; generateBarData, called further down, lowers this to -0.5.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        // Asks for one label fewer than there are names; with false the count is a hint, not
        // forced.
        xAxis.setLabelCount(xLabels.length - 1, false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast truncates, and the modulo wraps larger values back into the array, e.g.
                // with 3 labels a value of 4.0 shows xLabels[1].
                return xLabels[(int) value % xLabels.length];
            }
        });

        CombinedData data = new CombinedData();
        // Each setData call fills the line or bar slot of the combined data; which is drawn on top
        // comes from the draw order set earlier.
        data.setData(generateLineData());
        data.setData(generateBarData());
        mChart.setData(data);
        // Forces a redraw with the new data and axis settings.
        mChart.invalidate();
    }

}
