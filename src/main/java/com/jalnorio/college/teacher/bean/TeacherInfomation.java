/*
 * Public-field record of a teacher's stage, whose int fields default to 0 when unset.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class TeacherInfomation implements Serializable{

    public String dataName;
    public String stageName;
    public int stageType;
    public String uniqueId;
    public int stageYear;
}
