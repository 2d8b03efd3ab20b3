package com.jalnorio.college.teacher.http.bean;

/**
 * The server's envelope {object:{object:T, success, code, tips}}; code "1" and tips "OK" mean done.
 * Some calls answer with the inner ResultObject alone.
 */
public class HttpResult<T> {
    private ResultObject<T> object;

    public ResultObject<T> getObject() {
        return object;
    }

    public static class ResultObject<T> {
        private T object;
        private boolean success;
        private String code;
        private String tips;

        public T getObject() {
            return object;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getCode() {
            return code;
        }

        public String getTips() {
            return tips;
        }
    }
}
