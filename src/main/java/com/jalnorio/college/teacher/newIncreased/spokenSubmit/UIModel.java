/*
 * Holds one loaded result for the submission screen: submit counts, the maximum, minimum and
 * average scores, and the submitted and not-submitted users. Each user is a UserModel carrying an
 * id, name, photo URL, a time text and a score. UserModel orders by score, which the activity
 * reverses to rank the submitted list. The adapter treats a negative score as not submitted.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

final class UIModel {

    private int mCommitCount;
    private int mNotCommitCount;
    private double mMaxScore;
    private double mMinScore;
    private double mAverageScore;
    /**
     * Both lists default to empty, so getters return non-null unless a setter was given null.
     */
    private List<UserModel> mSubmitUsers = new ArrayList<>();
    private List<UserModel> mNoSubmitUsers = new ArrayList<>();

    public int getCommitCount() {
        return mCommitCount;
    }

    public void setCommitCount(int commitCount) {
        this.mCommitCount = commitCount;
    }

    public int getNotCommitCount() {
        return mNotCommitCount;
    }

    public void setNotCommitCount(int notCommitCount) {
        this.mNotCommitCount = notCommitCount;
    }

    public double getMaxScore() {
        return mMaxScore;
    }

    public void setMaxScore(double maxScore) {
        this.mMaxScore = maxScore;
    }

    public double getMinScore() {
        return mMinScore;
    }

    public void setMinScore(double minScore) {
        this.mMinScore = minScore;
    }

    public double getAverageScore() {
        return mAverageScore;
    }

    public void setAverageScore(double averageScore) {
        this.mAverageScore = averageScore;
    }

    public List<UserModel> getSubmitUsers() {
        return mSubmitUsers;
    }

    /**
     * Stores the caller's list itself. The activity later sorts this same list in place.
     */
    public void setSubmitUsers(List<UserModel> submitUsers) {
        this.mSubmitUsers = submitUsers;
    }

    public List<UserModel> getNoSubmitUsers() {
        return mNoSubmitUsers;
    }

    public void setNoSubmitUsers(List<UserModel> noSubmitUsers) {
        this.mNoSubmitUsers = noSubmitUsers;
    }


    /**
     * One student as shown in either list. Its natural order is by score alone, so users with
     * equal scores compare as equal.
     */
    static class UserModel implements Comparable<UserModel> {
        private String mId;
        private String mName;
        private String mPhotoUrl;
        /**
         * Shown as the time text on a submitted row.
         */
        private String mData;
        /**
         * A negative value sends this user to the portrait layout in Adapte.
         */
        private double mScore;

        public String getId() {
            return mId;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public String getPhotoUrl() {
            return mPhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.mPhotoUrl = photoUrl;
        }

        public String getData() {
            return mData;
        }

        public void setData(String data) {
            this.mData = data;
        }

        public double getScore() {
            return mScore;
        }

        public void setScore(double score) {
            this.mScore = score;
        }

        @Override
        public int compareTo(@NonNull UserModel o) {
            // Ascending by score. For example, 80 against 95 gives -1, and 95 against 80 gives 1.
            // If either score is NaN, both tests fail and the result is 0.
            return getScore() > o.getScore() ? 1 : (getScore() < o.getScore() ? -1 : 0);
        }
    }
}
