// Stand-in for the platform's server, which can't be had here: the JSON envelopes the app reads
// (http.bean.HttpResult, HttpList).
package com.jalnorio.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps ready for {@link Reply#json}; an endpoint may put further keys (e.g. "data", "code") before
 * answering.
 */
public final class Envelope {

    private Envelope() {
    }

    /** HttpResult.ResultObject: {object, success, code, tips, data}; also answered bare at top level. */
    public static Map<String, Object> resultObject(Object object, boolean success, String code, String tips) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("object", object);
        r.put("success", success);
        r.put("code", code);
        r.put("tips", tips);
        r.put("data", "");
        return r;
    }

    /** A successful ResultObject: success true, code "1", tips "OK". */
    public static Map<String, Object> ok(Object object) {
        return resultObject(object, true, "1", "OK");
    }

    /** A failed ResultObject with no object. */
    public static Map<String, Object> failed(String tips) {
        return resultObject(null, false, "0", tips);
    }

    /** The outer shell {object: inner} of HttpResult / HttpList. */
    public static Map<String, Object> wrap(Map<String, Object> inner) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("object", inner);
        return r;
    }

    /** HttpResult<T>: {object: {object: T, success: true, code: "1", tips: "OK", data: ""}}. */
    public static Map<String, Object> result(Object object) {
        return wrap(ok(object));
    }

    /** HttpList<T>: {object: {object: [T], page: {totalPage}, success, code, tips, data}}. */
    public static Map<String, Object> list(List<?> items, int totalPage) {
        Map<String, Object> inner = ok(items);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalPage", totalPage);
        inner.put("page", page);
        return wrap(inner);
    }
}
