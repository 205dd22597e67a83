package com.velverio.iqdii.module.markets.teletext;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 股市快讯(RDS)的数据服务：登录，查询快照/逐笔/经纪队列/经纪名称，订阅推送，结果回调给快讯界面。
 *
 * 报文格式（所有整数、浮点数均为小端；char[n] 为定长 UTF-8 字符串，不足补 0）：
 * 帧 = int32 帧长（含这4字节）+ int16 报文号 + 报文体。
 * 价格记录 BASE = char[16] 代码, int32 状态(0 正常, 1 有提示, 如停牌 "SUSPENDED"), char[64] 提示,
 *   int32 小数位数, float 现价, float 昨收, float 开盘, float 最高, float 最低, double 成交量, double 成交额
 * 逐笔记录 TICK = int32 时间(HHMMSS), float 价格, float 成交量, float 成交额, int32 方向(1 跌, 其他 升),
 *   int32 经纪编号, int32 类型(一个字符)
 * 经纪编号 = int16：正数为经纪（先列最优价的经纪），-n 表示其后的经纪在距最优价 n 个价位处，0 为空，32767 为结束
 *
 * 客户端 -> 服务器
 *   10001 登录: char[32] uid, char[24] 用户名, char[24] 密码（整帧 86 字节, 存于 TeletextGlobal.userLoginInfo）
 *   10006 查询品种数据: char[16] 代码, int16 内容(1 快照, 2 最近逐笔), int16 逐笔条数
 *   10007 订阅: char[16] 代码, int16 (1 订阅, 0 退订), int16 项目(1 逐笔, 2 经纪队列, 8 十档快照)
 *   10009 退出推送: 无报文体
 *   15049 查询经纪队列: char[16] 代码
 *   15051 查询经纪名称: int16 个数 n, n × int16 经纪编号
 * 服务器 -> 客户端（报文体偏移从报文号算起）
 *   10002 登录返回: char[32] uid, 8 字节保留, 偏移42 int32 状态(0 成功, 1 未开通实时行情), 偏移46 char[33] sessionId
 *   10010 退出推送返回: 无报文体
 *   15007 个股快照（查询返回，以及订阅项目 8 的推送）: BASE, int32 品种类型, float 市盈率, int32 外盘,
 *     int32 内盘, int32 成交笔数, int32 每手股数, 十档买盘 10 × (float 价, float 量, int32 经纪),
 *     十档卖盘 10 × (float 价, float 量, int32 经纪)
 *   15008 指数快照: BASE, int32 升家数, int32 平家数, int32 跌家数
 *   15011 逐笔返回: char[16] 代码, float 昨收, int16 条数 n, n × TICK（从旧到新）
 *   11014 逐笔推送（订阅项目 1）: char[16] 代码, TICK
 *   15050 经纪队列返回: char[16] 代码, 40 个买盘经纪编号, 40 个卖盘经纪编号
 *   11018 经纪队列推送（订阅项目 2）: char[16] 代码, int16 (0 买盘, 1 卖盘), 40 个经纪编号
 *   15052 经纪名称返回: int16 个数 n, n × (int16 经纪编号, char[24] 简称)
 */
public class TeletextDataService implements TeletextSocketConn.SocketResponse {
	private static final String TAG = "TeletextDataService";

	private static final int LOGIN = 10001;
	private static final int ITEM_CHANNEL = 10007;
	private static final int QUIT = 10009;
	private static final int QUIT_RES = 10010;
	private static final int CODE_LEN = 16;
	private static final int BROKER_NAME_LEN = 24;
	private static final int END_BROKER_CODE = 32767;
	private static final long QUIT_WAIT = 1000;

	private static TeletextDataService instance;

	public TeletextSocketConn conn;

	private TeletextActivity activity;
	private TeletextActivity2 activity2;

	private StockPrice stockPrice;
	private Trade trade;
	private BrokerList brokerList;
	private boolean queryListNames;
	private final Object quitLock = new Object();

