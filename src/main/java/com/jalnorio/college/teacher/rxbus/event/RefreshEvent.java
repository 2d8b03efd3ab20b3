/*
 * Bus event carrying a type string to its subscribers.
 */
package com.jalnorio.college.teacher.rxbus.event;

public class RefreshEvent {
    public String type;

    public RefreshEvent(String type) {
        this.type = type;
    }
}
