/*
 * Collects a host, a path and query parameters in order, then joins them in build. Values are
 * URL-encoded at build time, while keys are added as given. append(Request) adds the shared
 * request fields in a fixed order.
 */
package com.velverio.iqdii.util.http;

import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 拼接请求地址: host + path + "?" + query (没有参数时不带 "?"); 有参数时调用者可以直接在结果后面再接 "&k=v"
 */
public class UrlBuilder {

	private String mHost = "";
	private String mPath = "";
	/**
	 * Kept in insertion order, which is their order in the URL; duplicate keys are all kept.
	 */
	private ArrayList<UrlParams> mParams = new ArrayList<UrlParams>();

	public UrlBuilder setHost(String host) {
		mHost = host;
		return this;
	}

	public UrlBuilder setPath(String path) {
		mPath = path;
		return this;
	}

	public UrlBuilder append(String key, String value) {
		mParams.add(new UrlParams(key, value));
		return this;
	}

	/**
	 * 添加公共参数: uid, session, org, network, version, lang
	 */
	public UrlBuilder append(Request req) {
		if (req instanceof RequestSmart) {
			// uid comes first, and only for RequestSmart requests.
			append("uid", ((RequestSmart) req).m_userId);
		}
		append("session", req.m_session);
		append("org", req.m_org);
		append("network", req.m_network);
		append("version", req.m_version);
		// lang 1 maps to chs, 2 to cht, and any other value to en.
		append("lang", req.m_lang == 1 ? "chs" : req.m_lang == 2 ? "cht" : "en");
		return this;
	}

	public String build() {
		StringBuilder sb = new StringBuilder(mHost).append(mPath);
		for (int i = 0; i < mParams.size(); i++) {
			UrlParams p = mParams.get(i);
			// The first parameter gets '?' and the rest get '&'. Host "h", path "/p" and params
			// a=1, b="x y" give "h/p?a=1&b=x+y".
			sb.append(i == 0 ? '?' : '&');
			sb.append(p.key).append('=').append(encode(p.value));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		// A null value is written as empty, giving "key=".
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static class UrlParams {
		public String key;
		public String value;

		public UrlParams(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
