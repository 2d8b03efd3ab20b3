/*
 * Serializable holder of a jid, a name and two flags. online can be set, but lock has only a
 * getter, so it stays false unless set by reflection.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

/**
 * A student of the live classroom; jid is the IM username.
 */
public class Member implements Serializable {
    private String jid;
    private String name;
    private boolean online;
    private boolean lock;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isLock() {
        return lock;
    }
}
