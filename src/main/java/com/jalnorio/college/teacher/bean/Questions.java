/*
 * Pairs a single-result wrapper with a list wrapper of the same QuestionInfo type; the constructor
 * stores both references as given, without checks or copies.
 */
package com.jalnorio.college.teacher.bean;

import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;

public class Questions {

    public HttpResult<QuestionInfo> questionHead;

    public HttpList<QuestionInfo> questionContent;

    public Questions(HttpResult<QuestionInfo> questionHead, HttpList<QuestionInfo> questionContent) {
        this.questionHead = questionHead;
        this.questionContent = questionContent;
    }
}
