/*
 * Holds the figures for one spoken-detail screen: a set of averaged scores plus one row per
 * answered item. A UIModel can only be made through the nested Builder, because the constructor is
 * private; the Builder collects values through chained setters, and build() copies them into a new
 * UIModel. Any score that was never set stays 0.0, and the item list stays null. The SpokenItem
 * rows are mutable, so the screen can change their playback flags in place after the model is
 * built.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import java.util.List;

final class UIModel {

    //平均总分:
    private double mScore;
    //平均音节得分:
    private double mSound;
    //平均声调得分
    private double mTone;
    //平均声母得分
    private double mConsonant;
    //平均韵母得分
    private double mVowel;
    //平均发音得分:
    private double mSoundPronunciation;
    //平均完整度得分:
    private double mIntegrity;
    //平均流利得分:
    private double mFluency;
    //平均标准度得分:
    private double mStandard;
    //平均准确度得分:
    private double mAccuracy;

    /**
     * One entry per answered item, in the order the builder received them. This is null when the
     * builder never had spokenItems called, as happens when ViewModel.getUIModel gets a null
     * result.
     */
    private List<SpokenItem> mSpokenItems;

    @Override
    public String toString() {
        return "UIModel{" +
                "mScore=" + mScore +
                ", mSound=" + mSound +
                ", mTone=" + mTone +
                ", mConsonant=" + mConsonant +
                ", mVowel=" + mVowel +
                ", mSoundPronunciation=" + mSoundPronunciation +
                ", mIntegrity=" + mIntegrity +
                ", mFluency=" + mFluency +
                ", mStandard=" + mStandard +
                ", mAccuracy=" + mAccuracy +
                ", mSpokenItems=" + mSpokenItems +
                '}';
    }

    /**
     * Copies every builder field one to one. The list is assigned by reference, so the UIModel and
     * the Builder share the same list object, and later changes to that list show through both.
     */
    private UIModel(Builder builder) {
        this.mScore = builder.mScore;
        this.mSound = builder.mSound;
        this.mTone = builder.mTone;
        this.mConsonant = builder.mConsonant;
        this.mSoundPronunciation = builder.mSoundPronunciation;
        this.mIntegrity = builder.mIntegrity;
        this.mFluency = builder.mFluency;
        this.mStandard = builder.mStandard;
        this.mAccuracy = builder.mAccuracy;
        this.mVowel = builder.mVowel;
        this.mSpokenItems = builder.mSpokenItems;
    }

    public double getScore() {
        return mScore;
    }

    public double getSound() {
        return mSound;
    }

    public double getTone() {
        return mTone;
    }

    public double getConsonant() {
        return mConsonant;
    }

    public double getVowel() {
        return mVowel;
    }

    public double getSoundPronunciation() {
        return mSoundPronunciation;
    }

    public double getIntegrity() {
        return mIntegrity;
    }

    public double getFluency() {
        return mFluency;
    }

    public double getStandard() {
        return mStandard;
    }

    public double getAccuracy() {
        return mAccuracy;
    }

    /**
     * Returns the stored list itself rather than a copy. Changing a SpokenItem's speaking or
     * speakEnable flag through it therefore changes the model's own rows.
     */
    public List<SpokenItem> getSpokenItems() {
        return mSpokenItems;
    }

    /**
     * Each setter stores its value and returns the same Builder, so calls can be chained in any
     * order. Calling build() more than once gives separate UIModel objects that share the same
     * item list.
     */
    static class Builder {
        //平均总分:
        private double mScore;
        //平均音节得分:
        private double mSound;
        //平均声调得分
        private double mTone;
        //平均声母得分
        private double mConsonant;
        //平均韵母得分
        private double mVowel;
        //平均发音得分:
        private double mSoundPronunciation;
        //平均完整度得分:
        private double mIntegrity;
        //平均流利得分:
        private double mFluency;
        //平均标准度得分:
        private double mStandard;
        //平均准确度得分:
        private double mAccuracy;

        private List<SpokenItem> mSpokenItems;

        Builder score(double score) {
            this.mScore = score;
            return this;
        }

        Builder sound(double sound) {
            this.mSound = sound;
            return this;
        }

        Builder tone(double tone) {
            this.mTone = tone;
            return this;
        }

        Builder consonant(double consonant) {
            this.mConsonant = consonant;
            return this;
        }

        Builder vowel(double vowel) {
            this.mVowel = vowel;
            return this;
        }

        Builder soundPronunciation(double soundPronunciation) {
            this.mSoundPronunciation = soundPronunciation;
            return this;
        }

        Builder integrity(double integrity) {
            this.mIntegrity = integrity;
            return this;
        }

        Builder fluency(double fluency) {
            this.mFluency = fluency;
            return this;
        }

        Builder standard(double standard) {
            this.mStandard = standard;
            return this;
        }

        Builder accuracy(double accuracy) {
            this.mAccuracy = accuracy;
            return this;
        }

        Builder spokenItems(List<SpokenItem> spokenItems) {
            this.mSpokenItems = spokenItems;
            return this;
        }

        /**
         * Creates a UIModel from the builder's current values. A builder with nothing set gives
         * all scores 0.0 and a null item list.
         */
        UIModel build() {
            return new UIModel(this);
        }
    }

    /**
     * One row of the list. ViewModel.getUIModel fills content and score, and sets speakEnable from
     * whether the answer has a recording path. speaking starts false and is meant to be toggled as
     * playback events arrive for the row's position.
     */
    static class SpokenItem {

        //题目名字
        private String mContent;
        //朗读分数
        private double mScore;
        //回放状态 true 为正在播放 false 为停止状态
        private boolean speaking = false;
        //回放是否可用 true 为可用 false不可用
        private boolean speakEnable = false;

        public boolean isSpeakEnable() {
            return speakEnable;
        }

        public void setSpeakEnable(boolean speakEnable) {
            this.speakEnable = speakEnable;
        }

        @Override
        public String toString() {
            return "SpokenItem{" +
                    "mContent='" + mContent + '\'' +
                    ", mScore=" + mScore +
                    ", speaking=" + speaking +
                    '}';
        }

        public boolean isSpeaking() {
            return speaking;
        }

        public void setSpeaking(boolean speaking) {
            this.speaking = speaking;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        public double getScore() {
            return mScore;
        }

        public void setScore(double score) {
            this.mScore = score;
        }
    }
}
