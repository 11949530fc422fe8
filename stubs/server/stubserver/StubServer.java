/*
 * Stand-in for the app's own server, which is not available here. One port on 127.0.0.1 serves
 * the HTTPS API (app.config.ApiUrls and the Retrofit routes of PassengerApi) and the WSS order
 * socket (/api/webSocketServer), with the self-signed key store stubs/server/server.p12. The
 * state and its rules live in Store. The driver is another program: accept, arrive, start,
 * finish, price and cancelByDriver act for it (also as /driver/... routes for a run by hand) and
 * push what the app listens for.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import stubserver.Store.Driver;
import stubserver.Store.Fail;
import stubserver.Store.Order;
import stubserver.Store.User;

import static stubserver.Store.obj;

public class StubServer extends NanoWSD {

    public static final int DEFAULT_PORT = 18443;
    static final String SOCKET_PATH = "/api/webSocketServer";
    static final String JSON_TYPE = "application/json;charset=UTF-8";

    public final Store store = new Store(this::push);
    /** Every socket message sent, newest last. */
    public final List<String> pushLog = new CopyOnWriteArrayList<>();
    private final Map<String, List<Conn>> sockets = new ConcurrentHashMap<>();

    private interface Handler {
        Object handle(Req r, User u) throws Fail;
    }

    /** Routes a user may call without a token, and routes that need one. */
    private final Map<String, Handler> open = new HashMap<>(), auth = new HashMap<>();

    static class Req {
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        JSONObject json;
        String message = "操作成功";

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) throws Fail {
            if (s(k).isEmpty()) throw new Fail(1, "缺少参数" + k);
            return s(k);
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) d(k);
        }
    }

    public StubServer() throws IOException {
        this(DEFAULT_PORT);
    }

    public StubServer(int port) throws IOException {
        this(port, System.getProperty("javax.net.ssl.trustStore", "stubs/server/server.p12"));
    }

    public StubServer(int port, String keyStorePath) throws IOException {
        super("127.0.0.1", port);
        try (InputStream in = new FileInputStream(keyStorePath)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            makeSecure(NanoHTTPD.makeSSLSocketFactory(keyStore, kmf), null);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("key store " + keyStorePath, e);
        }
        store.baseUrl = "https://127.0.0.1:" + port;
        routes();
    }

    /** Starts serving; idle connections close after 60 s (the socket heartbeat is every 10 s). */
    @Override
    public void start() throws IOException {
        start(60_000, true);
    }

    // ------------------------------------------------------------------ driver side

    public Driver addDriver(String name, String mobile, String plateNum, double lat, double lng) {
        return store.addDriver(name, mobile, plateNum, lat, lng);
    }

    /** The nearest free driver takes the order. */
    public JSONObject accept(String orderId) {
        return store.accept(orderId, null);
    }

    public JSONObject accept(String orderId, String driverId) {
        return store.accept(orderId, driverId);
    }

    public JSONObject arrive(String orderId) {
        return store.arrive(orderId);
    }

    public JSONObject start(String orderId) {
        return store.start(orderId);
    }

    public JSONObject finish(String orderId) {
        return store.finish(orderId);
    }

    public JSONObject price(String orderId, double fare) {
        return store.price(orderId, fare);
    }

    public JSONObject cancelByDriver(String orderId, String reason) {
        return store.cancelByDriver(orderId, reason);
    }

    /** The last SMS code sent to a mobile. */
    public String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    // ------------------------------------------------------------------ socket

    void push(String userId, String type, String data, JSONObject extra) {
        JSONObject msg = obj("type", type, "data", data, "report", "");
        if (extra != null) {
            for (Map.Entry<String, Object> e : extra.entrySet()) if (!msg.containsKey(e.getKey())) msg.put(e.getKey(), e.getValue());
        }
        String text = msg.toJSONString();
        pushLog.add(text);
        for (Conn c : sockets.getOrDefault(userId, new ArrayList<>())) c.sendText(text);
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession handshake) {
        return new Conn(handshake);
    }

    class Conn extends WebSocket {
        String userId;

        Conn(IHTTPSession handshake) {
            super(handshake);
        }

        void sendText(String text) {
            try {
                send(text);
            } catch (IOException e) {
                drop();
            }
        }

        void drop() {
            if (userId != null) sockets.getOrDefault(userId, new ArrayList<>()).remove(this);
        }

        @Override
        protected void onOpen() {
            User u = store.userByToken(getHandshakeRequest().getHeaders().get("token"));
            if (u == null || !SOCKET_PATH.equals(getHandshakeRequest().getUri())) {
                sendText(obj("type", "2000", "report", "请重新登录").toJSONString());
                try {
                    close(WebSocketFrame.CloseCode.PolicyViolation, "token", false);
                } catch (IOException ignored) {
                }
                return;
            }
            userId = u.id;
            sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(this);
        }

        @Override
        protected void onMessage(WebSocketFrame frame) {
            JSONObject msg;
            try {
                msg = JSON.parseObject(frame.getTextPayload());
            } catch (Exception e) {
                return;
            }
            if (msg == null || !"1001".equals(msg.getString("type")) || userId == null) return;
            JSONObject where = msg.getJSONObject("data");
            User u = store.users.get(userId);
            synchronized (store) {
                if (where != null && where.containsKey("lat") && where.containsKey("lng")) {
                    u.lat = where.getDoubleValue("lat");
                    u.lng = where.getDoubleValue("lng");
                }
            }
            sendText(obj("type", "1001", "report", "heartBeat",
                    "data", obj("time", System.currentTimeMillis()).toJSONString()).toJSONString());
        }

        @Override
        protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            drop();
        }

        @Override
        protected void onPong(WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException exception) {
            drop();
        }
    }

    // ------------------------------------------------------------------ HTTP

    @Override
    protected Response serveHttp(IHTTPSession session) {
        String path = session.getUri();
        Map<String, String> headers = session.getHeaders();
        if (headers.get("host") != null) store.baseUrl = "https://" + headers.get("host");
        try {
            Req r = parse(session);
            if (path.startsWith("/upload/") || path.startsWith("/video/")) {
                byte[] bytes = path.startsWith("/video/") ? store.videoFile(path) : store.uploads.get(path);
                if (bytes == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : path.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
                return newFixedLengthResponse(Response.Status.OK, type, new java.io.ByteArrayInputStream(bytes), bytes.length);
            }
            if (path.startsWith("/share/") || path.startsWith("/help/")) return page(path);
            if (path.startsWith("/driver/") || path.equals("/sms")) {
                return json(obj("errCode", 0, "status", "0", "message", "操作成功", "data", driverRoute(path, r)));
            }
            Handler h = open.get(path);
            User u = store.userByToken(headers.get("token"));
            if (h == null) {
                h = auth.get(path);
                if (h == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, JSON_TYPE,
                        obj("errCode", 404, "status", "1", "message", "接口不存在").toJSONString());
                // No token: not logged in, which the app only reports. 2000 (a lost session, which
                // clears the app's saved state) is for a token that a later log-in replaced.
                String token = headers.get("token");
                if (token == null || token.isEmpty()) throw new Fail(401, "请先登录");
                if (u == null) throw new Fail(2000, "您在其他地方已登录，请重新登录");
            }
            Object data;
            synchronized (store) {
                data = h.handle(r, u);
            }
            return json(obj("errCode", 0, "status", "0", "message", r.message, "data", data));
        } catch (Fail f) {
            return json(obj("errCode", f.code, "status", "1", "message", f.getMessage()));
        } catch (IllegalStateException | IllegalArgumentException e) {
            return json(obj("errCode", 1, "status", "1", "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return json(obj("errCode", 500, "status", "1", "message", "服务器出现异常"));
        }
    }

    static Response json(JSONObject reply) {
        return newFixedLengthResponse(Response.Status.OK, JSON_TYPE, reply.toJSONString());
    }

    /**
     * Multipart fields (UTF-8) and files, split only at delimiter lines ("--" and the boundary at a
     * line start), as servers do: a part's own headers may name the boundary (the lost-item upload
     * gives its photo that content type). A file part with no bytes is no file.
     */
    static void readMultipart(IHTTPSession session, String type, Req r) throws IOException {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        int length = Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"));
        String body = "\r\n" + new String(session.getInputStream().readNBytes(length), StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int at = body.indexOf(delimiter);
        while (at >= 0 && !body.startsWith("--", at + delimiter.length())) {
            int start = at + delimiter.length();
            int next = body.indexOf(delimiter, start);
            int headersEnd = body.indexOf("\r\n\r\n", start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            String headers = new String(body.substring(start, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (!headers.contains("filename=")) r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                else if (data.length > 0) r.files.put(name.group(1), data);
            }
            at = next;
        }
    }

    /** Query and form parameters, uploaded files (multipart) and a JSON body. */
    static Req parse(IHTTPSession session) throws IOException, ResponseException {
        Req r = new Req();
        Map<String, String> files = new HashMap<>();
        String type = session.getHeaders().get("content-type");
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(session, type, r);
        } else if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
            session.parseBody(files);
        }
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            if (!e.getValue().isEmpty()) r.p.put(e.getKey(), e.getValue().get(0));
        }
        for (Map.Entry<String, String> f : files.entrySet()) {
            if (f.getKey().equals("postData")) {
                try {
                    r.json = JSON.parseObject(f.getValue());
                } catch (Exception ignored) {
                }
            } else {
                r.files.put(f.getKey(), Files.readAllBytes(Paths.get(f.getValue())));
            }
        }
        return r;
    }

    Response page(String path) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        synchronized (store) {
            String key = path.substring(path.lastIndexOf('/') + 1);
            if (path.startsWith("/help/")) {
                for (JSONObject h : store.helps) {
                    if (h.getString("id").equals(key)) html.append("<h3>").append(h.getString("title")).append("</h3><p>")
                            .append(h.getString("content")).append("</p>");
                }
            } else {
                for (Order o : store.orders.values()) {
                    if (key.equals(o.shareCode)) {
                        JSONObject d = store.driverJson(store.drivers.get(o.driverId));
                        html.append("<h3>行程分享</h3><p>").append(o.origin.getString("address")).append(" → ")
                                .append(o.dest.getString("address")).append("</p><p>订单状态：").append(o.status).append("</p>");
                        if (d != null) html.append("<p>").append(d.getString("nickName")).append(" ").append(d.getString("plateNum"))
                                .append("</p><p>车辆位置：").append(d.getString("lat")).append(",").append(d.getString("lng")).append("</p>");
                    }
                }
            }
        }
        return newFixedLengthResponse(Response.Status.OK, "text/html;charset=UTF-8", html.append("</body></html>").toString());
    }

    Object driverRoute(String path, Req r) throws Fail {
        String orderId = r.s("orderId");
        switch (path) {
            case "/driver/add":
                return store.driverJson(addDriver(r.need("name"), r.need("mobile"), r.need("plateNum"), r.d("lat"), r.d("lng")));
            case "/driver/move":
                synchronized (store) {
                    Driver d = store.drivers.get(r.need("driverId"));
                    if (d == null) throw new Fail(1, "no driver");
                    d.lat = r.d("lat");
                    d.lng = r.d("lng");
                    return store.driverJson(d);
                }
            case "/driver/accept":
                return store.accept(orderId, r.s("driverId").isEmpty() ? null : r.s("driverId"));
            case "/driver/arrive":
                return arrive(orderId);
            case "/driver/start":
                return start(orderId);
            case "/driver/finish":
                return finish(orderId);
            case "/driver/price":
                return price(orderId, r.d("fare"));
            case "/driver/cancel":
                return cancelByDriver(orderId, r.s("reason"));
            case "/driver/orders":
                synchronized (store) {
                    JSONArray list = new JSONArray();
                    for (Order o : store.orders.values()) list.add(store.orderJson(o));
                    return list;
                }
            case "/sms":
                return smsCode(r.need("mobile"));
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    // ------------------------------------------------------------------ API routes

    private void routes() {
        Store s = store;

        // ---------- common: codes, log-in, version, property, share, password, addresses, points, help, messages
        open.put("/api/common/newIdentify", (r, u) -> {
            s.sendCode(r.need("mobile"));
            r.message = "验证码已发送";
            return null;
        });
        open.put("/api/common/login", (r, u) -> {
            User user = s.login(r.need("mobile"), r.need("identifyCode"));
            device(user, r);
            r.message = "登录成功";
            return s.passengerJson(user);
        });
        auth.put("/api/common/logout", (r, u) -> {
            s.logout(u);
            return null;
        });
        auth.put("/api/passenger/passengerVersion", (r, u) -> {
            device(u, r);
            return s.passengerJson(u);
        });
        open.put("/api/common/version", (r, u) -> s.versionInfo(r.s("versionNo")));
        open.put("/api/common/getProperty", (r, u) -> s.property);
        open.put("/api/download/config/android", (r, u) -> s.androidConfig);
        auth.put("/api/common/activity", (r, u) -> s.lotteryOn ? "1" : "0");
        auth.put("/api/common/getShareUrl", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.shareCode == null) o.shareCode = Store.md5(o.id + ":" + System.nanoTime()).substring(0, 16).toLowerCase();
            return s.url("/share/" + o.shareCode);
        });
        auth.put("/api/BaiduPnsApi/getBindingRelation", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.driverId == null || o.status > 5) throw new Fail(1, "当前订单无法联系司机");
            if (o.privacyNumber == null) o.privacyNumber = "1700" + String.format("%07d", Integer.parseInt(o.id) % 10_000_000);
            return o.privacyNumber;
        });
        open.put("/api/common/checkServiceArea", (r, u) -> s.inServiceArea(r.d("lat"), r.d("lng")));
        auth.put("/api/common/passengerHavePwd", (r, u) -> u.password != null);
        auth.put("/api/common/passengerCheckPwd", (r, u) -> {
            if (u.password == null || !u.password.equals(Store.md5(r.need("password")))) throw new Fail(1, "密码错误");
            return true;
        });
        auth.put("/api/common/updatePwd", (r, u) -> {
            if (u.password != null && !u.password.equals(Store.md5(r.s("lastPassword")))) throw new Fail(1, "原密码错误");
            u.password = Store.md5(r.need("newPassword"));
            return null;
        });
        open.put("/api/common/resetPwd", (r, u) -> {
            User user = s.userByMobile(r.need("mobile"));
            if (user == null) throw new Fail(2001, "用户不存在");
            s.useCode(user.mobile, r.need("identifyCode"));
            user.password = Store.md5(r.need("password"));
            return null;
        });
        auth.put("/api/common/getAddress", (r, u) -> u.addresses);
        auth.put("/api/common/newAddress", (r, u) -> {
            int type = r.i("type");
            u.addresses.removeIf(a -> a.getIntValue("type") == type);
            JSONObject a = obj("id", s.nextId++, "type", type, "isdefault", 1, "title", r.s("title"), "address", r.s("address"),
                    "province", r.s("province"), "city", r.s("city"), "district", r.s("district"), "lat", r.d("lat"), "lng", r.d("lng"),
                    "name", u.name, "companyName", type == 1 ? r.s("title") : "");
            u.addresses.add(a);
            return a;
        });
        auth.put("/api/common/scoreBehavior", (r, u) -> {
            r.message = s.award(u, r.need("scoreType")) ? "已获得积分" : "今日该项积分已达上限";
            return obj("score", String.valueOf(u.points));
        });
        // A whole score is sent as "120", not "120.0".
        auth.put("/api/common/queryScore", (r, u) -> obj("score", java.math.BigDecimal.valueOf(u.points).stripTrailingZeros().toPlainString()));
        open.put("/api/common/help", (r, u) -> {
            JSONArray list = new JSONArray();
            for (JSONObject h : s.helps) list.add(obj("title", h.getString("title"), "url", s.url("/help/" + h.getString("id"))));
            return list;
        });
        auth.put("/api/common/message", (r, u) -> {
            List<JSONObject> all = s.messagesOf(u);
            List<JSONObject> page = Store.page(all, r.i("nowPage"));
            for (JSONObject m : page) u.readMessages.add(m.getIntValue("id"));
            return obj("list", page, "count", all.size());
        });
        auth.put("/api/common/getMessageSum", (r, u) -> {
            int unread = 0;
            for (JSONObject m : s.messagesOf(u)) if (!u.readMessages.contains(m.getIntValue("id"))) unread++;
            return unread;
        });
        auth.put("/api/push_record/get_push_count", (r, u) -> obj("totalCount", s.ownOrder(u, r.need("orderId")).pushCount));

        // ---------- user info, avatar, comments, complaints, feedback
        auth.put("/api/userinfo/getInfo", (r, u) -> {
            if (!"1".equals(r.s("isDriver"))) return s.passengerJson(u);
            Driver d = s.drivers.get(r.need("driverId"));
            if (d == null) throw new Fail(1, "司机不存在");
            return s.impress(d, r.i("nowPage"));
        });
        auth.put("/api/userinfo/setInfo", (r, u) -> {
            u.name = r.need("name");
            u.nickName = r.s("nickName").isEmpty() ? u.name : r.s("nickName");
            u.sex = u.nickName.endsWith("女士") ? "0" : "1";
            return s.passengerJson(u);
        });
        auth.put("/api/userinfo/avatar", (r, u) -> {
            byte[] bytes = r.files.get("avatar");
            if (bytes == null) throw new Fail(1, "请选择头像");
            u.userPic = s.saveUpload("avatar" + u.id + ".jpg", bytes);
            r.message = "头像设置成功";
            return s.passengerJson(u);
        });
        open.put("/api/userinfo/getCommentMsg", (r, u) -> commentTags());
        auth.put("/api/userinfo/comment", (r, u) -> {
            s.comment(s.ownOrder(u, r.need("orderId")), r.d("score"), r.s("comment"));
            r.message = "评价成功";
            return commentTags();
        });
        open.put("/api/userinfo/getComplaintMsg", (r, u) -> s.complaintTags);
        auth.put("/api/userinfo/complaint", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.passengerCom != 0) throw new Fail(1, "该订单已投诉");
            o.passengerCom = 1;
            s.complaints.add(obj("orderId", o.id, "userId", u.id, "driverId", o.driverId, "content", r.s("content"),
                    "remark", r.s("remark"), "createdOn", System.currentTimeMillis()));
            r.message = "投诉已提交";
            return null;
        });
        auth.put("/api/userinfo/feedback", (r, u) -> {
            s.feedbacks.add(obj("userId", u.id, "content", r.need("content"), "isDriver", r.s("isDriver"),
                    "createdOn", System.currentTimeMillis()));
            r.message = "感谢您的反馈";
            return null;
        });

        // ---------- passenger: contacts, seek help, vouchers, reviews, surcharge and remarks
        auth.put("/api/passenger/emergencycontact", (r, u) -> u.contacts);
        auth.put("/api/passenger/addcontact", (r, u) -> {
            String mobile = r.need("contactsMobile");
            for (JSONObject c : u.contacts) if (c.getString("contactsmobile").equals(mobile)) throw new Fail(1, "该联系人已存在");
            JSONObject c = obj("id", s.nextId++, "contacts", r.need("contacts"), "contactsmobile", mobile, "passengermobile", u.mobile);
            u.contacts.add(c);
            return c;
        });
        auth.put("/api/passenger/updatecontact", (r, u) -> {
            for (JSONObject c : u.contacts) {
                if (c.getIntValue("id") == r.i("id")) {
                    c.put("contacts", r.need("contacts"));
                    c.put("contactsmobile", r.need("contactsMobile"));
                    return c;
                }
            }
            throw new Fail(1, "联系人不存在");
        });
        auth.put("/api/passenger/deletecontact", (r, u) -> {
            String mobile = r.need("contactsMobile");
            if (!u.contacts.removeIf(c -> c.getString("contactsmobile").equals(mobile))) throw new Fail(1, "联系人不存在");
            return null;
        });
        auth.put("/api/passenger/passengerSeekHelp", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            String position = r.s("position");
            for (JSONObject c : u.contacts) {
                s.smsLog.add(c.getString("contactsmobile") + " 紧急求助：" + u.mobile + " 在 " + position + " 求助，订单 " + o.id);
            }
            s.seekHelps.add(obj("orderId", o.id, "userId", u.id, "position", position, "createdOn", System.currentTimeMillis()));
            r.message = u.contacts.isEmpty() ? "已收到求助" : "已通知紧急联系人";
            return u.contacts.size();
        });
        auth.put("/api/passenger/getCouponUsingList", (r, u) ->
                obj("usingList", Store.page(s.vouchers(u, v -> Store.usable(v, Double.MAX_VALUE)), r.i("nowPage")), "usedList", new JSONArray()));
        auth.put("/api/passenger/getCouponList", (r, u) ->
                obj("usingList", Store.page(s.vouchers(u, v -> !Store.usable(v, Double.MAX_VALUE)), r.i("nowPage")),
                        "usedList", s.vouchers(u, v -> "1".equals(v.getString("status")))));
        auth.put("/api/passenger/getOrderUseCoupon", (r, u) -> s.vouchers(u, v -> Store.usable(v, r.d("money"))));
        auth.put("/api/passenger/getBestCoupon", (r, u) -> s.bestVoucher(u, r.d("money")));
        auth.put("/api/passenger/orderMoneyCompute", (r, u) -> s.compute(u, r.d("money"), r.i("couponId")));
        open.put("/api/passenger/getReviewQuestion", (r, u) -> s.questions);
        auth.put("/api/passenger/reviewResult", (r, u) -> {
            if (r.json == null) throw new Fail(1, "缺少评价内容");
            Order o = s.ownOrder(u, r.json.getString("orderId"));
            o.answers = r.json.getJSONArray("answers");
            int score = 0;
            for (Object a : o.answers == null ? new JSONArray() : o.answers) {
                JSONObject answer = (JSONObject) a;
                for (JSONObject q : s.questions) {
                    if (!q.getString("id").equals(answer.getString("questionId"))) continue;
                    for (Object opt : JSON.parseArray(q.getString("result"))) {
                        if (((JSONObject) opt).getString("value").equals(answer.getString("result"))) score += ((JSONObject) opt).getIntValue("score");
                    }
                }
            }
            r.message = "评价已提交";
            return obj("score", score);
        });
        auth.put("/api/passenger/surcharge", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.status != 1) throw new Fail(1, "司机已接单");
            o.surcharge = Math.max(0, r.i("price"));
            return obj("totalCount", s.dispatch(o));
        });
        auth.put("/api/passenger/littleWords", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.status > 4) throw new Fail(1, "订单已结束");
            o.remarks = r.s("content");
            return null;
        });

        // ---------- order
        auth.put("/api/order/create", (r, u) -> createOrder(r, u, null));
        auth.put("/api/special/create", (r, u) -> createOrder(r, u, r.d("fare")));
        open.put("/api/special/valuation", (r, u) -> s.valuation(r.d("originLat"), r.d("originLng"), r.d("destLat"), r.d("destLng")));
        open.put("/api/special/getCarType", (r, u) -> s.carTypes);
        Handler map = (r, u) -> {
            JSONArray list = new JSONArray();
            for (Driver d : s.freeDriversNear(r.d("lat"), r.d("lng"), Store.DISPATCH_RADIUS)) list.add(obj("id", d.id, "lat", d.lat, "lng", d.lng));
            return list;
        };
        open.put("/api/driver/getMap", map);
        open.put("/api/special/getMap", map);
        auth.put("/api/order/orderDetail", (r, u) -> s.orderJson(s.ownOrder(u, r.need("orderId"))));
        auth.put("/api/order/endOrder", (r, u) -> s.orderJson(s.ownOrder(u, r.need("orderId"))));
        auth.put("/api/order/getOrderStatus", (r, u) -> s.homeStatus(u));
        auth.put("/api/order/getStatusById", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.status == 1) s.dispatch(o);
            return obj("status", o.status, "totalCount", o.pushCount);
        });
        auth.put("/api/order/setStatus", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            switch (r.s("status")) {
                case "3": return s.arrive(o.id);
                case "4": return s.start(o.id);
                case "5": return s.finish(o.id);
                default: throw new Fail(1, "状态不正确");
            }
        });
        auth.put("/api/order/list", (r, u) -> {
            List<JSONObject> doing = new ArrayList<>(), done = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (!o.userId.equals(u.id) || o.deleted) continue;
                if (o.status >= 1 && o.status <= 5) doing.add(0, s.orderJson(o));
                else done.add(0, s.orderJson(o));
            }
            int nowPage = r.i("nowPage");
            return obj("orderDoing", nowPage <= 1 ? doing : new ArrayList<>(), "orderDone", Store.page(done, nowPage));
        });
        auth.put("/api/order/delOrder", (r, u) -> {
            for (String id : r.need("ids").split("[^0-9]+")) {
                Order o = s.orders.get(id);
                if (o != null && o.userId.equals(u.id) && (o.status < 1 || o.status > 5)) o.deleted = true;
            }
            List<JSONObject> done = new ArrayList<>();
            for (Order o : s.orders.values()) {
                if (o.userId.equals(u.id) && !o.deleted && (o.status < 1 || o.status > 5)) done.add(0, s.orderJson(o));
            }
            r.message = "删除成功";
            return Store.page(done, 1);
        });
        auth.put("/api/order/cancel", (r, u) -> {
            s.cancelByPassenger(s.ownOrder(u, r.need("orderId")), r.s("cancelMsg"));
            r.message = "订单已取消";
            return null;
        });
        auth.put("/api/order/refreshOrder", (r, u) -> s.orderJson(s.recall(s.ownOrder(u, r.need("orderId")))));
        auth.put("/api/order/insFare", (r, u) -> {
            Order o = s.ownOrder(u, r.need("orderId"));
            if (o.status != 4 && o.status != 5) throw new Fail(1, "订单不在行程中");
            double fare = r.d("price");
            if (fare <= 0) throw new Fail(1, "金额不能为0");
            o.fare = Store.round2(fare);
            o.price = Store.round2(fare + o.surcharge);
            if (o.status == 4) {
                o.endOn = System.currentTimeMillis();
                o.status = 5;
                s.release(o);
            }
            return obj("orderId", o.id, "fare", o.fare, "surcharge", (double) o.surcharge, "price", o.price, "money", o.price,
                    "cashBack", 0.0, "newCashBack", "0");
        });

        // ---------- pay: outside channels stay unpaid, cash settles
        auth.put("/api/pay/wx/tradeUrl", (r, u) -> {
            JSONObject t = s.trade(u, s.ownOrder(u, r.need("orderId")), "wx", r.i("couponId"));
            JSONObject pay = obj("appid", "stubapp", "partnerid", "1000000001", "prepayid", "wx" + t.getString("tradeNo"),
                    "pkg", "Sign=WXPay", "noncestr", Store.md5(t.getString("tradeNo")).substring(0, 16),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", Store.md5(JSON.toJSONString(pay)));
            return pay;
        });
        auth.put("/api/pay/alipay/tradeUrl", (r, u) -> {
            JSONObject t = s.trade(u, s.ownOrder(u, r.need("orderId")), "alipay", 0);
            String order = "out_trade_no=" + t.getString("tradeNo") + "&total_amount=" + t.getString("money") + "&subject=车费";
            return order + "&sign=" + Store.md5(order);
        });
        auth.put("/api/pay/bestpay/tradeUrl", (r, u) -> {
            JSONObject t = s.trade(u, s.ownOrder(u, r.need("orderId")), "bestpay", 0);
            long now = System.currentTimeMillis();
            String amount = String.valueOf(Math.round(t.getDoubleValue("money") * 100));
            return obj("merchantId", "0200000001", "subMerchantId", "", "merchantPwd", "", "orderSeq", t.getString("tradeNo"),
                    "orderReqtrnSeq", t.getString("tradeNo") + "01", "orderTime", String.valueOf(now),
                    "orderValidityTime", String.valueOf(now + 1800_000), "productDesc", "车费", "customerId", u.mobile,
                    "orderAmount", amount, "productAmount", amount, "attachAmount", "0", "curType", "RMB",
                    "backMerchantUrl", s.url("/api/pay/bestpay/notify"), "attach", r.s("orderId"), "productId", "04",
                    "divDetails", "", "key", "", "accountId", "", "busiType", "0000001");
        });
        auth.put("/api/pay/bankPay/tradeUrl", (r, u) -> {
            JSONObject t = s.trade(u, s.ownOrder(u, r.need("orderId")), "bankPay", 0);
            return java.net.URLEncoder.encode(obj("tradeNo", t.getString("tradeNo"), "amount", t.getString("money")).toJSONString(),
                    java.nio.charset.StandardCharsets.UTF_8);
        });
        auth.put("/api/pay/coupon", (r, u) -> {
            if (!"0".equals(r.s("type"))) throw new Fail(1, "不支持的支付方式");
            s.settle(s.ownOrder(u, r.need("orderId")), "0");
            r.message = "现金支付成功";
            return null;
        });

        // ---------- lost articles
        auth.put("/api/lostArticle/saveArticle", (r, u) -> {
            long gold = Math.round(r.d("gold"));
            if (gold < 0 || gold > 10000) throw new Fail(1, "感谢金只能在0到10000之间");
            byte[] pic = r.files.get("pic");
            JSONObject item = obj("id", s.nextId++, "title", r.need("title"), "content", r.s("content"),
                    "pic", pic == null ? "" : s.saveUpload("lost.jpg", pic), "name", u.nickName.isEmpty() ? u.mobile : u.nickName,
                    "mobile", u.mobile, "gold", gold, "bucket", r.s("bucket"), "loseOn", (long) r.d("loseOn"),
                    "isDriver", r.s("isDriver"), "userId", u.id, "finish", false, "createdOn", System.currentTimeMillis());
            s.lostItems.add(item);
            return obj("lostArticleId", item.getIntValue("id"), "driverCount", s.driversOf(u));
        });
        auth.put("/api/lostArticle/list", (r, u) -> Store.page(lost(null, null), r.i("nowPage")));
        auth.put("/api/lostArticle/findLostByTitle", (r, u) -> Store.page(lost(null, r.s("title")), r.i("nowPage")));
        auth.put("/api/lostArticle/getMyList", (r, u) -> Store.page(lost(u, null), r.i("nowPage")));
        auth.put("/api/lostArticle/info", (r, u) -> s.lostItem(r.i("lostArticleId")));
        auth.put("/api/lostArticle/setLostStatus", (r, u) -> {
            JSONObject item = s.lostItem(r.i("lostArticleId"));
            if (!u.id.equals(item.getString("userId"))) throw new Fail(1, "只能处理自己发布的物品");
            item.put("finish", true);
            return item;
        });

        // ---------- ads and videos
        auth.put("/api/ad/getVideoURL", (r, u) -> {
            if (!r.s("act_code").isEmpty()) {
                s.adPlays.add(obj("userId", u.id, "vid", r.i("vid"), "act_code", r.s("act_code"), "act_time", r.s("act_time")));
                return null;
            }
            int played = 0;
            for (JSONObject p : s.adPlays) if (u.id.equals(p.getString("userId")) && p.get("act_code") == null) played++;
            JSONObject ad = s.ads.get(played % s.ads.size());
            s.adPlays.add(obj("userId", u.id, "vid", ad.getIntValue("vid"), "order_id", r.s("order_id")));
            return obj("vid", ad.getIntValue("vid"), "url", s.url("/video/ad" + ad.getString("vid") + ".mp4"),
                    "ad_title", ad.getString("ad_title"), "ad_desc", ad.getString("ad_desc"),
                    "start_time", String.valueOf(System.currentTimeMillis() / 1000));
        });
        auth.put("/api/passenger/videoAdList", (r, u) -> s.videoPage(r.s("type"), r.i("nowPage")));
        auth.put("/api/passenger/videoAdRecord", (r, u) -> {
            s.videoRecords.add(obj("userId", u.id, "title", r.s("title"), "videoUrl", r.need("videoUrl"), "time", System.currentTimeMillis()));
            return null;
        });
        auth.put("/api/ad/completeVod", (r, u) -> {
            Order o = s.ownOrder(u, r.need("order_id"));
            if (o.rewarded) {
                r.message = "本次行程已领取过代金券";
                return null;
            }
            for (JSONObject ad : s.ads) {
                if (ad.getIntValue("vid") == r.i("vid")) {
                    o.rewarded = true;
                    r.message = "获得代金券";
                    return s.grantVoucher(u, ad.getIntValue("reward"), 0, "视频奖励券", 7);
                }
            }
            throw new Fail(1, "视频不存在");
        });
    }

    private void device(User u, Req r) {
        if (!r.s("registrationId").isEmpty()) u.registrationId = r.s("registrationId");
        if (!r.s("devToken").isEmpty()) u.devToken = r.s("devToken");
        if (!r.s("os").isEmpty()) u.os = r.s("os");
        if (!r.s("osVersion").isEmpty()) u.osVersion = r.s("osVersion");
        if (!r.s("appVer").isEmpty()) u.appVer = r.s("appVer");
        if (!r.s("lat").isEmpty() && !r.s("lng").isEmpty()) {
            u.lat = r.d("lat");
            u.lng = r.d("lng");
        }
    }

    private Object createOrder(Req r, User u, Double fare) throws Fail {
        JSONObject origin = Store.place(r.need("origin"), r.d("originLat"), r.d("originLng"));
        JSONObject dest = Store.place(r.s("dest"), r.d("destLat"), r.d("destLng"));
        String type = "1".equals(r.s("type")) ? "1" : "0";
        long departTime = (long) r.d("departTime");
        String carModels = r.s("carType").isEmpty() ? "" : r.s("carType");
        Order o = store.createOrder(u, origin, dest, type, departTime, fare, carModels);
        r.message = "呼叫成功";
        return store.orderJson(o);
    }

    /** Comment tags by star, each with how many comments used it. */
    private JSONObject commentTags() {
        JSONObject tags = new JSONObject(true);
        for (Map.Entry<String, Object> star : store.commentTags.entrySet()) {
            JSONArray list = new JSONArray();
            for (Object t : (JSONArray) star.getValue()) {
                JSONObject tag = (JSONObject) t;
                int num = 0;
                for (Driver d : store.drivers.values()) {
                    for (JSONObject c : d.comments) if (("," + c.getString("comment") + ",").contains("," + tag.getString("comment") + ",")) num++;
                }
                list.add(obj("id", tag.getString("id"), "comment", tag.getString("comment"), "num", num));
            }
            tags.put(star.getKey(), list);
        }
        return tags;
    }

    /** Lost items, unfinished first then newest: all, one user's, or titles containing a word. */
    private List<JSONObject> lost(User mine, String title) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : store.lostItems) {
            if (mine != null && !mine.id.equals(l.getString("userId"))) continue;
            if (title != null && !l.getString("title").contains(title)) continue;
            list.add(0, l);
        }
        list.sort((a, b) -> Boolean.compare(a.getBooleanValue("finish"), b.getBooleanValue("finish")));
        return list;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = new StubServer(port);
        server.start(60_000, false);
        String base = "https://127.0.0.1:" + port;
        System.out.println("Server stand-in on " + base + " (socket wss://127.0.0.1:" + port + SOCKET_PATH + ")");
        System.out.println("Driver side (GET or POST, replies are JSON):");
        System.out.println("  " + base + "/driver/add?name=&mobile=&plateNum=&lat=&lng=");
        System.out.println("  " + base + "/driver/move?driverId=&lat=&lng=");
        System.out.println("  " + base + "/driver/accept?orderId=[&driverId=]");
        System.out.println("  " + base + "/driver/arrive?orderId=");
        System.out.println("  " + base + "/driver/start?orderId=");
        System.out.println("  " + base + "/driver/finish?orderId=");
        System.out.println("  " + base + "/driver/price?orderId=&fare=");
        System.out.println("  " + base + "/driver/cancel?orderId=&reason=");
        System.out.println("  " + base + "/driver/orders");
        System.out.println("  " + base + "/sms?mobile=   (last SMS code)");
    }
}
