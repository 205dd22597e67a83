package com.velverio.iqdii.module.trade.jyb.model;

/**
 * name:登录JYB_TradeModel
 * 
 */
public class JYB_LoginInfo extends JYB_BaseModel {
}
