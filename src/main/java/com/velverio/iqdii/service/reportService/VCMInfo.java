package com.velverio.iqdii.service.reportService;

public class VCMInfo {

	/**
	 * vcm status : #N/A N/A/C/L/V/D/F/P/M ,
	vcm start : Integer ,
	vcm end : Integer,
	vcm upper : Float , (当前竞价上限 或 反向竞价上限)
	vcm lower:Float, (当前竞价下限 或 正向竞价下限)
	vcm price : Float
	 */
	public String flag;
	/**
	 * Price, upper and lower are kept as strings, though documented as floats.
	 */
	public String price;
	public int start;
	public int end;
	public String upper;
	public String lower;
}
