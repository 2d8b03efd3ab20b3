package com.jalnorio.college.teacher.websocket;

import java.io.Serializable;

/**
 * A student as the push channel reports him: username is the IM id (jid), online his presence.
 */
public class user implements Serializable {
    private String username;
    private String name;
    private boolean online;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }
}
