/*
 * Wraps one expanded topic in a Subject created at construction.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

/**
 * 查询投资精选天天问的返回封装（展开详情）
 */
public class ResponseSubject extends Response {
	public Subject m_subject = new Subject();
}
