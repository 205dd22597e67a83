/*
 * Shared base for fragments: it keeps the host Context captured in onAttach, fills outgoing
 * request objects with the stored user's session, uid, org, app version and network type, and
 * offers helpers for blank or failure placeholders, a loading dialog, a local cache and a jump to
 * login on an invalid session. Several helpers read the stored context field, so they only work
 * once onAttach has run. User values come from the JYB_User singleton under keys such as "session"
 * and "uid", and default to empty strings when absent.
 */
package com.velverio.iqdii.module.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.util.ACache;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

public class BaseFragment extends Fragment {
    protected Context context;
    /**
     * NODATA and FAILURE are the result codes that showBlankView and showEmptyView compare
     * against; any other value leaves the placeholder's image and text views exactly as inflated
     * or as last set.
     */
    protected int NODATA = 1;//无数据
    protected int FAILURE = 0;//请求失败
    /**
     * Holds the last JYB_User looked up; each session helper reassigns it before reading, so no
     * value is carried from one call to the next.
     */
    private JYB_User mUserContext;
    private LoadingDialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the helpers can reach resources and preferences; it stays null until the
        // fragment is attached.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Stamps the request in place and returns the same object for chaining; the org is built from
     * broker_key lowercased, so a key "ABC" gives "org_abc_mob". It uses the fragment's own
     * getString, which needs the fragment to be attached.
     */
    public Request putSession(Request req) {
        mUserContext = JYB_User.getInstance(context);
        req.m_session = mUserContext.getString("session", "");
        req.m_org = "org_" + getString(R.string.broker_key).toLowerCase() + "_mob";
        req.m_version = getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(getActivity());
        return req;
    }

    public void startStockDetailActivity(String stockName, String stockCode, String stockMarket) {
        StockUtil.startStockDetailActivity(context, stockName, stockCode, stockMarket);
    }


    /**
     * Overload for RequestSmart that also sets m_userId from "uid"; resources here are read
     * through the stored context rather than the fragment.
     */
    public RequestSmart putSession(RequestSmart req) {
        mUserContext = JYB_User.getInstance(context);
        req.m_userId = mUserContext.getString("uid", "");
        req.m_session = mUserContext.getString("session", "");
        req.m_org = "org_" + context.getString(R.string.broker_key).toLowerCase() + "_mob";
        req.m_version = context.getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(getActivity());
        return req;
    }

    /**
     * Builds a fresh RequestSmart instead of stamping one; the org segment comes from a fixed
     * literal, giving "org_jyb_mob", and the network type is read from the stored context rather
     * than getActivity.
     */
    public RequestSmart getRequestSmart() {
        RequestSmart req = new RequestSmart();
        mUserContext = JYB_User.getInstance(context);
        req.m_userId = mUserContext.getString("uid", "");
        req.m_session = mUserContext.getString("session", "");
        req.m_org = "org_" + "jyb".toLowerCase() + "_mob";
        req.m_version = context.getString(R.string.version_name);
        req.m_network = JNetUtil.getNetType(context);
        return req;
    }

    /**
     * Returns the uid stored for the current user, or an empty string when none has been saved.
     */
    public String getUseId() {
        String m_userId = "";
        mUserContext = JYB_User.getInstance(getActivity());
        m_userId = mUserContext.getString("uid", "");
        if (TextUtils.isEmpty(m_userId)) {

        }
        return m_userId;
    }


    /**
     * Counts as logged in only when the stored state equals US_NON_ANONYMOUS; a missing value
     * defaults to US_UNLOGIN and so reads as false.
     */
    protected boolean isLogin() {
        int loginState = JYB_User.getInstance(getActivity()).getInt("loginstate", JYB_AccountBase.US_UNLOGIN);
        return loginState == JYB_AccountBase.US_NON_ANONYMOUS;
    }


    /*********************************空白页*************************************/
    protected void showBlankView(int result, String message, ListView scrollListView) {
        // Each call inflates a new placeholder and adds it to the list's parent as the list's
        // empty view; for FAILURE the message argument is ignored and a fixed network hint is
        // shown instead.
        View blankView = View.inflate(context, R.layout.base_request_blank_layout, null);
        blankView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        ImageView failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TextView TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        if (result == NODATA) {
            blankImage.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText(message);
        } else if (result == FAILURE) {
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            TvMessage.setVisibility(View.VISIBLE);
            TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
        }
        // 如果空视图在之前已经添加了，则此处必须加上这句，否则不会更新
        ViewGroup parent = (ViewGroup) scrollListView.getParent();
        // Any earlier empty view is removed from the parent first, so repeated calls replace the
        // placeholder instead of stacking copies; the parent must be a ViewGroup or the cast above
        // throws.
        View oldBlankView = scrollListView.getEmptyView();
        if (oldBlankView != null) {
            parent.removeView(oldBlankView);
        }
        parent.addView(blankView);
        scrollListView.setEmptyView(blankView);
    }

    /**
     * Reuses a placeholder the caller already owns instead of inflating one: hides the list, shows
     * blankView and fills in its image and text, falling back to a default text for each result
     * type when message is null or empty.
     */
    protected void showEmptyView(int result, View listView, String message, View blankView) {
        listView.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        ImageView blankImage = (ImageView) blankView.findViewById(R.id.iv_blank);
        ImageView failImage = (ImageView) blankView.findViewById(R.id.iv_fail);
        TextView TvMessage = (TextView) blankView.findViewById(R.id.tv_content);
        if (result == NODATA) {
            blankImage.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
            TvMessage.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(message)) {
                TvMessage.setText("目前暂无相关数据");
            } else {
                TvMessage.setText(message);
            }
        } else if (result == FAILURE) {
            blankImage.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
            TvMessage.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(message)) {
                TvMessage.setText("请确认网络是否已连接，下拉刷新可重新加载");
            } else {
                TvMessage.setText(message);
            }

        }
    }

    /**
     * Only makes the list visible again; the placeholder shown by showEmptyView keeps its current
     * visibility.
     */
    protected void closeEmptyView(ListView view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * A dialog still showing is dismissed before a new one is created, so this fragment keeps at
     * most one on screen; the dialog is built on the context argument, not on the stored field.
     */
    protected void showLoadingDialog(Context context) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        loading = new LoadingDialog(context);
        if (!loading.isShowing())
            loading.show();

    }

    /**
     * Cancels the last dialog created here and does nothing when none was ever shown.
     */
    protected void closeLoadingDialog() {
        if (loading != null) {
            loading.cancel();
        }
    }

    /**
     * 此方法用来缓存本地数据
     */
    protected ACache getAcache() {
        // Returns the cache bound to the stored context, so it needs the fragment to be attached.
        ACache aCache = ACache.get(context);
        return aCache;
    }

    /**
     * Acts only while the fragment is visible and errorCode is -1000: it opens WXEntryActivity
     * with 1 and returns true so the caller can stop handling the response; in every other case it
     * returns false.
     */
    public boolean handleInValidSessionError(int errorCode) {
        boolean isIntoLogin = false;
        if (isVisible()) {
            if (errorCode == -1000) {
                //无效的session弹出登录
                WXEntryActivity.intentMe(context, 1);
                isIntoLogin = true;
            }
        }

        return isIntoLogin;
    }


}
