/*
 * Carries the same thirteen numeric tallies and class id as CourseNum, field for field, but
 * implements Serializable so an instance can be written and read back through Java object
 * serialization. Getters and setters only pass values through; nothing is computed or validated.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class's shape; adding,
 * removing or retyping a field changes it, and copies serialized before the change then fail to
 * read back with InvalidClassException.
 */
public class CourseVONum implements Serializable{
	private int linkNum;
	private int docNum;
	private int testNum;
	private int sourceNum;
	private int imageTextNum;
	private int totalNoteNum;
	private double score;
	private int questionNum;
	private int noteNum;
	private int videoNum;
	private int topicNum;
	private int collectionNum;
	private int homeworkNum;
	/**
	 * Every field is a primitive or a String, both serializable as they stand, so an instance
	 * serializes without extra handling; classId stays null until set.
	 */
	private String classId;

	public int getLinkNum() {
		return linkNum;
	}
	public void setLinkNum(int linkNum) {
		this.linkNum = linkNum;
	}
	public int getDocNum() {
		return docNum;
	}
	public void setDocNum(int docNum) {
		this.docNum = docNum;
	}
	public int getTestNum() {
		return testNum;
	}
	public void setTestNum(int testNum) {
		this.testNum = testNum;
	}
	public int getSourceNum() {
		return sourceNum;
	}
	public void setSourceNum(int sourceNum) {
		this.sourceNum = sourceNum;
	}
	public int getImageTextNum() {
		return imageTextNum;
	}
	public void setImageTextNum(int imageTextNum) {
		this.imageTextNum = imageTextNum;
	}
	public int getTotalNoteNum() {
		return totalNoteNum;
	}
	public void setTotalNoteNum(int totalNoteNum) {
		this.totalNoteNum = totalNoteNum;
	}
	public double getScore() {
		return score;
	}
	public void setScore(double score) {
		this.score = score;
	}
	public int getQuestionNum() {
		return questionNum;
	}
	public void setQuestionNum(int questionNum) {
		this.questionNum = questionNum;
	}
	public int getNoteNum() {
		return noteNum;
	}
	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}
	public int getVideoNum() {
		return videoNum;
	}
	public void setVideoNum(int videoNum) {
		this.videoNum = videoNum;
	}
	public int getTopicNum() {
		return topicNum;
	}
	public void setTopicNum(int topicNum) {
		this.topicNum = topicNum;
	}
	public int getCollectionNum() {
		return collectionNum;
	}
	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}
	public int getHomeworkNum() {
		return homeworkNum;
	}
	public void setHomeworkNum(int homeworkNum) {
		this.homeworkNum = homeworkNum;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	
}
