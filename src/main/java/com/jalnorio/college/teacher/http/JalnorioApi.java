/*
 * Declares the Retrofit service for the teacher app's server. Each method maps to one endpoint
 * path resolved against the base URL. POSTs marked @FormUrlEncoded send each @Field argument as a
 * form field, and Retrofit leaves out a field whose argument is null; GETs send no parameters.
 * Each call returns an RxJava 1 Observable that sends the request only when it is subscribed and
 * emits one decoded body: an HttpResult or HttpList wrapper, a bare bean, or a raw String the
 * caller parses itself. The four courseware-content methods share one path whose {type} segment is
 * filled from @Path and differ only in response type, so callers must pick the one that matches
 * the type they pass.
 */
package com.jalnorio.college.teacher.http;

import com.jalnorio.college.teacher.bean.ClassInfo;
import com.jalnorio.college.teacher.bean.CommonInfo;
import com.jalnorio.college.teacher.bean.CorrectExaminationsBean;
import com.jalnorio.college.teacher.bean.CorrectHomework;
import com.jalnorio.college.teacher.bean.CorrectStudentBean;
import com.jalnorio.college.teacher.bean.CourseDetail;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.bean.CourseDiscuss;
import com.jalnorio.college.teacher.bean.CourseDiscussInfo;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.CourseNum;
import com.jalnorio.college.teacher.bean.Courseware;
import com.jalnorio.college.teacher.bean.DocumentInfo;
import com.jalnorio.college.teacher.bean.DownloadSource;
import com.jalnorio.college.teacher.bean.Homework;
import com.jalnorio.college.teacher.bean.HomeworkInfo;
import com.jalnorio.college.teacher.bean.LinkInfo;
import com.jalnorio.college.teacher.bean.Mytask;
import com.jalnorio.college.teacher.bean.NoteInfo;
import com.jalnorio.college.teacher.bean.PersonInformation;
import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.bean.SignInfo;
import com.jalnorio.college.teacher.bean.SpeechResult;
import com.jalnorio.college.teacher.bean.StendentGrade;
import com.jalnorio.college.teacher.bean.StudentsDynamicVO;
import com.jalnorio.college.teacher.bean.StudyInfo;
import com.jalnorio.college.teacher.bean.TeacherClassInfo;
import com.jalnorio.college.teacher.bean.TeacherGrade;
import com.jalnorio.college.teacher.bean.TeacherInfomation;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.bean.VideoInfo;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * apis
 */
public interface JalnorioApi {

    /**
     * Like every interface field, this is implicitly public static final, so any class can read it
     * as JalnorioApi.BASE_URL. The trailing slash matters because Retrofit's baseUrl rejects a
     * base whose path does not end in '/'. A relative path such as "sys/login" is appended after
     * the base path, so the login request goes to this base followed by sys/login. A path that
     * starts with '/' resolves from the host root instead and drops the base path.
     */
    String BASE_URL = "https://college.example/flipclass_sdk/";
    /**
     * Constant for a plain-http server given as a literal IP address with an explicit port and no
     * path, on a different host from BASE_URL. The endpoint annotations in this interface are
     * relative paths, so they take their host from the base URL of the Retrofit instance that
     * creates the service, not from this constant.
     */
    String WEBSOCKET_URL = "http://203.0.113.10:24615";
    /**
     * Uses the ws scheme, which WebSocket clients such as OkHttp accept for a WebSocket handshake
     * but Retrofit's baseUrl rejects, since its URL parser allows only http and https. It names
     * the same IP as WEBSOCKET_URL on a different port.
     */
    String WS_URL = "ws://203.0.113.10:9091";

    //--------------------------------------------登录-----------------------------------------------------------
    /**
     * 登录
     */
    @POST("sys/login")
    @FormUrlEncoded
    Observable<HttpResult<UserInfo>> getUserInfo(@Field("username") String userName, @Field("password") String password);

    /**
     * 退出登录
     */
    @GET("sys/logout")
    Observable<HttpResult> logout();

