/*
 * Holds a process-wide store of the user's signed brokers and the chosen broker, and runs the
 * network calls that fill and change it. Each call runs the server request on the thread pool
 * through AsyncTask and, in onPostExecute, updates the shared fields before calling the caller's
 * success or failure callback. querySignedListGet replaces beans and then getUserSelectAShare
 * picks brokerNow, preferring the company id stored per uid in preferences. signPost removes or
 * appends a broker locally once the server reports success. The first broker's jwl_url also starts
 * a fetch of the trade H5 URL map while that map is empty.
 */
package com.velverio.iqdii.module.trade.ashares.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.trade.ashares.Constants;
import com.velverio.iqdii.module.trade.ashares.activity.ASignListActivity;
import com.velverio.iqdii.module.trade.ashares.bean.BeanSigned;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestSign;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.service.configService.RequestYTHList;
import com.velverio.iqdii.service.configService.ResponseSignedList;
import com.velverio.iqdii.service.configService.ResponseYTHList;
import com.velverio.iqdii.service.configService.impl.IConfigServer_Impl;
import com.velverio.iqdii.util.JPreferences;
import com.brirovo.sdk.model.BriroVoModel;
import com.brirovo.sdk.model.network.NetDataParser;
import com.brirovo.sdk.net.http.IHttpResponeListener;
import com.brirovo.sdk.net.http.ResponseEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AsharesLogic {
    private IConfigServer_Impl CImpl;
    private Context context;

    /**
     * getInstance returns this single eagerly created object; the public constructor can still
     * create others that are not shared.
     */
    private static AsharesLogic logic = new AsharesLogic();

    /**
     * querySignedListGet replaces this vector as a whole, so a reference taken earlier can still
     * point at the old list.
     */
    public Vector<BeanSigned> beans = new Vector<BeanSigned>(); //已签约券商
    public BeanSigned brokerNow = new BeanSigned(); //当前被选券商
    /**
     * Set to true after a successful signed-list query and to false after a failed one.
     */
    public boolean isGetSignedList = false; //是否查询签约线程是否查询过
    private AsyncTask<Void, Void, ResponseYTHList> mQueryYTHListGet;
    private AsyncTask<Void, Void, ResponseSignedList> mQuerySignedListGet;

    public static AsharesLogic getInstance(Context context){
        // Each call overwrites context with the application context, so the singleton holds no
        // activity; a null context argument throws here.
        logic.context = context.getApplicationContext();
        logic.CImpl = IConfigServer_Impl.getInstance();
        return logic;
    }

    public AsharesLogic() {
    }

    /**
     * Cancels only the most recent task kept in the field; once an AsyncTask is cancelled its
     * onPostExecute does not run, so neither callback is called.
     */
    public void mQueryYTHListGetClear() {
        if (mQueryYTHListGet != null) {
            mQueryYTHListGet.cancel(true);
        }
    }

    public void mQuerySignedListGetClear() {
        if (mQuerySignedListGet != null) {
            mQuerySignedListGet.cancel(true);
        }
    }

    /**
     * queryYTHListGet:券商列表查询 <br/>
     *
     * @param req
     * @param successCallBack
     * @param failedCallBack
     */
    public void queryYTHListGet(final RequestYTHList req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
        // The field keeps the task so that mQueryYTHListGetClear can cancel it; a new call
        // replaces the reference without cancelling the earlier task.
        mQueryYTHListGet = new AsyncTask<Void, Void, ResponseYTHList>() {
            @Override
            protected ResponseYTHList doInBackground(Void... params) {
                ResponseYTHList res = IConfigServer_Impl.getInstance().queryYTHList(req);
                return res;
            }

            @Override
            protected void onPostExecute(ResponseYTHList res) {
                // A result of 1 is the only success value. res is dereferenced directly, so the
                // server call has to return a non-null response.
                if (res.m_result == 1) {
                    
                    if(res.ythList.size()>0){
                        queryTradeH5Url(context,res.ythList.get(0).jwl_url);
                    }
                    
                    successCallBack.success(res);
                } else {
                    failedCallBack.failed(res);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //查询已签约的券商列表
    public void querySignedListGet(final RequestSignedList req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack) {
        mQuerySignedListGet = new AsyncTask<Void, Void, ResponseSignedList>() {
            @Override
            protected ResponseSignedList doInBackground(Void... params) {
                ResponseSignedList res = IConfigServer_Impl.getInstance().querySignedList(req);
                return res;
            }

            @Override
            protected void onPostExecute(ResponseSignedList res) {
                if (res.m_result == 1) {
                    isGetSignedList = true;
                    // beans becomes the response's own list. getUserSelectAShare runs before the
                    // success callback, so callers already see brokerNow updated.
                    beans = res.ythList;
                    
                    if(beans.size()>0){
                        queryTradeH5Url(context,beans.get(0).jwl_url);
                    }
                    
                    getUserSelectAShare();
                    successCallBack.success(res);
                } else {
                    isGetSignedList = false;
                    failedCallBack.failed(res);
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void signPost(final RequestSign req, final SuccessCallBack successCallBack, final FailedCallBack failedCallBack){
        new AsyncTask<Void, Void, Response>(){
            @Override
            protected Response doInBackground(Void... params) {
                Response res = IConfigServer_Impl.getInstance().signBroker(req);
                return res;
            }

            @Override
            protected void onPostExecute(Response res) {
                if (res.m_result == 1) {
                    
                    // With type 0, every local broker whose companyId equals req.company is
                    // removed. Matches are collected first and then removed with removeAll, so the
                    // vector is not changed while it is being iterated. A new selection is made
                    // afterwards.
                    if(req.type == 0){//解约
                        Vector<BeanSigned> tempBeans = new Vector<BeanSigned>();
                        for (BeanSigned bean:beans) {
                            if(bean.companyId.equals(req.company)){
                                tempBeans.add(bean);
                            }
                        }
                        beans.removeAll(tempBeans);
                        getInstance(MyApplaction.baseContext).getUserSelectAShare();
                    } else if(req.type == 1){//签约
                        // With type 1, every existing broker is deselected, and whatever
                        // Constants.beansigned holds when the response arrives is appended as
                        // selected, becomes brokerNow, and has req.company stored as the user's
                        // choice.
                        for (BeanSigned bean : beans) {
                            bean.selected = false;
                        }
                        beans.add(Constants.beansigned);
                        Constants.beansigned.selected = true;
                        brokerNow = Constants.beansigned;
                        getInstance(MyApplaction.baseContext).selectUserSelectAShare(req.company);
                        // Closes the broker list screen if one is open.
                        if(ASignListActivity.activity!=null){
                            ASignListActivity.activity.finish();
                        }
                    }

                    // For both types the callback runs after the local change; any other type
                    // value only reaches the callback.
                    successCallBack.success(res);
                } else {
                    failedCallBack.failed(res);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Filled by queryTradeH5Url; a null parse result leaves the field unchanged.
     */
    public Map<String, String> tradeH5Map = new HashMap<String, String>();

    public static void queryTradeH5Url(final Context context, String jwl_url) {
        // A fetch starts only while the map is empty, so once a non-empty result has been stored,
        // later calls do nothing.
        if (getInstance(context).tradeH5Map.size() <= 0) {
            BriroVoModel.queryTradeH5Url(context, jwl_url, new IHttpResponeListener() {

                @Override
                public void onHttpRespone(ResponseEntity entity) {
                    Map<String, String> datas = NetDataParser.parseData(entity);
                    if (datas != null) {
                        // The parsed map replaces the field; if it is empty, the next call fetches
                        // again.
                        getInstance(context).tradeH5Map = datas;
                    }
                }
            });
        }
    }

    //将用户选择的券商记录到本地（只记录已登录的用户）
    public void selectUserSelectAShare(String companyId) {
        // A choice is stored only for a logged-in user, under "userAshareSelect" followed by the
        // uid; for example, uid "42" gives the key "userAshareSelect42". For any other login state
        // nothing is written.
        if ((Integer) JYB_User.getInstance(context).getInt("loginstate",
                JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
            String userAshareSelect = "userAshareSelect"
                    + JYB_User.getInstance(context).getString("uid", "");
            JPreferences.getInstance(context).setString(userAshareSelect,
                    companyId);
        }
    }

    //获取用户选择的券商，如果首次获取的时候，返回第一个（只记录已登录的用户）
    public BeanSigned getUserSelectAShare() {
        // This clears the plain "userAshareSelect" key, which has no uid suffix; the per-uid key
        // read below is left as it is.
        JPreferences.getInstance(context).setString("userAshareSelect", "");

        // The default bean has companyId "0", which the check below treats as meaning no broker.
        BeanSigned bean = new BeanSigned();
        if ((Integer) JYB_User.getInstance(context).getInt("loginstate",
                JYB_AccountBase.US_UNLOGIN) == JYB_AccountBase.US_NON_ANONYMOUS) {
            // The first broker is the fallback. The loop then clears selected on every broker and
            // switches to the broker whose companyId matches the stored id; if several match, the
            // last one wins.
            if (beans.size() > 0) {
                bean = beans.get(0);
            }
            String userAshareSelect = "userAshareSelect"
                    + JYB_User.getInstance(context).getString("uid", "");
            String companyId = JPreferences.getInstance(context).getString(
                    userAshareSelect, "");

            for (BeanSigned bean2 : beans) {
                bean2.selected = false;
                if (bean2.companyId.equals(companyId)) {
                    bean = bean2;
                }
            }

            // Example: with no stored id and beans [A with id 5, B with id 7], A is chosen, marked
            // selected, and "5" is written back, so A is found by its id next time. When the user
            // is not logged in or the list is empty, the default bean stays and nothing is stored.
            if (!bean.companyId.equals("0")) {
                bean.selected = true;
                selectUserSelectAShare(bean.companyId + "");
            }
        }
        // brokerNow is set in every case, to the empty default bean when no broker is chosen.
        brokerNow = bean;
        
        return bean;
    }
}
