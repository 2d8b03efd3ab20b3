/*
 * Describes one homework or exam assignment: title, type, time window, the course, item, class and
 * grade it belongs to, scoring and time limit, status, and an optional StatHomework block of
 * commit and correction counts. It is a Serializable holder whose accessors store and return
 * values unchanged; all times and most codes are kept as strings, so parsing and comparison fall
 * to the caller.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class Homework implements Serializable{

    private String title;//作业名称
    /**
     * type is a boxed Long and stays null when unset; unboxing it, as in a switch or a comparison
     * with 0, then throws NullPointerException.
     */
    private Long type;//作业类型：0大作业 1非大作业(考试)
    /**
     * begin_time, end_time and currentTime are strings in whatever format the source supplies;
     * nothing here parses them, so ordering them needs parsing first.
     */
    private String begin_time;//开始时间
    private String end_time;//结束时间
    private String grade_Id;//班级id
    private String course_Id;//课程id
    private String item_id;//课程章节id
    private String class_id;//班级id
    private String subject_name;//这个考试所属章节/专题(【集体备课】)
    private String subject_id;
    private String chapter_title;//这个考试所属章节/专题(【集体备课】)
    private String grade_name;//班级名称
    private String class_name;//班级名称
    /**
     * total_Score is likewise a boxed Long, so a fractional total cannot be held and an unset one
     * is null.
     */
    private Long total_Score;//总分
    /**
     * limit_Time and durtime are strings too, so any arithmetic on them needs parsing first.
     */
    private String limit_Time;//答题时长
    private String sectionTitle;//小节名称
    private String item_type;// 作业类别：1-集体备课，2-课程题库
    private String examination_arrangement_id;
    /**
     * eastatus holds the status digit as a String, so status 1 is matched as "1".equals(eastatus),
     * which also tolerates a null value.
     */
    private String eastatus;//考试状态（0未到考试时间  1 考试中  2 已完成提交  3 考试结束  4 批改完成）
    private String section_title;// （移动课堂需要返回state）展示小节
    /**
     * ifend is a primitive int, so a missing value reads as 0.
     */
    private int ifend;
    private String durtime;

    /**
     * statHomework stays null when the source omits it; callers reach its public counts only after
     * checking that.
     */
    private StatHomework statHomework;

    private String currentTime;
    private String user_name;
    private String schoolClassExamMapId;

    public String getDurtime() {
        return durtime;
    }

    public void setDurtime(String durtime) {
        this.durtime = durtime;
    }

    public String getSchoolClassExamMapId() {
        return schoolClassExamMapId;
    }

    public void setSchoolClassExamMapId(String schoolClassExamMapId) {
        this.schoolClassExamMapId = schoolClassExamMapId;
    }

    public StatHomework getStatHomework() {
        return statHomework;
    }

    public void setStatHomework(StatHomework statHomework) {
        this.statHomework = statHomework;
    }

    public int getIfend() {
        return ifend;
    }

    public void setIfend(int ifend) {
        this.ifend = ifend;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCourse_Id() {
        return course_Id;
    }

    public void setCourse_Id(String course_Id) {
        this.course_Id = course_Id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getSection_title() {
        return section_title;
    }

    public void setSection_title(String section_title) {
        this.section_title = section_title;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public Long getTotal_Score() {
        return total_Score;
    }

    public void setTotal_Score(Long total_Score) {
        this.total_Score = total_Score;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getGrade_Id() {
        return grade_Id;
    }

    public void setGrade_Id(String grade_Id) {
        this.grade_Id = grade_Id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamination_arrangement_id() {
        return examination_arrangement_id;
    }

    public void setExamination_arrangement_id(String examination_arrangement_id) {
        this.examination_arrangement_id = examination_arrangement_id;
    }

    public String getEastatus() {
        return eastatus;
    }

    public void setEastatus(String eastatus) {
        this.eastatus = eastatus;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getLimit_Time() {
        return limit_Time;
    }

    public void setLimit_Time(String limit_Time) {
        this.limit_Time = limit_Time;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing Homework to be created, and
     * serializing it also writes that Homework. Its four counters are public fields that default
     * to 0, and nothing here relates the committed and uncommitted counts to each other or to a
     * class size.
     */
    public class StatHomework implements Serializable {
        public int commit_count;
        public int correct_count;
        public int un_commit_count;
        public int un_correct_count;
    }

}