    /**
     * 检查域名是否存在
     */
    @POST("sys/checkdomainIsExist")
    @FormUrlEncoded
    Observable<HttpResult> checkDomain(@Field("domain") String domain);

    /**
     * 判断是新用户还是已登录用户
     */
    @POST("register/judgeOpenClass")
    @FormUrlEncoded
    Observable<String> judgeOpenClass(@Field("loginToken") String loginToken);

    /**
     * 获取班级信息
     */
    @POST("register/getSchoolClassInfo")
    @FormUrlEncoded
    Observable<String> getSchoolClassInfo(@Field("loginToken") String loginToken, @Field("classId") String classId);

    /**
     * 开放式教学教师注册
     */
    @POST("register/addOpenTeacher")
    @FormUrlEncoded
    Observable<String> addOpenTeacher(@Field("realName") String realName, @Field("password") String password, @Field("userName") String userName, @Field("phoneNum") String phoneNum);

    /**
     * 开放式教学教师添加班级
     */
    @POST("register/openTeacherAddClass")
    @FormUrlEncoded
    Observable<String> openTeacherAddClass(@Field("className") String className, @Field("catchWord") String catchWord);

    /***
     * 修改教师信息
     */
    @POST("register/updateTeacherInfo")
    @FormUrlEncoded
    Observable<String> updateTeacherInfo(@Field("modifyInfo") String modifyInfo, @Field("infoType") int infoType);

    /***
     * 修改教师信息RealNameOrPhone
     */
    @POST("register/updateRealNameOrPhone")
    @FormUrlEncoded
    Observable<String> updateRealNameOrPhone(@Field("modifyInfo") String modifyInfo, @Field("infoType") int infoType);


    /**
     * 获取教师信息
     */
    @POST("register/getUserDetail")
    @FormUrlEncoded
    Observable<HttpResult<PersonInformation>> getUserDetail(@Field("loginToken") String loginToken);

    /**
     * 获取教师任教分段
     */
    @POST("register/getShoolStages")
    @FormUrlEncoded
    Observable<HttpList<TeacherInfomation>> getShoolStages(@Field("loginToken") String loginToken);

    /**
     * 获取教师任教年级
     */
    @POST("register/getShoolJobs")
    @FormUrlEncoded
    Observable<HttpList<TeacherInfomation>> getShoolJobs(@Field("schoolStageId") String schoolStageId);

    /**
     * 获取教师任教学科
     */
    @POST("register/getShoolSubjects")
    @FormUrlEncoded
    Observable<HttpList<TeacherInfomation>> getShoolSubjects(@Field("schoolStageId") String schoolStageId);

    /**
     * 开放式课堂的账号注册
     */
    @POST("register/signTeacher")
    @FormUrlEncoded
    Observable<String> signTeacher(@Field("userName") String userName, @Field("telCode") String telCode);

    /**
     * 获取二维码
     */
    @POST("register/createQRcode")
    @FormUrlEncoded
    Observable<String> createQRcode(@Field("loginToken") String loginToken, @Field("classId") String classId);

    /**
     * 获取验证码
     */
    @POST("register/sendsms")
    @FormUrlEncoded
    Observable<String> getverificationCode(@Field("mobile") String mobile, @Field("siteCode") String siteCode);


    //--------------------------------------------课程-----------------------------------------------------------
    /**
     * 老师的课程信息（各种状态的课程）
     */
    @POST("course/listMyCourse")
    @FormUrlEncoded
    Observable<HttpList<CourseInfo>> getMyCourse(@Field("classId") String classId, @Field("timeSort") String timeSort, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage, @Field("courseName") String courseName);

    /**
     * 老师的课程信息的课程的数据统计
     */
    @POST("course/loadMyCourseNum")
    @FormUrlEncoded
    Observable<HttpResult<CourseNum>> loadMyCourseNum(@Field("courseId") String courseId, @Field("schoolClassId") String classId);

    /**
     * 查询教师的班级
     */
    @GET("course/queryClassByTeacherId")
    Observable<HttpList<ClassInfo>> getClassInfo();


