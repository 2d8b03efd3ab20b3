/*
 * Bus event pairing a NoteInfo with a position; both fields are public and mutable.
 */
package com.jalnorio.college.teacher.rxbus.event;

import com.jalnorio.college.teacher.bean.NoteInfo;

public class NoteEvent {
    public NoteInfo info;
    public int position;

    public NoteEvent(NoteInfo info, int position) {
        this.info = info;
        this.position = position;
    }
}
