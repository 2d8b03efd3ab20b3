/*
 * Exposes getters and a public list field only; both getObject() and the inner list are null until
 * something sets them.
 */
package com.jalnorio.college.teacher.bean;

import java.util.ArrayList;

/**
 * Envelope {object:{object:[CorrectHomeworkItem]}} of the homework-correction lists.
 */
public class CorrectHomework {
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        public ArrayList<CorrectHomeworkItem> object;
    }
}
