// Stand-in for the platform's course Q&A (students' questions, answers with text, picture and voice attachments,
// recommendations, the teacher's marks) and course notes (note/search, detail, recommend), which can't be had here.
// The "voice played" record (question/ifHaveClick) is Discussions' one. Seed: data/questions.json, with the courses
// and classes of data/courses.json and data/classes.json; the attachments' files are served by FileHost
// (data/files/question/, data/files/note/).
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Questions {

    /** Questions of a course ("courseId", "marks" = the users who marked it), answers ("parentId" = a question). */
    private static List<JsonObject> questions;
    private static List<JsonObject> answers;
    /** Notes of a course and class. */
    private static List<JsonObject> notes;
    private static List<JsonObject> courses;
    private static Map<String, JsonObject> classes;
    /** Students of the classes by uniqueId ({uniqueId, realName, photoUrl}). */
    private static Map<String, JsonObject> students;
    private static int count;

    private Questions() {
    }

    static void install(Router r) throws IOException {
        JsonObject data = Data.json("questions.json").getAsJsonObject();
        questions = list(data, "questions");
        answers = list(data, "answers");
        notes = list(data, "notes");
        courses = Data.list("courses.json");
        classes = new HashMap<>();
        students = new HashMap<>();
        for (JsonObject c : Data.list("classes.json")) {
            classes.put(string(c, "uniqueId"), c);
            for (JsonElement s : c.getAsJsonArray("students")) {
                students.put(string(s.getAsJsonObject(), "uniqueId"), s.getAsJsonObject());
            }
        }
        count = 0;
        String api = "question/";
        r.sdk(api + "queryQuestionsByCondition", Questions::byCondition);
        r.sdk(api + "queryAllQuestionByMyCourse", Questions::allOfMyCourses);
        r.sdk(api + "queryCourseQuestionDetail", Questions::detail);
        r.sdk(api + "queryCourseQuestionAnswer", Questions::answers);
        r.sdk(api + "addCourseQuestion", Questions::addAnswer);
        r.sdk(api + "changeCourseQuestionRecommend", Questions::recommend);
        r.sdk(api + "changeCourseQuestionMark", Questions::mark);
        r.sdk(api + "delCourseQuestionByUniqueId", Questions::delete);
        r.sdk("note/search", Questions::searchNote);
        r.sdk("note/detail", Questions::noteDetail);
        r.sdk("note/updateRecommend", Questions::recommendNote);
    }

    /**
     * POST question/queryQuestionsByCondition (courseId, pagesize, currentPage, chooseType 1 all | 3 the ones the
     * user marked, type 0 = course questions) → HttpList<QuestionInfo>, newest first.
     */
    private static Reply byCondition(Request req) {
        JsonObject user = Accounts.user(req);
        boolean marked = "3".equals(req.param("chooseType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : questions) {
            if (string(q, "courseId").equals(req.param("courseId")) && (!marked || isMarked(q, user))) {
                found.add(q);
            }
        }
        return page(newestFirst(found), Integer.parseInt(req.param("pagesize")), req, user);
    }

    /**
     * POST question/queryAllQuestionByMyCourse (type 0 = not yet answered by the teacher, absent = all, currentPage)
     * → HttpList<QuestionInfo> of the questions in the teacher's courses, newest first, 10 a page.
     */
    private static Reply allOfMyCourses(Request req) {
        JsonObject user = Accounts.user(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : questions) {
            if (string(user, "uniqueId").equals(teacherOf(q)) && (req.param("type") == null || !solved(q))) {
                found.add(q);
            }
        }
        return page(newestFirst(found), 10, req, user);
    }

    /** POST question/queryCourseQuestionDetail (uniqueId) → HttpResult<QuestionInfo>. */
    private static Reply detail(Request req) {
        JsonObject q = find(questions, req.param("uniqueId"));
        if (q == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("问题不存在")));
        }
        return Reply.json(Envelope.result(view(q, Accounts.user(req))));
    }

    /** POST question/queryCourseQuestionAnswer (uniqueId = the question, pagesize, currentPage) → HttpList<QuestionInfo>, oldest first. */
    private static Reply answers(Request req) {
        return page(answersOf(req.param("uniqueId")), Integer.parseInt(req.param("pagesize")), req, Accounts.user(req));
    }

    /**
     * POST question/addCourseQuestion (classId, courseId, ext5 1 voice | 3 pictures and voice | none, attachPath,
     * totalTime, type, parentId = the question, content as the app encoded it) → HttpResult with the answer's id.
     */
    private static Reply addAnswer(Request req) {
        JsonObject q = find(questions, req.param("parentId"));
        if (q == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("问题不存在")));
        }
        JsonObject a = new JsonObject();
        a.addProperty("uniqueId", "an" + (++count));
        a.addProperty("parentId", string(q, "uniqueId"));
        a.addProperty("userId", string(Accounts.user(req), "uniqueId"));
        a.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        a.addProperty("content", req.param("content") != null ? req.param("content") : "");
        a.addProperty("ext5", req.param("ext5") != null ? Integer.parseInt(req.param("ext5")) : 0);
        a.addProperty("attachPath", req.param("attachPath"));
        a.addProperty("totalTime", req.param("totalTime"));
        a.addProperty("recommend", 0);
        answers.add(a);
        return Reply.json(Envelope.result(string(a, "uniqueId")));
    }

    /** POST question/changeCourseQuestionRecommend (courseQuestionId = an answer, recommend 0|1) → HttpResult; the course's teacher only. */
    private static Reply recommend(Request req) {
        JsonObject a = find(answers, req.param("courseQuestionId"));
        if (a == null || !string(Accounts.user(req), "uniqueId").equals(teacherOf(find(questions, string(a, "parentId"))))) {
            return Reply.json(Envelope.wrap(Envelope.failed("不能推荐该回答")));
        }
        a.addProperty("recommend", Integer.parseInt(req.param("recommend")));
        return Reply.json(Envelope.result(null));
    }

    /** POST question/changeCourseQuestionMark (courseQuestionId = a question, markType 1 mark | 0 unmark) → HttpResult with isMark. */
    private static Reply mark(Request req) {
        JsonObject q = find(questions, req.param("courseQuestionId"));
        if (q == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("问题不存在")));
        }
        JsonPrimitive userId = new JsonPrimitive(string(Accounts.user(req), "uniqueId"));
        JsonArray marks = q.getAsJsonArray("marks");
        marks.remove(userId);
        if ("1".equals(req.param("markType"))) {
            marks.add(userId);
        }
        return Reply.json(Envelope.result(marks.contains(userId) ? 1 : 0));
    }

    /**
     * POST question/delCourseQuestionByUniqueId (uniqueId, delType 1 a question with its answers | 2 an answer,
     * answerType) → HttpResult; by its author or the course's teacher.
     */
    private static Reply delete(Request req) {
        boolean question = "1".equals(req.param("delType"));
        JsonObject o = find(question ? questions : answers, req.param("uniqueId"));
        String userId = string(Accounts.user(req), "uniqueId");
        if (o == null || !userId.equals(string(o, "userId"))
                && !userId.equals(teacherOf(question ? o : find(questions, string(o, "parentId"))))) {
            return Reply.json(Envelope.wrap(Envelope.failed("不能删除")));
        }
        if (question) {
            questions.remove(o);
            answers.removeAll(answersOf(string(o, "uniqueId")));
        } else {
            answers.remove(o);
        }
        return Reply.json(Envelope.result(null));
    }

    /** POST note/search (courseId, classId, pagesize, currentPage) → HttpList<NoteInfo> of the course's notes in that class, newest first. */
    private static Reply searchNote(Request req) {
        String classId = req.param("classId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : notes) {
            if (string(n, "courseId").equals(req.param("courseId")) && (classId == null || classId.equals(string(n, "classId")))) {
                found.add(n);
            }
        }
        found = newestFirst(found);
        int size = Integer.parseInt(req.param("pagesize"));
        int page = Math.max(1, Integer.parseInt(req.param("currentPage")));
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            list.add(noteView(found.get(i)));
        }
        return Reply.json(Envelope.list(list, Math.max(1, (found.size() + size - 1) / size)));
    }

    /** POST note/detail (noteId) → HttpResult<NoteInfo>. */
    private static Reply noteDetail(Request req) {
        JsonObject n = find(notes, req.param("noteId"));
        if (n == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("笔记不存在")));
        }
        return Reply.json(Envelope.result(noteView(n)));
    }

    /** POST note/updateRecommend (noteId, ifRecommend 0|1) → HttpResult; the course's teacher only. */
    private static Reply recommendNote(Request req) {
        JsonObject n = find(notes, req.param("noteId"));
        if (n == null || !string(Accounts.user(req), "uniqueId").equals(teacherOf(n))) {
            return Reply.json(Envelope.wrap(Envelope.failed("不能推荐该笔记")));
        }
        n.addProperty("ifRecommend", Integer.parseInt(req.param("ifRecommend")));
        return Reply.json(Envelope.result(null));
    }

    /** One page (currentPage from 1) of questions or answers as the user sees them. */
    private static Reply page(List<JsonObject> all, int size, Request req, JsonObject user) {
        int page = Math.max(1, Integer.parseInt(req.param("currentPage")));
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            list.add(view(all.get(i), user));
        }
        return Reply.json(Envelope.list(list, Math.max(1, (all.size() + size - 1) / size)));
    }

    /**
     * A question or an answer as bean.QuestionInfo: its author, whether the user played its voice, and type 1 for
     * a question the course's teacher answered or for the teacher's answer; a question also with its answer count,
     * recommend 1 when an answer is recommended, the user's mark, its class.
     */
    private static JsonObject view(JsonObject o, JsonObject user) {
        JsonObject v = o.deepCopy();
        v.remove("marks");
        v.remove("parentId");
        JsonObject author = person(string(o, "userId"));
        v.addProperty("userName", string(author, "realName"));
        v.addProperty("photoUrl", string(author, "photoUrl"));
        v.addProperty("caspeechId", Discussions.caspeechId(user, string(o, "uniqueId")));
        if (o.has("parentId")) {
            v.addProperty("type", string(o, "userId").equals(teacherOf(find(questions, string(o, "parentId")))) ? 1 : 0);
            return v;
        }
        List<JsonObject> list = answersOf(string(o, "uniqueId"));
        int recommended = 0;
        for (JsonObject a : list) {
            recommended |= a.has("recommend") ? a.get("recommend").getAsInt() : 0; // none: never recommended
        }
        v.addProperty("answerCount", list.size());
        v.addProperty("recommend", recommended);
        v.addProperty("type", solved(o) ? 1 : 0);
        v.addProperty("isMark", isMarked(o, user) ? 1 : 0);
        JsonObject c = classes.get(string(course(o), "classId"));
        v.addProperty("classId", string(c, "uniqueId"));
        v.addProperty("className", string(c, "className"));
        return v;
    }

    private static JsonObject noteView(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("courseId");
        v.remove("classId");
        v.remove("userId");
        v.addProperty("realName", string(person(string(n, "userId")), "realName"));
        return v;
    }

    /** The questions in courses of these classes that their teacher hasn't answered yet (the 首页 question badge). */
    public static int unsolved(List<String> classIds) {
        int n = 0;
        for (JsonObject q : questions) {
            if (classIds.contains(string(course(q), "classId")) && !solved(q)) {
                n++;
            }
        }
        return n;
    }

    /** A question the teacher of its course has answered. */
    private static boolean solved(JsonObject q) {
        for (JsonObject a : answersOf(string(q, "uniqueId"))) {
            if (string(a, "userId").equals(teacherOf(q))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMarked(JsonObject q, JsonObject user) {
        return q.getAsJsonArray("marks").contains(new JsonPrimitive(string(user, "uniqueId")));
    }

    /** A question's answers, oldest first. */
    private static List<JsonObject> answersOf(String questionId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : answers) {
            if (string(a, "parentId").equals(questionId)) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Long.compare(time(a), time(b)));
        return found;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort((a, b) -> Long.compare(time(b), time(a)));
        return list;
    }

    /** The course of a question or note. */
    private static JsonObject course(JsonObject o) {
        return find(courses, string(o, "courseId"));
    }

    /** The uniqueId of the teacher of a question's or note's course. */
    private static String teacherOf(JsonObject o) {
        return string(course(o), "teacherId");
    }

    /** A user (accounts first, then the classes' students). */
    private static JsonObject person(String id) {
        JsonObject user = Accounts.byField("uniqueId", id);
        return user != null ? user : students.get(id);
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (string(o, "uniqueId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        data.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static String string(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static long time(JsonObject o) {
        return Long.parseLong(string(o, "createTime"));
    }
}
