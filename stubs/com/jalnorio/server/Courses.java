// Stand-in for the platform's course area (a teacher's classes and courses, the course stages 课前/课中/课后, their
// items and the resources of each item: video, document, link, image-text, attached files), which can't be had here.
// Seed: data/courses.json, and the classes of data/classes.json; the resources' files are served by FileHost.
package com.jalnorio.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Courses {

    /** The file host the resources' URLs name; the app also builds its own URLs on it. */
    private static final String FILE_HOST = "http://yunpan.example/api/downloadbyte";

    private static List<JsonObject> classes;
    private static List<JsonObject> courses;

    private Courses() {
    }

    static void install(Router router) throws IOException {
        classes = Data.list("classes.json");
        courses = Data.list("courses.json");
        for (JsonObject course : courses) {
            for (JsonObject resource : resources(course)) {
                for (JsonElement f : array(resource, "files")) {
                    JsonObject file = f.getAsJsonObject();
                    if (file.has("metaId")) {
                        FileHost.metaIds.put(file.get("metaId").getAsString(), file.get("file").getAsString());
                    }
                }
            }
        }
        router.sdk("course/queryClassByTeacherId", Courses::classes);
        router.sdk("course/listMyCourse", Courses::listMyCourse);
        router.sdk("course/loadMyCourseNum", Courses::loadMyCourseNum);
        router.sdk("learn/course/course-detail", Courses::courseDetail);
        router.sdk("learn/course/courseware", Courses::courseware);
        router.sdk("learn/course/courseware-res", Courses::coursewareRes);
        router.sdk("learn/course/courseware-content/*", Courses::coursewareContent);
    }

    /** GET course/queryClassByTeacherId → HttpList<ClassInfo> of the logged-in teacher. */
    private static Reply classes(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject c : classes) {
            if (isMine(req, c)) {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String key : new String[]{"uniqueId", "classstagecircleName", "className", "stageName", "underCircle"}) {
                    info.put(key, string(c, key));
                }
                list.add(info);
            }
        }
        return Reply.json(Envelope.list(list, 1));
    }

    /**
     * POST course/listMyCourse (classId, timeSort asc|desc, pagesize, currentPage, courseName) →
     * HttpList<CourseInfo>: the teacher's courses of that class (all classes when empty) whose name
     * contains courseName, ordered by creation time, one page of them.
     */
    private static Reply listMyCourse(Request req) {
        String classId = req.param("classId");
        String name = req.param("courseName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject course : courses) {
            if (isMine(req, course)
                    && (classId == null || classId.isEmpty() || classId.equals(string(course, "classId")))
                    && (name == null || string(course, "courseName").contains(name))) {
                found.add(course);
            }
        }
        found.sort((a, b) -> string(a, "createTime").compareTo(string(b, "createTime")));
        if ("desc".equals(req.param("timeSort"))) {
            Collections.reverse(found);
        }
        int size = req.param("pagesize") != null ? Integer.parseInt(req.param("pagesize")) : 10;
        int page = req.param("currentPage") != null ? Integer.parseInt(req.param("currentPage")) : 1;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, found.size()); i++) {
            list.add(courseInfo(found.get(i)));
        }
        return Reply.json(Envelope.list(list, Math.max(1, (found.size() + size - 1) / size)));
    }

    /** POST course/loadMyCourseNum (courseId, schoolClassId) → HttpResult<CourseNum>: score and resource counts. */
    private static Reply loadMyCourseNum(Request req) {
        JsonObject course = course(req);
        if (course == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("课程不存在")));
        }
        Map<String, Object> num = new LinkedHashMap<>();
        num.put("score", course.get("score").getAsDouble());
        num.put("classId", string(course, "classId"));
        String[][] counts = {{"videoNum", "video"}, {"docNum", "documnet"}, {"linkNum", "link"},
                {"imageTextNum", "image_text"}, {"sourceNum", "dowload_resource"}};
        for (String[] count : counts) {
            int n = 0;
            for (JsonObject resource : resources(course)) {
                if (count[1].equals(string(resource, "waretype"))) {
                    n++;
                }
            }
            num.put(count[0], n);
        }
        return Reply.json(Envelope.result(num));
    }

    /** POST learn/course/course-detail (courseId) → HttpList<CourseDetail{ID}>, one per stage in 课前/课中/课后 order. */
    private static Reply courseDetail(Request req) {
        JsonObject course = course(req);
        List<Map<String, Object>> list = new ArrayList<>();
        if (course != null) {
            for (JsonElement stage : array(course, "stages")) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("ID", string(stage.getAsJsonObject(), "ID"));
                list.add(detail);
            }
        }
        return Reply.json(Envelope.list(list, 1));
    }

    /**
     * POST learn/course/courseware (courseId, itemId = a stage ID) → Courseware: the stage's sections
     * (scormItemList), each with its items (their own scormItemList).
     */
    private static Reply courseware(Request req) {
        JsonObject course = course(req);
        JsonObject stage = null;
        for (JsonElement s : course != null ? array(course, "stages") : Collections.<JsonElement>emptyList()) {
            if (string(s.getAsJsonObject(), "ID").equals(req.param("itemId"))) {
                stage = s.getAsJsonObject();
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("imgUrl", "");
        if (stage == null) {
            reply.put("object", Envelope.failed("没有该阶段"));
            return Reply.json(reply);
        }
        List<Map<String, Object>> sections = new ArrayList<>();
        for (JsonElement s : array(stage, "sections")) {
            JsonObject section = s.getAsJsonObject();
            List<Map<String, Object>> items = new ArrayList<>();
            for (JsonElement i : array(section, "items")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", string(i.getAsJsonObject(), "id"));
                item.put("title", string(i.getAsJsonObject(), "title"));
                items.add(item);
            }
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", string(section, "id"));
            content.put("title", string(section, "title"));
            content.put("scormItemList", items);
            sections.add(content);
        }
        Map<String, Object> ware = new LinkedHashMap<>();
        ware.put("id", string(stage, "ID"));
        ware.put("title", string(stage, "title"));
        ware.put("waretype", "1");
        ware.put("thelevel", 0);
        ware.put("homeworkList", new ArrayList<>());
        ware.put("resourceList", new ArrayList<>());
        ware.put("scormItemList", sections);
        reply.put("object", Envelope.ok(ware));
        return Reply.json(reply);
    }

    /**
     * POST learn/course/courseware-res (courseId, itemId = a stage item id) → HttpList<CourseDetailContent>:
     * the item's resources; videos and documents carry their size (and a video its cover and length).
     */
    private static Reply coursewareRes(Request req) throws IOException {
        JsonObject course = course(req);
        JsonObject user = Accounts.user(req);
        List<Map<String, Object>> list = new ArrayList<>();
        JsonObject item = course != null ? item(course, req.param("itemId")) : null;
        for (JsonElement r : item != null ? array(item, "resources") : Collections.<JsonElement>emptyList()) {
            JsonObject resource = r.getAsJsonObject();
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", string(resource, "id"));
            content.put("title", string(resource, "title"));
            content.put("waretype", string(resource, "waretype"));
            content.put("itemId", string(item, "id"));
            List<Map<String, Object>> resourceList = new ArrayList<>();
            if (resource.has("file")) {
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("size", size(string(resource, "file")));
                if (resource.has("videoTime")) {
                    res.put("videoTime", string(resource, "videoTime"));
                }
                if (resource.has("cover")) {
                    res.put("videoJpg", fileUrl(user, string(resource, "cover")));
                }
                resourceList.add(res);
            }
            content.put("resourceList", resourceList);
            content.put("scormItemList", new ArrayList<>());
            list.add(content);
        }
        return Reply.json(Envelope.list(list, 1));
    }

    /**
     * POST learn/course/courseware-content/{VIDEO|DOC|LINK|TEXT|RESOURCE} (courseId, itemId = a resource id, type)
     * → VideoInfo, DocumentInfo, LinkInfo (link and image-text) or HttpList<DownloadSource>.
     */
    private static Reply coursewareContent(Request req) throws IOException {
        String type = req.rest;
        JsonObject course = course(req);
        JsonObject resource = null;
        for (JsonObject r : course != null ? resources(course) : Collections.<JsonObject>emptyList()) {
            if (string(r, "id").equals(req.param("itemId"))) {
                resource = r;
            }
        }
        String[] wareTypes = {"VIDEO", "video", "DOC", "documnet", "LINK", "link", "TEXT", "image_text", "RESOURCE", "dowload_resource"};
        boolean matches = false;
        for (int i = 0; i < wareTypes.length; i += 2) {
            matches |= resource != null && wareTypes[i].equals(type) && wareTypes[i + 1].equals(string(resource, "waretype"));
        }
        if (!matches) {
            return Reply.json(Envelope.wrap(Envelope.failed("没有该资源")));
        }
        JsonObject user = Accounts.user(req);
        String title = string(resource, "title");
        String file = string(resource, "file");
        Map<String, Object> content = new LinkedHashMap<>();
        switch (type) {
            case "VIDEO":
                Map<String, Object> videoRes = new LinkedHashMap<>();
                videoRes.put("name", title.substring(0, title.lastIndexOf('.')));
                videoRes.put("resource", "/" + file);
                videoRes.put("mp4URL", resource.get("mp4").getAsBoolean() ? URLEncoder.encode(fileUrl(user, file), "UTF-8") : "");
                content.put("videoURL", fileUrl(user, file));
                content.put("videoRes", videoRes);
                break;
            case "DOC":
                Map<String, Object> resources = new LinkedHashMap<>();
                resources.put("ID", string(resource, "id"));
                resources.put("NAME", title);
                resources.put("RESOURCE", "/" + file);
                resources.put("SIZE", String.valueOf(size(file)));
                resources.put("TYPE", title.substring(title.lastIndexOf('.') + 1));
                content.put("docTitle", title);
                // Only PDFs are served as they are; other documents have no converted copy.
                content.put("pdfPath", file.endsWith(".pdf") ? fileUrl(user, file) : "");
                content.put("swfPath", "");
                content.put("resources", resources);
                break;
            case "LINK":
            case "TEXT":
                List<String> images = new ArrayList<>();
                for (JsonElement image : array(resource, "images")) {
                    images.add(image.getAsString());
                }
                content.put("title", title);
                content.put("launch", string(resource, "launch"));
                content.put("note", string(resource, "note"));
                content.put("attachPath", String.join("-&-&@", images));
                break;
            default:
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement f : array(resource, "files")) {
                    JsonObject source = f.getAsJsonObject();
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("ID", string(source, "ID"));
                    item.put("NAME", string(source, "NAME"));
                    item.put("RESOURCE", "/" + string(source, "file"));
                    item.put("SIZE", size(string(source, "file")));
                    item.put("meta_id", source.has("metaId") ? string(source, "metaId") : null);
                    list.add(item);
                }
                return Reply.json(Envelope.list(list, 1));
        }
        return Reply.json(Envelope.result(content));
    }

    private static Map<String, Object> courseInfo(JsonObject course) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[]{"uniqueId", "courseName", "subjectName", "classId"}) {
            info.put(key, string(course, key));
        }
        JsonObject teacher = Accounts.byField("uniqueId", string(course, "teacherId"));
        info.put("teacherName", teacher != null ? string(teacher, "realName") : "");
        for (JsonObject c : classes) {
            if (string(c, "uniqueId").equals(string(course, "classId"))) {
                info.put("className", string(c, "className"));
                info.put("gradeName", string(c, "gradeName"));
                info.put("stageName", string(c, "stageName"));
            }
        }
        return info;
    }

    /** A course or class of the teacher the request is made for. */
    private static boolean isMine(Request req, JsonObject o) {
        JsonObject user = Accounts.user(req);
        return user != null && string(user, "uniqueId").equals(string(o, "teacherId"));
    }

    /** The request's course (field courseId), if it is the teacher's. */
    private static JsonObject course(Request req) {
        for (JsonObject course : courses) {
            if (string(course, "uniqueId").equals(req.param("courseId")) && isMine(req, course)) {
                return course;
            }
        }
        return null;
    }

    private static JsonObject item(JsonObject course, String itemId) {
        for (JsonElement stage : array(course, "stages")) {
            for (JsonElement section : array(stage.getAsJsonObject(), "sections")) {
                for (JsonElement item : array(section.getAsJsonObject(), "items")) {
                    if (string(item.getAsJsonObject(), "id").equals(itemId)) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Every resource of every item of the course. */
    private static List<JsonObject> resources(JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement stage : array(course, "stages")) {
            for (JsonElement section : array(stage.getAsJsonObject(), "sections")) {
                for (JsonElement item : array(section.getAsJsonObject(), "items")) {
                    for (JsonElement resource : array(item.getAsJsonObject(), "resources")) {
                        list.add(resource.getAsJsonObject());
                    }
                }
            }
        }
        return list;
    }

    /** The file host's URL of a file, with the user's cloud token as the app's own URLs carry it. */
    private static String fileUrl(JsonObject user, String path) {
        String token = user != null ? string(user, "cloudAccountToken") : "";
        try {
            return FILE_HOST + "?token=" + URLEncoder.encode(token, "UTF-8") + "&path=" + path;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long size(String path) throws IOException {
        byte[] bytes = FileHost.read(path);
        return bytes != null ? bytes.length : 0;
    }

    private static Iterable<JsonElement> array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : Collections.<JsonElement>emptyList();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
