// Stand-in for the app's own AiDou server: a small in-process replacement written from this app's calls
// (the Retrofit interfaces in com.cynolio.edehou.api), keeping users, sessions, relations and aidou in memory.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One process-wide HTTP server on 127.0.0.1 answering every endpoint of UserApi, ListApi, ChatApi
 * and AiDouApi under /AiDou/. Code "1" is success; calls that need a user answer "-1" for an
 * unknown session.
 */
public class EdeHouServer {

    static final long START_AIDOU = 20;
    static final int FIRST_MSG_PRICE = 10;
    static final int MSG_PRICE = 2;
    static final int SHARE_AIDOU = 5;
    /** Yuan recharged in all needed for VIP level 0..9; one yuan buys 10 aidou. */
    static final int[] LEVEL_YUAN = {0, 10, 30, 60, 100, 200, 500, 1000, 2000, 5000};
    static final String[] CHAT_MSG = {"可以聊天", "存在举报，不能聊天", "你已将对方拉黑", "对方已将你拉黑",
            "爱豆不足，无法打招呼", "爱豆不足，无法继续发送"};
    static final String WARNING = "该用户已被其他用户举报，请谨慎交流，注意保护个人信息和财产安全。";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Set<String> NEED_USER = new HashSet<>(Arrays.asList("user/updateName",
            "user/updateAvatar", "user/updatePosition", "user/updateLogOutTime", "list/getChatListUser",
            "chat/isCanChat", "chat/chatWith", "chat/defriend", "chat/accuse", "chat/isRemind", "chat/notRemind",
            "aiDou/aiDouHistory", "aiDou/recharge", "aiDou/isAlreadyFirstRecharge", "aiDou/onlineTask",
            "aiDou/shareTask", "aiDou/onlineTaskJudge", "aiDou/pay"));

    private static EdeHouServer instance;

    private final Gson gson = new Gson();
    private final String base;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Reports as {reporter, reported, type}. */
    private final List<String[]> reports = new ArrayList<>();
    /** Requests by path, and the paths whose next request fails (for tests). */
    private final Map<String, Integer> hits = new HashMap<>();
    private final Set<String> failNext = new HashSet<>();
    private int nextId;
    private int seq;

    private static class User {
        int id;
        String account, name, sex, avatar = "", province, country, city;
        int chargeMoney;
        long iDou, logOutTime;
        boolean logOut, shared;
        Double latitude, longitude;
        byte[] avatarBytes;
        final List<Map<String, Object>> history = new ArrayList<>();
        final Set<Integer> onlineTasks = new HashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final Set<String> notRemind = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        /** Chat partner -> sequence number of the last message between them. */
        final Map<String, Integer> chats = new HashMap<>();
        final List<String> orders = new ArrayList<>();
    }

    /** One entry of people.json. */
    private static class Seed {
        String account, name, sex, province, country, city;
        int chargeMoney;
        Long iDouCount;
        Double latitude, longitude;
        long logOutMinutesAgo;
    }