	public static TeletextDataService getInstance(TeletextActivity activity) {
		TeletextDataService service = getInstance();
		service.activity = activity;
		service.activity2 = null;
		return service;
	}

	public static TeletextDataService getInstance(TeletextActivity2 activity) {
		TeletextDataService service = getInstance();
		service.activity2 = activity;
		service.activity = null;
		return service;
	}

	private static synchronized TeletextDataService getInstance() {
		if (instance == null) {
			instance = new TeletextDataService();
		}
		return instance;
	}

	public void connect(int type, String ip, int port) throws Exception {
		close();
		conn = new TeletextSocketConn(type, ip, port, this);
	}

	/**
	 * 同步登录，结果由 isLogined 得到
	 */
	public void login(String uid, String user, String password) {
		if (conn == null) {
			return;
		}
		ByteBuffer buf = frame(LOGIN, 80);
		putString(buf, uid, 32);
		putString(buf, user, 24);
		putString(buf, password, 24);
		TeletextUtil.arrayCopy(buf.array(), TeletextGlobal.userLoginInfo, 0);
		TeletextGlobal.loginSucc = -1;
		byte[] res = conn.sendAndReceive(TeletextGlobal.userLoginInfo);
		if (res != null && res.length >= 46 + TeletextGlobal.sessionId.length
				&& TeletextUtil.byteArrayToInt(res, 42, 4) == 0) {
			TeletextUtil.subArray(res, TeletextGlobal.sessionId, 46);
			TeletextGlobal.loginSucc = 0;
		}
	}

	public boolean isLogined() {
		return conn != null && conn.isConnected() && TeletextGlobal.loginSucc == 0;
	}

	public void searchPrice(StockPrice stockPrice) {
		this.stockPrice = stockPrice;
		queryItemData(stockPrice.reqCode, 1, 0);
	}

	public void searchTrade(Trade trade) {
		this.trade = trade;
		queryItemData(trade.reqKey, 2, trade.reqMax);
	}

	private void queryItemData(String code, int what, int max) {
		ByteBuffer buf = frame(TeletextGlobal.QUERY_ITEM_DATA, CODE_LEN + 4);
		putString(buf, code, CODE_LEN);
		buf.putShort((short) what);
		buf.putShort((short) max);
		send(buf);
	}

	/**
	 * @param open 1 订阅, 0 退订
	 * @param item 1 逐笔, 2 经纪队列, 8 十档快照
	 */
	public void requestItemChannel(String code, int open, int item) {
		ByteBuffer buf = frame(ITEM_CHANNEL, CODE_LEN + 4);
		putString(buf, code, CODE_LEN);
		buf.putShort((short) open);
		buf.putShort((short) item);
		send(buf);
	}

	/**
	 * @param queryNames 收到队列后再查询其中经纪的名称
	 */
	public void queryBrokerList(BrokerList brokerList, boolean queryNames) {
		this.brokerList = brokerList;
		this.queryListNames = queryNames;
		ByteBuffer buf = frame(TeletextGlobal.QUERY_BROKER_LIST, CODE_LEN);
		putString(buf, brokerList.reqStockCode, CODE_LEN);
		send(buf);
	}

	/**
	 * @param queryKnown 为 false 时只查询 BrokersMap 中还没有名称的经纪
	 */
	public void queryBrokerNames(BrokerList brokerList, boolean queryKnown) {
		List<Integer> codes = new ArrayList<Integer>();
		for (int i = 0; i < brokerList.brokers.size(); i++) {
			int code = brokerList.brokers.get(i).brokerCode;
			if (code > 0 && code != END_BROKER_CODE && !codes.contains(code)
					&& (queryKnown || BrokersMap.getInstance().getSimpleName(code) == null)) {
				codes.add(code);
			}
		}
		if (codes.isEmpty()) {
			return;
		}
		ByteBuffer buf = frame(TeletextGlobal.QUERY_BROKER_NAMES, 2 + 2 * codes.size());
		buf.putShort((short) codes.size());
		for (int code : codes) {
			buf.putShort((short) code);
		}
		send(buf);
	}

