/*
 * Builds display text for trade amounts: comma-grouped money strings, grouped integer counts,
 * percentages, and an uppercase Chinese-numeral rendering of a money amount. It also builds
 * SpannableStrings that style the integer and decimal parts of an amount with separate text
 * appearances. The String overloads parse, delegate to the numeric formatters, and return the
 * input unchanged when parsing fails. getFundsNormalStyle combines both halves: it comma-formats
 * the amount and picks one of two style pairs by the raw string's length.
 */
package com.velverio.iqdii.module.trade.comm.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.velverio.iqdii.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextStyledHelper {

    /**
     * The length test runs on the raw string before commas are added, so "123456789012" (12
     * characters) takes the 240007/140006 pair. A null amount becomes "", which fails to parse,
     * stays "", and yields a one-space string with an empty span.
     */
    public static SpannableString getFundsNormalStyle(Context context, String funds) {
        if (funds != null && funds.length() > 11) {
            return format_24007_14006_Style(context, formatFundsWithComma(funds));
        } else {
            return format_32007_22006_Style(context, formatFundsWithComma(funds == null ? "" : funds));
        }
    }


    /**
     * funds must be non-null. A space is appended so the tail span can end just before it. The
     * main appearance covers the text up to the first '.', and the tail appearance runs from the
     * '.' to the character before the space. "1,234.50" becomes "1,234.50 ", with the main style
     * on "1,234" (0–5) and the tail style on ".50" (5–8). Without a dot the main span runs up to
     * the added space.
     */
    public static SpannableString formatFundsWithCustomStyle(Context context, String funds, int mainPartTextAppearance, int tailPartTextAppearance) {
        funds = funds.concat(" ");
        SpannableString funds_ss = new SpannableString(funds);
        int tail_start = funds.indexOf(".");
        if (tail_start < 0) {
            tail_start = funds.length() - 1;
            funds_ss.setSpan(new TextAppearanceSpan(context, mainPartTextAppearance), 0, tail_start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            funds_ss.setSpan(new TextAppearanceSpan(context, mainPartTextAppearance), 0, tail_start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            funds_ss.setSpan(new TextAppearanceSpan(context, tailPartTextAppearance), tail_start, funds.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return funds_ss;
    }

    /**
     * 返回格式为320007+220006的Span对象
     */
    public static SpannableString format_32007_22006_Style(Context context, String funds) {
        return formatFundsWithCustomStyle(context, funds, R.style.trade_320007_text_style, R.style.trade_220006_text_style);
    }

    /**
     * 返回格式为240007+140006的Span对象
     */
    public static SpannableString format_24007_14006_Style(Context context, String funds) {
        return formatFundsWithCustomStyle(context, funds, R.style.trade_240007_text_style, R.style.trade_140006_text_style);
    }



    /**
     * 金额数字用逗号隔开
     */
    public static String formatFundsWithComma(double funds) {
        // This formats with US symbols (comma grouping, dot decimal), groups by three, and keeps two or three
        // decimals: 1234.5 gives "1,234.50".
        DecimalFormat decimalFormat = new DecimalFormat("###,##0.00#", DecimalFormatSymbols.getInstance(Locale.US));
        String str = decimalFormat.format(funds);
        return str;
    }

    /**
     * Unparsable input, including an already grouped string such as "1,234", is returned
     * unchanged. Null also comes back as null, because the exception from Double.valueOf is
     * caught.
     */
    public static String formatFundsWithComma(String funds) {
        try {
            funds = formatFundsWithComma(Double.valueOf(funds));
        } catch (Exception e) {
        }
        return funds;
    }

    /**
     * 数量坐标以逗号分隔
     */
    public static String formatIntegerWithComma(int amt) {
        // Zero skips the formatter and gives "0". Unlike the funds formatter, this pattern uses
        // the default locale's symbols, so the grouping character follows the device setting.
        String amtStr = "";
        if (amt == 0) {
            amtStr = String.valueOf(amt);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("###,###");
            amtStr = decimalFormat.format(amt);
        }
        return amtStr;
    }

    /**
     * Decimals, grouped strings and values outside the int range fail Integer.valueOf and are
     * returned unchanged.
     */
    public static String formatIntegerWithComma(String amt) {
        try {
            amt = formatIntegerWithComma(Integer.valueOf(amt));
        } catch (Exception e) {
        }
        return amt;
    }

    /**
     * 格式化成百分比
     */
    public static String formatFundsWithPercent(double funds) {
        // Zero returns String.valueOf(0.0), which is "0.0" rather than a percentage. Other values
        // are scaled by 100 and shown with two decimals in the default locale, so 0.1234 gives
        // "12.34%".
        String str = "";
        if (funds == 0) {
            str = String.valueOf(funds);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00%");
            str = decimalFormat.format(funds);
        }
        return str;
    }

    /**
     * Matches an optional minus, digits and an optional fraction: "-12.5" and "3" match, while
     * ".5" and "1." do not.
     */
    public static final String number_regex = "^(-?\\d+)(\\.\\d+)?$";

    /**
     * Indexed by digit value 0–9 to give the uppercase Chinese numeral.
     */
    private static final String CN_Digits[] = new String[]{"零", "壹", "貳", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

    /**
     * moneyValue must be non-null and hold only digits, commas and one dot. The integer part is
     * split from the left into four-digit groups, with the first group taking the remainder, and
     * each group is converted by Part2CN and followed by its group unit. An all-zero group is
     * skipped but sets bZero, so one "零" is written before the next non-zero group. "10005" splits
     * into "1" and "0005" and gives "壹万零伍元整".
     */
    public static String formatFundsToCHN(String moneyValue) {
        moneyValue = moneyValue.replaceFirst("^0+", "");
        moneyValue = moneyValue.replaceAll(",", "");

        String int_value;
        String fraction_value;
        int dot_pos = moneyValue.indexOf('.');
        if (dot_pos == -1) {
            int_value = moneyValue;
            fraction_value = "00";
        } else {
            int_value = moneyValue.substring(0, dot_pos);
            // Appending "00" pads short fractions, and only the first two digits are read later.
            // So "1.5" reads 5 and 0, and "1.239" drops the 9 without rounding.
            fraction_value = moneyValue.substring(dot_pos + 1, moneyValue.length()) + "00".substring(0, 2);
        }

        int nInt_value_len = int_value.length();
        if (nInt_value_len > 16)
            return "值过大";

        StringBuffer cn_currency = new StringBuffer();

        String CN_Carry[] = new String[]{"", "万", "亿", "万"};

        int nParts = nInt_value_len / 4 + ((nInt_value_len % 4) == 0 ? 0 : 1);
        int nFirstPart = nInt_value_len - (nParts - 1) * 4;
        boolean bZero = false;
        String curCN = null;
        for (int i = 0; i < nParts; i++) {
            String partValue = int_value.substring(0, nFirstPart);
            int_value = int_value.substring(nFirstPart);
            curCN = Part2CN(partValue, (i != 0) && !"零".equals(curCN));

            if (bZero && !"零".equals(curCN)) {
                cn_currency.append("零");
                bZero = false;
            }
            if ("零".equals(curCN))
                bZero = true;

            if (!"零".equals(curCN)) {
                cn_currency.append(curCN).append(CN_Carry[(nParts - 1 - i)]);
            }
            nFirstPart = 4;
        }
        // An integer part that is zero or empty adds no "元". For "0.50", stripping the leading
        // zero leaves an empty integer part, and the result is "伍角零分".
        if (!cn_currency.toString().equals(""))
            cn_currency.append("元");

        int fv1 = Integer.parseInt(fraction_value.substring(0, 1));
        int fv2 = Integer.parseInt(fraction_value.substring(1, 2));
        if ((fv1 + fv2) == 0) {
            cn_currency.append("整");
        } else {
            cn_currency.append(CN_Digits[fv1]).append("角");
            cn_currency.append(CN_Digits[fv2]).append("分");
        }
        return cn_currency.toString();
    }

    /**
     * Converts one group of up to four digits; leading zeros are stripped, and an all-zero group
     * returns "零", which the caller treats as its skip marker. A zero digit writes "零" only when
     * the next digit is non-zero, so "1001" gives "壹仟零壹" and "1010" gives "壹仟零壹拾". bInsertZero
     * adds a leading "零" when stripping shortened the group, as with "0005" after a non-zero
     * group.
     */
    private static String Part2CN(String partValue, boolean bInsertZero) {
        partValue = partValue.replaceFirst("^0+", "");
        int nLen = partValue.length();
        if (nLen == 0)
            return "零";

        StringBuffer sbResult = new StringBuffer();
        String CN_Carry[] = new String[]{"", "拾", "佰", "仟"};
        for (int i = 0; i < nLen; i++) {
            int digit = Integer.parseInt(partValue.substring(i, i + 1));
            if (digit != 0) {
                sbResult.append(CN_Digits[digit]).append(CN_Carry[nLen - 1 - i]);
            } else {
                if ((i != (nLen - 1)) && (Integer.parseInt(partValue.substring(i + 1, i + 2)) != 0))
                    sbResult.append("零");
            }
        }
        if (bInsertZero && nLen != 4)
            sbResult.insert(0, "零");
        return sbResult.toString();
    }

}
