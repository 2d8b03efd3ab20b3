/*
 * Represents one node of a course outline that can nest. Each item may hold child items of the
 * same type in scormItemList, and it also records fkParentId and fkScormCourseId as plain strings.
 * This class does not keep the child list and the parent ids in step, so they match only if the
 * code that fills them keeps them matched. An optional homework and a completeFlag hang off each
 * node. All other fields are stored as given.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课程返回对象
 */
public class ScormCourseItem implements Serializable {

    /**
     * This is a primitive, so it reads false both for an unfinished item and for one never marked.
     */
    private boolean completeFlag;
    /**
     * Declared as ArrayList, so the setter accepts only an ArrayList. To walk the whole tree,
     * recurse into each child's list, which is null for a leaf unless an empty list was set.
     */
    private ArrayList<ScormCourseItem> scormItemList;
    private String id;
    private String fkScormCourseId;
    private String type;
    private String title;
    private String launch;
    private String parameterstring;
    private String datafromlms;
    private String prerequisites;
    /**
     * masteryscore and maxtimeallowed are Strings, so any numeric use needs parsing by the caller,
     * and a null or non-numeric value fails at that point.
     */
    private String masteryscore;
    private String maxtimeallowed;
    private String timelimitaction;

    private String location;
    /**
     * startDate and statrDate are two separate fields with their own accessors. Setting one never
     * changes the other, so read whichever one the data source filled.
     */
    private String startDate;
    private String statrDate;
    /**
     * sequence and thelevel are boxed Long and stay null until set, so code that sorts siblings by
     * sequence or unboxes thelevel must handle null first.
     */
    private Long sequence;
    private Long thelevel;
    /**
     * itemId and id are distinct fields with separate accessors, and nothing here keeps them
     * equal.
     */
    private String itemId;
    private String waretype;
    private String note;
    private String flagactive;
    private String columnId;
    private String itemCode;
    private String fkParentId;

    /**
     * This is null for items without an attached homework, and getHomework returns it as is.
     */
    private Homework homework;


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


    public ArrayList<ScormCourseItem> getScormItemList() {
        return scormItemList;
    }

    public void setScormItemList(ArrayList<ScormCourseItem> scormItemList) {
        this.scormItemList = scormItemList;
    }

    public boolean isCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(boolean completeFlag) {
        this.completeFlag = completeFlag;
    }
}