    //--------------------------------------------课程资源-----------------------------------------------------------
    /**
     * 课程详情
     */
    @POST("learn/course/course-detail")
    @FormUrlEncoded
    Observable<HttpList<CourseDetail>> getCourseDetail(@Field("courseId") String courseId);

    /**
     * 获取课件
     */
    @POST("learn/course/courseware")
    @FormUrlEncoded
    Observable<Courseware> getCourseware(@Field("courseId") String courseId, @Field("itemId") String itemId);

    /**
     * 资源内容下载资源
     */
    @POST("learn/course/courseware-content/{type}")
    @FormUrlEncoded
    Observable<HttpList<DownloadSource>> getCoursewareResource(@Field("courseId") String courseId, @Field("itemId") String itemId, @Field("type") String type, @Path("type") String path);

    /**
     * 资源内容视频
     */
    @POST("learn/course/courseware-content/{type}")
    @FormUrlEncoded
    Observable<HttpResult<VideoInfo>> getCoursewareVideo(@Field("courseId") String courseId, @Field("itemId") String itemId, @Field("type") String type, @Path("type") String path);

    /**
     * 资源内容文档
     */
    @POST("learn/course/courseware-content/{type}")
    @FormUrlEncoded
    Observable<HttpResult<DocumentInfo>> getCoursewareDocument(@Field("courseId") String courseId, @Field("itemId") String itemId, @Field("type") String type, @Path("type") String path);

    /**
     * 资源内容链接
     */
    @POST("learn/course/courseware-content/{type}")
    @FormUrlEncoded
    Observable<HttpResult<LinkInfo>> getCoursewareContent(@Field("courseId") String courseId, @Field("itemId") String itemId, @Field("type") String type, @Path("type") String path);

    /**
     * 获取更多课程资源信息
     */
    @POST("learn/course/courseware-res")
    @FormUrlEncoded
    Observable<HttpList<CourseDetailContent>> queryCoursewareRes(@Field("courseId") String courseId, @Field("itemId") String itemId);

    /**
     * 获取课件视频信息
     */
    @POST("learn/course/courseware-info-video")
    @FormUrlEncoded
    Observable<HttpResult<VideoInfo>> getcoursewareinfovideo(@Field("videoPath") String videoPath);

    /**
     * 获取课件的原视频地址
     */
    @POST("/learn/course/courseware-info-video")
    @FormUrlEncoded
    Observable<String> queryVidePath(@Field("videoPath") String videoPath, @Field("metaId") String metaId);


    //--------------------------------------------笔记-----------------------------------------------------------
    /**
     * 获取笔记详情
     */
    @POST("note/detail")
    @FormUrlEncoded
    Observable<HttpResult<NoteInfo>> getNoteDetail(@Field("noteId") String noteId);

    /**
     * 查询资源的推荐笔记列表
     */
    @POST("note/search")
    @FormUrlEncoded
    Observable<HttpList<NoteInfo>> searchNote(@Field("courseId") String courseUuid, @Field("classId") String classUuid, @Field("pagesize") int pageSize, @Field("currentPage") int pageNo);

    /**
     * 修改笔记的推荐状态
     */
    @POST("note/updateRecommend")
    @FormUrlEncoded
    Observable<HttpResult> updateNoteRecommend(@Field("noteId") String noteId, @Field("ifRecommend") int ifRecommend);


    //--------------------------------------------直播互动-----------------------------------------------------------
    /**
     * 加入 websocket 房间
     */
    @POST("websocket/app/room/join")
    @FormUrlEncoded
    Observable<String> joinRoom(@Field("username") String username, @Field("classUuid") String classUuid,
                                @Field("isJoin") boolean isJoin);

    /**
     * 直播过程中老师与学生交互
     */
    @POST("websocket/app/status/push")
    @FormUrlEncoded
    Observable<String> sendCommand(@Field("classStatus") int classStatus, @Field("username") String userName, @Field("classUuid") String classId);

