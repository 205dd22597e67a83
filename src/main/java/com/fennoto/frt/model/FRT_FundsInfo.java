/*
 * Funds answer holding one FRT_FundsCurrencyInfo per currency row, with a list that starts empty.
 */
package com.fennoto.frt.model;

import java.util.ArrayList;

public class FRT_FundsInfo extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public ArrayList<FRT_FundsCurrencyInfo> fundsList = new ArrayList<FRT_FundsCurrencyInfo>();
}
