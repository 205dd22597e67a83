package jybserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The replacement back end of the app: every HTTP route the app calls, answered from the server's own state
 * and the seed files in stubs/server/data. It listens on 127.0.0.1 ports 80 and 8080; stubs/hosts sends the
 * app's host names (market.example, feeds.example, mobile-web.example, config.example, quotes.example,
 * quote.example) there. Standalone: {@code java -cp <classes>:<gson, fastjson> jybserver.Server}.
 */
public class Server implements HttpHandler {

    public static final int[] PORTS = {80, 8080};

    private static HttpServer[] servers;
    private static ExecutorService pool;
    private static Http.Area[] areas;

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (servers != null) {
            return;
        }
        areas = new Http.Area[]{new Accounts(), new ConfigHome(), new News(), new Markets(), new Portfolio(),
                new Contests(), new Subjects(), new TradeHttp(), new Uploads()};
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "jybserver");
                t.setDaemon(true);
                return t;
            }
        });
        HttpServer[] started = new HttpServer[PORTS.length];
        try {
            for (int i = 0; i < PORTS.length; i++) {
                started[i] = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTS[i]), 64);
                started[i].createContext("/", new Server());
                started[i].setExecutor(pool);
                started[i].start();
            }
        } catch (IOException e) {
            for (HttpServer s : started) {
                if (s != null) {
                    s.stop(0);
                }
            }
            pool.shutdownNow();
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + PORTS[0] + "/" + PORTS[1] + ": " + e, e);
        }
        servers = started;
        SimTrade.start();
        GksTrade.start();
        FrtTrade.start();
        TeletextSocket.start();
    }

    public static synchronized void stop() {
        if (servers == null) {
            return;
        }
        for (HttpServer s : servers) {
            s.stop(0);
        }
        pool.shutdownNow();
        servers = null;
    }

    /** The last SMS code the server sent to a phone number (what the user would read on the phone). */
    public static String smsCode(String phone) {
        return Accounts.SMS.get(phone);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("jybserver listening on 127.0.0.1:" + PORTS[0] + " and :" + PORTS[1]);
        Thread.currentThread().join();
    }

    public void handle(HttpExchange ex) throws IOException {
        Http.Req r = new Http.Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.host = ex.getRequestHeaders().getFirst("Host");
        Object out;
        try {
            r.parse(ex.getRequestURI().getRawQuery(), read(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
            out = Http.NONE;
            for (int i = 0; i < areas.length && out == Http.NONE; i++) {
                out = areas[i].serve(r);
            }
        } catch (Http.Fail f) {
            out = Http.fail(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = Http.fail(-1, "服务器错误 " + e);
        }
        byte[] bytes;
        String type = r.type;
        if (out == Http.NONE) {
            bytes = ("no route " + r.path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if (out instanceof byte[]) {
            bytes = (byte[]) out;
        } else if (out instanceof String) {
            bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = type == null ? "text/html; charset=utf-8" : type;
        } else {
            bytes = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(out == Http.NONE ? 404 : 200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
