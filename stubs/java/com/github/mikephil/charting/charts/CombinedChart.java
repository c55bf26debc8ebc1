/*
 * Stand-in for MPAndroidChart's CombinedChart, written from this app's calls (CombinedChartEntity,
 * CombinationPage's binding): setTouchEnabled, getDescription, setDrawGridBackground,
 * setDrawBarShadow, setHighlightFullBarEnabled, setDrawOrder (DrawOrder), getLegend, getAxisLeft,
 * getAxisRight, getXAxis, setData(CombinedData), plus the View's own setBackgroundColor / invalidate.
 *
 * A plain View that keeps what it is given and draws it in onDraw: the value range of all data sets
 * (from 0, or below), the left axis' grid lines and labels, the right axis' labels (in its text
 * colour), the x labels every granularity step (from the x axis' formatter) at the bottom or top,
 * bars (barWidth wide, in the bar set's colour, with a light shadow column if asked) and lines (in
 * the line set's colour and width, curved for CUBIC_BEZIER), in the draw order; values are written
 * for sets that draw values. The x range is the x axis' minimum / maximum if set, else the data's.
 * There is no touch handling, highlighting, legend or description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View that draws the combined data itself in onDraw, unlike MPAndroidChart's
 * CombinedChart, which is a full chart with renderers. It has no touch handling, highlighting,
 * legend, description or animation: setTouchEnabled and setHighlightFullBarEnabled only store
 * their flags, and the legend and description objects are never drawn, whereas the library's chart
 * draws both and handles touch gestures.
 */
public class CombinedChart extends View {

    public enum DrawOrder {
        BAR, LINE
    }

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private CombinedData data;
    private boolean touchEnabled = true;
    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean highlightFullBarEnabled;
    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float contentTop;
    private float contentBottom;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBarEnabled = enabled;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            drawOrder = order;
        }
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(CombinedData data) {
        this.data = data;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private List<BarDataSet> barSets() {
        return data != null && data.getBarData() != null ? data.getBarData().getDataSets() : new ArrayList<BarDataSet>();
    }

    private List<LineDataSet> lineSets() {
        return data != null && data.getLineData() != null ? data.getLineData().getDataSets() : new ArrayList<LineDataSet>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        sets.addAll(barSets());
        sets.addAll(lineSets());
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = -Float.MAX_VALUE;
        for (DataSet<? extends Entry> set : sets) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxX < minX) {
            return;
        }
        if (xAxis.getAxisMinimum() != null) {
            minX = xAxis.getAxisMinimum();
        }
        if (xAxis.getAxisMaximum() != null) {
            maxX = xAxis.getAxisMaximum();
        }
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }

        float textSize = dp(10);
        paint.setTextSize(textSize);
        float left = getPaddingLeft() + dp(36);
        float right = getWidth() - getPaddingRight() - dp(36);
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = getPaddingTop() + dp(8) + (xBottom ? 0 : textSize * 1.5f);
        float bottom = getHeight() - getPaddingBottom() - dp(8) - (xBottom ? textSize * 1.5f : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        contentTop = top;
        contentBottom = bottom;
        final float fMinX = minX, fMaxX = maxX, fMinY = minY, fMaxY = maxY;
        final float fLeft = left, fRight = right, fTop = top, fBottom = bottom;
        Scale scale = new Scale() {
            @Override
            public float x(float x) {
                return fLeft + (x - fMinX) / (fMaxX - fMinX) * (fRight - fLeft);
            }

            @Override
            public float y(float y) {
                return fBottom - (y - fMinY) / (fMaxY - fMinY) * (fBottom - fTop);
            }
        };

        canvas.save();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }

        // y axes: 5 steps
        paint.setStyle(Paint.Style.FILL);
        // There are always six labels, at fixed fifths of the range shared by all data sets, and
        // the right axis repeats the left axis' values; the library works out each axis' own range
        // and label positions.
        for (int i = 0; i <= 5; i++) {
            float value = minY + (maxY - minY) * i / 5f;
            float y = scale.y(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFDDDDDD);
                paint.setStrokeWidth(dp(0.5f));
                canvas.drawLine(left, y, right, y, paint);
            }
            String label = format(value);
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, left - dp(4), y + textSize / 3, paint);
            paint.setColor(axisRight.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, right + dp(4), y + textSize / 3, paint);
        }

        // x labels
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float labelY = xBottom ? bottom + textSize * 1.3f : top - textSize * 0.5f;
        for (float x = (float) Math.ceil(minX / step) * step; x <= maxX; x += step) {
            String label = xAxis.getValueFormatter() != null ? xAxis.getValueFormatter().getFormattedValue(x, xAxis) : format(x);
            canvas.drawText(label, scale.x(x), labelY, paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(0xFFDDDDDD);
                canvas.drawLine(scale.x(x), top, scale.x(x), bottom, paint);
                paint.setColor(xAxis.getTextColor());
            }
        }

        canvas.clipRect(left, top - dp(8), right, bottom);
        for (DrawOrder order : drawOrder) {
            if (order == DrawOrder.BAR) {
                drawBars(canvas, scale);
            } else if (order == DrawOrder.LINE) {
                drawLines(canvas, scale);
            }
        }
        canvas.restore();
    }

    private void drawBars(Canvas canvas, Scale scale) {
        float half = data.getBarData() != null ? data.getBarData().getBarWidth() / 2 : 0;
        for (BarDataSet set : barSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float l = scale.x(e.getX() - half);
                float r = scale.x(e.getX() + half);
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFEEEEEE);
                    canvas.drawRect(l, contentTop, r, contentBottom, paint);
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(scale.y(e.getY()), scale.y(0)), r, Math.max(scale.y(e.getY()), scale.y(0)), paint);
                drawValue(canvas, set, e, scale);
            }
        }
    }

    private void drawLines(Canvas canvas, Scale scale) {
        for (LineDataSet set : lineSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            path.reset();
            float prevX = scale.x(entries.get(0).getX());
            float prevY = scale.y(entries.get(0).getY());
            path.moveTo(prevX, prevY);
            for (int i = 1; i < entries.size(); i++) {
                float x = scale.x(entries.get(i).getX());
                float y = scale.y(entries.get(i).getY());
                // The control points at the horizontal midpoint give a fixed curve shape, whereas
                // the library's cubic mode shapes the curve from neighbouring points and the set's
                // cubic intensity.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + x) / 2;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            // Only the path and the values are drawn, with no circles at the points, whereas the
            // library's line sets draw circles by default.
            for (Entry e : entries) {
                drawValue(canvas, set, e, scale);
            }
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, Entry e, Scale scale) {
        if (!set.isDrawValuesEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setColor(set.getValueTextColor());
        // The value is written with this class's own format (a whole number or one decimal) and
        // ignores the set's value formatter, which the library uses.
        canvas.drawText(format(e.getY()), scale.x(e.getX()), scale.y(e.getY()) - dp(3), paint);
        paint.setTextSize(dp(10));
    }

    private static String format(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private interface Scale {
        float x(float x);

        float y(float y);
    }
}
