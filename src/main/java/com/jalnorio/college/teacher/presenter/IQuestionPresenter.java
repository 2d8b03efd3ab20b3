/*
 * Question presenter contract covering a detail query, a paged answer query, and mark, recommend
 * and delete actions; QuestionPresenterImpl implements it.
 */
package com.jalnorio.college.teacher.presenter;

import com.jalnorio.college.teacher.bean.QuestionInfo;

public interface IQuestionPresenter extends BasePresenter {
    void queryCourseQuestionDetail(String uniqueId);

    /**
     * In the implementation only uniqueId, pagesize and currentPage go to the server; page is
     * handed back to the view untouched.
     */
    void queryCourseQuestionAnswer(int page, String uniqueId, int pagesize, int currentPage);

    void changeCourseQuestionMark(String courseQuestionId, int markType);

    void changeCourseQuestionRecommend(String courseQuestionId, int recommend, int replyPosition);

    void delCourseQuestionByUniqueId(String uniqueId, int delType, int answerType, QuestionInfo questionInfo, int position);
}
