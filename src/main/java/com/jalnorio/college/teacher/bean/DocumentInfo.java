/*
 * Models the reply describing one course document: a title, two path strings, the course item it
 * belongs to and the stored resource behind it. The two nested static classes mirror JSON objects
 * whose keys are written in upper case, and their fields copy those keys exactly, so any binding
 * by field name depends on that spelling; renaming a field such as ID or RESOURCE without a name
 * annotation would leave it unset. Every accessor stores or returns its value as is, with no
 * conversion.
 */
package com.jalnorio.college.teacher.bean;

public class DocumentInfo {


    /**
     * courseItem : {"FK_PARENT_ID":"6w6l65ktgjo8gtudd77qgyun","FK_SCORM_COURSE_ID":"3cfb0cb5-ac9d-4afc-a770-7031fa582795","ID":"6exrepyyr8w2tkrbovwdi6pl","ITEM_ID":"vbe48x8wbyx6ambgp6r2bz74","LOCATION":"9a48f032-88dc-4bd6-a6e6-b009309cf5be","SEQUENCE":2,"THELEVEL":2,"TITLE":"教学过程设计","TYPE":"0","column_Id":null,"flagActive":null,"wareType":null}
     * docTitle : 教学过程设计
     * pdfPath :
     * resources : {"CREATE_DATE":1490869805570,"FK_COURSE_ID":"","FK_GROUP_ID":"0211ACA5813645FCBC06515C3284B202","FK_PARENT_GROUP_ID":"","ID":"EBFAE6F491DE48CCB651B8412C36152B","NAME":"教学过程设计","ORIGIN":"","RESOURCE":"c7e39e3d-637c-4d53-824d-efea1915763a/9a/48/f0/32/9a48f032-88dc-4bd6-a6e6-b009309cf5be/5.jpg","SIZE":"237181","TYPE":"JPG"}
     * swfPath :
     */

    private CourseItemBean courseItem;
    /**
     * In the sample, docTitle repeats the item's TITLE and the resource's NAME; they are three
     * separate fields and nothing here keeps them in step.
     */
    private String docTitle;
    /**
     * Both path fields are empty strings in the sample rather than absent, so a caller testing
     * only for null would treat them as present.
     */
    private String pdfPath;
    private ResourcesBean resources;
    private String swfPath;

    public CourseItemBean getCourseItem() {
        return courseItem;
    }

