package com.jalnorio.college.teacher.websocket;

/**
 * One entry of the quick-answer ranking (push msgType 5); timeConsuming in milliseconds.
 */
public class Racer {
    private String name;
    private Long timeConsuming;

    public String getName() {
        return name;
    }

    public Long getTimeConsuming() {
        return timeConsuming;
    }
}
