/*
 * Stand-in for the app's own server: the state and rules behind the HTTPS API and the order
 * socket. The real server is not available here, so this keeps everything in memory and computes
 * every reply from that state (users, tokens, SMS codes, orders and their statuses, fares,
 * vouchers, points, comments, lost items, complaints, contacts, messages, version info, the video
 * screen's videos with their pictures and files).
 * Field names follow the app's beans (com.cynemex.passengercommon.data.*).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.ByteBufferSeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Keeps the whole server state in memory and derives every reply from it, with most public and
 * entry methods synchronized on the one Store. A passenger order moves through numbered statuses.
 * createOrder opens it at 1 and dispatch announces it. The driver-side calls accept, arrive, start
 * and finish take it through 2, 3 and 4 to 5, then settle moves it to 10 and comment to 11. The
 * cancel and recall paths close it at 21, 22, 23 or 25. Each step pushes socket messages to the
 * passenger through the Pusher. Driver-side calls fail with unchecked exceptions, while passenger
 * calls throw Fail, whose code and message form the error reply. Users, drivers, orders, vouchers,
 * messages and uploads all draw their ids from the shared nextId counter.
 */
public class Store {

    /** Fare rule: START_FARE covers START_KM, then PER_KM per km and PER_MIN per minute. */
    static final double START_FARE = 10, START_KM = 3, PER_KM = 2, PER_MIN = 0.5;
    /** Speed used to estimate trip time, metres per second (30 km/h). */
    static final double ESTIMATE_SPEED = 30 / 3.6;
    /** A waiting order is offered to drivers within this distance, metres. */
    static final double DISPATCH_RADIUS = 5000;
    /** How long an immediate order waits for a driver, ms (the app's countdown is 180 s). */
    static final long WAIT_MS = 180_000;
    /**
     * One day in milliseconds; it is used for voucher validity and for the day number in day().
     */
    static final long DAY_MS = 24L * 3600 * 1000;
    /**
     * Items per page for page(all, nowPage), used for comment lists.
     */
    static final int PAGE_SIZE = 10;
    /** The video screen's page (the app's load-more counts five a page). */
    static final int VIDEO_PAGE_SIZE = 5;

    /** Sends a socket message to a user: type, data text. */
    public interface Pusher {
        /**
         * extra is null for every push in this class except the pay request in price(), which
         * passes onlinePay's JSON.
         */
        void push(String userId, String type, String data, JSONObject extra);
    }

    /** A failed request: errCode and message of the reply. */
    public static class Fail extends Exception {
        /**
         * Becomes the errCode of the reply; the failures raised in this class use 1.
         */
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * sex "0" is read as female and anything else as male (see passengerJson). A non-null password
     * makes needCheckPwd true.
     */
    public static class User {
        public String id, mobile, name = "", nickName = "", sex = "1", userPic = "", password;
        public String registrationId, devToken, os, osVersion, appVer;
        public double lat, lng, points;
        public final List<JSONObject> addresses = new ArrayList<>(), contacts = new ArrayList<>(), vouchers = new ArrayList<>();
        /**
         * Not read or written by the code in this class.
         */
        final Set<Integer> readMessages = new LinkedHashSet<>();
        /** scoreType + day -> times awarded. */
        final Map<String, Integer> awards = new LinkedHashMap<>();
    }

    /**
     * A driver with orderId null is free: freeDriversNear picks only those, and accept and release
     * set and clear it.
     */
    public static class Driver {
        public String id, name, mobile, plateNum, companyName = "出租车公司", companyPhone = "", sex = "1", userPic = "";
        public double lat, lng;
        /** Order being served, or null when free. */
        public String orderId;
        final List<JSONObject> comments = new ArrayList<>();
        /**
         * Counts paid orders; settle increments it.
         */
        int successNum;
    }

    /**
     * status: 1 waiting, 2 accepted, 3 driver arrived, 4 on board, 5 to pay, 10 paid, 11 paid and
     * commented, 21/22 cancelled by passenger, 23 recalled, 25 cancelled by driver.
     */
    public static class Order {
        public String id, userId, driverId, type, carModels = "", remarks = "", cancelmsg, payType, payWayChoosed = "0";
        /**
         * orderType 1 marks a fare fixed at creation, which finish then keeps. pushCount adds up
         * the drivers reached over every dispatch of the order.
         */
        public int status, orderType, surcharge, passengerCom, driverCom, pushCount, couponId;
        public long createdOn, departTime, acceptOn, startOn, endOn;
        /**
         * fare and price stay null until finish or price sets them, so settle and trade refuse an
         * order whose price is still null.
         */
        public Double fare, price, couponPrice;
        public double distance;
        JSONObject origin, dest;
        public JSONObject comment;
        JSONArray answers;
        boolean deleted, rewarded;
        String privacyNumber, shareCode;
    }

