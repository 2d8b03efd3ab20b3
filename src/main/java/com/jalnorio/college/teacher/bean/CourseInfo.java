/*
 * Mutable holder of one course's ids and display names, each a String with its own getter and
 * setter, so it can be built up field by field.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

/**
 * Serializable with only String fields, so the whole object can go into a Bundle or an Intent
 * extra; no serialVersionUID is declared, so the id is computed from the class shape, and changing
 * the fields makes older serialized copies unreadable.
 */
public class CourseInfo implements Serializable {
    private String uniqueId;
    private String courseName;
    private String subjectName;
    private String gradeName;
    private String className;
    private String grdeType;
    private String classId;
    private String stageName;
    private String teacherName;
    private String userId;
    private String tag;

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Setters store what they are given without checks, so null or empty strings pass straight
     * through to whoever reads them.
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGrdeType() {
        return grdeType;
    }

    public void setGrdeType(String grdeType) {
        this.grdeType = grdeType;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
