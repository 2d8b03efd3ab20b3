/*
 * Mutable holder of one attachment's type, value and shortPic string, which can be copied with
 * clone().
 */
package com.jalnorio.college.teacher.bean;

/**
 * One attachment of a submitted or corrected answer; contentType is "picture", "video", "word", ...
 */
public class SubmitBean implements Cloneable {
    private String contentType;
    private String contentValue;
    private String shortPic;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentValue() {
        return contentValue;
    }

    public void setContentValue(String contentValue) {
        this.contentValue = contentValue;
    }

    public String getShortPic() {
        return shortPic;
    }

    public void setShortPic(String shortPic) {
        this.shortPic = shortPic;
    }

    /**
     * super.clone() gives a shallow copy whose three String fields are shared; strings are
     * immutable, so setting a field on the copy leaves the original unchanged. Because the class
     * implements Cloneable, the declared CloneNotSupportedException is never thrown, though
     * callers must still catch it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
