/*
 * Holds the statistics for one homework in three independent slots: a list of per-student
 * submission details, a summary of commit counts and scores, and a wrapper around a list of
 * examination topics. Nothing here computes, sorts or validates. Each getter returns exactly the
 * reference or value last given to its setter. Each object slot stays null until set.
 */
package com.jalnorio.college.teacher.bean;

import java.util.List;

public class HomeworkInfo {

    /**
     * The order is whatever the supplier of the list used, because this class never reorders it.
     */
    private List<UserSubmitDetail> scoreRanking;
    private StatHomework statHomework;
    private StatQuersiton statQuersiton;

    public StatQuersiton getStatQuersiton() {
        return statQuersiton;
    }

    public void setStatQuersiton(StatQuersiton statQuersiton) {
        this.statQuersiton = statQuersiton;
    }

    public List<UserSubmitDetail> getScoreRanking() {
        return scoreRanking;
    }

    public void setScoreRanking(List<UserSubmitDetail> scoreRanking) {
        this.scoreRanking = scoreRanking;
    }

    public StatHomework getStatHomework() {
        return statHomework;
    }

    public void setStatHomework(StatHomework statHomework) {
        this.statHomework = statHomework;
    }

    /**
     * This is a non-static inner class, so code that creates one must write outer.new
     * StatHomework() with an existing HomeworkInfo instance.
     */
    public class StatHomework{
        /**
         * Counts and scores are primitives that default to 0 and 0.0, so an unset statistic reads
         * the same as a real zero.
         */
        private int un_commit_count;
        private int commit_count;
        private double min_score;
        private double max_score;
        private double avg_score;
        /**
         * This id is stored as given and nothing here ties it to the enclosing HomeworkInfo.
         */
        private String examination_arrangement_id;

        public int getUn_commit_count() {
            return un_commit_count;
        }

        public void setUn_commit_count(int un_commit_count) {
            this.un_commit_count = un_commit_count;
        }

        public int getCommit_count() {
            return commit_count;
        }

        public void setCommit_count(int commit_count) {
            this.commit_count = commit_count;
        }

        public double getMin_score() {
            return min_score;
        }

        public void setMin_score(double min_score) {
            this.min_score = min_score;
        }

        public double getMax_score() {
            return max_score;
        }

        public void setMax_score(double max_score) {
            this.max_score = max_score;
        }

        public double getAvg_score() {
            return avg_score;
        }

        public void setAvg_score(double avg_score) {
            this.avg_score = avg_score;
        }

        public String getExamination_arrangement_id() {
            return examination_arrangement_id;
        }

        public void setExamination_arrangement_id(String examination_arrangement_id) {
            this.examination_arrangement_id = examination_arrangement_id;
        }
    }

    /**
     * This is also a non-static inner class. It only wraps the topic list, which stays null until
     * set.
     */
    public class StatQuersiton{
        private List<ExaminationTopic> myCourseExaminationTopics;

        public List<ExaminationTopic> getMyCourseExaminationTopics() {
            return myCourseExaminationTopics;
        }

        public void setMyCourseExaminationTopics(List<ExaminationTopic> myCourseExaminationTopics) {
            this.myCourseExaminationTopics = myCourseExaminationTopics;
        }
    }
}