    private EdeHouServer() throws Exception {
        final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/AiDou/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "EdeHouServer");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        // Started from a daemon thread so that the server's own dispatcher thread is a daemon too.
        pool.submit(new Runnable() {
            @Override
            public void run() {
                http.start();
            }
        }).get();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/AiDou/";
    }

    public static synchronized EdeHouServer get() {
        if (instance == null) {
            try {
                instance = new EdeHouServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return base;
    }

    public synchronized void reset() {
        users.clear();
        sessions.clear();
        reports.clear();
        hits.clear();
        failNext.clear();
        nextId = 0;
        seq = 0;
    }

    /** Adds the people of a people.json array; accounts already present are kept as they are. */
    public synchronized void loadPeople(InputStream json) {
        Seed[] seeds = gson.fromJson(new InputStreamReader(json, UTF8), Seed[].class);
        for (Seed s : seeds) {
            if (find(s.account) != null) {
                continue;
            }
            User u = add(s.account, s.name, s.sex);
            u.chargeMoney = s.chargeMoney;
            u.iDou = s.iDouCount != null ? s.iDouCount : START_AIDOU;
            u.latitude = s.latitude;
            u.longitude = s.longitude;
            u.province = s.province;
            u.country = s.country;
            u.city = s.city;
            u.logOut = true;
            u.logOutTime = System.currentTimeMillis() - s.logOutMinutesAgo * 60000L;
        }
    }

    /**
     * A copy of the user's fields as the JSON sends them (without distance), plus latitude,
     * longitude, province, country, city, avatarBytes (length, 0 if none), blocked (accounts this
     * user blocked) and orders (order strings made by pay); null for an unknown account.
     */
    public synchronized Map<String, Object> user(String account) {
        User u = find(account);
        if (u == null) {
            return null;
        }
        Map<String, Object> m = json(u, 0);
        m.remove("distance");
        m.put("latitude", u.latitude);
        m.put("longitude", u.longitude);
        m.put("province", u.province);
        m.put("country", u.country);
        m.put("city", u.city);
        m.put("avatarBytes", u.avatarBytes == null ? 0 : u.avatarBytes.length);
        m.put("blocked", new ArrayList<>(u.blocked));
        m.put("orders", new ArrayList<>(u.orders));
        return m;
    }

    /** How many requests reached path since the last reset. */
    public synchronized int hits(String path) {
        Integer n = hits.get(path);
        return n == null ? 0 : n;
    }

    /** Makes the next request to path fail with HTTP 404, as a lost connection or server fault would. */
    public synchronized void failNext(String path) {
        failNext.add(path);
    }

    /** The reports made by account, each as "reportedAccount:type", oldest first. */
    public synchronized List<String> accuses(String account) {
        List<String> out = new ArrayList<>();
        for (String[] r : reports) {
            if (r[0].equalsIgnoreCase(account)) {
                out.add(r[1] + ":" + r[2]);
            }
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/AiDou/".length());
            byte[] body = null;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("avatar/") && "GET".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    User u = find(path.substring("avatar/".length()));
                    body = u == null ? null : u.avatarBytes;
                }
                type = body != null && body.length > 1 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
            } else {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InputStream is = ex.getRequestBody();
                byte[] buf = new byte[8192];
                for (int n; (n = is.read(buf)) > 0; ) {
                    in.write(buf, 0, n);
                }
                p.putAll(params(new String(in.toByteArray(), UTF8)));
                synchronized (this) {
                    String account = sessions.get(ex.getRequestHeaders().getFirst("sessionId"));
                    hits.put(path, hits(path) + 1);
                    Object answer = failNext.remove(path) ? null : answer(path, p, account == null ? null : find(account));
                    body = answer == null ? null : gson.toJson(answer).getBytes(UTF8);
                }
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (raw == null) {
            return p;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return p;
    }

    /** The answer object to send as JSON, or null for an unknown path. */
    private Object answer(String path, Map<String, String> p, User me) throws IOException {
        switch (path) {
            case "user/login": {
                User u = find(p.get("account"));
                if (u == null) {
                    return res("-1", "账号不存在，请先注册");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, u.account);
                u.logOut = false;
                return res("1", "登录成功", "data", token);
            }
            case "user/register": {
                String account = p.get("account");
                if (account == null || account.isEmpty()) {
                    return res("0", "账号不能为空");
                }
                if (find(account) != null) {
                    return res("0", "账号已存在");
                }
                return res("1", "注册成功", "data", json(add(account, p.get("name"), p.get("sex")), 0));
            }
            case "user/getUserInfo": {
                User u = find(p.get("account"));
                if (u == null) {
                    return res("-1", "用户不存在");
                }
                Map<String, Object> r = res("1", "获取成功", "data", json(u, 0));
                int level = 0;
                while (level < 9 && u.chargeMoney >= LEVEL_YUAN[level + 1]) {
                    level++;
                }
                r.put("level", level);
                r.put("proportion", level == 9 ? 1.0 : (u.chargeMoney - LEVEL_YUAN[level])
                        / (double) (LEVEL_YUAN[level + 1] - LEVEL_YUAN[level]));
                r.put("needAiDou", level == 9 ? 0 : (LEVEL_YUAN[level + 1] - u.chargeMoney) * 10);
                return r;
            }
            case "list/getNearByUser": {
                double lat = num(p.get("latitude"));
                double lon = num(p.get("longitude"));
                boolean fromMe = lat == 0 && lon == 0;
                List<Map<String, Object>> out = new ArrayList<>();
                for (User u : users.values()) {
                    if (match(p.get("sex"), u.sex)) {
                        out.add(json(u, fromMe ? distance(u, me) : distance(u, lat, lon)));
                    }
                }
                return res("1", "获取成功", "data", out);
            }
            case "list/getRankListUser": {
                List<User> ranked = new ArrayList<>();
                for (User u : users.values()) {
                    if (match(p.get("sex"), u.sex) && match(p.get("province"), u.province)
                            && match(p.get("country"), u.country) && match(p.get("city"), u.city)) {
                        ranked.add(u);
                    }
                }
                Collections.sort(ranked, new Comparator<User>() {
                    @Override
                    public int compare(User a, User b) {
                        return a.chargeMoney != b.chargeMoney ? b.chargeMoney - a.chargeMoney : a.id - b.id;
                    }
                });
                List<Map<String, Object>> out = new ArrayList<>();
                for (User u : ranked) {
                    out.add(json(u, distance(u, me)));
                }
                return res("1", "获取成功", "data", out);
            }
            default:
                break;
        }
        if (!NEED_USER.contains(path)) {
            return null;
        }
        if (me == null) {
            return res("-1", "登录已失效，请重新登录");
        }
        switch (path) {
            case "user/updateName": {
                String name = p.get("name");
                if (name == null || name.trim().isEmpty()) {
                    return res("0", "昵称不能为空");
                }
                me.name = name;
                return res("1", "修改成功", "data", json(me, 0));
            }
            case "user/updateAvatar": {
                try {
                    me.avatarBytes = Base64.getUrlDecoder().decode(p.get("avatar").replaceAll("\\s", ""));
                } catch (RuntimeException e) {
                    return res("0", "头像数据无效");
                }
                me.avatar = base + "avatar/" + URLEncoder.encode(me.account, "UTF-8") + "?v=" + (++seq);
                return res("1", "头像已更新");
            }
            case "user/updatePosition":
                me.latitude = num(p.get("latitude"));
                me.longitude = num(p.get("longitude"));
                if (p.get("province") != null) {
                    me.province = p.get("province");
                }
                if (p.get("country") != null) {
                    me.country = p.get("country");
                }
                if (p.get("city") != null) {
                    me.city = p.get("city");
                }
                return res("1", "位置已更新");
            case "user/updateLogOutTime":
                me.logOutTime = System.currentTimeMillis();
                me.logOut = true;
                return res("1", "已记录退出时间");
            case "list/getChatListUser": {
                List<String> partners = new ArrayList<>(me.chats.keySet());
                final Map<String, Integer> chats = me.chats;
                Collections.sort(partners, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return chats.get(b) - chats.get(a);
                    }
                });
                List<Map<String, Object>> out = new ArrayList<>();
                for (String account : partners) {
                    out.add(json(find(account), distance(find(account), me)));
                }
                return res("1", "获取成功", "data", out);
            }
            case "chat/isCanChat":
            case "chat/chatWith": {
                User him = find(p.get("hisAccount"));
                if (him == null) {
                    return res("-1", "用户不存在", "type", "-1");
                }
                int type = relation(me, him);
                if (type == 0 && path.equals("chat/chatWith")) {
                    boolean first = !me.chats.containsKey(him.account);
                    int price = first ? FIRST_MSG_PRICE : MSG_PRICE;
                    if (me.iDou < price) {
                        type = first ? 4 : 5;
                    } else {
                        change(me, "聊天", -price);
                        me.chats.put(him.account, ++seq);
                        him.chats.put(me.account, seq);
                    }
                }
                return res("1", CHAT_MSG[type], "type", String.valueOf(type));
            }
            case "chat/defriend": {
                User him = find(p.get("blackAccount"));
                if (him == null) {
                    return res("-1", "用户不存在");
                }
                return me.blocked.add(him.account) ? res("1", "拉黑成功") : res("0", "你已拉黑过该用户");
            }
            case "chat/accuse": {
                User him = find(p.get("accuseAccount"));
                if (him == null) {
                    return res("-1", "用户不存在");
                }
                reports.add(new String[]{me.account, him.account, p.get("type")});
                return res("1", "举报成功，我们会尽快处理");
            }
            case "chat/isRemind": {
                String account = p.get("account");
                boolean reported = false;
                for (String[] r : reports) {
                    reported |= r[1].equalsIgnoreCase(account);
                }
                return res("1", reported && !me.notRemind.contains(account) ? WARNING : "");
            }
            case "chat/notRemind":
                me.notRemind.add(p.get("account"));
                return res("1", "已设置不再提醒");
            case "aiDou/aiDouHistory":
                return res("1", "获取成功", "data", new ArrayList<>(me.history));
            case "aiDou/onlineTaskJudge": {
                Map<String, Object> r = res("1", "获取成功");
                r.put("onlineOneHour", me.onlineTasks.contains(5) ? 1 : 0);
                r.put("onlineTwoHour", me.onlineTasks.contains(10) ? 1 : 0);
                r.put("onlineFiveHour", me.onlineTasks.contains(25) ? 1 : 0);
                r.put("ifShare", me.shared ? 1 : 0);
                return r;
            }
            case "aiDou/onlineTask": {
                int count = (int) num(p.get("aiDouCount"));
                if (count != 5 && count != 10 && count != 25) {
                    return res("0", "没有这个在线任务");
                }
                if (!me.onlineTasks.add(count)) {
                    return res("0", "该任务已领取");
                }
                change(me, "在线任务", count);
                return res("1", "领取成功");
            }
            case "aiDou/shareTask":
                if (me.shared) {
                    return res("0", "分享奖励已领取过");
                }
                me.shared = true;
                change(me, "分享任务", SHARE_AIDOU);
                return res("1", "分享成功，获得" + SHARE_AIDOU + "爱豆");
            case "aiDou/isAlreadyFirstRecharge":
                return me.chargeMoney > 0 ? res("1", "已完成首次充值") : res("0", "尚未首次充值");
            case "aiDou/pay": {
                String order = "out_trade_no=EDH" + System.currentTimeMillis() + (++seq)
                        + "&total_amount=" + String.format(Locale.US, "%.2f", num(p.get("money")))
                        + "&subject=aidou";
                me.orders.add(order);
                return order;
            }
            case "aiDou/recharge": {
                int money = (int) num(p.get("money"));
                if (money <= 0) {
                    return res("0", "充值金额无效");
                }
                me.chargeMoney += money;
                change(me, "充值", money * 10L);
                return res("1", "充值成功");
            }
            default:
                return null;
        }
    }

    private User add(String account, String name, String sex) {
        User u = new User();
        u.id = ++nextId;
        u.account = account;
        u.name = name;
        u.sex = sex;
        u.iDou = START_AIDOU;
        u.logOutTime = System.currentTimeMillis();
        users.put(account.toLowerCase(Locale.ROOT), u);
        return u;
    }

    /** The user registered under account, whatever its case (accounts are kept by their lower case). */
    private User find(String account) {
        return account == null ? null : users.get(account.toLowerCase(Locale.ROOT));
    }

    private static void change(User u, String what, long count) {
        u.iDou += count;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("changeType", what);
        m.put("iDouCount", count);
        m.put("createTime", System.currentTimeMillis());
        u.history.add(0, m);
    }

    /** 0 free, 1 reported either way, 2 me blocked him, 3 he blocked me. */
    private int relation(User me, User him) {
        for (String[] r : reports) {
            if (r[0].equals(me.account) && r[1].equals(him.account)
                    || r[0].equals(him.account) && r[1].equals(me.account)) {
                return 1;
            }
        }
        return me.blocked.contains(him.account) ? 2 : him.blocked.contains(me.account) ? 3 : 0;
    }

    private static Map<String, Object> json(User u, double distance) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("account", u.account);
        m.put("chargeMoney", u.chargeMoney);
        m.put("iDouCount", u.iDou);
        m.put("id", u.id);
        m.put("logOut", u.logOut);
        m.put("name", u.name);
        m.put("sex", u.sex);
        m.put("avatar", u.avatar);
        m.put("distance", distance);
        m.put("logOutTime", u.logOutTime);
        return m;
    }

    private static Map<String, Object> res(String code, String msg, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        for (int i = 0; i + 1 < more.length; i += 2) {
            m.put((String) more[i], more[i + 1]);
        }
        return m;
    }

    private static boolean match(String wanted, String value) {
        return wanted == null || wanted.equals(value);
    }

    private static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Km from u to the place stored for me; 0 when either place is unknown. */
    private static double distance(User u, User me) {
        return me == null || me.latitude == null ? 0 : distance(u, me.latitude, me.longitude);
    }

    /** Haversine km from u to the point; 0 when u's place is unknown. */
    private static double distance(User u, double lat, double lon) {
        if (u.latitude == null || u.longitude == null) {
            return 0;
        }
        double dLat = Math.toRadians(u.latitude - lat);
        double dLon = Math.toRadians(u.longitude - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(u.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
