package com.veltedex.chart;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * 描述：饼状图
 */
public class PieChartEntity {

    private PieChart mChart;
    private List<PieEntry> mEntries;
    private int[] mColors;
    private PieDataSet.ValuePosition mValuePosition;

    /**
     * Puts the entries on the chart at once, one colour per entry in order. The total is the sum
     * the entries were computed from; the chart itself does not need it.
     */
    public PieChartEntity(PieChart chart, List<PieEntry> entries, float total, int[] colors,
                          PieDataSet.ValuePosition valuePosition) {
        mChart = chart;
        mEntries = entries;
        mColors = colors;
        mValuePosition = valuePosition;
        // The chart is drawn from the constructor, so the setters below only change a chart
        // already on screen.
        initPieChart();
    }

    private void initPieChart() {
        // Hides MPAndroidChart's default description text drawn in the corner.
        mChart.getDescription().setEnabled(false);

        PieDataSet dataSet = new PieDataSet(mEntries, "");
        // Colours repeat from the start when there are fewer colours than entries.
        dataSet.setColors(mColors);
        dataSet.setValueTextSize(10);
        dataSet.setValueTextColor(Color.WHITE);
        // Labels and values use the same position, both inside or both outside the slices.
        dataSet.setXValuePosition(mValuePosition);
        dataSet.setYValuePosition(mValuePosition);

        PieData data = new PieData(dataSet);
        mChart.setData(data);
        // Each setter below also calls invalidate(), because the data is already shown.
        mChart.invalidate();
    }

    /**
     * Draws the hole in the middle: its colour and radius, and the colour and radius of the
     * translucent ring around it (radii in percent of the chart radius).
     */
    public void setHoleEnabled(int holeColor, float holeRadius, int transparentColor, int transparentRadius) {
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(holeColor);
        // Radii are percentages of the chart radius. The translucent ring shows only where
        // transparentRadius is larger than holeRadius.
        mChart.setHoleRadius(holeRadius);
        mChart.setTransparentCircleColor(transparentColor);
        mChart.setTransparentCircleRadius(transparentRadius);
        mChart.invalidate();
    }

    public void setLegendEnabled(boolean enable) {
        mChart.getLegend().setEnabled(enable);
        mChart.invalidate();
    }

    /** Shows the values as percentages of their sum. */
    public void setPercentValues(boolean showPercent) {
        // Percent mode divides each slice by the sum of all entries, not by the total passed to
        // the constructor.
        mChart.setUsePercentValues(showPercent);
        mChart.invalidate();
    }
}
