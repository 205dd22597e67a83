/*
 * Base for the trade screens. While a screen is started, it checks the shared login flag in
 * GKS_TradeGlobal and polls the service socket every three seconds. A dropped socket during a
 * logged-in session shows the network-exit and re-login dialogs, and the exit paths clear the flag
 * and log out on a background thread. Subclasses can call handleDulplicateLogin from any thread
 * because its dialog is posted to the main thread through mHandler.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;

import java.util.Timer;
import java.util.TimerTask;

public class GKS_TradeBaseActivity extends FragmentActivity {
	
	/**
	 * Replaced on each onStart and cancelled in onStop, so polling runs only between those two
	 * calls.
	 */
	private Timer monitorTimer;
	private Timer reconnectTimer;
	private Handler mHandler = new Handler();
	private GKS_TradeDataService mDataService = GKS_TradeDataService.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A screen reached after the session has ended shows a non-cancelable exit dialog; the
		// monitor still starts below.
		if (!GKS_TradeGlobal.flag_trade_logined) {
			forceExitTrade("交易连接已断开");
		}
		startSocketMonitor();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		endSocketMonitor();
	}
	
	public boolean handleDulplicateLogin(String result) {
		boolean isCalled = false;
		if("610355".equals(result) || "610355".equals(result)) {
			isCalled = true;
			// Posted because callers may be worker threads, and the dialog must be built on the
			// main thread.
			mHandler.post(new Runnable() {
				public void run() {
					forceExitTrade("重复登录被踢出");
				}
			});
		}
		return isCalled;
	}
	
	public void forceExitTrade(String errorMsg) {
		// Non-cancelable, so the only way out is the confirm button, which runs exitTradeImpl.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setTitle("退出交易").setMessage(errorMsg).setCancelable(false).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				}).create();
		dialog.show();
	}
	
	public void networkExitTrade() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setTitle("退出交易").setMessage("交易连接中断").setCancelable(false).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Clears the flag before logging out, so later monitor ticks or onStart
						// checks see the session as ended.
						GKS_TradeGlobal.flag_trade_logined = false;
						new Thread() {
							public void run() {
								mDataService.logout();
							}
						}.start();
					}
				}).create();
		dialog.show();
	}
	
	public void exitTradeImpl() {
		GKS_TradeGlobal.flag_trade_logined = false;
		// logout runs on a new thread, so claesr runs right away without waiting for it to finish.
		new Thread() {
			public void run() {
				mDataService.logout();
			}
		}.start();
		GKS_TradeGlobal.claesr();
	}
	
	public void comfirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setTitle("退出交易").setMessage("是否退出交易？").setCancelable(false).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}
	
	private void reLoginTrade() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		AlertDialog dialog = builder.setTitle("断线重连").setMessage("是否重新登录?").setCancelable(false).setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(GKS_TradeBaseActivity.this, GKS_TradeLoginActivity.class);
						// The login screen receives RECONNECT set to true. This screen then
						// finishes so the fresh login replaces it.
						intent.putExtra("RECONNECT", true);
						startActivity(intent);
						GKS_TradeBaseActivity.this.finish();
					}
				}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						exitTradeImpl();
					}
				}).create();
		dialog.show();
	}
	
	private void startSocketMonitor() {
		// Cancelling any earlier timer keeps a repeated onStart from leaving two pollers running.
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}

		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer's own thread, first at once and then every 3000 ms; a
				// connected socket ends the tick with nothing to do.
				if (mDataService.socket_conn != null && mDataService.socket_conn.isConnected()) {
					return;
				}
				
				if (GKS_TradeGlobal.flag_trade_logined) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							networkExitTrade();
							// Stops further ticks so the dialogs appear once per drop instead of
							// every three seconds; the re-login dialog is shown over the
							// network-exit one.
							monitorTimer.cancel();
							reLoginTrade();
						}
					});
				}
			}
		}, 0, 3000L);
	}

	private void endSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

}
