/*
 * Response model with a list of exchange-rate entries, empty until filled, plus the inherited
 * status.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.ArrayList;

/**
 * name:汇率信息
 * 
 */
public class JYB_ExangeList extends JYB_BaseModel {

	public ArrayList<JYB_ExangeInfo> exangeInfos = new ArrayList<>();

}
