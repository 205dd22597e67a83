/*
 * Makes blocking HTTP GET and POST calls and returns the response body as one string, reporting
 * most failures as a BaseException that carries one of the ERR_ codes. The timed
 * getString/postString overloads use HttpURLConnection, decode gzip or deflate bodies and accept
 * any 2xx status. The untimed overloads delegate to the Apache HttpClient methods, which use
 * DEFAULT_TIME_OUT and accept only status 200. Each call opens and tears down its own connection
 * or client, so calls share no state. getHttpsString and getTextStream use a plain URLConnection:
 * the first returns "" on any error, and the second hands the open reader to the caller.
 */
package com.velverio.iqdii.util.http;

import com.velverio.iqdii.module.base.BaseException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class JHttp {

    /**
     * ERR_BAD_URL marks malformed URLs and protocol errors, ERR_BAD_CONN marks connect or send
     * failures, ERR_BAD_RESULTCODE marks bad statuses and, on the Apache path, body read failures,
     * and ERR_BAD_STREAM marks body read failures on the HttpURLConnection path.
     */
    public static final int ERR_BAD_URL = 10001;
    public static final int ERR_BAD_CONN = 10002;
    public static final int ERR_BAD_RESULTCODE = 10003;
    public static final int ERR_BAD_STREAM = 10004;
    public static final int ERR_BAD_JSON = 10005;

    /**
     * In the HttpClient connection and socket parameters, 0 means no timeout, so the Apache calls
     * can wait indefinitely.
     */
    private static final int DEFAULT_TIME_OUT = 0;

    /**
     * timeout is in milliseconds and applies to both connect and read; 0 makes HttpURLConnection
     * wait indefinitely.
     */
    public static String getString(String s_url, int timeout)
            throws BaseException {
        URL mURL = null;
        try {
            mURL = new URL(s_url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_URL, "网络异常");
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("User-Agent", "android");
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, "网络异常");
        }

        int resultCode = 0;
        try {
            resultCode = conn.getResponseCode();
            // Any 2xx is accepted, e.g. 204 passes while 304 and 404 fail. The connection is
            // disconnected here because the finally block further down does not cover this step.
            if (!String.valueOf(resultCode).startsWith("2")) {
                conn.disconnect();
                throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
            }
        } catch (IOException e1) {
            conn.disconnect();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
        }

        BufferedReader br = null;
        String res = "";
        try {
            // A header of exactly "gzip" or "deflate" selects the decompressing stream. Any other
            // value is read as plain text.
            if (conn.getHeaderField("Content-Encoding") != null
                    && conn.getHeaderField("Content-Encoding").equals("gzip")) {
                br = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                        conn.getInputStream()), "utf-8"));
            } else if ("deflate".equals(conn.getHeaderField("Content-Encoding"))) {
                br = new BufferedReader(new InputStreamReader(new InflaterInputStream(
                        conn.getInputStream()), "utf-8"));
            } else {
                br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), "utf-8"));
            }
            StringBuilder sb = new StringBuilder("");
            String s;
            // readLine strips line terminators, so a multi-line body is joined without separators,
            // e.g. "a\nb" becomes "ab".
            while ((s = br.readLine()) != null) {
                s = new String(s.getBytes("utf-8"), "utf-8");
                sb.append(s);
            }
            res = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_STREAM, "网络异常");
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
        }
        return res;
    }

    /**
     * No timeout can be passed here, so the Apache path runs with DEFAULT_TIME_OUT.
     */
    public static String getString(String s_url) throws BaseException {
        return apacheGetString(s_url);
    }

    public static String apacheGetString(String s_url) throws BaseException {
        String strResult = "";
        // A fresh client is created for each call, and every exit path below shuts down its
        // connection manager to release the connection.
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_TIME_OUT);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                DEFAULT_TIME_OUT);

        HttpGet httpGet = new HttpGet(s_url);
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpclient.execute(httpGet);
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            httpclient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_URL, "url错误:" + s_url);
        } catch (IOException e1) {
            e1.printStackTrace();
            httpclient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_CONN, "网络异常");
        }
        if (httpResponse == null) {
            httpclient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
        }
        // Only exactly 200 is accepted, unlike the timed getString, so 201 or 204 also throw.
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            httpclient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
        }
        // Both parse and read failures of the body become ERR_BAD_RESULTCODE rather than
        // ERR_BAD_STREAM. The finally block still shuts the client down after the exception is
        // thrown.
        try {
            strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (ParseException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");

        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        return strResult;
    }

    /**
     * Sends s_postdata as a UTF-8 encoded JSON entity and returns the body only for status 200,
     * with the same cleanup rules as apacheGetString.
     */
    public static String apachePostString(String s_url, String s_postdata)
            throws BaseException {

        String strResult = "";

        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, DEFAULT_TIME_OUT);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                DEFAULT_TIME_OUT);
        HttpPost httpPost = new HttpPost(s_url);

        try {
            // The charset argument controls how the string is encoded to bytes. setContentType
            // afterwards replaces the entity's Content-Type with application/json.
            StringEntity se = new StringEntity(s_postdata, "utf-8");
            se.setContentEncoding("UTF-8");
            se.setContentType("application/json");

            httpPost.setEntity(se);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // Encoding setup is the only failure before the client runs, and it is reported as
            // ERR_BAD_RESULTCODE.
            throw new BaseException(ERR_BAD_RESULTCODE, "http 编码错误:utf-8");
        }

        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpPost);
        } catch (ClientProtocolException e1) {
            httpClient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_URL, "url错误:" + s_url);
        } catch (IOException e1) {
            // The message includes the underlying exception text, unlike the GET path's generic
            // message.
            httpClient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_CONN,
                    ("无法连接服务器:" + e1.getMessage()));
        }

        if (httpResponse == null) {
            httpClient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_RESULTCODE, "数据请求失败");
        }
        if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            httpClient.getConnectionManager().shutdown();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
        }

        try {
            // UTF-8 is used only when the response Content-Type names no charset, as in
            // apacheGetString.
            strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
        } catch (ParseException e) {

            e.printStackTrace();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");

        } catch (IOException e) {

            e.printStackTrace();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");

        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return strResult;
    }

    /**
     * Uses the same steps as the timed getString, except that the body is written after connect()
     * and before the status is read. No Content-Type header is set on this path.
     */
    public static String postString(String s_url, String s_postdata,
                                    int timeout) throws BaseException {
        URL mURL = null;
        try {
            mURL = new URL(s_url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_URL, ("bad url:" + s_url));
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) mURL.openConnection();
            // setDoOutput must be true before getOutputStream is called, or the stream cannot be
            // obtained for writing.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
            conn.setRequestProperty("User-Agent", "android");
            conn.connect();

            // write
            DataOutputStream out = new DataOutputStream(
                    conn.getOutputStream());
            // String.getBytes() uses the platform default charset, and s_postdata must not be
            // null.
            out.write(s_postdata.getBytes());
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_CONN, "网络异常");
        }

        int resultCode = 0;
        try {
            // Reading the response code completes the exchange, so a server that is slow to answer
            // shows up here as a timeout mapped to ERR_BAD_RESULTCODE.
            resultCode = conn.getResponseCode();
            if (!String.valueOf(resultCode).startsWith("2")) {
                conn.disconnect();
                throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
            }
        } catch (IOException e1) {
            conn.disconnect();
            throw new BaseException(ERR_BAD_RESULTCODE, "网络异常");
        }

        BufferedReader br = null;
        String res = "";
        try {
            // Uses the same header-driven choice of decoder as getString: exact "gzip", exact
            // "deflate", or plain text.
            if (conn.getHeaderField("Content-Encoding") != null
                    && conn.getHeaderField("Content-Encoding").equals("gzip")) {
                br = new BufferedReader(new InputStreamReader(new GZIPInputStream(
                        conn.getInputStream()), "utf-8"));
            } else if ("deflate".equals(conn.getHeaderField("Content-Encoding"))) {
                br = new BufferedReader(new InputStreamReader(new InflaterInputStream(
                        conn.getInputStream()), "utf-8"));
            } else {
                br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream(), "utf-8"));
            }
            StringBuilder sb = new StringBuilder("");
            String s;
            while ((s = br.readLine()) != null) {
                s = new String(s.getBytes("utf-8"), "utf-8");
                sb.append(s);
            }
            res = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            throw new BaseException(ERR_BAD_STREAM, "网络异常");
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
        }
        return res;
    }

    /**
     * No timeout can be passed here, so the Apache path with DEFAULT_TIME_OUT is used.
     */
    public static String postString(String s_url, String s_postdata)
            throws BaseException {
        return apachePostString(s_url, s_postdata);
    }

    // 获取https请求的内容，出错时返回空串
    public static String getHttpsString(String murl) {
        // result is assigned only after the whole body is read, so a failure partway through still
        // returns "". No timeouts are set on this connection.
        String result = "";
        try {
            URL url = new URL(murl);
            URLConnection urlconn = url.openConnection();
            InputStream in = urlconn.getInputStream();
            BufferedReader bufReader = new BufferedReader(
                    new InputStreamReader(in, "utf-8"));
            StringBuffer strBuf = new StringBuffer("");
            String str = "";
            while ((str = bufReader.readLine()) != null) {
                str = new String(str.getBytes("utf-8"), "utf-8");
                strBuf.append(str);
            }
            bufReader.close();
            result = strBuf.toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * The caller owns the returned open reader and must close it. It decodes with the platform
     * default charset, and any IOException, including a malformed URL, becomes ERR_BAD_STREAM.
     */
    public static BufferedReader getTextStream(String murl)
            throws BaseException {
        BufferedReader bufReader = null;
        try {
            URL url = new URL(murl);
            URLConnection urlconn = url.openConnection();
            InputStream in = urlconn.getInputStream();
            bufReader = new BufferedReader(new InputStreamReader(in));

        } catch (IOException e) {
            throw new BaseException(ERR_BAD_STREAM, "网络异常");
        }

        return bufReader;
    }
}
