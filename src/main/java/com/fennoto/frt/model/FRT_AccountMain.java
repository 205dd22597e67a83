/*
 * Account list answer with only the inherited result and error fields.
 */
package com.fennoto.frt.model;

/**
 * 账号列表
 */
public class FRT_AccountMain extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
}
