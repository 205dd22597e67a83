/*
 * Keeps one TCP connection to the server in serverInfo, opened by the constructor, and exchanges
 * length-prefixed frames over it. Outgoing byte arrays are queued in dataVector and written in
 * order by send(); each incoming frame starts with a 4-byte length that counts itself, and the
 * remaining bytes go to dataService.receiveResponse. In synchronous mode, one background thread
 * alternates a send with a blocking receive until the queue empties; in asynchronous mode, a drain
 * thread writes the queue while the background thread keeps receiving until stopTask.
 * sendAndReceive skips the queue and does a blocking round trip.
 */
package com.velverio.iqdii.module.trade.util;

import android.util.Log;

import com.velverio.iqdii.module.trade.comm.model.ServerInfo;
import com.velverio.iqdii.module.trade.comm.service.ConnectionException;
import com.velverio.iqdii.module.trade.comm.service.TradeDataService;
import com.velverio.iqdii.module.trade.util.NumberUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

/**
 *  Trade socket连接
 */

public class RsaSocketConn implements Runnable {
	 public static final String LOG_TAG = "RsaSocketConn";

	 public static final int RS_TYPE_SYNCHRONIZATION = 0;//同步
	 public static final int RS_TYPE_ASYNCHRONISM = 1;//异步

	private Socket socket;
	private OutputStream os;
	private InputStream is;

	private Vector<byte[]> dataVector;//发送的数据队列(未发送)

	/**
	 * The thread running run(); it is null when none is active, and it is set and cleared under
	 * this object's lock, so send starts at most one at a time.
	 */
	private Thread netThread;
	private TradeDataService dataService = null;
	private ServerInfo serverInfo = null;//服务器信息

	private int type;

	public RsaSocketConn(int type,ServerInfo serverInfo,TradeDataService dataService) throws ConnectionException {
		this.type = type;
		this.serverInfo = serverInfo;
		this.dataService = dataService;
		openSocket();//连接服务器
	}

	/**
	 * 打开Socket
	 * @return
	 * @throws ConnectionException
	 */
	public boolean openSocket() throws ConnectionException {
		boolean isSuccess = false;
		try {
			// The queue is reused across reconnects but emptied, so frames queued before a
			// reconnect are dropped.
			if (dataVector == null) {
				dataVector = new Vector<byte[]>();
			} else {
				dataVector.clear();
			}
			Log.e("\u767b\u5f55\u670d\u52a1\u5668Ip\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a", serverInfo.ip + ": "+serverInfo.port);
			socket = new Socket(serverInfo.ip, serverInfo.port);
			// readTimeout is 0, so reads block with no timeout until data arrives or the stream
			// ends.
			socket.setSoTimeout(readTimeout);//读超时设置
			os =socket.getOutputStream();
			is = socket.getInputStream();
			isSuccess = true;
			Log.e("\u767b\u5f55\u670d\u52a1\u5668success\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a\uff1a", serverInfo.ip + ": "+serverInfo.port);
			if (isConnected()) {
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "openSocket(): "+e.toString());
			e.printStackTrace();// 异常日志
			// Any failure, such as an unknown host or a refused connection, tears down partial
			// state and is raised as ConnectionException with code 2.
			closeAll();
			throw new ConnectionException("尝试连接服务器失败！", 2);
		}
		return isSuccess;
	}

	
	/**
	 * 重新登录
	 * @return
	 */
	public boolean openSocketAndRelogin() {
		
		return false;
	}
	
	/**
	 * 关闭连接
	 */
	public void closeAll() {
		try {
			// Clears pending frames and closes the streams and socket, then calls stopTask so both
			// run loops end; exceptions while closing are only logged.
			if (dataVector != null) {
				dataVector.clear();
			}
			if (os != null) {
				os.close();
				os = null;
			}
			if (is != null) {
				is.close();
				is = null;
			}
			if (socket != null) {
				socket.close();
				socket = null;
			}
			
		} catch (Exception e) {
			Log.e(LOG_TAG, getClass() + " closeAll(): "+e);
		}
		stopTask();
	}
	
	/**
	 * 判断是否还在连接中
	 * 
	 * @return
	 */
	public boolean isConnected() {
		if (socket != null && socket.isConnected() && !socket.isClosed()) {
			return true;
		} else {
			return false;
		}
	}

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 发送业务请求数据
	 * @param datas
	 */
	public synchronized void send(final byte[] datas) {
		// When the socket is unusable, the frame is dropped without notice, because checkSocket
		// also clears the queue.
		if (checkSocket()) {
			synchronized (dataVector) {
				if (!dataVector.isEmpty()) {
					dataVector.add(datas);
				} else {
					dataVector.add(datas);
					// In asynchronous mode, a drain thread is started only when this frame lands
					// in an empty queue, and that thread calls send() until the queue is empty.
					if (type == RS_TYPE_ASYNCHRONISM) {
						new Thread() {
							public void run() {
								while (true) {
									synchronized (dataVector) {
										if (dataVector.isEmpty()) {
											return;
										}
									}
									send();
								}
							}
						}.start();
					}
				}
			}
			// In synchronous mode, run() clears netThread under this same lock once the queue is
			// empty, so a frame added here is either seen by the running loop or starts a new
			// thread.
			if (netThread == null) {//收发线程一直保持一个在运行
				netThread = new Thread(this);
				netThread.start();
			}
		}
	}

