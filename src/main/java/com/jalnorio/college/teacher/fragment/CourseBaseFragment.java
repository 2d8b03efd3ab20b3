/*
 * Fetches one courseware item for a course, then plays, downloads or opens it depending on its
 * source type. queryCourseWareContent picks one of three API calls by type. VIDEO and DOC results
 * become a download URL passed to downLoadFile, or, for online video, go straight to the player.
 * LINK and TEXT results open a web view or an image-text screen. downLoadFile hands the URL to
 * FileDownloader and records the course in a local table keyed by course and user. courseInfo,
 * activity and classTag are never assigned in this class, and userId is only set in
 * onActivityCreated, so all of them must be ready before a query or download starts.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.FileDetailWebViewActivity;
import com.jalnorio.college.teacher.activity.ImageTextActivity;
import com.jalnorio.college.teacher.activity.VideoPlayerActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.DocumentInfo;
import com.jalnorio.college.teacher.bean.LinkInfo;
import com.jalnorio.college.teacher.bean.VideoInfo;
import com.jalnorio.college.teacher.db.CourseDao;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnDetectBigUrlFileListener;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the layout; the query, download and screen-opening logic is shared here.
 */
public abstract class CourseBaseFragment extends BaseFragment {

    /**
     * Course whose courseware is queried. Every query branch and downLoadFile read its unique id,
     * so it must be non-null before either is called.
     */
    protected CourseInfo courseInfo;

    /**
     * Written as the tag column when the course row is first saved in downLoadFile.
     */
    protected String classTag;

    /**
     * Logged-in user's unique id. It is both the owner passed to the downloader and half of the
     * key used to look up the saved course row.
     */
    private String userId;

    /**
     * Host activity whose itemId, title and roomJID are forwarded to the link and image-text
     * screens. It must be set before either screen opens.
     */
    protected CourseDetailActivity activity;

