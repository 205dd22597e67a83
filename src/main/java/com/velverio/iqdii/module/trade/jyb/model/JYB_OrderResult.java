package com.velverio.iqdii.module.trade.jyb.model;

/**
 * name:应答Model
 *
 */
public class JYB_OrderResult extends JYB_BaseModel {
}
