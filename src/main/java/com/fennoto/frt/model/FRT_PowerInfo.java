/*
 * Maximum buy/sell quantity answer with only the inherited result fields.
 */
package com.fennoto.frt.model;

/**
 * 最大可买卖数量
 */
public class FRT_PowerInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
}
