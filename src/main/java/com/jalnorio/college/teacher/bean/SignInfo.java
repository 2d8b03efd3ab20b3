package com.jalnorio.college.teacher.bean;

import java.util.ArrayList;

/**
 * The students of a class who did and did not sign in on one day.
 */
public class SignInfo {
    private ArrayList<UserSignVO> hasSignUser;
    private ArrayList<UserSignVO> hasNotSignUser;

    public ArrayList<UserSignVO> getHasSignUser() {
        return hasSignUser;
    }

    public ArrayList<UserSignVO> getHasNotSignUser() {
        return hasNotSignUser;
    }

    /**
     * count: the student's number of sign-ins.
     */
    public static class UserSignVO {
        private String photoUrl;
        private String realName;
        private int count;

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getRealName() {
            return realName;
        }

        public int getCount() {
            return count;
        }
    }
}
