// Stand-in for the platform's home-dashboard and class endpoints (check-in, teacher score, classes, student
// activity, study records, check-ins by date and ranking, tasks, opening a class, class invitation), which can't
// be had here. Seed: data/classes.json (the teachers' classes with their students; other areas use these ids) and
// data/dashboard.json (check-ins and publish times as days before today, activity as minutes before now, study
// records, scores and class quotas).
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class Dashboard {

    private static List<JsonObject> classes;
    private static JsonObject seed;
    /** User id → the days they checked in. */
    private static Map<String, Set<LocalDate>> signs;
    /** The activity feed, newest first, each with its time in "at". */
    private static List<JsonObject> dynamics;
    private static Map<JsonObject, LocalDateTime> dynamicTimes;

    private Dashboard() {
    }

    static void install(Router r) throws IOException {
        classes = Data.list("classes.json");
        seed = Data.json("dashboard.json").getAsJsonObject();
        LocalDate today = LocalDate.now();
        signs = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("signedDaysAgo").entrySet()) {
            Set<LocalDate> days = new TreeSet<>();
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                days.add(today.minusDays(d.getAsLong()));
            }
            signs.put(e.getKey(), days);
        }
        dynamics = new ArrayList<>();
        dynamicTimes = new HashMap<>();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : seed.getAsJsonArray("dynamics")) {
            dynamics.add(e.getAsJsonObject());
            dynamicTimes.put(e.getAsJsonObject(), now.minusMinutes(e.getAsJsonObject().get("minutesAgo").getAsLong()));
        }
        dynamics.sort((a, b) -> dynamicTimes.get(b).compareTo(dynamicTimes.get(a)));

        r.sdk("phone/student/studentindex/queryifsign", Dashboard::queryifsign);
        r.sdk("phone/student/studentindex/querymysigninfo", Dashboard::querymysigninfo);
        r.sdk("phone/student/studentindex/savesignIn", Dashboard::savesignIn);
        r.sdk("phone/teacher/teacherindex/loadteacherscore", Dashboard::loadteacherscore);
        r.sdk("phone/teacher/teacherindex/queryclassinfobyteacherid", Dashboard::queryclassinfobyteacherid);
        r.sdk("phone/teacher/teacherindex/queryclassstudentsdynamic", Dashboard::queryclassstudentsdynamic);
        r.sdk("phone/teacher/teacherindex/queryclassstudentstudyrecord", Dashboard::queryclassstudentstudyrecord);
        r.sdk("phone/teacher/teacherindex/queryclasssignuser", Dashboard::queryclasssignuser);
        r.sdk("phone/teacher/teacherindex/queryclassstudentssigninfo", Dashboard::queryclassstudentssigninfo);
        r.sdk("examination/teacherPhoneAppIndex/mytask", Dashboard::mytask);
        r.sdk("register/judgeOpenClass", Dashboard::judgeOpenClass);
        r.sdk("register/openTeacherAddClass", Dashboard::openTeacherAddClass);
        r.sdk("register/getSchoolClassInfo", Dashboard::getSchoolClassInfo);
        r.sdk("register/createQRcode", Dashboard::createQRcode);
    }

    /** The classes as they stand (seeded and opened), each with teacherId and its students. */
    public static List<JsonObject> classes() {
        return classes;
    }

    /** GET queryifsign → CommonInfo, object 1 when the caller checked in today, else 0. */
    private static Reply queryifsign(Request req) {
        return commonInfo(signsOf(userId(req)).contains(LocalDate.now()) ? 1 : 0, "");
    }

    /** GET querymysigninfo → CommonInfo, object = the days in a row checked in up to today (or yesterday). */
    private static Reply querymysigninfo(Request req) {
        Set<LocalDate> days = signsOf(userId(req));
        LocalDate day = LocalDate.now();
        if (!days.contains(day)) {
            day = day.minusDays(1);
        }
        int streak = 0;
        while (days.contains(day)) {
            streak++;
            day = day.minusDays(1);
        }
        return commonInfo(streak, "");
    }

    /** GET savesignIn → HttpResult, code "1" for today's check-in; a second one the same day is refused. */
    private static Reply savesignIn(Request req) {
        String id = userId(req);
        if (id == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("未登录")));
        }
        Set<LocalDate> days = signs.computeIfAbsent(id, k -> new TreeSet<>());
        if (!days.add(LocalDate.now())) {
            return Reply.json(Envelope.wrap(Envelope.failed("今天已经签到过了")));
        }
        return Reply.json(Envelope.result(null));
    }

    /** GET loadteacherscore → CommonInfo, object = score, data = "courseCount,yyyy-MM-dd HH:mm:ss" (last publish). */
    private static Reply loadteacherscore(Request req) {
        JsonObject teacher = teacher(req);
        if (teacher == null) {
            return commonInfo(0, "");
        }
        int courses = 0;
        for (JsonObject c : classesOf(userId(req))) {
            courses += c.get("coursenum").getAsInt();
        }
        LocalDateTime published = LocalDateTime.now().minusDays(teacher.get("publishedDaysAgo").getAsLong());
        return commonInfo(teacher.get("score").getAsDouble(),
                courses + "," + published.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
    }

    /** GET queryclassinfobyteacherid → HttpList<TeacherClassInfo> of the caller's classes with their counts. */
    private static Reply queryclassinfobyteacherid(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : classesOf(userId(req))) {
            Map<String, Object> info = new LinkedHashMap<>();
            for (String key : new String[]{"uniqueId", "classstagecircleName", "className", "stageName", "underCircle", "gradeName"}) {
                if (c.has(key)) {
                    info.put(key, c.get(key).getAsString());
                }
            }
            info.put("studentnum", c.getAsJsonArray("students").size());
            info.put("coursenum", c.get("coursenum").getAsInt());
            info.put("testnum", c.get("testnum").getAsInt());
            info.put("signnum", signedOn(c, LocalDate.now()).size());
            list.add(info);
        }
        return Reply.json(Envelope.list(list, 1));
    }

    /** POST queryclassstudentsdynamic (classId, pagesize, currentPage) → HttpList<StudentsDynamicVO>, newest first. */
    private static Reply queryclassstudentsdynamic(Request req) throws IOException {
        JsonObject c = classById(req.param("classId"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject d : dynamics) {
            if (c != null && d.get("classId").getAsString().equals(c.get("uniqueId").getAsString())) {
                all.add(d);
            }
        }
        int size = Integer.parseInt(req.param("pagesize"));
        int page = Integer.parseInt(req.param("currentPage"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            JsonObject d = all.get(i);
            Map<String, Object> vo = student(c, d.get("studentId").getAsString());
            vo.put("status", d.get("status").getAsInt());
            vo.put("title", URLEncoder.encode(d.get("title").getAsString(), "utf-8"));
            vo.put("courseName", d.get("courseName").getAsString());
            vo.put("subjectName", d.get("subjectName").getAsString());
            vo.put("teacherName", d.get("teacherName").getAsString());
            vo.put("timelongStr", ago(dynamicTimes.get(d)));
            list.add(vo);
        }
        return Reply.json(Envelope.list(list, (all.size() + size - 1) / size));
    }

    /**
     * POST queryclassstudentstudyrecord (classId) → HttpList<StudyInfo> of every student by score, best first;
     * tips = the class's total study time, data = its total points.
     */
    private static Reply queryclassstudentstudyrecord(Request req) {
        JsonObject c = classById(req.param("classId"));
        List<Map<String, Object>> list = new ArrayList<>();
        long minutes = 0;
        double points = 0;
        if (c != null) {
            for (JsonElement s : c.getAsJsonArray("students")) {
                String id = s.getAsJsonObject().get("uniqueId").getAsString();
                double score = 0;
                for (JsonElement e : seed.getAsJsonArray("study")) {
                    JsonObject record = e.getAsJsonObject();
                    if (record.get("classId").getAsString().equals(c.get("uniqueId").getAsString())
                            && record.get("studentId").getAsString().equals(id)) {
                        score += record.get("score").getAsDouble();
                        minutes += record.get("minutes").getAsLong();
                    }
                }
                points += score;
                Map<String, Object> info = student(c, id);
                info.put("score", score);
                list.add(info);
            }
        }
        list.sort((a, b) -> Double.compare((Double) b.get("score"), (Double) a.get("score")));
        Map<String, Object> reply = Envelope.list(list, 1);
        @SuppressWarnings("unchecked")
        Map<String, Object> inner = (Map<String, Object>) reply.get("object");
        inner.put("tips", minutes / 60 + "小时" + minutes % 60 + "分钟");
        inner.put("data", points == Math.floor(points) ? String.valueOf((long) points) : String.valueOf(points));
        return Reply.json(reply);
    }

    /** POST queryclasssignuser (classId, date yyyy-MM-dd) → HttpResult<SignInfo>: who checked in that day and who not. */
    private static Reply queryclasssignuser(Request req) {
        LocalDate date;
        try {
            date = LocalDate.parse(req.param("date"));
        } catch (DateTimeParseException | NullPointerException e) {
            return Reply.json(Envelope.wrap(Envelope.failed("日期格式不正确")));
        }
        JsonObject c = classById(req.param("classId"));
        List<Map<String, Object>> signed = new ArrayList<>();
        List<Map<String, Object>> notSigned = new ArrayList<>();
        if (c != null) {
            List<String> ids = signedOn(c, date);
            for (JsonElement s : c.getAsJsonArray("students")) {
                String id = s.getAsJsonObject().get("uniqueId").getAsString();
                (ids.contains(id) ? signed : notSigned).add(signVO(c, id));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("hasSignUser", signed);
        info.put("hasNotSignUser", notSigned);
        return Reply.json(Envelope.result(info));
    }

    /** POST queryclassstudentssigninfo (classId) → HttpList<UserSignVO>: students who checked in, most check-ins first. */
    private static Reply queryclassstudentssigninfo(Request req) {
        JsonObject c = classById(req.param("classId"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (c != null) {
            for (JsonElement s : c.getAsJsonArray("students")) {
                Map<String, Object> vo = signVO(c, s.getAsJsonObject().get("uniqueId").getAsString());
                if ((Integer) vo.get("count") > 0) {
                    list.add(vo);
                }
            }
        }
        list.sort((a, b) -> (Integer) b.get("count") - (Integer) a.get("count"));
        return Reply.json(Envelope.list(list, 1));
    }

    /** GET mytask → {object:{object:{homeWorkCount, questionCount}}}: papers to correct (Correcting), unanswered questions (Questions). */
    private static Reply mytask(Request req) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : classesOf(userId(req))) {
            ids.add(c.get("uniqueId").getAsString());
        }
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("homeWorkCount", Correcting.unCorrected(ids));
        task.put("questionCount", Questions.unsolved(ids));
        return Reply.json(Envelope.result(task));
    }

    /** POST judgeOpenClass (loginToken) → {object:{success, tips, code}}; code -2 when the class quota is used up. */
    private static Reply judgeOpenClass(Request req) {
        return Reply.json(Envelope.wrap(openCheck(req)));
    }

    /** POST openTeacherAddClass (className, catchWord) → {object:{success, tips}}; adds the caller's new class. */
    private static Reply openTeacherAddClass(Request req) {
        Map<String, Object> check = openCheck(req);
        String name = req.param("className");
        if ((Boolean) check.get("success") && (name == null || name.trim().isEmpty())) {
            check = Envelope.failed("班级名称不能为空");
        }
        if ((Boolean) check.get("success")) {
            JsonObject c = new JsonObject();
            c.addProperty("uniqueId", String.format("c%02d", classes.size() + 1));
            c.addProperty("teacherId", userId(req));
            c.addProperty("className", name.trim());
            c.addProperty("classstagecircleName", name.trim());
            c.addProperty("catchWord", req.param("catchWord"));
            c.addProperty("coursenum", 0);
            c.addProperty("testnum", 0);
            c.add("students", new JsonArray());
            classes.add(c);
            check = Envelope.ok(c.get("uniqueId").getAsString());
        }
        return Reply.json(Envelope.wrap(check));
    }

    /** POST getSchoolClassInfo (loginToken, classId) → {object:{success, object:{className, catchWord, headmasterName, jobName, schoolName}}}. */
    private static Reply getSchoolClassInfo(Request req) {
        JsonObject c = classById(req.param("classId"));
        if (c == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("班级不存在")));
        }
        String teacherId = c.get("teacherId").getAsString();
        JsonObject headmaster = Accounts.byField("uniqueId", teacherId);
        JsonObject teacher = seed.getAsJsonObject("teachers").getAsJsonObject(teacherId);
        JsonObject schools = seed.getAsJsonObject("schoolNames");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("className", c.get("classstagecircleName").getAsString());
        info.put("catchWord", c.get("catchWord").getAsString());
        info.put("headmasterName", headmaster != null ? headmaster.get("realName").getAsString() : "");
        info.put("jobName", teacher != null ? teacher.get("jobName").getAsString() : "");
        info.put("schoolName", headmaster != null && schools.has(headmaster.get("schoolId").getAsString())
                ? schools.get(headmaster.get("schoolId").getAsString()).getAsString() : "");
        return Reply.json(Envelope.wrap(Envelope.ok(info)));
    }

    /** POST createQRcode (loginToken, classId) → {object:{object: the invitation text the QR code carries}}. */
    private static Reply createQRcode(Request req) {
        JsonObject c = classById(req.param("classId"));
        if (c == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("班级不存在")));
        }
        return Reply.json(Envelope.result("http://college.example/flipclass_sdk/register/joinClass?classId="
                + c.get("uniqueId").getAsString() + "&teacherId=" + c.get("teacherId").getAsString()));
    }

    private static Map<String, Object> openCheck(Request req) {
        JsonObject teacher = teacher(req);
        if (teacher == null || !teacher.has("classQuota")) {
            return Envelope.failed("您暂无开班权限");
        }
        if (classesOf(userId(req)).size() >= teacher.get("classQuota").getAsInt()) {
            Map<String, Object> full = Envelope.failed("开班名额已达上限");
            full.put("code", -2);
            return full;
        }
        return Envelope.ok(null);
    }

    private static Reply commonInfo(double object, String data) {
        Map<String, Object> inner = Envelope.ok(object);
        inner.put("data", data);
        return Reply.json(Envelope.wrap(inner));
    }

    private static String userId(Request req) {
        JsonObject user = Accounts.user(req);
        return user != null ? user.get("uniqueId").getAsString() : null;
    }

    private static JsonObject teacher(Request req) {
        String id = userId(req);
        JsonObject teachers = seed.getAsJsonObject("teachers");
        return id != null && teachers.has(id) ? teachers.getAsJsonObject(id) : null;
    }

    private static Set<LocalDate> signsOf(String userId) {
        Set<LocalDate> days = signs.get(userId);
        return days != null ? days : new TreeSet<LocalDate>();
    }

    private static List<JsonObject> classesOf(String teacherId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes) {
            if (c.get("teacherId").getAsString().equals(teacherId)) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject classById(String id) {
        for (JsonObject c : classes) {
            if (c.get("uniqueId").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    private static List<String> signedOn(JsonObject c, LocalDate date) {
        List<String> ids = new ArrayList<>();
        for (JsonElement s : c.getAsJsonArray("students")) {
            String id = s.getAsJsonObject().get("uniqueId").getAsString();
            if (signsOf(id).contains(date)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** A student of the class as {realName, photoUrl}. */
    private static Map<String, Object> student(JsonObject c, String id) {
        Map<String, Object> vo = new LinkedHashMap<>();
        for (JsonElement s : c.getAsJsonArray("students")) {
            if (s.getAsJsonObject().get("uniqueId").getAsString().equals(id)) {
                vo.put("realName", s.getAsJsonObject().get("realName").getAsString());
                vo.put("photoUrl", s.getAsJsonObject().get("photoUrl").getAsString());
            }
        }
        return vo;
    }

    private static Map<String, Object> signVO(JsonObject c, String id) {
        Map<String, Object> vo = student(c, id);
        vo.put("count", signsOf(id).size());
        return vo;
    }

    private static String ago(LocalDateTime time) {
        long minutes = ChronoUnit.MINUTES.between(time, LocalDateTime.now());
        if (minutes < 60) {
            return Math.max(minutes, 1) + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }
}
