/*
 * Posts parameters as a form body through JHttp and parses the reply as a JSON object.
 */
package com.velverio.iqdii.module.trade.comm.service;

import com.alibaba.fastjson.JSON;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.util.http.JHttp;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class Http {
	private static final int TIME_OUT = 15 * 1000;

	/**
	 * 以表单提交参数，返回 JSON 应答（对象为 Map，数组为 List）；失败时返回空 Map
	 *
	 * @param encode 参数值是否做 UTF-8 URL 编码
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> post(String url, Map<String, Object> params, boolean encode) {
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// The separator goes before every pair except the first, which gives k1=v1&k2=v2.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// String.valueOf turns a null value into the text null rather than throwing.
				String value = String.valueOf(entry.getValue());
				// Keys are never encoded; values are encoded only when encode is true.
				sb.append(entry.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
			}
			String result = JHttp.postString(url, sb.toString(), TIME_OUT);
			Map<String, Object> map = JSON.parseObject(result);
			if (map != null) {
				return map;
			}
		} catch (Exception e) {
			LogUtil.e("Http", "post " + url + " : " + e);
		}
		// Every exception and every null parse result ends here, so callers cannot tell a failed
		// post from a reply that was an empty JSON object.
		return new HashMap<String, Object>();
	}
}
