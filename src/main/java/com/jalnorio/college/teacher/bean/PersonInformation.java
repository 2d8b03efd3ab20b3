/*
 * Public-field profile of a user, with teacher details in a nested TeacherBean that stays null
 * until assigned.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class PersonInformation implements Serializable {

    public TeacherBean teacher;
    public String uniqueId;
    public String userName;
    public String phoneNum;
    public String schoolId;
    public String realName;
    public String photoUrl;

    /**
     * This is a non-static inner class, so Java serialization of it also writes its enclosing
     * PersonInformation.
     */
    public class TeacherBean implements Serializable {
        public String userId;
        public String ext1Name;
        public String uniqueId;
        public String ext3;
        public String jobStatus;
        public String schooBasicDataName;
        public String underStage;
        public String underStageName;

    }

}
