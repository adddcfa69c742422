package apistub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's API server, which can't be had here. It serves every call of the app's
 * HttpApi on this machine from seed data that it keeps in memory and changes as it is used, and a
 * plain placeholder image under /img/. Each reply is an envelope {code, msg, data}; code 0 is success.
 * The user starts with no coins and is not VIP: only test code sets coins or vip.
 */
public class ApiServer {
    private static final String SIGN_SUCCESS = "签到成功";
    private static final int RESIGN_COINS = 10;
    private static final byte[] PLACEHOLDER_IMAGE = placeholderImage();

    public int coins;
    public boolean vip;
    /** Re-signs paid for by prepare_resign and not used yet. */
    public int resignPaid;
    public final Map<Integer, JSONObject> characters = new HashMap<>();
    /** The sign page of each type (1 normal, 2 VIP). */
    public final Map<Integer, JSONObject> rules = new HashMap<>();
    public final JSONArray prizes = new JSONArray();
    private HttpServer server;
    private String base;

    /** Starts on 127.0.0.1 at port (0: a free one) and answers the address that the app is to use. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        seed();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void seed() {
        String[] names = {"小雪", "小樱", "小美", "小艾"};
        // 1: coin price, no free unlock; 2: members only; 3: free unlocks left; 4: paid.
        int[][] states = {{20, 0, 0}, {0, 0, 0}, {0, 2, 0}, {0, 0, 1}};
        for (int i = 0; i < names.length; i++) {
            JSONObject c = new JSONObject();
            c.put("id", i + 1);
            c.put("name", names[i]);
            c.put("thumb", base + "/img/character" + (i + 1) + ".png");
            c.put("user_thumbs", new String[]{"/img/user1.png", "/img/user2.png", "/img/user3.png"});
            c.put("aff_ct", 100 + i);
            c.put("desc", names[i] + "温柔体贴，喜欢听你说话");
            c.put("intro", "和" + names[i] + "聊聊今天发生的事吧");
            c.put("character_create_coins", states[i][0]);
            c.put("free_unlock_num", states[i][1]);
            c.put("is_pay", states[i][2]);
            c.put("character_chat_coins", 2);
            c.put("free_chat_num", 0);
            characters.put(i + 1, c);
        }
        rules.put(1, rule(7, "签满7天获得神秘礼包", false));
        rules.put(2, rule(49, "签满49天获得VIP终极大奖", true));
    }

    private JSONObject rule(int days, String reward, boolean firstMissed) {
        JSONArray entries = new JSONArray();
        for (int i = 0; i < days; i++) {
            JSONObject e = new JSONObject();
            e.put("id", i + 1);
            e.put("title", "第" + (i + 1) + "天");
            e.put("icon", base + "/img/sign.png");
            e.put("reward_str", (i + 1) * 10 + "积分");
            e.put("is_sign", 0);
            e.put("can_resign", firstMissed && i == 0 ? 1 : 0);
            entries.add(e);
        }
        JSONObject rule = new JSONObject();
        rule.put("rule", "每天签到一次，须按顺序签到；错过的日期可花" + RESIGN_COINS + "金币补签");
        rule.put("reward", reward);
        rule.put("retroactive_sign_coins", RESIGN_COINS);
        rule.put("sign_reward", entries);
        return rule;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        if (path.startsWith("/img/")) {
            out = PLACEHOLDER_IMAGE;
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            reply.put("code", 0);
            reply.put("msg", "");
            try {
                reply.put("data", answer(path, params, reply));
            } catch (RuntimeException e) {
                reply.put("code", 1);
                reply.put("msg", e.getMessage());
            }
            out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> params, JSONObject reply) {
        int id = Integer.parseInt(params.getOrDefault("id", "0"));
        switch (path) {
            case "/api/character/detail":
                return character(id);
            case "/api/character/unlock":
                return unlock(character(id), "1".equals(params.get("free")), reply);
            case "/api/sign/rule":
                return rule(params.get("type"));
            case "/api/sign/sign":
                return sign(Integer.parseInt(params.get("type")), id, "1".equals(params.get("resign")));
            case "/api/sign/prepare_resign":
                if (coins < RESIGN_COINS) throw new IllegalStateException("金币不足，补签需要" + RESIGN_COINS + "金币");
                coins -= RESIGN_COINS;
                resignPaid++;
                reply.put("msg", "已支付" + RESIGN_COINS + "金币");
                return null;
            case "/api/sign/reward":
                int page = Integer.parseInt(params.getOrDefault("page", "1"));
                return new JSONArray(prizes.subList(Math.min((page - 1) * 20, prizes.size()), Math.min(page * 20, prizes.size())));
            default:
                throw new IllegalArgumentException("没有这个接口：" + path);
        }
    }

    private JSONObject character(int id) {
        JSONObject c = characters.get(id);
        if (c == null) throw new IllegalArgumentException("角色不存在");
        return c;
    }

    private JSONObject unlock(JSONObject c, boolean free, JSONObject reply) {
        if (c.getIntValue("is_pay") == 1) throw new IllegalStateException("已经解锁过了");
        if (free) {
            if (c.getIntValue("free_unlock_num") <= 0) throw new IllegalStateException("免费解锁次数已用完");
            c.put("free_unlock_num", c.getIntValue("free_unlock_num") - 1);
        } else {
            int price = c.getIntValue("character_create_coins");
            if (price <= 0) throw new IllegalStateException("开通会员后才能解锁");
            if (coins < price) throw new IllegalStateException("金币不足，解锁需要" + price + "金币");
            coins -= price;
        }
        c.put("is_pay", 1);
        reply.put("msg", "解锁成功");
        return c;
    }

    private JSONObject rule(String type) {
        JSONObject rule = rules.get(type == null ? 0 : Integer.parseInt(type));
        if (rule == null) throw new IllegalArgumentException("没有这个签到类型");
        return rule;
    }

    private JSONObject sign(int type, int id, boolean resign) {
        JSONArray entries = rule(String.valueOf(type)).getJSONArray("sign_reward");
        JSONObject result = new JSONObject();
        result.put("result", "签到失败");
        int index = id - 1;
        if (index < 0 || index >= entries.size()) {
            result.put("msg", "没有这一天");
        } else if (type == 2 && !vip) {
            result.put("msg", "请先开通VIP");
        } else if (entries.getJSONObject(index).getIntValue("is_sign") == 1) {
            result.put("msg", "这一天已经签过了");
        } else if (index > 0 && entries.getJSONObject(index - 1).getIntValue("is_sign") == 0) {
            result.put("msg", "请按顺序签到");
        } else if (entries.getJSONObject(index).getIntValue("can_resign") == 1 && (!resign || resignPaid == 0)) {
            result.put("msg", "这一天需要先支付补签金币");
        } else {
            JSONObject entry = entries.getJSONObject(index);
            if (entry.getIntValue("can_resign") == 1) resignPaid--;
            entry.put("is_sign", 1);
            entry.put("can_resign", 0);
            JSONObject prize = new JSONObject();
            prize.put("title", entry.getString("title") + (type == 2 ? "VIP签到" : "签到"));
            prize.put("reward_str", entry.getString("reward_str"));
            prizes.add(prize);
            result.put("result", SIGN_SUCCESS);
            result.put("msg", SIGN_SUCCESS + "，获得" + entry.getString("reward_str"));
        }
        return result;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static byte[] placeholderImage() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x90, 0xA4, 0xAE));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