    /**
     * Receives every socket message this class sends; it is called while the Store's lock is held.
     */
    final Pusher pusher;
    final Random random = new Random();
    /**
     * The first id handed out after construction is 62, because the constructor uses 61 ids for
     * its tags, questions, helps, ads and videos. The first registered user therefore gets id
     * 10000 + 62 = 10062.
     */
    int nextId = 1;

    public final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Maps token to user id. Each user holds at most one token, since login removes the old one
     * before adding a new one.
     */
    final Map<String, String> tokens = new LinkedHashMap<>();
    /**
     * Maps mobile to "code:sendMillis". A new code for the same mobile replaces the old one.
     */
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** Every SMS "sent" (logged), newest last. */
    public final List<String> smsLog = new ArrayList<>();
    public final Map<String, Driver> drivers = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<JSONObject> lostItems = new ArrayList<>(), complaints = new ArrayList<>(), feedbacks = new ArrayList<>(),
            seekHelps = new ArrayList<>(), trades = new ArrayList<>(), messages = new ArrayList<>(), adPlays = new ArrayList<>();
    /** Uploaded files by path under /upload/. */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    /** Service areas: {minLat, maxLat, minLng, maxLng}. */
    public final List<double[]> serviceAreas = new ArrayList<>();
    /**
     * Switches and limits sent to the app. The true argument keeps keys in insertion order.
     */
    public final JSONObject property = new JSONObject(true);
    /** The Android config the home screen loads: the share page (open 1 shows it, host, title, banner pic). */
    public final JSONObject androidConfig = new JSONObject(true);
    /** Whether a lottery activity is on (the menu then shows its banner). */
    public boolean lotteryOn;
    /**
     * Null until publishVersion; versionInfo then reports no update.
     */
    JSONObject version;
    final List<JSONObject> helps = new ArrayList<>(), ads = new ArrayList<>(), questions = new ArrayList<>(),
            carTypes = new ArrayList<>(), complaintTags = new ArrayList<>();
    /**
     * Keyed by star word ("one" to "five"), each holding an array of tag objects with String ids.
     */
    final JSONObject commentTags = new JSONObject(true);
    /** The video screen's videos, seven a tab; their pictures and files are made on first request. */
    public final List<JSONObject> videos = new ArrayList<>();
    /** Each video a passenger started on the video screen. */
    public final List<JSONObject> videoRecords = new ArrayList<>();
    /**
     * Prefix for URLs that url() builds. While it is empty, url() returns the bare path.
     */
    String baseUrl = "";

