/*
 * Bundles a channel list and a selected page index into one event object. The list is kept by
 * reference, so the sender and the receiver work on the same ArrayList.
 */
package com.velverio.iqdii.module.news.bean;

import com.velverio.iqdii.service.newsService.ChannelInList;

import java.util.ArrayList;

/**
 * @Description bus 传输类：
 * 		对文章列表排序进行传输
 */
public class SortChannelEvent {
	
	private int selectNum;
	private ArrayList<ChannelInList> list;

	public ArrayList<ChannelInList> getList() {
		return list;
	}

	public void setList(ArrayList<ChannelInList> list) {
		this.list = list;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int curViewPagerSelect) {
		this.selectNum = curViewPagerSelect;
	}
	
	public SortChannelEvent(int num, ArrayList<ChannelInList> list) {
		this.selectNum = num;
		this.list  = list;
	}
}
