/*
 * Tracks one downloadable resource's ID, NAME, RESOURCE path and meta_id together with its total
 * length and how much of it has been fetched, in a Serializable holder with pass-through
 * accessors.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

public class DownloadSource implements Serializable {
    /**
     * Both lengths are long, so files past int's 2147483647 limit fit; both start at 0 until set.
     */
    private long finishedSize;//已下载的文件长度
    private long SIZE;//文件的总长度
    private String meta_id;
    private String ID;
    private String NAME;
    private String RESOURCE;

    public String getMeta_id() {
        return meta_id;
    }

    public void setMeta_id(String meta_id) {
        this.meta_id = meta_id;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String nAME) {
        NAME = nAME;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getRESOURCE() {
        return RESOURCE;
    }

    public void setRESOURCE(String rESOURCE) {
        RESOURCE = rESOURCE;
    }

    public long getSIZE() {
        return SIZE;
    }

    public void setSIZE(long sIZE) {
        SIZE = sIZE;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }


}
