/*
 * Holds the current viewer's real name, user id and int user type, alongside a list of
 * CourseDiscuss entries. It does not implement Serializable. currentUserType reads 0 until set,
 * and getList returns the stored list itself.
 */
package com.jalnorio.college.teacher.bean;

import java.util.List;


public class CourseDiscussInfo {



    private String currentRealName;
    private String currentUserId;
    private int currentUserType;
    private List<CourseDiscuss> list;

    public String getCurrentRealName() {
        return currentRealName;
    }

    public void setCurrentRealName(String currentRealName) {
        this.currentRealName = currentRealName;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getCurrentUserType() {
        return currentUserType;
    }

    public void setCurrentUserType(int currentUserType) {
        this.currentUserType = currentUserType;
    }

    public List<CourseDiscuss> getList() {
        return list;
    }

    public void setList(List<CourseDiscuss> list) {
        this.list = list;
    }

}
