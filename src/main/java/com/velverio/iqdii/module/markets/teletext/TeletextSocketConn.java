/*
 * Exchanges length-prefixed binary packets with a server over one TCP socket, where every packet
 * starts with a 4-byte length that counts the header itself. sendAndReceive writes a request and
 * blocks on the caller's thread for one reply. send queues outgoing packets, and a worker thread
 * running run() drains them and hands received payloads to a SocketResponse callback. The socket,
 * the queue and the threadAlive flag are shared by these threads. closeAll tears them down,
 * empties the queue with an onDataClear notice and marks the global login state as failed.
 */
package com.velverio.iqdii.module.markets.teletext;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class TeletextSocketConn implements Runnable {

    public static final String LOG_TAG = "SocketConn";

    /**
     * Upper bound on the length field; a larger value is treated as a read error, which closes the
     * connection.
     */
    private final static int max_byte_size = 65536; // 64K

    /**
     * Selects how run() behaves: RS_TYPE_SYNCHRONIZATION alternates one send with one receive
     * until the queue is empty, while RS_TYPE_ASYNCHRONISM only receives and lets send() start a
     * separate drainer thread.
     */
    private int type;
    // 同步发送-->0   异步发送（有队列）-->1
    public static final int RS_TYPE_SYNCHRONIZATION = 0x00;
    public static final int RS_TYPE_ASYNCHRONISM = 0x01;

    private OutputStream os;
    private InputStream is;
    private Socket socket;
    private String ip = "";
    private int port;

    /**
     * Outgoing packets in send order; the head is removed only after it has been written, so a
     * failed write leaves it queued until the queue is cleared.
     */
    private Vector<byte[]> dataVector;

    /**
     * run() sets this back to null when its loop ends, which lets the next send() start a fresh
     * worker.
     */
    private Thread netThread;

    private SocketResponse dataService;
    private boolean threadAlive = true;

    /**
     * Socket read timeout in milliseconds (200 s); a read blocked longer throws an IOException,
     * which receive() and sendAndReceive() answer with closeAll().
     */
    private static final int readTimeout = 200000;

    /**
     * Connects immediately and throws if the server cannot be reached; this form leaves
     * dataService unset, so no onDataClear notices are sent.
     */
    public TeletextSocketConn(int type, String ip, int port) throws Exception {
        this.type = type;
        this.ip = ip;
        this.port = port;
        openSocket();
    }

    /**
     * Same as the other constructor, but received payloads and queue-clear notices go to
     * dataService.
     */
    public TeletextSocketConn(int type, String ip, int port, SocketResponse dataService) throws Exception {
        this.type = type;
        this.dataService = dataService;
        this.ip = ip;
        this.port = port;
        openSocket();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 同步的发送/接受指令
     *
     * @param datas 发送的指令
     * @return 服务器返回的指令
     */
    public byte[] sendAndReceive(byte[] datas) {
        byte[] buf = null;
        if (os != null && is != null) {
            try {
                // Outgoing bytes are counted before the write, so a failed write is still counted.
                TeletextGlobal.totalSendFlow += datas.length;
                os.write(datas);
                os.flush();

                byte[] b = new byte[4];
                new DataInputStream(is).readFully(b, 0, 4);
                // Unlike receive(), each read here blocks until the full count has arrived.
                int len = TeletextUtil.byteArrayToInt(b, 0, b.length);
                // Example: a header of 12 yields an 8-byte payload; a header of 4 or less leaves
                // buf null, so the caller gets null both for an empty reply and for a failure.
                if (len > max_byte_size) {
                    throw new IOException("数据读取错误");
                } else if (len > 4) {
                    buf = new byte[len - 4];
                    new DataInputStream(is).readFully(buf, 0, len - 4);
                    TeletextGlobal.totalReceiveFlow += len;
                }
            } catch (IOException e) {
                // Any I/O failure drops the connection and clears threadAlive; the method then
                // returns null.
                closeAll();
                Log.e(LOG_TAG, "sendAndReceive(): " + e);
                e.printStackTrace();
            }
        }
        return buf;
    }

    /**
     * Only the step from an empty queue to one packet starts a drainer thread in asynchronous
     * mode; appending to a non-empty queue leaves it to whoever is already draining. Packets are
     * dropped without notice when checkSocket() finds no usable connection.
     */
    public void send(final byte[] datas) {
        if (checkSocket()) {
            // 如果有 队列 中不为空 则直接添加 到队列中
            synchronized (dataVector) {
                if (!dataVector.isEmpty()) {
                    dataVector.add(datas);
                } else {
                    dataVector.add(datas);
                    // The drainer holds the lock only to test for emptiness, so other send() calls
                    // can keep appending while it writes; it exits once it sees an empty queue.
                    if (this.type == RS_TYPE_ASYNCHRONISM) {
                        new Thread() {
                            @Override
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
            // The worker is started in both modes: in synchronous mode it does the sending itself,
            // in asynchronous mode it only reads.
            if (netThread == null) {
                netThread = new Thread(this);
                netThread.start();
            }
        }
    }

    /**
     * 校验Socket是不是真的可用
     *
     * @return Socket是不是真的可用？
     */
    private boolean checkSocket() {
        boolean valid = true;

        if (isConnected() && os != null && is != null) {
            valid = true;
        } else {
            // A dead connection empties the queue and notifies the callback, so queued packets
            // never outlive the socket they were meant for.
            if (dataVector != null) {

                dataVector.clear();

                // 如果 数据队列接口 定义了， 则回调 清空队列
                if (dataService != null) {
                    this.dataService.onDataClear();
                }
            }
            valid = false;
        }

        return valid;
    }

    /**
     * Writes only the head packet; callers loop to drain the rest.
     */
    private void send() {
        if (checkSocket() && dataVector.size() > 0) {
            byte[] datas = dataVector.elementAt(0);
            try {
                os.write(datas);
                os.flush();
                // Removal follows the flush, so a packet is dequeued only once it has been written
                // out.
                dataVector.removeElementAt(0);
            } catch (IOException e) {
                closeAll();
                Log.e(LOG_TAG, "send(): " + e);
                e.printStackTrace();
            } catch (Exception e) {
                Log.e(LOG_TAG, "send(): " + e);
            }
        }
    }

    /**
     * Reads one framed packet, assembling the header and then the payload from partial reads, and
     * passes the payload to dataService; on a closed stream or a stall it returns without
     * delivering anything.
     */
    private void receive() {
        try {
            if (checkSocket()) {
                int timer = 0;
                // 读取4字节的包长度头
                byte[] b = new byte[4];
                int len = is.read(b, 0, 4);

                if (len >= 0) {
                    int index = len;
                    // read the rest of the header if it came in pieces
                    while (index < 4) {
                        // try to read
                        len = is.read(b, index, 4 - index);

                        // Each zero-byte read adds 100 ms to timer, and the total is never reset
                        // while the header is read, so the loop gives up once the empty reads add
                        // up to more than 6000 ms.
                        if (len < 0
                                || timer > 60 * 100) // 连续6秒钟没接收到数据, 则返回
                        {
                            return;
                        }
                        // 读取到0字节时休眠100ms再重试
                        else if (len == 0) {
                            try {
                                Thread.sleep(100L);
                                timer += 100;
                            } catch (Exception e) {
                            }
                        }
                        index += len;
                    }

                    if (index == 4) {
                        // 包长度包含4字节的头
                        len = TeletextUtil.byteArrayToInt(b, 0, b.length);

                        // reject oversized packets
                        if (len > max_byte_size) {
                            throw new IOException("数据读取错误");
                        } else if (len > 4) {
                            // The header counts itself: a length field of 20 means 16 payload
                            // bytes follow; a length of 4 or less delivers nothing.
                            len -= 4;
                            byte[] buf = new byte[len];
                            int dataLength = is.read(buf, 0, len);

                            if (dataLength >= 0) {
                                // The payload gets its own 6-second stall budget, separate from
                                // the header's.
                                timer = 0;// 计数器清零

                                int dataIndex = dataLength;
                                while (dataIndex < len) {
                                    dataLength = is.read(buf, dataIndex, len
                                            - dataIndex);
                                    if (dataLength < 0
                                            || timer > 60 * 100)// 连续6秒钟没接收到数据, 则返回
                                    {
                                        return;
                                    } else if (dataLength == 0) {
                                        try {
                                            Thread.sleep(100L);
                                            timer += 100;
                                        } catch (Exception e) {
                                        }
                                    }
                                    dataIndex += dataLength;
                                }

                                // Counts the payload bytes here, not the 4-byte header.
                                TeletextGlobal.totalReceiveFlow += len;
                                // Runs on the worker thread; the next packet is not read until
                                // this call returns.
                                dataService.receive(buf);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            closeAll();
            Log.e(LOG_TAG, "receive(): " + e);
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(LOG_TAG, "receive(): " + e);
        }
    }

    /**
     * 重新连接服务器, 并用首次登录的登录信息重新登录
     *
     * @return 是否登录成功
     */
    public boolean openSocketAndRelogin() {
        // Replays the login request saved in TeletextGlobal.userLoginInfo on a fresh connection;
        // any exception, including openSocket failing, is logged and reported as false.
        boolean isSuccess = false;
        try {
            // 创建 socket, 如果OK
            if (openSocket()) {
                byte[] buf = sendAndReceive(TeletextGlobal.userLoginInfo); // 使用第一次登陆的 登陆信息,再次登陆

                // The status read at offset 42 must be zero; subArray then fills
                // TeletextGlobal.sessionId from buf starting at offset 46.
                int state = TeletextUtil.byteArrayToInt(buf, 42, 4);
                if (state == 0) {
                    TeletextUtil.subArray(buf, TeletextGlobal.sessionId, 46);

                    // loginSucc 0 marks the session as logged in; closeAll() sets it back to -1.
                    TeletextGlobal.loginSucc = 0;

                    isSuccess = true;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "openSocketAndRelogin(): " + e);
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 按照指定的配置, 打开Socket
     *
     * @return Socket是否成功
     * @throws Exception 连接服务器失败
     */
    public boolean openSocket() throws Exception {

        try {
            boolean isSuccess = false;
            try {
                // Reopening discards packets queued for the previous connection and notifies the
                // callback.
                if (dataVector == null) {
                    dataVector = new Vector<byte[]>();
                } else {
                    dataVector.clear();
                    if (dataService != null) {
                        this.dataService.onDataClear();
                    }
                }

                socket = new Socket(ip, port);
                socket.setSoTimeout(readTimeout);

                os = socket.getOutputStream();
                is = socket.getInputStream();

                // Re-enables the worker loop after an earlier closeAll() cleared the flag;
                // openSocket therefore either returns true or throws.
                threadAlive = true;
                isSuccess = true;
            } catch (UnknownHostException e) {
                Log.e("ff", e.getMessage() + "");
                throw new Exception("尝试连接服务器失败！");
            } catch (Exception e) {
                e.printStackTrace();
                // Releases whatever was partly opened, which also clears threadAlive and the
                // global login flag before the exception propagates.
                closeAll();
                throw new Exception("尝试连接服务器失败！");
            }
            return isSuccess;
        } finally {
        }
    }

    /**
     * 关闭所有的连接和资源
     */
    public void closeAll() {
        Log.i(LOG_TAG, "closeAll()");

        try {
            if (dataVector != null) {
                dataVector.clear();
                if (dataService != null) {
                    this.dataService.onDataClear();
                }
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
            Log.e(LOG_TAG, "closeAll(): " + e);
        }

        // Marks the global login state as failed; openSocketAndRelogin() sets it back to 0 on
        // success.
        TeletextGlobal.loginSucc = -1;

        // Clearing threadAlive ends run()'s loop after its current iteration, so the worker does
        // not spin on a closed socket.
        stopTask();
    }

    @Override
    public void run() {


        // Synchronous mode stops as soon as the queue is empty; the next send() restarts it
        // because netThread is null again.
        if (this.type == RS_TYPE_SYNCHRONIZATION) {
            while (!dataVector.isEmpty() && threadAlive) {
                send();
                receive();
            }
            netThread = null;
        }
        // 异步
        else {
            // Asynchronous mode keeps reading until stopTask() or closeAll() clears threadAlive.
            while (this.threadAlive) {
                receive();
            }
            netThread = null;
        }
    }

    public interface SocketResponse {
        public abstract void receive(byte[] b); // 接收处理

        public abstract void onDataClear(); // 清空数据
    }

    /**
     * All three checks are needed because a closed or never-connected socket can still be
     * non-null.
     */
    public boolean isConnected() {

        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Only ends the worker loop; it closes nothing.
     */
    public void stopTask() {
        this.threadAlive = false;
    }

    /**
     * Reads the socket directly, so it needs an open connection; closeAll() sets socket to null.
     */
    public String getTCPID() {
        return socket.getInetAddress().getHostAddress();
    }

    public int getTcpPort() {
        return socket.getPort();
    }
}
