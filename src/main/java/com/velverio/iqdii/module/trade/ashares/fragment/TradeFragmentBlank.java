/*
 * Shows a blank placeholder in the A-share trade tab whose text, when tapped, queries the user's
 * signed brokers again. The query goes through AsharesLogic.querySignedListGet with a request
 * passed through the activity's putSession. On success AsharesLogic has already replaced its
 * cached broker list, and this fragment asks the current TradeFragment to switch to its checked
 * tab again so the tab is rebuilt from the new data. A loading dialog covers the request.
 */
package com.velverio.iqdii.module.trade.ashares.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.ashares.logic.AsharesLogic;
import com.velverio.iqdii.module.trade.fragment.TradeFragment;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.configService.RequestSignedList;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.LogUtil;
import com.velverio.iqdii.view.dialog.LoadingDialog;

public class TradeFragmentBlank extends BaseFragment implements View.OnClickListener{

    private View view;

    private MainTabActivity mActivity;
    private TextView tv_content;

    public static TradeFragmentBlank newInstance() {
        TradeFragmentBlank fragment = new TradeFragmentBlank();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.trade_ashare_tradefragmentblank, container, false);
        mActivity = (MainTabActivity) getActivity();

        findViews();
        setListener();
        initData();
        return view;
    }

    private void findViews() {
        tv_content = (TextView)view.findViewById(R.id.tv_content);
    }

    private void setListener(){
        tv_content.setOnClickListener(this);
    }

    /**
     * Nothing is preloaded; the content comes only from a tap.
     */
    private void initData(){


    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_content:
            querySignedList();
            break;
        default:
            break;
        }
    }
    
    //查询已签约的券商列表
    private void querySignedList(){
        // The dialog is final so that both anonymous callbacks can dismiss it.
        final LoadingDialog loading = new LoadingDialog(mActivity);
        loading.show();

        RequestSignedList req = new RequestSignedList();
        // The request actually sent is the object putSession returns, cast back to
        // RequestSignedList.
        RequestSignedList requestSignedList = (RequestSignedList) mActivity.putSession(req);

        AsharesLogic.getInstance(mActivity).querySignedListGet(requestSignedList, new SuccessCallBack() {
            @Override
            public void success(Response t) {
                // The dialog is dismissed and the tab is rebuilt only while the page is resumed;
                // otherwise only the success log runs. switchTab receives the static
                // TradeFragment.curCheckedId, so the tab already showing is the one rebuilt.
                if (mActivity.isPageResumed()) {// 重新加载数据
                    loading.dismiss();
                    ((TradeFragment) mActivity.getCurFragment()).switchTab(TradeFragment.curCheckedId);
                }
                LogUtil.e("获取已签约的券商列表", "成功");
            }
        }, new FailedCallBack() {
            @Override
            public void failed(Response t) {
                // On failure the tab is left as it is, and AsharesLogic has already set
                // isGetSignedList to false before this callback runs.
                if (mActivity.isPageResumed()) {
                    loading.dismiss();
                    JToast.toast(mActivity, "刷新失败");// 错误提示
                }
                LogUtil.e("获取已签约的券商列表", "失败");
            }
        });
    }
}
