/*
 * Serializable record of one exam question together with a student's answer to it. It holds paper
 * and question ids, type and preface, scores, answer and analysis text, timing strings, counts,
 * the submitted question list and the option list. Every accessor reads or writes a single field
 * with no checks or conversion. Boxed Long and Integer fields stay null until set, while the
 * double and int fields start at 0, so for those an unset value cannot be told apart from zero.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


public class ClickTestPaper implements Serializable {
    /**
     * correctItem, canswerScriteria, sumbitAnswer and analyzeContext hold text exactly as set, and
     * nothing here compares the submitted answer with the correct one.
     */
    private String correctItem;

    private String canswerScriteria;

    private String sumbitAnswer;

    private String analyzeContext;

    /**
     * Id fields mix Long and String types, so matching them against ids elsewhere needs the same
     * type. Comparing two Longs from getAutoId with == checks identity, not value.
     */
    private Long autoId;
    private String examinationId;
    private String examinationPaperId;
    private Long eptmId;
    private String topicId;
    private Long opId;
    private Long efId;
    private String type;
    private String typePreface;

    /**
     * preface is an Integer and typePreface is a separate String, and neither is derived from the
     * other.
     */
    private Integer preface;
    private String epname;
    /**
     * startTime, endTime, startExaminationPaperTime and handExaminationPaperTime are plain
     * Strings, and no format is enforced here.
     */
    private String startTime;
    private String endTime;
    private String description;
    private String tname;
    /**
     * score and totalScore are Integers, so unboxing a null one into an int throws. pscore and
     * tscore are doubles that read 0.0 until set.
     */
    private Integer score;
    private String code;
    private String dsce;
    private String determineContent;
    private String answerContent;
    private String dictionaryName;
    private String startExaminationPaperTime;
    private String handExaminationPaperTime;
    private Integer totalScore;
    private double pscore;
    private String userName;
    /**
     * ecount and rcount are nullable Integers, while rucount and eucount below are ints that
     * default to 0.
     */
    private Integer ecount;
    private Integer rcount;

    /**
     * sumbitQuestions accepts any List, but options must be an ArrayList of Options. Java
     * serialization of this object needs every element type to be serializable as well.
     */
    private List<String> sumbitQuestions;
    private ArrayList<Options> options;

    private double tscore;


    private int rucount;

    private int eucount;

    public String getTypePreface() {
        return typePreface;
    }

    public void setTypePreface(String typePreface) {
        this.typePreface = typePreface;
    }


    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<String> getSumbitQuestions() {
        return sumbitQuestions;
    }

    public void setSumbitQuestions(List<String> sumbitQuestions) {
        this.sumbitQuestions = sumbitQuestions;
    }

    /**
     * Likewise returns the field itself, and a list that was never set comes back as null.
     */
    public ArrayList<Options> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
    }


    public Long getAutoId() {
        return autoId;
    }

    public void setAutoId(Long autoId) {
        this.autoId = autoId;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getExaminationPaperId() {
        return examinationPaperId;
    }

    public void setExaminationPaperId(String examinationPaperId) {
        this.examinationPaperId = examinationPaperId;
    }

    public Long getEptmId() {
        return eptmId;
    }

    public void setEptmId(Long eptmId) {
        this.eptmId = eptmId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public Long getOpId() {
        return opId;
    }

    public void setOpId(Long opId) {
        this.opId = opId;
    }

    public Long getEfId() {
        return efId;
    }

    public void setEfId(Long efId) {
        this.efId = efId;
    }


    public Integer getPreface() {
        return preface;
    }

    public void setPreface(Integer preface) {
        this.preface = preface;
    }

    public String getEpname() {
        return epname;
    }

    public void setEpname(String epname) {
        this.epname = epname;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Writing int s = getScore() throws NullPointerException when score was never set.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDsce() {
        return dsce;
    }

    public void setDsce(String dsce) {
        this.dsce = dsce;
    }

    public String getDetermineContent() {
        return determineContent;
    }

    public void setDetermineContent(String determineContent) {
        this.determineContent = determineContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    public String getStartExaminationPaperTime() {
        return startExaminationPaperTime;
    }

    public void setStartExaminationPaperTime(String startExaminationPaperTime) {
        this.startExaminationPaperTime = startExaminationPaperTime;
    }

    public String getHandExaminationPaperTime() {
        return handExaminationPaperTime;
    }

    public void setHandExaminationPaperTime(String handExaminationPaperTime) {
        this.handExaminationPaperTime = handExaminationPaperTime;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }


    /**
     * Returns 0.0 when never set, which is the same as a real score of zero.
     */
    public double getPscore() {
        return pscore;
    }

    public void setPscore(double pscore) {
        this.pscore = pscore;
    }

    public double getTscore() {
        return tscore;
    }

    public void setTscore(double tscore) {
        this.tscore = tscore;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getEcount() {
        return ecount;
    }

    public void setEcount(Integer ecount) {
        this.ecount = ecount;
    }

    public Integer getRcount() {
        return rcount;
    }

    public void setRcount(Integer rcount) {
        this.rcount = rcount;
    }

    public String getCorrectItem() {
        return correctItem;
    }

    public void setCorrectItem(String correctItem) {
        this.correctItem = correctItem;
    }

    public String getCanswerScriteria() {
        return canswerScriteria;
    }

    public void setCanswerScriteria(String canswerScriteria) {
        this.canswerScriteria = canswerScriteria;
    }

    public String getSumbitAnswer() {
        return sumbitAnswer;
    }

    public void setSumbitAnswer(String sumbitAnswer) {
        this.sumbitAnswer = sumbitAnswer;
    }

    public String getAnalyzeContext() {
        return analyzeContext;
    }

    public void setAnalyzeContext(String analyzeContext) {
        this.analyzeContext = analyzeContext;
    }

    /**
     * Returns 0 when never set, whereas getRcount returns null in that case.
     */
    public int getRucount() {
        return rucount;
    }

    public void setRucount(int rucount) {
        this.rucount = rucount;
    }

    /**
     * Returns 0 when never set, whereas getEcount returns null in that case.
     */
    public int getEucount() {
        return eucount;
    }

    public void setEucount(int eucount) {
        this.eucount = eucount;
    }
}