    /**
     * 班级开课，下课或课件
     */
    @POST("websocket/app/status/push")
    @FormUrlEncoded
    Observable<String> sendCommand(@Field("username") String username, @Field("classStatus") String classStatus, @Field("classUuid") String classId,
                                   @Field("pageId") String pageId, @Field("contentId") String contentId, @Field("courseId") String courseId, @Field("timestamp") String timestamp);

    /**
     * 班级资源
     */
    @POST("websocket/app/status/push")
    @FormUrlEncoded
    Observable<String> sendCommand(@Field("username") String username, @Field("classStatus") String classStatus, @Field("classUuid") String classId,
                                   @Field("pageId") String pageId, @Field("contentId") String contentId, @Field("resourceId") String resourceId,
                                   @Field("courseId") String courseId, @Field("timestamp") String timestamp);

    /**
     * 获取房间成员列表
     */
    @POST("websocket/room/member/show")
    @FormUrlEncoded
    Observable<String> getMember(@Field("classUuid") String classUuid);

    /**
     * 查询入班列表
     */
    @POST("websocket/app/class/teacher/query")
    @FormUrlEncoded
    Observable<String> getClass(@Field("username") String username);

    /**
     * 查询课堂中的老师
     */
    @POST("websocket/app/room/teacher")
    @FormUrlEncoded
    Observable<String> getClassingTeacher(@Field("classUuid") String classUuid);

    /**
     * 老师开启随机点名
     */
    @POST("websocket/app/poll/random")
    @FormUrlEncoded
    Observable<String> random(@Field("classUuid") String classUuid, @Field("senderUsername") String senderUsername);

    /**
     * 老师随堂抢答开始
     */
    @POST("websocket/app/race/start")
    @FormUrlEncoded
    Observable<String> startAnswer(@Field("senderUsername") String senderUsername, @Field("classUuid") String classUuid,
                                   @Field("maxNum") int maxNum);

    /**
     * 老师随堂抢答结束
     */
    @POST("websocket/app/race/stop")
    @FormUrlEncoded
    Observable<String> endtAnswer(@Field("classUuid") String classUuid, @Field("senderUsername") String senderUsername);

    /**
     * 奖励
     */
    @POST("teacher/student/reward/add")
    @FormUrlEncoded
    Observable<String> addReward(@Field("schoolId") String schoolId, @Field("userId") String userId, @Field("classId") String classId, @Field("teacherId") String teacherId, @Field("description") String description);

    /**
     * 获取奖励数量
     */
    @POST("teacher/student/reward/num/show")
    @FormUrlEncoded
    Observable<String> rewardNum(@Field("classId") String classId, @Field("userId") String userId);

    /**
     * 奖励推送
     */
    @POST("websocket/app/reward/push")
    @FormUrlEncoded
    Observable<String> rewardPush(@Field("senderUsername") String senderUsername, @Field("receiverUsername") String receiverUsername);

    /**
     * 教师录屏请求
     */
    @POST("websocket/app/screen/capture")
    @FormUrlEncoded
    Observable<String> screenCapture(@Field("senderUsername") String senderUsername, @Field("receiverUsername") String receiverUsername);


    //--------------------------------------------签到-----------------------------------------------------------
    /**
     * 班级签到列表
     */
    @GET("phone/teacher/teacherindex/queryclassinfobyteacherid")
    Observable<HttpList<TeacherClassInfo>> queryclassinfobyteacherid();

    /**
     * 查询班级签到用户
     */
    @POST("phone/teacher/teacherindex/queryclasssignuser")
    @FormUrlEncoded
    Observable<HttpResult<SignInfo>> queryclasssignuser(@Field("classId") String classId, @Field("date") String endtime);

    /**
     * 谁来签到
     */
    @POST("phone/teacher/teacherindex/queryclassstudentssigninfo")
    @FormUrlEncoded
    Observable<HttpList<SignInfo.UserSignVO>> querysignlist(@Field("classId") String classId);

    /**
     * 加载教师评分
     */
    @GET("phone/teacher/teacherindex/loadteacherscore")
    Observable<CommonInfo> loadteacherscore();

