/*
 * Models a courseware reply as three nested layers: the outer object carries an image URL and a
 * result envelope, the envelope carries a code, a data string, a success flag, tips text and a
 * course object, and that course object carries its id, title, level, ware type and lists of
 * items, homework and resources. Reading a course's items means walking
 * getObject().getObject().getCourseDetailContentList(), and any layer can be null when its key is
 * missing from the reply.
 */
package com.jalnorio.college.teacher.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson shape of a courseware reply, with the expected JSON shown in the sample above. The nested
 * HttpResult is its own type, not com.jalnorio.college.teacher.http.bean.HttpResult.
 */
public class Courseware {


    /**
     * imgUrl :
     * object : {"code":"0","data":"","object":{"ext5":1,"id":"3cfb0cb5-ac9d-4afc-a770-7031fa582795","homeworkList":[],"resourceList":[],"scormItemList":[{"FK_PARENT_ID":null,"FK_SCORM_COURSE_ID":"3cfb0cb5-ac9d-4afc-a770-7031fa582795","ID":"6w6l65ktgjo8gtudd77qgyunù186ǁ0","ITEM_ID":"6w6l65ktgjo8gtudd77qgyun","LOCATION":"scos/3cfb0cb5-ac9d-4afc-a770-7031fa582795.1491564420892/6w6l65ktgjo8gtudd77qgyun/content/asset/\\u4e60\\u9898/1.html","SEQUENCE":1,"THELEVEL":1,"TITLE":"单选题","TYPE":"3"},{"FK_PARENT_ID":null,"FK_SCORM_COURSE_ID":"3cfb0cb5-ac9d-4afc-a770-7031fa582795","ID":"6w6l65ktgjo8gtudd77qgyunù186ǁ1","ITEM_ID":"d6nhynr3sg6ugwrce760rhdn","LOCATION":"scos/3cfb0cb5-ac9d-4afc-a770-7031fa582795.1491564420892/1/content/Resources/ldsthhbq4hhxdosd1610dvwz_10.swf","SEQUENCE":2,"THELEVEL":1,"TITLE":"第10讲 管理信息系统应用与发展","TYPE":"2"},{"FK_PARENT_ID":null,"FK_SCORM_COURSE_ID":"3cfb0cb5-ac9d-4afc-a770-7031fa582795","ID":"6w6l65ktgjo8gtudd77qgyunù186ǁ2","ITEM_ID":"kvu4vm9c1fpw5fp89ba2j6ys","LOCATION":"scos/3cfb0cb5-ac9d-4afc-a770-7031fa582795.1491564420892/kvu4vm9c1fpw5fp89ba2j6ys/content/asset/\\u8003\\u8bd5.html","SEQUENCE":3,"THELEVEL":1,"TITLE":"测试","TYPE":"4"}],"thelevel":0,"title":"管理信息系统","waretype":"1"}}
     */

    private String imgUrl;
    /**
     * Null when the reply has no object key, so callers must check it before descending to the
     * course object.
     */
    private HttpResult object;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public HttpResult getObject() {
        return object;
    }

    public void setObject(HttpResult object) {
        this.object = object;
    }

    public static class HttpResult {
           private String code;
        private String data;
        private ObjectBean object;
        /**
         * The sample reply has no success or tips keys, so in that case success keeps its default
         * false and tips stays null, and only code carries a status value.
         */
        private boolean success;
        private String tips;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public ObjectBean getObject() {
            return object;
        }

        public void setObject(ObjectBean object) {
            this.object = object;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public static class ObjectBean {
            /**
             * A missing ext5 or thelevel key leaves the int at 0, which cannot be told apart from
             * a real 0.
             */
            private int ext5;
            private String id;
            private int thelevel;
            private String title;
            /**
             * waretype is kept as a String, so a value such as "1" must be compared as text, not
             * as a number.
             */
            private String waretype;
            /**
             * Declared as List<?>, so Gson has no element type and fills it with generic values
             * such as maps, strings and doubles; an empty JSON array gives an empty list and a
             * missing key gives null.
             */
            private List<?> homeworkList;
            /**
             * The annotation binds the JSON key scormItemList to this field, so the field and its
             * accessors can be renamed freely, but the annotation value must match the reply's key
             * or the list stays null.
             */
            @SerializedName("scormItemList")
            private List<CourseDetailContent> CourseDetailContentList;
            private List<?> resourceList;

            public int getExt5() {
                return ext5;
            }

            public void setExt5(int ext5) {
                this.ext5 = ext5;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getThelevel() {
                return thelevel;
            }

            public void setThelevel(int thelevel) {
                this.thelevel = thelevel;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getWaretype() {
                return waretype;
            }

            public void setWaretype(String waretype) {
                this.waretype = waretype;
            }

            public List<?> getHomeworkList() {
                return homeworkList;
            }

            public void setHomeworkList(List<?> homeworkList) {
                this.homeworkList = homeworkList;
            }

            public List<?> getResourceList() {
                return resourceList;
            }

            public void setResourceList(List<?> resourceList) {
                this.resourceList = resourceList;
            }

            public List<CourseDetailContent> getCourseDetailContentList() {
                return CourseDetailContentList;
            }

            /**
             * The parameter name has no effect on binding; Gson writes the field directly, not
             * through this setter.
             */
            public void setCourseDetailContentList(List<CourseDetailContent> scormItemList) {
                this.CourseDetailContentList = scormItemList;
            }
        }
    }
}
