/*
 * Holds one student's homework submission as plain serializable fields, each read and written
 * through its own getter and setter with no checks, conversion or defaults.
 */
package com.jalnorio.college.teacher.bean;

import java.io.Serializable;

/**
 * 学生作业信息
 * 
 */
public class UserSubmitDetail implements Serializable {
	/**
	 * Score, correct and work_state are boxed types, so they stay null until a setter runs, and
	 * callers that unbox them into primitives must check for null first.
	 */
	private Double score;
	private Integer correct;
	private String photo_url;
	private Integer work_state;
	private String student_id;
	private String student_name;
	private String user_id;

	public Double getScore() {
		return score;
	}

	public Integer getCorrect() {
		return correct;
	}

	public Integer getWork_state() {
		return work_state;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public String getStudent_id() {
		return student_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setCorrect(Integer correct) {
		this.correct = correct;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setWork_state(Integer work_state) {
		this.work_state = work_state;
	}

}
