/*
 * Stand-in backend for the app (test scope, not app code): the HTTP API (HttpApi) and the chat socket
 * server (ChatSocket) over one in-memory state, seeded from /backend-seed.json and computed from the
 * requests from there on. Alone: run main() (ports 18080 and 8899 unless given). In tests:
 * new Backend().start(18080, 8899) ... stop(); smsCode(phone), account(phone), call(phone, path, ...).
 */
package com.meltetec.kerme.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.PayloadType;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCNewOrderNeedRecieve;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderCanceled;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderEnded;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderRecieved;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCOrderStarted;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCReward;
import com.meltetec.kerme.module.chat.socket.proto.SocketMessageProto.SCTokenInvalid;
import com.meltetec.kerme.secret.EncryUtil;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Backend {
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final List<String> ACTIVE = Arrays.asList("notAccepted", "accepted", "inProgress");
    // GradeDetail counters a joker's ledger fills; growth points each entry of a kind is worth
    static final List<String> KINDS = Arrays.asList("checkInCount", "orderIncome", "rewardIncome", "guestIncome",
            "introduceUserCount", "positiveCommentCount", "negativeCommentCount", "overtimeCancelCount",
            "positiveCancelCount", "cancelAfterAcception", "quitInTheMiddleCount");
    static final Map<String, Integer> GROWTH = Map.of("checkInCount", 1, "orderIncome", 5, "introduceUserCount", 3,
            "positiveCommentCount", 2, "negativeCommentCount", -2, "overtimeCancelCount", -5,
            "positiveCancelCount", -5, "cancelAfterAcception", -5, "quitInTheMiddleCount", -5);

    static class Seed {
        int segmentMinutes, acceptMinutes, guestPrice, discountRate, discountCoins, discountTimes;
        List<Topic> rootCategories;
        List<Level> levels;
        List<User> users;
        List<Live> liveOrders;
    }

    static class Level { int level, from, to; }

    static class Live { long userId, jokerId; int startedMinutesAgo, segments, hot; String topic; boolean pub; }

    static class Topic { String id, name; boolean hot; }

    static class Category { String id, root, name; List<Topic> topics = new ArrayList<>(); }

    static class User {
        long userId;
        String phone, nickName, avatar = "", city = "", audio = "";
        int gender = 1, age, level = 1, coins, boostCoins;
        boolean joker;
        Long inviterId;
        int invitedDaysAgo, boostCoin;
        int unitPrice, status = 1;
        List<String> tags = new ArrayList<>(), photos = new ArrayList<>(), work = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        transient long invitedAt;
        transient boolean notified, deleted;
        transient List<long[]> breaks = new ArrayList<>();
        transient List<Entry> ledger = new ArrayList<>();
        transient Set<String> checkIns = new HashSet<>();
        transient List<Long> discountUses = new ArrayList<>();
    }

    static class Entry {
        final long time; final String kind; final int amount;
        Entry(long time, String kind, int amount) { this.time = time; this.kind = kind; this.amount = amount; }
    }

    static class Order {
        long id, roomId, userId, jokerId, createTime, acceptTime, cancelTime, exceptionTime, endTime;
        List<String> topicIds = new ArrayList<>();
        List<long[]> times = new ArrayList<>();
        int price, paid, boostUsed;
        String status = "notAccepted";
        boolean guest;
        Map<Long, Integer> rank = new HashMap<>();
        Map<Long, String> comment = new HashMap<>();
        long from() { return times.get(0)[0]; }
        long to() { return times.get(times.size() - 1)[1]; }
    }

    static class Room { long id, orderId; String topic = ""; boolean pub; int hot; final Set<Long> entered = new HashSet<>(); }

    /** One request as the routes see it: parameters (query + form), JSON body, caller, uploaded file. */
    static class Req {
        final Map<String, String> p = new HashMap<>();
        JsonElement body;
        Long uid;
        String token, fileName;
        byte[] file;
    }

    static class Refusal extends Exception {
        final String code;
        Refusal(String code, String message) { super(message); this.code = code; }
    }

    Seed seed;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Room> rooms = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Integer> requests = new HashMap<>();
    final List<JsonObject> prepays = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    long nextUserId, nextOrderId = 1_000_001, nextRoomId = 500_001, nextTopicId = 100;
    int httpPort;
    HttpApi http;
    ChatSocket socket;
    ScheduledExecutorService ticker;

    public static void main(String[] args) throws Exception {
        new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 8899);
    }

    public void start(int httpPort, int socketPort) throws Exception {
        synchronized (this) {
            this.httpPort = httpPort;
            load();
        }
        try {
            socket = new ChatSocket(this);
            socket.start(socketPort);
            http = new HttpApi(this);
            http.start(httpPort);
        } catch (Exception e) {
            stop();
            throw e;
        }
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
        log("listening on 127.0.0.1: http " + httpPort + ", socket " + socketPort);
    }

    public void stop() {
        if (ticker != null) ticker.shutdownNow();
        if (http != null) http.stop();
        if (socket != null) socket.stop();
        log("stopped");
    }

    // ---- test API

    /** The last SMS code sent to the phone (null if none). */
    public synchronized String smsCode(String phone) { return smsCodes.get(phone); }

    /** Logs the phone in as checkSMSCode would, without the SMS; answers the account JSON (userId, token, joker...). */
    public synchronized String account(String phone) { return login(phone).toString(); }

    /** How often an API path (e.g. "joker/list") was run, by the app or by call(); "socket/heartbeat": heartbeats received. */
    public synchronized int requests(String path) { return requests.getOrDefault(path, 0); }

    /** Runs one API path (e.g. "order/recieveOrder") as the phone's user, as the other side's app would; answers the envelope. */
    public synchronized String call(String phone, String path, Map<String, String> params, String json) {
        Req q = new Req();
        if (params != null) q.p.putAll(params);
        if (json != null) q.body = JsonParser.parseString(json);
        User u = byPhone(phone);
        q.uid = u == null ? null : u.userId;
        try {
            return HttpApi.envelope(HttpApi.CODE_OK, "success", handle(path, q)).toString();
        } catch (Refusal r) {
            return HttpApi.envelope(r.code, r.getMessage(), null).toString();
        }
    }

    /** WeChat's payment notice for the phone's oldest unpaid recharge: credits its coins; answers them (0 if none). */
    public synchronized int payRecharge(String phone) {
        User u = byPhone(phone);
        for (JsonObject p : prepays) {
            if (u == null || p.get("paid").getAsBoolean() || p.get("userId").getAsLong() != u.userId) continue;
            p.addProperty("paid", true);
            u.coins += p.get("price").getAsInt();
            return p.get("price").getAsInt();
        }
        return 0;
    }

    // ---- state

    private void load() throws Exception {
        try (InputStreamReader in = new InputStreamReader(Backend.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        long now = now();
        for (User u : seed.users) {
            users.put(u.userId, u);
            nextUserId = Math.max(nextUserId, u.userId + 1);
            for (Category c : u.categories) {
                c.id = String.valueOf(nextTopicId++);
                for (Topic t : c.topics) t.id = String.valueOf(nextTopicId++);
            }
        }
        for (User u : seed.users) {
            if (u.inviterId == null) continue;
            u.invitedAt = now - u.invitedDaysAgo * DAY;
            User inviter = users.get(u.inviterId);
            if (inviter.joker) inviter.ledger.add(new Entry(u.invitedAt, "introduceUserCount", 1));
        }
        for (Live l : seed.liveOrders) {
            User j = users.get(l.jokerId);
            Order o = newOrder(users.get(l.userId), j);
            long from = now / MINUTE * MINUTE - l.startedMinutesAgo * MINUTE;
            for (int i = 0; i < l.segments; i++) o.times.add(new long[]{from + i * segment(), from + (i + 1) * segment()});
            o.topicIds.add(j.categories.get(0).topics.get(0).id);
            o.price = o.paid = j.unitPrice * l.segments;
            o.createTime = o.acceptTime = from;
            o.status = "inProgress";
            Room r = rooms.get(o.roomId);
            r.topic = l.topic;
            r.pub = l.pub;
            r.hot = l.hot;
        }
    }

    synchronized Long tokenUser(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null || users.get(uid).deleted ? null : uid;
    }

    synchronized byte[] file(String name) { return files.get(name); }

    void log(String message) { System.out.println("[backend] " + message); }

    long now() { return System.currentTimeMillis(); }

    long segment() { return seed.segmentMinutes * MINUTE; }

    User byPhone(String phone) {
        return users.values().stream().filter(u -> !u.deleted && phone.equals(u.phone)).findFirst().orElse(null);
    }

    private JsonObject login(String phone) {
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.userId = nextUserId++;
            u.phone = phone;
            u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            users.put(u.userId, u);
            log("new account " + u.userId + " for " + phone);
        }
        return obj("userId", String.valueOf(u.userId), "token", issue(u), "joker", u.joker,
                "nickName", u.nickName, "avatar", u.avatar, "phone", u.phone);
    }

    private String issue(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return token;
    }

    private Order newOrder(User buyer, User joker) {
        Order o = new Order();
        o.id = nextOrderId++;
        o.userId = buyer.userId;
        o.jokerId = joker.userId;
        o.createTime = now();
        Room r = new Room();
        r.id = o.roomId = nextRoomId++;
        r.orderId = o.id;
        rooms.put(r.id, r);
        orders.put(o.id, o);
        return o;
    }

    /** Moves orders on with the clock: accept window over, start time reached, end time reached. */
    private synchronized void tick() {
        try {
            long now = now();
            for (Order o : new ArrayList<>(orders.values())) {
                if (o.guest) continue;
                if (o.status.equals("notAccepted") && now >= o.createTime + seed.acceptMinutes * MINUTE) cancel(o, null, "auto");
                else if (o.status.equals("accepted") && now >= o.from()) start(o);
                else if (o.status.equals("inProgress") && now >= o.to()) end(o);
            }
        } catch (RuntimeException e) {
            log("tick: " + e);
        }
    }

    private void start(Order o) {
        o.status = "inProgress";
        socket.send(o.roomId, null, null, PayloadType.SC_ORDER_STARTED, SCOrderStarted.getDefaultInstance());
    }

    private void end(Order o) {
        o.status = "ended";
        o.endTime = now();
        ledger(o.jokerId, "orderIncome", o.price);
        socket.send(o.roomId, null, null, PayloadType.SC_ORDER_ENDED, SCOrderEnded.getDefaultInstance());
    }

    private void cancel(Order o, User by, String type) {
        boolean started = o.status.equals("inProgress");
        o.status = started ? "exceptionTerminated" : "canceled";
        if (started) {
            o.exceptionTime = now();
        } else {
            o.cancelTime = now();
            User buyer = users.get(o.userId);
            buyer.coins += o.paid;
            buyer.boostCoins += o.boostUsed;
            buyer.discountUses.remove(Long.valueOf(o.createTime));
        }
        String kind = "auto".equals(type) ? "overtimeCancelCount" : by == null || by.userId != o.jokerId ? null
                : started ? "quitInTheMiddleCount" : o.acceptTime > 0 ? "cancelAfterAcception" : "positiveCancelCount";
        if (kind != null) ledger(o.jokerId, kind, 1);
        socket.send(o.roomId, null, null, PayloadType.SC_ORDER_CANCELED, SCOrderCanceled.getDefaultInstance());
    }

    private void ledger(long jokerId, String kind, int amount) { users.get(jokerId).ledger.add(new Entry(now(), kind, amount)); }

    // ---- the routes: path after /rest/dg/c/api/

    synchronized JsonElement handle(String path, Req q) throws Refusal {
        requests.merge(path, 1, Integer::sum);
        User me;
        switch (path) {
            case "phone/sendSMS": {
                String phone = need(q, "phoneNumber"), code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code);
                return new JsonObject();
            }
            case "phone/checkSMSCode": {
                String phone = need(q, "phoneNumber");
                if (!need(q, "checkSMSCode").equals(smsCodes.get(phone))) throw fail("验证码错误");
                smsCodes.remove(phone);
                return login(phone);
            }
            case "token/refresh":
                me = me(q);
                tokens.remove(q.token);
                return obj("t", issue(me));
            case "user/logout":
                me = me(q);
                tokens.remove(q.token);
                socket.send(null, me.userId, null, PayloadType.SC_TOKEN_INVALID, SCTokenInvalid.getDefaultInstance());
                return new JsonObject();
            case "user/update/info":
                me = me(q);
                if (q.p.containsKey("avatar")) me.avatar = q.p.get("avatar");
                if (q.p.containsKey("name")) me.nickName = q.p.get("name");
                if ("1".equals(q.p.get("status"))) {
                    long gone = me.userId;
                    me.deleted = true;
                    tokens.values().removeIf(id -> id == gone);
                    socket.send(null, me.userId, null, PayloadType.SC_TOKEN_INVALID, SCTokenInvalid.getDefaultInstance());
                    log("account " + me.userId + " deleted");
                }
                return new JsonObject();
            case "user/public/info": {
                User u = user(need(q, "userId"));
                return obj("userId", String.valueOf(u.userId), "nickName", u.nickName, "avatar", u.avatar,
                        "level", u.level, "age", u.age, "gender", u.gender, "city", u.city);
            }
            case "user/wallet/info":
                return obj("p", me(q).coins);
            case "user/wx/recharge": {
                me = me(q);
                int price = number(q, "price");
                String prepayId = "wx" + UUID.randomUUID().toString().replace("-", ""), nonce = Long.toHexString(random.nextLong());
                String t = String.valueOf(now() / 1000);
                JsonObject prepay = obj("prepayId", prepayId, "t", t, "randomStr", nonce,
                        "s", EncryUtil.md5Hex(prepayId + nonce + t + price).toUpperCase());
                prepays.add(obj("userId", me.userId, "price", price, "prepayId", prepayId, "paid", false));
                log("prepay " + prepayId + " for " + me.userId + ", " + price + " coins (unpaid)");
                return prepay;
            }
            case "signtable/joker/checkIn": {
                me = joker(me(q));
                if (!me.checkIns.add(LocalDate.now(ZONE).toString())) throw fail("今天已经签到过了");
                ledger(me.userId, "checkInCount", 1);
                return new JsonObject();
            }
            case "file/upload": {
                me = me(q);
                if (q.file == null) throw fail("没有文件");
                String name = me.userId + "-" + (files.size() + 1) + "-" + q.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(name, q.file);
                return obj("url", "http://127.0.0.1:" + httpPort + HttpApi.FILES + name);
            }
            case "system/coldstart":
                log("cold start " + q.p.get("pt") + " " + q.p.get("did"));
                return new JsonObject();

            case "joker/list": {
                int page = Math.max(1, q.p.containsKey("current") ? number(q, "current") : 1), size = 10;
                List<User> jokers = users.values().stream().filter(u -> u.joker && !u.deleted).collect(Collectors.toList());
                return obj("content", array(jokers.subList(Math.min(jokers.size(), (page - 1) * size), Math.min(jokers.size(), page * size)),
                        j -> obj("joker", jokerInfo(j), "room", liveRoom(j))));
            }
            case "joker/unitPrice":
                return obj("price", joker(user(need(q, "jokerId"))).unitPrice);
            case "joker/timetable/availableTimeList": {
                User j = joker(user(need(q, "jokerId")));
                int count = Math.min(4, Math.max(1, number(q, "segmentCount")));
                List<long[]> free = new ArrayList<>();
                for (long t = now() / MINUTE * MINUTE, end = t + 7 * DAY; free.size() < count && t < end; ) {
                    if (free(j, t, t + segment())) {
                        free.add(new long[]{t, t + segment()});
                        t += segment();
                    } else {
                        t += MINUTE;
                    }
                }
                return obj("orderTimeList", array(free, this::time));
            }
            case "joker/setJokerStatus":
                joker(me(q)).status = Boolean.parseBoolean(need(q, "isRest")) ? 0 : 1;
                return new JsonObject();
            case "joker/timetable/schedule": {
                User j = joker(me(q));
                long day = q.p.containsKey("date") ? dayStart(LocalDate.parse(q.p.get("date"))) : dayStart(LocalDate.now(ZONE));
                List<Order> list = orders.values().stream().filter(o -> !o.guest && o.jokerId == j.userId && o.from() < day + DAY && day < o.to())
                        .collect(Collectors.toList());
                return obj("orders", array(list, o -> obj("orderId", String.valueOf(o.id), "roomId", o.roomId, "price", o.price,
                                "status", status(o, j.userId), "orderTime", time(new long[]{o.from(), o.to()}))),
                        "breakTimeList", array(j.breaks.stream().filter(b -> b[0] < day + DAY && day < b[1]).collect(Collectors.toList()), this::time),
                        "jokerStatus", j.status);
            }
            case "joker/timetable/setBreakTime":
                joker(me(q)).breaks.addAll(times(q.body));
                return new JsonObject();
            case "joker/timetable/cancelBreakTime": {
                List<long[]> gone = times(q.body);
                joker(me(q)).breaks.removeIf(b -> gone.stream().anyMatch(g -> b[0] < g[1] && g[0] < b[1]));
                return new JsonObject();
            }

            case "joker/topic/list": {
                User j = joker(user(need(q, "jokerId")));
                List<String> roots = q.p.containsKey("rootCategoryIdList") ? Arrays.asList(q.p.get("rootCategoryIdList").split(",")) : null;
                return obj("topicList", array(seed.rootCategories.stream().filter(r -> roots == null || roots.contains(r.id)).collect(Collectors.toList()),
                        r -> obj("id", r.id, "name", r.name, "subTopic", array(j.categories.stream().filter(c -> c.root.equals(r.id)).collect(Collectors.toList()),
                                c -> obj("id", c.id, "name", c.name, "hot", false, "subTopic", array(c.topics,
                                        t -> obj("id", t.id, "name", t.name, "hot", t.hot, "subTopic", new JsonArray())))))));
            }
            case "joker/topic/second/upsert": {
                me = joker(me(q));
                Category c = q.p.containsKey("id") ? category(me, q.p.get("id")) : new Category();
                if (c.id == null) {
                    c.id = String.valueOf(nextTopicId++);
                    me.categories.add(c);
                }
                c.root = need(q, "rootCategoryId");
                c.name = need(q, "name");
                return new JsonObject();
            }
            case "joker/topic/second/delete":
                me = joker(me(q));
                me.categories.remove(category(me, need(q, "id")));
                return new JsonObject();
            case "joker/topic/third/upsert": {
                me = joker(me(q));
                Topic t = q.p.containsKey("id") ? topic(me, q.p.get("id")) : new Topic();
                if (t.id == null) {
                    t.id = String.valueOf(nextTopicId++);
                    category(me, need(q, "categoryId")).topics.add(t);
                }
                t.name = need(q, "name");
                t.hot = Boolean.parseBoolean(q.p.get("hot"));
                return new JsonObject();
            }
            case "joker/topic/third/delete": {
                me = joker(me(q));
                Topic t = topic(me, need(q, "id"));
                me.categories.forEach(c -> c.topics.remove(t));
                return new JsonObject();
            }

            case "order/preOrder": {
                me = me(q);
                int price = price(joker(user(field(q, "jokerId"))), times(q.body.getAsJsonObject().get("orderTimeList")));
                if (me.coins < price) throw new Refusal(HttpApi.CODE_NO_COINS, "K币余额不足，请先充值");
                return obj("isOk", true, "p", price);
            }
            case "order/placeOrderV3": {
                me = me(q);
                User j = joker(user(field(q, "jokerId")));
                List<long[]> times = times(q.body.getAsJsonObject().get("orderTimeList"));
                int full = price(j, times), price = full, boost = 0;
                JsonObject discount = discount(me);
                if (discount.get("canUseDiscount").getAsBoolean()) {
                    price = price * seed.discountRate / 10;
                    boost = discount.get("shouldUseNum").getAsInt();
                }
                if (me.coins < price) throw new Refusal(HttpApi.CODE_NO_COINS, "K币余额不足，请先充值");
                me.coins -= price;
                me.boostCoins -= boost;
                Order o = newOrder(me, j);
                o.times.addAll(times);
                q.body.getAsJsonObject().get("topicList").getAsJsonArray().forEach(t -> o.topicIds.add(t.getAsString()));
                o.price = full;
                o.paid = price;
                o.boostUsed = boost;
                if (boost > 0) me.discountUses.add(o.createTime);
                socket.send(null, j.userId, null, PayloadType.SC_NEW_ORDER_NEED_RECIEVE, SCNewOrderNeedRecieve.newBuilder()
                        .setOrderId(o.id).setOrderStartTime(o.from()).setOrderEndTime(o.to()).setPrice(o.price).build());
                return obj("orderId", o.id, "roomId", o.roomId);
            }
            case "order/placeGuestOrderV3": {
                me = me(q);
                Room r = rooms.get(Long.parseLong(need(q, "roomId")));
                Order live = r == null ? null : orders.get(r.orderId);
                if (live == null || !live.status.equals("inProgress")) throw fail("房间已经结束");
                if (me.coins < seed.guestPrice) throw new Refusal(HttpApi.CODE_NO_COINS, "K币余额不足，请先充值");
                me.coins -= seed.guestPrice;
                Order o = new Order();
                o.id = nextOrderId++;
                o.roomId = r.id;
                o.userId = me.userId;
                o.jokerId = live.jokerId;
                o.createTime = now();
                o.guest = true;
                o.times = live.times;
                o.price = o.paid = seed.guestPrice;
                o.status = live.status;
                orders.put(o.id, o);
                ledger(live.jokerId, "guestIncome", seed.guestPrice);
                return obj("orderId", o.id, "roomId", o.roomId);
            }
            case "order/user/list":
            case "order/joker/list": {
                me = me(q);
                long viewer = me.userId, cursor = q.p.containsKey("cursor") ? Long.parseLong(q.p.get("cursor")) : 0;
                boolean mine = path.equals("order/user/list");
                String filter = q.p.getOrDefault("status", "all");
                List<Order> list = orders.values().stream()
                        .filter(o -> !o.guest && (mine ? o.userId : o.jokerId) == viewer && (cursor <= 0 || o.createTime < cursor))
                        .filter(o -> filter.equals("all") || filter.equals("new") == ACTIVE.contains(o.status))
                        .sorted((a, b) -> Long.compare(b.createTime, a.createTime)).limit(20).collect(Collectors.toList());
                return obj("cursor", list.isEmpty() ? 0 : list.get(list.size() - 1).createTime, "content", array(list, o -> orderJson(o, viewer)));
            }
            case "order/recieveOrder": {
                me = me(q);
                Order o = order(q, me);
                if (o.jokerId != me.userId || !o.status.equals("notAccepted")) throw fail("订单不能接单");
                o.status = "accepted";
                o.acceptTime = now();
                socket.send(o.roomId, null, null, PayloadType.SC_ORDER_RECIEVED, SCOrderRecieved.getDefaultInstance());
                if (now() >= o.from()) start(o);
                return obj("roomId", String.valueOf(o.roomId));
            }
            case "order/cancelV2": {
                me = me(q);
                Order o = order(q, me);
                if (!ACTIVE.contains(o.status)) throw fail("订单已经结束，不能取消");
                log("order " + o.id + " cancelled by " + me.userId + ": " + q.p.get("cancelType") + " " + q.p.get("cancelReason"));
                cancel(o, me, q.p.get("cancelType"));
                return new JsonObject();
            }
            case "order/comment": {
                me = me(q);
                Order o = order(q, me);
                int rank = number(q, "rank");
                if (!o.status.equals("ended") || o.rank.containsKey(me.userId)) throw fail("订单不能评价");
                o.rank.put(me.userId, rank);
                o.comment.put(me.userId, q.p.getOrDefault("content", ""));
                if (me.userId == o.userId && rank != 3) ledger(o.jokerId, rank > 3 ? "positiveCommentCount" : "negativeCommentCount", 1);
                return new JsonObject();
            }
            case "order/completedAhead": {
                me = me(q);
                Order o = order(q, me);
                if (!o.status.equals("inProgress") && !o.status.equals("accepted")) throw fail("订单不在进行中");
                end(o);
                return new JsonObject();
            }
            case "order/rewardV2": {
                me = me(q);
                q.p.put("orderId", field(q, "orderId"));
                Order o = order(q, me);
                int price = q.body.getAsJsonObject().get("rewardPrice").getAsInt();
                if (me.coins < price) throw new Refusal(HttpApi.CODE_NO_COINS, "K币余额不足，请先充值");
                me.coins -= price;
                ledger(o.jokerId, "rewardIncome", price);
                socket.send(o.roomId, o.jokerId, null, PayloadType.SC_REWARD,
                        SCReward.newBuilder().setDesc(me.nickName + " 打赏了你 " + price + " K币").build());
                return obj("p", me.coins);
            }

            case "room/rtc/sg": {
                me = me(q);
                Order o = order(q, me);
                return obj("s", EncryUtil.md5Hex(me.userId + ":" + o.roomId + ":" + o.id + ":room-sig"));
            }
            case "room/info": {
                me(q);
                Room r = rooms.get(Long.parseLong(need(q, "roomId")));
                if (r == null) throw fail("房间不存在");
                Order o = orders.get(r.orderId);
                long countDown = o.status.equals("notAccepted") ? o.createTime + seed.acceptMinutes * MINUTE - now() : o.to() - now();
                return obj("roomId", r.id, "jokerId", String.valueOf(o.jokerId), "userId", String.valueOf(o.userId),
                        "orderTime", time(new long[]{o.from(), o.to()}), "currentTopic", obj("content", r.topic, "ifPublic", r.pub),
                        "countDown", Math.max(0, countDown));
            }

            case "share/getBoostCoinNotify": {
                me = me(q);
                List<User> fresh = apprentices(me, 0, 0).stream().filter(u -> !u.notified).collect(Collectors.toList());
                fresh.forEach(u -> u.notified = true);
                return obj("inviteUserNums", fresh.size(), "boostCoinNums", fresh.stream().mapToInt(u -> u.boostCoin).sum());
            }
            case "share/getShareContent":
                me = me(q);
                return obj("content", me.nickName + "邀请你来嗑迷听一听有没有你喜欢的话题，邀请码：" + inviteCode(me));
            case "share/user/info":
                me = me(q);
                return obj("userName", me.nickName, "avatar", me.avatar, "invitationCode", inviteCode(me));
            case "share/discount/info":
                return discount(me(q));
            case "share/getAllApprentice":
            case "share/invite/popup": {
                me = me(q);
                int cursor = q.p.containsKey("cursor") ? number(q, "cursor") : 0;
                List<User> all = apprentices(me, Long.parseLong(q.p.getOrDefault("fromTime", "0")), Long.parseLong(q.p.getOrDefault("toTime", "0")));
                List<User> page = all.subList(Math.min(cursor, all.size()), Math.min(cursor + 20, all.size()));
                JsonObject result = obj("apprentices", array(page, u -> obj("userId", String.valueOf(u.userId), "nickName", u.nickName,
                        "avatar", u.avatar, "invitationTime", u.invitedAt, "boostCoin", u.boostCoin)), "cursor", cursor + page.size());
                if (path.equals("share/invite/popup")) {
                    result.addProperty("coinNum", me.boostCoins);
                    result.add("t", discount(me).get("remainTimes"));
                    result.add("userInvitationView", obj("invitationCode", inviteCode(me)));
                }
                return result;
            }

            case "grade/growthLevel/list":
                me(q);
                return obj("levelList", array(seed.levels, l -> obj("level", l.level, "range", obj("from", l.from, "to", l.to))));
            case "grade/income/totalList": {
                me = joker(me(q));
                JsonObject week = detail(me, dayStart(LocalDate.now(ZONE).with(DayOfWeek.MONDAY)), Long.MAX_VALUE, null);
                return obj("income", obj("totalIncome", detail(me, 0, Long.MAX_VALUE, null).get("totalIncome"),
                        "weekIncome", week.get("totalIncome"), "weekGrowthPoint", week.get("totalGrowth")));
            }
            case "grade/growthPointDetail/list": {
                me = joker(me(q));
                LocalDate from = q.p.containsKey("from") ? LocalDate.parse(q.p.get("from")) : LocalDate.now(ZONE).with(DayOfWeek.MONDAY);
                LocalDate to = q.p.containsKey("to") ? LocalDate.parse(q.p.get("to")) : from.plusDays(6);
                JsonArray days = new JsonArray();
                for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) days.add(detail(me, dayStart(d), dayStart(d) + DAY, d.toString()));
                return obj("detailList", days, "total", detail(me, dayStart(from), dayStart(to) + DAY, null));
            }
            default:
                throw fail("没有这个接口: " + path);
        }
    }

    // ---- route helpers

    static Refusal fail(String message) { return new Refusal(HttpApi.CODE_FAIL, message); }

    private User me(Req q) throws Refusal {
        if (q.uid == null) throw new Refusal(HttpApi.CODE_AUTH, "登录已失效，请重新登录");
        return users.get(q.uid);
    }

    private User user(String id) throws Refusal {
        User u = users.get(Long.parseLong(id));
        if (u == null || u.deleted) throw fail("用户不存在");
        return u;
    }

    private static User joker(User u) throws Refusal {
        if (!u.joker) throw fail("不是话题主");
        return u;
    }

    private static String need(Req q, String key) throws Refusal {
        String v = q.p.get(key);
        if (v == null || v.isEmpty()) throw fail("缺少参数 " + key);
        return v;
    }

    private static int number(Req q, String key) throws Refusal {
        try {
            return Integer.parseInt(need(q, key));
        } catch (NumberFormatException e) {
            throw fail("参数错误 " + key);
        }
    }

    private static String field(Req q, String key) throws Refusal {
        JsonElement v = q.body == null || !q.body.isJsonObject() ? null : q.body.getAsJsonObject().get(key);
        if (v == null || v.isJsonNull()) throw fail("缺少参数 " + key);
        return v.getAsString();
    }

    private Order order(Req q, User me) throws Refusal {
        Order o = orders.get(Long.parseLong(need(q, "orderId")));
        if (o == null || (o.userId != me.userId && o.jokerId != me.userId)) throw fail("订单不存在");
        return o;
    }

    private static Category category(User j, String id) throws Refusal {
        return j.categories.stream().filter(c -> c.id.equals(id)).findFirst().orElseThrow(() -> fail("分类不存在"));
    }

    private static Topic topic(User j, String id) throws Refusal {
        return j.categories.stream().flatMap(c -> c.topics.stream()).filter(t -> t.id.equals(id)).findFirst().orElseThrow(() -> fail("话题不存在"));
    }

    /** Whether [from,to) is bookable: order taking open, inside a daily working window, no break or live order. */
    private boolean free(User j, long from, long to) {
        // both ends in working hours, each on its own day: a segment may run past midnight
        return j.status == 1 && working(j, from) && working(j, to - 1) && j.breaks.stream().noneMatch(b -> b[0] < to && from < b[1])
                && orders.values().stream().noneMatch(o -> !o.guest && o.jokerId == j.userId && ACTIVE.contains(o.status) && o.from() < to && from < o.to());
    }

    private boolean working(User j, long t) {
        long day = dayStart(Instant.ofEpochMilli(t).atZone(ZONE).toLocalDate());
        return j.work.stream().anyMatch(w -> t >= day + clock(w.split("-")[0]) && t < day + clock(w.split("-")[1]));
    }

    private int price(User j, List<long[]> times) throws Refusal {
        if (times.isEmpty()) throw fail("请至少选择一个时间段");
        for (long[] t : times) if (t[1] <= now() || !free(j, t[0], t[1])) throw fail("所选时间段已不可预约，请重新选择");
        return j.unitPrice * times.size();
    }

    private JsonObject discount(User u) {
        LocalDate month = LocalDate.now(ZONE).withDayOfMonth(1);
        long used = u.discountUses.stream().filter(t -> t >= dayStart(month)).count();
        int remain = (int) Math.max(0, seed.discountTimes - used), use = Math.min(u.boostCoins, seed.discountCoins);
        return obj("allCoinNum", u.boostCoins, "canUseDiscount", remain > 0 && use > 0, "remainTimes", remain,
                "discountNum", seed.discountRate, "shouldUseNum", use);
    }

    private List<User> apprentices(User u, long fromTime, long toTime) {
        return users.values().stream().filter(a -> Long.valueOf(u.userId).equals(a.inviterId)
                        && (fromTime <= 0 || a.invitedAt >= fromTime) && (toTime <= 0 || a.invitedAt < toTime + DAY))
                .sorted((a, b) -> Long.compare(b.invitedAt, a.invitedAt)).collect(Collectors.toList());
    }

    private static String inviteCode(User u) { return "K" + Long.toString(u.userId, 36).toUpperCase(); }

    /** One GradeDetail over [from,to) of the joker's ledger. */
    private static JsonObject detail(User j, long from, long to, String date) {
        JsonObject d = obj("date", date);
        KINDS.forEach(k -> d.addProperty(k, 0));
        int growth = 0;
        for (Entry e : j.ledger) {
            if (e.time < from || e.time >= to) continue;
            d.addProperty(e.kind, d.get(e.kind).getAsInt() + e.amount);
            growth += GROWTH.getOrDefault(e.kind, 0);
        }
        d.addProperty("totalIncome", d.get("orderIncome").getAsInt() + d.get("rewardIncome").getAsInt() + d.get("guestIncome").getAsInt());
        d.addProperty("totalGrowth", growth);
        return d;
    }

    /** The status as the viewer sees it: an ended order is "commented" once the viewer commented. */
    private static String status(Order o, long viewer) {
        return !o.status.equals("ended") ? o.status : o.rank.containsKey(viewer) ? "commented" : "notComment";
    }

    private JsonObject orderJson(Order o, long viewer) {
        User buyer = users.get(o.userId), j = users.get(o.jokerId);
        return obj("id", o.id, "status", status(o, viewer), "roomId", String.valueOf(o.roomId),
                "user", obj("userId", String.valueOf(buyer.userId), "nickName", buyer.nickName, "avatar", obj("url", buyer.avatar)),
                "topicList", array(o.topicIds, id -> obj("id", id, "name", j.categories.stream().flatMap(c -> c.topics.stream())
                        .filter(t -> t.id.equals(id)).map(t -> t.name).findFirst().orElse(id))),
                "orderTimeList", array(o.times, this::time), "payTime", stamp(o.createTime), "acceptTime", stamp(o.acceptTime),
                "canceledTime", stamp(o.cancelTime), "exceptionTerminatedTime", stamp(o.exceptionTime), "price", o.price,
                "countDownTime", o.status.equals("notAccepted") ? Math.max(0, (o.createTime + seed.acceptMinutes * MINUTE - now()) / 1000) : 0,
                "rank", o.rank.getOrDefault(viewer, 0), "comment", o.comment.getOrDefault(viewer, ""));
    }

    private JsonObject jokerInfo(User j) {
        return obj("jokerId", j.userId, "age", j.age, "gender", j.gender, "nickName", j.nickName, "ifAvailable", j.status == 1,
                "level", obj("id", j.level), "avatar", obj("url", j.avatar), "tags", array(j.tags, t -> obj("content", t)),
                "topics", array(j.categories.stream().flatMap(c -> c.topics.stream()).collect(Collectors.toList()), t -> obj("id", t.id, "content", t.name)),
                "selfIntroductionAudio", j.audio, "location", obj("city", j.city), "photoList", array(j.photos, p -> obj("url", p)));
    }

    /** The joker's room that guests may watch: an order in progress whose topic was made public. */
    private JsonElement liveRoom(User j) {
        for (Order o : orders.values()) {
            Room r = rooms.get(o.roomId);
            if (!o.guest && o.jokerId == j.userId && o.status.equals("inProgress") && r.pub) {
                return obj("roomId", String.valueOf(r.id), "hot", r.hot, "currentTopic", r.topic, "leftTime", o.to());
            }
        }
        return JsonNull.INSTANCE;
    }

    // ---- JSON and time

    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static <T> JsonArray array(Collection<T> items, Function<T, JsonElement> each) {
        JsonArray a = new JsonArray();
        items.forEach(t -> a.add(each.apply(t)));
        return a;
    }

    private JsonObject time(long[] t) { return obj("from", stamp(t[0]), "to", stamp(t[1])); }

    private static List<long[]> times(JsonElement list) throws Refusal {
        if (list == null || !list.isJsonArray()) throw fail("缺少时间段");
        List<long[]> out = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject t = e.getAsJsonObject();
            out.add(new long[]{parse(t.get("from").getAsString()), parse(t.get("to").getAsString())});
        }
        return out;
    }

    private static String stamp(long ms) { return ms == 0 ? "" : TIME.format(Instant.ofEpochMilli(ms).atZone(ZONE)); }

    private static long parse(String s) { return LocalDateTime.parse(s, TIME).atZone(ZONE).toInstant().toEpochMilli(); }

    private static long dayStart(LocalDate d) { return d.atStartOfDay(ZONE).toInstant().toEpochMilli(); }

    /** "HH:mm" (up to "24:00") as ms after midnight. */
    private static long clock(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return (Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * MINUTE;
    }
}
