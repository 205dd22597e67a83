/*
 * Formats a view count for display: values up to 9999 appear as the plain number, 10000 to 100000
 * as a one-decimal count of 万 (ten thousands), and anything larger as the fixed text 10万+.
 */
package com.velverio.iqdii.module.news.logic;

import com.velverio.iqdii.util.JNumber;

public class NewsUtils {

    /**
     * 添加浏览量
     * @param time
     * @return
     */
    public static String readTimes(int time) {
        String add_times = "";
        if (time <=9999) {
            add_times = String.valueOf(time);
        } else if (time >=10000 && time <=100000) {
            // 以“万”为单位显示
            String tenThousands = JNumber.formatFloat(time / 10000.0f, "0.0");
            add_times = tenThousands + "万";
        } else if (time > 100000) {
            add_times = "10万+";
        }
        return add_times;
    }

}
