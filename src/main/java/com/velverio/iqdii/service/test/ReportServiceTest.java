/*
 * Supplies sample report items for tests. Parallel arrays describe six instruments, and
 * getItemBaseInfo picks one index to fill an ItemBaseInfo.
 */
package com.velverio.iqdii.service.test;

import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.util.RandomUtil;

public class ReportServiceTest {

    /**
     * Entries at the same index describe one instrument, for example index 2 is code B601398, name
     * 工商银行, type A.
     */
    public static String[] stockCodes = new String[]{"NCHA", "E00001", "B601398", "EDJ", "EHSI", "A399001"};
    public static String[] stockNames = new String[]{"中国电信", "长和", "工商银行", "道琼斯", "恒生指数", "深证成指"};
    public static String[] stockTypes = new String[]{"A", "A", "A", "I", "I", "I"};
    public static float[] stockZS = new float[]{123, 124, 125, 3322.45f, 32323.23f, 2123};

    public ItemBaseInfo getItemBaseInfo() {
        ItemBaseInfo info = new ItemBaseInfo();
        // One position indexes all three arrays, so code, name and type always belong together.
        int position = RandomUtil.getRandomInt(0, 6);
        info.m_itemcode = stockCodes[position];
        info.m_name = stockNames[position];
        info.m_type = stockTypes[position];
        return info;
    }

}
