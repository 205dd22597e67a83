/*
 * Keeps one TCP connection to a trade server and queues outgoing byte packets. It reads responses
 * framed by a four-byte header whose integer value counts the header plus the body, and passes
 * each body to TradeDataService.receiveResponse. In synchronous mode the network thread alternates
 * sending one queued packet and reading one response until the queue is empty or the task is
 * stopped. In asynchronous mode a separate thread drains the whole queue under drainLock, while
 * the network thread keeps receiving as long as threadAlive holds. closeAll drops queued packets,
 * closes the streams and socket, and clears threadAlive.
 */
package com.velverio.iqdii.module.trade.utils;

import android.util.Log;

import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.comm.service.ConnectionException;
import com.velverio.iqdii.module.trade.comm.service.TradeDataService;
import com.velverio.iqdii.module.trade.util.NumberUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

public class RsaSocketConn implements Runnable{

	public static final String LOG_TAG = "RsaSocketConn"; // 标签，用于打印Log
	/**
	 * Passed to setSoTimeout, where 0 means reads block until data arrives or the stream ends.
	 */
	private static final int readTimeout = 0;	//Socket超时时间，默认无超时
	private static final int READ_CHUNK_SIZE = 8192; // 单次读取包体的字节数
	
	public static final int RS_TYPE_SYNCHRONIZATION = 0; // 同步模式
	public static final int RS_TYPE_ASYNCHRONISM = 1; // 异步模式
	private int type; // socket交互方式：1：异步模式；0：同步模式
	
	private TradeDataService dataService = null;
	private ServerInfo serverInfo = null;
	
	/**
	 * Cleared by stopTask, which closeAll calls. openSocket sets it again and drops netThread, so
	 * the next send starts a fresh network thread.
	 */
	private boolean threadAlive = true; // 线程正在工作
	
	private Socket socket; // Socket连接
	private OutputStream os; // Socket输出流
	private InputStream is; // Socket输入流
	private Vector<byte[]> dataVector; // 消息队列
	private Thread netThread; // 网络通信线程
	private final Object drainLock = new Object(); // 异步发送线程互斥锁

	public RsaSocketConn(int type, ServerInfo serverInfo,
			TradeDataService dataService
			) throws ConnectionException {
		
		this.type = type;
		this.serverInfo = serverInfo;
		this.dataService = dataService;
		
		// The constructor connects at once, so a failed connection surfaces here as a
		// ConnectionException.
		openSocket();
	}

	/**
	 * 打开Socket
	 * 
	 * @throws ConnectionException
	 *             连接异常
	 */
	public boolean openSocket() throws ConnectionException {
		
		// 创建socket
		try {
			if (dataVector == null) {
				dataVector = new Vector<byte[]>();
			} else {
				dataVector.clear();
			}
			
			socket = new Socket(serverInfo.ip, serverInfo.port);
			android.util.Log.e("登录服务器Ip：：：：：：：：：：：", serverInfo.ip+": "+serverInfo.port);
			socket.setSoTimeout(readTimeout);
			os = socket.getOutputStream();
			is = socket.getInputStream();
			android.util.Log.e("登录服务器success：：：：：：：：：：：", serverInfo.ip+": "+serverInfo.port);
			if (!threadAlive) {
				threadAlive = true;
				netThread = null;
			}

			if (isConnected()) {
				return true;
			} else {
				return true;
			}
		} catch (Exception e) {
			// Any failure while connecting closes whatever was opened and is rethrown as a
			// ConnectionException with code 2.
			Log.e(LOG_TAG, "openSocket(): " + e.toString());
			e.printStackTrace();
			closeAll();
			throw new ConnectionException("尝试连接服务器失败！",
					2);
		}
	}
	
