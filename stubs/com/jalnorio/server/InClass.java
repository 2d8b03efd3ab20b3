// Stand-in for the in-class (IM) server, which can't be had here: the IM HTTP API (websocket/app/...) on the shared
// HTTP server, the push WebSocket /app?username=… (Java-WebSocket's server class, on its own loopback port), and the
// platform's star rewards (teacher/student/reward/...). Students' devices are not driven: the students named online
// in the data (or connected to /app themselves) are present, answer races after their answerMillis and send the
// screenshot of the data. Seed: data/inclass.json; a room's name and students come from data/classes.json when it
// holds the class.
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class InClass {

    /** The shared secret of the socket's sign (noncestr, password, path, timestamp, username), as the app signs. */
    private static final String SIGN_PASSWORD = "PASSWORD_PLACEHOLDER";
    /** The HTTP handlers, the socket callbacks and the scheduled answers run on different threads. */
    private static final Object LOCK = new Object();

    private static final class Room {
        String classUuid;
        String naturalName;
        String teacher;
        List<JsonObject> students = new ArrayList<>();
        /** 0 never begun, 1 in lesson, 2 ended. */
        int classStatus;
        long startTime;
        boolean locked;
        List<JsonObject> pages = new ArrayList<>();
        /** The race ranking; null while no race runs. */
        List<JsonObject> ranking;
        List<Future<?>> answers = new ArrayList<>();
    }

    private static Map<String, Room> rooms;
    private static Set<String> online;
    private static JsonObject answerMillis;
    /** "classId/userId" → stars. */
    private static Map<String, Integer> rewards;
    private static Map<String, Integer> rewardPushes;
    private static String screen;
    /** username → its open socket (teachers and students). */
    private static Map<String, WebSocket> sockets;
    private static ScheduledExecutorService later;
    private static final Random random = new Random();

    private InClass() {
    }

    static void install(Router router) throws IOException {
        JsonObject data = Data.json("inclass.json").getAsJsonObject();
        Map<String, JsonObject> classes = new HashMap<>();
        if (new File(Data.DIR, "classes.json").isFile()) {
            for (JsonObject c : Data.list("classes.json")) {
                classes.put(c.get("uniqueId").getAsString(), c);
            }
        }
        synchronized (LOCK) {
            rooms = new LinkedHashMap<>();
            for (JsonElement e : data.getAsJsonArray("rooms")) {
                JsonObject seed = e.getAsJsonObject();
                Room room = new Room();
                room.classUuid = seed.get("classUuid").getAsString();
                JsonObject c = classes.get(room.classUuid);
                if (c != null) {
                    room.naturalName = c.get("classstagecircleName").getAsString();
                    room.teacher = c.get("teacherId").getAsString();
                    for (JsonElement s : c.getAsJsonArray("students")) {
                        room.students.add(user(s.getAsJsonObject().get("uniqueId").getAsString(),
                                s.getAsJsonObject().get("realName").getAsString()));
                    }
                } else {
                    room.naturalName = seed.get("naturalName").getAsString();
                    room.teacher = seed.get("teacher").getAsString();
                    for (JsonElement s : seed.getAsJsonArray("students")) {
                        room.students.add(s.getAsJsonObject());
                    }
                }
                rooms.put(room.classUuid, room);
            }
            online = new HashSet<>();
            for (JsonElement e : data.getAsJsonArray("online")) {
                online.add(e.getAsString());
            }
            answerMillis = data.getAsJsonObject("answerMillis");
            rewards = new HashMap<>();
            for (Map.Entry<String, JsonElement> c : data.getAsJsonObject("rewards").entrySet()) {
                for (Map.Entry<String, JsonElement> s : c.getValue().getAsJsonObject().entrySet()) {
                    rewards.put(c.getKey() + "/" + s.getKey(), s.getValue().getAsInt());
                }
            }
            rewardPushes = new HashMap<>();
            screen = data.get("screen").getAsString();
            sockets = new HashMap<>();
        }
        router.on("/websocket/app/class/teacher/query", InClass::teacherRooms);
        router.on("/websocket/app/status/push", InClass::statusPush);
        router.on("/websocket/app/poll/random", InClass::rollCall);
        router.on("/websocket/app/race/start", InClass::raceStart);
        router.on("/websocket/app/race/stop", InClass::raceStop);
        router.on("/websocket/app/reward/push", InClass::rewardPush);
        router.on("/websocket/app/screen/capture", InClass::screenCapture);
        router.sdk("teacher/student/reward/num/show", InClass::rewardNum);
        router.sdk("teacher/student/reward/add", InClass::addReward);

        final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "stand-in in-class answers");
            t.setDaemon(true);
            return t;
        });
        later = scheduler;
        final Push push = new Push();
        push.start();
        try {
            if (!push.started.await(10, TimeUnit.SECONDS)) {
                throw new IOException("push socket did not start");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        StandInServers.setWsPort(push.getPort());
        StandInServers.onStop(() -> {
            try {
                push.stop(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            scheduler.shutdownNow();
        });
    }

    // ---------------------------------------------------------------- the push socket

    /** ws://…/app?username=&sign=&timestamp=&noncestr=&machineCode= */
    private static final class Push extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Push() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> q = query(handshake.getResourceDescriptor());
            String username = q.get("username");
            String sign = Accounts.md5Hex("noncestr=" + q.get("noncestr") + "&password=" + SIGN_PASSWORD
                    + "&path=/app&timestamp=" + q.get("timestamp") + "&username=" + username);
            synchronized (LOCK) {
                boolean known = username != null
                        && (Accounts.byField("uniqueId", username) != null || studentOf(username) != null);
                if (!handshake.getResourceDescriptor().startsWith("/app?") || !known || !sign.equals(q.get("sign"))) {
                    JsonObject failed = message(1001);
                    failed.addProperty("code", 401);
                    conn.send(failed.toString());
                    conn.close();
                    return;
                }
                WebSocket before = sockets.put(username, conn);
                if (before != null && before.isOpen()) {
                    before.send(message(1002).toString());
                    before.close();
                }
                JsonObject ok = message(1001);
                ok.addProperty("code", 200);
                conn.send(ok.toString());
                JsonArray users = new JsonArray();
                for (Room room : rooms.values()) {
                    if (room.teacher.equals(username)) {
                        for (JsonObject s : room.students) {
                            users.add(presence(s));
                        }
                    }
                }
                if (users.size() > 0) {
                    JsonObject roster = message(2);
                    roster.add("users", users);
                    conn.send(roster.toString());
                }
                if (studentOf(username) != null && online.add(username)) {
                    comeOrGo(username);
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            synchronized (LOCK) {
                for (Map.Entry<String, WebSocket> e : sockets.entrySet()) {
                    if (e.getValue() == conn) {
                        String username = e.getKey();
                        sockets.remove(username);
                        if (studentOf(username) != null && online.remove(username)) {
                            comeOrGo(username);
                        }
                        return;
                    }
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            System.err.println("stand-in push: " + ex);
        }
    }

    /** msgType 1 to the connected teachers of the student's rooms. Call under LOCK. */
    private static void comeOrGo(String username) {
        for (Room room : rooms.values()) {
            for (JsonObject s : room.students) {
                if (s.get("username").getAsString().equals(username)) {
                    JsonObject msg = message(1);
                    msg.add("user", presence(s));
                    send(room.teacher, msg);
                }
            }
        }
    }

    private static void send(String username, JsonObject msg) {
        WebSocket conn = sockets.get(username);
        if (conn != null && conn.isOpen()) {
            conn.send(msg.toString());
        }
    }

    // ---------------------------------------------------------------- the IM HTTP API

    /** POST websocket/app/class/teacher/query (username) → {code:200, rooms:[{classUuid, naturalName}]} */
    private static Reply teacherRooms(Request req) {
        synchronized (LOCK) {
            JsonArray list = new JsonArray();
            for (Room room : rooms.values()) {
                if (room.teacher.equals(req.param("username"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("classUuid", room.classUuid);
                    r.addProperty("naturalName", room.naturalName);
                    list.add(r);
                }
            }
            JsonObject answer = code(200, "OK");
            answer.add("rooms", list);
            return Reply.json(answer);
        }
    }

    /**
     * POST websocket/app/status/push (classStatus 1 begin, 2 end, 3 lock, 4 unlock, username, classUuid), or
     * classStatus "5" with pageId, contentId[, resourceId], courseId, timestamp: the page the teacher shows.
     * A begin is pushed to the teacher as msgType 3 {classStatus 1, startTime, classUuid}.
     */
    private static Reply statusPush(Request req) {
        synchronized (LOCK) {
            Room room = teachersRoom(req.param("classUuid"), req.param("username"));
            if (room == null) {
                return Reply.json(code(404, "没有该课堂"));
            }
            String status = String.valueOf(req.param("classStatus"));
            if (status.equals("1")) {
                if (room.classStatus != 1) {
                    room.classStatus = 1;
                    room.startTime = System.currentTimeMillis();
                }
                JsonObject msg = message(3);
                msg.addProperty("classStatus", 1);
                msg.addProperty("startTime", String.valueOf(room.startTime));
                msg.addProperty("classUuid", room.classUuid);
                send(room.teacher, msg);
            } else if (status.equals("2")) {
                room.classStatus = 2;
                room.locked = false;
                stopRace(room);
            } else if (status.equals("3") || status.equals("4")) {
                if (room.classStatus != 1) {
                    return Reply.json(code(409, "未上课"));
                }
                room.locked = status.equals("3");
            } else if (status.equals("5")) {
                if (room.classStatus != 1 || room.locked) {
                    return Reply.json(code(409, room.locked ? "已锁屏" : "未上课"));
                }
                JsonObject page = new JsonObject();
                for (String field : new String[]{"pageId", "contentId", "resourceId", "courseId"}) {
                    page.addProperty(field, req.param(field) != null ? req.param(field) : "");
                }
                room.pages.add(page);
            } else {
                return Reply.json(code(400, "classStatus " + status));
            }
            return Reply.json(code(200, "OK"));
        }
    }

    /** POST websocket/app/poll/random (classUuid, senderUsername): picks an online student, msgType 9 to the teacher. */
    private static Reply rollCall(Request req) {
        synchronized (LOCK) {
            Room room = teachersRoom(req.param("classUuid"), req.param("senderUsername"));
            if (room == null) {
                return Reply.json(code(404, "没有该课堂"));
            }
            List<JsonObject> present = present(room);
            if (present.isEmpty()) {
                return Reply.json(code(404, "没有在线的学生"));
            }
            JsonObject msg = message(9);
            msg.add("student", presence(present.get(random.nextInt(present.size()))));
            send(room.teacher, msg);
            return Reply.json(code(200, "OK"));
        }
    }

    /**
     * POST websocket/app/race/start (senderUsername, classUuid, maxNum): each online student with an answer time
     * answers after it; the first maxNum make the ranking, pushed to the teacher (msgType 5) as each arrives.
     */
    private static Reply raceStart(Request req) {
        synchronized (LOCK) {
            final Room room = teachersRoom(req.param("classUuid"), req.param("senderUsername"));
            if (room == null) {
                return Reply.json(code(404, "没有该课堂"));
            }
            stopRace(room);
            final int maxNum = Integer.parseInt(req.param("maxNum"));
            final List<JsonObject> ranking = new ArrayList<>();
            room.ranking = ranking;
            for (final JsonObject s : present(room)) {
                final String username = s.get("username").getAsString();
                if (!answerMillis.has(username)) {
                    continue;
                }
                final long millis = answerMillis.get(username).getAsLong();
                room.answers.add(later.schedule(() -> {
                    synchronized (LOCK) {
                        if (room.ranking != ranking || ranking.size() >= maxNum) {
                            return;
                        }
                        JsonObject racer = user(username, s.get("name").getAsString());
                        racer.addProperty("timeConsuming", millis);
                        ranking.add(racer);
                        send(room.teacher, raceMessage(ranking));
                        if (ranking.size() == maxNum) {
                            stopRace(room);
                        }
                    }
                }, millis, TimeUnit.MILLISECONDS));
            }
            return Reply.json(code(200, "OK"));
        }
    }

    /** POST websocket/app/race/stop (classUuid, senderUsername): ends the race; the final ranking (msgType 5). */
    private static Reply raceStop(Request req) {
        synchronized (LOCK) {
            Room room = teachersRoom(req.param("classUuid"), req.param("senderUsername"));
            if (room == null) {
                return Reply.json(code(404, "没有该课堂"));
            }
            if (room.ranking != null) {
                send(room.teacher, raceMessage(room.ranking));
                stopRace(room);
            }
            return Reply.json(code(200, "OK"));
        }
    }

    /** POST websocket/app/reward/push (senderUsername, receiverUsername): counted for the student's device. */
    private static Reply rewardPush(Request req) {
        synchronized (LOCK) {
            String student = req.param("receiverUsername");
            if (studentOf(student) == null) {
                return Reply.json(code(404, "没有该学生"));
            }
            rewardPushes.merge(student, 1, Integer::sum);
            return Reply.json(code(200, "OK"));
        }
    }

    /**
     * POST websocket/app/screen/capture (senderUsername, receiverUsername): an online student's device answers
     * shortly with its screen, pushed to the teacher as msgType 11 {createTime, imageBase64, name}.
     */
    private static Reply screenCapture(Request req) throws IOException {
        synchronized (LOCK) {
            final String teacher = req.param("senderUsername");
            final JsonObject student = studentOf(req.param("receiverUsername"));
            if (student == null || !online.contains(req.param("receiverUsername"))) {
                return Reply.json(code(404, "学生不在线"));
            }
            final String image = Base64.getEncoder().encodeToString(Data.file(screen));
            later.schedule(() -> {
                synchronized (LOCK) {
                    JsonObject msg = message(11);
                    msg.addProperty("createTime", System.currentTimeMillis());
                    msg.addProperty("imageBase64", image);
                    msg.addProperty("name", student.get("name").getAsString());
                    send(teacher, msg);
                }
            }, 300, TimeUnit.MILLISECONDS);
            return Reply.json(code(200, "OK"));
        }
    }

    // ---------------------------------------------------------------- the platform's stars

    /** POST teacher/student/reward/num/show (classId, userId) → {object:{success, object:{totalReward:{rewardNum}}}} */
    private static Reply rewardNum(Request req) {
        synchronized (LOCK) {
            if (!inRoom(req.param("classId"), req.param("userId"))) {
                return Reply.json(Envelope.wrap(Envelope.failed("没有该学生")));
            }
            return Reply.json(Envelope.result(totalReward(req.param("classId"), req.param("userId"))));
        }
    }

    /** POST teacher/student/reward/add (schoolId, userId, classId, teacherId, description): one star more. */
    private static Reply addReward(Request req) {
        synchronized (LOCK) {
            Room room = teachersRoom(req.param("classId"), req.param("teacherId"));
            if (room == null || !inRoom(room.classUuid, req.param("userId"))) {
                return Reply.json(Envelope.wrap(Envelope.failed("没有该学生")));
            }
            rewards.merge(room.classUuid + "/" + req.param("userId"), 1, Integer::sum);
            return Reply.json(Envelope.result(totalReward(room.classUuid, req.param("userId"))));
        }
    }

    private static Map<String, Object> totalReward(String classId, String userId) {
        Map<String, Object> num = new LinkedHashMap<>();
        num.put("rewardNum", rewards.getOrDefault(classId + "/" + userId, 0));
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("totalReward", num);
        return total;
    }

    // ---------------------------------------------------------------- state a run reads back

    /** The pages mirrored in a room's lessons, oldest first ({pageId, contentId, resourceId, courseId}). */
    public static List<JsonObject> pages(String classUuid) {
        synchronized (LOCK) {
            List<JsonObject> copy = new ArrayList<>();
            for (JsonObject page : rooms.get(classUuid).pages) {
                copy.add(page.deepCopy());
            }
            return copy;
        }
    }

    /** 0 never begun, 1 in lesson, 2 ended. */
    public static int classStatus(String classUuid) {
        synchronized (LOCK) {
            return rooms.get(classUuid).classStatus;
        }
    }

    public static boolean locked(String classUuid) {
        synchronized (LOCK) {
            return rooms.get(classUuid).locked;
        }
    }

    public static boolean racing(String classUuid) {
        synchronized (LOCK) {
            return rooms.get(classUuid).ranking != null;
        }
    }

    public static int stars(String classId, String userId) {
        synchronized (LOCK) {
            return rewards.getOrDefault(classId + "/" + userId, 0);
        }
    }

    public static int rewardPushes(String userId) {
        synchronized (LOCK) {
            return rewardPushes.getOrDefault(userId, 0);
        }
    }

    /** Whether the user has an open push socket. */
    public static boolean connected(String username) {
        synchronized (LOCK) {
            WebSocket conn = sockets.get(username);
            return conn != null && conn.isOpen();
        }
    }

    // ---------------------------------------------------------------- helpers (call under LOCK)

    private static void stopRace(Room room) {
        for (Future<?> f : room.answers) {
            f.cancel(false);
        }
        room.answers.clear();
        room.ranking = null;
    }

    private static JsonObject raceMessage(List<JsonObject> ranking) {
        JsonObject msg = message(5);
        JsonArray students = new JsonArray();
        for (JsonObject racer : ranking) {
            students.add(racer);
        }
        msg.add("students", students);
        return msg;
    }

    private static Room teachersRoom(String classUuid, String teacher) {
        Room room = classUuid != null ? rooms.get(classUuid) : null;
        return room != null && room.teacher.equals(teacher) ? room : null;
    }

    private static boolean inRoom(String classUuid, String username) {
        Room room = classUuid != null ? rooms.get(classUuid) : null;
        if (room != null) {
            for (JsonObject s : room.students) {
                if (s.get("username").getAsString().equals(username)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject studentOf(String username) {
        for (Room room : rooms.values()) {
            for (JsonObject s : room.students) {
                if (s.get("username").getAsString().equals(username)) {
                    return s;
                }
            }
        }
        return null;
    }

    private static List<JsonObject> present(Room room) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : room.students) {
            if (online.contains(s.get("username").getAsString())) {
                list.add(s);
            }
        }
        return list;
    }

    private static JsonObject presence(JsonObject student) {
        JsonObject u = student.deepCopy();
        u.addProperty("online", online.contains(student.get("username").getAsString()));
        return u;
    }

    private static JsonObject user(String username, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("username", username);
        u.addProperty("name", name);
        return u;
    }

    private static JsonObject message(int msgType) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgType", msgType);
        return msg;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> query(String resource) {
        Map<String, String> q = new HashMap<>();
        int start = resource.indexOf('?');
        if (start >= 0) {
            for (String pair : resource.substring(start + 1).split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return q;
    }
}
