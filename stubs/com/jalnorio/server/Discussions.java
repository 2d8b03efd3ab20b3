// Stand-in for the platform's course discussions (posts of a course, replies with text, picture and voice
// attachments, replies to replies, likes), the "voice played" record (question/ifHaveClick) and the video
// lookup learn/course/courseware-info-video, which can't be had here.
// Seed: data/discussions.json; the attachments' files are served by FileHost (data/files/discuss/).
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Discussions {

    /** Posts of a course ("courseId") and the replies ("toWho" = a post's or a reply's uniqueId). */
    private static List<JsonObject> discussions;
    private static List<JsonObject> replies;
    /** userId + " " + targetId → the caspeechId of that user's first play of the target's voice. */
    private static Map<String, String> played;
    private static int count;

    private Discussions() {
    }

    static void install(Router r) throws IOException {
        JsonObject data = Data.json("discussions.json").getAsJsonObject();
        discussions = new ArrayList<>();
        data.getAsJsonArray("discussions").forEach(e -> discussions.add(e.getAsJsonObject()));
        replies = new ArrayList<>();
        data.getAsJsonArray("replies").forEach(e -> replies.add(e.getAsJsonObject()));
        played = new HashMap<>();
        count = 0;
        String api = "teachercoursediscuss/";
        r.sdk(api + "getcoursediscussesanditsfavourandcommentcountanduser2", Discussions::list);
        r.sdk(api + "getlearndiscussdetail", Discussions::detail);
        r.sdk(api + "getcoursediscussreplyanditsdetails", Discussions::replies);
        r.sdk(api + "createcoursediscussreply", Discussions::create);
        r.sdk(api + "togglefavourbytargetid", Discussions::toggleFavour);
        r.sdk(api + "deletecoursediscussById", Discussions::delete);
        r.sdk("question/ifHaveClick", Discussions::ifHaveClick);
        r.sdk("learn/course/courseware-info-video", Discussions::video);
        // queryVidePath names the same path from the host's root
        r.on("/learn/course/courseware-info-video", Discussions::video);
    }

    /**
     * POST …/getcoursediscussesanditsfavourandcommentcountanduser2 (courseId, pagesize, currentPage) →
     * HttpResult<CourseDiscussInfo>: one page of the course's posts, newest first.
     */
    private static Reply list(Request req) {
        JsonObject user = Accounts.user(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : discussions) {
            if (d.get("courseId").getAsString().equals(req.param("courseId"))) {
                found.add(d);
            }
        }
        found.sort((a, b) -> Long.compare(time(b), time(a)));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("currentRealName", user.get("realName").getAsString());
        info.put("currentUserId", user.get("uniqueId").getAsString());
        info.put("currentUserType", user.get("userType").getAsInt());
        info.put("list", page(found, req, user));
        return Reply.json(Envelope.result(info));
    }

    /** POST …/getlearndiscussdetail (discussId) → HttpResult<CourseDiscuss> of the post. */
    private static Reply detail(Request req) {
        JsonObject d = find(discussions, req.param("discussId"));
        if (d == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("讨论不存在")));
        }
        return Reply.json(Envelope.result(view(d, Accounts.user(req))));
    }

    /**
     * POST …/getcoursediscussreplyanditsdetails (toWho = post id, pagesize, currentPage) → HttpList<CourseDiscuss>:
     * one page of the post's replies, oldest first, each with its own replies.
     */
    private static Reply replies(Request req) {
        List<JsonObject> found = childrenOf(req.param("toWho"));
        int size = Integer.parseInt(req.param("pagesize"));
        return Reply.json(Envelope.list(page(found, req, Accounts.user(req)), Math.max(1, (found.size() + size - 1) / size)));
    }

    /**
     * POST …/createcoursediscussreply (toWho = a post or a reply, title, content as the app encoded them,
     * ext5 4 pictures | 6 voice | 7 both, attachPath, totalTime) → HttpResult with the new reply's id.
     */
    private static Reply create(Request req) {
        String toWho = req.param("toWho");
        if (find(discussions, toWho) == null && find(replies, toWho) == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("讨论不存在")));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("uniqueId", "dn" + (++count));
        reply.addProperty("toWho", toWho);
        reply.addProperty("userId", Accounts.user(req).get("uniqueId").getAsString());
        reply.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        reply.addProperty("ext5", req.param("ext5") != null ? Integer.parseInt(req.param("ext5")) : 0);
        for (String key : new String[]{"title", "content", "attachPath", "totalTime"}) {
            if (req.param(key) != null) {
                reply.addProperty(key, req.param(key));
            }
        }
        replies.add(reply);
        return Reply.json(Envelope.result(reply.get("uniqueId").getAsString()));
    }

    /** POST …/togglefavourbytargetid (targetId) → HttpResult with the new like count: likes or unlikes for the user. */
    private static Reply toggleFavour(Request req) {
        JsonObject target = find(discussions, req.param("targetId"));
        if (target == null) {
            target = find(replies, req.param("targetId"));
        }
        if (target == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("讨论不存在")));
        }
        if (!target.has("favours")) {
            target.add("favours", new JsonArray());
        }
        JsonPrimitive userId = new JsonPrimitive(Accounts.user(req).get("uniqueId").getAsString());
        JsonArray favours = target.getAsJsonArray("favours");
        if (!favours.remove(userId)) {
            favours.add(userId);
        }
        return Reply.json(Envelope.result(favours.size()));
    }

    /** POST …/deletecoursediscussById (discussId) → HttpResult: removes the user's own reply and the replies to it. */
    private static Reply delete(Request req) {
        JsonObject reply = find(replies, req.param("discussId"));
        if (reply == null || !reply.get("userId").getAsString().equals(Accounts.user(req).get("uniqueId").getAsString())) {
            return Reply.json(Envelope.wrap(Envelope.failed("不能删除该回复")));
        }
        replies.remove(reply);
        replies.removeAll(childrenOf(reply.get("uniqueId").getAsString()));
        return Reply.json(Envelope.result(null));
    }

    /**
     * POST question/ifHaveClick (targetId: a post, reply or answer whose voice was played) → SpeechResult
     * {object:{success}, courseAttachSpeech:{uniqueId}}; the first play makes the record, later plays give it back.
     */
    private static Reply ifHaveClick(Request req) {
        String key = Accounts.user(req).get("uniqueId").getAsString() + " " + req.param("targetId");
        if (!played.containsKey(key)) {
            played.put(key, "cs" + (played.size() + 1));
        }
        Map<String, Object> speech = new LinkedHashMap<>();
        speech.put("uniqueId", played.get(key));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("object", Envelope.ok(null));
        r.put("courseAttachSpeech", speech);
        return Reply.json(r);
    }

    /** The caspeechId of the user's first play of the target's voice, or null while unplayed. */
    public static String caspeechId(JsonObject user, String targetId) {
        return played.get(user.get("uniqueId").getAsString() + " " + targetId);
    }

    /**
     * POST learn/course/courseware-info-video (videoPath = the video's path on the file host, or metaId) →
     * HttpResult<VideoInfo> with the URL the file host serves it under.
     */
    private static Reply video(Request req) throws IOException {
        String metaId = req.param("metaId");
        String path = FileHost.metaIds.containsKey(metaId) ? FileHost.metaIds.get(metaId) : req.param("videoPath");
        if (path == null || FileHost.read(path) == null) {
            return Reply.json(Envelope.wrap(Envelope.failed("视频不存在")));
        }
        String url = "http://" + req.header("Host") + "/api/downloadbyte?token="
                + Accounts.user(req).get("cloudAccountToken").getAsString() + "&path=" + encode(path);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("name", path.substring(path.lastIndexOf('/') + 1));
        res.put("resource", path);
        res.put("mp4URL", url);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("videoURL", url);
        info.put("videoRes", res);
        return Reply.json(Envelope.result(info));
    }

    /** Replies to a post or a reply, oldest first. */
    private static List<JsonObject> childrenOf(String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : replies) {
            if (reply.get("toWho").getAsString().equals(id)) {
                found.add(reply);
            }
        }
        found.sort((a, b) -> Long.compare(time(a), time(b)));
        return found;
    }

    /** The page currentPage (from 1; 0 counts as 1) of pagesize items, as the app sees them. */
    private static List<JsonObject> page(List<JsonObject> all, Request req, JsonObject user) {
        int size = Integer.parseInt(req.param("pagesize"));
        int page = Math.max(1, Integer.parseInt(req.param("currentPage")));
        List<JsonObject> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(page * size, all.size()); i++) {
            list.add(view(all.get(i), user));
        }
        return list;
    }

    /** A post or reply as bean.CourseDiscuss: its author, counts, whether the user played its voice, its replies. */
    private static JsonObject view(JsonObject d, JsonObject user) {
        JsonObject v = d.deepCopy();
        v.remove("courseId");
        v.remove("toWho");
        v.remove("favours");
        JsonObject author = Accounts.byField("uniqueId", d.get("userId").getAsString());
        JsonObject u = new JsonObject();
        for (String key : new String[]{"uniqueId", "realName", "photoUrl"}) {
            u.add(key, author.get(key));
        }
        v.add("user", u);
        v.addProperty("favourCount", d.has("favours") ? d.getAsJsonArray("favours").size() : 0);
        List<JsonObject> children = childrenOf(d.get("uniqueId").getAsString());
        v.addProperty("commentCount", children.size());
        v.addProperty("caspeechId", caspeechId(user, d.get("uniqueId").getAsString()));
        if (d.has("toWho")) {
            JsonArray nested = new JsonArray();
            for (JsonObject child : children) {
                nested.add(view(child, user));
            }
            v.add("replies", nested);
        }
        return v;
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("uniqueId").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static long time(JsonObject o) {
        return Long.parseLong(o.get("createTime").getAsString());
    }

    private static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
