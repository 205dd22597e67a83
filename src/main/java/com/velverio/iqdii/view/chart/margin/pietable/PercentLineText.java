/*
 * Draws centred text for the first entry of an expense list: its main type above the centre and,
 * below it, either the entry's number with a percent sign or the first string given to
 * setPercentTextList. initi links the list to a PercentPie, and onDraw reads that pie's first
 * colour. A null list, or a first entry carrying the placeholder type, draws a two-line no-data
 * message instead. All text sizes scale with a radius derived from the view size.
 */
package com.velverio.iqdii.view.chart.margin.pietable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.velverio.iqdii.view.chart.margin.utils.EntyExpenses;
import com.velverio.iqdii.view.chart.margin.utils.FormatString;

import java.math.BigDecimal;
import java.util.List;

/**
 * 展示描述文本的View
 */
public class PercentLineText extends View {
    private Paint showPaint = new Paint(
            Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint;
    private List<EntyExpenses> list;
    private PercentPie pieTable;
    private List<String> percents;//显示的文本集合

    private boolean isDrawPercent;


    public List<EntyExpenses> getList() {
        return list;
    }

    public void setList(List<EntyExpenses> list) {
        this.list = list;
    }

    /**
     * 将百分比表的对象和文本对象，建立联系
     */
    public void initi(List<EntyExpenses> list, PercentPie pieTable) {
        this.list = list;
        this.pieTable = pieTable;
        invalidate();
    }

    public PercentLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        showPaint.setStyle(Paint.Style.FILL);
        showPaint.setAntiAlias(true);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT);
    }


    /**
     * Once called, the flag stays true, so later draws always use the first supplied string
     * instead of the entry's number; the change is picked up on the next draw.
     */
    public void setPercentTextList(List<String> list) {
        this.isDrawPercent = true;
        this.percents = list;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        textPaint.setColor(0xFF7F7F7F);
        float height = getHeight();
        float width = getWidth();
        float mWidth = width * 0.65f;
        float mHeight = height * 0.65f;
        // Text is placed at negative half its measured width so it is horizontally centred on this
        // origin.
        canvas.translate(width * 0.5f, height * 0.5f); // 坐标转移到view中心
        // Example: a 400x300 view gives mWidth 260 and mHeight 195, so radius is 195 * 0.65 =
        // 126.75.
        float radius = getMin(mWidth, mHeight) * 0.65f;

        // Entries are drawn only when their type is null or differs from the placeholder text;
        // pieTable must already be set through initi.
        if(this.list != null && (this.list.get(0).getExpensesMainType() == null || !this.list
                .get(0).getExpensesMainType().equals("没有数据(⊙o⊙)哦"))){
            showPaint.setColor(pieTable.getColorsUse().get(0));
            showPaint.setStyle(Paint.Style.FILL);
            showPaint.setStrokeWidth((float) 0.015 * radius);

            textPaint.setTextSize(0.14f * radius);
            // The fraction is scaled to a percentage, and intValue truncates it, so 0.256 gives
            // "25.6" and then "25%".
            String value = String.valueOf((list.get(0).getExpensesPersent()) * 100);
            BigDecimal percentValue = new BigDecimal(value);
            String percentText = percentValue.intValue() + "%";
            float width2 = textPaint.measureText(percentText);
            textPaint.setTextSize(0.16f * radius);
            String mainType = list.get(0).getExpensesMainType();
            float width3 = textPaint.measureText(mainType);
            canvas.drawText(mainType, -width3 / 2, -0.05f * radius,
                    textPaint);
            float num = list.get(0).getExpensesNum();
            BigDecimal bd = new BigDecimal(String.valueOf(num));
            String numText = String.valueOf(FormatString.keep1AfterPoint(bd));
            width3 = textPaint.measureText(numText + "%");
            if(isDrawPercent){
                if( !percents.isEmpty()){
                    String persent = percents.get(0);
                    canvas.drawText(persent, -textPaint.measureText(persent) / 2, 0.15f * radius  , textPaint);
                }
            }else{
                // The number is formatted by FormatString before the percent sign is appended.
                canvas.drawText(numText + "%", -width3 / 2, 0.15f * radius  , textPaint);
            }

        }else{
            textPaint.setColor(0xFF7F7F7F);
            textPaint.setTextSize(0.15f * radius);
            // The two no-data lines sit just above and just below the centre.
            canvas.drawText("没有数据", -textPaint.measureText("没有数据") / 2,
                    -0.1f * radius, textPaint);
            textPaint.setTextSize(0.16f * radius);
            canvas.drawText("(⊙o⊙)", -textPaint.measureText("(⊙o⊙)") / 2,
                    0.15f * radius, textPaint);
        }


    }

    /**
     * Returns the smaller argument, and mWidth when the two are equal.
     */
    public float getMin(float mWidth, float mHeight) {
        float result;
        if (mWidth <= mHeight) {
            result = mWidth;
        } else {
            result = mHeight;
        }
        return result;
    }

}
