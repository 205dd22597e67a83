/*
 * Applies rise/fall styling to price and change values in TextViews. The constructor reads the
 * "hzldfg" preference once: 0 means up is red and down is green, and any other value swaps them,
 * both for text colours and for background drawables. setText parses the value, picks the up, down
 * or normal look, and then applies the bit flags that choose between coloured text and a coloured
 * background, and whether to add a sign or a percent. The convenience setters are fixed flag
 * combinations.
 */
package com.velverio.iqdii.module.markets.logic;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.JPreferences;

/**
 * 设置涨跌颜色样式
 */
public class StockChgStyle {
    public Context context;
    public int upColor;
    public int downColor;
    public int normalColor;
    public int upBgId;
    public int downBgId;
    public int normalBgId;
    public int style;

    public StockChgStyle(Context context) {
        this.context = context;
        // The style is read once here, so a preference change only affects instances created
        // afterwards.
        this.style = JPreferences.getInstance(context).getInt("hzldfg",0);//初始化
        if (style == 0) {
            upColor = context.getResources().getColor(R.color.base_red_value);
            downColor = context.getResources().getColor(R.color.base_green_value);
            normalColor = context.getResources().getColor(R.color.base_normal_value);

            upBgId = R.drawable.market_stock_text_bg_red;
            downBgId = R.drawable.market_stock_text_bg_green;
            normalBgId = R.drawable.market_stock_text_bg_normal;

        } else {
            upColor = context.getResources().getColor(R.color.base_green_value);
            downColor = context.getResources().getColor(R.color.base_red_value);
            normalColor = context.getResources().getColor(R.color.base_normal_value);

            upBgId = R.drawable.market_stock_text_bg_green;
            downBgId = R.drawable.market_stock_text_bg_red;
            normalBgId = R.drawable.market_stock_text_bg_normal;
        }
    }

    /**
     * Zero and NaN both fail both comparisons and return normalColor.
     */
    public int getColor(float value) {
        if (value > 0) {
            return upColor;
        }

        if (value < 0) {
            return downColor;
        }

        return normalColor;
    }

    public void setText(TextView mTvText, String value) {
        setText(mTvText, value, FLAG_SET_TEXT_COLOR);
    }

    public void setTextBP(TextView mTvText, String value) {
        setText(mTvText, value, FLAG_SET_TEXT_BACKGROUND | FLAG_ADD_PERCENT | FLAG_ADD_SIGN);
    }

    public void setTextS(TextView mTvText, String value) {
        setText(mTvText, value, FLAG_SET_TEXT_COLOR | FLAG_ADD_SIGN);
    }

    public void setTextP(TextView mTvText, String value) {
        setText(mTvText, value, FLAG_SET_TEXT_COLOR | FLAG_ADD_PERCENT | FLAG_ADD_SIGN);
    }
    /**
     * This and the two setters below skip parsing and force a colour, for values whose direction
     * the caller already knows.
     */
    public void setTextDown(TextView mTvText, String value) {
            mTvText.setTextColor(downColor);
            mTvText.setText(value);
    }
    public void setTextUp(TextView mTvText, String value) {

            mTvText.setTextColor(upColor);
            mTvText.setText(value);

    }
    public void setTextNormal(TextView mTvText, String value) {

            mTvText.setTextColor(normalColor);
            mTvText.setText(value);

    }
    /**
     * Each flag is a separate bit (1, 2, 4, 8), so flags are combined with | and tested with &.
     */
    public static final int FLAG_SET_TEXT_COLOR = 1;
    public static final int FLAG_SET_TEXT_BACKGROUND = 1 << 1;
    public static final int FLAG_ADD_PERCENT = 1 << 2;
    public static final int FLAG_ADD_SIGN = 1 << 3;

    public void setText(TextView mTvText, String value, int flag) {
        int color = normalColor;
        int bgId = normalBgId;
        String plus = "";
        // Null or blank input clears the text and returns early, so colour and background keep
        // whatever they were before.
        if (value == null || "".equals(value.trim())) {
            mTvText.setText("");
            return;
        } else {
            // If parsing fails, the normal colour and background stay and no sign is added, but
            // the percent flag still applies: "abc" with setTextP shows "abc%".
            try {
                float fValue = Float.parseFloat(value);
                if (fValue > 0) {
                    color = upColor;
                    bgId = upBgId;
                    plus = "+";
                } else if (fValue < 0) {
                    color = downColor;
                    bgId = downBgId;
                    plus = "-";
                } else {
                    color = normalColor;
                    bgId = normalBgId;
                    plus = "";
                }
            } catch (Exception e) {

            }
        }

        // The background style puts white text on the up, down or normal drawable instead of
        // colouring the text itself.
        if ((flag & FLAG_SET_TEXT_BACKGROUND) == FLAG_SET_TEXT_BACKGROUND) {
            mTvText.setBackgroundResource(bgId);
            mTvText.setTextColor(Color.WHITE);
        } else {
            mTvText.setTextColor(color);
        }
        // The sign is added only when the text has none already; "1.5" becomes "+1.5", while "-2"
        // and "+3" are left unchanged.
        if ((flag & FLAG_ADD_SIGN) == FLAG_ADD_SIGN && !value.startsWith("+") && !value.startsWith("-")) {
            value = plus + value;
        }

        // With setTextP, "1.5" ends up as "+1.5%" and "0" as "0%"; an existing trailing % is not
        // doubled.
        if ((flag & FLAG_ADD_PERCENT) == FLAG_ADD_PERCENT && !value.trim().endsWith("%")) {
            value += "%";
        }

        mTvText.setText(value);
    }
}
