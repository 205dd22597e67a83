/*
 * Base fragment for trading screens that polls every 3 seconds for a dropped trade socket and for
 * a duplicate-login flag. It posts the resulting dialogs to the main thread through a Handler. If
 * the socket drops while logged in, the fragment shows a network-exit dialog, stops that poll and
 * starts a reconnect poll. Once the network is back, the reconnect poll offers a re-login. Every
 * exit path ends in exitTradeImpl, which clears the login state and returns to MainTabActivity.
 * The duplicate-login timer and its dialog are static, so all instances share them.
 */
package com.fennoto.frt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.NetWorekHelp;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class FRT_BaseFragment extends BaseFragment {
	
	private Dialog netWorkExitDialog=null;
	private Dialog reLoginDialog=null;
	/**
	 * Bound to the Looper of the thread that builds the fragment; Timer tasks run on their own
	 * thread and use it to reach that thread for dialog work.
	 */
	private Handler mHandler=new Handler();
	private FRT_TradeDataService mDataService;
	
	//当前界面启用的定时器
	private Timer monitorTimer;
	//交易的重连服务启动的定时器
	private Timer reconnectTimer;
	
	//监听重复登录的定时器，所有界面共用一个
	private static Timer monitorTimerReLogin;
	//本界面启动的监听重复登录的定时器
	private Timer ownReLoginTimer;
	//被重复登录强制退出，如果有两个界面，就不能显示两个对话框
	private static Dialog reLoginExitDialog=null;
	
	public FRT_BaseFragment(){
		super();
		mDataService=FRT_TradeDataService.getInstance();
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Monitors start in onCreate and are all cancelled in onStop. onStart restarts them.
		startSocketMonitor();
		startReLoginMonitor();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Running again right after onCreate does not double the polling, because each start
		// method cancels the timer it holds before creating a new one.
		startSocketMonitor();
		startReLoginMonitor();
	}
	
	/**
	 * The negative button only closes the dialog; only the positive button leaves trading.
	 */
	public void comfirmExit(){
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		}).setNegativeButton("取消", null);
		
		builder.create().show();
	}
	
	/**
	 * 检查是否被重复登录，是则强制退出
	 */
	public boolean handleDulplicateLogin(String result){
		// The result argument is not read; the decision rests only on FRT_TradeGlobal.isReLogin.
		// Posting forceExit lets callers on a worker thread still get the dialog on the handler's
		// thread. A true return tells the caller to stop its own handling.
		if(FRT_TradeGlobal.isReLogin){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExit();
				}
			});
			return true;
		}else{
			return false;
		}
	}
	
	public void forceExitTrade(String errorMsg){
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("退出交易").setMessage(errorMsg).setCancelable(false)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exitTradeImpl();
				}
			});
		
		builder.create().show();
	}
	
	/**
	 * The dialog is kept so that reLoginTrade, onStop and onDestroy can dismiss it.
	 */
	public void networkExitTrade(){
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("退出交易").setMessage("交易连接中断").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitTradeImpl();
			}
		});
		netWorkExitDialog=builder.show();
	}
	
	/**
	 * Setting the flag first stops the socket monitor from treating the coming disconnect as a
	 * network failure. Logout runs on its own thread, and the globals are cleared without waiting
	 * for it. The return intent carries extra what=8 and uses CLEAR_TOP.
	 */
	public void exitTradeImpl(){
		FRT_TradeGlobal.flag_trade_logined=false;
		new Thread(){
    		public void run() {
    			mDataService.logout();
    		}
    	}.start();
    	FRT_TradeGlobal.clear();
		Intent intent = new Intent(getActivity(),MainTabActivity.class);
        intent.putExtra("what", 8);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
		getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/**
	 * The network-exit dialog is closed first so that only the re-login prompt remains. Confirming
	 * marks a reconnect and returns to MainTabActivity without clearing the login state;
	 * cancelling exits trading.
	 */
	public void reLoginTrade(){
		if(netWorkExitDialog!=null){
			netWorkExitDialog.dismiss();
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setTitle("断线重连").setMessage("是否重新登录?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				NetWorekHelp.setReConnectStatus(true);
				Intent intent = new Intent(getActivity(),MainTabActivity.class);
		        intent.putExtra("what", 8);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//取消重新登录之后，就退出交易
				exitTradeImpl();
			}
		});
		reLoginDialog=builder.show();
	}
	
	/**
	 * 开始监听重复登录的定时器
	 */
	private void startReLoginMonitor(){
		// Cancels the shared static timer even if another instance created it. ownReLoginTimer
		// records this instance's timer, so endReLoginMonitor stops only that one.
		if(monitorTimerReLogin!=null){
			monitorTimerReLogin.cancel();
			monitorTimerReLogin=null;
		}
		monitorTimerReLogin=new Timer();
		ownReLoginTimer=monitorTimerReLogin;
		// Runs immediately and then every 3000 ms. It keeps calling forceExit until a dialog is
		// showing, then cancels whichever timer the static field holds at that moment.
		monitorTimerReLogin.schedule(new TimerTask() {
			@Override
			public void run() {
				if(FRT_TradeGlobal.isReLogin){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExit();
							if(reLoginExitDialog!=null && reLoginExitDialog.isShowing()){
								monitorTimerReLogin.cancel();
							}
						}
					});
				}
			}
		}, 0, 3000L);
	}
	
	private void startSocketMonitor(){
		if(monitorTimer!=null){
			monitorTimer.cancel();
		}
		monitorTimer=new Timer();
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// A socket counts as lost if it is null or not connected, but only while the login
				// flag is set.
				if((null==mDataService.socket_conn || !mDataService.socket_conn.isConnected()) && FRT_TradeGlobal.flag_trade_logined){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The poll cancels itself after the first report, so the network-exit
							// dialog appears once and the reconnect poll takes over.
							networkExitTrade();
							monitorTimer.cancel();
							startReconnectMonitor();
						}
					});
				}
			}
		}, 0, 3000);
	}
	
	private void startReconnectMonitor(){
		if(reconnectTimer!=null){
			reconnectTimer.cancel();
		}
		reconnectTimer=new Timer();
		reconnectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Polls every 3000 ms until the network check passes, then shows the re-login
				// prompt once and stops.
				if(NetWorekHelp.checkNetWorkStatus(getActivity())){
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							reLoginTrade();
							endReconnectMonitor();
						}
					});
				}
			}
		}, 0, 3000l);
	}
	
	private void endReconnectMonitor(){
		if(reconnectTimer!=null){
			reconnectTimer.cancel();
		}
	}
	
	private void endSocketMonitor(){
		if(monitorTimer!=null){
			monitorTimer.cancel();
		}
	}
	
	/**
	 * Static dialog check keeps at most one duplicate-login prompt across fragments. A call made
	 * while detached or not resumed shows nothing, and the re-login timer polls on until a dialog
	 * shows.
	 */
	public void forceExit(){
		if(reLoginExitDialog!=null && reLoginExitDialog.isShowing()){
			return;
		}
		if(getActivity()==null){
			return;
		}
		if(!isResumed()){
			return;
		}
		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.re_login_msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The static field holds this same dialog, because it is assigned from
				// builder.show below.
				reLoginExitDialog.dismiss();
				exitTradeImpl();
			}
		}) ;
		builder.setCancelable(false);
		// Stored statically so that the isShowing check above blocks any second prompt from
		// another fragment.
		reLoginExitDialog=builder.show();
	}
	
	private void endReLoginMonitor(){
		if(ownReLoginTimer!=null){
			ownReLoginTimer.cancel();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The re-login timer this fragment started is cancelled here too. reLoginExitDialog is left as is.
		if(netWorkExitDialog!=null){
			netWorkExitDialog.dismiss();
		}
		if(reLoginDialog!=null){
			reLoginDialog.dismiss();
		}
		// All three timers stop here; onStart creates the socket and re-login timers again, so a
		// connection that is still down is reported again after a restart.
		endSocketMonitor();
		endReconnectMonitor();
		endReLoginMonitor();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the dialogs are dismissed here, because the timers have already been cancelled in
		// onStop.
		if(netWorkExitDialog!=null){
			netWorkExitDialog.dismiss();
		}
		if(reLoginDialog!=null){
			reLoginDialog.dismiss();
		}
	}
}
