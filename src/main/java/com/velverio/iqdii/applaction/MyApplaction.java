/*
 * Sets up process-wide state when the app starts: it publishes itself as a static context and
 * reads two boolean resources, one of which picks the production or UAT server addresses for
 * ServerManager. It then configures logging, toasts and a shared OkHttp client. Other classes read
 * these static fields, so anything touching baseContext or isTradeBook must run after onCreate has
 * assigned them. The OkHttp client caches responses on disk, and a network interceptor marks each
 * fetched response as fresh for 60 seconds.
 */
package com.velverio.iqdii.applaction;

import android.support.multidex.MultiDexApplication;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.MyOkHttpUtils;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JToast;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyApplaction extends MultiDexApplication {
    /**
     * Assigned in onCreate; static helpers such as isTradeBook dereference it, so calling them
     * before the application is created throws a NullPointerException.
     */
    public static MyApplaction baseContext;
    /**
     * Copied from a boolean resource in onCreate; true selects the production server strings,
     * false the ones ending in _uat.
     */
    public static boolean isProduct = false;
    public static boolean isRealUrl = false;
    /**
     * In seconds, and applied alike to the connect, read and write timeouts.
     */
    private final static long DEFUALT_TIME_OUT = 25;

    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!JNetUtil.isNetworkAvailable(baseContext)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                LogUtils.e("no network");
            }
            Response originalResponse = chain.proceed(request);
            if (JNetUtil.isNetworkAvailable(baseContext)) {
                //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = request.cacheControl().toString();
                LogUtils.e(" network" + cacheControl);
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                int maxTime = 4 * 7 * 24 * 60 * 60;
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxTime)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Installed as a network interceptor, so it only sees responses that actually came over the
     * wire. Replacing Cache-Control with max-age=60 lets the disk cache serve the same request for
     * 60 seconds, whatever the server sent.
     */
    private static final Interceptor CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .header("Cache-Control", "max-age=" + 60)
                    .build();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        baseContext = this;
        // Read before the server addresses are chosen below, because the branch depends on it.
        isProduct = getResources().getBoolean(R.bool.isproduct);
        isRealUrl = getResources().getBoolean(R.bool.is_real_url);
        if (isProduct) {
            ServerManager.default_jyb_server = getResources().getString(R.string.default_jyb_server);
            ServerManager.default_news_server = getResources().getString(R.string.default_news_server);
            ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server);
            ServerManager.default_price_server = getResources().getString(R.string.default_price_server);
        } else {
            ServerManager.default_jyb_server = getResources().getString(R.string.default_jyb_server_uat);
            ServerManager.default_news_server = getResources().getString(R.string.default_news_server_uat);
            ServerManager.default_h5_server = getResources().getString(R.string.default_h5_server_uat);
            ServerManager.default_price_server = getResources().getString(R.string.default_price_server_uat);
        }
        initSDK();
        initLogUtils();
        initOkhttp();
        JToast.initToast(this);
    	MyOkHttpUtils.initOkhttpUtils(this);

    }

    private void initLogUtils() {
        // Logging is switched off entirely here, so LogUtils calls elsewhere, including those in
        // the interceptors, print nothing.
        LogUtils.getLogConfig().configAllowLog(false)//log日志
                .configTagPrefix("IQDII_Android")//tag标签名
                .configShowBorders(false)//禁止打印边框
                .configLevel(1);//设置打印级别
    }

    private void initOkhttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFUALT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFUALT_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFUALT_TIME_OUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new LoggerInterceptor("MyOkHttpUtils", false));
        builder.addNetworkInterceptor(CACHE_CONTROL_INTERCEPTOR);

        File cacheFile = new File(getCacheDir(), "okhttp");
        // 1024 * 1024 * 10 = 10,485,760 bytes (10 MiB), stored under the app cache directory in a
        // folder named okhttp.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
        builder.cache(cache);
        // Hands the built client to OkHttpUtils, so every request made through that library shares
        // these timeouts, the retry setting and the cache.
        OkHttpUtils.initClient(builder.build());
    }

    public static boolean isTradeBook() {
        // Reads the resource on every call rather than keeping it, and needs baseContext to be
        // set.
        return baseContext.getResources().getBoolean(R.bool.is_tradebook);
    }

    public void initSDK() {

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Read by BaseActivity.onCreate; while it is true, each newly created activity other than
     * BlankActivity redirects to BlankActivity.
     */
    public boolean mRestart = true;
}
