/*
 * Bundles a teacher's grade result with a list result of student grades, both passed in through
 * the constructor and kept in public mutable fields.
 */
package com.jalnorio.college.teacher.bean;

import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;

public class Grade {
    public HttpResult.ResultObject<TeacherGrade> teacherGrade;
    public HttpList.ResultObject<StendentGrade> stendentGrade;


    public Grade(HttpResult.ResultObject<TeacherGrade> teacherGrade,HttpList.ResultObject<StendentGrade> stendentGrade) {
        this.teacherGrade = teacherGrade;
        this.stendentGrade = stendentGrade;
    }
}
