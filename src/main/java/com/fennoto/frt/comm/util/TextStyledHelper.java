/*
 * Turns amounts into display text. DecimalFormat adds thousands separators, and
 * getFundsNormalStyle picks one of three style pairs by the formatted length and hands the text to
 * formatFundsWithCustomStyle, which gives the integer part and the decimal part separate text
 * appearances. Further helpers format integers and percentages. formatFundsToCHN writes an amount
 * in Chinese capital numerals by cutting the integer part into four-digit groups, converting each
 * with Part2CN and joining them with group units.
 */
package com.fennoto.frt.comm.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.fennoto.frt.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TextStyledHelper {

    /**
     * Optional minus sign, digits, optional fraction: "-12.5" matches, ".5" and "1." do not.
     */
    final static public String number_regex = "^(-?\\d+)(\\.\\d+)?$";

    /**
     * 通用资金显示
     */
    public static SpannableString getFundsNormalStyle(Context context, String funds) {
        // Style is chosen by the length of the comma-formatted text: over 16 characters, 12 to 16,
        // or 11 and fewer. "1234567.8" formats to "1,234,567.80", which is 12 characters, so the
        // 24007/14006 pair applies. Null is shown as an empty string, because formatting "" fails
        // and returns it unchanged.
        if (funds != null && formatFundsWithComma(funds).length() > 16)
            return format_18007_08006_Style(context, formatFundsWithComma(funds));
        else if (funds != null && formatFundsWithComma(funds).length() > 11)
            return format_24007_14006_Style(context, formatFundsWithComma(funds));
        else
            return format_32007_22006_Style(context, formatFundsWithComma(funds == null ? "" : funds));
    }

    /**
     * The thresholds are measured on the two-decimal format, while the shown text uses the
     * decimal-digit pattern.
     */
    public static SpannableString getFundsNormalStyle(Context context, String funds, int decimal) {
        if (funds != null && formatFundsWithComma(funds).length() > 16)
            return format_18007_08006_Style(context, formatFundsWithComma(funds, decimal));
        else if (funds != null && formatFundsWithComma(funds).length() > 11)
            return format_24007_14006_Style(context, formatFundsWithComma(funds, decimal));
        else
            return format_32007_22006_Style(context, formatFundsWithComma(funds == null ? "" : funds, decimal));
    }

    /**
     * 通用设置样式
     */
    public static SpannableString formatFundsWithCustomStyle(Context context, String value, int baseStyle, int decimalStyle) {
        // A trailing space is appended and never covered by a span; value must not be null.
        // Without a dot, the base style covers everything but that space. With a dot, "1,234.50"
        // gets the base style on "1,234" and the decimal style on ".50".
        String funds = value.concat(" ");
        SpannableString styledText = new SpannableString(funds);
        int start = funds.indexOf(".");
        if(start <0 ) {
            start = funds.length() - 1;
            styledText.setSpan(new TextAppearanceSpan(context, baseStyle), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            styledText.setSpan(new TextAppearanceSpan(context, baseStyle), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            styledText.setSpan(new TextAppearanceSpan(context, decimalStyle), start, funds.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return styledText;

    }

    public static SpannableString format_32007_22006_Style(Context context, String value) {
        return formatFundsWithCustomStyle(context, value, R.style.trade_320007_text_style, R.style.trade_220006_text_style);
    }

    public static SpannableString format_24007_14006_Style(Context context, String source) {
        return formatFundsWithCustomStyle(context, source, R.style.trade_240007_text_style, R.style.trade_140006_text_style);
    }

    public static SpannableString format_18007_08006_Style(Context context, String source) {
        return formatFundsWithCustomStyle(context, source, R.style.trade_180007_text_style, R.style.trade_080006_text_style);
    }

    /**
     * 格式化浮点数，并增加千分位分隔符
     */
    public static String formatFundsWithComma(double value) {
        // Locale.US fixes comma and dot as separators regardless of device locale; 1234.5 gives
        // "1,234.50" and 0 gives "0.00".
        DecimalFormat df = new DecimalFormat("###,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(value);
    }

    /**
     * 格式化浮点数，并增加千分位分隔符
     */
    public static String formatFundsWithComma(String value) {
        // Text that Double.valueOf rejects, including null and "", comes back unchanged.
        try {
            value = formatFundsWithComma(Double.valueOf(value));
        } catch (Exception e) {
        }
        return value;
    }


    public static String formatFundsWithComma(double value,int decimal) {
        // The pattern has decimal required digits plus one optional extra digit: decimal 3 gives
        // "###,##0.000#", so 1.5 shows "1.500" and 1.23456 shows "1.2346". Zero or a negative
        // decimal gives two to three decimals.
        String dec = "###,##0.";
        if(decimal>0) {
            for (int i=0; i< decimal; i++) {
                dec += "0";
            }
            dec += "#";
        }else {
            dec += "00#";
        }

        DecimalFormat df = new DecimalFormat(dec, DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(value);
    }

    public static String formatFundsWithComma(String value,int decimal) {
        try {
            value = formatFundsWithComma(Double.valueOf(value),decimal);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 格式化整型数，并增加千分位分隔符
     */
    public static String formatIntegerWithComma(int value) {
        // Unlike the funds formatters, this pattern uses the default locale's grouping symbol.
        if (0 == value) {
            return String.valueOf(value);
        } else {
            DecimalFormat df = new DecimalFormat("###,###");
            return df.format(value);
        }
    }

    /**
     * 格式化整型数，并增加千分位分隔符
     */
    public static String formatIntegerWithComma(String value) {
        // Only whole numbers in int range parse; "1.5", overflowing values and null come back
        // unchanged.
        try {
            value = formatIntegerWithComma(Integer.valueOf(value));
        } catch (Exception e) {
        }
        return value;
    }

    //格式百分比
    public static String formatFundsWithPercent(double value) {
        // Zero returns "0.0" with no percent sign. Otherwise the value is scaled by 100: 0.1234
        // gives "12.34%", and 0.005 gives "0.50%".
        if (0 == value) {
            return String.valueOf(value);
        } else {
            DecimalFormat df = new DecimalFormat("##0.00%");
            return df.format(value);
        }
    }

    // 将浮点数的钱数转成大写
    public static String formatFundsToCHN(String moneyValue) {
        // moneyValue must not be null. The fraction is padded with "00" and cut to two digits, so
        // further digits are truncated, not rounded.
        String value = moneyValue.replaceFirst("^0+", "").replaceAll(",", "");
        String int_value;
        String fraction_value;
        int dot_pos = value.indexOf('.');
        if (dot_pos == -1) {
            int_value = value;
            fraction_value = "00";
        } else {
            int_value = value.substring(0, dot_pos);
            fraction_value = value.substring(dot_pos + 1, value.length()) + "00"; // 尾部补两个0，然后截取，防止.01显示出错
            fraction_value = fraction_value.substring(0, 2);
        }
        int len = int_value.length();
        if (len > 16)
            return "值过大"; // 超过万亿
        String curCN = null;
        StringBuffer cn_currency = new StringBuffer();
        String[] CN_Carry = {"", "万", "亿", "万"}; // 权位单位，第二个必须是万
        // The integer part is cut into groups of four from the right, and the first group takes
        // the remainder. For "10005", cnt is 2: "1" becomes 壹万, and "0005" becomes 零伍 because
        // Part2CN is asked to insert a zero, giving 壹万零伍元. "0.50" leaves an empty integer part, so
        // cnt is 0, no 元 is added, and the result is 伍角零分.
        int cnt = len / 4 + (len % 4 == 0 ? 0 : 1); // 切割部分数
        int partLen = len - (cnt - 1) * 4; // 第一个(最高)部分的长度
        // An all-zero group sets bZero and adds nothing, not even its unit; the next non-zero
        // group is then preceded by a single 零. "1000000" thus gives 壹佰万元整.
        boolean bZero = false;
        for (int i = 0; i < cnt; ++i) {
            String partValue = int_value.substring(0, partLen);
            int_value = int_value.substring(partLen);
            // After a zero group curCN is 零, so bInsertZero is false and bZero alone supplies the
            // 零.
            curCN = Part2CN(partValue, (i != 0 && !"零".equals(curCN)));
            if (bZero && !"零".equals(curCN)) {
                cn_currency.append("零");
                bZero = false;
            }
            if ("零".equals(curCN)) {
                bZero = true;
            }
            if (!"零".equals(curCN)) {
                cn_currency.append(curCN);
                cn_currency.append(CN_Carry[cnt - 1 - i]);
            }
            partLen = 4; // 除了第一部分,其它都是4位
        }
        if (!cn_currency.toString().equals(""))
            cn_currency.append("元");
        // A non-digit in the fraction makes parseInt throw, and nothing here catches it.
        int fv1 = Integer.parseInt(fraction_value.substring(0, 1));
        int fv2 = Integer.parseInt(fraction_value.substring(1, 2));
        if (fv1 + fv2 == 0) // 无小数部分，补"整"字
            cn_currency.append("整");
        else {
            cn_currency.append(CN_Digits[fv1]).append("角");
            cn_currency.append(CN_Digits[fv2]).append("分");
        }
        return cn_currency.toString();
    }

    /**
     * 将最多4位的整数转成中文
     */
    private static String Part2CN(String partValue, boolean bInsertZero) {
        // Inside a group, a zero adds 零 only when the next digit is non-zero, and trailing zeros
        // add nothing: "1010" gives 壹仟零壹拾 and "1000" gives 壹仟. An all-zero group returns 零 itself,
        // which formatFundsToCHN checks for.
        String s = partValue.replaceFirst("^0+", ""); // 去掉无用的前导0
        int len = s.length();
        if (len == 0) // 全0
            return "零";
        StringBuffer sbResult = new StringBuffer();
        String[] CN_Carry = {"", "拾", "佰", "仟"}; // 权位单位
        for (int i = 0; i < len; ++i) {
            int digit = Integer.parseInt(s.substring(i, i + 1));
            if (digit != 0) {
                // 当前位非零，则填入数字和权位字
                sbResult.append(CN_Digits[digit]);
                sbResult.append(CN_Carry[len - 1 - i]);
            } else {
                // 当前位是零
                if (i == len - 1) {
                    // 是最后一位，不填入任何东西
                    continue;
                }
                if (Integer.parseInt(s.substring(i + 1, i + 2)) == 0)
                    continue;
                else
                    sbResult.append("零"); // 下一位非零，则要填零
            }
        }
        // A non-first group with fewer than four significant digits had leading zeros, so "0005"
        // becomes 零伍.
        if (bInsertZero && len != 4) // 非第一部分，且长度不足4，则要填0
            sbResult.insert(0, "零");
        return sbResult.toString();
    }

    /**
     * Indexed by digit value 0 to 9, for both the integer groups and the two fraction digits.
     */
    private final static String[] CN_Digits = {"零", "壹", "貳", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};

}
