/*
 * Holds the three reply fields; nothing here sets them, so a key missing from the reply reads back
 * as null.
 */
package com.jalnorio.college.teacher.http.bean;

/**
 * Envelope {code:"ok", tips, object:T} read by ResponseFunc.
 */
public class ResponseData<T> {
    private String code;
    private String tips;
    private T object;

    public String getCode() {
        return code;
    }

    public String getTips() {
        return tips;
    }

    public T getObject() {
        return object;
    }
}
