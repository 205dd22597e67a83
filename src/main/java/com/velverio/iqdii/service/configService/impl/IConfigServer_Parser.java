/*
 * Turns JSON text from the config server into response objects for two brokerage-list calls and a
 * server-domain call. Each public method parses the whole string into a JSONObject and copies
 * "result" and "msg". It reads the "data" object only when result equals 1, and a missing "result"
 * reads as 0, so such a reply carries no data. Both brokerage parsers fill a BrokerageInfo from
 * the same sixteen keys, one inline and one through parseBrokerageInfo. Absent keys become "" or 0
 * through the opt getters, while text that is not a JSON object makes the JSONObject constructor
 * throw JSONException.
 */
package com.velverio.iqdii.service.configService.impl;

import com.velverio.iqdii.service.configService.BrokerageInfo;
import com.velverio.iqdii.service.configService.ResponseBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseOpenAccountBrokeragesList;
import com.velverio.iqdii.service.configService.ResponseServersDomain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IConfigServer_Parser {

	public ResponseOpenAccountBrokeragesList parseOpenAccountBrokeragesList(String resultData) throws JSONException {
		ResponseOpenAccountBrokeragesList res = new ResponseOpenAccountBrokeragesList();
		JSONObject jsonObj = new JSONObject(resultData);
		
		// These two fields are set for every reply, so callers can read the server message even
		// when result is not 1.
		res.m_result = jsonObj.optInt("result");
		res.m_msg = jsonObj.optString("msg");
		if(res.m_result == 1)
		{
			JSONObject data = jsonObj.optJSONObject("data");
			if(data != null)
			{
				res.m_count = data.optInt("count");
				res.m_pageCount = data.optInt("pageCount");
				JSONArray list = data.optJSONArray("list");
				if(list != null)
				{
					// Elements that are not JSON objects give null from optJSONObject and are
					// skipped, so m_brokerages can end up shorter than list.length(); for example
					// a list of an object, the number 5 and an object adds two entries.
					for(int i=0; i<list.length(); i++)
					{
						JSONObject optJSONObject = list.optJSONObject(i);
						if(optJSONObject != null)
						{
							BrokerageInfo mBrokerageInfo = new BrokerageInfo();
							mBrokerageInfo.m_cn = optJSONObject.optString("cn");
							mBrokerageInfo.m_cc = optJSONObject.optString("cc");
							mBrokerageInfo.m_mp= optJSONObject.optString("mp");
							mBrokerageInfo.m_ct= optJSONObject.optString("ct");
							mBrokerageInfo.m_iu = optJSONObject.optInt("iu");
							mBrokerageInfo.m_tel= optJSONObject.optString("tel");
							mBrokerageInfo.m_ul= optJSONObject.optString("ul");
							mBrokerageInfo.m_sv= optJSONObject.optString("sv");
							mBrokerageInfo.m_cd= optJSONObject.optString("cd");
							mBrokerageInfo.m_ri= optJSONObject.optString("ri");
							mBrokerageInfo.m_bd= optJSONObject.optString("bd");
							mBrokerageInfo.m_bp= optJSONObject.optString("bp");
							mBrokerageInfo.m_pn= optJSONObject.optString("pn");
							mBrokerageInfo.m_bo= optJSONObject.optString("bo");
							mBrokerageInfo.m_hl= optJSONObject.optString("hl");
							mBrokerageInfo.m_tag= optJSONObject.optString("tag");
							
							res.m_brokerages.add(mBrokerageInfo);
						}
					}
				}
			}
		}
		
		return res;
	}
	
	public ResponseBrokeragesList parseQueryBrokeragesList(String resultData) throws JSONException 
	{
		ResponseBrokeragesList res = new ResponseBrokeragesList();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		String msg = jsonObj.optString("msg");
		if(result != 1) 
		{
			res.m_result = result;
			res.m_msg = msg;
		}
		else
		{
			res.m_result = result;
			res.m_msg = msg;

			JSONObject data = jsonObj.optJSONObject("data");
			if(data != null)
			{
				// Here "pageCount" is stored in m_page and "count" in m_pageNumber, whereas
				// parseOpenAccountBrokeragesList keeps count and pageCount under matching field
				// names.
				res.m_page = data.optInt("pageCount");
				res.m_pageNumber = data.optInt("count");
				JSONArray list = data.optJSONArray("list");
				if(list != null)
				{
					for(int i=0; i<list.length(); i++)
					{
						// parseBrokerageInfo returns null for a missing or non-object element, and
						// the check below drops it.
						BrokerageInfo info = this.parseBrokerageInfo(list.optJSONObject(i));
						if(info != null)
						{
							res.m_brokerages.add(info);
						}
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Returns null when obj is null. Otherwise it returns a BrokerageInfo with every field set,
	 * using "" for absent string keys and 0 for an absent "iu".
	 */
	private BrokerageInfo parseBrokerageInfo(JSONObject obj) 
	{
		BrokerageInfo info = null;
		if(obj != null)
		{
			info = new BrokerageInfo();
			info.m_bd = obj.optString("bd");
			info.m_bo = obj.optString("bo");
			info.m_bp = obj.optString("bp");
			info.m_cc = obj.optString("cc");
			info.m_cd = obj.optString("cd");
			info.m_cn = obj.optString("cn");
			info.m_ct = obj.optString("ct");
			info.m_hl = obj.optString("hl");
			info.m_iu = obj.optInt("iu");
			info.m_mp = obj.optString("mp");
			info.m_pn = obj.optString("pn");
			info.m_ri = obj.optString("ri");
			info.m_sv = obj.optString("sv");
			info.m_tag = obj.optString("tag");
			info.m_tel = obj.optString("tel");
			info.m_ul = obj.optString("ul");
		}
		return info;
	}

	public ResponseServersDomain parseServersDomain(String jsonData) throws JSONException  {
		ResponseServersDomain res = new ResponseServersDomain();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt("result");
		String msg = jsonObj.optString("msg");
		if(result != 1) 
		{
			res.m_result = result;
			res.m_msg = msg;
		}
		else{
			res.m_result = result;
			res.m_msg = msg;
			JSONObject data = jsonObj.optJSONObject("data");
			if(data != null)
			{
				// Each server entry is stored as the raw string from the reply, and an absent key
				// leaves "" rather than null.
				res.m_priceServers = data.optString("price_server");
				res.m_gameServers = data.optString("games_server");
				res.m_f10Servers = data.optString("f10_server");
				// m_jybServers takes its value from the "price_s" key.
				res.m_jybServers = data.optString("price_s");
				res.m_mainServers = data.optString("mainsvr");
				res.m_rdsServers = data.optString("rds_server");
				res.m_newsServers = data.optString("news_server");
				res.h5_server = data.optString("h5_server");
				
			}
		}
		return res;
	}
}
