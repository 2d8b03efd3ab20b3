/*
 * Question detail screen callbacks: the heading question, one page of list items or that page's
 * failure, and mark, recommendation or deletion changes at a position.
 */
package com.jalnorio.college.teacher.presenter.implView;

import com.jalnorio.college.teacher.bean.QuestionInfo;

import java.util.List;

public interface IQuestionView {
    void showQuestionDetailHead(QuestionInfo questionInfo);

    void showQuestionDetail(List<QuestionInfo> list, int page);

    void showQuestionDetailFailed(int page);

    void toChangeQuestionMark();

    void toChangeQuestionRecommend(int replyPosition);

    void delCourseQuestion(QuestionInfo questionInfo, int position);
}
