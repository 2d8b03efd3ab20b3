/*
 * Data holder for the paged list reply: the outer object wraps a ResultObject holding the items, a
 * Page with the page count, a success flag and tips text. Nothing here sets the fields, so each
 * getter returns what the parsed reply held, or null, zero or false when a key was absent.
 */
package com.jalnorio.college.teacher.http.bean;

import java.util.List;

/**
 * The server's paged list envelope {object:{object:[T], page:{totalPage}, success, tips, data}}.
 */
public class HttpList<T> {
    private ResultObject<T> object;

    public ResultObject<T> getObject() {
        return object;
    }

    public static class ResultObject<T> {
        private List<T> object;
        private Page page;
        private boolean success;
        private String tips;
        private String data;

        public List<T> getObject() {
            return object;
        }

        public Page getPage() {
            return page;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getTips() {
            return tips;
        }

        public String getData() {
            return data;
        }
    }

    public static class Page {
        /**
         * Page count from the reply's page block; 0 when the block lacks the key.
         */
        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }
    }
}
