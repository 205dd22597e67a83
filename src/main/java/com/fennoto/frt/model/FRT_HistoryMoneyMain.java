/*
 * Money flow answer whose list is private and reachable only through getChildList, which returns
 * the list itself rather than a copy.
 */
package com.fennoto.frt.model;

import java.util.ArrayList;
import java.util.List;

public class FRT_HistoryMoneyMain extends FRT_BaseModel {
	private static final long serialVersionUID = 1L;
	private List<FRT_HistoryMoney> moneyList = new ArrayList<FRT_HistoryMoney>();

	public List<FRT_HistoryMoney> getChildList() {
		return moneyList;
	}
}
