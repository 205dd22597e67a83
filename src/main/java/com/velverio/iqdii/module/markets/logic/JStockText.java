/*
 * Colours a TextView by the sign of the number it shows: positive gets the base_red_value colour,
 * negative gets base_green_value, and zero or unparsable text gets base_normal_value. The three
 * colours are resolved once in the constructor from the given context's resources.
 */
package com.velverio.iqdii.module.markets.logic;

import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 * 用于设置纯涨跌的样式
 */
public class JStockText {
    public Context context;
    public int upColor;
    public int downColor;
    public int normalColor;
    public int style;

    public JStockText(Context context, int style) {
        this.context = context;
        this.style = style;

        upColor = context.getResources().getColor(R.color.base_red_value);
        downColor = context.getResources().getColor(R.color.base_green_value);
        normalColor = context.getResources().getColor(R.color.base_normal_value);
    }
    /**
     * Text that fails to parse, such as "--" or an empty string, is caught and keeps normalColor.
     * The finally block means the text and colour are always applied whatever the parse result, so
     * "-0.3" shows green and "abc" shows in the normal colour.
     */
    public void setRBText(TextView tv,String v){
        int color= normalColor;
            try{
                double number=Double.parseDouble(v);
               if(number>0){
                   color=upColor;
               } else if(number<0){
                   color=downColor;
               }
            }catch (Exception e){
            }finally {
                tv.setTextColor(color);
                tv.setText(v);
            }
    }

}
