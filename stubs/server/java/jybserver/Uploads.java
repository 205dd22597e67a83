package jybserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import static jybserver.Http.*;

/** Uploads (feedback pictures, share screenshots), stored and served back, and the pictures the data names. */
class Uploads implements Http.Area {

    static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();
    static final List<JSONObject> FEEDBACK = new ArrayList<JSONObject>();

    static synchronized String store(Req r, byte[] bytes) {
        String id = FILES.size() + 1 + ".jpg";
        FILES.put(id, bytes);
        return r.base() + "/upload/" + id;
    }

    /** A small picture in a colour of its own for each key (avatars, covers, logos). */
    static byte[] png(String key) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public Object serve(Req r) throws Exception {
        if (r.path.startsWith("/upload/") && FILES.containsKey(r.path.substring(8))) {
            r.type = "image/jpeg";
            return FILES.get(r.path.substring(8));
        }
        if (r.path.startsWith("/img/")) {
            r.type = "image/png";
            return png(r.path.substring(5));
        }
        switch (r.path) {
            case "/jybapp/other/feedback":
                Accounts.User u = r.need();
                if (r.p("text").trim().length() == 0 && r.files.isEmpty()) {
                    return fail(-1, "反馈内容不能为空");
                }
                List<String> pics = new ArrayList<String>();
                for (Part p : r.files) {
                    pics.add(store(r, p.bytes));
                }
                synchronized (FEEDBACK) {
                    FEEDBACK.add(o("uid", u.uid, "text", r.p("text"), "type", r.p("type"), "files", pics, "time", now()));
                }
                return ok(null);
            case "/jybapp/h5service/share":
                r.need();
                if (r.files.isEmpty()) {
                    return fail(-1, "没有分享图片");
                }
                String url = store(r, r.files.get(0).bytes);
                return ok(o("url", url, "image", url, "title", r.p("title")));
            default:
                return NONE;
        }
    }
}
