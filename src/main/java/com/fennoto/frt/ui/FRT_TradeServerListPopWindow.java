/*
 * Shows a full-screen popup that lists trade servers by name, lets the user pick one or ask for a
 * refresh, and spins the refresh button while a refresh runs. The constructor builds the popup,
 * wires the listeners, then fills the list from the ServerInfo names. It runs these in that order
 * because each step uses views or the animation created by the step before. A chosen row dismisses
 * the popup and reports only its index to OnClickOkListener. A refresh tap goes to
 * OnFreshListener, and endRefreshAnimation lets the spin stop at the next animation repeat.
 */
package com.fennoto.frt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.model.ServerInfo;

import java.util.ArrayList;

public class FRT_TradeServerListPopWindow implements OnClickListener
{
	private ImageButton mIbCancel;
	private ImageButton mIbReFresh;
	private ListView mLvServerList;

	private LayoutInflater inflater;

	private PopupWindow popWindow;
	private Context context;
	private View parent;

	private OnClickOkListener listener;
	private OnFreshListener freshListener;

	private ArrayAdapter<String> adapter;
	private Animation anim;

	/**
	 * mServerList is kept by reference and read in initData, and its order fixes the row positions
	 * later reported to OnClickOkListener.
	 */
	public FRT_TradeServerListPopWindow(Context context, View parent, ArrayList<ServerInfo> mServerList)
	{
		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		serverInfos = mServerList;

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.ib_cancel)
		{
			popWindow.dismiss();
		}
		// The refresh button only notifies the registered OnFreshListener; starting and stopping
		// the spin is left to the caller through startRefreshAnimation and endRefreshAnimation.
		if (id == R.id.ib_refresh)
		{
			freshListener.onFresh();
		}
	}

	/**
	 * Does nothing if the animation is null; otherwise it resets the finished flag so that a true
	 * left over from an earlier refresh cannot stop the new spin at its first repeat.
	 */
	public void startRefreshAnimation()
	{
		if (anim != null)
		{
			mIbReFresh.startAnimation(anim);
			IsreFreshOver = false;
		}
	}

	/**
	 * Static, so one flag is shared by every instance of this class; endRefreshAnimation sets it
	 * and onAnimationRepeat consumes it.
	 */
	private static boolean IsreFreshOver = false;

	public void endRefreshAnimation()
	{
		// Stopping is deferred: the icon keeps turning until the animation next repeats, and there
		// the AnimationListener clears it.
		IsreFreshOver = true;
	}

	public void setOnClickOkListener(OnClickOkListener listener)
	{
		this.listener = listener;
	}

	public void show()
	{
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 初始化View和弹出对话框
	 */
	@SuppressLint("InflateParams")
	private void setViews()
	{
		View popupView = inflater.inflate(R.layout.frt_login_server_list_popview, null);
		// The window fills the screen in both directions and gets a transparent background
		// drawable; being focusable, it takes key input while shown.
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		popWindow.setAnimationStyle(R.style.trade_comm_pop_window_animation);
		mIbCancel = (ImageButton) popupView.findViewById(R.id.ib_cancel);
		mIbReFresh = (ImageButton) popupView.findViewById(R.id.ib_refresh);
		mLvServerList = (ListView) popupView.findViewById(R.id.lv_server_list);

		// Loaded here because setListeners attaches its AnimationListener right after, and
		// startRefreshAnimation reuses this same instance on every refresh.
		anim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
	}

	/**
	 * 添加监听
	 */
	private void setListeners()
	{
		mIbCancel.setOnClickListener(this);
		mIbReFresh.setOnClickListener(this);
		mLvServerList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Dismisses before notifying, so the listener runs with the popup already closed;
				// the position is the index in the server list, e.g. tapping the third row reports
				// 2.
				popWindow.dismiss();
				if (listener != null)
				{
					listener.onClickOk(position);
				}
			}
		});
		anim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				// stop the spinning icon once a refresh has been reported finished
				if (IsreFreshOver)
				{
					if (anim != null)
					{
						mIbReFresh.clearAnimation();
						IsreFreshOver = false;
					}
				}
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
			}
		});
	}

	public void setOnFreshListener(OnFreshListener freshListener)
	{
		this.freshListener = freshListener;
	}

	public interface OnClickOkListener
	{
		/**
		 * 确认监听
		 * 
		 * @param pos
		 */
		public void onClickOk(int pos);
	}

	public interface OnFreshListener
	{
		public void onFresh();
	}

	private ArrayList<ServerInfo> serverInfos;

	/**
	 * 初始化服务器选择列表
	 */
	private void initData()
	{
		ArrayList<String> serverList = new ArrayList<String>();
		// Names are copied in index order, so row i shows serverInfos.get(i).name; an empty list
		// gives an empty ListView.
		for (int i = 0; i < serverInfos.size(); i++)
		{
			serverList.add(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context,
				R.layout.frt_login_server_item, R.id.text1, serverList);
		mLvServerList.setAdapter(adapter);
	}

	/**
	 * Builds a new adapter from the given list rather than changing the old one, so every row is
	 * replaced by the new names in the new list's order.
	 */
	public void refresh(ArrayList<ServerInfo> serverInfos)
	{
		ArrayList<String> serverList = new ArrayList<String>();
		for (int i = 0; i < serverInfos.size(); i++)
		{
			serverList.add(serverInfos.get(i).name);
		}
		adapter = new ArrayAdapter<String>(context,
				R.layout.frt_login_server_item, R.id.text1, serverList);
		mLvServerList.setAdapter(adapter);
	}
}
