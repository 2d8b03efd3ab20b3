/*
 * Bus event carrying a class id string to its subscribers.
 */
package com.jalnorio.college.teacher.rxbus.event;

public class ClassIdEvent {
    public String classId;

    public ClassIdEvent(String classId) {
        this.classId = classId;
    }
}
