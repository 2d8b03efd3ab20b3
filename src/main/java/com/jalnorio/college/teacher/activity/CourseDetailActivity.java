/*
 * Lists the resources of one course item (documents, videos, image-text pages, links and download
 * resources) in a pull-to-refresh list, downloads documents and videos through FileDownloader, and
 * opens them in other screens. onCreate reads the course, item id, title and room id from the
 * intent, then fetches the list from the server, or reads the last copy cached in ACache under
 * itemId when there is no network. A row tap calls queryCourseWareContent, which asks the server
 * for that resource's details and then plays, opens or downloads it. A registered download
 * listener repaints the matching row as downloads progress. When MainActivity.stopTime is set and
 * the IM lock is off, opening a resource also posts a command for the room in roomJID.
 */
package com.jalnorio.college.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.DocumentInfo;
import com.jalnorio.college.teacher.bean.LinkInfo;
import com.jalnorio.college.teacher.bean.VideoInfo;
import com.jalnorio.college.teacher.db.CourseDao;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnDeleteDownloadFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnDetectBigUrlFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.college.teacher.utils.ClickLimit;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.SpaceItemDecoration;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseDetailActivity extends SwipeBackActivity {
    /**
     * Item title from the intent. The class-stage word it contains picks the page id for screen
     * messages, and a null title sends none.
     */
    public String title;
    @Bind(R.id.title_tv)
    TextView mTitle;
    /**
     * Id of the course item whose resources are listed. It is also the ACache key for the offline
     * copy and the content id in screen commands.
     */
    public String itemId;
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    private CourseInfo courseInfo;
    private ContentAapter adapter;
    /**
     * Filtered rows, shared by reference with the adapter. requestActivityList clears and refills
     * it, and updateView scans it to find the row that belongs to a download.
     */
    private List<CourseDetailContent> list;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    /**
     * Id of the document whose download the user last started by tapping. When a download
     * completes whose lastModified equals it, that file is opened. onStop resets it to null.
     */
    private String documentId;
    private OnFileDownloadStatusListener listener;
    private String userId;
    /**
     * True until the first refresh callback has run; see setSwipeRefreshInfo.
     */
    private boolean isFrist;
    /**
     * Broadcast action that the receiver in registerScreenListener listens for. Any broadcast with
     * it makes this screen report its current page.
     */
    public static final String ACTION = "close.video.receiver.action";
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    /**
     * Room id passed in every IM command and forwarded to the link and image-text screens.
     */
    public String roomJID;
    /**
     * Stored as the tag column of the saved course row and passed on to DownloadFileActivity.
     */
    private String classTag;

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public String getClassTag() {
        return classTag;
    }

    /**
     * Kept in a field so that onDestroy unregisters the same instance that registerScreenListener
     * registered.
     */
    private BroadcastReceiver receiver;

    /**
     * On each ACTION broadcast, sends the page id that matches the title's class stage, together
     * with itemId and an empty resource id.
     */
    private void registerScreenListener() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                // The stage words are checked in this order and only the first match counts. A
                // title containing none of them sends nothing.
                if (title != null && title.contains("课前")) {
                    sendScreenMessage("2-1-1", itemId, "");
                } else if (title != null && title.contains("课中")) {
                    sendScreenMessage("2-2-1", itemId, "");
                } else if (title != null && title.contains("课后")) {
                    sendScreenMessage("2-3-1", itemId, "");
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        initButterKnife(this);
        listener = new DownloadLislener();
        // Stays registered until onDestroy, so download status events reach DownloadLislener for
        // the whole life of the screen.
        FileDownloader.registerDownloadStatusListener(listener);
        // Owner id stored with each new download and each saved course row.
        userId = MyApplication.getUser_2().getUniqueId();
        roomJID = getIntent().getStringExtra("roomJID");
        itemId = getIntent().getStringExtra("itemId");
        // A precondition of the screen: its unique id is read by every request, so this extra must
        // be present.
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        setOnClickListener(R.id.back_iv);
        registerScreenListener();// 监听屏幕广播
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // mEmptyView also serves as the panel that requestActivityList switches between the
        // no-data and network-error states.
        mRecyclerView.setEmptyView(mEmptyView);
        list = new ArrayList<CourseDetailContent>();
        // The adapter keeps this same list object. Later clear and add calls, followed by
        // notifyDataSetChanged, therefore refresh the rows without creating a new adapter.
        adapter = new ContentAapter(this, list);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        isFrist = true;
        // The dialog is closed by whichever path finishes loading: onCompleted or onError of the
        // list request, or the end of the offline branch below.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        // With a network, the refresh listener's automatic refresh does the first load. Without
        // one, the cached copy is filtered by the same rules as a server response.
        if (isNetworkConnected()) {
            setSwipeRefreshInfo();
        } else {
            // 断网情况下读取缓存数据
            List<CourseDetailContent> contentList = (ArrayList<CourseDetailContent>) ACache.get(this).getAsObject(itemId);
            if (contentList != null && contentList.size() > 0) {
                for (CourseDetailContent info : contentList) {
                    try {
                        String waretype = info.getWaretype();
                        // Same filter as onNext. A documnet entry is kept only when its title ends
                        // in ppt, pptx, doc, docx or pdf, the other four types are kept as they
                        // are, and every other type is dropped. For example, a document titled
                        // unit.xls is dropped while unit.pdf is kept.
                        if (waretype != null && (waretype.contains("documnet") || waretype.contains("image_text") || waretype.contains("video") || waretype.contains("dowload_resource") || waretype.contains("link"))) {
                            if ("documnet".equals(waretype)) {
                                if (info.getTitle().endsWith("ppt") || info.getTitle().endsWith("pptx") || info.getTitle().endsWith("doc") || info.getTitle().endsWith("docx") || info.getTitle().endsWith("pdf")) {
                                    list.add(info);
                                }
                            } else if (waretype.contains("image_text") || waretype.contains("video")
                                    || waretype.contains("dowload_resource") || waretype.contains("link")) {
                                list.add(info);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The rows are added while onCreate is still running, before the list's first layout
            // pass, so no notify call is made here.
            DialogUtil.closeProgressDialog();
        }
    }

    /**
     * Installs the pull-to-refresh handler that reloads the list, then triggers a refresh at once,
     * which performs the first load.
     */
    private void setSwipeRefreshInfo() {
        //数据刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On the first refresh, the one started by autoRefresh, the spinner stops straight
                // away so that only the progress dialog shows. Later pulls keep the spinner until
                // the request ends.
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                requestActivityList();
            }
        });
        // Called after the listener is set so that the load it starts reaches requestActivityList.
        mSwipeRefreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here the @Bind fields are null. The mRecyclerView checks in DownloadLislener and
        // updateView cover any event that reaches them after this point.
        ButterKnife.unbind(this);
        unregisterReceiver(receiver);
        FileDownloader.unregisterDownloadStatusListener(listener);
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        // Sends page id 2-1 with no content id, but only when MainActivity.stopTime is set, the IM
        // lock is off and a socket client exists. If the connection is closed, a reconnecting
        // toast is shown and nothing is sent.
        if (MainActivity.stopTime && !isIMLock && MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand("2-1");
            } else {
                Toast.makeText(CourseDetailActivity.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Fetches the item's resources for this course, caches the raw list under itemId, refills list
     * with the rows the screen can show, and switches the empty panel to match.
     */
    public void requestActivityList() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().queryCoursewareRes(courseInfo.getUniqueId(), itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<CourseDetailContent>>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted still runs when onNext caught its own exception, so the
                        // spinner and dialog always close on a successful stream.
                        mSwipeRefreshLayout.onRefreshComplete();
                        // onNext changes only the backing list; the rows repaint here, once the
                        // stream has ended.
                        adapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.onRefreshComplete();
                        CourseDetailActivity.this.showToast("网络异常,请检查网络");
                        // list is not cleared on failure, so rows from an earlier load remain in
                        // it.
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<CourseDetailContent> result) {
                        try {
                            // Cleared first so that each response replaces the rows instead of
                            // adding to them.
                            list.clear();
                            // Expects an ArrayList payload. Any other type throws and lands in the
                            // outer catch, which leaves list empty.
                            ArrayList<CourseDetailContent> contentList = (ArrayList<CourseDetailContent>)
                                    result.getObject().getObject();

                            // 将资源的课程信息存进ACache
                            ACache.get(CourseDetailActivity.this).put(itemId, contentList);
                            for (CourseDetailContent info : contentList) {
                                try {
                                String type = info.getWaretype();
                                // equals is called on the type itself, so an entry with a null
                                // type throws and only that entry is skipped by the inner catch.
                                if (type.equals("documnet")) {
                                    if (info.getTitle().endsWith("ppt") || info.getTitle().endsWith("pptx")
                                            || info.getTitle().endsWith("doc") || info.getTitle().endsWith("docx") || info.getTitle().endsWith("pdf")) {
                                        list.add(info);
                                    }
                                } else if (type.contains("image_text") || type.contains("video") || type.contains("dowload_resource") || type.contains("link")) {
                                    list.add(info);
                                }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // When every entry is filtered out, the no-data panel shows even
                            // though the server returned items.
                            if (list.size() == 0) {
                                EmptyViewUtils.showNoDataEmpty(mEmptyView, 3);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }));

    }

    /***
     * 资源打开事件的发送
     */
    private void sendOpenContent(final String resource, final String itemType) {
        // Both flags are read on every call, so nothing is sent while either one blocks it. The
        // page id is chosen from the title in the same order as in registerScreenListener.
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        if (MainActivity.stopTime && !isIMLock) {
            if (title != null && title.contains("课前")) {
                // The resource argument is the type tag followed directly by the id. For example,
                // type VIDEO with id 42 sends VIDEO42.
                sendScreenMessage("2-1-1-1", itemId, itemType + resource);
            } else if (title != null && title.contains("课中")) {
                sendScreenMessage("2-2-1-1", itemId, itemType + resource);
            } else if (title != null && title.contains("课后")) {
                sendScreenMessage("2-3-1-1", itemId, itemType + resource);
            }
        }
    }

    /**
     * The socket state only decides whether to send; the command itself is posted through
     * IMApiService. With no socket client nothing happens, and with a closed connection a toast is
     * shown instead of sending.
     */
    private void sendScreenMessage(String pageId, String contentId, String resourceId) {
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId, contentId, resourceId);
            } else {
                Toast.makeText(CourseDetailActivity.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /***
     * 教师请求打开资源
     *
     * @param pageId     页面编号
     * @param contentId  内容id
     * @param resourceId 资源类型加资源id
     */
    public void sendCommand(String pageId, String contentId, String resourceId) {
        // Posts the current user's id, the fixed value "5", the room, the three ids and the course
        // id. The reply is ignored, and only a failure produces a toast.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(),
                "5", roomJID, pageId, contentId, resourceId, courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CourseDetailActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                }));
    }

    /**
     * 只带页面编号的指令发送
     *
     * @param pageId 页面编号
     */
    public void sendCommand(String pageId) {
        // Uses the shorter service call, which takes a single empty string after the page id in
        // place of the content and resource ids.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(),
                "5", roomJID, pageId, "", courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CourseDetailActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                }));
    }

    /**
     * Looks up one resource by id and type, then acts on it. VIDEO either streams or downloads an
     * mp4, and DOC always downloads. LINK and TEXT open their pages, while any other type is
     * requested but its reply is not used. picUrl is only passed on into the download record, and
     * sourcetType must not be null.
     */
    public void queryCourseWareContent(final String queryId, final String sourcetType, final boolean isOnLine, final String picUrl) {
        if (sourcetType.equals("VIDEO")) {
            addSubscription(ApiService.INSTANCE.getwhatyApiService().getCoursewareVideo(courseInfo.getUniqueId(), queryId, sourcetType, sourcetType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult<VideoInfo>>() {
                        @Override
                        public void onCompleted() {
                            // Each branch closes the dialog on completion or on error, whether or
                            // not onNext succeeded.
                            DialogUtil.closeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CourseDetailActivity.this.showToast("网络异常,请检查网络");
                            DialogUtil.closeProgressDialog();
                        }

                        @Override
                        public void onNext(HttpResult<VideoInfo> result) {
                            try {
                                VideoInfo videoInfo = result.getObject().getObject();
                                // isOnLine true plays the returned stream URL. False downloads a
                                // file named after the resource with .mp4 added, for example
                                // Lesson1 becomes Lesson1.mp4.
                                if (isOnLine) {
                                    String resource = videoInfo.getVideoURL();
                                    openVideo(sourcetType, resource, isOnLine, queryId);
                                    DialogUtil.closeProgressDialog();
                                } else {
                                    String name = videoInfo.getVideoRes().getName() + ".mp4";
                                    String resource = videoInfo.getVideoRes().getResource();
                                    // The leading slash is removed because the path is appended
                                    // after path= in the cloud URL. For example, /Course/A.MP4
                                    // becomes course/a.mp4 after the lowercase step below.
                                    if (resource.startsWith("/")) {
                                        resource = resource.substring(1, resource.length());
                                    }
                                    resource = resource.toLowerCase();
                                    try {
                                        String mp4Url = videoInfo.getVideoRes().getMp4URL();
                                        // A non-empty mp4 URL is preferred and is URL-decoded
                                        // before use. Otherwise the file is fetched from the cloud
                                        // store by path, using the user's token.
                                        if (mp4Url != null && !TextUtils.isEmpty(mp4Url)) {
                                            mp4Url = URLDecoder.decode(mp4Url, "utf-8");
                                            downLoadFile(mp4Url, queryId, name, picUrl);
                                        } else {
                                            // Uri.encode leaves / unescaped, so folders remain
                                            // path separators while other characters are
                                            // percent-encoded. For example, course/my file.mp4
                                            // becomes course/my%20file.mp4.
                                            String url = "http://yunpan.example/" +
                                                    "api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() +
                                                    "&path=" + Uri.encode(resource, "/") + "&isByte=false";
                                            downLoadFile(url, queryId, name, picUrl);
                                        }
                                    } catch (Exception e) {
                                        // Only an exception whose message is exactly "No value for
                                        // mp4URL" falls back to the path URL. Any other exception
                                        // here starts no download and shows no message.
                                        if (e.getMessage() != null && e.getMessage().equals("No value for mp4URL")) {
                                            String url = "http://yunpan.example/" +
                                                    "api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() +
                                                    "&path=" + Uri.encode(resource, "/") + "&isByte=false";
                                            downLoadFile(url, queryId, name, picUrl);
                                        }
                                    }
                                }

                            } catch (Exception e) {
                                // Reached when the payload or its video resource is missing, or
                                // when anything else outside the inner try throws.
                                CourseDetailActivity.this.showToast("找不到有效文件");
                                e.printStackTrace();
                            }

                        }
                    }));
        } else if (sourcetType.equals("DOC")) {
            addSubscription(ApiService.INSTANCE.getwhatyApiService().getCoursewareDocument(courseInfo.getUniqueId(), queryId, sourcetType, sourcetType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult<DocumentInfo>>() {
                        @Override
                        public void onCompleted() {
                            DialogUtil.closeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CourseDetailActivity.this.showToast("网络异常,请检查网络");
                            DialogUtil.closeProgressDialog();
                        }

                        @Override
                        public void onNext(HttpResult<DocumentInfo> result) {
                            try {
                                DocumentInfo documentInfo = result.getObject().getObject();
                                try {
                                    String name = documentInfo.getResources().getNAME();
                                    String url;
                                    // Names with an office suffix are downloaded from the cloud
                                    // store by path. Any other name, pdf included, is downloaded
                                    // from the document's pdf path and renamed.
                                    if (name.endsWith("ppt") || name.endsWith("pptx") || name.endsWith("doc") || name.endsWith("docx") || name.endsWith("excel")) {
                                        String resource = documentInfo.getResources().getRESOURCE();
                                        if (resource.startsWith("/")) {
                                            resource = resource.substring(1, resource.length());
                                        }
                                        url = "http://yunpan.example/" +
                                                "api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() +
                                                "&path=" + Uri.encode(resource, "/") + "&isByte=false";
                                    } else {
                                        url = documentInfo.getPdfPath();
                                        // The saved name keeps the original base name and takes
                                        // its extension, from the first dot on, from the last
                                        // segment of the pdf path. For example, name Unit 1.xls
                                        // with path ending x7.pdf is saved as Unit 1.pdf.
                                        int start = url.lastIndexOf("/");
                                        String nameStr = url.substring(start + 1, url.length());
                                        int index = nameStr.indexOf(".");
                                        int index1 = name.lastIndexOf(".");
                                        name = name.substring(0, index1) + nameStr.substring(index, nameStr.length());
                                    }
                                    // If either name has no dot, substring throws and the catch
                                    // below downloads from the cloud path instead.
                                    downLoadFile(url, queryId, name, picUrl);

                                } catch (Exception e) {
                                    // Any failure while choosing the URL, such as a null pdf path
                                    // or a name without a dot, falls back to the cloud path URL
                                    // and the original name.
                                    String resource = documentInfo.getResources().getRESOURCE();
                                    if (resource.startsWith("/")) {
                                        resource = resource.substring(1, resource.length());
                                    }
                                    String name = documentInfo.getResources().getNAME();
                                    String url = "http://yunpan.example/" +
                                            "api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() +
                                            "&path=" + Uri.encode(resource, "/") + "&isByte=false";
                                    downLoadFile(url, queryId, name, picUrl);
                                }
                            } catch (Exception e1) {
                                CourseDetailActivity.this.showToast("找不到有效文件");
                                e1.printStackTrace();
                            }


                        }
                    }));
        } else {
            addSubscription(ApiService.INSTANCE.getwhatyApiService().getCoursewareContent(courseInfo.getUniqueId(), queryId, sourcetType, sourcetType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult<LinkInfo>>() {
                        @Override
                        public void onCompleted() {
                            DialogUtil.closeProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            CourseDetailActivity.this.showToast("网络异常,请检查网络");
                            DialogUtil.closeProgressDialog();
                        }

                        @Override
                        public void onNext(HttpResult<LinkInfo> result) {
                            // Read outside the try blocks, so a missing payload at this point is
                            // not caught in this method.
                            LinkInfo linkInfo = result.getObject().getObject();
                            try {
                                // LINK and TEXT each have their own catch, which closes the dialog
                                // itself and shows a failure toast for that type.
                                if (sourcetType.equals("LINK")) {
                                    try {
                                        String linkurl = linkInfo.getLaunch();
                                        openLink(linkurl, linkInfo.getTitle());
                                    } catch (Exception e) {
                                        DialogUtil.closeProgressDialog();
                                        CourseDetailActivity.this.showToast("链接打开失败");
                                        e.printStackTrace();
                                    }

                                } else if (sourcetType.equals("TEXT")) {
                                    try {
                                        String imageUrl = linkInfo.getAttachPath();
                                        String title1 = linkInfo.getTitle();
                                        String note = linkInfo.getNote();
                                        openImageText(title1, note, imageUrl);
                                    } catch (Exception e) {
                                        DialogUtil.closeProgressDialog();
                                        CourseDetailActivity.this.showToast("图文打开失败");
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }));

        }
    }

    /**
     * Asks FileDownloader whether the URL is new, already known or unreachable. Whatever the
     * answer, it then makes sure this course is saved once for this user in the local course
     * table.
     */
    public void downLoadFile(String urlStr, final String id, final String name, final String picUrl) {
        final String urlString = urlStr;
        // Downloads go into download_file under external storage. The row tap handler builds the
        // same folder to look for an existing file, so the two must stay in step.
        final String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/download_file";
        FileDownloader.detect(urlString, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                // The detected file name and folder are not used. The file is named by
                // localFileName(name), and the item id, course name, user and picUrl are stored
                // with it.
                FileDownloader.createAndStart(urlString, SDCARD, localFileName(name), id, courseInfo.getCourseName(), userId, picUrl);
            }

            @Override
            public void onDetectUrlFileExist(final String url) {
                // A URL the downloader already knows is simply started again, and the user is told
                // it is in the cache list.
                FileDownloader.start(url);
                CourseDetailActivity.this.showToast("已添加到缓存列表中");
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                CourseDetailActivity.this.showToast("下载失败");
                // Repaints the rows so that a downloading icon set by a tap is redrawn from the
                // downloader's actual state.
                adapter.notifyDataSetChanged();
            }
        });

        CourseDao courseDao = new CourseDao(this);
        // A row is saved only when none exists for this course and user, so repeated downloads
        // from one course add no duplicates.
        if (courseDao.find(courseInfo.getUniqueId(), userId) == null) {
            ContentValues values = new ContentValues();
            values.put("uniqueId", courseInfo.getUniqueId());
            values.put("courseName", courseInfo.getCourseName());
            values.put("subjectName", courseInfo.getSubjectName());
            values.put("gradeName", courseInfo.getGradeName());
            values.put("className", courseInfo.getClassName());
            values.put("grdeType", courseInfo.getGrdeType());
            values.put("classId", courseInfo.getClassId());
            values.put("stageName", courseInfo.getStageName());
            values.put("userId", userId);
            values.put("tag", classTag);
            courseDao.save(values);
        }
    }

    /**
     * Keeps only the last path segment, with backslashes treated as slashes. For example,
     * a\b/c.mp4 gives c.mp4, .. gives __, and a name ending in a slash gives an empty string; null
     * returns null.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = name.replace('\\', '/');
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        if (fileName.equals(".") || fileName.equals("..")) {
            fileName = fileName.replace('.', '_');
        }
        return fileName;
    }

    /**
     * The player receives the stream URL, MainActivity.stopTime and the course name as its title.
     */
    private void openVideo(String type, String resource, boolean isOnLine, String id) {
        Intent intent = new Intent();
        intent.setClass(this, VideoPlayerActivity.class);
        intent.putExtra("videoURL", resource);
        intent.putExtra("stopTime", MainActivity.stopTime);
        intent.putExtra("title", courseInfo.getCourseName());
        startActivity(intent);
    }

    /**
     * The parameter title hides the field of the same name, so itemTitle here is the link's own
     * title. openImageText sends the item title instead.
     */
    private void openLink(String path, String title) {
        Intent intent = new Intent();
        intent.setClass(this, FileDetailWebViewActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("type", "LINK");
        intent.putExtra("title", title);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemTitle", title);
        intent.putExtra("roomJID", roomJID);
        intent.putExtra("uniqueId", courseInfo.getUniqueId());
        startActivity(intent);
    }

    private void openImageText(String title1, String note, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(this, ImageTextActivity.class);
        intent.putExtra("note", note);
        intent.putExtra("title1", title1);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemTitle", title);
        intent.putExtra("roomJID", roomJID);
        intent.putExtra("uniqueId", courseInfo.getUniqueId());
        startActivity(intent);
    }

    /**
     * Adapter over the activity's list. Each row's look and tap action follow its waretype, and
     * its download state comes from FileDownloader, looked up by the entry's id when the row is
     * bound.
     */
    class ContentAapter extends RecyclerView.Adapter<ContentAapter.ContentViewHolder> {
        private List<CourseDetailContent> mList;
        private Context mContext;
        private LayoutInflater mInflater;

        public ContentAapter(Context context, List<CourseDetailContent> list) {
            mList = list;
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.video_content_item, parent, false);
            ContentViewHolder holder = new ContentViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ContentViewHolder holder, int position) {
            // The record looked up here is captured by the click handlers and is not refreshed
            // until the row is bound again. That is why the handlers look the id up again when it
            // was null.
            final CourseDetailContent content = mList.get(position);
            final String uniqueId = content.getId();
            final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(uniqueId);
            final String itemType = content.getWaretype();
            String titleStr = content.getTitle();
            // Reset first because holders are reused. Without this, a row could keep the click
            // listener and icon of a video row it showed earlier.
            holder.downLoadState.setOnClickListener(null);
            holder.downLoadState.setClickable(false);
            holder.downLoadState.setImageResource(R.drawable.download_icon);
            // Only video rows show the thumbnail block, size and download icon, and other types
            // show the type icon instead. The document branch below turns the size and download
            // icon back on.
            if (!"video".equals(itemType)) {
                holder.relativeLayout.setVisibility(View.GONE);
                holder.typeImage.setVisibility(View.VISIBLE);
                holder.downLoadState.setVisibility(View.GONE);
                holder.videoSize.setVisibility(View.GONE);
            } else {
                holder.relativeLayout.setVisibility(View.VISIBLE);
                holder.typeImage.setVisibility(View.GONE);
                holder.downLoadState.setVisibility(View.VISIBLE);
                holder.videoSize.setVisibility(View.VISIBLE);
            }
            if ("video".equals(itemType)) {
                Drawable drawable = getResources().getDrawable(R.drawable.video_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.contentType.setCompoundDrawables(null, drawable, null, null);
                holder.contentType.setText("视频");
                // Expects at least one resource. The thumbnail, size and duration all come from
                // the first one.
                final CourseDetailContent.Resource resource = content.getResourceList().get(0);
                if (resource.getVideoJpg() != null) {
                    // base_map is shown while the thumbnail loads and if loading fails.
                    Glide.with(CourseDetailActivity.this).load(resource.getVideoJpg()).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(holder.course_img);
                }
                holder.videoSize.setText(MyTextUtils.getFileSizeFormat(resource.getSize()));
                holder.videoTime.setText(resource.getVideoTime());
                if (downloadFileInfo != null) {
                    int status = downloadFileInfo.getStatus();
                    // The record applies only when its lastModified equals the entry id; otherwise
                    // the row keeps the plain download icon.
                    if (downloadFileInfo.getLastModified().equals(uniqueId)) {
                        if (status == 5) { //已下完，已存在的文件或下完的文件
                            holder.downLoadState.setVisibility(View.VISIBLE);
                            holder.downLoadState.setImageResource(R.drawable.downloaded);
                        } else if (status == 4 || status == 3 || status == 2 || status == 1 || status == 7 || status == 9 || status == 6 || status == 8) {
                            if (status == 6) {
                                FileDownloader.reStart(downloadFileInfo.getUrl());
                            }
                            holder.downLoadState.setVisibility(View.VISIBLE);
                            holder.downLoadState.setImageResource(R.drawable.downloading);
                            if (status == 7 || status == 8) { //删除该下载记录并隐藏下载状态
                                deleteDownloadFile(downloadFileInfo.getUrl());
                                holder.downLoadState.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // A status-4 record only produces a toast. Any other status except 5, or no record
                // at all, starts an offline video download. picUrl is the thumbnail URL and the
                // duration joined by &&&, for example t.jpg and 03:20 give t.jpg&&&03:20.
                holder.downLoadState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((downloadFileInfo != null && downloadFileInfo.getStatus() == 4)) {
                            CourseDetailActivity.this.showToast("已添加到缓存列表");
                        } else {
                            if (downloadFileInfo == null || downloadFileInfo.getStatus() != 5) {
                                queryCourseWareContent(uniqueId, "VIDEO", false, resource.getVideoJpg() + "&&&" + resource.getVideoTime());
                                // The start toast is skipped only when bind found no record but
                                // the downloader has one now. When bind did find a record, the
                                // toast always shows.
                                DownloadFileInfo mDownloadFileInfo = null;
                                if (downloadFileInfo == null) {
                                    mDownloadFileInfo = FileDownloader.getDownloadFileById(uniqueId);
                                }
                                if (mDownloadFileInfo == null) {
                                    CourseDetailActivity.this.showToast("开始下载");
                                }
                                holder.downLoadState.setImageResource(R.drawable.downloading);
                            }
                        }
                    }
                });
            } else if ("documnet".equals(itemType)) {
                // Document rows show the size and the download icon, with the type icon chosen
                // from the title's suffix.
                Drawable drawable = getResources().getDrawable(R.drawable.document_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.contentType.setCompoundDrawables(null, drawable, null, null);
                holder.contentType.setText("文档");
                holder.videoSize.setVisibility(View.VISIBLE);
                final CourseDetailContent.Resource resource = content.getResourceList().get(0);
                holder.videoSize.setText(MyTextUtils.getFileSizeFormat(resource.getSize()));
                holder.downLoadState.setVisibility(View.VISIBLE);
                if (titleStr.endsWith("ppt") || titleStr.endsWith("pptx")) {
                    holder.typeImage.setImageResource(R.drawable.ppt_icon);
                } else if (titleStr.endsWith("doc") || titleStr.endsWith("docx")) {
                    holder.typeImage.setImageResource(R.drawable.word_icon);
                } else if (titleStr.endsWith("pdf")) {
                    holder.typeImage.setImageResource(R.drawable.pdf_icon);
                } else if (titleStr.endsWith("excel")) {
                    holder.typeImage.setImageResource(R.drawable.excel_icon);
                }

                if (downloadFileInfo != null) {
                    int status = downloadFileInfo.getStatus();
                    if (downloadFileInfo.getLastModified().equals(uniqueId)) {
                        if (status == 5) { //已下完，已存在的文件或下完的文件
                            holder.downLoadState.setVisibility(View.VISIBLE);
                            holder.downLoadState.setImageResource(R.drawable.downloaded);
                        } else if (status == 4 || status == 3 || status == 2 || status == 1 || status == 7 || status == 9) {
                            holder.downLoadState.setVisibility(View.VISIBLE);
                            holder.downLoadState.setImageResource(R.drawable.download_icon);
                        }
                    }
                }

            } else if ("dowload_resource".equals(itemType)) {
                // The download, image-text and link types only set their label, drawable and type
                // icon; they show no size or download state.
                Drawable drawable = getResources().getDrawable(R.drawable.download_file_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.contentType.setCompoundDrawables(null, drawable, null, null);
                holder.contentType.setText("下载");
                holder.typeImage.setImageResource(R.drawable.download_content);
            } else if ("image_text".equals(itemType)) {
                Drawable drawable = getResources().getDrawable(R.drawable.photo_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.contentType.setCompoundDrawables(null, drawable, null, null);
                holder.contentType.setText("图文");
                holder.typeImage.setImageResource(R.drawable.picture_content);
            } else if ("link".equals(itemType)) {
                Drawable drawable = getResources().getDrawable(R.drawable.link_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.contentType.setCompoundDrawables(null, drawable, null, null);
                holder.contentType.setText("链接");
                holder.typeImage.setImageResource(R.drawable.link_content);
            }

            // Only video and document titles are cleaned. Everything from the last dot on is cut,
            // the rest goes through StringUtil.fomatHTML, and encoded parentheses are turned back
            // into real ones. For example, Intro&#40;1&#41;.mp4 shows as Intro(1) if fomatHTML
            // leaves the codes in place.
            if ("video".equals(itemType) || "documnet".equals(itemType)) {
                int index = titleStr.lastIndexOf(".");
                titleStr = StringUtil.fomatHTML(index >= 0 ? titleStr.substring(0, index) : titleStr);
                if (titleStr.contains("&#40;&#41;")) {
                    titleStr = titleStr.replace("&#40;&#41;", "()");
                    titleStr = titleStr.replace("&#40;", "(").replace("&#41;", ")");
                } else {
                    if (titleStr.contains("&#40;")) {
                        titleStr = titleStr.replace("&#40;", "(");
                    }
                    if (titleStr.contains("&#41;")) {
                        titleStr = titleStr.replace("&#41;", ")");
                    }
                }

            }

            holder.title.setText(titleStr);
            // Taps branch on the type. Video and document rows open a finished local file or fetch
            // the resource, image_text and link open their pages, and dowload_resource opens
            // DownloadFileActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("video".equals(itemType) || "documnet".equals(itemType)) {
                        if ("video".equals(itemType)) {
                            // A video open is reported before the file check. A document open is
                            // reported only when a finished local file is actually opened.
                            sendOpenContent(uniqueId, "VIDEO");// 视频
                        }
                        DownloadFileInfo info = null;
                        if (downloadFileInfo != null) {
                            info = downloadFileInfo;
                        } else {
                            info = FileDownloader.getDownloadFileById(uniqueId);
                        }
                        if (info != null) {
                            // Uses the same folder that downLoadFile writes to. A file opens
                            // locally only when it exists on disk and its record has status 5.
                            String fileStr = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/download_file/"
                                    + info.getFileName();
                            File lf = new File(fileStr);
                            if (lf.exists()) {
                                if (info.getStatus() == 5) {
                                    // 有文件且已下载
                                    Intent intent = new Intent();
                                    if ("video".equals(itemType)) {
                                        intent.setClass(CourseDetailActivity.this, OpenVideoFileActivity.class);
                                    } else {
                                        sendOpenContent(uniqueId, "DOC");// 文档
                                        intent.setClass(CourseDetailActivity.this, OpenFileActivity.class);
                                    }
                                    intent.putExtra("url", info.getFileName());
                                    startActivity(intent);
                                    DialogUtil.closeProgressDialog();
                                } else {
                                    // 有文件但未下载完成
                                    if ("video".equals(itemType)) {
                                        // An unfinished video is streamed online instead of being
                                        // resumed.
                                        queryCourseWareContent(uniqueId, "VIDEO", true, null);
                                    } else {
                                        // A document with a status-4 record only gets a toast.
                                        // Otherwise the row shows the downloading icon and the
                                        // download starts, with documentId set so that completion
                                        // opens the file.
                                        if ((downloadFileInfo != null && downloadFileInfo.getStatus() == 4)) {
                                            CourseDetailActivity.this.showToast("已添加到缓存列表");
                                        } else {
                                            holder.downLoadState.setVisibility(View.VISIBLE);
                                            holder.downLoadState.setImageResource(R.drawable.downloading);
                                            queryCourseWareContent(uniqueId, "DOC", false, content.getTitle());
                                            CourseDetailActivity.this.showToast("开始下载");
                                            documentId = uniqueId;
                                        }
                                    }
                                }
                            } else {
                                // A finished record whose file is gone hides the download icon
                                // before the resource is fetched again.
                                if (info.getStatus() == 5) {
                                    // 无文件但在缓存列表
                                    holder.downLoadState.setVisibility(View.GONE);
                                }
                                if ("video".equals(itemType)) {
                                    queryCourseWareContent(uniqueId, "VIDEO", true, null);
                                } else {
                                    // 无文件但在缓存列表
                                    if ((downloadFileInfo != null && downloadFileInfo.getStatus() == 4)) {
                                        CourseDetailActivity.this.showToast("已添加到缓存列表");
                                    } else {
                                        holder.downLoadState.setVisibility(View.VISIBLE);
                                        holder.downLoadState.setImageResource(R.drawable.downloading);
                                        queryCourseWareContent(uniqueId, "DOC", false, content.getTitle());
                                        CourseDetailActivity.this.showToast("开始下载");
                                        documentId = uniqueId;
                                    }
                                }
                            }
                        } else {
                            // With no record at all, a video streams and a document starts
                            // downloading. For a document the title is passed as picUrl.
                            if ("video".equals(itemType)) {
                                queryCourseWareContent(uniqueId, "VIDEO", true, null);
                            } else {
                                holder.downLoadState.setVisibility(View.VISIBLE);
                                holder.downLoadState.setImageResource(R.drawable.downloading);
                                queryCourseWareContent(uniqueId, "DOC", false, content.getTitle());
                                DownloadFileInfo mDownloadFileInfo = null;
                                if (downloadFileInfo == null) {
                                    mDownloadFileInfo = FileDownloader.getDownloadFileById(uniqueId);
                                }
                                if (mDownloadFileInfo == null) {
                                    CourseDetailActivity.this.showToast("开始下载");
                                }
                                documentId = uniqueId;
                            }
                        }
                    } else if ("image_text".equals(itemType)) {
                        String type = "TEXT";
                        sendOpenContent(uniqueId, type); // 图文
                        // The page is fetched only when ClickLimit.canClick(1000) allows it, but
                        // the open report above is sent on every tap.
                        if (ClickLimit.canClick(1000)) {
                            queryCourseWareContent(uniqueId, type, false, null);
                        }

                    } else if ("link".equals(itemType)) {
                        sendOpenContent(uniqueId, "LINK"); // link
                        String type = "LINK";
                        queryCourseWareContent(uniqueId, type, false, null);
                    } else if ("dowload_resource".equals(itemType)) {
                        // Download resources are handled by DownloadFileActivity, which receives
                        // the entry id, the course and classTag.
                        Intent intent = new Intent();
                        intent.setClass(CourseDetailActivity.this, DownloadFileActivity.class);
                        intent.putExtra("uniqueId", uniqueId);
                        intent.putExtra("courseInfo", courseInfo);
                        intent.putExtra("classTag", classTag);
                        startActivity(intent);
                    }
                }
            });

        }

        /**
         * Repaints one on-screen row from the downloader's current record for the entry at
         * itemIndex. Video rows show a percentage bar while the status is 4, other rows show their
         * sizes, and the download icon follows the status.
         */
        public void updateView(View view, int itemIndex, String itemType) {
            if (view != null) {
                DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(mList.get(itemIndex).getId());
                ImageView downLoadState = (ImageView) view.findViewById(R.id.download_state);
                int status = downloadFileInfo.getStatus();
                if ("video".equals(itemType)) {
                    ProgressBar bar = (ProgressBar) view.findViewById(R.id.my_progress);
                    if (downloadFileInfo.getStatus() == 4) {
                        Long s = downloadFileInfo.getDownloadedSizeLong();
                        Long all = downloadFileInfo.getFileSizeLong();
                        // Whole-number percent, computed in long arithmetic before the cast. For
                        // example, 30 MB done of 120 MB gives 25.
                        int s1 = (int) (s * 100 / all);
                        bar.setProgress(s1);
                        bar.setVisibility(View.VISIBLE);
                    } else {
                        bar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    TextView download_size = (TextView) view.findViewById(R.id.size_tv);
                    String totalSize = MyTextUtils.getFileSizeFormat(
                            downloadFileInfo.getFileSizeLong());
                    String finishedsize = MyTextUtils.getFileSizeFormat(
                            downloadFileInfo.getDownloadedSizeLong());
                    // A finished file shows its total size, and status 4 shows downloaded/total.
                    // Any other status leaves the text unchanged.
                    if (status == 5) {
                        download_size.setText(totalSize);
                    } else if (status == 4) {
                        download_size.setText(finishedsize + "/" + totalSize);
                    }
                }
                // Same icon rule as in onBindViewHolder, without the restart step.
                if (status == 5) { //已下完，已存在的文件或下完的文件
                    downLoadState.setVisibility(View.VISIBLE);
                    downLoadState.setImageResource(R.drawable.downloaded);
                } else if (status == 4 || status == 3 || status == 2 || status == 1 || status == 7 || status == 9) {
                    downLoadState.setVisibility(View.VISIBLE);
                    downLoadState.setImageResource(R.drawable.downloading);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Its fields are filled from the row view by ButterKnife in the constructor.
         */
        class ContentViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.title_tv)
            TextView title;
            @Bind(R.id.size_tv)
            TextView videoSize;
            @Bind(R.id.video_time_tv)
            TextView videoTime;
            @Bind(R.id.download_state)
            ImageView downLoadState;
            @Bind(R.id.course_img)
            ImageView course_img;
            @Bind(R.id.type_iv)
            ImageView typeImage;
            @Bind(R.id.relativeLayout)
            RelativeLayout relativeLayout;
            @Bind(R.id.contentType)
            TextView contentType;

            public ContentViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }


    }


    /**
     * Only the downloading and completed events do anything. For waiting, preparing, prepared,
     * paused and failed events, a row's icon changes only when that row is next bound.
     */
    class DownloadLislener implements OnFileDownloadStatusListener {

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            // Returns early for events that arrive once the views have been unbound.
            if (adapter == null || mRecyclerView == null) {
                return;
            }
            updateView(downloadFileInfo);
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (adapter == null || mRecyclerView == null) {
                return;
            }
            updateView(downloadFileInfo);
            // Opens the file only when it is the document the user tapped since the screen last
            // stopped. Any other completion just repaints its row.
            if (downloadFileInfo.getLastModified().equals(documentId)) {
                Intent intent = new Intent();
                intent.setClass(CourseDetailActivity.this, OpenFileActivity.class);
                intent.putExtra("url", downloadFileInfo.getFileName());
                startActivity(intent);
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {

        }
    }


    private void deleteDownloadFile(String url) {
        // Because this is true, the downloader removes the file on disk as well as its record. The
        // result callbacks do nothing.
        final boolean deleteCompletedFileToo = true;
        FileDownloader.delete(url, deleteCompletedFileToo,
                new OnDeleteDownloadFileListener() {
                    @Override
                    public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {

                    }

                    @Override
                    public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileNeedDelete) {
                    }

                    @Override
                    public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason) {

                    }
                });
    }

    /**
     * Finds the first entry whose id equals the record's lastModified and repaints it if it is on
     * screen. The list index is turned into a child index by subtracting the first visible
     * position; for example, with row 3 first on screen, entry 5 is child 2.
     */
    private void updateView(DownloadFileInfo downloadFileInfo) {
        if (adapter == null || mRecyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int visiblePosition = linearManager.findFirstVisibleItemPosition();
            for (int i = 0; i < list.size(); i++) {
                CourseDetailContent content = list.get(i);
                if (content.getId().equals(downloadFileInfo.getLastModified())) {
                    // Entries above the visible range are skipped, and the search stops at the
                    // first match whether or not that entry is visible.
                    if (i - visiblePosition >= 0) {
                        View view = mRecyclerView.getChildAt(i - visiblePosition);
                        adapter.updateView(view, i, content.getWaretype());
                    }
                    return;
                }
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // A document download that finishes while the screen is stopped is therefore not opened
        // automatically, even after the user returns.
        documentId = null;
    }
}
