/*
 * Extends MainModel with the request's code, type and language, the reply protocol, a teletext
 * string to parse, and an untyped child.
 */
package com.velverio.iqdii.module.markets.teletext;

public class StockPrice extends MainModel {

	private static final long serialVersionUID = 1L;

	/** 请求时的代码 */
	public String reqCode;
	/** 请求时的类型 */
	public int reqType;
	/** 返回数据的协议号 */
	public int resProtocal;
	/** 用于解析电讯数据的字符串 */
	public String teletextMsg;

	public int reqLan;

	/** 余粮 */
	public int blanceNum;

	public Object child;

}
