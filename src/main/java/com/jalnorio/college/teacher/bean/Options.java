/*
 * Describes one option of a question together with its selection data, as plain stored values with
 * no logic.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class Options implements Serializable {

    /**
     * Defaults to 0 when never set, so an option nobody picked and an unset count look alike.
     */
    private int selectCount;

    private String option;

    private String topicId;

    private String code;

    private String dsce;

    /**
     * This is a single String rather than a list, so any grouping of several names keeps whatever
     * format the setter received.
     */
    private String userNames;

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public String getUserNames() {
        return userNames;
    }

    public void setUserNames(String userNames) {
        this.userNames = userNames;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDsce() {
        return dsce;
    }

    public void setDsce(String dsce) {
        this.dsce = dsce;
    }

}
