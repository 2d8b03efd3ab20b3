/*
 * Bus event carrying a list of TeacherClassInfo; the given list itself is held, not a copy.
 */
package com.jalnorio.college.teacher.rxbus.event;

import com.jalnorio.college.teacher.bean.TeacherClassInfo;

import java.util.ArrayList;

public class ClassMainEvent {
    public ArrayList<TeacherClassInfo> classList;

    public ClassMainEvent(ArrayList<TeacherClassInfo> classList) {
        this.classList = classList;
    }
}
