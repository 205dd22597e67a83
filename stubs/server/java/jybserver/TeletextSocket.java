package jybserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The RDS teletext server (rds.example:7709, the rds_server of /jybapp/other/servers): real-time quotes, broker
 * queues and ticks of the market model, in the frames written at the top of the app's TeletextDataService
 * (int32 length with itself, int16 code, little-endian body). A login is accepted only for a user who has
 * bought real-time quotes (Accounts.User.paid). One thread per connection; between requests it pushes what
 * changed in the subscribed items.
 */
class TeletextSocket implements Runnable {

    static final int PORT = 7709;
    private static final int CODE_LEN = 16, NAME_LEN = 24, QUEUE = 40, END = 32767, POLL_MS = 1000;
    private static final int TICK = 1, BROKERS = 2, SNAPSHOT = 8;
    /** Numbers and short names of the exchange participants the queues are drawn from. */
    private static final int[] BROKER_CODES = {1799, 3440, 4497, 5338, 6387, 6999, 7388, 8578, 9069, 2843, 5999, 6698};
    private static final String[] BROKER_NAMES = {"高盛", "花旗", "瑞银", "摩根大通", "摩根士丹利", "中银国际", "招商证券",
            "汇丰证券", "美林", "中信里昂", "中国国际金融", "盈透证券"};

    private static ServerSocket server;

    private final Socket socket;
    private OutputStream out;
    private boolean logined;
    /** Subscribed items per code; the last snapshot / queues pushed (by code/item) and the ticks already sent. */
    private final Map<String, Integer> items = new LinkedHashMap<String, Integer>();
    private final Map<String, byte[]> sent = new LinkedHashMap<String, byte[]>();
    private final Map<String, Integer> ticksSent = new LinkedHashMap<String, Integer>();

    private TeletextSocket(Socket socket) {
        this.socket = socket;
    }

