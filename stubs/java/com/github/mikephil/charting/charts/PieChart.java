/*
 * Stand-in for MPAndroidChart's PieChart, written from the calls of this app's PieChartEntity:
 * getDescription, getLegend, setData(PieData), setDrawHoleEnabled, setHoleColor, setHoleRadius,
 * setTransparentCircleColor, setTransparentCircleRadius (radii in percent of the pie's radius),
 * setUsePercentValues, plus the View's own invalidate.
 *
 * A plain View that keeps what it is given and draws it in onDraw: one slice per entry, sized by
 * its share of the sum, clockwise from the top, in the data set's colours; then, with the hole
 * enabled, a half-transparent circle in the transparent-circle colour and the hole in the hole
 * colour; then the values (as percent of the sum with setUsePercentValues(true)) in the set's value
 * text size / colour, inside the slice ring or outside the pie (PieDataSet's y value position).
 * There is no touch handling, rotation, legend or description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private float holeRadius = 50f;
    private int transparentCircleColor = 0xFFFFFFFF;
    private float transparentCircleRadius = 55f;
    private boolean usePercentValues;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float sum = 0;
        for (PieEntry e : entries) {
            sum += Math.abs(e.getValue());
        }
        if (sum <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - (outside ? 24 * density : 4 * density);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.FILL);
        float angle = -90f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / sum * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(bounds, angle, sweep, true, paint);
            angle += sweep;
        }

        float inner = 0;
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            inner = radius * holeRadius / 100f;
            canvas.drawCircle(cx, cy, inner, paint);
        }

        if (!set.isDrawValuesEnabled()) {
            return;
        }
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float textRadius = outside ? radius + 12 * density : (radius + inner) / 2;
        angle = -90f;
        for (PieEntry e : entries) {
            float sweep = Math.abs(e.getValue()) / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float value = usePercentValues ? e.getValue() / sum * 100f : e.getValue();
            String text = usePercentValues ? String.format("%.1f %%", value) : String.format("%.1f", value);
            canvas.drawText(text, cx + (float) Math.cos(mid) * textRadius,
                    cy + (float) Math.sin(mid) * textRadius + paint.getTextSize() / 3, paint);
            angle += sweep;
        }
    }
}
