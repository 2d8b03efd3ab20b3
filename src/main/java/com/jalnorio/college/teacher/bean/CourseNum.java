/*
 * Holds one class's tallies of links, documents, tests, materials, image-text items, notes,
 * questions, videos, topics, favorites and homework, plus a score and the class id they belong to.
 * It is a plain mutable holder: each getter and setter stores or returns its value unchanged, with
 * no checks and no derived values, so any range rule must be kept by whoever fills it.
 */
package com.jalnorio.college.teacher.bean;

public class CourseNum {
	private int linkNum;//外链的数量
	private int docNum;//文档的数量
	private int testNum;//考试的数量
	private int sourceNum;//素材的数量
	private int imageTextNum;//图文的数量
	private int totalNoteNum;//笔记的数量
	/**
	 * Score is the only fractional field; every count is an int that starts at 0 until set, so an
	 * unset count and a real zero look the same.
	 */
	private double score;//成绩
	private int questionNum;//疑问的数量
	private int noteNum;//笔记的数量
	private int videoNum;//视频的数量
	private int topicNum;//主题的数量
	private int collectionNum;//收藏的数量
	private int homeworkNum;//作业的数量
	/**
	 * Class id is the only reference field and stays null until setClassId is called.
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
