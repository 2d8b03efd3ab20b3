/*
 * Holds one discussion entry, and its replies are more CourseDiscuss objects of the same shape, so
 * a thread forms a tree; replies is null when the entry has none. Apart from setCaspeechId, every
 * field is read-only and keeps its default unless set by reflection.
 */
package com.jalnorio.college.teacher.bean;

import java.util.ArrayList;

/**
 * A discussion post or reply; ext5 6 = pictures, 7 = voice attachment.
 */
public class CourseDiscuss {
    private String uniqueId;
    private String title;
    private String content;
    private String createTime;
    private String userId;
    private UserInfo user;
    private String attachPath;
    private String attachPathAudio;
    private String attachPathVideo;
    private String metaId;
    private String metaIdAudio;
    private String caspeechId;
    /**
     * ext5 is a primitive int, so a missing value reads as 0, which is neither 6 nor 7.
     */
    private int ext5;
    private String totalTime;
    private ArrayList<CourseDiscuss> replies;
    private int favourCount;
    private int commentCount;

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

    public String getUserId() {
        return userId;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public String getAttachPathAudio() {
        return attachPathAudio;
    }

    public String getAttachPathVideo() {
        return attachPathVideo;
    }

    public String getMetaId() {
        return metaId;
    }

    public String getMetaIdAudio() {
        return metaIdAudio;
    }

    public String getCaspeechId() {
        return caspeechId;
    }

    /**
     * caspeechId is the only field that can change after creation, so it can be replaced once a
     * new voice record id is known.
     */
    public void setCaspeechId(String caspeechId) {
        this.caspeechId = caspeechId;
    }

    public int getExt5() {
        return ext5;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public ArrayList<CourseDiscuss> getReplies() {
        return replies;
    }

    public int getFavourCount() {
        return favourCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
