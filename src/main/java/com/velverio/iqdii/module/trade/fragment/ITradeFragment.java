/*
 * Lets a child trade page react when its parent trade tab is shown or hidden.
 */
package com.velverio.iqdii.module.trade.fragment;

public interface ITradeFragment {

	/**
	 * MainTradeFragment显示
	 */
	void onParentFragmentShow();
	
	/**
	 * MainTradeFragment隐藏
	 */
	void onParentFragmentHidden();
}
