/*
 * Serializable base for response models, carrying a result state and the request's protocol
 * number.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.io.Serializable;

public class MainModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 表示返回结果 大于0 的返回state 为0 */
	public int state;
	/** 请求时的协议用于标示基础数据再用户发包时的标示 */
	public int protocal;

}
