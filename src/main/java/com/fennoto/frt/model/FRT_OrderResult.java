/*
 * Order action answer with only the inherited result and error fields.
 */
package com.fennoto.frt.model;

/**
 * 下单、改单、撤单结果
 */
public class FRT_OrderResult extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
}
