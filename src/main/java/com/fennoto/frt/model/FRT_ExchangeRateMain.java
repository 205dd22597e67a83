/*
 * Exchange rate answer; FRT_DataConverter appends one entry per rate row to a list that starts
 * empty.
 */
package com.fennoto.frt.model;

import java.util.ArrayList;
import java.util.List;

public class FRT_ExchangeRateMain extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	public List<FRT_ExchangeRate> rateList = new ArrayList<FRT_ExchangeRate>();
}
