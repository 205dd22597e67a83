/*
 * Stock list entry from StockInList with an isAlert flag that starts false.
 */
package com.velverio.iqdii.module.personal.adapter;

import com.velverio.iqdii.service.reportService.StockInList;

public class BeanAlert extends StockInList {

    public boolean isAlert = false;

}
