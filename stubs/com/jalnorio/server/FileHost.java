// Stand-in for the platform's file host (…/api/downloadbyte on the cloud-storage hosts), its uploads
// (homework/uploadYun, homework/uploadYuYin) and the update feed (upgrade.ini and the apk), which can't be had here.
// Seed: the files under data/files/ and data/upgrade.json.
package com.jalnorio.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FileHost {

    /** Uploaded files by their path; shipped files are read from data/files/. */
    private static Map<String, byte[]> uploads;
    /** metaId → path, for the app's "&metaId=" downloads. */
    public static Map<String, String> metaIds;
    /** The update feed: versionCode, versionName, fileName (served under /flipclassMobile/mobileTeacher/). */
    public static JsonObject upgrade;
    private static int count;

    private FileHost() {
    }

    static void install(Router router) throws IOException {
        uploads = new HashMap<>();
        metaIds = new HashMap<>();
        upgrade = Data.json("upgrade.json").getAsJsonObject();
        count = 0;
        router.on("/api/downloadbyte", FileHost::download);
        router.sdk("homework/uploadYun", FileHost::uploadYun);
        router.sdk("homework/uploadYuYin", FileHost::uploadYuYin);
        router.on("/flipclassMobile/mobileTeacher/upgrade.ini", FileHost::upgradeIni);
        router.on("/flipclassMobile/mobileTeacher/*", FileHost::apk);
    }

    /** The bytes stored at a path (uploaded or shipped), or null. */
    public static byte[] read(String path) throws IOException {
        byte[] bytes = uploads.get(path);
        return bytes != null ? bytes : Data.file(path);
    }

    /** GET /api/downloadbyte?token=…&path=…|metaId=…[&isByte=false] on any of the file hosts. */
    private static Reply download(Request req) throws IOException {
        if (req.param("token") == null) {
            return Reply.status(403, "no token");
        }
        String path = req.param("path");
        if (path == null && req.param("metaId") != null) {
            path = metaIds.get(req.param("metaId"));
        }
        byte[] bytes = path != null ? read(path) : null;
        if (bytes == null) {
            return Reply.status(404, "no file " + path);
        }
        return Reply.bytes(bytes, typeOf(path));
    }

    /** POST homework/uploadYun?picType=… (multipart image) → {rtPath, metaId}. */
    private static Reply uploadYun(Request req) {
        Request.Upload file = req.file();
        if (file == null) {
            return Reply.json(Envelope.failed("没有文件"));
        }
        String path = store(req.param("picType"), file);
        String metaId = "meta" + count;
        metaIds.put(metaId, path);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("rtPath", path);
        r.put("metaId", metaId);
        return Reply.json(r);
    }

    /**
     * POST homework/uploadYuYin?type=… (a voice recording) → {path, domain}; the app later asks for it
     * with token=&lt;domain&gt;/internaltraining&amp;path=&lt;path&gt;.
     */
    private static Reply uploadYuYin(Request req) {
        Request.Upload file = req.file();
        JsonObject user = Accounts.user(req);
        if (file == null || user == null) {
            return Reply.json(Envelope.failed(file == null ? "没有文件" : "未登录"));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("path", store("voice", file));
        r.put("domain", user.get("domain").getAsString().replace(".", ""));
        return Reply.json(r);
    }

    private static String store(String folder, Request.Upload file) {
        String name = file.fileName != null ? file.fileName : "";
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String path = "/" + (folder != null ? folder : "upload") + "/" + (++count) + extension;
        uploads.put(path, file.bytes);
        return path;
    }

    /** GET /flipclassMobile/mobileTeacher/upgrade.ini: a Java properties file of the current release. */
    private static Reply upgradeIni(Request req) {
        return Reply.text("app.version.code=" + upgrade.get("versionCode").getAsInt() + "\n"
                + "app.version.name=" + upgrade.get("versionName").getAsString() + "\n"
                + "app.file.name=" + upgrade.get("fileName").getAsString() + "\n");
    }

    /** GET /flipclassMobile/mobileTeacher/<fileName>: the apk the feed names (data/files/mobileTeacher/). */
    private static Reply apk(Request req) throws IOException {
        byte[] bytes = req.rest.equals(upgrade.get("fileName").getAsString()) ? Data.file("/mobileTeacher/" + req.rest) : null;
        if (bytes == null) {
            return Reply.status(404, "no file " + req.rest);
        }
        return Reply.bytes(bytes, "application/vnd.android.package-archive");
    }

    private static String typeOf(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }
}
