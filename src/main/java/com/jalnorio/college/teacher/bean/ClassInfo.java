/*
 * Serializable holder for a class's unique id, stage name, underCircle, class name and
 * classstagecircleName. Each getter returns only its own stored field, so classstagecircleName is
 * not built from the other names and is null until set, like every field here.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;


public class ClassInfo implements Serializable {
    private String stageName;
    private String underCircle;
    private String className;
    private String classstagecircleName;
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getUnderCircle() {
        return underCircle;
    }

    public void setUnderCircle(String underCircle) {
        this.underCircle = underCircle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassstagecircleName() {
        return classstagecircleName;
    }

    public void setClassstagecircleName(String classstagecircleName) {
        this.classstagecircleName = classstagecircleName;
    }
}