    /**
     * 学生动态
     */
    @POST("phone/teacher/teacherindex/queryclassstudentsdynamic")
    @FormUrlEncoded
    Observable<HttpList<StudentsDynamicVO>> querystudentsdynamic(@Field("classId") String classId, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage);

    /**
     * 学生学习记录
     */
    @POST("phone/teacher/teacherindex/queryclassstudentstudyrecord")
    @FormUrlEncoded
    Observable<HttpList<StudyInfo>> querystudyrecord(@Field("classId") String classId);

    /**
     * 判断当前是否有签到
     */
    @GET("phone/student/studentindex/queryifsign")
    Observable<CommonInfo> queryifsign();

    /**
     * 我的签到记录
     */
    @GET("phone/student/studentindex/querymysigninfo")
    Observable<CommonInfo> querymysigninfo();

    /**
     * 签到
     */
    @GET("phone/student/studentindex/savesignIn")
    Observable<HttpResult> savesignIn();

    /**
     * 查询老师的任务
     */
    @GET("examination/teacherPhoneAppIndex/mytask")
    Observable<Mytask> querymytask();


    //--------------------------------------------我的作业-----------------------------------------------------------
    /**
     * 作业信息列表
     */
    @POST("homework/queryHomeworkList")
    @FormUrlEncoded
    Observable<HttpList<Homework>> queryHomeworkList(@Field("courseId") String courseId, @Field("workType") String workType, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage);

    /**
     * 作业统计页面接口
     */
    @POST("homework/stat-homework/{courseId}")
    @FormUrlEncoded
    Observable<HttpResult.ResultObject<HomeworkInfo>> queryStatHomework(@Field("schoolClassId") String schoolClassId, @Field("examinationArrangementId") String examinationArrangementId, @Path("courseId") String courseId);

    /**
     * 设置班级作业时间
     */
    @POST("homework/setSchoolClassExamMapTime")
    @FormUrlEncoded
    Observable<String> setSchoolClassExamMapTime(@Field("durtime") String durtime, @Field("schoolClassExamMapId") String schoolClassExamMapId, @Field("itemId") String itemId);

    /**
     * 统计老师的作业列表
     */
    @POST("examination/correctingHomework/countTeacherHomeList")
    @FormUrlEncoded
    Observable<CorrectHomework> countTeacherHomeList(@Field("classId") String classId, @Field("type") String type, @Field("currentPage") int currentPage);

    /**
     * 老师批改作业的集合查询
     */
    @POST("examination/correctingHomework/queryTeacherCorrectByClassId")
    @FormUrlEncoded
    Observable<CorrectHomework> queryTeacherCorrectByClassId(@Field("classId") String classId, @Field("type") String type, @Field("currentPage") int currentPage);

    /**
     * 批改作业的学生列表
     */
    @POST("examination/correctingHomework/corrected-homework")
    @FormUrlEncoded
    Observable<CorrectExaminationsBean> getCorrectedDetail(@Field("examinationId") String examinationId, @Field("workType") String workType, @Field("userId") String userId, @Field("examinationPaperId") String examinationPaperId, @Field("classId") String classId, @Field("userName") String userName, @Field("schoolUpgradeId") String schoolUpgradeId);

    /**
     * 批改作业的试卷细节
     */
    @POST("examination/correctingHomework/correcting-homework")
    @FormUrlEncoded
    Observable<CorrectExaminationsBean> queryCorrectExamination(@Field("examinationId") String examinationId, @Field("workType") String workType, @Field("userId") String userId, @Field("examinationPaperId") String examinationPaperId);

    /**
     * 批改作业的学生
     */
    @POST("examination/correctingHomework/correct-homework")
    @FormUrlEncoded
    Observable<CorrectStudentBean> queryCorrectStudent(@Field("examinationId") String examinationId, @Field("courseType") String courseType,
                                                       @Field("type") String type, @Field("studentName") String queryName, @Field("claId") String claId,
                                                       @Field("currentPage") int currentPage, @Field("workType") String workType);
    /**
     * 批改作业
     */
    @POST("examination/correctingHomework/setDeFenByAll")
    @FormUrlEncoded
    Observable<String> setDeFenByAll(@Field("examinationId") String examinationId, @Field("workType") String workType, @Field("userId") String studentId, @Field("examinationPaperId") String etmapId, @Field("efId") Long s);

