package com.velverio.iqdii.service.stockPickingService;

/**
 * 投资精选中的单个话题(天天问)
 */
public class Subject extends SubjectInList {
	
}
