/*
 * Serializable holder of the logged-in user's ids, names, tokens and school. Most fields are
 * read-only, while realName, photoUrl, domianName and psw have setters, so they can change after
 * the object is made.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

/**
 * The logged-in user. domain is the server's value ("x.y..."); domianName is the part before its
 * first dot, set at login; psw is kept only for "remember password".
 */
public class UserInfo implements Serializable {
    private String uniqueId;
    private String userName;
    private String realName;
    private String photoUrl;
    private String cloudAccountToken;
    private String loginToken;
    private String schoolId;
    private String domain;
    /**
     * domianName is not derived inside this class: setDomianName stores whatever it is given, so
     * getDomianName returns null until it has been called.
     */
    private String domianName;
    private String psw;
    /**
     * userType is a primitive int, so it reads 0 when absent.
     */
    private int userType;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCloudAccountToken() {
        return cloudAccountToken;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getDomain() {
        return domain;
    }

    public String getDomianName() {
        return domianName;
    }

    public void setDomianName(String domianName) {
        this.domianName = domianName;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public int getUserType() {
        return userType;
    }
}
