// Stand-in for the platform's course evaluation area (students' ratings and remarks of a course, and the likes a
// teacher gives them), which can't be had here. Seed: data/evaluations.json; the students' names come from
// data/classes.json.
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Evaluations {

    private static final String[] STARS = {"knowledgeVolumnScore", "interestingnessScore", "interactivityScore",
            "courseDesignScore"};

    private static List<JsonObject> classes;
    /** One per student and course; "praisedBy" holds the users who liked it. */
    private static List<JsonObject> evaluations;

    private Evaluations() {
    }

    static void install(Router router) throws IOException {
        classes = Data.list("classes.json");
        evaluations = Data.list("evaluations.json");
        for (JsonObject e : evaluations) {
            e.add("praisedBy", new JsonArray());
        }
        router.sdk("appraise/loadMyCourseEvaluation", Evaluations::courseEvaluation);
        router.sdk("appraise/loadAllRemark", Evaluations::remarks);
        router.sdk("appraise/clickPraise", Evaluations::clickPraise);
    }

    /**
     * POST appraise/loadMyCourseEvaluation (courseId) → ResultObject<TeacherGrade>: the averages of all the course's
     * evaluations (overall score to one decimal, the star scores and the difficulty rounded) and their likes in all.
     */
    private static Reply courseEvaluation(Request req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : evaluations) {
            if (e.get("courseId").getAsString().equals(req.param("courseId"))) {
                found.add(e);
            }
        }
        if (found.isEmpty()) {
            return Reply.json(Envelope.ok(null));
        }
        Map<String, Object> grade = new LinkedHashMap<>();
        grade.put("comprehansiveScore", Math.round(average(found, "comprehansiveScore") * 10) / 10.0);
        for (String key : STARS) {
            grade.put(key, Math.round(average(found, key)));
        }
        grade.put("workDifficulty", Math.round(average(found, "workDifficulty")));
        grade.put("praise", Math.round(sum(found, "praise")));
        return Reply.json(Envelope.ok(grade));
    }

    /**
     * POST appraise/loadAllRemark (courseId, schoolClassId, pagesize, currentPage) → HttpList.ResultObject<StendentGrade>:
     * one page of the course's evaluations by students of that class, each saying whether the caller liked it.
     */
    private static Reply remarks(Request req) {
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject c : classes) {
            if (c.get("uniqueId").getAsString().equals(req.param("schoolClassId"))) {
                for (JsonElement s : c.getAsJsonArray("students")) {
                    names.put(s.getAsJsonObject().get("uniqueId").getAsString(),
                            s.getAsJsonObject().get("realName").getAsString());
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : evaluations) {
            if (e.get("courseId").getAsString().equals(req.param("courseId"))
                    && names.containsKey(e.get("userId").getAsString())) {
                found.add(e);
            }
        }
        int size = Integer.parseInt(req.param("pagesize"));
        int page = Integer.parseInt(req.param("currentPage"));
        JsonObject user = Accounts.user(req);
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            JsonObject grade = found.get(i).deepCopy();
            grade.remove("praisedBy");
            grade.addProperty("studentName", names.get(grade.get("userId").getAsString()));
            grade.addProperty("isThumbs", user != null && found.get(i).getAsJsonArray("praisedBy").contains(user.get("uniqueId")));
            list.add(grade);
        }
        return Reply.json(Envelope.list(list, Math.max(1, (found.size() + size - 1) / size)).get("object"));
    }

    /**
     * POST appraise/clickPraise (courseId, userId = the student) → ResultObject, tips "OK" once the caller's like is
     * counted; each user likes an evaluation once.
     */
    private static Reply clickPraise(Request req) {
        JsonObject user = Accounts.user(req);
        for (JsonObject e : evaluations) {
            if (e.get("courseId").getAsString().equals(req.param("courseId"))
                    && e.get("userId").getAsString().equals(req.param("userId"))) {
                JsonArray praisedBy = e.getAsJsonArray("praisedBy");
                if (user == null || praisedBy.contains(user.get("uniqueId"))) {
                    return Reply.json(Envelope.failed("每人只能点赞一次"));
                }
                praisedBy.add(user.get("uniqueId"));
                e.addProperty("praise", e.get("praise").getAsInt() + 1);
                return Reply.json(Envelope.ok(null));
            }
        }
        return Reply.json(Envelope.failed("评价不存在"));
    }

    private static double sum(List<JsonObject> found, String key) {
        double sum = 0;
        for (JsonObject e : found) {
            sum += e.get(key).getAsDouble();
        }
        return sum;
    }

    private static double average(List<JsonObject> found, String key) {
        return sum(found, key) / found.size();
    }
}
