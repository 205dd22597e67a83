/*
 * Carries the transfer result's order ID as a public string.
 */
package com.fennoto.frt.model;

public class FRT_TransferResult extends FRT_BaseModel{

	//转账结果单ID
	public String transferOrderId;
	
}