    public Store(Pusher pusher) {
        this.pusher = pusher;
        // One rectangle, latitude 18 to 54 and longitude 73 to 136, so any origin outside it is
        // refused by createOrder.
        serviceAreas.add(new double[]{18, 54, 73, 136});
        property.put("SWITCH_PRIVACY_NUMBER", false);
        property.put("switch_ad_display", false);
        property.put("switch_scan_pay", false);
        property.put("scan_pay_need_turnout", false);
        property.put("max_pay_count_day", 3);
        property.put("max_pay_money", 500);
        androidConfig.put("open", 0);
        androidConfig.put("host", "");
        androidConfig.put("title", "邀请好友");
        androidConfig.put("pic", "");
        String[][] stars = {{"one", "态度恶劣", "绕路", "车内脏乱"}, {"two", "服务一般", "车况较差"}, {"three", "准时到达", "路线一般"},
                {"four", "驾驶平稳", "车内整洁"}, {"five", "服务热情", "驾驶平稳", "路线熟悉"}};
        for (String[] star : stars) {
            JSONArray tags = new JSONArray();
            // Comment tag ids are stored as Strings, unlike the complaint, question and help ids
            // below, which are ints.
            for (int i = 1; i < star.length; i++) tags.add(obj("id", String.valueOf(nextId++), "comment", star[i]));
            commentTags.put(star[0], tags);
        }
        // The app shows the last entry as the free-text field of the complaint.
        for (String tag : new String[]{"司机绕路", "服务态度差", "多收费用", "车辆不洁", "危险驾驶", "其他"}) {
            complaintTags.add(obj("id", nextId++, "complaint", tag));
        }
        for (String q : new String[]{"司机是否按导航路线行驶？", "车内是否整洁？", "司机是否礼貌？"}) {
            // Every question gets the same three options, serialized to a JSON string rather than
            // kept as an array.
            String options = JSON.toJSONString(new Object[]{obj("score", 1, "value", "0", "text", "未评"),
                    obj("score", 2, "value", "1", "text", "是"), obj("score", 0, "value", "2", "text", "否")});
            questions.add(obj("id", nextId++, "content", q, "result", options));
        }
        String[] cars = {"经济型", "商务型", "豪华型"};
        // Car type ids 1 to 3 with price rates 1, 1.5 and 2, which valuation multiplies into the
        // base fare.
        for (int i = 0; i < cars.length; i++) carTypes.add(obj("id", i + 1, "name", cars[i], "rate", 1 + i * 0.5));
        String[][] help = {{"如何叫车", "在首页选择起点和终点，点击呼叫出租车即可。"},
                {"如何取消订单", "司机接单前可直接取消；接单后请选择取消原因。"},
                {"如何支付", "行程结束后可选择微信支付或现金支付。"}};
        for (String[] h : help) helps.add(obj("id", nextId++, "title", h[0], "content", h[1]));
        String[][] adList = {{"出行安全提示", "观看视频领取代金券", "5"}, {"城市风光", "观看视频领取代金券", "3"}};
        for (String[] a : adList) ads.add(obj("vid", nextId++, "ad_title", a[0], "ad_desc", a[1], "reward", a[2]));
        for (String tab : new String[]{"生活", "餐饮", "旅行", "交通", "教育"}) {
            // Five tabs of seven gives 35 videos; videoPage filters them by type, and videoFile
            // draws their pictures and files.
            for (int n = 1; n <= 7; n++) videos.add(obj("id", nextId++, "type", tab, "title", tab + "视频" + n));
        }
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static double round2(double v) {
        // Rounds to two decimals, half up, e.g. 23.456 → 2345.6 → 2346 → 23.46.
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /**
     * Example: 5000 m in 10 minutes gives 10 + (5 − 3) × 2 + 10 × 0.5 = 19.0. A trip under 3 km
     * pays only the start fare plus time.
     */
    static double fare(double metres, long millis) {
        return round2(START_FARE + Math.max(0, metres / 1000 - START_KM) * PER_KM + millis / 60000.0 * PER_MIN);
    }

    /**
     * Hex of the MD5 digest in upper case, two characters per byte, 32 in all.
     */
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> page(List<T> all, int nowPage) {
        return page(all, nowPage, PAGE_SIZE);
    }

    /**
     * A page number below 1 is treated as 1. Page 2 of size 10 holds items 10 to 19, and a page
     * past the end is an empty list. The result is a new list, so it can be changed without
     * touching all.
     */
    static <T> List<T> page(List<T> all, int nowPage, int size) {
        int from = Math.max(0, (Math.max(nowPage, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Day number since the epoch, counted in UTC+8 so days turn at local midnight there. award
     * uses it to reset its daily limits.
     */
    static String day(long millis) {
        return String.valueOf((millis + 8 * 3600_000L) / DAY_MS);
    }

    String url(String path) {
        return baseUrl + path;
    }

    // ------------------------------------------------------------------ users, codes, tokens

    public synchronized String sendCode(String mobile) throws Fail {
        if (!mobile.matches("1\\d{10}")) throw new Fail(1, "手机号码不正确");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code + ":" + System.currentTimeMillis());
        smsLog.add(mobile + " 验证码 " + code);
        System.out.println("[stub server] SMS to " + mobile + ": 验证码 " + code);
        return code;
    }

    /** The last code sent to a mobile, or null. */
    public synchronized String smsCode(String mobile) {
        String entry = smsCodes.get(mobile);
        return entry == null ? null : entry.substring(0, entry.indexOf(':'));
    }

    /** A code is good once, for 5 minutes. */
    void useCode(String mobile, String code) throws Fail {
        String entry = smsCodes.get(mobile);
        if (entry == null || !entry.startsWith(code + ":")
                || System.currentTimeMillis() - Long.parseLong(entry.substring(entry.indexOf(':') + 1)) > 300_000) {
            throw new Fail(1, "验证码不正确");
        }
        smsCodes.remove(mobile);
    }

    public synchronized User userByMobile(String mobile) {
        // Linear scan in insertion order; the first user with the mobile wins.
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /**
     * A null or unknown token gives null, which callers treat as not logged in.
     */
    synchronized User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** Logs a user in with a code; a new mobile registers and gets a welcome voucher. */
    synchronized User login(String mobile, String code) throws Fail {
        useCode(mobile, code);
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(10000 + nextId++);
            u.mobile = mobile;
            users.put(u.id, u);
            grantVoucher(u, 5, 10, "新用户专享券", 30);
        }
        // Drops the user's earlier token before adding the new one, so any older session's token
        // stops resolving.
        tokens.values().removeIf(u.id::equals);
        tokens.put(UUID.randomUUID().toString().replace("-", ""), u.id);
        return u;
    }

    /**
     * Null once the user has logged out.
     */
    synchronized String tokenOf(User u) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(u.id)) return e.getKey();
        return null;
    }

    synchronized void logout(User u) {
        tokens.values().removeIf(u.id::equals);
    }

    /**
     * totalCount counts only the user's orders at status 10 or 11. mobileStar keeps the first
     * three and last four digits of an 11-digit number and shows any other length unchanged.
     */
    JSONObject passengerJson(User u) {
        String m = u.mobile;
        int orders = 0;
        for (Order o : this.orders.values()) if (o.userId.equals(u.id) && (o.status == 10 || o.status == 11)) orders++;
        return obj("id", u.id, "mobile", m, "mobileStar", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m,
                "name", u.name, "nickName", u.nickName, "sex", u.sex, "male", !"0".equals(u.sex), "userPic", u.userPic,
                "userToken", tokenOf(u), "needCheckPwd", u.password != null, "time", 0, "totalCount", orders,
                "lat", u.lat, "lng", u.lng);
    }

    // ------------------------------------------------------------------ vouchers

    public synchronized JSONObject grantVoucher(User u, int money, int astrict, String name, int days) {
        long now = System.currentTimeMillis();
        JSONObject v = obj("id", nextId++, "type", 0, "money", String.valueOf(money), "name", name,
                "useRemark", astrict > 0 ? "满" + astrict + "元可用" : "无门槛", "astrict", (double) astrict,
                "validStartTime", now, "validEndTime", now + days * DAY_MS, "useEndTime", now + days * DAY_MS,
                "couponSn", "C" + (100000 + nextId), "status", "0");
        u.vouchers.add(v);
        return v;
    }

    /**
     * A voucher with threshold 10 is not usable for 9.5, and one whose validEndTime has passed is
     * not usable at any amount.
     */
    static boolean usable(JSONObject v, double money) {
        return "0".equals(v.getString("status")) && v.getLongValue("validEndTime") > System.currentTimeMillis()
                && v.getDoubleValue("astrict") <= money;
    }

    List<JSONObject> vouchers(User u, Predicate<JSONObject> which) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : u.vouchers) if (which.test(v)) list.add(v);
        return list;
    }

    JSONObject voucher(User u, int id) {
        for (JSONObject v : u.vouchers) if (v.getIntValue("id") == id) return v;
        return null;
    }

    /** The usable voucher worth most for this amount, or null. */
    JSONObject bestVoucher(User u, double money) {
        JSONObject best = null;
        for (JSONObject v : vouchers(u, v -> usable(v, money))) {
            if (best == null || Double.parseDouble(v.getString("money")) > Double.parseDouble(best.getString("money"))) best = v;
        }
        return best;
    }

    /** {payMoney, saveMoney} for an amount with a voucher (0 or unusable: none). */
    JSONObject compute(User u, double money, int couponId) {
        JSONObject v = voucher(u, couponId);
        double save = v != null && usable(v, money) ? Math.min(money, Double.parseDouble(v.getString("money"))) : 0;
        return obj("payMoney", round2(money - save), "saveMoney", round2(save));
    }

    // ------------------------------------------------------------------ points

    /** Awards points for a behaviour (scoreType 3 launch: 1 point, 3 a day; 6 share: 10 points, 3 a day). */
    synchronized boolean award(User u, String scoreType) throws Fail {
        int points, perDay = 3;
        switch (scoreType) {
            case "3": points = 1; break;
            case "6": points = 10; break;
            default: throw new Fail(1, "未知的积分类型");
        }
        String key = scoreType + "@" + day(System.currentTimeMillis());
        int times = u.awards.getOrDefault(key, 0);
        if (times >= perDay) return false;
        u.awards.put(key, times + 1);
        u.points += points;
        return true;
    }

    // ------------------------------------------------------------------ drivers

    public synchronized Driver addDriver(String name, String mobile, String plateNum, double lat, double lng) {
        // Driver ids are 20000 + nextId, keeping them apart from user (10000+) and order (30000+)
        // ids.
        Driver d = new Driver();
        d.id = String.valueOf(20000 + nextId++);
        d.name = name;
        d.mobile = mobile;
        d.plateNum = plateNum;
        d.lat = lat;
        d.lng = lng;
        drivers.put(d.id, d);
        return d;
    }

    /**
     * Sorted nearest first; distances are recomputed at each comparison.
     */
    synchronized List<Driver> freeDriversNear(double lat, double lng, double radius) {
        List<Driver> list = new ArrayList<>();
        for (Driver d : drivers.values()) if (d.orderId == null && distance(lat, lng, d.lat, d.lng) <= radius) list.add(d);
        list.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
        return list;
    }

    /**
     * Averages the comments' scores, which are stored as Strings and parsed by getDoubleValue.
     * Without comments it gives 5.0.
     */
    double driverScore(Driver d) {
        if (d.comments.isEmpty()) return 5.0;
        double sum = 0;
        for (JSONObject c : d.comments) sum += c.getDoubleValue("score");
        return round2(sum / d.comments.size());
    }

    /**
     * Null for a null driver, which is what orderJson sends before an order is accepted. nickName
     * is the first character of the name plus a title, or empty for an empty name.
     */
    JSONObject driverJson(Driver d) {
        if (d == null) return null;
        double score = driverScore(d);
        return obj("id", d.id, "name", d.name, "nickName", d.name.isEmpty() ? "" : d.name.charAt(0) + "师傅", "mobile", d.mobile,
                "plateNum", d.plateNum, "companyName", d.companyName, "companyPhone", d.companyPhone, "sex", d.sex,
                "userPic", d.userPic, "score", score, "starLevel", (float) score, "successNum", d.successNum,
                "lat", d.lat, "lng", d.lng);
    }

    /** DriverImpress: the driver's profile, tag counts and one page of comments. */
    synchronized JSONObject impress(Driver d, int nowPage) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject c : d.comments) {
            for (String tag : c.getString("comment").split(",")) if (!tag.isEmpty()) counts.merge(tag, 1, Integer::sum);
        }
        JSONArray mst = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) mst.add(obj("id", e.getKey(), "comment", e.getKey(), "num", e.getValue()));
        List<JSONObject> newest = new ArrayList<>(d.comments);
        Collections.reverse(newest);
        JSONObject j = driverJson(d);
        j.put("male", !"0".equals(d.sex));
        j.put("mstList", mst);
        j.put("commentList", page(newest, nowPage));
        return j;
    }

    // ------------------------------------------------------------------ orders

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    /**
     * An unknown order and another user's order give the same failure, so a caller cannot tell
     * them apart.
     */
    Order ownOrder(User u, String id) throws Fail {
        Order o = orders.get(id);
        if (o == null || !o.userId.equals(u.id)) throw new Fail(1, "订单不存在");
        return o;
    }

    /**
     * Statuses 1 to 5 count as unfinished. Orders are kept in insertion order, so the latest such
     * order is returned.
     */
    Order unfinished(User u) {
        Order last = null;
        for (Order o : orders.values()) if (o.userId.equals(u.id) && o.status >= 1 && o.status <= 5) last = o;
        return last;
    }

    boolean inServiceArea(double lat, double lng) {
        // Bounds are inclusive: {minLat, maxLat, minLng, maxLng}.
        for (double[] a : serviceAreas) if (lat >= a[0] && lat <= a[1] && lng >= a[2] && lng <= a[3]) return true;
        return false;
    }

    static JSONObject place(String address, double lat, double lng) {
        return obj("address", address, "title", address, "lat", lat, "lng", lng);
    }

    /** Fare estimate for each car type: {distance, type1, type2, type3}. */
    JSONObject valuation(double oLat, double oLng, double dLat, double dLng) {
        double metres = distance(oLat, oLng, dLat, dLng);
        double base = fare(metres, (long) (metres / ESTIMATE_SPEED * 1000));
        JSONObject v = obj("distance", (int) Math.round(metres));
        for (JSONObject car : carTypes) v.put("type" + car.getIntValue("id"), round2(base * car.getDoubleValue("rate")));
        return v;
    }

    /**
     * Checks in order: no unfinished order, an origin in the service area, then a future
     * departTime for a booking (type "1"). A non-null fare makes the order fixed-fare. The
     * passenger's position is set to the origin.
     */
    synchronized Order createOrder(User u, JSONObject origin, JSONObject dest, String type, long departTime, Double fare, String carModels)
            throws Fail {
        if (unfinished(u) != null) throw new Fail(1, "您还有未完成的订单");
        if (!inServiceArea(origin.getDoubleValue("lat"), origin.getDoubleValue("lng"))) throw new Fail(1, "当前城市未开通服务");
        if ("1".equals(type) && departTime <= System.currentTimeMillis()) throw new Fail(1, "请选择出发时间");
        Order o = new Order();
        o.id = String.valueOf(30000 + nextId++);
        o.userId = u.id;
        o.type = type;
        o.status = 1;
        o.createdOn = System.currentTimeMillis();
        o.departTime = "1".equals(type) ? departTime : o.createdOn;
        o.origin = origin;
        o.dest = dest;
        o.distance = distance(origin.getDoubleValue("lat"), origin.getDoubleValue("lng"), dest.getDoubleValue("lat"), dest.getDoubleValue("lng"));
        if (fare != null) {
            o.orderType = 1;
            o.fare = fare;
            o.carModels = carModels;
        }
        u.lat = origin.getDoubleValue("lat");
        u.lng = origin.getDoubleValue("lng");
        orders.put(o.id, o);
        // Dispatched at once, even when no driver is near; the passenger is then told a count of
        // 0.
        dispatch(o);
        return o;
    }

    /** Offers a waiting order to the free drivers near its origin; the passenger is told how many have it. */
    synchronized int dispatch(Order o) {
        int n = freeDriversNear(o.origin.getDoubleValue("lat"), o.origin.getDoubleValue("lng"), DISPATCH_RADIUS).size();
        o.pushCount += n;
        pusher.push(o.userId, "1005", obj("orderId", o.id, "totalCount", o.pushCount).toJSONString(), null);
        return n;
    }

    /**
     * countdown is the time left of the 180 s wait for an immediate order still waiting, floored
     * at 0; an order created 60 s ago gives 120000. money is the price rounded to whole units, or
     * 0 before pricing. passenger is null for an unknown user.
     */
    synchronized JSONObject orderJson(Order o) {
        User u = users.get(o.userId);
        long now = System.currentTimeMillis();
        JSONObject passenger = null;
        if (u != null) passenger = obj("id", u.id, "name", u.name, "nickName", u.nickName, "mobile", u.mobile, "sex", u.sex,
                "userPic", u.userPic, "lat", u.lat, "lng", u.lng);
        return obj("id", o.id, "status", o.status, "type", o.type, "orderType", o.orderType, "carModels", o.carModels,
                "createdOn", o.createdOn, "departTime", o.departTime, "origin", o.origin, "dest", o.dest,
                "distance", round2(o.distance), "surcharge", o.surcharge, "remarks", o.remarks, "cancelmsg", o.cancelmsg,
                "fare", o.fare, "price", o.price, "couponPrice", o.couponPrice,
                "money", o.price == null ? 0 : (int) Math.round(o.price), "payType", o.payType,
                "payWayChoosed", o.payWayChoosed, "passengerCom", o.passengerCom, "driverCom", o.driverCom,
                "overTime", o.status >= 10 ? "1" : "0", "adfare", "0",
                "countdown", o.status == 1 && "0".equals(o.type) ? Math.max(0, o.createdOn + WAIT_MS - now) : 0,
                "comment", o.comment, "passenger", passenger, "driver", driverJson(drivers.get(o.driverId)));
    }

    /** Unfinished order for the home page: {order, status} where status "2" ongoing, "3" to pay, "4" booked. */
    synchronized JSONObject homeStatus(User u) {
        Order o = unfinished(u);
        if (o == null) return obj("status", "0");
        String status = o.status == 5 ? "3" : "1".equals(o.type) && o.status <= 2 ? "4" : "2";
        return obj("order", orderJson(o), "status", status);
    }

    private void pushStatus(Order o) {
        pusher.push(o.userId, "1002", obj("orderId", o.id, "status", String.valueOf(o.status)).toJSONString(), null);
    }

    /**
     * Throws unchecked exceptions instead of Fail when the order is missing or not in one of the
     * allowed statuses.
     */
    private Order driverOrder(String orderId, int... from) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("no order " + orderId);
        for (int s : from) if (o.status == s) return o;
        throw new IllegalStateException("order " + orderId + " has status " + o.status);
    }

    /** Driver side: a driver takes a waiting order (driverId null: the nearest free driver). */
    public synchronized JSONObject accept(String orderId, String driverId) {
        Order o = driverOrder(orderId, 1);
        Driver d;
        if (driverId != null) {
            d = drivers.get(driverId);
            if (d == null || d.orderId != null) throw new IllegalStateException("driver " + driverId + " is not free");
        } else {
            List<Driver> near = freeDriversNear(o.origin.getDoubleValue("lat"), o.origin.getDoubleValue("lng"), Double.MAX_VALUE);
            if (near.isEmpty()) throw new IllegalStateException("no free driver");
            d = near.get(0);
        }
        d.orderId = o.id;
        o.driverId = d.id;
        o.status = 2;
        o.acceptOn = System.currentTimeMillis();
        JSONObject json = orderJson(o);
        pusher.push(o.userId, "3", json.toJSONString(), null);
        pushStatus(o);
        return json;
    }

    /** Driver side: the driver is at the pick-up point. */
    public synchronized JSONObject arrive(String orderId) {
        Order o = driverOrder(orderId, 2);
        Driver d = drivers.get(o.driverId);
        d.lat = o.origin.getDoubleValue("lat");
        d.lng = o.origin.getDoubleValue("lng");
        o.status = 3;
        pusher.push(o.userId, "4", obj("orderId", o.id).toJSONString(), null);
        pushStatus(o);
        return orderJson(o);
    }

    /** Driver side: the passenger is on board. */
    public synchronized JSONObject start(String orderId) {
        Order o = driverOrder(orderId, 3);
        o.status = 4;
        o.startOn = System.currentTimeMillis();
        pusher.push(o.userId, "11", obj("orderId", o.id).toJSONString(), null);
        pushStatus(o);
        return orderJson(o);
    }

    /** Driver side: at the destination; the fare follows from the distance and the trip time. */
    public synchronized JSONObject finish(String orderId) {
        Order o = driverOrder(orderId, 4);
        Driver d = drivers.get(o.driverId);
        d.lat = o.dest.getDoubleValue("lat");
        d.lng = o.dest.getDoubleValue("lng");
        o.endOn = System.currentTimeMillis();
        release(o);
        if (o.orderType == 0) o.fare = fare(o.distance, o.endOn - o.startOn);
        o.price = round2(o.fare + o.surcharge);
        o.status = 5;
        pusher.push(o.userId, "20", obj("orderId", o.id).toJSONString(), null);
        pushStatus(o);
        return orderJson(o);
    }

    /** Driver side: the driver sets the fare and asks for payment in the app. */
    public synchronized JSONObject price(String orderId, double fare) {
        Order o = driverOrder(orderId, 5);
        o.fare = round2(fare);
        o.price = round2(fare + o.surcharge);
        o.payWayChoosed = "2";
        JSONObject pay = onlinePay(o);
        pusher.push(o.userId, "100", obj("orderId", o.id).toJSONString(), pay);
        return orderJson(o);
    }

    /**
     * couponId 0 here means no voucher applied.
     */
    JSONObject onlinePay(Order o) {
        return obj("fare", o.fare, "price", o.price, "surcharge", (double) o.surcharge, "money", o.price, "couponId", 0.0,
                "cashBack", 0.0, "newCashBack", "0", "adfare", "0", "message", "请支付车费" + o.price + "元");
    }

    /** Driver side: the driver cancels; the passenger is told. */
    public synchronized JSONObject cancelByDriver(String orderId, String reason) {
        Order o = driverOrder(orderId, 2, 3);
        release(o);
        o.status = 25;
        o.cancelmsg = reason;
        pusher.push(o.userId, "2", obj("orderId", o.id, "cancelMsg", reason, "cancelmsg", reason).toJSONString(), null);
        pushStatus(o);
        addMessage(o.userId, "订单已取消", "司机取消了订单：" + reason, "");
        return orderJson(o);
    }

    /**
     * Clears the driver only while they still hold this order, so a driver who has moved on is not
     * freed by mistake.
     */
    void release(Order o) {
        Driver d = drivers.get(o.driverId);
        if (d != null && o.id.equals(d.orderId)) d.orderId = null;
    }

    /**
     * Sends no push. Cancelling while still waiting gives 21 and after acceptance gives 22. Status
     * 4 gets its own message saying the trip has started.
     */
    synchronized void cancelByPassenger(Order o, String reason) throws Fail {
        if (o.status < 1 || o.status > 3) throw new Fail(1, o.status == 4 ? "行程已开始，无法取消" : "订单无法取消");
        release(o);
        o.status = o.status == 1 ? 21 : 22;
        o.cancelmsg = reason;
    }

    /** Calls again: the waiting order is closed (23) and a copy waits anew. */
    synchronized Order recall(Order o) throws Fail {
        if (o.status != 1) throw new Fail(1, "订单已被接单或已取消");
        o.status = 23;
        Order n = createOrder(users.get(o.userId), o.origin, o.dest, o.type, o.departTime, o.orderType == 1 ? o.fare : null, o.carModels);
        n.surcharge = o.surcharge;
        n.remarks = o.remarks;
        return n;
    }

    /** Paid: cash (payType "0") settles at once. */
    synchronized void settle(Order o, String payType) throws Fail {
        if (o.status != 5 || o.price == null) throw new Fail(1, "订单不是待支付状态");
        o.payType = payType;
        o.status = 10;
        Driver d = drivers.get(o.driverId);
        if (d != null) d.successNum++;
        pushStatus(o);
        addMessage(o.userId, "支付成功", "订单" + o.id + "已支付" + o.price + "元", "");
    }

    /** A payment trade through an outside channel; it stays unpaid here. */
    synchronized JSONObject trade(User u, Order o, String channel, int couponId) throws Fail {
        if (o.status != 5 || o.price == null) throw new Fail(1, "订单不是待支付状态");
        JSONObject money = compute(u, o.price, couponId);
        JSONObject t = obj("tradeNo", "T" + System.currentTimeMillis() + nextId++, "orderId", o.id, "channel", channel,
                "money", money.getDoubleValue("payMoney"), "couponId", couponId, "status", "NOTPAY",
                "createdOn", System.currentTimeMillis());
        trades.add(t);
        return t;
    }

    /**
     * Allowed at status 5 to 10 and only once. A paid order (10) moves to 11, while one at 5 keeps
     * its status. The shown name is the nickname, or the mobile's first three digits followed by
     * asterisks.
     */
    synchronized void comment(Order o, double score, String tags) throws Fail {
        if (o.status < 5 || o.status > 10) throw new Fail(1, "订单不能评价");
        if (o.comment != null) throw new Fail(1, "订单已评价");
        User u = users.get(o.userId);
        o.comment = obj("score", String.valueOf(score), "remark", "", "comment", tags, "name",
                u.nickName.isEmpty() ? u.mobile.substring(0, 3) + "****" : u.nickName, "createdOn", System.currentTimeMillis());
        Driver d = drivers.get(o.driverId);
        if (d != null) d.comments.add(o.comment);
        if (o.status == 10) o.status = 11;
    }

    // ------------------------------------------------------------------ messages, lost items, uploads

    /** A message for one user, or for everyone when userId is null. */
    public synchronized JSONObject addMessage(String userId, String title, String content, String url) {
        JSONObject m = obj("id", nextId++, "userId", userId, "title", title, "content", content, "url", url, "pic", "",
                "isShare", 0, "msgType", "0", "createdOn", System.currentTimeMillis());
        messages.add(m);
        return m;
    }

    /**
     * Inserting at index 0 lists the newest first.
     */
    List<JSONObject> messagesOf(User u) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : messages) if (m.get("userId") == null || u.id.equals(m.getString("userId"))) list.add(0, m);
        return list;
    }

    /**
     * Keeps only letters, digits, dots and underscores, and the id prefix keeps paths unique; "my
     * photo.jpg" with id 70 becomes /upload/70_myphoto.jpg. The stored key is the path and the
     * return value is the full URL.
     */
    String saveUpload(String name, byte[] bytes) {
        String path = "/upload/" + (nextId++) + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        uploads.put(path, bytes);
        return url(path);
    }

    /** One page of a tab's videos: the page's list (picture path, file URL) and the tab's total. */
    synchronized JSONObject videoPage(String type, int nowPage) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject v : videos) {
            if (v.getString("type").equals(type)) {
                String file = "/video/" + v.getString("id");
                all.add(obj("title", v.getString("title"), "picUrl", file + ".png", "videoUrl", url(file + ".mp4")));
            }
        }
        return obj("list", page(all, nowPage, VIDEO_PAGE_SIZE), "total", all.size());
    }

    /**
     * A picture (.png, 160x90) or video (.mp4, one second of H.264 at 64x64) under /video/, made on first request
     * in one colour of its own and kept; null for any other path.
     */
    synchronized byte[] videoFile(String path) throws IOException {
        byte[] bytes = uploads.get(path);
        if (bytes != null || !path.matches("/video/\\w+\\.(png|mp4)")) return bytes;
        Color colour = Color.getHSBColor((path.substring(0, path.length() - 4).hashCode() & 0xff) / 256f, 0.6f, 0.8f);
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) image.setRGB(x, y, colour.getRGB());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            bytes = png.toByteArray();
        } else {
            // A fixed 64 KiB buffer receives the encoded file.
            ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
            ByteBufferSeekableByteChannel out = ByteBufferSeekableByteChannel.writeToByteBuffer(buffer);
            SequenceEncoder encoder = SequenceEncoder.createWithFps(out, Rational.R(5, 1));
            Picture frame = Picture.create(64, 64, ColorSpace.RGB);
            byte[] rgb = frame.getPlaneData(0);
            for (int i = 0; i < rgb.length; i += 3) {
                // jcodec keeps samples signed: 0..255 as -128..127.
                rgb[i] = (byte) (colour.getRed() - 128);
                rgb[i + 1] = (byte) (colour.getGreen() - 128);
                rgb[i + 2] = (byte) (colour.getBlue() - 128);
            }
            // Five frames at 5 frames per second make one second of video.
            for (int i = 0; i < 5; i++) encoder.encodeNativeFrame(frame);
            encoder.finish();
            // Keeps only the bytes written, not the whole buffer.
            bytes = Arrays.copyOf(buffer.array(), (int) out.size());
        }
        uploads.put(path, bytes);
        return bytes;
    }

    synchronized JSONObject lostItem(int id) throws Fail {
        for (JSONObject l : lostItems) if (l.getIntValue("id") == id) return l;
        throw new Fail(1, "物品不存在");
    }

    /** Drivers who drove this passenger: they are told about a lost item. */
    synchronized int driversOf(User u) {
        Set<String> ids = new LinkedHashSet<>();
        for (Order o : orders.values()) if (o.userId.equals(u.id) && o.driverId != null) ids.add(o.driverId);
        return ids.size();
    }

    // ------------------------------------------------------------------ version

    /** Publishes the newest app version; older apps are offered the upgrade. */
    public synchronized void publishVersion(String versionName, int versionCode, String content, double fileSize, boolean force) {
        version = obj("versionName", versionName, "versionCode", versionCode, "updContent", content, "fileSize", fileSize,
                "isUsed", force);
    }

    /** Compares "1.2.3" names part by part, or plain version codes. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /**
     * A part with more digits than a long holds throws NumberFormatException.
     */
    static long parse(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * An app sending a dotted name is compared with versionName, otherwise with versionCode. The
     * reply is a copy, so the stored version stays unchanged.
     */
    synchronized JSONObject versionInfo(String versionNo) {
        if (version == null) return obj("update", false, "isUsed", false);
        String latest = versionNo.contains(".") ? version.getString("versionName") : version.getString("versionCode");
        JSONObject v = new JSONObject(version);
        String apk = url("/upload/app-" + version.getString("versionName") + ".apk");
        v.put("update", compareVersion(versionNo, latest) < 0);
        v.put("downloadUrl", apk);
        v.put("", apk);
        return v;
    }
}
