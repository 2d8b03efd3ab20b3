package com.jalnorio.college.teacher.websocket;

/**
 * A live class room of the teacher: classUuid identifies it to the IM server, naturalName is shown.
 */
public class RoomInfo {
    private String classUuid;
    private String naturalName;

    public String getClassUuid() {
        return classUuid;
    }

    public String getNaturalName() {
        return naturalName;
    }
}
