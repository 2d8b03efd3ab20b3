/*
 * Read-only holder; either nested object may be null when the reply lacks it, so check getObject()
 * and getCourseAttachSpeech() before calling isSuccess() or getUniqueId().
 */
package com.jalnorio.college.teacher.bean;

/**
 * Reply of changeRecordState: {object:{success}, courseAttachSpeech:{uniqueId}}; uniqueId is the new caspeechId.
 */
public class SpeechResult {
    private ObjectBean object;
    private CourseAttachSpeech courseAttachSpeech;

    public ObjectBean getObject() {
        return object;
    }

    public CourseAttachSpeech getCourseAttachSpeech() {
        return courseAttachSpeech;
    }

    public static class ObjectBean {
        /**
         * false when absent.
         */
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }

    public static class CourseAttachSpeech {
        private String uniqueId;

        public String getUniqueId() {
            return uniqueId;
        }
    }
}