    public void setCourseItem(CourseItemBean courseItem) {
        this.courseItem = courseItem;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public ResourcesBean getResources() {
        return resources;
    }

    public void setResources(ResourcesBean resources) {
        this.resources = resources;
    }

    public String getSwfPath() {
        return swfPath;
    }

    public void setSwfPath(String swfPath) {
        this.swfPath = swfPath;
    }

    /**
     * Has the same key set as the items listed in a courseware reply, plus three trailing keys
     * column_Id, flagActive and wareType, which are null in the sample and stay null when the
     * reply omits them.
     */
    public static class CourseItemBean {
        /**
         * FK_PARENT_ID : 6w6l65ktgjo8gtudd77qgyun
         * FK_SCORM_COURSE_ID : 3cfb0cb5-ac9d-4afc-a770-7031fa582795
         * ID : 6exrepyyr8w2tkrbovwdi6pl
         * ITEM_ID : vbe48x8wbyx6ambgp6r2bz74
         * LOCATION : 9a48f032-88dc-4bd6-a6e6-b009309cf5be
         * SEQUENCE : 2
         * THELEVEL : 2
         * TITLE : 教学过程设计
         * TYPE : 0
         * column_Id : null
         * flagActive : null
         * wareType : null
         */

        private String FK_PARENT_ID;
        private String FK_SCORM_COURSE_ID;
        private String ID;
        private String ITEM_ID;
        private String LOCATION;
        /**
         * SEQUENCE is a long and THELEVEL an int; the sample holds 2 for both, and a missing key
         * leaves either at 0.
         */
        private long SEQUENCE;
        private int THELEVEL;
        private String TITLE;
        /**
         * TYPE is a String holding a digit, such as "0" in the sample, so compare it as text.
         */
        private String TYPE;
        private String column_Id;
        private String flagActive;
        private String wareType;

        public String getFK_PARENT_ID() {
            return FK_PARENT_ID;
        }

        public void setFK_PARENT_ID(String FK_PARENT_ID) {
            this.FK_PARENT_ID = FK_PARENT_ID;
        }

        public String getFK_SCORM_COURSE_ID() {
            return FK_SCORM_COURSE_ID;
        }

        public void setFK_SCORM_COURSE_ID(String FK_SCORM_COURSE_ID) {
            this.FK_SCORM_COURSE_ID = FK_SCORM_COURSE_ID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getITEM_ID() {
            return ITEM_ID;
        }

        public void setITEM_ID(String ITEM_ID) {
            this.ITEM_ID = ITEM_ID;
        }

        public String getLOCATION() {
            return LOCATION;
        }

        public void setLOCATION(String LOCATION) {
            this.LOCATION = LOCATION;
        }

        public long getSEQUENCE() {
            return SEQUENCE;
        }

        public void setSEQUENCE(long SEQUENCE) {
            this.SEQUENCE = SEQUENCE;
        }

        public int getTHELEVEL() {
            return THELEVEL;
        }

        public void setTHELEVEL(int THELEVEL) {
            this.THELEVEL = THELEVEL;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getColumn_Id() {
            return column_Id;
        }

        public void setColumn_Id(String column_Id) {
            this.column_Id = column_Id;
        }

        public String getFlagActive() {
            return flagActive;
        }

        public void setFlagActive(String flagActive) {
            this.flagActive = flagActive;
        }

        public String getWareType() {
            return wareType;
        }

        public void setWareType(String wareType) {
            this.wareType = wareType;
        }
    }

    /**
     * Describes the stored file behind the document, with fields copied key for key from the
     * resource record in the reply.
     */
    public static class ResourcesBean {
        /**
         * CREATE_DATE : 1490869805570
         * FK_COURSE_ID :
         * FK_GROUP_ID : 0211ACA5813645FCBC06515C3284B202
         * FK_PARENT_GROUP_ID :
         * ID : EBFAE6F491DE48CCB651B8412C36152B
         * NAME : 教学过程设计
         * ORIGIN :
         * RESOURCE : c7e39e3d-637c-4d53-824d-efea1915763a/9a/48/f0/32/9a48f032-88dc-4bd6-a6e6-b009309cf5be/5.jpg
         * SIZE : 237181
         * TYPE : JPG
         */

        private long CREATE_DATE;
        /**
         * FK_COURSE_ID, FK_PARENT_GROUP_ID and ORIGIN are empty strings in the sample, so they can
         * arrive as empty text rather than null.
         */
        private String FK_COURSE_ID;
        private String FK_GROUP_ID;
        private String FK_PARENT_GROUP_ID;
        private String ID;
        private String NAME;
        private String ORIGIN;
        /**
         * RESOURCE is a relative path ending in the file name, such as .../5.jpg in the sample;
         * nothing here joins it to a host or base directory.
         */
        private String RESOURCE;
        /**
         * SIZE is a String even though it holds digits, because the reply quotes it; turning it
         * into a number needs Long.parseLong, so "237181" gives 237181 while a non-numeric value
         * throws NumberFormatException. DownloadSource keeps a field of the same name as a long
         * instead.
         */
        private String SIZE;
        /**
         * TYPE holds an upper-case extension such as JPG, so matching it against a lower-case
         * extension needs equalsIgnoreCase.
         */
        private String TYPE;

        /**
         * CREATE_DATE is a long because values like the sample's 13-digit number exceed int's
         * maximum of 2147483647 and would not fit.
         */
        public long getCREATE_DATE() {
            return CREATE_DATE;
        }

        public void setCREATE_DATE(long CREATE_DATE) {
            this.CREATE_DATE = CREATE_DATE;
        }

        public String getFK_COURSE_ID() {
            return FK_COURSE_ID;
        }

        public void setFK_COURSE_ID(String FK_COURSE_ID) {
            this.FK_COURSE_ID = FK_COURSE_ID;
        }

        public String getFK_GROUP_ID() {
            return FK_GROUP_ID;
        }

        public void setFK_GROUP_ID(String FK_GROUP_ID) {
            this.FK_GROUP_ID = FK_GROUP_ID;
        }

        public String getFK_PARENT_GROUP_ID() {
            return FK_PARENT_GROUP_ID;
        }

        public void setFK_PARENT_GROUP_ID(String FK_PARENT_GROUP_ID) {
            this.FK_PARENT_GROUP_ID = FK_PARENT_GROUP_ID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getORIGIN() {
            return ORIGIN;
        }

        public void setORIGIN(String ORIGIN) {
            this.ORIGIN = ORIGIN;
        }

        public String getRESOURCE() {
            return RESOURCE;
        }

        public void setRESOURCE(String RESOURCE) {
            this.RESOURCE = RESOURCE;
        }

        public String getSIZE() {
            return SIZE;
        }

        public void setSIZE(String SIZE) {
            this.SIZE = SIZE;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
