/*
 * Serializable node of course content. It holds ids, type, title, launch and related String
 * settings, sequence and level, note, item code, dates and location. It also holds an optional
 * Homework, a list of ScormCourseItem entries and a list of Resource entries. Every accessor reads
 * or writes one field directly with no checks. isExpand is a separate flag that only its setter
 * changes.
 */
package com.jalnorio.college.teacher.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;


public class CourseDetailContent implements Serializable {

    private String id;
    private String fkScormCourseId;
    private String type;
    private String title;
    private String launch;
    private String parameterstring;
    private String datafromlms;
    private String prerequisites;
    /**
     * masteryscore, maxtimeallowed and timelimitaction are kept as Strings, so any numeric use
     * must parse them first.
     */
    private String masteryscore;

    private String maxtimeallowed;
    private String timelimitaction;
    /**
     * sequence and thelevel are Longs that stay null until set, so unboxing either into a long
     * throws.
     */
    private Long sequence;
    /**
     * Gson's SerializedName ties the JSON key scormItemList to this field. Because the key is
     * given explicitly, renaming the field keeps the key.
     */
    @SerializedName("scormItemList")
    private ArrayList<ScormCourseItem> scormItemList;
    private Long thelevel;
    private String itemId;
    private String waretype;
    private String note;
    private String flagactive;
    private String columnId;

    private String itemCode;
    /**
     * statrDate and startDate are two independent fields, and neither setter touches the other.
     */
    private String statrDate;
    private String fkParentId;

    private String location;
    private String startDate;
    /**
     * When homework or the list entries are set, their types must be serializable for Java
     * serialization of this object to succeed.
     */
    private Homework homework;

    private ArrayList<Resource> resourceList;

    /**
     * Returns the stored list itself, so changes made by the caller show here, and null means none
     * was set.
     */
    public ArrayList<Resource> getResourceList() {
        return resourceList;
    }

    public void setResourceList(ArrayList<Resource> resourceList) {
        this.resourceList = resourceList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFkScormCourseId() {
        return fkScormCourseId;
    }

    public void setFkScormCourseId(String fkScormCourseId) {
        this.fkScormCourseId = fkScormCourseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLaunch() {
        return launch;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public String getParameterstring() {
        return parameterstring;
    }

    public void setParameterstring(String parameterstring) {
        this.parameterstring = parameterstring;
    }

    public String getDatafromlms() {
        return datafromlms;
    }

    public void setDatafromlms(String datafromlms) {
        this.datafromlms = datafromlms;
    }

    public String getPrerequisites() {
        return prerequisites;
    }

    public void setPrerequisites(String prerequisites) {
        this.prerequisites = prerequisites;
    }

    public String getMasteryscore() {
        return masteryscore;
    }

    public void setMasteryscore(String masteryscore) {
        this.masteryscore = masteryscore;
    }

    public String getMaxtimeallowed() {
        return maxtimeallowed;
    }

    public void setMaxtimeallowed(String maxtimeallowed) {
        this.maxtimeallowed = maxtimeallowed;
    }

    public String getTimelimitaction() {
        return timelimitaction;
    }

    public void setTimelimitaction(String timelimitaction) {
        this.timelimitaction = timelimitaction;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }


    public Long getThelevel() {
        return thelevel;
    }

    public void setThelevel(Long thelevel) {
        this.thelevel = thelevel;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getWaretype() {
        return waretype;
    }

    public void setWaretype(String waretype) {
        this.waretype = waretype;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getFlagactive() {
        return flagactive;
    }

    public void setFlagactive(String flagactive) {
        this.flagactive = flagactive;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getStatrDate() {
        return statrDate;
    }

    public void setStatrDate(String statrDate) {
        this.statrDate = statrDate;
    }

    public String getFkParentId() {
        return fkParentId;
    }

    public void setFkParentId(String fkParentId) {
        this.fkParentId = fkParentId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Homework getHomework() {
        return homework;
    }

    public void setHomework(Homework homework) {
        this.homework = homework;
    }

    /**
     * Also returns the field itself rather than a copy.
     */
    public ArrayList<ScormCourseItem> getScormItemList() {
        return scormItemList;
    }

    public void setScormItemList(ArrayList<ScormCourseItem> scormItemList) {
        this.scormItemList = scormItemList;
    }

    /**
     * Non-static inner class holding videoJpg, videoTime as a String, and a nullable Long size.
     * Building one needs an enclosing CourseDetailContent, and serializing one also writes that
     * enclosing object.
     */
    public class Resource implements Serializable {
        private String videoJpg;
        public String getVideoJpg() {
            return videoJpg;
        }

        public void setVideoJpg(String videoJpg) {
            this.videoJpg = videoJpg;
        }

        private String videoTime;
        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }
        /**
         * size is a Long, so unboxing it while it is unset throws.
         */
        private Long size;

        public Long getSize() {
            return size;
        }

        public void setSize(Long size) {
            this.size = size;
        }

    }

    /**
     * Defaults to false, and isExpand returns that until setExpand(true) is called.
     */
    private boolean isExpand;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
