/*
 * Order detail answer with only the inherited result and error fields.
 */
package com.fennoto.frt.model;

/**
 * 委托单详情
 */
public class FRT_DelegationDetailInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
}
