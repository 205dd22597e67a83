/*
 * Scans performance rows for the largest and smallest pfr and zdf values, which GradeLineView uses
 * to size its shared y-axis. Each method makes one pass and seeds its result with 0, so the range
 * it reports always includes zero.
 */
package com.velverio.iqdii.module.contest.utils;

import com.velverio.iqdii.service.contestService.response.ResponseMatchPerformance;

import java.util.List;

public class GradeUtils {
    /**
     * Returns at least 0. For pfr values -3 and -1 it returns 0, and an empty list also gives 0. A
     * null list throws NullPointerException.
     */
    public static double getMaxPfrValue(List<ResponseMatchPerformance.DataBean.ListBean> datas) {
        double maxValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            ResponseMatchPerformance.DataBean.ListBean lineData = datas.get(i);
            if (lineData.getPfr() > maxValue) {
                maxValue = lineData.getPfr();
            }
        }
        return maxValue;
    }

    /**
     * Mirror of the max: the result is never above 0, so pfr values 2 and 5 give 0.
     */
    public static double getMinPfrValue(List<ResponseMatchPerformance.DataBean.ListBean> datas) {
        double minValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            ResponseMatchPerformance.DataBean.ListBean lineData = datas.get(i);
            if (lineData.getPfr() < minValue) {
                minValue = lineData.getPfr();
            }
        }
        return minValue;
    }

    /**
     * Same seeding rule for zdf: the result is at most 0.
     */
    public static double getMinZdfValue(List<ResponseMatchPerformance.DataBean.ListBean> datas) {
        double minValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            ResponseMatchPerformance.DataBean.ListBean lineData = datas.get(i);
            if (lineData.getZdf() < minValue) {
                minValue = lineData.getZdf();
            }
        }
        return minValue;
    }

    /**
     * Same seeding rule for zdf: the result is at least 0.
     */
    public static double getMaxZdfValue(List<ResponseMatchPerformance.DataBean.ListBean> datas) {
        double maxValue = 0;
        for (int i = 0; i < datas.size(); i++) {
            ResponseMatchPerformance.DataBean.ListBean lineData = datas.get(i);
            if (lineData.getZdf() > maxValue) {
                maxValue = lineData.getZdf();
            }
        }
        return maxValue;
    }
}
