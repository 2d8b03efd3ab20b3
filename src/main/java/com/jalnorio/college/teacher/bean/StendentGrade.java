/*
 * Holds one student's grade for a course work: double-valued criterion scores, a short difficulty,
 * an int praise count, a public thumbs flag, a remark and identifying strings. Values are stored
 * as set. No total is computed and no range is checked.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class StendentGrade implements Serializable {

    /**
     * 点赞
     */
    public boolean isThumbs;

    /**
     * isThumbs is a public field with no accessors. This field and the ones below it are private,
     * behind a getter and setter each.
     */
    private String remark;

    /**
     * 趣味性
     */
    private double interestingnessScore;
    /**
     * 作品难度
     */
    private short workDifficulty;
    /**
     * 作品知识量
     */
    private double knowledgeVolumnScore;
    /**
     * 综合评价
     */
    private double comprehansiveScore;
    /**
     * userId, studentName and courseId are stored separately, and nothing here ties the name to
     * the id.
     */
    private String userId;
    private double interactivityScore;
    private String studentName;
    private String courseId;
    private double courseDesignScore;
    /**
     * This int count is stored apart from isThumbs, so setting one never updates the other.
     */
    private int praise;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * workDifficulty is a short here but an int in TeacherGrade. Copying a value from there needs
     * a narrowing cast: (short) 40000 becomes -25536, while values up to 32767 pass unchanged.
     */
    public short getWorkDifficulty() {
        return workDifficulty;
    }

    public void setWorkDifficulty(short workDifficulty) {
        this.workDifficulty = workDifficulty;
    }

    public double getInteractivityScore() {
        return interactivityScore;
    }

    public void setInteractivityScore(double interactivityScore) {
        this.interactivityScore = interactivityScore;
    }

    public double getCourseDesignScore() {
        return courseDesignScore;
    }

    public void setCourseDesignScore(double courseDesignScore) {
        this.courseDesignScore = courseDesignScore;
    }

    public double getKnowledgeVolumnScore() {
        return knowledgeVolumnScore;
    }

    public void setKnowledgeVolumnScore(double knowledgeVolumnScore) {
        this.knowledgeVolumnScore = knowledgeVolumnScore;
    }

    /**
     * This score is a double and is kept as given. It is not derived from the other criterion
     * scores.
     */
    public double getComprehansiveScore() {
        return comprehansiveScore;
    }

    public void setComprehansiveScore(double comprehansiveScore) {
        this.comprehansiveScore = comprehansiveScore;
    }

    public double getInterestingnessScore() {
        return interestingnessScore;
    }

    public void setInterestingnessScore(double interestingnessScore) {
        this.interestingnessScore = interestingnessScore;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }
}
