/*
 * Posts JSON bodies through one shared Volley queue and reports success and failure through the
 * same listener. Callers therefore handle a single callback and tell the two outcomes apart by the
 * entity's status.
 */
package com.brirovo.sdk.net.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
	/**
	 * Ten seconds, passed to every request built here.
	 */
	private static final int TIMEOUT_MS = 10 * 1000;
	private static RequestQueue requestQueue;

	/**
	 * POST 一个 JSON 请求体；出错时回调状态为 -1 的 ResponseEntity
	 */
	public static void HttpPost(Context context, final String host, String param,
			final IHttpResponeListener listener) {
		// The queue is created on first use and then reused. It is built from the application
		// context, so it does not keep the caller's activity alive.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json; charset=utf-8");
		requestQueue.add(new HttpRequest(Request.Method.POST, host, headers, param, TIMEOUT_MS,
				new Response.Listener<ResponseEntity>() {
					@Override
					public void onResponse(ResponseEntity response) {
						listener.onHttpRespone(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ResponseEntity entity = new ResponseEntity();
						entity.setStatus(-1);
						entity.setUrl(host);
						// String.valueOf turns a null error message into the text "null" rather
						// than a null content.
						entity.setContent(String.valueOf(error.getMessage()));
						listener.onHttpRespone(entity);
					}
				}));
	}
}
