/*
 * Declares a second Retrofit service for spoken-homework evaluation endpoints. Each POST sends
 * form fields and returns an RxJava Observable that emits, once subscribed, an
 * HttpResult.ResultObject wrapping the decoded bean or list.
 */
package com.jalnorio.college.teacher.http;

import com.jalnorio.college.teacher.bean.SpokeBean;
import com.jalnorio.college.teacher.bean.SpokenResult;
import com.jalnorio.college.teacher.http.bean.HttpResult;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The two map-based methods send every HashMap entry as a form field, so the caller decides the
 * keys. Retrofit throws IllegalArgumentException if a FieldMap holds a null key or value.
 */
public interface JalnorioSpokenSource {

    /**
     * 查询口语作业列表
     */
    @POST("evaluation/queryEvaluationByCourseId")
    @FormUrlEncoded
    Observable<HttpResult.ResultObject<List<SpokeBean>>> querySpokenList(@FieldMap HashMap<String, String> parames);

    /**
     * 口语作业的提交状态
     */
    @POST("evaluation/queryEvaluationById")
    @FormUrlEncoded
    Observable<HttpResult.ResultObject<SpokenResult>> getSpokenSubmitStatus(@FieldMap HashMap<String, String> parames);

    /**
     * 学生口语作业的结果
     */
    @POST("evaluation/queryEvaluationResult")
    @FormUrlEncoded
    Observable<HttpResult.ResultObject<SpokenResult.SpokenUserResult>> getSubmittedDetailById(@Field("userId") String userId, @Field("evaluationId") String evaluationId);
}
