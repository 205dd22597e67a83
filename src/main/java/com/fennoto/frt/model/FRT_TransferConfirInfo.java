package com.fennoto.frt.model;

/**
 * Defaults to "No", so a new instance is unconfirmed until set.
 */
public class FRT_TransferConfirInfo extends FRT_BaseModel{

	//确认标记  No  Yes
	public String confirFlag = "No";
	
}
