/*
 * One item of work to correct, held in public fields. examination_avg_score is a String, and
 * un_correct_count is an int that reads 0 until set.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;


public class CorrectHomeworkItem implements Serializable {
    public String examination_arrangement_id;
    public String courseId;
    public String classId;
    public String stageName;
    public String underCircle;
    public String className;
    public String courseName;
    public String classPhoto;
    public String title;
    public String type;
    public int un_correct_count;
    public String exam_type;
    public String examination_avg_score;
    public String state;

}
