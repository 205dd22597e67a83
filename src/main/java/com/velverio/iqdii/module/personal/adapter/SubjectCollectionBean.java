package com.velverio.iqdii.module.personal.adapter;

/**
 * Holds one subject's summary; the fields are private and have no accessors.
 */
public class SubjectCollectionBean {

	private int num;//主题编号
	private String name;//主题名称
	private int affect_num;//影响力
	private String leader_num;//龙一股编号
	private String leader_name;//龙一股名称
	private String[] labels;//标签名称
	
	
}
