/*
 * Shows the A-share trade entry screen: an advert image loaded from the URL in
 * PersonalLogic.AShareUrl, a button that opens the signed-broker list for a logged-in user or the
 * login flow otherwise, and a button that opens account opening. onCreateView inflates the layout
 * and then runs findViews, setListener and initData in that order, because the listeners and the
 * image load need the views found first. onResume relabels the login button on every return, using
 * the same loginstate check as onClick, so the label and the click action agree.
 */
package com.velverio.iqdii.module.trade.ashares.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.OpenAccountAcitivty;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.module.trade.ashares.activity.ASignListActivity;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class TradeFragmentA extends BaseFragment implements View.OnClickListener{

	private View view;

	private MainTabActivity mActivity;
	ImageView iv_trade_a;
	Button bt_mstj;
	Button bt_jskh;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public static TradeFragmentA newInstance() {
		TradeFragmentA fragment = new TradeFragmentA();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.trade_fragment_a, container, false);
		// The hosting activity is cast to MainTabActivity, so any other host throws here;
		// mActivity is later used to start activities and set transitions.
		mActivity = (MainTabActivity) getActivity();

		findViews();
		setListener();
		initData();
		return view;
	}

	private void findViews() {
		iv_trade_a = (ImageView)view.findViewById(R.id.iv_trade_a);
		bt_mstj = (Button)view.findViewById(R.id.bt_mstj);
		bt_jskh = (Button)view.findViewById(R.id.bt_jskh);
	}

	private void setListener(){
		iv_trade_a.setOnClickListener(this);
		bt_mstj.setOnClickListener(this);
		bt_jskh.setOnClickListener(this);
	}

	private void initData(){
		ImageLoader imageLoader = ImageLoader.getInstance();

		// The loader singleton is initialised only once, with the library's default configuration
		// built from the application, and this must happen before displayImage is called.
		if(!imageLoader.isInited()){  
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplication()));  
		}  
		// 声明DisplayImageOptions对象  
		DisplayImageOptions options;  
		// The same bundled drawable is used for loading, empty URI and failure, so the default
		// advert stays visible until a remote image replaces it. Memory and disk caching are off,
		// so the image is downloaded again each time initData runs.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.trade_ashare_ad) //设置图片下载期间显示的图片  
				.showImageForEmptyUri(R.drawable.trade_ashare_ad) //设置图片Uri为空或是错误的时候显示的图片  
				.showImageOnFail(R.drawable.trade_ashare_ad) //设置图片加载/解码过程中错误时候显示的图片  
				.resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位  
				.cacheInMemory(false) //设置下载的图片是否缓存在内存中 
				.cacheOnDisk(false) //设置下载的图片是否缓存在SD卡中  
				.considerExifParams(true)   
				.build(); //构建完成  


		try {
			// Both listener overrides only call super, so a load result changes nothing beyond the
			// options above. Any exception thrown while starting the load is printed and the
			// fragment still returns its view.
			imageLoader.displayImage(PersonalLogic.getInstance(getActivity()).AShareUrl, iv_trade_a, options,new SimpleImageLoadingListener() {   
				@Override   
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {   
					super.onLoadingFailed(imageUri, view, failReason);   
				}   

				@Override   
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {   
					super.onLoadingComplete(imageUri, view, loadedImage);   
				}   
			});
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the advert image does nothing.
		case R.id.iv_trade_a:
			break;
		case R.id.bt_mstj:
			// The default US_UNLOGIN makes a missing login state count as logged out. Only
			// US_NON_ANONYMOUS opens ASignListActivity; every other state opens WXEntryActivity
			// with argument 0.
			if((Integer) JYB_User.getInstance(getActivity()).getInt("loginstate",JYB_AccountBase.US_UNLOGIN ) == JYB_AccountBase.US_NON_ANONYMOUS){
				Intent intent = new Intent();
				intent.setClass(mActivity,ASignListActivity.class);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}else{
				WXEntryActivity.intentMe(getActivity(), 0);
			}
			break;
		// Opening an account needs no login check.
		case R.id.bt_jskh:
			Intent intent = new Intent();
			intent.setClass(mActivity,OpenAccountAcitivty.class);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back from the login screen updates the label
		// without recreating the view; bt_mstj is already set because onCreateView runs before
		// onResume.
		if((Integer) JYB_User.getInstance(getActivity()).getInt("loginstate",JYB_AccountBase.US_UNLOGIN ) == JYB_AccountBase.US_NON_ANONYMOUS){
			bt_mstj.setText("添加券商");
		}else{
			bt_mstj.setText("马上登录");
		}
	}
}
