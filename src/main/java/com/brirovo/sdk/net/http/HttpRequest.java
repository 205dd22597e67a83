/*
 * A Volley request that sends an optional string body with caller-supplied headers and returns the
 * decoded response text wrapped in a ResponseEntity. The constructors copy the headers and set the
 * retry policy. Volley then calls getHeaders and getBody to send the request, parseNetworkResponse
 * on a worker thread, and deliverResponse to pass the entity to the success listener.
 */
package com.brirovo.sdk.net.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest extends Request<ResponseEntity> {

	private String url; // 联网地址
	private String params; // 请求参数
	private int command;  

	private Map<String, String> mHeaders = new HashMap<String, String>();
	private Response.Listener<ResponseEntity> mlistener;

	public HttpRequest(int method, String url, Map<String, String> mHeader,
			int TIMEOUT_MS, Response.Listener<ResponseEntity> listener,
			Response.ErrorListener errlistener) {
		super(method, url, errlistener);
		mlistener = listener;
		this.url = url;
		// Allows one retry with a backoff multiplier of 1.0, so the second attempt uses the same
		// timeout as the first.
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1.0F));

		if (mHeader != null) {
			for (String key : mHeader.keySet()) {
				// Headers are copied into this request's own map, so later changes to the caller's
				// map do not affect it.
				mHeaders.put(key, mHeader.get(key));
			}
		}
	}

	public HttpRequest(int method, String url, Map<String, String> mHeader,
			String params, int TIMEOUT_MS,
			Response.Listener<ResponseEntity> listener,
			Response.ErrorListener errlistener) {
		super(method, url, errlistener);
		mlistener = listener;
		this.url = url;
		this.params = params;
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 1, 1.0F));

		if (mHeader != null) {
			for (String key : mHeader.keySet()) {
				mHeaders.put(key, mHeader.get(key));
			}
		}
	}

	@Override
	protected Response<ResponseEntity> parseNetworkResponse(
			NetworkResponse response) {
		String parsed;
		ResponseEntity respEntity = new ResponseEntity();
		try {
			// The charset is read from the server's response headers.
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Status 0 marks a normal decode; NetDataParser rejects any other status.
			respEntity.setStatus(0);
		} catch (UnsupportedEncodingException e) {
			respEntity.setStatus(1);
			// Decodes with the platform default charset instead and marks status 1.
			parsed = new String(response.data);
		}
		respEntity.setCommand(this.command);
		respEntity.setUrl(this.url);
		respEntity.setContent(parsed);
		return Response.success(respEntity,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// Without params the body comes from Volley's default; a set string is encoded with the
		// platform default charset.
		return params == null ? super.getBody() : params.getBytes();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	@Override
	protected void deliverResponse(ResponseEntity response) {
		mlistener.onResponse(response);
	}
}
