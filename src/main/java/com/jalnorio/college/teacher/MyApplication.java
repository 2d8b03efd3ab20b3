/*
 * Application subclass that keeps a static handle to itself, a lazily loaded current user, a
 * shared WebSocket client and a list of open activities. onCreate has to run first, because it
 * sets the instance that getInstance, getRefWatcher and setWebSocketClient read through. It also
 * starts Bugtags and configures the file downloader once. Activities join through addActivity and
 * leave through removeTopActivity, while activitySize counts them so getTopActivity can index the
 * last one; exit finishes every registered activity.
 */
package com.jalnorio.college.teacher;

import android.app.Activity;
import android.os.Environment;

import com.bugtags.library.Bugtags;
import com.mob.MobApplication;
import com.squareup.leakcanary.RefWatcher;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloadConfiguration;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.sp.CookiesSP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.java_websocket.client.WebSocketClient;

public class MyApplication extends MobApplication {
    private static MyApplication mInstance;
    private RefWatcher refWatcher;
    private static UserInfo userInfo;
    public static RefWatcher getRefWatcher() {
        return mInstance.refWatcher;
    }

    public static WebSocketClient webSocketClient;

    public static WebSocketClient getWebSocketClient() {
        return webSocketClient;
    }

    public static void setWebSocketClient(WebSocketClient webSocketClient) {
        mInstance.webSocketClient = webSocketClient;
    }

    public List<Activity> activityList = new ArrayList<Activity>();

    private int activitySize = 0;

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Loads the user from CookiesSP on the first call and caches it in the static field, and later
     * calls return the cached object. If CookiesSP yields null, the next call asks it again.
     */
    public static UserInfo getUser_2() {
        if (userInfo == null) {
            userInfo = CookiesSP.getInstance().get();
        }
        return userInfo;
    }

    /**
     * Replaces the cached user; passing null makes the next getUser_2 reload from CookiesSP.
     */
    public static void setUser(UserInfo mUserInfo) {
        userInfo = mUserInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before anything reads the singleton, since the static accessors all go
        // through this field.
        MyApplication.mInstance = this;
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);

        initFileDownloader();

    }

    private void initFileDownloader() {
        // Every builder setting below must be applied before build, because FileDownloader.init
        // receives only the built configuration.
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);
        //配置下载文件保存的文件夹
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "download_file");
        //配置同时下载任务数量
        builder.configDownloadTaskSize(3);
        //配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(5);
        //开启调试模式
        builder.configDebugMode(true);
        //配置连接网络超时时间
        builder.configConnectTimeout(25000);//25秒
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);
    }

    /**
     * Adds the activity and raises the count by one; adding the same instance twice stores it
     * twice.
     */
    public void addActivity(Activity activity) {
        this.activityList.add(activity);
        ++this.activitySize;
    }

    /**
     * Walks backwards so removing by index does not skip the next entry. Matches the instance itself,
     * so another open instance of the same activity class stays, as activitySize drops by one.
     */
    public void removeTopActivity(Activity activity) {
        --this.activitySize;
        for (int i = this.activityList.size() - 1; i >= 0; --i) {
            if (activity == this.activityList.get(i)) {
                this.activityList.remove(i);
            }
        }
    }

    /**
     * Reads index activitySize - 1, so the count must track the list: after two adds and one
     * removal the count is 1 and index 0 is returned.
     */
    public Activity getTopActivity() {
        return this.activityList.get(this.activitySize - 1);
    }

    /**
     * Calls finish on each registered activity but leaves activityList and the count as they are.
     */
    public void exit() {
        for (Activity activity : this.activityList) {
            activity.finish();
        }
    }
}
