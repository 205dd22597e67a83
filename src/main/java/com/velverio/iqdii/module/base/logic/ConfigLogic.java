/*
 * Fetches server addresses in the background and saves them for later lookups. configServer
 * queries the config service and, only when the result is 1, stores six server strings through
 * ServerManager. configSimulationServer downloads a trademode.ini text file, takes two quoted
 * values from its [CMS_ALL_Server_1] section, and saves them joined as "a:b" under
 * simulation_server in JPreferences. Both methods run on AsyncTask's shared thread pool, so calls
 * can finish in any order.
 */
package com.velverio.iqdii.module.base.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.configService.IConfigService;
import com.velverio.iqdii.service.configService.RequestServersDomain;
import com.velverio.iqdii.service.configService.ResponseServersDomain;
import com.velverio.iqdii.service.configService.impl.IConfigServer_Impl;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.http.JHttp;

import java.io.BufferedReader;

public class ConfigLogic {
    /**
     * Single instance created eagerly; each getInstance call overwrites its context, so the last
     * caller's context is the one in use.
     */
    private static ConfigLogic mConfigLogic = new ConfigLogic();
    private IConfigService mConfigImpl = new IConfigServer_Impl();
    /**
     * configServer reads this field when its task finishes, not when it starts, so a later
     * getInstance call can change which context receives the writes.
     */
    private Context context;

    public static ConfigLogic getInstance(Context context) {
        mConfigLogic.context = context;
        return mConfigLogic;
    }


    public void configServer(final RequestServersDomain req) {

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the serial default executor.
        new AsyncTask<Void, Void, ResponseServersDomain>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ResponseServersDomain doInBackground(Void... voids) {
                // The blocking service call runs off the main thread, and its result is passed to
                // onPostExecute.
                return mConfigImpl.queryServersDomain(req);
            }

            @Override
            protected void onPostExecute(ResponseServersDomain res) {
                super.onPostExecute(res);
                int result = res.m_result;
                // Any result other than 1 leaves the previously stored server strings untouched.
                if (result == 1) {
                    ServerManager.getInstance(context).setString("rds_server", res.m_rdsServers);
                    ServerManager.getInstance(context).setString("news_server", res.m_newsServers);
                    ServerManager.getInstance(context).setString("main_server", res.m_mainServers);
                    ServerManager.getInstance(context).setString("h5_server", res.h5_server);
                    ServerManager.getInstance(context).setString("f10_server", res.m_f10Servers);
                    ServerManager.getInstance(context).setString("price_server", res.m_priceServers);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    //获取模拟交易服务器

    public void configSimulationServer(final Context context) {
        // Uses its own context parameter, which shadows the singleton's field for the preference
        // write below.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                BufferedReader bufferedReader = null;
                try {
                    // isProduct selects both the file URL and the fallback address.
                    if (MyApplaction.isProduct) {
                        //线上环境 URL地址
                        bufferedReader = JHttp.getTextStream("http://config.example/web/trademode.ini");
                    } else {
                        bufferedReader = JHttp.getTextStream("http://config.example/webtest/trademode.ini");
                    }
                    String str;
                    while ((str = bufferedReader.readLine()) != null) {
                        // Encodes the line with the platform default charset and decodes those
                        // bytes as UTF-8.
                        String s = new String(str.getBytes(), "utf-8");
                        if ("[CMS_ALL_Server_1]".equals(s)) {
                            // skip two lines, then read the ip and port lines
                            bufferedReader.readLine();
                            bufferedReader.readLine();
                            String ipLine = bufferedReader.readLine();
                            String portLine = bufferedReader.readLine();

                            // Both lines must be present and non-blank; otherwise scanning goes on
                            // in search of another matching header.
                            if (null != ipLine && !"".equals(ipLine.trim()) && null != portLine && !"".equals(portLine.trim())) {
                                // Keeps the text after the first double quote and drops the last
                                // character; for k="v1" (length 6) the quote is at index 2, so
                                // substring(3, 5) gives v1.
                                String register0 = ipLine.substring(ipLine.indexOf("\"") + 1, ipLine.length() - 1);
                                String status0 = portLine.substring(portLine.indexOf("\"") + 1, portLine.length() - 1);
                                // Returns at once; the finally block still closes the reader.
                                return register0 + ":" + status0;
                            }
                        }
                    }
                    // The finally block closes the reader again, and a second close on a
                    // BufferedReader has no effect.
                    bufferedReader.close();
                } catch (Exception e) {
                    // Any failure, including a download error, yields the fixed address for the
                    // current environment instead of propagating.
                    return MyApplaction.isProduct ? "203.0.113.10:8402" : "203.0.113.20:8402";
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Reached when no usable section was found, giving the same fallback as the error
                // path.
                return MyApplaction.isProduct ? "203.0.113.10:8402" : "203.0.113.20:8402";
            }

            @Override
            protected void onPostExecute(String s) {
                // Runs on the main thread and always stores a non-null string, because every path
                // in doInBackground returns one.
                JPreferences.getInstance(context).setString("simulation_server", s);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


}
