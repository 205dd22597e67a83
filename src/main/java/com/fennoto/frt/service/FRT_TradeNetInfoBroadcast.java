/*
 * Keeps one shared connection state for the trading link in a lazily created singleton, together
 * with an optional daemon timer. setNetStatus records a new state only when it differs from the
 * current one. When the new state is not-connected, failed, interrupted or timed-out, it first
 * calls closeAll on the trading data service's socket connection, if both exist. Status reads and
 * writes are synchronized on the instance; getInstance and the timer methods are not.
 */
package com.fennoto.frt.service;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class FRT_TradeNetInfoBroadcast
{
	private static FRT_TradeNetInfoBroadcast netInfoBroadcast;

	private FRT_TradeNetInfoBroadcast()
	{
	}

	public static FRT_TradeNetInfoBroadcast getInstance()
	{
		if (netInfoBroadcast == null)
		{
			netInfoBroadcast = new FRT_TradeNetInfoBroadcast();
		}
		return netInfoBroadcast;
	}

	public static final String LOG_TAG = "TradeNetInfoBroadcast";

	/**未连接状态  */
	public static final int NET_STATUS_NOT_CONNECTED = 0;
	/**连接中状态  */
	public static final int NET_STATUS_CONNECTING = 1;
	/**连接成功状态  */
	public static final int NET_STATUS_CONNECT_SUCCESS = 2;
	/**连接失败状态  */
	public static final int NET_STATUS_CONNECT_FAILED = 3;
	/**连接中断状态  */
	public static final int NET_STATUS_CONNECT_INTERRUPTED = 4;
	/**连接超时状态 */
	public static final int NET_STATUS_CONNECT_TIMEOUT = 5;
	
	/**
	 * Because the starting state is not-connected, a first setNetStatus(NET_STATUS_NOT_CONNECTED)
	 * returns false and closes nothing.
	 */
	private int netStatus = NET_STATUS_NOT_CONNECTED;
	
	/**获取当前网络状态
	 * @return 当前网络状态
	 */
	public synchronized int getNetStatus()
	{
		return netStatus;
	}
	
	/**设置网络状态
	 * @param status
	 * @return boolean 是否设置成功，若当前状态与设置状态相同，返回false
	 */
	public synchronized boolean setNetStatus(int status)
	{
		// For example, from CONNECT_SUCCESS (2), setNetStatus(4) calls closeAll, stores 4 and
		// returns true; a repeat setNetStatus(4) returns false and does nothing.
		boolean isChanged = netStatus != status;
		if (isChanged)
		{

			// CONNECTING, CONNECT_SUCCESS and any other int are stored without touching the
			// socket.
			switch (status)
			{

				case NET_STATUS_NOT_CONNECTED:
				case NET_STATUS_CONNECT_FAILED:
				case NET_STATUS_CONNECT_INTERRUPTED:
				case NET_STATUS_CONNECT_TIMEOUT:

					// 关闭Socket
					FRT_TradeDataService datalistener = FRT_TradeDataService.getInstance();
					if (datalistener != null)
					{
						if(datalistener.socket_conn != null)
						{
							datalistener.socket_conn.closeAll();
						}
					}
					break;
			}

			// The state is stored after the close call and under the same lock, so getNetStatus
			// cannot return the failure state before closeAll has returned.
			netStatus = status;
		}
		
		return isChanged;
	}

	/** 将通知传递给当前需要通知的Activity
	 * @return boolean 始终返回false*/
	private boolean broadcastToCurrentActivity()
	{
		return false;
	}

	private class NetworkCheckingTask extends TimerTask
	{

		@Override
		public void run()
		{
			//do nothing
		}

	}

	private Timer checkTimer;

	public void stopCheckTimer()
	{
		// The timer is nulled after cancel because a cancelled Timer cannot be scheduled again;
		// nulling it lets startCheckTimer build a new one.
		Log.i(LOG_TAG, this.getClass().getSimpleName() + ".stopCheckTimer()");
		if (checkTimer != null)
		{
			checkTimer.cancel();
			checkTimer = null;
		}
	}

	public void startCheckTimer()
	{
		// Runs the first time at once and then every 30000 ms.
		startCheckTimer(0, 30000);
	}

	/**
	 * Does nothing while a timer exists, so a second call keeps the first schedule. A delay below
	 * 0 becomes 0 and a period below 100 becomes 100; for example, (-5, 50) schedules with (0,
	 * 100).
	 */
	public void startCheckTimer(long delay, long peroid)
	{
		if (checkTimer == null)
		{
			// The true flag makes the timer thread a daemon, so it does not keep the process
			// alive.
			checkTimer = new Timer("NetworkCheckingTimer", true);

			if (delay < 0)
			{
				delay = 0;
			}

			if (peroid < 100)
			{
				peroid = 100;
			}

			checkTimer.schedule(new NetworkCheckingTask(), delay, peroid);
			Log.i(LOG_TAG, this.getClass().getSimpleName()
					+ ".startCheckTimer() delay=" + delay + " peroid=" + peroid);
		}
	}

}
