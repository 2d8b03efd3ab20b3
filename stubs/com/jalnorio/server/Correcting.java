// Stand-in for the platform's homework-correcting endpoints (examination/correctingHomework/…: the work waiting
// to be corrected, statistics of all assignments, the students still to correct, a student's paper, scores per
// question, completing a paper, the teacher's marked-up answer pictures), which can't be had here.
// Seed: data/correcting.json (assignments of the teachers' classes with their subjective questions, the students'
// submitted papers with their answer pictures under data/files/correcting/, scores of papers already corrected);
// classes and students come from Dashboard (data/classes.json), course names from data/courses.json.
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Correcting {

    private static final String API = "examination/correctingHomework/";
    private static final int PAGE_SIZE = 10;

    private static List<JsonObject> assignments;
    /** The submitted papers; each answer holds its "tscore" once scored and its "marks" once marked up. */
    private static List<JsonObject> papers;
    private static List<JsonObject> courses;

    private Correcting() {
    }

    static void install(Router r) throws IOException {
        JsonObject data = Data.json("correcting.json").getAsJsonObject();
        assignments = new ArrayList<>();
        data.getAsJsonArray("assignments").forEach(e -> assignments.add(e.getAsJsonObject()));
        papers = new ArrayList<>();
        data.getAsJsonArray("papers").forEach(e -> papers.add(e.getAsJsonObject()));
        courses = Data.list("courses.json");
        r.sdk(API + "queryTeacherCorrectByClassId", Correcting::queryTeacherCorrectByClassId);
        r.sdk(API + "countTeacherHomeList", Correcting::countTeacherHomeList);
        r.sdk(API + "correct-homework", Correcting::correctHomework);
        r.sdk(API + "correcting-homework", Correcting::examination);
        r.sdk(API + "corrected-homework", Correcting::examination);
        r.sdk(API + "setDeFenForOneTopic", Correcting::setDeFenForOneTopic);
        r.sdk(API + "setDeFenByAll", Correcting::setDeFenByAll);
        r.sdk(API + "updateTeacherAuditPic", Correcting::updateTeacherAuditPic);
    }

    /** The papers of these classes still to correct (the 首页 homework badge). */
    public static int unCorrected(List<String> classIds) {
        int n = 0;
        for (JsonObject a : assignments) {
            if (classIds.contains(a.get("classId").getAsString())) {
                n += papersOf(a, false).size();
            }
        }
        return n;
    }

    /** A paper as it stands, by its examinationPaperId, or null. */
    public static JsonObject paper(String examinationPaperId) {
        for (JsonObject p : papers) {
            if (p.get("examinationPaperId").getAsString().equals(examinationPaperId)) {
                return p;
            }
        }
        return null;
    }

    /** POST queryTeacherCorrectByClassId (classId "" = all, type ""|homework|test, currentPage) → the work with papers to correct. */
    private static Reply queryTeacherCorrectByClassId(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : items(req)) {
            if ((Integer) item.get("un_correct_count") > 0) {
                items.add(item);
            }
        }
        return Reply.json(Envelope.wrap(Envelope.ok(page(items, req))));
    }

    /** POST countTeacherHomeList (classId, type, currentPage) → every assignment with its average score. */
    private static Reply countTeacherHomeList(Request req) {
        return Reply.json(Envelope.wrap(Envelope.ok(page(items(req), req))));
    }

    /**
     * POST correct-homework (examinationId = the assignment, type "0" still to correct | "1" corrected, studentName,
     * claId, currentPage, workType) → CorrectStudentBean {object:{object:{previews:[CorrectStudent]}}}.
     */
    private static Reply correctHomework(Request req) {
        JsonObject a = find(assignments, "examination_arrangement_id", req.param("examinationId"));
        if (a == null || !teacherClasses(req).contains(a.get("classId").getAsString())) {
            return Reply.json(Envelope.wrap(Envelope.failed("作业不存在")));
        }
        String name = req.param("studentName") != null ? req.param("studentName") : "";
        List<Map<String, Object>> students = new ArrayList<>();
        for (JsonObject p : papersOf(a, "1".equals(req.param("type")))) {
            JsonObject student = student(a, p.get("userId").getAsString());
            if (student.get("realName").getAsString().contains(name)) {
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("examinationId", a.get("examination_arrangement_id").getAsString());
                s.put("examinationPaperId", p.get("examinationPaperId").getAsString());
                s.put("type", a.get("type").getAsString());
                s.put("typeName", "test".equals(a.get("type").getAsString()) ? "测试" : "作业");
                s.put("userId", p.get("userId").getAsString());
                s.put("userName", student.get("realName").getAsString());
                s.put("classId", a.get("classId").getAsString());
                s.put("className", classOf(a).get("classstagecircleName").getAsString());
                s.put("eaname", a.get("title").getAsString());
                s.put("dictionaryName", "问答题");
                s.put("courseTypeName", courseName(a));
                s.put("elstatus", p.get("corrected").getAsBoolean() ? "1" : "0");
                students.add(s);
            }
        }
        Map<String, Object> previews = new LinkedHashMap<>();
        previews.put("previews", page(students, req));
        return Reply.json(Envelope.wrap(Envelope.ok(previews)));
    }

    /**
     * POST correcting-homework / corrected-homework (examinationId, workType, userId, examinationPaperId, …) →
     * CorrectExaminationsBean {object:{object:{object:{efId, totalScore, tscore, essayQuestions:[{choice:[…]}]}}}}:
     * the paper's subjective questions with the student's answer pictures, scores and the teacher's marked copies.
     */
    private static Reply examination(Request req) {
        JsonObject p = paper(req.param("examinationPaperId"));
        if (p == null || !p.get("examinationId").getAsString().equals(req.param("examinationId"))
                || !p.get("userId").getAsString().equals(req.param("userId"))) {
            return Reply.json(Envelope.wrap(Envelope.failed("试卷不存在")));
        }
        JsonObject a = find(assignments, "examination_arrangement_id", p.get("examinationId").getAsString());
        String files = "http://" + req.header("Host") + "/api/downloadbyte?token="
                + Accounts.user(req).get("cloudAccountToken").getAsString();
        List<Map<String, Object>> choice = new ArrayList<>();
        double total = 0;
        double got = 0;
        JsonArray answers = p.getAsJsonArray("answers");
        for (int i = 0; i < answers.size(); i++) {
            JsonObject answer = answers.get(i).getAsJsonObject();
            JsonObject question = a.getAsJsonArray("questions").get(i).getAsJsonObject();
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("autoId", answer.get("autoId").getAsLong());
            c.put("examinationId", p.get("examinationId").getAsString());
            c.put("examinationPaperId", p.get("examinationPaperId").getAsString());
            c.put("userId", p.get("userId").getAsString());
            c.put("userName", student(a, p.get("userId").getAsString()).get("realName").getAsString());
            c.put("topicId", question.get("topicId").getAsString());
            c.put("dictionaryName", "问答题");
            c.put("tname", question.get("tname").getAsString());
            c.put("analyzeContext", question.get("analyzeContext").getAsString());
            c.put("score", question.get("score").getAsInt());
            c.put("tscore", answer.has("tscore") ? answer.get("tscore").getAsDouble() : 0);
            if (answer.has("tscore")) {
                c.put("ext4", "ypy");
            }
            List<String> urls = new ArrayList<>();
            List<Map<String, String>> submitted = new ArrayList<>();
            List<Map<String, String>> markIds = new ArrayList<>();
            List<Map<String, String>> markPaths = new ArrayList<>();
            JsonArray marks = answer.getAsJsonArray("marks");
            for (int j = 0; j < answer.getAsJsonArray("pictures").size(); j++) {
                String url = files + "&path=" + answer.getAsJsonArray("pictures").get(j).getAsString();
                urls.add(url);
                submitted.add(submitBean(url));
                String mark = marks != null ? marks.get(j).getAsString() : "";
                // a marked copy is named by a metaId of 36 characters, as the app reads it back out of the URL
                String metaId = UUID.nameUUIDFromBytes(mark.getBytes(StandardCharsets.UTF_8)).toString();
                if (!mark.isEmpty()) {
                    FileHost.metaIds.put(metaId, mark);
                }
                markIds.add(submitBean(mark.isEmpty() ? "isNotMetaId" : files + "&metaId=" + metaId));
                markPaths.add(submitBean(mark.isEmpty() ? "isNotUrl" : files + "&path=" + mark));
            }
            c.put("sumbitQuestions", urls);
            c.put("metaId", Reply.GSON.toJson(submitted));
            if (marks != null) {
                c.put("metaIdTeacher", Reply.GSON.toJson(markIds));
                c.put("ext1", Reply.GSON.toJson(markPaths));
            }
            choice.add(c);
            total += question.get("score").getAsInt();
            got += (Double) c.get("tscore");
        }
        Map<String, Object> essay = new LinkedHashMap<>();
        essay.put("type", "essay");
        essay.put("dictionaryName", "问答题");
        essay.put("choice", choice);
        List<Object> essays = new ArrayList<>();
        essays.add(essay);
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("efId", p.get("efId").getAsLong());
        exam.put("totalScore", total);
        exam.put("tscore", got);
        exam.put("radioChoice", new ArrayList<>());
        exam.put("multipleChoice", new ArrayList<>());
        exam.put("essayQuestions", essays);
        return Reply.json(Envelope.result(Envelope.ok(exam)));
    }

    /** POST setDeFenForOneTopic (examinationId, workType, userId, examinationPaperId, defen, autoId): one question's score. */
    private static Reply setDeFenForOneTopic(Request req) {
        JsonObject p = paper(req.param("examinationPaperId"));
        JsonObject answer = p != null ? answer(p, req.param("autoId")) : null;
        if (answer == null || req.param("defen") == null) {
            return Reply.json(Envelope.wrap(Envelope.failed(answer == null ? "题目不存在" : "分数不能为空")));
        }
        double defen = Double.parseDouble(req.param("defen"));
        JsonObject a = find(assignments, "examination_arrangement_id", p.get("examinationId").getAsString());
        int i = 0;
        while (p.getAsJsonArray("answers").get(i) != answer) {
            i++;
        }
        int max = a.getAsJsonArray("questions").get(i).getAsJsonObject().get("score").getAsInt();
        if (defen < 0 || defen > max) {
            return Reply.json(Envelope.wrap(Envelope.failed("不能大于题目的分数")));
        }
        answer.addProperty("tscore", defen);
        return Reply.json(Envelope.wrap(Envelope.ok(null)));
    }

    /** POST setDeFenByAll (examinationId, workType, userId, examinationPaperId, efId): the paper is corrected. */
    private static Reply setDeFenByAll(Request req) {
        JsonObject p = paper(req.param("examinationPaperId"));
        if (p == null || !String.valueOf(p.get("efId").getAsLong()).equals(req.param("efId"))) {
            return Reply.json(Envelope.wrap(Envelope.failed("试卷不存在")));
        }
        p.addProperty("corrected", true);
        return Reply.json(Envelope.wrap(Envelope.ok(null)));
    }

    /**
     * POST updateTeacherAuditPic (auditStr = [{autoId, ext1Json, metaIdTeacherJson}], the Json lists one entry an
     * answer picture: the uploaded marked copy's path and metaId, or "isNotUrl"/"isNotMetaId" where there is none).
     */
    private static Reply updateTeacherAuditPic(Request req) throws IOException {
        for (JsonElement e : new JsonParser().parse(req.param("auditStr")).getAsJsonArray()) {
            JsonObject audit = e.getAsJsonObject();
            JsonObject answer = null;
            for (JsonObject p : papers) {
                answer = answer != null ? answer : answer(p, audit.get("autoId").getAsString());
            }
            if (answer == null) {
                return Reply.json(Envelope.wrap(Envelope.failed("题目不存在")));
            }
            JsonArray marks = new JsonArray();
            for (JsonElement path : new JsonParser().parse(audit.get("ext1Json").getAsString()).getAsJsonArray()) {
                String value = path.getAsJsonObject().get("contentValue").getAsString();
                if (!"isNotUrl".equals(value) && FileHost.read(value) == null) {
                    return Reply.json(Envelope.wrap(Envelope.failed("图片不存在")));
                }
                marks.add("isNotUrl".equals(value) ? "" : value);
            }
            answer.add("marks", marks);
        }
        return Reply.json(Envelope.wrap(Envelope.ok(null)));
    }

    /** CorrectHomeworkItem rows of the caller's assignments for the request's classId and type. */
    private static List<Map<String, Object>> items(Request req) {
        List<String> classIds = teacherClasses(req);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject a : assignments) {
            String classId = a.get("classId").getAsString();
            if (!classIds.contains(classId) || !isEmpty(req.param("classId")) && !classId.equals(req.param("classId"))
                    || !isEmpty(req.param("type")) && !a.get("type").getAsString().equals(req.param("type"))) {
                continue;
            }
            JsonObject c = classOf(a);
            List<JsonObject> corrected = papersOf(a, true);
            double sum = 0;
            for (JsonObject p : corrected) {
                for (JsonElement answer : p.getAsJsonArray("answers")) {
                    sum += answer.getAsJsonObject().has("tscore") ? answer.getAsJsonObject().get("tscore").getAsDouble() : 0;
                }
            }
            double avg = Math.round(sum * 10 / Math.max(corrected.size(), 1)) / 10.0;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("examination_arrangement_id", a.get("examination_arrangement_id").getAsString());
            item.put("courseId", a.get("courseId").getAsString());
            item.put("classId", classId);
            // the list shows stageName as the class's title
            item.put("stageName", c.get("classstagecircleName").getAsString());
            item.put("underCircle", c.get("underCircle").getAsString());
            item.put("className", c.get("classstagecircleName").getAsString());
            item.put("courseName", courseName(a));
            item.put("title", a.get("title").getAsString());
            item.put("type", a.get("type").getAsString());
            item.put("un_correct_count", papersOf(a, false).size());
            item.put("exam_type", a.get("exam_type").getAsString());
            item.put("examination_avg_score", corrected.isEmpty() ? "--"
                    : avg == Math.floor(avg) ? String.valueOf((long) avg) : String.valueOf(avg));
            items.add(item);
        }
        return items;
    }

    private static <T> List<T> page(List<T> all, Request req) {
        int page = Integer.parseInt(req.param("currentPage"));
        return new ArrayList<>(all.subList(Math.min((page - 1) * PAGE_SIZE, all.size()), Math.min(page * PAGE_SIZE, all.size())));
    }

    private static List<JsonObject> papersOf(JsonObject a, boolean corrected) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : papers) {
            if (p.get("examinationId").getAsString().equals(a.get("examination_arrangement_id").getAsString())
                    && p.get("corrected").getAsBoolean() == corrected) {
                list.add(p);
            }
        }
        return list;
    }

    private static JsonObject answer(JsonObject p, String autoId) {
        for (JsonElement e : p.getAsJsonArray("answers")) {
            if (e.getAsJsonObject().get("autoId").getAsString().equals(autoId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> teacherClasses(Request req) {
        JsonObject user = Accounts.user(req);
        List<String> ids = new ArrayList<>();
        for (JsonObject c : Dashboard.classes()) {
            if (user != null && c.get("teacherId").getAsString().equals(user.get("uniqueId").getAsString())) {
                ids.add(c.get("uniqueId").getAsString());
            }
        }
        return ids;
    }

    private static JsonObject classOf(JsonObject a) {
        return find(Dashboard.classes(), "uniqueId", a.get("classId").getAsString());
    }

    private static JsonObject student(JsonObject a, String userId) {
        List<JsonObject> students = new ArrayList<>();
        classOf(a).getAsJsonArray("students").forEach(s -> students.add(s.getAsJsonObject()));
        return find(students, "uniqueId", userId);
    }

    private static String courseName(JsonObject a) {
        return find(courses, "uniqueId", a.get("courseId").getAsString()).get("courseName").getAsString();
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, String> submitBean(String value) {
        Map<String, String> bean = new LinkedHashMap<>();
        bean.put("contentType", "picture");
        bean.put("contentValue", value);
        return bean;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
