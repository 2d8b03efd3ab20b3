// Stand-in for the platform's registration, profile and feedback services (register/..., feedback/...), which
// can't be had here: open-teacher sign-up by SMS code, the teacher's profile with its pick lists, and feedback.
// Seed: data/profile.json (profile fields by user, school stages, subjects and titles by stage); names and photos
// live in the users of Accounts.
package com.jalnorio.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Profile {

    /** Profile fields by user uniqueId: phoneNum, ext3 (school), underStage, ext1 (subject), job, jobStatus. */
    private static Map<String, JsonObject> teachers;
    private static List<JsonObject> stages;
    private static List<JsonObject> subjects;
    private static List<JsonObject> jobs;
    /** Phone → the code last sent to it by SMS. */
    private static Map<String, String> smsCodes;
    /** Phone → the site code its SMS was asked for (the new teacher's domain is "&lt;site code&gt;.campus.com"). */
    private static Map<String, String> siteCodes;
    /** Phones whose code was checked and that may now be registered. */
    private static Set<String> verified;
    private static List<JsonObject> feedbacks;
    private static final Random RANDOM = new Random();

    private Profile() {
    }

    static void install(Router r) throws IOException {
        JsonObject seed = Data.json("profile.json").getAsJsonObject();
        teachers = new HashMap<>();
        for (JsonObject t : list(seed, "teachers")) {
            teachers.put(t.get("userId").getAsString(), t);
        }
        stages = list(seed, "stages");
        subjects = list(seed, "subjects");
        jobs = list(seed, "jobs");
        smsCodes = new HashMap<>();
        siteCodes = new HashMap<>();
        verified = new HashSet<>();
        feedbacks = new ArrayList<>();
        r.sdk("register/sendsms", Profile::sendsms);
        r.sdk("register/signTeacher", Profile::signTeacher);
        r.sdk("register/addOpenTeacher", Profile::addOpenTeacher);
        r.sdk("register/getUserDetail", Profile::getUserDetail);
        r.sdk("register/updateRealNameOrPhone", Profile::updateRealNameOrPhone);
        r.sdk("register/updateTeacherInfo", Profile::updateTeacherInfo);
        r.sdk("register/getShoolStages", Profile::getShoolStages);
        r.sdk("register/getShoolSubjects", req -> byStage(subjects, req));
        r.sdk("register/getShoolJobs", req -> byStage(jobs, req));
        r.sdk("feedback/checkFeedback", Profile::checkFeedback);
        r.sdk("feedback/addFeedback", Profile::addFeedback);
    }

    /** The code last sent to a phone (what the SMS would show), or null. */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** A user's profile fields, or null. */
    public static JsonObject teacher(String userId) {
        return teachers.get(userId);
    }

    /** The feedback received: {userId, answer, version}. */
    public static List<JsonObject> feedbacks() {
        return feedbacks;
    }

    /** POST register/sendsms (mobile, siteCode) → {object:{success, tips}}; "sends" a 6-digit code, keeps the site code. */
    private static Reply sendsms(Request req) {
        String phone = req.param("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return answer(false, "请输入正确的手机号");
        }
        if (Accounts.byField("userName", phone) != null) {
            return answer(false, "该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        siteCodes.put(phone, req.param("siteCode"));
        System.out.println("stand-in: SMS to " + phone + ": 验证码 " + code);
        return answer(true, "OK");
    }

    /** POST register/signTeacher (userName = phone, telCode) → {object:{success, tips}}. */
    private static Reply signTeacher(Request req) {
        String phone = req.param("userName");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(req.param("telCode"))) {
            return answer(false, "验证码错误");
        }
        smsCodes.remove(phone);
        verified.add(phone);
        return answer(true, "OK");
    }

    /** POST register/addOpenTeacher (realName, password = MD5 hex, userName, phoneNum) → {object:{success, tips}}. */
    private static Reply addOpenTeacher(Request req) {
        String phone = req.param("userName");
        if (!verified.contains(phone)) {
            return answer(false, "请先验证手机号");
        }
        String realName = req.param("realName");
        if (realName == null || realName.isEmpty()) {
            return answer(false, "姓名不能为空");
        }
        int n = Accounts.users().size();
        while (Accounts.byField("uniqueId", "t" + (1001 + n)) != null) {
            n++;
        }
        String id = "t" + (1001 + n);
        JsonObject user = new JsonObject();
        user.addProperty("uniqueId", id);
        user.addProperty("userName", phone);
        user.addProperty("passwordMd5", req.param("password"));
        user.addProperty("realName", realName);
        user.addProperty("photoUrl", "");
        user.addProperty("cloudAccountToken", "cloud-token-" + id);
        user.addProperty("domain", siteCodes.get(phone) + ".campus.com");
        user.addProperty("schoolId", "");
        user.addProperty("userType", 2);
        Accounts.users().add(user);
        JsonObject teacher = new JsonObject();
        teacher.addProperty("userId", id);
        teacher.addProperty("uniqueId", "tp" + id.substring(1));
        teacher.addProperty("phoneNum", req.param("phoneNum"));
        teacher.addProperty("jobStatus", "1");
        teachers.put(id, teacher);
        verified.remove(phone);
        return answer(true, "OK");
    }

    /** POST register/getUserDetail (loginToken) → HttpResult<PersonInformation>. */
    private static Reply getUserDetail(Request req) {
        JsonObject user = Accounts.user(req);
        if (user == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("未登录")));
        }
        JsonObject t = teachers.get(user.get("uniqueId").getAsString());
        JsonObject teacher = new JsonObject();
        teacher.addProperty("userId", user.get("uniqueId").getAsString());
        teacher.addProperty("uniqueId", field(t, "uniqueId"));
        teacher.addProperty("jobStatus", field(t, "jobStatus"));
        teacher.addProperty("ext3", field(t, "ext3"));
        teacher.addProperty("underStage", field(t, "underStage"));
        teacher.addProperty("underStageName", name(stages, field(t, "underStage"), "stageName"));
        teacher.addProperty("ext1Name", name(subjects, field(t, "ext1"), "dataName"));
        teacher.addProperty("schooBasicDataName", name(jobs, field(t, "job"), "dataName"));
        Map<String, Object> info = new HashMap<>();
        for (String key : new String[]{"uniqueId", "userName", "realName", "photoUrl", "schoolId"}) {
            info.put(key, field(user, key));
        }
        info.put("phoneNum", field(t, "phoneNum"));
        info.put("teacher", teacher);
        return Reply.json(Envelope.result(info));
    }

    /** POST register/updateRealNameOrPhone (modifyInfo, infoType 1 name | 3 photo path; no screen sends 2, the phone). */
    private static Reply updateRealNameOrPhone(Request req) {
        JsonObject user = Accounts.user(req);
        String value = req.param("modifyInfo");
        if (user == null || value == null || value.isEmpty()) {
            return answer(false, user == null ? "未登录" : "修改内容不能为空");
        }
        switch (req.param("infoType")) {
            case "1":
                user.addProperty("realName", value);
                break;
            case "3":
                user.addProperty("photoUrl", value);
                break;
            default:
                return answer(false, "未知的修改类型");
        }
        return answer(true, "OK");
    }

    /** POST register/updateTeacherInfo (modifyInfo, infoType 2 school name | 3 stage | 1 subject | 4 title id). */
    private static Reply updateTeacherInfo(Request req) {
        JsonObject user = Accounts.user(req);
        String value = req.param("modifyInfo");
        if (user == null || value == null || value.isEmpty()) {
            return answer(false, user == null ? "未登录" : "请选择要修改的内容");
        }
        String field;
        List<JsonObject> choices;
        switch (req.param("infoType")) {
            case "2":
                field = "ext3";
                choices = null;
                break;
            case "3":
                field = "underStage";
                choices = stages;
                break;
            case "1":
                field = "ext1";
                choices = subjects;
                break;
            case "4":
                field = "job";
                choices = jobs;
                break;
            default:
                return answer(false, "未知的修改类型");
        }
        if (choices != null && name(choices, value, "uniqueId") == null) {
            return answer(false, "没有这个选项");
        }
        teachers.get(user.get("uniqueId").getAsString()).addProperty(field, value);
        return answer(true, "OK");
    }

    /** POST register/getShoolStages (loginToken) → HttpList<TeacherInfomation>. */
    private static Reply getShoolStages(Request req) {
        if (Accounts.user(req) == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("未登录")));
        }
        return Reply.json(Envelope.list(stages, 1));
    }

    /** POST register/getShoolSubjects | getShoolJobs (schoolStageId) → HttpList<TeacherInfomation> of that stage. */
    private static Reply byStage(List<JsonObject> all, Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : all) {
            if (item.get("stageId").getAsString().equals(req.param("schoolStageId"))) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return Reply.json(Envelope.wrap(Envelope.failed("没有可选项")));
        }
        return Reply.json(Envelope.list(items, 1));
    }

    /** GET feedback/checkFeedback → HttpResult; success when someone is logged in. */
    private static Reply checkFeedback(Request req) {
        if (Accounts.user(req) == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("未登录")));
        }
        return Reply.json(Envelope.result(null));
    }

    /** POST feedback/addFeedback (answer = URL-encoded text, version) → HttpResult; stores the text. */
    private static Reply addFeedback(Request req) throws IOException {
        JsonObject user = Accounts.user(req);
        String answer = req.param("answer") == null ? "" : URLDecoder.decode(req.param("answer"), "UTF-8").trim();
        if (user == null || answer.isEmpty()) {
            return Reply.json(Envelope.wrap(Envelope.failed(user == null ? "未登录" : "反馈内容不能为空")));
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("userId", user.get("uniqueId").getAsString());
        feedback.addProperty("answer", answer);
        feedback.addProperty("version", req.param("version"));
        feedbacks.add(feedback);
        return Reply.json(Envelope.result(null));
    }

    private static Reply answer(boolean success, String tips) {
        return Reply.json(Envelope.wrap(success ? Envelope.ok(null) : Envelope.failed(tips)));
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String field(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : null;
    }

    /** The field of the item with this uniqueId, null if none. */
    private static String name(List<JsonObject> items, String id, String key) {
        for (JsonObject item : items) {
            if (item.get("uniqueId").getAsString().equals(id)) {
                return item.get(key).getAsString();
            }
        }
        return null;
    }
}
