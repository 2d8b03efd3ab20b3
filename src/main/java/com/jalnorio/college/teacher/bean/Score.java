/*
 * Holds one score record whose numeric fields are all boxed Long, so each is null until set rather
 * than 0. A caller that unboxes a getter, as in long s = getScore(), throws NullPointerException
 * when that field was never filled, so it must compare against null first. updateTime is kept as a
 * String and is not parsed.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class Score implements Serializable{

    private Long ext5;
    private Long workState;

    private Long correctState;
    private Long deleteStatus;
    /**
     * score and paperScore are separate fields, and nothing here derives one from the other.
     */
    private Long score;
    /**
     * wrongCount and rightCount are stored independently, and no total is derived from them here.
     */
    private Long wrongCount;
    private Long rightCount;
    private Long paperScore;
    private String updateTime;

    public Long getExt5() {
        return ext5;
    }

    public void setExt5(Long ext5) {
        this.ext5 = ext5;
    }

    public Long getWorkState() {
        return workState;
    }

    public void setWorkState(Long workState) {
        this.workState = workState;
    }

    public Long getCorrectState() {
        return correctState;
    }

    public void setCorrectState(Long correctState) {
        this.correctState = correctState;
    }

    public Long getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(Long deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public Long getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(Long wrongCount) {
        this.wrongCount = wrongCount;
    }

    public Long getRightCount() {
        return rightCount;
    }

    public void setRightCount(Long rightCount) {
        this.rightCount = rightCount;
    }

    public Long getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(Long paperScore) {
        this.paperScore = paperScore;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
