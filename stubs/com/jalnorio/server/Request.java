// Stand-in for the platform's server, which can't be had here: one request with its query, form and multipart fields.
package com.jalnorio.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {

    /** A file part of a multipart upload (or the whole body of a plain upload). */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path, e.g. "/flipclass_sdk/sys/login", also for proxied requests. */
    public final String path;
    /** The host the app named (e.g. "storage.example" for proxied requests). */
    public final String host;
    /** What follows the prefix of a "*" route. */
    public String rest;
    /** Query, form and multipart text fields (first value of each name). */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Multipart file parts by field name. */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final byte[] body;
    private final HttpExchange ex;

    Request(HttpExchange ex) throws IOException {
        this.ex = ex;
        URI uri = ex.getRequestURI();
        method = ex.getRequestMethod();
        path = uri.getPath();
        host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        body = Data.readAll(ex.getRequestBody());
        parseForm(uri.getRawQuery());
        String type = header("Content-Type");
        if (type == null) {
            type = "";
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type);
        } else if (body.length > 0) {
            files.put("", new Upload(null, type, body));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public String cookie(String name) {
        String cookies = header("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** The first uploaded file, whatever its field name. */
    public Upload file() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            String name = URLDecoder.decode(kv[0], "UTF-8");
            if (!params.containsKey(name)) {
                params.put(name, kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type:\\s*(\\S+)");

    private void parseMultipart(String type) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int next = indexOf(body, delimiter, dataStart);
            byte[] data = Arrays.copyOfRange(body, dataStart, next - 2); // drops the CRLF before the delimiter
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            Matcher partType = TYPE.matcher(headers);
            String fieldName = name.find() ? name.group(1) : "";
            if (fileName.find()) {
                files.put(fieldName, new Upload(fileName.group(1), partType.find() ? partType.group(1) : null, data));
            } else if (!params.containsKey(fieldName)) {
                params.put(fieldName, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = from; i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