	/**
	 * 客户端Socket检查
	 * @return
	 */
	private boolean checkSocket() {
		boolean isOk = true;
		// A missing stream counts as disconnected, and any queued frames are discarded in that
		// case.
		if (!isConnected() || os == null || is == null) {
			if (dataVector != null) {
				dataVector.clear();
			}
			isOk = false;
		}
		return isOk;
	}
	
	/**
	 * 发送业务请求报文
	 */
	private synchronized void send() {
		if (checkSocket() && !dataVector.isEmpty()) {
			byte[] datas = dataVector.elementAt(0);
			try {
				os.write(datas);
				os.flush();
				// The head frame is removed only after a successful write and flush; on failure,
				// closeAll discards it along with the rest of the queue.
				dataVector.removeElementAt(0);
			} catch (Exception e) {
				closeAll();
				Log.e(LOG_TAG, "send(): "+e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 接受回执信息
	 */
	private void receive() {
		try {
			if (checkSocket()) {
				byte[] b = new byte[4];
				int i = is.read(b, 0, b.length);
				// An end of stream on the first header read closes the connection.
				if (i >= 0) {
					int index = i;
					while (index < b.length) {
						i = is.read(b, index, b.length - index);
						int timer = 0;
						if (i < 0 || timer > 60 * 100) {
							break;
						}
						if (0 == i) {
							try {
								Thread.sleep(100);
								timer += 100;
							} catch (Exception e) {

							}
						}
						index = index + i;
					}

					if (index == b.length) {
						int datasize = NumberUtil.byteArrayToInt(b, 0, b.length);
						// The length counts its own 4 bytes, so a datasize of 10 carries a 6-byte
						// body, and a datasize of 4 or less delivers nothing.
						if (datasize > 4) {
							byte[] buf = new byte[datasize - 4];
							i = is.read(buf, 0, buf.length);

							if (i >= 0) {
								int timer = 0;
								int bufindex = i;
								while (bufindex < buf.length) {
									i = is.read(buf, bufindex, buf.length - bufindex);
									// If the stream ends mid-body, the method returns without
									// delivering the partial frame.
									if (i < 0 || timer > 60 * 100) {
										return;
									}

									if (0 == i) {
										try {
											Thread.sleep(100);
											timer += 100;
										} catch (Exception e) {

										}
									}
									bufindex = bufindex + i;
								}
								dataService.receiveResponse(buf);// 返回响应
							}
						}
					}
				} else {
					closeAll();
				}
			}
		} catch (IOException e) {
			closeAll();
			Log.e(LOG_TAG, "receive(): "+e);
			e.printStackTrace();
		}catch (Exception e){
			Log.e(LOG_TAG, "receive(): "+e);

		}
	}
	  
	private boolean threadAlive = true;

	public void stopTask(){
		threadAlive = false;
	}
	   
	@Override
	public void run() {
		// Synchronous loop: each pass writes one queued frame and then blocks for one response
		// frame.
		if (type == RS_TYPE_SYNCHRONIZATION) {

			while (true) {
				synchronized (this) {
					if (dataVector.isEmpty() || !threadAlive) {
						netThread =null;//netThread内部调用不需要释放类内的数据
						break;
					}
				}
				send();//方法内部已经限制发送条件
				receive();//方法内部已经限制接收条件
			}
		} else {
			// Asynchronous mode only receives here; sending happens on the drain thread started by
			// send.
			while (threadAlive) {
				receive();
			}
		}
	}
	
	/**
	 * Writes datas, then reads the 4-byte length and datasize - 4 body bytes and returns the body.
	 * It returns null when either stream is null, when the length is 4 or less, or when I/O fails,
	 * and an I/O failure also closes the connection.
	 */
	public byte[] sendAndReceive(byte[] datas) {
		byte[] buf = null;
		if (os != null && is != null) {
			try {
				os.write(datas);
				os.flush();
				byte[] b = new byte[4];
				readFully(b);
				int datasize = NumberUtil.byteArrayToInt(b, 0, b.length);
				if (datasize > 4) {
					buf = new byte[datasize - 4];
					readFully(buf);
				}
			} catch (IOException e) {
				buf = null;
				closeAll();
				Log.e(LOG_TAG, "sendAndReceive(): "+e);
				e.printStackTrace();
			}
		}
		return buf;
	}

	/**
	 * Loops because a single read may return fewer bytes than asked; an end of stream raises
	 * EOFException, which sendAndReceive handles like any other IOException.
	 */
	private void readFully(byte[] b) throws IOException {
		int index = 0;
		while (index < b.length) {
			int i = is.read(b, index, b.length - index);
			if (i < 0) {
				throw new EOFException();
			}
			index += i;
		}
	}
	/**
	 * 读超时（0为不超时）
	 */
	private static final int readTimeout = 0;
}
