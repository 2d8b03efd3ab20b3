/*
 * Bus event carrying an int type together with a position.
 */
package com.jalnorio.college.teacher.rxbus.event;

public class TypeEvent {
    public int type;
    public int position;

    public TypeEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
