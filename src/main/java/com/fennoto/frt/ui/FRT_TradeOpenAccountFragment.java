/*
 * Shows the account-opening screen: an advert image plus two buttons that act through the
 * TradeAgent for the app's broker key. The image is loaded once per view creation with Universal
 * Image Loader from PersonalLogic's HShareUrl, with a bundled drawable used while loading and on
 * error. The login button looks up the broker's agent and starts its login, and the open-account
 * button asks the same agent to open a broker account. Exceptions from either action are only
 * printed.
 */
package com.fennoto.frt.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fennoto.frt.R;

public class FRT_TradeOpenAccountFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = FRT_TradeOpenAccountFragment.class.getSimpleName();

    /**
     * Set in onAttach by a cast, so this fragment must be attached to MainTabActivity; it is
     * passed to the agent's login call.
     */
    private MainTabActivity mActivity;
    private ImageView mIvOpenAccount;
    private Button mBtOpenAccount;
    private Button mBtAddBroker;

    /**
     * Shared loader singleton. initData initializes it first if no earlier code has done so.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String mArgType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frt_trade_fragment_open_account, container, false);
        setViews(rootView);
        setListeners();
        // initData runs inside onCreateView, so the advert is requested again every time the view
        // is recreated.
        initData();
        return rootView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onAttach(android.app.Activity) 方法作用：当此Fragment与Activity建立关联时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainTabActivity) activity;
        LogUtil.i(TAG, "onAttach:  .........");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onStart() 方法作用：当此Fragment可见时调用,此时fragment可见但不能交互
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart:  .........");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onStop() 方法作用：当此Fragment不再可见的时候调用
     */
    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop:  .........");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onDestroy() 方法作用：当此Fragment被销毁的时候调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy:  .........");
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Fragment#onHiddenChanged(boolean) 方法作用：获知组件可见状态的变化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // updateAd is called only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            // 获知变为可见状态,做相关处理
            updateAd();
        }
    }

    public void onNewArgument() {
        updateAd();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The bt_login id is bound to mBtAddBroker in setViews, so this branch handles that
        // button.
        if (R.id.bt_login == id) { // 登录

            try {
                String brokerCode = getResources().getString(R.string.broker_key);
                TradeAgent agent = TradeAgent.getTradeAgent(brokerCode);
                // The value returned by getLoginActivityOfH is not used. Any exception from the
                // lookup or the login, including ClassNotFoundException, is printed and the click
                // has no visible effect.
                TradeAgent.getLoginActivityOfH(brokerCode);
                agent.login(brokerCode, mActivity, false, "");                
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (R.id.bt_open_account == id) { // 开户
            try {
                String brokerCode = getResources().getString(R.string.broker_key);
                TradeAgent agent = TradeAgent.getTradeAgent(brokerCode);
                // The agent is resolved again from the same broker key resource before the
                // open-account request.
                agent.openAccountBroker(getActivity(), brokerCode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void setViews(View rootView) {
        mIvOpenAccount = (ImageView) rootView.findViewById(R.id.iv_open_account);
        mBtOpenAccount = (Button) rootView.findViewById(R.id.bt_open_account);
        mBtAddBroker = (Button) rootView.findViewById(R.id.bt_login);
    }

    private void setListeners() {
        mBtOpenAccount.setOnClickListener(this);
        mBtAddBroker.setOnClickListener(this);
    }

    private void initData() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The default configuration is built from the application context rather than the
            // activity.
            loader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplication()));
        }
        // The same bundled drawable covers loading, an empty URI and a failed load. Memory and
        // disk caching are both off, so each display fetches the image again, and EXIF orientation
        // is honored.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.trade_ashare_ad) // 拉取中默认图片
        .showImageForEmptyUri(R.drawable.trade_ashare_ad) // 空uri图片
        .showImageOnFail(R.drawable.trade_ashare_ad) // 拉取失败图片
        .resetViewBeforeLoading(true) // 拉取新图片前重置imageview
        .cacheInMemory(false)// 不使用内存缓存
        .cacheOnDisk(false)// 不使用SD卡缓存
        .considerExifParams(true)
        .build();
        
        try {
            // The URL comes from a field on the PersonalLogic instance. The listener overrides
            // only forward to the base class.
            imageLoader.displayImage(PersonalLogic.getInstance(getActivity()).HShareUrl, mIvOpenAccount, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAd() {
    }

    /**
     * 获取 Fragment 的实例
     * 
     * @return
     */
    public static FRT_TradeOpenAccountFragment newInstance() {
        LogUtil.i(TAG, "newInstance");
        FRT_TradeOpenAccountFragment f = new FRT_TradeOpenAccountFragment();
        // The fragment receives an empty argument Bundle.
        Bundle arg = new Bundle();
        f.setArguments(arg);
        return f;
    }

}
