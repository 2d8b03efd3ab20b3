/*
 * Summarizes one class: its names for class, grade, stage and circle, a uniqueId, and four integer
 * counts. Each field is private with one getter and one setter, and no field is derived from
 * another.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class TeacherClassInfo implements Serializable {

    /**
     * signnum, testnum, studentnum and coursenum are int counts that default to 0, so an unset
     * count and a real zero read alike.
     */
    private int signnum;
    private int testnum;
    private int studentnum;
    /**
     * classstagecircleName is stored on its own and is not built from className, stageName and
     * underCircle. Changing those fields leaves it unchanged.
     */
    private String classstagecircleName;
    private String className;
    private String underCircle;
    private String stageName;
    private int coursenum;
    private String uniqueId;
    private String gradeName;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getUnderCircle() {
        return underCircle;
    }

    public void setUnderCircle(String underCircle) {
        this.underCircle = underCircle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassstagecircleName() {
        return classstagecircleName;
    }

    public void setClassstagecircleName(String classstagecircleName) {
        this.classstagecircleName = classstagecircleName;
    }

    public int getCoursenum() {
        return coursenum;
    }

    public void setCoursenum(int coursenum) {
        this.coursenum = coursenum;
    }

    public int getTestnum() {
        return testnum;
    }

    public void setTestnum(int testnum) {
        this.testnum = testnum;
    }

    public int getStudentnum() {
        return studentnum;
    }

    public void setStudentnum(int studentnum) {
        this.studentnum = studentnum;
    }

    public int getSignnum() {
        return signnum;
    }

    public void setSignnum(int signnum) {
        this.signnum = signnum;
    }
}
