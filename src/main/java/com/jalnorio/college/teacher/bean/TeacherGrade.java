/*
 * Holds grade values made of int criterion scores and an int praise count, with only
 * comprehansiveScore kept as a double. Values are stored as set, without range checks.
 */
package com.jalnorio.college.teacher.bean;

public class TeacherGrade {
    /**
     * 作品难度
     */
    private int workDifficulty;
    /**
     * 作品知识量
     */
    private int knowledgeVolumnScore;
    /**
     * 教学设计
     */
    private int courseDesignScore;
    /**
     * 趣味性
     */
    private int interestingnessScore;
    /**
     * 综合评价
     */
    private double comprehansiveScore;
    /**
     * 互动性
     */
    private int interactivityScore;
    /**
     * 点赞
     */
    private int praise;

    /**
     * This is the only double here, so this score can keep fractions while the int criteria
     * cannot. Assigning a double such as 4.7 to one of the int fields needs a cast and truncates
     * it to 4.
     */
    public double getComprehansiveScore() {
        return comprehansiveScore;
    }

    public void setComprehansiveScore(double comprehansiveScore) {
        this.comprehansiveScore = comprehansiveScore;
    }

    public int getCourseDesignScore() {
        return courseDesignScore;
    }

    public void setCourseDesignScore(int courseDesignScore) {
        this.courseDesignScore = courseDesignScore;
    }

    public int getInteractivityScore() {
        return interactivityScore;
    }

    public void setInteractivityScore(int interactivityScore) {
        this.interactivityScore = interactivityScore;
    }

    public int getInterestingnessScore() {
        return interestingnessScore;
    }

    public void setInterestingnessScore(int interestingnessScore) {
        this.interestingnessScore = interestingnessScore;
    }

    public int getKnowledgeVolumnScore() {
        return knowledgeVolumnScore;
    }

    public void setKnowledgeVolumnScore(int knowledgeVolumnScore) {
        this.knowledgeVolumnScore = knowledgeVolumnScore;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    /**
     * This returns an int, while StendentGrade keeps workDifficulty as a short. Moving a value
     * across needs a cast, which wraps any value above 32767.
     */
    public int getWorkDifficulty() {
        return workDifficulty;
    }

    public void setWorkDifficulty(int workDifficulty) {
        this.workDifficulty = workDifficulty;
    }
}
