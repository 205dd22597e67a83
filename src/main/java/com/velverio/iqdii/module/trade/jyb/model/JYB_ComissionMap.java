/*
 * Commission table keyed by string, with a JYB_Commission for each key; the map starts empty.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.HashMap;

/**
 *name:佣金表
 */
public class JYB_ComissionMap {
	public HashMap<String, JYB_Commission> commissions = new HashMap<String, JYB_Commission>();
}
