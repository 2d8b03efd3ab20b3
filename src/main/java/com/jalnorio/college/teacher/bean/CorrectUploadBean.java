/*
 * Holds a Long autoId and two Strings whose accessors drop the Json suffix. getMetaIdTeacher and
 * getExt1 return metaIdTeacherJson and ext1Json unchanged, and the setters store their argument as
 * is.
 */
package com.jalnorio.college.teacher.bean;


public class CorrectUploadBean {

    private Long autoId;
    private String ext1Json;
    private String metaIdTeacherJson;

    public String getMetaIdTeacher() {
        return metaIdTeacherJson;
    }

    public void setMetaIdTeacher(String metaIdTeacher) {
        this.metaIdTeacherJson = metaIdTeacher;
    }

    public Long getAutoId() {
        return autoId;
    }

    public void setAutoId(Long autoId) {
        this.autoId = autoId;
    }

    public String getExt1() {
        return ext1Json;
    }

    public void setExt1(String ext1) {
        this.ext1Json = ext1;
    }
}