    static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORT + ": " + e, e);
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread c = new Thread(new TeletextSocket(server.accept()), "rds-conn");
                        c.setDaemon(true);
                        c.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "rds");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        try {
            socket.setSoTimeout(POLL_MS);
            out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                int first;
                try {
                    first = in.read();
                } catch (SocketTimeoutException e) {
                    push();
                    continue;
                }
                if (first < 0) {
                    break;
                }
                byte[] head = {(byte) first, 0, 0, 0};
                in.readFully(head, 1, 3);
                int len = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt();
                if (len < 6 || len > 65536) {
                    break;
                }
                byte[] body = new byte[len - 4];
                in.readFully(body);
                if (!serve(ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN))) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // closed already
            }
        }
    }

    /** Answers one request; false ends the connection. */
    private boolean serve(ByteBuffer b) throws IOException {
        int code = b.getShort();
        if (code == 10001) {
            String uid = str(b, 32);
            Accounts.User u = Accounts.USERS.get(uid);
            logined = u != null && !u.anon && u.paid;
            ByteBuffer r = frame(10002, 32 + 8 + 4 + 33);
            put(r, uid, 32);
            r.position(r.position() + 8);
            r.putInt(logined ? 0 : 1);
            put(r, logined ? UUID.randomUUID().toString().replace("-", "") : "", 33);
            send(r);
            return logined;
        }
        if (!logined) {
            return false;
        }
        try {
            switch (code) {
                case 10006:
                    String c = str(b, CODE_LEN);
                    if (b.getShort() == 1) {
                        send(snapshot(Market.item(c)));
                    } else {
                        send(ticks(Market.item(c), b.getShort()));
                    }
                    break;
                case 10007:
                    subscribe(Market.item(str(b, CODE_LEN)), b.getShort() == 1, b.getShort());
                    break;
                case 10009:
                    items.clear();
                    send(frame(10010, 0));
                    break;
                case 15049:
                    Market.Item it = Market.item(str(b, CODE_LEN));
                    ByteBuffer r = frame(15050, CODE_LEN + 4 * QUEUE);
                    put(r, it.code, CODE_LEN);
                    queue(r, it, "b");
                    queue(r, it, "s");
                    send(r);
                    break;
                case 15051:
                    send(names(b));
                    break;
                default:
                    break;
            }
        } catch (Http.Fail f) {
            // an unknown code gets no answer
        }
        return true;
    }

    /** Opens or closes a push channel; an opened snapshot or queue is sent at once, ticks from the next one on. */
    private void subscribe(Market.Item it, boolean open, int item) throws IOException {
        int now = items.containsKey(it.code) ? items.get(it.code) : 0;
        items.put(it.code, open ? now | item : now & ~item);
        if (open) {
            if (item == TICK) {
                ticksSent.put(it.code, Market.ticks(it).size());
            }
            sent.remove(it.code + "/" + item);
            push();
        }
    }

    /** Sends what changed in each subscribed item since the last push. */
    private void push() throws IOException {
        for (Map.Entry<String, Integer> e : items.entrySet()) {
            Market.Item it = Market.item(e.getKey());
            if ((e.getValue() & SNAPSHOT) != 0) {
                byte[] snap = snapshot(it).array();
                if (!Arrays.equals(snap, sent.get(it.code + "/" + SNAPSHOT))) {
                    sent.put(it.code + "/" + SNAPSHOT, send(ByteBuffer.wrap(snap)));
                }
            }
            if ((e.getValue() & BROKERS) != 0) {
                sent.put(it.code + "/" + BROKERS, pushQueues(it, sent.get(it.code + "/" + BROKERS)));
            }
            if ((e.getValue() & TICK) != 0) {
                List<JSONArray> ticks = Market.ticks(it);
                for (int k = ticksSent.get(it.code); k < ticks.size(); k++) {
                    ByteBuffer r = frame(11014, CODE_LEN + 28);
                    put(r, it.code, CODE_LEN);
                    tick(r, ticks.get(k));
                    send(r);
                }
                ticksSent.put(it.code, ticks.size());
            }
        }
    }

    /** Pushes both sides of the queue when they differ from last (bid then ask codes); returns what was pushed. */
    private byte[] pushQueues(Market.Item it, byte[] last) throws IOException {
        ByteBuffer both = ByteBuffer.allocate(4 * QUEUE).order(ByteOrder.LITTLE_ENDIAN);
        queue(both, it, "b");
        queue(both, it, "s");
        if (!Arrays.equals(both.array(), last)) {
            for (int side = 0; side < 2; side++) {
                ByteBuffer r = frame(11018, CODE_LEN + 2 + 2 * QUEUE);
                put(r, it.code, CODE_LEN);
                r.putShort((short) side);
                r.put(both.array(), side * 2 * QUEUE, 2 * QUEUE);
                send(r);
            }
        }
        return both.array();
    }

    /** 15007 for a stock, 15008 for an index: the day so far of the market model. */
    static ByteBuffer snapshot(Market.Item it) {
        boolean index = "I".equals(it.type);
        JSONObject qt = Market.qt(it);
        ByteBuffer r = frame(index ? 15008 : 15007, index ? 124 + 12 : 124 + 24 + 240);
        put(r, it.code, CODE_LEN);
        r.putInt(0);
        put(r, "", 64);
        r.putInt(index ? 2 : 3);
        for (String k : new String[]{"xj", "zs", "jk", "hi", "lo"}) {
            r.putFloat(qt.getFloatValue(k));
        }
        r.putDouble(qt.getDoubleValue("zl"));
        r.putDouble(qt.getDoubleValue("ze"));
        if (index) {
            int[] count = new int[3];
            JSONArray members = it.s.containsKey("members") ? it.s.getJSONArray("members") : new JSONArray();
            for (Object m : members) {
                double zdf = Market.zdf(Market.item((String) m));
                count[zdf > 0 ? 0 : zdf == 0 ? 1 : 2]++;
            }
            r.putInt(count[0]).putInt(count[1]).putInt(count[2]);
            return r;
        }
        r.putInt("A".equals(it.type) ? 0 : 1);
        r.putFloat(qt.getFloatValue("sy") > 0 ? qt.getFloatValue("sy") : -1);
        r.putInt(qt.getIntValue("wp")).putInt(qt.getIntValue("np"));
        r.putInt(Market.ticks(it).size()).putInt(qt.getIntValue("lot"));
        JSONObject que = Market.que(it);
        for (String side : new String[]{"b", "s"}) {
            for (int k = 0; k < 10; k++) {
                JSONArray l = que.getJSONArray(side).getJSONArray(k);
                r.putFloat(l.getFloatValue(0)).putFloat(l.getFloatValue(1)).putInt(l.getIntValue(2));
            }
        }
        return r;
    }

    /** 15011: the last max ticks of the day, oldest first. */
    private static ByteBuffer ticks(Market.Item it, int max) {
        List<JSONArray> all = Market.ticks(it);
        List<JSONArray> last = all.subList(Math.max(0, all.size() - max), all.size());
        ByteBuffer r = frame(15011, CODE_LEN + 6 + 28 * last.size());
        put(r, it.code, CODE_LEN);
        r.putFloat((float) Market.now(it)[1]);
        r.putShort((short) last.size());
        for (JSONArray t : last) {
            tick(r, t);
        }
        return r;
    }

    /** A tick of Market.ticks ([time, price, volume, dir 1 buy / 2 sell, ...]): direction 1 is a fall. */
    private static void tick(ByteBuffer r, JSONArray t) {
        float price = t.getFloatValue(1), share = t.getFloatValue(2);
        r.putInt(t.getIntValue(0)).putFloat(price).putFloat(share).putFloat(price * share);
        r.putInt(t.getIntValue(3) == 2 ? 1 : 0).putInt(0).putInt(' ');
    }

    /**
     * One side of the broker queue, 40 numbers: the brokers of the best level, then before each further level
     * its distance in spreads as -n; 32767 after the last. Each level holds as many brokers as the book says.
     */
    static void queue(ByteBuffer r, Market.Item it, String side) {
        JSONArray levels = Market.que(it).getJSONArray(side);
        int n = 0;
        for (int k = 0; k < levels.size() && n < QUEUE; k++) {
            JSONArray l = levels.getJSONArray(k);
            if (k > 0) {
                r.putShort((short) -k);
                n++;
            }
            Random rd = new Random(it.code.hashCode() * 31L + side.hashCode() * 17L + k * 7919L + l.getLongValue(1));
            for (int j = 0; j < l.getIntValue(2) && n < QUEUE; j++, n++) {
                r.putShort((short) BROKER_CODES[rd.nextInt(BROKER_CODES.length)]);
            }
        }
        for (; n < QUEUE; n++) {
            r.putShort((short) END);
        }
    }

    /** 15052: the short names of the asked brokers that exist. */
    private static ByteBuffer names(ByteBuffer b) {
        Map<Integer, String> found = new LinkedHashMap<Integer, String>();
        for (int i = b.getShort(); i > 0; i--) {
            int code = b.getShort();
            for (int k = 0; k < BROKER_CODES.length; k++) {
                if (BROKER_CODES[k] == code) {
                    found.put(code, BROKER_NAMES[k]);
                }
            }
        }
        ByteBuffer r = frame(15052, 2 + (2 + NAME_LEN) * found.size());
        r.putShort((short) found.size());
        for (Map.Entry<Integer, String> e : found.entrySet()) {
            r.putShort((short) (int) e.getKey());
            put(r, e.getValue(), NAME_LEN);
        }
        return r;
    }

    private byte[] send(ByteBuffer frame) throws IOException {
        out.write(frame.array());
        out.flush();
        return frame.array();
    }

    private static ByteBuffer frame(int code, int bodyLength) {
        ByteBuffer r = ByteBuffer.allocate(6 + bodyLength).order(ByteOrder.LITTLE_ENDIAN);
        r.putInt(6 + bodyLength);
        r.putShort((short) code);
        return r;
    }

    private static void put(ByteBuffer r, String s, int len) {
        r.put(Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len));
    }

    private static String str(ByteBuffer b, int len) {
        byte[] x = new byte[len];
        b.get(x);
        int n = 0;
        while (n < len && x[n] != 0) {
            n++;
        }
        return new String(x, 0, n, StandardCharsets.UTF_8);
    }
}
