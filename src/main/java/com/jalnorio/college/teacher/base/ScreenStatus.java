/*
 * Screen codes as Strings. Single digits name top-level screens, and each dash adds a level below:
 * "2-1" to "2-3" sit under COURSEDETAIL "2", and each "2-x-1" sits under its "2-x". Being Strings,
 * they are compared with equals, not as numbers.
 */
package com.jalnorio.college.teacher.base;

public final class ScreenStatus {
    public static final String LISTPAGE = "1";
    public static final String COURSEDETAIL = "2";
    public static final String COURSE_DETAIL_HOMEWORK = "3";
    public static final String COURSE_DETAIL_DISCUSS = "4";
    public static final String COURSE_DETAIL_QUESTION = "5";
    public static final String COURSE_DETAIL_NOTE = "6";
    public static final String NONE = "7";

    public static final String COURSE_DETAIL_TIMETABLE_CLASS_BEFORE = "2-1";
    public static final String COURSE_DETAIL_TIMETABLE_CLASS_MIDDLE = "2-2";
    public static final String COURSE_DETAIL_TIMETABLE_CLASS_AFTER = "2-3";

    public static final String COURSE_DETAIL_TIMETABLE_CLASS_BEFORE_CORSEWAREDETAIL = "2-1-1";
    public static final String COURSE_DETAIL_TIMETABLE_CLASS_MIDDLE_COURSEWAREDETAIL = "2-2-1";
    public static final String COURSE_DETAIL_TIMETABLE_CLASS_AFTER_COURSEWAREDETAIL = "2-3-1";

}
