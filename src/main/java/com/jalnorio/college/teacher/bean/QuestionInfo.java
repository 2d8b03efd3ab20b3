/*
 * Holds one Q&A entry, used for questions and answers alike. Most fields are read-only, but
 * caspeechId, answerCount, recommend and isMark have setters, so an entry can be changed in place.
 */
package com.jalnorio.college.teacher.bean;

/**
 * A question or an answer of the course Q&A; type 1 marks a question the teacher answered, or the
 * teacher's own answer; ext5 tells the attachments (1 voice, 3 pictures and voice).
 */
public class QuestionInfo {
    private String uniqueId;
    private String userId;
    private String userName;
    private String className;
    private String title;
    private String content;
    private String createTime;
    private String photoUrl;
    private String attachPath;
    private String caspeechId;
    private String totalTime;
    private String classId;
    private String courseId;
    /**
     * answerCount, isMark and type are boxed, so each may be null, and unboxing a null one into an
     * int or long throws NullPointerException; only getRecommend turns null into 0.
     */
    private Integer answerCount;
    private Long recommend;
    private Integer isMark;
    private Long type;
    /**
     * ext5 is a primitive int, so a missing value reads as 0, which is neither 1 nor 3.
     */
    private int ext5;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public String getCaspeechId() {
        return caspeechId;
    }

    public void setCaspeechId(String caspeechId) {
        this.caspeechId = caspeechId;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(Integer answerCount) {
        this.answerCount = answerCount;
    }

    public Long getRecommend() {
        // A reply sent without a recommend value is one that is not recommended.
        return recommend == null ? 0L : recommend;
    }

    public void setRecommend(Long recommend) {
        this.recommend = recommend;
    }

    public Integer getIsMark() {
        return isMark;
    }

    public void setIsMark(Integer isMark) {
        this.isMark = isMark;
    }

    /**
     * Comparing two Long objects with == matches only for cached values from -128 to 127, so
     * compare type with equals, or unbox it after a null check.
     */
    public Long getType() {
        return type;
    }

    public int getExt5() {
        return ext5;
    }
}