    /**
     * 更新教师批改图片
     */
    @POST("examination/correctingHomework/updateTeacherAuditPic")
    @FormUrlEncoded
    Observable<String> updateTeacherAuditPic(@Field("auditStr") String auditStr);

    /**
     * 批改作业
     */
    @POST("examination/correctingHomework/setDeFenForOneTopic")
    @FormUrlEncoded
    Observable<String> setDeFenForOneTopic(@Field("examinationId") String examinationId, @Field("workType") String workType, @Field("userId") String studentId, @Field("examinationPaperId") String etmapId, @Field("defen") Double s, @Field("autoId") Long examinationArrangementId);


    //--------------------------------------------讨论-----------------------------------------------------------
    /**
     * 获取讨论列表信息
     */
    @POST("teachercoursediscuss/getcoursediscussesanditsfavourandcommentcountanduser2")
    @FormUrlEncoded
    Observable<HttpResult<CourseDiscussInfo>> getcoursediscuss(@Field("courseId") String courseId, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage);

    /**
     * 获取讨论回复
     */
    @POST("teachercoursediscuss/getcoursediscussreplyanditsdetails")
    @FormUrlEncoded
    Observable<HttpList<CourseDiscuss>> getcoursediscussreplyanditsdetails(@Field("toWho") String toWho, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage);

    /**
     * 根据讨论id获取讨论详情
     */
    @POST("teachercoursediscuss/getlearndiscussdetail")
    @FormUrlEncoded
    Observable<HttpResult<CourseDiscuss>> getlearndiscussdetail(@Field("discussId") String discussId);

    /**
     * 发布讨论
     */
    @POST("teachercoursediscuss/createcoursediscussreply")
    @FormUrlEncoded
    Observable<HttpResult> createcoursediscussreply(@Field("toWho") String toWho, @Field("title") String title, @Field("content") String content, @Field("ext5") String ext5, @Field("attachPath") String attachPath, @Field("totalTime") String totalTime);

    /**
     * 删除讨论
     */
    @POST("teachercoursediscuss/deletecoursediscussById")
    @FormUrlEncoded
    Observable<HttpResult> deletecoursediscussById(@Field("discussId") String discussId);

    /**
     * 讨论点赞
     */
    @POST("teachercoursediscuss/togglefavourbytargetid")
    @FormUrlEncoded
    Observable<HttpResult> togglefavourbytargetid(@Field("targetId") String targetId);


    //--------------------------------------------我的评价-----------------------------------------------------------
    /**
     * 教师评价
     */
    @POST("appraise/loadMyCourseEvaluation")
    @FormUrlEncoded
    Observable<HttpResult.ResultObject<TeacherGrade>> loadMyCourseEvaluation(@Field("courseId") String courseId);

    /**
     * 获取所有的评价
     */
    @POST("appraise/loadAllRemark")
    @FormUrlEncoded
    Observable<HttpList.ResultObject<StendentGrade>> loadAllRemark(@Field("courseId") String courseId, @Field("schoolClassId") String classId, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage);

    /***
     * 一键好评
     */
    @POST("appraise/clickPraise")
    @FormUrlEncoded
    Observable<HttpResult.ResultObject> clickPraise(@Field("courseId") String courseId, @Field("userId") String userId);


    //--------------------------------------------电子课本-----------------------------------------------------------
    /**
     * 根据targetId查询是否已点击
     */
    @POST("question/ifHaveClick")
    @FormUrlEncoded
    Observable<SpeechResult> changeRecordState(@Field("targetId") String targetId);


    //--------------------------------------------问答-----------------------------------------------------------
    /**
     * 查询我的问答列表
     */
    @POST("question/queryAllQuestionByMyCourse")
    @FormUrlEncoded
    Observable<HttpList<QuestionInfo>> queryAllQuestionByMyCourse(@Field("type") Integer type, @Field("currentPage") int currentPage);

