package jybserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The core of the trade socket servers (simulated trading, and the brokers' servers built on it): the CMS frame
 * {@code [len:4, counting itself][type:2][body]} with big-endian ints, the handshake, 3DES and the Domain/Table
 * records, one thread per connection.
 * <p>
 * Handshake: the client's 31300 (an RSA block the server cannot and need not read) is answered by 31301 =
 * DES(KEY, 56 bytes whose [32..56) is a fresh session key); the client's 31302 must be DES(session key, the same 56
 * bytes). After it every frame goes to the handler; a 31303 frame's body is handed over DES-decrypted with the session
 * key. Heartbeats (10012) are dropped.
 * <p>
 * API: {@link #listen(int, Handler)}; {@link Handler#request(Conn, int, byte[])}; {@link Conn#send(int, byte[])} (a
 * plain frame), {@link Conn#sendInner(int, byte[])} (31303 of DES([len:4][type:2][payload])), {@link Conn#des(boolean,
 * byte[])}, {@link Conn#state}; {@link #domain}, {@link #undomain}, {@link #table} (GBK, as the app's Domain and
 * Table read them), {@link #be}, {@link #num}, {@link #des(boolean, byte[], byte[])}. DESede/ECB/PKCS5Padding,
 * fixed key {@link #KEY}, as the app's module/trade/util/DES.
 */
public class TradeSocket {

    public static final byte[] KEY = "JYB-CMS-CHALLENGE-KEY-24".getBytes(Charset.forName("US-ASCII"));
    public static final Charset GBK = Charset.forName("GBK");
    private static final SecureRandom RND = new SecureRandom();

    /** A server's answer to every frame after the handshake. Exceptions close the connection. */
    public interface Handler {
        void request(Conn c, int type, byte[] body) throws Exception;
    }

    /** One client connection. */
    public static class Conn {
        final Socket socket;
        final OutputStream out;
        byte[] key;
        /** The server's own state of this connection (a login, an account). */
        public Object state;

        Conn(Socket s) throws IOException {
            socket = s;
            out = s.getOutputStream();
        }

        public synchronized void send(int type, byte[] body) throws IOException {
            out.write(cat(be(body.length + 6, 4), be(type, 2), body));
            out.flush();
        }

        public void sendInner(int type, byte[] payload) throws IOException {
            send(31303, des(true, cat(be(payload.length + 6, 4), be(type, 2), payload)));
        }

        /** 3DES with this connection's session key. */
        public byte[] des(boolean encrypt, byte[] data) {
            return TradeSocket.des(encrypt, key, data);
        }

        public void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** A Domain record: type, name and properties in order. */
    public static class Rec {
        public String type, name;
        public Map<String, String> p = new LinkedHashMap<String, String>();

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }
    }

    /** Listens on 127.0.0.1:port and serves each connection on its own daemon thread. */
    public static void listen(final int port, final Handler h) {
        final ServerSocket ss;
        try {
            ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port + ": " + e, e);
        }
        daemon(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        final Socket s = ss.accept();
                        daemon(new Runnable() {
                            public void run() {
                                serve(s, h);
                            }
                        }, "trade-" + port);
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "trade-accept-" + port);
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static void serve(Socket s, Handler h) {
        try {
            Conn c = new Conn(s);
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] challenge = null;
            while (true) {
                int len = in.readInt();
                if (len < 6 || len > 1 << 20) {
                    break;
                }
                byte[] f = new byte[len - 4];
                in.readFully(f);
                int type = num(f, 0, 2);
                byte[] body = Arrays.copyOfRange(f, 2, f.length);
                if (type == 31300) {
                    challenge = new byte[56];
                    RND.nextBytes(challenge);
                    System.arraycopy("asia".getBytes(GBK), 0, challenge, 0, 4);
                    c.key = Arrays.copyOfRange(challenge, 32, 56);
                    c.send(31301, des(true, KEY, challenge));
                } else if (type == 31302) {
                    if (challenge == null || !Arrays.equals(challenge, des(false, c.key, body))) {
                        break;
                    }
                } else if (type != 10012) {
                    if (c.key == null) {
                        break;
                    }
                    h.request(c, type, type == 31303 ? c.des(false, body) : body);
                }
            }
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public static byte[] des(boolean encrypt, byte[] key, byte[] data) {
        try {
            Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return c.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("3DES: " + e, e);
        }
    }

    /** A big-endian int of len bytes. */
    public static byte[] be(int v, int len) {
        byte[] b = new byte[len];
        for (int i = len - 1; i >= 0; i--, v >>= 8) {
            b[i] = (byte) v;
        }
        return b;
    }

    /** The signed big-endian int of len bytes at off. */
    public static int num(byte[] b, int off, int len) {
        int v = b[off];
        for (int i = 1; i < len; i++) {
            v = v << 8 | b[off + i] & 0xFF;
        }
        return v;
    }

    public static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p, 0, p.length);
        }
        return o.toByteArray();
    }

    /** A NUL-terminated GBK string. */
    static byte[] z(String s) {
        return cat(s.getBytes(GBK), new byte[1]);
    }

    /** A Domain: [size:4][type\0][name\0][mark][count:4][key\0 value\0]...[mark]; kv are key, value pairs. */
    public static byte[] domain(String type, String name, Object... kv) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        for (Object o : kv) {
            byte[] b = z(String.valueOf(o));
            p.write(b, 0, b.length);
        }
        byte[] rest = cat(z(type), z(name == null ? "" : name), new byte[1], be(kv.length / 2, 4), p.toByteArray(), new byte[1]);
        return cat(be(rest.length + 4, 4), rest);
    }

    /** The Domain at off (as the app's Domain.Package writes it). */
    public static Rec undomain(byte[] b, int off) {
        Rec r = new Rec();
        int[] at = {off + 4};
        r.type = str(b, at);
        r.name = str(b, at);
        at[0]++;
        int n = num(b, at[0], 4);
        at[0] += 4;
        for (int i = 0; i < n && at[0] < b.length; i++) {
            String k = str(b, at);
            r.p.put(k, str(b, at));
        }
        return r;
    }

    private static String str(byte[] b, int[] at) {
        int i = at[0];
        while (i < b.length && b[i] != 0) {
            i++;
        }
        String s = new String(b, at[0], i - at[0], GBK);
        at[0] = i + 1;
        return s;
    }

    /** A Table: [size:4][type\0][mark][columns:4][name\0]...[values:4][value\0]...[mark]; row values in column order. */
    public static byte[] table(String type, String[] cols, List<Object[]> rows) {
        List<byte[]> parts = new ArrayList<byte[]>();
        parts.add(z(type));
        parts.add(new byte[1]);
        parts.add(be(cols.length, 4));
        for (String c : cols) {
            parts.add(z(c));
        }
        parts.add(be(rows.size() * cols.length, 4));
        for (Object[] row : rows) {
            for (Object v : row) {
                parts.add(z(String.valueOf(v)));
            }
        }
        parts.add(new byte[1]);
        byte[] rest = cat(parts.toArray(new byte[0][]));
        return cat(be(rest.length + 4, 4), rest);
    }
}
