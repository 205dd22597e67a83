/*
 * Ranking row linking a name to its A-share and H-share StockInList entries, plus a float bj; both
 * stock entries start non-null.
 */
package com.velverio.iqdii.service.reportService;

public class HGTRankRowUnit extends com.velverio.iqdii.service.base.CommonRow {
	private static final long serialVersionUID = 1L;
	///名称
	public String name = "";
	public float bj = 0;
	///A股
	public StockInList a = new StockInList();
	///H股
	public StockInList h = new StockInList();
	
	public HGTRankRowUnit() {
		
	}
	
	public HGTRankRowUnit(String _name, float _bj, StockInList _a, StockInList _h) {
		name = _name;
		bj = _bj;
		a = _a;
		h = _h;
	}
}
