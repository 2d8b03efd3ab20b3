package com.jalnorio.college.teacher.bean;

/**
 * Cached stage ids of a course (t_itemId row); classId holds the list as text, e.g. "[id1, id2]".
 */
public class ItemId {
    private String uniqueId;
    private String classId;

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
