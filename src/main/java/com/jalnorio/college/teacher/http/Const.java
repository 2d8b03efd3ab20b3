/*
 * Shared string constants: message-setting keys, broadcast action names, a push permission and
 * server URLs.
 */
package com.jalnorio.college.teacher.http;

public class Const {
    public static final String MSG_IS_VOICE="msg_is_voice";
    public static final String MSG_IS_VIBRATE="msg_is_vibrate";
    public static final String ACTION_FRIENDS_ONLINE_STATUS_CHANGE="com.android.qq.friends_online_status_change";
    public static final String ACTION_IS_LOGIN_SUCCESS="com.android.qq.is_login_success";
    public static final String ACTION_IS_MESSAGE="com.android.qq.is_message";
    public static final String APP_FOREGROUND_ACTION ="com.openim.app.foreground.action";
    // Signature-level: only this app may send the push broadcasts that MainActivity and QuickAnswerActivity receive.
    public static final String PERMISSION_PUSH = "com.jalnorio.college.teacher.permission.PUSH";

    /**
     * api is not final, but the three URLs below copy its value when the class initialises, so
     * reassigning api later leaves them unchanged.
     */
    public static String api = "http://college.example/flipclass_sdk";


    public static String UPLOADYUN=Const.api + "/homework/uploadYun" ;
    public static String UPLOADYUYIN=Const.api + "/homework/uploadYuYin";
    /**
     * Unlike the two above, this URL ends with a slash, so text appended to it forms the next path
     * segment.
     */
    public static String GET_STATE_DETAIL=Const.api + "/homework/stat-homework/";


    /**
     * UPGRADE_URL is a separate root and does not derive from api.
     */
    public static String UPGRADE_URL = "http://college.example/flipclassMobile/mobileTeacher/";


}
