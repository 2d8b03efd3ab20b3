/*
 * Public String fields for one student's exam entry, from the exam, paper, user and class ids
 * through to eaname and elstatus. Each field is null until set.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;


public class CorrectStudent implements Serializable {

    public String examinationId;
    public String examinationPaperId;
    public String type;
    public String typeName;
    public String userId;
    public String userName;
    public String classId;
    public String className;
    public String eaname;
    public String dictionaryName;
    public String courseTypeName;
    public String elstatus;


}
