// Stand-in for the platform's server, which can't be had here: loads the seed data shipped beside it
// (stubs/com/jalnorio/server/data/, read from the project root, the working directory of tests and the start command).
package com.jalnorio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Data {

    public static final File DIR = new File("stubs/com/jalnorio/server/data");
    /** Files served by the file host, by their path (e.g. "/photo/teacher1.png"). */
    public static final File FILES = new File(DIR, "files");

    private Data() {
    }

    /** Parses data/<name> (e.g. "users.json"). */
    public static JsonElement json(String name) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(DIR, name)), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    /** data/<name> holding a JSON array of objects, as a list the area may change. */
    public static List<JsonObject> list(String name) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : (JsonArray) json(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The bytes of data/files/<path>, or null if there is no such file. */
    public static byte[] file(String path) throws IOException {
        File file = new File(FILES, path);
        if (path.contains("..") || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
