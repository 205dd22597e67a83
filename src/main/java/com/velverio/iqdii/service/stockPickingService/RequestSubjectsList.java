/*
 * Subject list request with two serializers over the same inherited JSON params: toParams2 writes
 * only type, while toParamsHome also writes paging.
 */
package com.velverio.iqdii.service.stockPickingService;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONException;

/**
 * 投资精选列表请求封装
 * */
public class RequestSubjectsList extends RequestSmart {
	public String m_type = ""; // 大师信息:picker,来自汇总,来自收藏,picker_category,路演信息:roadshow,来自汇总取前4条,roadshow_all,查看按钮进入,来自下拉刷新
	public int pageindex = 1; 
	public int pagesize = 2;
	public String m_order = "";

	// 投研-我的收藏用到
	public String toParams2() {

		try {
			jsonParams.put("type", m_type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}
	//投资精选-查看全部
	public String toParamsHome() {
		
		try {
			// Both methods put into one shared object, so calling toParams2 after this still
			// returns pageindex and pagesize, by default 1 and 2.
			jsonParams.put("type", m_type);
			jsonParams.put("pageindex", pageindex);
			jsonParams.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonParams.toString();
	}
}
