/*
 * Holds one exam question's result summary: its order, title, type, options, correct answer,
 * scores, solving notes, the counts and user-id lists of correct and wrong answerers, the approver
 * list and any sub-questions. Accessors pass values straight through, and nothing links the counts
 * to the list sizes, so a caller that sets one must keep the other in agreement.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExaminationTopic implements Serializable{

	private int orderNum;//顺序号
	private int correctUserCount;//正确人数;
	private String  correctAnswer;//正确答案;
	private int totalUserCount;//总人数;
	private String topicTitle;//题目标题
	private ArrayList<Options> options;
	private String type ; //题目类型
	/**
	 * The field is spelled errortUserCount, and both setErrorUserCount and getErrortUserCount read
	 * or write it despite their differing spellings.
	 */
	private int errortUserCount;//错误人数;
	/**
	 * score and totalScore are boxed Doubles that stay null until set; unboxing an unset one into
	 * a double throws NullPointerException.
	 */
	private Double score;//题目分数;
	private String problemSolvingIdeas;//解题思路;
	private Double totalScore;//总分;
	/**
	 * The list fields start null, not empty, so a topic with no sub-questions or options may
	 * return null from its getter.
	 */
	private ArrayList<Subtopics> subtopics;//小题目;
	private ArrayList<String> correctUserList;
	private ArrayList<String> errorUserList;
	private ArrayList<String> approveUserList;//点赞人ID列表;


	public ArrayList<String> getApproveUserList() {
		return approveUserList;
	}

	public void setApproveUserList(ArrayList<String> approveUserList) {
		this.approveUserList = approveUserList;
	}

	public void setCorrectUserList(ArrayList<String> correctUserList){
		this.correctUserList = correctUserList;
	}

	public ArrayList<String> getCorrectUserList(){
		return correctUserList;
	}

	public void setErrorUserCount(int errorUserCount){
		errortUserCount = errorUserCount;
	}

	public ArrayList<String> getErrortUserList(){
		return errorUserList;
	}

	public void setErrortUserList(ArrayList<String> errorUserList){
		this.errorUserList = errorUserList;
	}

	public int getErrortUserCount(){
		return errortUserCount;
	}



	public ArrayList<Subtopics> getSubtopics(){
		return subtopics;
	}

	public void setSubtopics(ArrayList<Subtopics> subtopics){
		this.subtopics = subtopics;
	}

	public Double getScore(){
		return score;
	}

	public void setScore(Double score){
		this.score = score;
	}

	public String getProblemSolvingIdeas(){
		return problemSolvingIdeas;
	}

	public void setProblemSolvingIdeas(String problemSolvingIdeas){
		this.problemSolvingIdeas = problemSolvingIdeas;
	}

	public Double getTotalScore(){
		return totalScore;
	}

	public void setTotalScore(Double totalScore){
		this.totalScore = totalScore;
	}

	public ArrayList<Options> getOptions(){
		return options;
	}


	public int getCorrectUserCount(){
		return correctUserCount;
	}

	public int getOrderNum(){
		return orderNum;
	}

	public int getTotalUserCount(){
		return totalUserCount;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public String getType() {
		return type;
	}

	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public void setCorrectUserCount(int count) {
		correctUserCount = count;
	}

	public void setOptions(ArrayList<Options> options) {
		this.options = options;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public void setTotalUserCount(int count) {
		totalUserCount = count;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * A non-static inner class, so each instance holds a hidden reference to an ExaminationTopic,
	 * can only be created through one, and when serialized writes that enclosing topic too. Its
	 * fields are public and have no accessors.
	 */
	public class Subtopics implements Serializable{
		public String analyzeContext;
		public String correctItem;
		public int correctUserCount;
		public String autoId;
		public String tname;
		public ArrayList<Options> options;
		public String sumbitAnswer;
		public double score;
		public int optionNum;
		public String topicId;
		public double totalScore;
		public int totalUserCount;
		public int orderNum;
	}
}
