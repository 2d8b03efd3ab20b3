// Stand-in for the platform's homework, test and spoken-assignment endpoints (homework/queryHomeworkList,
// homework/setSchoolClassExamMapTime, homework/stat-homework/{courseId}, evaluation/queryEvaluationByCourseId,
// evaluation/queryEvaluationById, evaluation/queryEvaluationResult), which can't be had here.
// Seed: data/homework.json (the courses' homework and tests with their objective questions and options, the answers
// the students chose, spoken assignments with the students' scored recordings under data/files/spoken/). The
// subjective questions of an assignment, its students' papers and their scores are the correcting area's
// (data/correcting.json, read live through Correcting); classes and students come from Dashboard (data/classes.json).
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Homework {

    private static final int SPOKEN_PAGE_SIZE = 10;
    /** The order the app numbers and counts the question types in. */
    private static final List<String> TYPES = Arrays.asList("单选题", "多选题", "填空题", "完形填空", "阅读理解", "问答题");

    private static List<JsonObject> arrangements;
    private static List<JsonObject> submissions;
    private static List<JsonObject> evaluations;
    private static List<JsonObject> evaluationAnswers;
    /** The correcting area's assignments (their subjective questions) and papers as seeded. */
    private static List<JsonObject> correctingAssignments;
    private static List<JsonObject> correctingPapers;

    private Homework() {
    }

    static void install(Router r) throws IOException {
        JsonObject data = Data.json("homework.json").getAsJsonObject();
        arrangements = list(data, "arrangements");
        submissions = list(data, "submissions");
        evaluations = list(data, "evaluations");
        evaluationAnswers = list(data, "evaluationAnswers");
        JsonObject correcting = Data.json("correcting.json").getAsJsonObject();
        correctingAssignments = list(correcting, "assignments");
        correctingPapers = list(correcting, "papers");
        r.sdk("homework/queryHomeworkList", Homework::queryHomeworkList);
        r.sdk("homework/setSchoolClassExamMapTime", Homework::setSchoolClassExamMapTime);
        r.sdk("homework/stat-homework/*", Homework::statHomework);
        r.sdk("evaluation/queryEvaluationByCourseId", Homework::queryEvaluationByCourseId);
        r.sdk("evaluation/queryEvaluationById", Homework::queryEvaluationById);
        r.sdk("evaluation/queryEvaluationResult", Homework::queryEvaluationResult);
    }

    /** An arrangement as it stands (begin_time and end_time change when a test is started), or null. */
    public static JsonObject arrangement(String id) {
        return find(arrangements, "examination_arrangement_id", id);
    }

    /**
     * POST homework/queryHomeworkList (courseId, workType homework|test, pagesize, currentPage) → HttpList<Homework>:
     * the course's work of that type with how many of the class handed it in.
     */
    private static Reply queryHomeworkList(Request req) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : arrangements) {
            if (string(a, "course_Id").equals(req.param("courseId")) && string(a, "item_type").equals(req.param("workType"))) {
                JsonObject h = a.deepCopy();
                h.remove("questions");
                int handedIn = handedIn(a).size();
                JsonObject stat = new JsonObject();
                stat.addProperty("commit_count", handedIn);
                stat.addProperty("un_commit_count", students(string(a, "class_id")).size() - handedIn);
                h.add("statHomework", stat);
                h.addProperty("currentTime", String.valueOf(System.currentTimeMillis()));
                items.add(h);
            }
        }
        int size = Integer.parseInt(req.param("pagesize"));
        int page = Integer.parseInt(req.param("currentPage"));
        return Reply.json(Envelope.list(page(items, page, size), Math.max(1, (items.size() + size - 1) / size)));
    }

    /**
     * POST homework/setSchoolClassExamMapTime (durtime, schoolClassExamMapId, itemId): starts a test that waits for
     * the teacher, now, for durtime minutes.
     */
    private static Reply setSchoolClassExamMapTime(Request req) {
        JsonObject a = find(arrangements, "schoolClassExamMapId", req.param("schoolClassExamMapId"));
        if (a == null || !string(a, "item_id").equals(req.param("itemId"))) {
            return Reply.json(Envelope.wrap(Envelope.failed("测试不存在")));
        }
        long now = System.currentTimeMillis();
        int minutes = Integer.parseInt(req.param("durtime"));
        a.addProperty("begin_time", String.valueOf(now));
        a.addProperty("end_time", String.valueOf(now + minutes * 60000L));
        a.addProperty("limit_Time", String.valueOf(minutes));
        return Reply.json(Envelope.wrap(Envelope.ok(null)));
    }

    /**
     * POST homework/stat-homework/{courseId} (schoolClassId, examinationArrangementId) → ResultObject<HomeworkInfo>:
     * highest, lowest and average score and the counts of who handed in; each question with how many chose each
     * option and answered right (subjective ones: the scores given so far); every student of the class by score.
     */
    private static Reply statHomework(Request req) {
        JsonObject a = arrangement(req.param("examinationArrangementId"));
        if (a == null || !string(a, "course_Id").equals(req.rest) || !string(a, "class_id").equals(req.param("schoolClassId"))) {
            return Reply.json(Envelope.failed("作业不存在"));
        }
        List<JsonObject> students = students(string(a, "class_id"));
        List<JsonObject> handedIn = handedIn(a);
        List<Map<String, Object>> ranking = new ArrayList<>();
        List<Double> scores = new ArrayList<>();
        for (JsonObject s : students) {
            String id = string(s, "uniqueId");
            boolean submitted = handedIn.contains(s);
            JsonObject paper = paperOf(a, id);
            double score = submitted ? score(a, id) : 0;
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("student_id", id);
            u.put("user_id", id);
            u.put("student_name", string(s, "realName"));
            u.put("photo_url", string(s, "photoUrl"));
            u.put("score", score);
            // correct 1: the whole paper is marked; work_state 1: handed in
            u.put("correct", submitted && (paper == null || paper.get("corrected").getAsBoolean()) ? 1 : 0);
            u.put("work_state", submitted ? 1 : 0);
            ranking.add(u);
            if (submitted) {
                scores.add(score);
            }
        }
        ranking.sort((x, y) -> Double.compare((Double) y.get("score"), (Double) x.get("score")));
        Map<String, Object> stat = scores(scores, "max_score", "min_score", "avg_score");
        stat.put("commit_count", handedIn.size());
        stat.put("un_commit_count", students.size() - handedIn.size());
        stat.put("examination_arrangement_id", string(a, "examination_arrangement_id"));

        List<Map<String, Object>> topics = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("topicId", string(q, "topicId"));
            t.put("type", string(q, "type"));
            t.put("topicTitle", string(q, "topicTitle"));
            t.put("totalUserCount", handedIn.size());
            if (q.has("subtopics")) {
                List<Map<String, Object>> subtopics = new ArrayList<>();
                int score = 0;
                for (JsonElement sub : q.getAsJsonArray("subtopics")) {
                    JsonObject sq = sub.getAsJsonObject();
                    Map<String, Object> st = new LinkedHashMap<>();
                    st.put("topicId", string(sq, "topicId"));
                    st.put("orderNum", subtopics.size() + 1);
                    st.put("tname", string(sq, "tname"));
                    st.put("score", sq.get("score").getAsInt());
                    st.put("correctItem", string(sq, "correctItem"));
                    st.put("analyzeContext", string(sq, "analyzeContext"));
                    st.put("totalUserCount", handedIn.size());
                    choices(st, sq, "correctItem", a, handedIn);
                    subtopics.add(st);
                    score += sq.get("score").getAsInt();
                }
                t.put("score", score);
                t.put("subtopics", subtopics);
            } else {
                t.put("score", q.get("score").getAsInt());
                t.put("correctAnswer", string(q, "correctAnswer"));
                t.put("problemSolvingIdeas", string(q, "problemSolvingIdeas"));
                choices(t, q, "correctAnswer", a, handedIn);
            }
            topics.add(t);
        }
        List<JsonObject> essays = essays(a);
        for (int i = 0; i < essays.size(); i++) {
            JsonObject q = essays.get(i);
            double total = 0;
            List<String> approved = new ArrayList<>();
            for (JsonObject s : handedIn) {
                JsonObject paper = paperOf(a, string(s, "uniqueId"));
                JsonObject answer = paper != null ? paper.getAsJsonArray("answers").get(i).getAsJsonObject() : null;
                if (answer != null && answer.has("tscore")) {
                    total += answer.get("tscore").getAsDouble();
                    approved.add(string(s, "uniqueId"));
                }
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("topicId", string(q, "topicId"));
            t.put("type", "问答题");
            t.put("topicTitle", string(q, "tname"));
            t.put("score", q.get("score").getAsInt());
            t.put("problemSolvingIdeas", string(q, "analyzeContext"));
            // the average the app shows is totalScore over the papers scored so far
            t.put("totalScore", total);
            t.put("totalUserCount", approved.size());
            t.put("approveUserList", approved);
            topics.add(t);
        }
        topics.sort((x, y) -> TYPES.indexOf((String) x.get("type")) - TYPES.indexOf((String) y.get("type")));

        Map<String, Object> statQuestion = new LinkedHashMap<>();
        statQuestion.put("myCourseExaminationTopics", topics);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("statHomework", stat);
        info.put("statQuersiton", statQuestion);
        info.put("scoreRanking", ranking);
        return Reply.json(Envelope.ok(info));
    }

    /**
     * Puts a choice question's options with who chose each, and how many answered right, of those who handed in; for a
     * fill-in question (seeded with the same fields) also who answered right and who wrong.
     */
    private static void choices(Map<String, Object> t, JsonObject q, String correctKey, JsonObject a, List<JsonObject> handedIn) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("options")) {
            String code = string(e.getAsJsonObject(), "code");
            StringBuilder names = new StringBuilder();
            int count = 0;
            for (JsonObject s : handedIn) {
                if (chosen(a, string(s, "uniqueId"), q).contains(code)) {
                    count++;
                    names.append(' ').append(string(s, "realName"));
                }
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("code", code);
            o.put("dsce", string(e.getAsJsonObject(), "dsce"));
            o.put("selectCount", count);
            // each name after a space, as the app splits it
            o.put("userNames", names.toString());
            options.add(o);
        }
        List<String> rightNames = new ArrayList<>();
        List<String> wrongNames = new ArrayList<>();
        for (JsonObject s : handedIn) {
            (chosen(a, string(s, "uniqueId"), q).equals(string(q, correctKey)) ? rightNames : wrongNames).add(string(s, "realName"));
        }
        t.put("options", options);
        t.put("correctUserCount", rightNames.size());
        if ("填空题".equals(string(q, "type"))) {
            // a fill-in question also names who wrote the right answer and who not (the app's keys as its bean spells them)
            t.put("correctUserList", rightNames);
            t.put("errortUserCount", wrongNames.size());
            t.put("errorUserList", wrongNames);
        }
    }

    /** POST evaluation/queryEvaluationByCourseId (loginToken, courseId, type, page) → ResultObject<[SpokeBean]>. */
    private static Reply queryEvaluationByCourseId(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject e : evaluations) {
            if (string(e, "courseId").equals(req.param("courseId")) && string(e, "type").equals(req.param("type"))) {
                Map<String, Object> spoke = new LinkedHashMap<>();
                spoke.put("id", string(e, "id"));
                spoke.put("title", string(e, "title"));
                spoke.put("timelimitaction", string(e, "timelimitaction"));
                items.add(spoke);
            }
        }
        return Reply.json(Envelope.ok(page(items, Integer.parseInt(req.param("page")), SPOKEN_PAGE_SIZE)));
    }

    /**
     * POST evaluation/queryEvaluationById (loginToken, classId, evaluationId) → ResultObject<SpokenResult>: every
     * student of the class with the answer handed in (if any), the counts and the highest, lowest and average score.
     */
    private static Reply queryEvaluationById(Request req) {
        JsonObject e = find(evaluations, "id", req.param("evaluationId"));
        if (e == null || find(Dashboard.classes(), "uniqueId", req.param("classId")) == null) {
            return Reply.json(Envelope.failed("口语作业不存在"));
        }
        String files = "http://" + req.header("Host") + "/api/downloadbyte?token=" + string(Accounts.user(req), "cloudAccountToken");
        List<Map<String, Object>> users = new ArrayList<>();
        List<Double> scores = new ArrayList<>();
        for (JsonObject s : students(req.param("classId"))) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("uniqueId", string(s, "uniqueId"));
            u.put("realName", string(s, "realName"));
            u.put("photoUrl", string(s, "photoUrl").isEmpty() ? null : files + "&path=" + string(s, "photoUrl"));
            JsonObject answer = answerOf(string(e, "id"), string(s, "uniqueId"));
            if (answer != null) {
                Map<String, Object> result = result(e, answer);
                u.put("evaluationAnswer", result);
                scores.add((Double) result.get("score"));
            }
            users.add(u);
        }
        Map<String, Object> r = scores(scores, "maxScore", "minScore", "avgScore");
        r.put("commitCount", scores.size());
        r.put("notCommitCount", users.size() - scores.size());
        r.put("evaluationResult", users);
        return Reply.json(Envelope.ok(r));
    }

    /** POST evaluation/queryEvaluationResult (userId, evaluationId) → ResultObject<SpokenUserResult>: one student's answer. */
    private static Reply queryEvaluationResult(Request req) {
        JsonObject e = find(evaluations, "id", req.param("evaluationId"));
        JsonObject answer = e != null ? answerOf(string(e, "id"), req.param("userId")) : null;
        if (answer == null) {
            return Reply.json(Envelope.failed("没有提交口语作业"));
        }
        return Reply.json(Envelope.ok(result(e, answer)));
    }

    /**
     * SpokenUserResult: the engine's part scores as handed in, the score (the average of the sentences' scores) and
     * each sentence with its recording (a path on the file host; "" where the student recorded nothing).
     */
    private static Map<String, Object> result(JsonObject e, JsonObject answer) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uniqueId", string(answer, "uniqueId"));
        r.put("createTime", answer.get("createTime").getAsLong());
        for (String key : new String[]{"integrity", "fluency", "standard", "accuracy", "sound", "tone", "consonant", "vowel", "soundPronunciation"}) {
            r.put(key, answer.get(key).getAsDouble());
        }
        JsonArray items = e.getAsJsonArray("items");
        JsonArray answers = answer.getAsJsonArray("answers");
        List<Map<String, Object>> details = new ArrayList<>();
        double sum = 0;
        for (int i = 0; i < items.size(); i++) {
            JsonObject a = answers.get(i).getAsJsonObject();
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("evaluation_answer_id", string(answer, "uniqueId") + "-" + (i + 1));
            d.put("tname", string(items.get(i).getAsJsonObject(), "tname"));
            d.put("submitAnswer", string(a, "submitAnswer"));
            d.put("tscore", a.get("tscore").getAsDouble());
            d.put("sort", i + 1);
            details.add(d);
            sum += a.get("tscore").getAsDouble();
        }
        r.put("score", Math.round(sum * 10 / items.size()) / 10.0);
        r.put("evaluationAnswerDetaileds", details);
        return r;
    }

    /** The highest, lowest and average (to one decimal) of the scores under these keys, 0 each when there are none. */
    private static Map<String, Object> scores(List<Double> scores, String maxKey, String minKey, String avgKey) {
        double max = 0;
        double min = 0;
        double sum = 0;
        for (int i = 0; i < scores.size(); i++) {
            max = i == 0 ? scores.get(i) : Math.max(max, scores.get(i));
            min = i == 0 ? scores.get(i) : Math.min(min, scores.get(i));
            sum += scores.get(i);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put(maxKey, max);
        r.put(minKey, min);
        r.put(avgKey, scores.isEmpty() ? 0 : Math.round(sum * 10 / scores.size()) / 10.0);
        return r;
    }

    /** The students of the class who handed the arrangement in: answers chosen here, or a paper being corrected. */
    private static List<JsonObject> handedIn(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : students(string(a, "class_id"))) {
            if (submission(a, string(s, "uniqueId")) != null || paperOf(a, string(s, "uniqueId")) != null) {
                list.add(s);
            }
        }
        return list;
    }

    /** A student's score: the choice questions answered right, and the subjective ones as scored so far. */
    private static double score(JsonObject a, String userId) {
        double score = 0;
        for (JsonObject q : objectives(a)) {
            String correct = string(q, q.has("correctAnswer") ? "correctAnswer" : "correctItem");
            if (chosen(a, userId, q).equals(correct)) {
                score += q.get("score").getAsInt();
            }
        }
        JsonObject paper = paperOf(a, userId);
        if (paper != null) {
            for (JsonElement answer : paper.getAsJsonArray("answers")) {
                if (answer.getAsJsonObject().has("tscore")) {
                    score += answer.getAsJsonObject().get("tscore").getAsDouble();
                }
            }
        }
        return score;
    }

    /** The choice questions, those inside a reading passage one by one. */
    private static List<JsonObject> objectives(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("questions")) {
            if (e.getAsJsonObject().has("subtopics")) {
                list.addAll(list(e.getAsJsonObject(), "subtopics"));
            } else {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The option codes a student chose for a question, "" if none. */
    private static String chosen(JsonObject a, String userId, JsonObject q) {
        JsonObject s = submission(a, userId);
        JsonElement choice = s != null ? s.getAsJsonObject("choices").get(string(q, "topicId")) : null;
        return choice != null ? choice.getAsString() : "";
    }

    private static JsonObject submission(JsonObject a, String userId) {
        for (JsonObject s : submissions) {
            if (string(s, "examinationId").equals(string(a, "examination_arrangement_id")) && string(s, "userId").equals(userId)) {
                return s;
            }
        }
        return null;
    }

    /** The student's paper as the correcting area holds it now (with the scores given), or null. */
    private static JsonObject paperOf(JsonObject a, String userId) {
        for (JsonObject p : correctingPapers) {
            if (string(p, "examinationId").equals(string(a, "examination_arrangement_id")) && string(p, "userId").equals(userId)) {
                return Correcting.paper(string(p, "examinationPaperId"));
            }
        }
        return null;
    }

    /** The subjective questions, those the correcting area corrects for this arrangement. */
    private static List<JsonObject> essays(JsonObject a) {
        JsonObject c = find(correctingAssignments, "examination_arrangement_id", string(a, "examination_arrangement_id"));
        return c != null ? list(c, "questions") : new ArrayList<JsonObject>();
    }

    private static JsonObject answerOf(String evaluationId, String userId) {
        for (JsonObject answer : evaluationAnswers) {
            if (string(answer, "evaluationId").equals(evaluationId) && string(answer, "userId").equals(userId)) {
                return answer;
            }
        }
        return null;
    }

    private static List<JsonObject> students(String classId) {
        JsonObject c = find(Dashboard.classes(), "uniqueId", classId);
        return c != null ? list(c, "students") : new ArrayList<JsonObject>();
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        return new ArrayList<>(all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size())));
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (o.has(field) && string(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }
}
