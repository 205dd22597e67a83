package com.fennoto.frt.model;

import java.io.Serializable;

/**
 * 应答模型的基类：result 为 "1" 表示成功，否则 errMsg 为错误信息
 */
public class FRT_BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String result;
	public String errMsg;
}
