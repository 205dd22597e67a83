/*
 * Draws a ring chart with one arc per entry, sized by that entry's share of the total. initi
 * computes each share and stores it on the entry. onDraw then reads the shares together with the
 * colors from setPieColors, matched by index.
 */
package com.velverio.iqdii.view.chart.margin.pietable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.view.chart.margin.utils.EntyExpenses;

import java.util.ArrayList;
import java.util.List;

/**
 * 百分比环形图：每项一段圆弧，按数值占总数的比例，颜色依次取setPieColors给的颜色
 */
public class PercentPie extends View {
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<EntyExpenses> list;
    /**
     * Needs at least as many colors as entries, because onDraw takes color i for entry i.
     */
    private List<Integer> colorsUse = new ArrayList<>();

    public PercentPie(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    public void setPieColors(int[] colors) {
        colorsUse.clear();
        for (int color : colors) {
            colorsUse.add(color);
        }
    }

    public List<Integer> getColorsUse() {
        // Returns the live list, so changes made through it affect the next draw.
        return colorsUse;
    }

    /**
     * 计算每项的比例，并让文本View按新的比例重画
     */
    public void initi(List<EntyExpenses> list, PercentLineText lineText) {
        this.list = list;
        float total = 0;
        for (EntyExpenses e : list) {
            total += e.getExpensesNum();
        }
        for (EntyExpenses e : list) {
            // A total of 0 gives every entry a share of 0, so no arc has any length. Values 30 and
            // 10 give shares of 0.75 and 0.25.
            e.setExpensesPersent(total > 0 ? e.getExpensesNum() / total : 0);
        }
        invalidate();
        lineText.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // The radius is 40% of the shorter side and the stroke is 30% of the radius: a 200x300
        // view gives radius 80 and stroke 24. The stroke straddles the oval, so the ring reaches
        // 92px from the center.
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        float stroke = radius * 0.3f;
        arcPaint.setStrokeWidth(stroke);
        float cx = getWidth() * 0.5f;
        float cy = getHeight() * 0.5f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Arcs start at the top (-90 degrees) and run clockwise; shares of 0.75 and 0.25 sweep 270
        // and 90 degrees.
        float start = -90;
        for (int i = 0; i < list.size(); i++) {
            float sweep = list.get(i).getExpensesPersent() * 360;
            arcPaint.setColor(colorsUse.get(i));
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            start += sweep;
        }
    }
}
