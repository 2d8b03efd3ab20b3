/*
 * Models the outcome of a spoken evaluation. It holds class-wide commit counts and min, average
 * and max scores, then one SpokenUser per student. Each SpokenUser holds an optional
 * SpokenUserResult with its per-item SpokenDetail list. The three nested classes are static, so
 * they can be built without an outer instance. Gson @SerializedName annotations bind three fields
 * to JSON keys that differ from the field names. The toString methods chain through the nesting,
 * so printing a SpokenResult prints every user, answer and detail.
 */
package com.jalnorio.college.teacher.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpokenResult {
    /**
     * commitCount and notCommitCount are stored as received, and nothing here checks them against
     * the size of evaluationResult or against how many users report isSubmit.
     */
    private int commitCount;
    private int notCommitCount;
    /**
     * These are stored values, not computed from evaluationResult. Gson leaves them at 0.0 when
     * their keys are absent, because it writes fields directly.
     */
    private double minScore;
    private double avgScore;
    private double maxScore;
    private List<SpokenUser> evaluationResult;

    @Override
    public String toString() {
        // String concatenation calls the list's toString, which in turn calls each
        // SpokenUser.toString, so the output grows with the number of users. A null list prints as
        // null.
        return "SpokenResult{" +
                "commitCount=" + commitCount +
                ", notCommitCount=" + notCommitCount +
                ", minScore=" + minScore +
                ", avgScore=" + avgScore +
                ", maxScore=" + maxScore +
                ", evaluationResult=" + evaluationResult +
                '}';
    }

    public int getCommitCount() {
        return commitCount;
    }

    public void setCommitCount(int commitCount) {
        this.commitCount = commitCount;
    }

    public int getNotCommitCount() {
        return notCommitCount;
    }

    public void setNotCommitCount(int notCommitCount) {
        this.notCommitCount = notCommitCount;
    }


    public double getMinScore() {
        return minScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public List<SpokenUser> getEvaluationResult() {
        return evaluationResult;
    }

    public void setEvaluationResult(List<SpokenUser> evaluationResult) {
        this.evaluationResult = evaluationResult;
    }

    /**
     * This is static, so callers can create it without a SpokenResult instance.
     */
    public static class SpokenUser {
        private String autoId;
        private String uniqueId;
        private String schoolId;
        private String userName;
        private String realName;
        private String photoUrl;
        private SpokenUserResult evaluationAnswer;

        /**
         * Submission is inferred purely from the answer object. A user whose answer key is absent
         * keeps null and returns false. Any non-null answer returns true, even when its score is
         * 0.0.
         */
        public boolean isSubmit() {
            return evaluationAnswer != null;
        }

        @Override
        public String toString() {
            // The nested answer is printed through SpokenUserResult.toString, or as null for a
            // user without one.
            return "SpokenUser{" +
                    "autoId='" + autoId + '\'' +
                    ", uniqueId='" + uniqueId + '\'' +
                    ", schoolId='" + schoolId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", realName='" + realName + '\'' +
                    ", photoUrl='" + photoUrl + '\'' +
                    ", evaluationAnswer=" + evaluationAnswer +
                    '}';
        }

        public String getAutoId() {
            return autoId;
        }

        public void setAutoId(String autoId) {
            this.autoId = autoId;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public SpokenUserResult getEvaluationAnswer() {
            return evaluationAnswer;
        }

        public void setEvaluationAnswer(SpokenUserResult evaluationAnswer) {
            this.evaluationAnswer = evaluationAnswer;
        }
    }

    /**
     * This class and SpokenDetail implement Serializable, while SpokenResult and SpokenUser do
     * not. An answer with its details can therefore pass through Java serialization on its own.
     */
    public static class SpokenUserResult implements Serializable {
        private String uniqueId;
        /**
         * This is a plain long, so an absent value reads as 0. Its unit is whatever the source
         * sends.
         */
        private long createTime;
        /**
         * score and the sub-scores that follow are independent fields, and no total is computed
         * from the parts here.
         */
        private double score;
        private double integrity;
        private double fluency;
        private double standard;
        private double accuracy;
        private double sound;
        private double tone;
        private double consonant;
        private double vowel;
        private double soundPronunciation;
        /**
         * Binds the JSON key evaluationAnswerDetaileds to this field. Renaming the field leaves
         * parsing intact, but changing the annotation string stops the detail list from being
         * filled.
         */
        @SerializedName("evaluationAnswerDetaileds")
        private List<SpokenDetail> mSpokenDetailList;

        @Override
        public String toString() {
            return "SpokenUserResult{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", createTime=" + createTime +
                    ", score=" + score +
                    ", integrity=" + integrity +
                    ", fluency=" + fluency +
                    ", standard=" + standard +
                    ", accuracy=" + accuracy +
                    ", sound=" + sound +
                    ", tone=" + tone +
                    ", consonant=" + consonant +
                    ", vowel=" + vowel +
                    ", soundPronunciation=" + soundPronunciation +
                    ", mSpokenDetailList=" + mSpokenDetailList +
                    '}';
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getIntegrity() {
            return integrity;
        }

        public void setIntegrity(double integrity) {
            this.integrity = integrity;
        }

        public double getFluency() {
            return fluency;
        }

        public void setFluency(double fluency) {
            this.fluency = fluency;
        }

        public double getStandard() {
            return standard;
        }

        public void setStandard(double standard) {
            this.standard = standard;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public double getSound() {
            return sound;
        }

        public void setSound(double sound) {
            this.sound = sound;
        }

        public double getTone() {
            return tone;
        }

        public void setTone(double tone) {
            this.tone = tone;
        }

        public double getConsonant() {
            return consonant;
        }

        public void setConsonant(double consonant) {
            this.consonant = consonant;
        }

        public double getVowel() {
            return vowel;
        }

        public void setVowel(double vowel) {
            this.vowel = vowel;
        }

        public double getSoundPronunciation() {
            return soundPronunciation;
        }

        public void setSoundPronunciation(double soundPronunciation) {
            this.soundPronunciation = soundPronunciation;
        }

        /**
         * These accessors drop the m prefix. Gson does not go through them, because it reads and
         * writes the field directly.
         */
        public List<SpokenDetail> getSpokenDetailList() {
            return mSpokenDetailList;
        }

        public void setSpokenDetailList(List<SpokenDetail> spokenDetailList) {
            mSpokenDetailList = spokenDetailList;
        }
    }

    public static class SpokenDetail implements Serializable {
        /**
         * The JSON key evaluation_answer_id fills this field, and the accessors expose it as
         * EvaluationAnswerId.
         */
        @SerializedName("evaluation_answer_id")
        private String mEvaluationAnswerId;
        private String tname;
        private String submitAnswer;
        /**
         * The JSON key tscore fills this field, which is exposed through getScore and setScore.
         */
        @SerializedName("tscore")
        private double mScore;
        /**
         * This is carried as a long. The detail list is not sorted by it here, so callers that
         * need that order must sort the list themselves.
         */
        private long sort;

        @Override
        public String toString() {
            return "SpokenDetail{" +
                    "mEvaluationAnswerId='" + mEvaluationAnswerId + '\'' +
                    ", tname='" + tname + '\'' +
                    ", submitAnswer='" + submitAnswer + '\'' +
                    ", mScore=" + mScore +
                    ", sort=" + sort +
                    '}';
        }

        public String getEvaluationAnswerId() {
            return mEvaluationAnswerId;
        }

        public void setEvaluationAnswerId(String evaluationAnswerId) {
            mEvaluationAnswerId = evaluationAnswerId;
        }

        public String getTname() {
            return tname;
        }

        public void setTname(String tname) {
            this.tname = tname;
        }

        public String getSubmitAnswer() {
            return submitAnswer;
        }

        public void setSubmitAnswer(String submitAnswer) {
            this.submitAnswer = submitAnswer;
        }

        public double getScore() {
            return mScore;
        }

        public void setScore(double score) {
            mScore = score;
        }

        public long getSort() {
            return sort;
        }

        public void setSort(long sort) {
            this.sort = sort;
        }
    }
}
