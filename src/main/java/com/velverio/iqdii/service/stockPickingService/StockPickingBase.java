package com.velverio.iqdii.service.stockPickingService;

/**
 * 投资精选路演基类
 */
public class StockPickingBase {

}
