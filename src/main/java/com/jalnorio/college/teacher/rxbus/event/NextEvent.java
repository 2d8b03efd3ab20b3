/*
 * Bus event holding a position and a flag named isNext.
 */
package com.jalnorio.college.teacher.rxbus.event;

public class NextEvent {
    public int position;
    public boolean isNext;

    public NextEvent(int position, boolean isNext) {
        this.position = position;
        this.isNext = isNext;
    }
}
