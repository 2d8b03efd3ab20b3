/*
 * Exposes only getters; with no setters or constructors, the nested object and its fields stay
 * null or 0.0 unless set by reflection.
 */
package com.jalnorio.college.teacher.bean;

/**
 * Envelope {object:{object:number, data:String}} of the score and sign-in queries.
 */
public class CommonInfo {
    private CommonObject object;

    public CommonObject getObject() {
        return object;
    }

    public static class CommonObject {
        private double object;
        private String data;

        public double getObject() {
            return object;
        }

        public String getData() {
            return data;
        }
    }
}
