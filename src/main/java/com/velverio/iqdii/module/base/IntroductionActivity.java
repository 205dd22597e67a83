/*
 * Runs the first-launch guide: four inflated pages in a ViewPager with four indicator dots, where
 * the dot matching the selected page is highlighted. Leaving the guide happens either by tapping
 * the fourth page or by dragging while the fourth page is showing; both paths go through
 * intentToLoginActivity, whose isOnce flag lets only the first trigger act. When started with
 * isAboutJYB true, leaving just closes the screen. Otherwise it fetches the newest activity and
 * performs an anonymous login, then opens MainTabActivity whether the login succeeds or fails.
 */
package com.velverio.iqdii.module.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.activity.PersonalActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.service.JYB_Account.RequestActive;
import com.velverio.iqdii.service.JYB_Account.ResponseActive;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Request;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.util.JToast;

import java.util.ArrayList;
import java.util.List;

/**
 * app引导页
 */
public class IntroductionActivity extends BaseActivity
{


	// 引导页第一个界面
	private View view1;
	// 引导页第二个界面
	private View view2;
	// 引导页第三个界面
	private View view3;
	// 引导页第四个界面
	private View view4;
	/**
	 * pos and maxPos below are written only through the adapter's setCurrentPos and setMaxPage.
	 */
	private ViewPager viewPager;
	/** 页面滚动状态，1表示正在拖动 **/
	private int selectedFlag = 0;
	// 起始点放在第一个界面
	/** 初始第一页 **/
	private int pos = 0;
	/** 总共页数 **/
	private int maxPos = 0;
	/** 指示小圆点 **/
	private View dot0;
	private View dot1;
	private View dot2;
	private View dot3;
	/** 是否可以点击 **/
	private boolean isClick = true;
	/** 是否查看交易宝简介 **/
	private boolean isAboutJYB = false;
	/** 保存视图view的集合 **/
	private ArrayList<View> views;
	/** 小圆点的集合 **/
	private List<View> dots;
	/** viewpager的适配器 **/
	private ViewPagerAdapter vpAdapter;
	/** 判断此点击事件是否点击的是交易宝小贴士 **/
	private int tag;
	/** 判断此点击事件是否执行过,此判断是为了防止重复点击multitouch多次 **/
	private boolean isOnce = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which is why it comes
		// first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		         WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		this.setContentView(R.layout.base_introduction);
		// Both extras fall back to defaults when absent: false keeps the login path at the end of
		// the guide, and 0 for tag.
		isAboutJYB = getIntent().getBooleanExtra("isAboutJYB", false);
		tag = getIntent().getIntExtra("tag", 0);
		initView();
		initData();
	}

	/** 初始化view **/
	@SuppressLint("InflateParams")
	private void initView() {
		LayoutInflater mLi = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		view1 = mLi.inflate(R.layout.base_guide_view01, null);
		view2 = mLi.inflate(R.layout.base_guide_view02, null);
		view3 = mLi.inflate(R.layout.base_guide_view03, null);
		view4 = mLi.inflate(R.layout.base_guide_view04, null);
		// The list starts empty and is shared by reference with the adapter; initData fills it
		// afterwards.
		views = new ArrayList<View>();
		vpAdapter = new ViewPagerAdapter(views);
		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		// Dots are added in page order, so onPageSelected can index them directly by page number.
		dots = new ArrayList<View>();
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
	}

	/** 初始化布局 **/
	private void initData() {
		// Pages are added after setAdapter, so notifyDataSetChanged is needed for the pager to see
		// all four.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setAdapter(vpAdapter);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		vpAdapter.notifyDataSetChanged();
		view4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intentToLoginActivity();
			}
		});
	}

	/** 设置页卡选中状态 **/
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		private boolean left = false;
		private boolean right = false;
		private boolean isScrolling = false;
		private int lastValue = -1;

		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
			// State 1 means the user is dragging, 2 settling and 0 idle; onPageScrolled reads
			// selectedFlag to tell a user drag apart from settling.
			selectedFlag = arg0;
			if (arg0 == 1) 
			{
				isScrolling = true;
			} 
			else 
			{
				isScrolling = false;
			}
			if (arg0 == 2) 
			{
				left = right = false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) 
		{
			// arg0 is the leftmost visible page, so dragging while page index 3 (the last) is
			// shown means swiping past the end. This fires on every scroll frame, so the isOnce
			// guard in intentToLoginActivity matters here.
			if (arg0 == 3 && selectedFlag == 1) 
			{
				intentToLoginActivity();
			}
		}

		@Override
		public void onPageSelected(int page) 
		{
			// The bound of 4 matches the four dots; the selected page gets the focused drawable
			// and every other dot gets the normal one.
			for(int i = 0; i < 4; i++)
			{
				if(page == i){
					dots.get(i).setBackgroundResource(R.drawable.base_dot_focused);
				}else{
					dots.get(i).setBackgroundResource(R.drawable.base_dot_normal);
				}
			}
			
		}
	}

	/** ************************** viewPager VIEW ADAPTER ************************* */
	public class ViewPagerAdapter extends PagerAdapter 
	{

		/** 界面列表 */
		private ArrayList<View> views;

		public ViewPagerAdapter(ArrayList<View> views) 
		{
			this.views = views;
		}

		/** 获得当前界面数 */
		@Override
		public int getCount() 
		{
			if (views != null) 
			{
				return views.size();
			}
			return 0;
		}

		public void setMaxPage(int pagecount)
		{
			maxPos = pagecount;
		}

		public void setCurrentPos(int position)
		{
			pos = position;
		}

		/** 初始化position位置的界面 */
		@Override
		public Object instantiateItem(View view, int position)
		{

			((ViewPager) view).addView(views.get(position), 0);

			// The page view itself serves as the key object, which isViewFromObject compares by
			// identity.
			return views.get(position);
		}

		/** 判断是否由对象生成界面 */
		@Override
		public boolean isViewFromObject(View view, Object arg1) 
		{
			return (view == arg1);
		}

		/** 销毁position位置的界面 */
		@Override
		public void destroyItem(View view, int position, Object arg2) 
		{
			((ViewPager) view).removeView(views.get(position));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	private void intentToLoginActivity() {
		// Tap and drag can both trigger this, possibly many times; clearing isOnce first makes
		// every later call a no-op.
		if(isOnce){
			isOnce=false;
			// In the "about" mode the guide was opened from inside the app, so it only closes and
			// returns to the caller.
			if (isAboutJYB) {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
			} else 
			{
				// The activity query runs alongside the anonymous login. Both login outcomes open
				// MainTabActivity, and a failure first toasts the server message.
				queryNewActive();
				PersonalLogic.getInstance(MyApplaction.baseContext).AnonymousLogin(putSession(new Request()), new SuccessCallBack() {

					@Override
					public void success(com.velverio.iqdii.service.base.Response t) {
						Intent intent = new Intent();
						intent.setClass(IntroductionActivity.this, MainTabActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
						finish();
					}
				}, new FailedCallBack() {

					@Override
					public void failed(Response t) {
						JToast.toast(IntroductionActivity.this, t.m_msg);
						Intent intent = new Intent();
						intent.setClass(IntroductionActivity.this, MainTabActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.right_in, R.anim.left_out);
						finish();
					}
				});
			}
		}
	}
	
	/**
	 * 获取最新的活动
	 */
	private void queryNewActive(){
		final RequestActive req = new RequestActive();
		final RequestActive req1 = (RequestActive) putSession(req);
		// Page 1 with num 1 and type "all" asks for just the single newest activity.
		req1.page = String.valueOf("1");
		req1.num = "1";
		req1.type = "all";
		PersonalLogic.getInstance(MyApplaction.baseContext).queryActivePost(req1, new SuccessCallBack() {
			
			@Override
			public void success(Response t) {
				ResponseActive res = (ResponseActive) t;
				// The first entry goes into a static field on PersonalActivity; an empty list
				// leaves any earlier value in place.
				if (res.actives.size() > 0) {
					PersonalActivity.mActiveInfo = res.actives.get(0);
				}
			}
		}, new FailedCallBack() {
			
			@Override
			public void failed(Response t) {
				JToast.toast(MyApplaction.baseContext, "获取最新活动失败");
			}
		});
	}
}