	/**
	 * 关闭Socket连接
	 */
	public void closeAll() {
		try {
			if (dataVector != null) {
				dataVector.clear();
			}
			if (os != null) {
				os.close();
				os = null;
			}
			if(is != null){
				is.close();
				is = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, this.getClass() + " closeAll(): " + e);
		}
		
		stopTask();
	}
	/**
	 * 检测连接状态
	 * 
	 * @return true 连接<br>
	 *         false 未连接
	 */
	public boolean isConnected() {
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 设置数据通讯方式: 同步模式或异步模式
	 * 
	 * @param type
	 *            RS_TYPE_SYNCHRONIZATION=同步; RS_TYPE_ASYNCHRONISM=异步
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 将消息放入发送队列,并启动发送线程
	 * 
	 * @param datas
	 *            待发送的数据
	 */
	public void send(byte[] datas) {
		// Packets are dropped silently when the socket is not usable, because checkSocket also
		// clears the queue. A drain thread is started only when the queue was empty. Otherwise the
		// thread already draining, or the synchronous network thread, picks up the new packet.
		if (checkSocket()) { // Socket已经建立
			if (!dataVector.isEmpty()) { // 消息队列中是否有数据
				dataVector.add(datas);
			} else { // 消息队列已清空
				dataVector.add(datas);
				if (type == RS_TYPE_ASYNCHRONISM) {
					new Thread() {
						@Override
						public void run() {
							synchronized (drainLock) {
								while (!dataVector.isEmpty()) {
									send();
								}
							}
						}
					}.start();
				}
			}
			
			// netThread is checked and set under the same lock that run holds when it clears
			// netThread on an empty queue. Because of this, a packet added just after the
			// synchronous loop exits still gets a new thread.
			synchronized (this) {
				if (netThread == null) {
					netThread = new Thread(this);
					netThread.start(); // 启动数据通讯线程
				}
			}
		}
	}
	
	/**
	 * 校验Socket
	 * 
	 * @return true 正常<br>
	 *         false 未建立
	 */
	private boolean checkSocket() {
		if (isConnected() && os != null && is != null) { // 连接状态OK
			return true;
		} else {
			if (dataVector != null) {
				dataVector.clear();
			}
			return false;
		}
	}
	
	/**
	 * 数据发送
	 */
	private void send() {
		if (checkSocket()) {
			// The packet is removed only after a successful write, so it stays at the head of the
			// queue if writing fails, until closeAll clears the queue.
			byte[] datas = dataVector.elementAt(0);
			try {
				os.write(datas);
				os.flush();
				dataVector.removeElementAt(0);
			} catch (Exception e) {
				closeAll();
				Log.e(LOG_TAG, "send(): " + e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 接受响应
	 */
	private void receive() {
		try {
			if (checkSocket()) {
				byte[] b;
				// 返回的HEADER字节流
				b=new byte[4];
				int len=is.read(b, 0, 4);
				if(len<0){
					closeAll();
					return;
				}
				int i;
				for(i=len;i<4;i+=len){
					len=is.read(b, i, 4-i);
					int timer=0;
					if(len<0){
						return;
					}
					if(timer>6000){
						return;
					}
					if(len==0){
						try{
							Thread.sleep(1000*1/10);
							timer+=1000*1/10;
						}catch(Exception e){}
					}
				}
				if(i!=4){
					return;
				}
				len=NumberUtil.byteArrayToInt(b, 0, b.length);
				// The header value includes its own four bytes: a value of 20 means a 16-byte
				// body, and a value of 4 or less delivers nothing.
				if(len>4){
					byte[] nb=readBody(len-4);
					if(nb==null){
						return;
					}
					dataService.receiveResponse(nb);
					
				}
				
			}
		} catch (IOException e) {
			closeAll();
			Log.e(LOG_TAG, "receive(): " + e);
			e.printStackTrace();
		} catch (Exception e) {
			// Non-IO exceptions, including any thrown from receiveResponse, are only logged and
			// leave the connection open.
			Log.e(LOG_TAG, "receive(): " + e);
		}
	}
	
	/**
	 * 停止线程工作
	 */
	public void stopTask() {
		// Only clears the flag. Because reads have no timeout, a thread blocked in receive leaves
		// its loop only after that read returns.
		this.threadAlive = false;
	}
	
	public void run() {
		if (type == RS_TYPE_SYNCHRONIZATION) { // 同步模式
			while (true) {
				synchronized (this) {
					if (dataVector.isEmpty() || !threadAlive) {
						netThread = null;
						break;
					}
				}
				send();
				receive();
			}
		} else { // 异步模式
			while (threadAlive) {
				receive();
			}
		}
	}
	

	/**
	 * 直接发送数据并同步读取响应,不经过线程处理
	 * 
	 * @param datas
	 * @return 响应包体byte[]，无包体或发送/读取出错时可能为null
	 */
	public byte[] sendAndReceive(byte[] datas) {
		
		// Writes and reads on the caller's thread using the same streams as receive, so a running
		// network thread could consume the response instead. Returns null on end of stream, when
		// the header value is 4 or less, or after an IOException, which also closes the
		// connection.
		byte[] buf = null;
		if(os!=null&&is!=null){
			try {
				os.write(datas);
				os.flush();
								
				// 返回的HEADER字节流
				byte[] b=new byte[4];				
				int n = 0;
				while (n < 4) {
					int r = is.read(b, n, 4 - n);
					if (r < 0) {
						return null;
					}
					n += r;
				}
				int len = NumberUtil.byteArrayToInt(b, 0, b.length);
				if(len>4){
					buf=readBody(len-4);
				}
				
			} catch (IOException e) {
				closeAll();
				Log.e(LOG_TAG, "sendAndReceive(): " + e);
				e.printStackTrace();
			}
		}
		return buf;
	}

	public boolean openSocketAndRelogin() {
		return false;
	}

	/**
	 * 按实际到达的数据分块读取包体
	 * 
	 * @param bodyLen 包体长度
	 * @return 包体byte[]，流结束或超时返回null
	 */
	private byte[] readBody(int bodyLen) throws IOException {
		// Reads at most 8192 bytes per call and appends only the bytes that actually arrived. For
		// a 20000-byte body the reads request 8192, 8192 and then 3616 bytes. End of stream
		// returns null, and the timer counts only the pauses after zero-byte reads.
		ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(bodyLen, READ_CHUNK_SIZE));
		byte[] chunk = new byte[Math.min(bodyLen, READ_CHUNK_SIZE)];
		int timer = 0;
		while (body.size() < bodyLen) {
			int reaLen = is.read(chunk, 0, Math.min(chunk.length, bodyLen - body.size()));
			if (reaLen < 0) {
				return null;
			}
			if (timer > 6000) {
				return null;
			}
			if (reaLen == 0) {
				try {
					Thread.sleep(1000*1/10);
					timer += 1000*1/10;
				} catch (Exception e) {}
			} else {
				body.write(chunk, 0, reaLen);
			}
		}
		return body.toByteArray();
	}

}
