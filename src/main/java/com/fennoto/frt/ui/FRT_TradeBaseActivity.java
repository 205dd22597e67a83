/*
 * Base screen for trading pages that watches the trading session while a page is visible. onStart
 * checks FRT_TradeGlobal.flag_trade_logined and starts two timers that poll every 3000 ms. One
 * watches the data service socket: when it drops while logged in, it shows a disconnect dialog and
 * switches to polling the network, which then offers a re-login. The other polls
 * FRT_TradeGlobal.isReLogin and raises a single shared re-login exit dialog. Timer tasks run on
 * background threads and post all UI work through mHandler; each exit path ends in exitTradeImpl,
 * and onStop cancels the timers.
 */
package com.fennoto.frt.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.NetWorekHelp;
import com.fennoto.frt.service.FRT_TradeDataService;
import com.fennoto.frt.service.FRT_TradeGlobal;

import java.util.Timer;
import java.util.TimerTask;

public class FRT_TradeBaseActivity extends BaseActivity {
	
	/**
	 * Static, so one re-login dialog is shared by every trade page; forceExit checks it so a
	 * second page does not stack another dialog on top.
	 */
	private static Dialog reLoginExitDialog = null;
	private Timer reconnectTimer, monitorTimer;
	/**
	 * Static and shared across instances: starting the monitor on any page cancels the timer a
	 * previous page started.
	 */
	private static Timer monitorTimerReLogin;
	/** The re-login timer this instance started. */
	private Timer ownReLoginTimer;
	/**
	 * Created during construction on the main thread, so its no-argument constructor binds it to
	 * the main looper and timer tasks can post dialog work through it.
	 */
	private Handler mHandler = new Handler();
	private FRT_TradeDataService mDataService = FRT_TradeDataService.getInstance();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The dialog only offers an exit; the monitors below still start while it is showing.
		if (!FRT_TradeGlobal.flag_trade_logined) {
			forceExitTrade("交易连接已断开");
		}
		startSocketMonitor();
		startReLoginMonitor();
	}

	@Override
	protected void onStop() {
		super.onStop();
		endSocketMonitor();
		endReconnectMonitor();
		endReLoginMonitor();
	}

	/**
	 * The decision rests only on the global re-login flag; a true return tells the caller that
	 * forceExit has been queued on the main thread.
	 */
	public boolean handleDulplicateLogin(String result) {
		if (FRT_TradeGlobal.isReLogin) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					forceExit();
				}
			});
			return true;
		}
		return false;
	}

	public void forceExitTrade(String errorMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出交易")
				.setMessage(errorMsg)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								exitTradeImpl();
							}
						});
		builder.create().show();
	}

	public void networkExitTrade() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出交易")
				.setMessage("交易连接中断")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								exitTradeImpl();
							}
						});
		builder.create().show();
	}

	/**
	 * Clearing the login flag first stops the socket monitor from raising its disconnect dialog
	 * again while the exit is in progress.
	 */
	public void exitTradeImpl() {
		FRT_TradeGlobal.flag_trade_logined = false;

		// Logout runs on its own thread, off the UI thread, and the global state below is cleared
		// without waiting for it to finish.
		new Thread() {
			public void run() {
				mDataService.logout();
			}
		}.start();

		FRT_TradeGlobal.clear();

		Intent intent = new Intent(FRT_TradeBaseActivity.this,
				MainTabActivity.class);
		intent.putExtra("what", 8);
		// CLEAR_TOP drops the activities above MainTabActivity, so the trade pages leave the back
		// stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void comfirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("退出交易")
				.setMessage("是否退出交易？")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								exitTradeImpl();
							}
						}).setNegativeButton("取消", null);
		builder.create().show();
	}

	/**
	 * Confirm sets the reconnect status, returns to the main tab and finishes this page. Cancel
	 * exits trading instead.
	 */
	private void reLoginTrade() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("断线重连")
				.setMessage("是否重新登录?")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								NetWorekHelp.setReConnectStatus(true);
								Intent intent = new Intent(
										FRT_TradeBaseActivity.this,
										MainTabActivity.class);
								intent.putExtra("what", 8);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								FRT_TradeBaseActivity.this
										.overridePendingTransition(
												R.anim.right_in, R.anim.left_out);
								finish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						exitTradeImpl();
					}
				});
		builder.create().show();
	}

	/**
	 * Any earlier timer is cancelled first, so each instance has at most one socket poll. It
	 * starts at once and repeats every 3000 ms; a null or unconnected socket counts as down.
	 */
	private void startSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
		monitorTimer = new Timer();
		monitorTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!(mDataService.socket_conn != null && mDataService.socket_conn
						.isConnected())) {
					if (FRT_TradeGlobal.flag_trade_logined) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								networkExitTrade();
								// Cancelling here stops the disconnect dialog from being shown
								// again every 3 seconds; network polling takes over.
								monitorTimer.cancel();
								startReconnectMonitor();
							}
						});
					}
				}
			}
		}, 0, 3000);
	}

	/**
	 * The shared static timer is cancelled even if another page started it, and ownReLoginTimer
	 * records the timer this page must cancel in onStop.
	 */
	private void startReLoginMonitor() {
		if (monitorTimerReLogin != null) {
			monitorTimerReLogin.cancel();
			monitorTimerReLogin = null;
		}
		monitorTimerReLogin = new Timer();
		ownReLoginTimer = monitorTimerReLogin;
		monitorTimerReLogin.schedule(new TimerTask() {
			@Override
			public void run() {
				if (FRT_TradeGlobal.isReLogin) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							forceExit();
							if (reLoginExitDialog != null
									&& reLoginExitDialog.isShowing()) {
								// The poll stops only once a dialog is actually showing. If
								// forceExit skipped because this page was not resumed, polling
								// continues and retries 3 seconds later.
								monitorTimerReLogin.cancel();
							}
						}
					});
				}
			}
		}, 0, 3000);
	}

	/**
	 * The dialog cannot be cancelled and has only a confirm button, so leaving trading through
	 * exitTradeImpl is the only way out.
	 */
	public void forceExit() {

		// Skip when the dialog is already shown or the page is leaving
		if ((reLoginExitDialog != null && reLoginExitDialog.isShowing())
				|| isFinishing() || !isPageResumed()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.re_login_msg).setPositiveButton(
				"确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitTradeImpl();

					}
				});
		builder.setCancelable(false);
		reLoginExitDialog = builder.show();
	}

	private void endSocketMonitor() {
		if (monitorTimer != null) {
			monitorTimer.cancel();
		}
	}

	/**
	 * Polls the network every 3000 ms. The first time it reports a connection, the re-login dialog
	 * is shown once and this timer is cancelled.
	 */
	private void startReconnectMonitor() {
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
		}
		reconnectTimer = new Timer();
		reconnectTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (NetWorekHelp.checkNetWorkStatus(FRT_TradeBaseActivity.this)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							reLoginTrade();
							endReconnectMonitor();
						}
					});
				}
			}
		}, 0, 3000);
	}

	private void endReconnectMonitor() {
		if (reconnectTimer != null) {
			reconnectTimer.cancel();
		}
	}

	/**
	 * Only this page's own timer is cancelled, so stopping an older page does not kill a timer a
	 * newer page has since started. Cancelling an already-cancelled Timer is harmless.
	 */
	private void endReLoginMonitor() {
		if (ownReLoginTimer != null) {
			ownReLoginTimer.cancel();
		}
	}
}