	/**
	 * 通知服务器停止推送，并等待其确认（最多 QUIT_WAIT 毫秒）
	 */
	public void quitAndwait() {
		if (!isLogined()) {
			return;
		}
		synchronized (quitLock) {
			send(frame(QUIT, 0));
			try {
				quitLock.wait(QUIT_WAIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void close() {
		if (conn != null) {
			conn.closeAll();
			conn = null;
		}
	}

	private void send(ByteBuffer buf) {
		if (conn != null) {
			conn.send(buf.array());
		}
	}

	@Override
	public void receive(byte[] b) {
		ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		int code = buf.getShort();
		try {
			switch (code) {
				case TeletextGlobal.STOCK_PRICE_RES_PROTOCAL:
				case TeletextGlobal.INDEX_PRICE_RES_PROTOCAL:
					readPrice(buf, code);
					break;
				case TeletextGlobal.TRADE_DETAIL_RES_PROTOCAL:
					readTrade(buf);
					break;
				case TeletextGlobal.TTFRAME_DATA_TRADETICK:
					getString(buf, CODE_LEN);
					TradeChildren child = readTick(buf);
					if (activity2 != null) {
						activity2.pushTradeChild(child);
					} else if (activity != null) {
						activity.pushTradeChild(child);
					}
					break;
				case TeletextGlobal.RESPONSE_BROKER_LIST:
					readBrokerList(buf);
					break;
				case TeletextGlobal.PUSH_RESPONSE_BROKER_LIST:
					getString(buf, CODE_LEN);
					boolean isBid = buf.getShort() == 0;
					int[] codes = readBrokerCodes(buf, 40);
					if (activity2 != null) {
						activity2.pushBrokersData(codes, isBid);
					} else if (activity != null) {
						activity.pushBrokersData(codes, isBid);
					}
					break;
				case TeletextGlobal.RESPONSE_BROKER_NAMES:
					int n = buf.getShort();
					for (int i = 0; i < n; i++) {
						int brokerCode = buf.getShort();
						BrokersMap.getInstance().putSimpleName(brokerCode, getString(buf, BROKER_NAME_LEN));
					}
					if (activity2 != null) {
						activity2.pushBrokersName();
					} else if (activity != null) {
						activity.pushBrokersName();
					}
					break;
				case QUIT_RES:
					synchronized (quitLock) {
						quitLock.notifyAll();
					}
					break;
			}
		} catch (Exception e) {
			Log.e(TAG, "receive " + code + ": " + e);
		}
	}

	private void readPrice(ByteBuffer buf, int code) throws Exception {
		if (stockPrice == null) {
			return;
		}
		String reqCode = getString(buf, CODE_LEN);
		if (!reqCode.equals(stockPrice.reqCode)) {
			return;
		}
		stockPrice.resProtocal = code;
		stockPrice.state = buf.getInt();
		stockPrice.teletextMsg = getString(buf, 64);
		BasePriceModel base;
		if (code == TeletextGlobal.INDEX_PRICE_RES_PROTOCAL) {
			if (!(stockPrice.child instanceof IndexPriceChildren)) {
				stockPrice.child = new IndexPriceChildren();
			}
			base = (BasePriceModel) stockPrice.child;
		} else {
			if (!(stockPrice.child instanceof StockPriceChildren)) {
				stockPrice.child = new StockPriceChildren();
			}
			base = (BasePriceModel) stockPrice.child;
		}
		base.accuracy = buf.getInt();
		base.nominalPrice = buf.getFloat();
		base.prvClosePrice = buf.getFloat();
		base.openPrice = buf.getFloat();
		base.highPrice = buf.getFloat();
		base.lowPrice = buf.getFloat();
		base.share = buf.getDouble();
		base.turnover = buf.getDouble();
		if (base instanceof IndexPriceChildren) {
			IndexPriceChildren index = (IndexPriceChildren) base;
			index.rise = buf.getInt();
			index.unchg = buf.getInt();
			index.down = buf.getInt();
		} else {
			StockPriceChildren child = (StockPriceChildren) base;
			child.itemType = buf.getInt();
			child.pe = buf.getFloat();
			child.waiPan = buf.getInt();
			child.neiPan = buf.getInt();
			child.tickCount = buf.getInt();
			child.lotSize = buf.getInt();
			readLevels(buf, child, "buy");
			readLevels(buf, child, "sell");
		}
		if (activity2 != null) {
			activity2.pushStockPrice(stockPrice);
		} else if (activity != null) {
			activity.pushStockPrice(stockPrice);
		}
	}

	/**
	 * 十档依次为 buyPrice, buyPrice2 ... buyPrice10（卖盘同理）
	 */
	private void readLevels(ByteBuffer buf, StockPriceChildren child, String side) throws Exception {
		for (int i = 1; i <= 10; i++) {
			String suffix = i == 1 ? "" : "" + i;
			StockPriceChildren.class.getField(side + "Price" + suffix).setFloat(child, buf.getFloat());
			StockPriceChildren.class.getField(side + "Volume" + suffix).setFloat(child, buf.getFloat());
			StockPriceChildren.class.getField(side + "Brokers" + suffix).setInt(child, buf.getInt());
		}
	}

	private void readTrade(ByteBuffer buf) {
		if (trade == null) {
			return;
		}
		trade.resKey = getString(buf, CODE_LEN);
		trade.prvClosePrice = buf.getFloat();
		trade.resMax = buf.getShort();
		trade.subList.clear();
		for (int i = 0; i < trade.resMax; i++) {
			trade.subList.add(readTick(buf));
		}
		if (activity2 != null) {
			activity2.pushTrade();
		} else if (activity != null) {
			activity.pushTrade();
		}
	}

	private TradeChildren readTick(ByteBuffer buf) {
		TradeChildren child = new TradeChildren();
		child.time = buf.getInt();
		child.price = buf.getFloat();
		child.share = buf.getFloat();
		child.turnover = buf.getFloat();
		child.direction = buf.getInt();
		child.brokerNo = buf.getInt();
		child.type = buf.getInt();
		return child;
	}

	private void readBrokerList(ByteBuffer buf) {
		if (brokerList == null) {
			return;
		}
		getString(buf, CODE_LEN);
		brokerList.brokers.clear();
		brokerList.addBrokers(readBrokerCodes(buf, 80));
		if (activity2 != null) {
			activity2.pushBrokerList();
		} else if (activity != null) {
			activity.pushBrokerList();
		}
		if (queryListNames) {
			queryBrokerNames(brokerList, false);
		}
	}

	private int[] readBrokerCodes(ByteBuffer buf, int count) {
		int[] codes = new int[count];
		for (int i = 0; i < count; i++) {
			codes[i] = buf.getShort();
		}
		return codes;
	}

	@Override
	public void onDataClear() {
	}

	private static ByteBuffer frame(int code, int bodyLength) {
		ByteBuffer buf = ByteBuffer.allocate(6 + bodyLength).order(ByteOrder.LITTLE_ENDIAN);
		buf.putInt(6 + bodyLength);
		buf.putShort((short) code);
		return buf;
	}

	private static void putString(ByteBuffer buf, String s, int len) {
		byte[] bytes = new byte[0];
		try {
			bytes = (s == null ? "" : s).getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		buf.put(TeletextUtil.fillBytesByZero(bytes, len));
	}

	private static String getString(ByteBuffer buf, int len) {
		String s = TeletextUtil.byteToString(buf.array(), buf.position(), len, "UTF-8");
		buf.position(buf.position() + len);
		return s;
	}
}
