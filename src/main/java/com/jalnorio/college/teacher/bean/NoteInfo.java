/*
 * Holder of one note: title, content, time, author name and a list of attachment paths, all
 * read-only except ifRecommend.
 */
package com.jalnorio.college.teacher.bean;

import java.util.List;

public class NoteInfo {
    private String uniqueId;
    private String title;
    private String content;
    private String createTime;
    private String realName;
    private List<String> attachPaths;
    private Integer ifRecommend;

    public String getUniqueId() {
        return uniqueId;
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

    public String getRealName() {
        return realName;
    }

    public List<String> getAttachPaths() {
        return attachPaths;
    }

    /**
     * Integer, not int, so a missing value reads as null, and unboxing it into an int throws
     * NullPointerException; check for null or compare with equals.
     */
    public Integer getIfRecommend() {
        return ifRecommend;
    }

    public void setIfRecommend(Integer ifRecommend) {
        this.ifRecommend = ifRecommend;
    }
}