    /**
     * 添加修改问答
     */
    @POST("question/addCourseQuestion")
    @FormUrlEncoded
    Observable<HttpResult> addCourseQuestion(@Field("classId") String classId, @Field("courseId") String courseId,
                                             @Field("ext5") String ext5, @Field("attachPath") String attachPath,
                                             @Field("totalTime") String totalTime, @Field("type") String type,
                                             @Field("parentId") String parentId, @Field("content") String content);

    /**
     * 获取问答列表
     */
    @POST("question/queryQuestionsByCondition")
    @FormUrlEncoded
    Observable<HttpList<QuestionInfo>> queryQuestionsByCondition(@Field("courseId") String courseId, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage, @Field("chooseType") int chooseType, @Field("type") int type);

    /**
     * 查看问答详情
     */
    @POST("question/queryCourseQuestionDetail")
    @FormUrlEncoded
    Observable<HttpResult<QuestionInfo>> queryCourseQuestionDetail(@Field("uniqueId") String uniqueId);

    /**
     * 查看回答
     */
    @POST("question/queryCourseQuestionAnswer")
    @FormUrlEncoded
    Observable<HttpList<QuestionInfo>> queryCourseQuestionAnswer(@Field("uniqueId") String uniqueId, @Field("pagesize") int pageSize, @Field("currentPage") int currentPage);

    /**
     * 修改推荐
     */
    @POST("question/changeCourseQuestionRecommend")
    @FormUrlEncoded
    Observable<HttpResult> changeCourseQuestionRecommend(@Field("courseQuestionId") String courseQuestionId, @Field("recommend") int type);

    /**
     * 修改标记
     */
    @POST("question/changeCourseQuestionMark")
    @FormUrlEncoded
    Observable<HttpResult> changeCourseQuestionMark(@Field("courseQuestionId") String courseQuestionId, @Field("markType") int type);

    /**
     * 删除问答
     */
    @POST("question/delCourseQuestionByUniqueId")
    @FormUrlEncoded
    Observable<HttpResult> delCourseQuestionByUniqueId(@Field("uniqueId") String uniqueId, @Field("delType") int delType, @Field("answerType") int answerType);

    /**
     * 提交意见
     */
    @POST("feedback/addFeedback")
    @FormUrlEncoded
    Observable<HttpResult> addFeedback(@Field("answer") String answer, @Field("version") String version);

    /**
     * 检查反馈
     */
    @GET("feedback/checkFeedback")
    Observable<HttpResult> checkFeedback();


    //--------------------------------------------课堂研讨-----------------------------------------------------------
    /**
     * 根据小组Id添加小组评价
     */
    @POST("phone/teacher/teacherindex/addGroupEvaluateByGroupId")
    @FormUrlEncoded
    Observable<String> addGroupEvaluateByGroupId(@Field("remark") String remark, @Field("groupId") String groupId, @Field("interactivityScore") int interactivityScore);

    /**
     * 查询研讨小组列表
     */
    @POST("phone/teacher/teacherindex/queryCourseInterActionChildList")
    @FormUrlEncoded
    Observable<String> queryCourseInterActionChildList(@Field("courseInterActionId") String courseInterActionId, @Field("groupId") String groupId);

    /**
     * 获取最新的一条学生分组信息
     */
    @POST("phone/teacher/teacherindex/queryNearestCourseInterAction")
    @FormUrlEncoded
    Observable<String> queryNearestCourseInterAction(@Field("loginToken") String loginToken);

    /**
     * 回答研讨问题
     */
    @POST("phone/teacher/teacherindex/addCourseInterActionReply")
    @FormUrlEncoded
    Observable<String> addCourseInterActionReply(@Field("content") String cntent, @Field("toWhoId") String toWhoId);

    /**
     * 查看学生回答研讨问题
     */
    @POST("phone/teacher/teacherindex/queryCourseInterActionById")
    @FormUrlEncoded
    Observable<String> queryCourseInterActionById(@Field("courseInterActionId") String courseInterActionId);
}
