/*
 * Bus event carrying one tag string to its subscribers.
 */
package com.jalnorio.college.teacher.rxbus.event;

public class ClassTagEvent {
    public String tag;

    public ClassTagEvent(String tag) {
        this.tag = tag;
    }
}