    @Override
    public abstract int getContentViewLayout();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than at construction, so a download started before this point would
        // pass a null user id.
        userId = MyApplication.getUser_2().getUniqueId();
    }

    /**
     * sourcetType selects the endpoint: VIDEO, DOC, or anything else through the generic content
     * call, where only LINK and TEXT lead anywhere. Each subscriber closes the progress dialog on
     * completion or error. isOnLine only matters for video, and picUrl is passed through to the
     * downloader unchanged.
     */
    public void queryCourseWareContent(final String queryId, final String sourcetType, final boolean isOnLine, final String picUrl) {
        if (sourcetType.equals("VIDEO")) {
            // Network work runs on the IO scheduler and callbacks on the main thread, so the
            // toasts and activity starts below happen on the main thread.
            addSubscription(ApiService.INSTANCE.getwhatyApiService().getCoursewareVideo(courseInfo.getUniqueId(), queryId, sourcetType, sourcetType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult<VideoInfo>>() {
                        @Override public void onCompleted() {
                            DialogUtil.closeProgressDialog();
                        }

                        @Override public void onError(Throwable e) {
                            showToast("网络异常,请检查网络");
                            DialogUtil.closeProgressDialog();
                        }

                        @Override public void onNext(HttpResult<VideoInfo> result) {
                            try {
                                // The payload is wrapped twice. A null at either level throws and
                                // ends in the outer catch's toast.
                                final VideoInfo videoInfo = result.getObject().getObject();
                                // Online playback streams videoURL directly; offline mode builds a
                                // download URL instead.
                                if (isOnLine) {
                                    String resource = videoInfo.getVideoURL();
                                    openVideo(sourcetType, resource, isOnLine, queryId);
                                    DialogUtil.closeProgressDialog();
                                } else {
                                    // The saved file name is the resource name plus .mp4, e.g.
                                    // Lesson1 becomes Lesson1.mp4, whichever URL is used below.
                                    final String name = videoInfo.getVideoRes().getName() + ".mp4";
                                    String resource = videoInfo.getVideoRes().getResource();
                                    // Trace: /Course/Intro.MP4 loses its leading slash and is
                                    // lower-cased to course/intro.mp4, which URLEncoder turns into
                                    // course%2Fintro.mp4 for the path parameter.
                                    if (resource.startsWith("/")) {
                                        resource = resource.substring(1, resource.length());
                                    }
                                    resource = resource.toLowerCase();
                                    // Prefer the mp4 URL; otherwise download from the cloud drive path
                                    try {
                                        String mp4Url = videoInfo.getVideoRes().getMp4URL();
                                        if (mp4Url != null && !TextUtils.isEmpty(mp4Url)) {
                                            // The mp4 URL arrives percent-encoded and is decoded
                                            // once before being handed to the downloader.
                                            mp4Url = URLDecoder.decode(mp4Url, "utf-8");
                                            downLoadFile(mp4Url, queryId, name, picUrl);
                                        } else {
                                            final String url = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + URLEncoder.encode(resource, "utf-8");
                                            downLoadFile(url, queryId, name, picUrl);
                                        }
                                    } catch (Exception e) {
                                        // Only an exception whose message is exactly this text
                                        // falls back to the cloud-drive path. Any other exception
                                        // ends here with no download and no toast.
                                        if (e.getMessage() != null && e.getMessage().equals("No value for mp4URL")) {
                                            final String url = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + URLEncoder.encode(resource, "utf-8");
                                            downLoadFile(url, queryId, name, picUrl);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                showToast("找不到有效文件");
                                e.printStackTrace();
                            }
                        }
                    }));
        } else if (sourcetType.equals("DOC")) {
            // Same threading and dialog handling as the video branch.
            addSubscription(ApiService.INSTANCE.getwhatyApiService().getCoursewareDocument(courseInfo.getUniqueId(), queryId, sourcetType, sourcetType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult<DocumentInfo>>() {
                        @Override public void onCompleted() {
                            DialogUtil.closeProgressDialog();
                        }

                        @Override public void onError(Throwable e) {
                            showToast("网络异常,请检查网络");
                            DialogUtil.closeProgressDialog();
                        }

                        @Override public void onNext(HttpResult<DocumentInfo> result) {
                            // This is inside the try, so a null result body is caught here
                            // and reaches the toast below.
                            try {
                                final DocumentInfo documentInfo = result.getObject().getObject();
                                String url = "";
                                String name = "";
                                try {
                                    name = documentInfo.getResources().getNAME();
                                    // Names with these office suffixes are fetched by their
                                    // cloud-drive resource path. Everything else is downloaded
                                    // from the converted pdfPath.
                                    if (name.endsWith("ppt") || name.endsWith("pptx") || name.endsWith("doc") || name.endsWith("docx") || name.endsWith("excel") || name.endsWith("xls") || name.endsWith("xlsx")) {
                                        String resource = documentInfo.getResources().getRESOURCE();
                                        if (resource.startsWith("/")) {
                                            resource = resource.substring(1, resource.length());
                                        }
                                        url = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + URLEncoder.encode(resource, "utf-8");
                                    } else {
                                        // The saved name keeps the item's base name but takes the
                                        // extension from the pdf path. Trace: name Notes.txt and
                                        // pdfPath a/b/x1.pdf give nameStr x1.pdf, index 2 and
                                        // index1 5, so the name becomes Notes.pdf.
                                        url = documentInfo.getPdfPath();
                                        int start = url.lastIndexOf("/");
                                        final String nameStr = url.substring(start + 1, url.length());
                                        final int index = nameStr.indexOf(".");
                                        int index1 = name.lastIndexOf(".");
                                        name = name.substring(0, index1) + nameStr.substring(index, nameStr.length());
                                    }
                                    downLoadFile(url, queryId, name, picUrl);
                                } catch (Exception e) {
                                    // Reached when any step above throws, for example a null
                                    // pdfPath or a name with no dot, where substring(0, -1)
                                    // throws. It retries with the cloud-drive path and the
                                    // unmodified name. An exception here goes to the outer catch's
                                    // toast.
                                    String resource = documentInfo.getResources().getRESOURCE();
                                    if (resource.startsWith("/")) {
                                        resource = resource.substring(1, resource.length());
                                    }
                                    name = documentInfo.getResources().getNAME();
                                    url = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&path=" + URLEncoder.encode(resource, "utf-8");
                                    downLoadFile(url, queryId, name, picUrl);
                                }
                            }catch (Exception e){
                                showToast("找不到有效文件");
                                e.printStackTrace();
                            }
                        }
                    }));
        } else {
            // Any type other than VIDEO and DOC uses this generic endpoint.
            addSubscription(ApiService.INSTANCE.getwhatyApiService().getCoursewareContent(courseInfo.getUniqueId(), queryId, sourcetType, sourcetType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpResult<LinkInfo>>() {

                        @Override public void onCompleted() {
                            DialogUtil.closeProgressDialog();
                        }

                        @Override public void onError(Throwable e) {
                            showToast("网络异常,请检查网络");
                            DialogUtil.closeProgressDialog();
                        }

                        @Override public void onNext(HttpResult<LinkInfo> result) {
                            final LinkInfo linkInfo = result.getObject().getObject();
                            try {
                                // Types other than LINK and TEXT open nothing, leaving onCompleted
                                // to close the dialog.
                                if (sourcetType.equals("LINK")) {
                                    try {
                                        String linkurl = linkInfo.getLaunch();
                                        openLink(linkurl, linkInfo.getTitle());
                                    } catch (Exception e) {
                                        // A failed open closes the dialog and shows a toast, and
                                        // the exception goes no further than this catch.
                                        DialogUtil.closeProgressDialog();
                                        showToast("链接打开失败");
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
                                        showToast("图文打开失败");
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
     * Existing downloads are restarted and new ones are created under download_file on external
     * storage. A failed detection shows a message. The course row below is written independently of the
     * detection result.
     */
    public void downLoadFile(String urlStr,String id,final String name,String picUrl){
        // Copy of the URL captured by the listener; new downloads are created with it rather than
        // with the url the callback reports.
        final String urlStr1 = urlStr;
        // New downloads are saved in a download_file folder at the root of external storage.
        final String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/download_file";
        FileDownloader.detect(urlStr, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {
                // Starts a new task tagged with the item id, course name, user and cover picture,
                // so it can be listed under this course.
                FileDownloader.createAndStart(urlStr1,SDCARD,name,id,courseInfo.getCourseName(),userId,picUrl);
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                // A URL the downloader already knows is restarted instead of being created a
                // second time.
                FileDownloader.start(url);
                showToast("已添加到缓存列表中");
            }

            @Override
            public void onDetectUrlFileFailed(String url,DetectBigUrlFileFailReason failReason) {
                // The failure reason is not shown; any detection failure produces the same toast.
                showToast("下载失败");
            }
        });
        // Remember the course locally so its downloads can be listed
        CourseDao courseDao = new CourseDao(getContext());
        // A row is inserted only when none exists for this course and user, so repeated downloads
        // from one course leave a single row per user.
        if (courseDao.find(courseInfo.getUniqueId(),userId) == null) {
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
     * Opens the player on the given URL, titled with the course name rather than the item's own
     * title.
     */
    private void openVideo(String type, String resource, boolean isOnLine, String id) {
        final Intent intent = new Intent();
        intent.setClass(getContext(), VideoPlayerActivity.class);
        intent.putExtra("videoURL", resource);
        intent.putExtra("title", courseInfo.getCourseName());
        startActivity(intent);
    }

    /**
     * Besides the link and its title, the host activity's item id, title and room JID plus the
     * course id are passed to the web view, with the type fixed to LINK.
     */
    private void openLink(String path, String title) {
        final Intent intent = new Intent();
        intent.setClass(getContext(), FileDetailWebViewActivity.class);
        intent.putExtra("url", path);
        intent.putExtra("type", "LINK");
        intent.putExtra("title", title);
        intent.putExtra("itemId", activity.itemId);
        intent.putExtra("itemTitle", activity.title);
        intent.putExtra("roomJID", activity.roomJID);
        intent.putExtra("uniqueId", courseInfo.getUniqueId());
        startActivity(intent);
    }

    /**
     * Passes the text item's title, note and attachment image, with the same host-activity and
     * course extras as openLink.
     */
    private void openImageText(String title1, String note, String imageUrl) {
        final Intent intent = new Intent();
        intent.setClass(getContext(), ImageTextActivity.class);
        intent.putExtra("note", note);
        intent.putExtra("title1", title1);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("itemId", activity.itemId);
        intent.putExtra("itemTitle", activity.title);
        intent.putExtra("roomJID", activity.roomJID);
        intent.putExtra("uniqueId", courseInfo.getUniqueId());
        startActivity(intent);
    }

}
