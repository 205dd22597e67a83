/*
 * Fetches a URL with one blocking GET and returns the whole body as a string.
 */
package com.fennoto.frt.service;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FRT_Http {

	/**
	 * GET 请求，应答按 ISO-8859-1 逐字节转成字符串（调用者再按实际编码转换）
	 */
	public static String getString(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both timeouts are 15 seconds, so a server that stalls makes getString throw instead of
		// blocking forever.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				os.write(buf, 0, len);
			}
			is.close();
			// ISO-8859-1 maps each byte to exactly one char, so getBytes("ISO-8859-1") gives back
			// the original bytes unchanged.
			return new String(os.toByteArray(), "ISO-8859-1");
		} finally {
			// Runs even when reading throws, so the connection is released on every path.
			conn.disconnect();
		}
	}
}
