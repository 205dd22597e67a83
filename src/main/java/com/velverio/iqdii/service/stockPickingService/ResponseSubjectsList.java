/*
 * Subject list result holding SubjectInList entries in a Vector, which synchronizes each access.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

/**
 * 投资精选列表返回封装
 * */
public class ResponseSubjectsList extends Response {
	private static final long serialVersionUID = 1L;
	public Vector<SubjectInList> m_subjects = new Vector<SubjectInList>();
}
