/*
 * Lists the downloadable resources of a courseware item and drives their downloads. initData
 * registers a download-status listener, then fills downloadSourceList, which the inner adapter
 * renders. Online it fetches the list from the server and caches it under the item's uniqueId;
 * offline it restores the list from that cache. Tapping a row's download area builds a URL and
 * calls downLoadVideo, which hands it to FileDownloader and records the course in the local
 * database. Status callbacks refresh the rows, tapping a finished row opens the file in a viewer,
 * and onDestroy unregisters the listener.
 */
package com.jalnorio.college.teacher.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.DownloadSource;
import com.jalnorio.college.teacher.db.CourseDao;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnDetectBigUrlFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.MyTextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class DownloadFileActivity extends SwipeBackActivity {

    @Bind(R.id.download_file_lv)
    ListView downloadFileLv;
    @Bind(R.id.empty_view)
    ImageView mImageView;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.title_tv)
    TextView titleTv;
    /**
     * Backs the adapter. Offline it is replaced by the cached list; after a server response it is
     * cleared and refilled in place.
     */
    private ArrayList<DownloadSource> downloadSourceList;
    private DownloadFileAdapter adapter;
    private String userId;
    private String classTag;
    private CourseInfo courseInfo;
    /**
     * Id of the courseware item, taken from the intent and also used as the cache key for its
     * resource list.
     */
    private String uniqueId;
    /**
     * Kept so onDestroy can unregister the same instance that initData registered.
     */
    private OnFileDownloadStatusListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_file);
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        titleTv.setText("下载资料");
        setOnClickListener(R.id.back_iv);
        listener = new DownloadLislener();
        // The listener is registered before any list exists, so the callbacks that refresh check
        // adapter for null first.
        FileDownloader.registerDownloadStatusListener(listener);

        downloadSourceList = new ArrayList<>();
        userId = MyApplication.getUser_2().getUniqueId();
        uniqueId = getIntent().getStringExtra("uniqueId");
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        classTag = getIntent().getStringExtra("classTag");
        if (isNetworkConnected()) {
            DialogUtil.showProgressDialog(this, "数据加载中...");
            queryCourseWareContent();
        } else {
            // Offline, the list last cached by queryCourseWareContent under this uniqueId is
            // reused. A null result means nothing was cached, so the empty-state image replaces
            // the list.
            downloadSourceList = (ArrayList<DownloadSource>) ACache.get(this).getAsObject(uniqueId);
            if (downloadSourceList != null) {
                adapter = new DownloadFileAdapter();
                downloadFileLv.setAdapter(adapter);
            } else {
                mImageView.setImageResource(R.drawable.upload_empty);
                mEmptyView.setVisibility(View.VISIBLE);
                downloadFileLv.setVisibility(View.GONE);
            }
        }
        downloadFileLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadSource downloadSource = downloadSourceList.get(position);
                DownloadFileInfo task = FileDownloader.getDownloadFileById(downloadSource.getID());
                String name = downloadSource.getNAME();
                String fileStr;
                // Non-mp4 files are looked up under their own name and mp4 files as ID plus
                // ".mp4", both in sourse_download on external storage.
                if (!name.endsWith("mp4")) {
                    fileStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sourse_download/" + downloadSource.getNAME();
                } else {
                    fileStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sourse_download/" + downloadSource.getID() + ".mp4";
                }
                File lf = new File(fileStr);
                File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sourse_download");
                // A name that resolves outside the download folder, such as one containing "../",
                // ends the tap without opening or deleting anything.
                if (!isInsideDir(downloadDir, lf)) {
                    return;
                }
                // Names ending in mp4, avi, wma or 3gp open in OpenVideoFileActivity and all
                // others in OpenFileActivity. When the downloader has no task for this ID, a file
                // left at the path is deleted instead.
                if (task != null) {
                    //如果该文件存在，则直接去查看
                    if (lf.exists()) {
                        Intent intent = new Intent();
                        if (name.endsWith("mp4") || name.endsWith("avi") || name.endsWith("wma") || name.endsWith("3gp")) {
                            intent.setClass(DownloadFileActivity.this, OpenVideoFileActivity.class);
                        } else {
                            intent.setClass(DownloadFileActivity.this, OpenFileActivity.class);
                        }
                        // The viewer receives the task's file name rather than fileStr, along with
                        // a flag marking the file as a downloaded source.
                        intent.putExtra("url", task.getFileName());
                        intent.putExtra("sourse_file", true);
                        startActivity(intent);
                    }
                } else if (lf.exists()) {
                    lf.delete();
                }
            }
        });
    }

    public void queryCourseWareContent() {
        // Requests the RESOURCE entries for this course and item on an IO thread and handles the
        // results on the main thread. The progress dialog opened by initData is closed in
        // onCompleted or in onError.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .getCoursewareResource(courseInfo.getUniqueId(), uniqueId, "RESOURCE", "RESOURCE")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<DownloadSource>>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<DownloadSource> result) {
                        try {
                            // A failure here, such as a null nested object or a result that is not
                            // an ArrayList, is caught and shown as a load failure instead of
                            // crashing.
                            downloadSourceList.clear();
                            ArrayList<DownloadSource> list = (ArrayList<DownloadSource>) result.getObject().getObject();
                            downloadSourceList.addAll(list);
                            adapter = new DownloadFileAdapter();
                            downloadFileLv.setAdapter(adapter);
                            // The same list is cached under uniqueId so that initData can show it
                            // when offline.
                            ACache.get(DownloadFileActivity.this).put(uniqueId, list);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("数据加载失败");
                        }

                    }
                }));
    }

    /**
     * Starts or resumes a download into sourse_download and saves the course for this user if it
     * is not yet stored. name is the file name to save under; when it is null, the path check is
     * skipped.
     */
    public void downLoadVideo(String urlStr, String id, String name, String picUrl) {
        String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/sourse_download";
        if (name != null && !isInsideDir(new File(SDCARD), new File(SDCARD, name))) {
            return;
        }
        // The outcome of detect decides the path. A new URL is created and started with the course
        // name, the user and picUrl, and a URL already known is restarted. On failure a toast
        // appears and the list is redrawn, so the row's icon is reset from the downloader's state.
        FileDownloader.detect(urlStr, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String fileName, String
                    saveDir, long fileSize) {
                FileDownloader.createAndStart(urlStr, SDCARD, name, id, courseInfo.getCourseName(), userId, picUrl);
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                FileDownloader.start(url);
                showToast("文件已添加到缓存列表中");
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                showToast("下载失败");
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The course row is written whatever detect reports, but only once per course and user,
        // because find is checked first.
        CourseDao courseDao = new CourseDao(this);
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
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling such as sourse_download2/x from matching the directory sourse_download.
     * Returns false when either path can't be resolved.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 更新界面
     *
     * @param downloadFileInfo
     */
    private void updateView(DownloadFileInfo downloadFileInfo) {
        // Refreshes only the on-screen rows whose ID equals the info's getLastModified value,
        // instead of rebuilding the whole list. List index i maps to child i minus the first
        // visible position: with first visible 3, index 5 is child 2. Rows above the screen give a
        // negative index and are skipped; rows below give a null child, which adapter.updateView
        // ignores.
        int visiblePosition = downloadFileLv.getFirstVisiblePosition();
        for (int i = 0; i < downloadSourceList.size(); i++) {
            DownloadSource content = downloadSourceList.get(i);
            if (content.getID().equals(downloadFileInfo.getLastModified())) {
                int itemIndex = i - visiblePosition;
                if (itemIndex >= 0) {
                    View view = downloadFileLv.getChildAt(itemIndex);
                    adapter.updateView(view, i);
                }
            }
        }
    }


    class DownloadFileAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and reads the task fresh from FileDownloader, so
            // every notifyDataSetChanged redraws icons and sizes from the current download state.
            View view = View.inflate(DownloadFileActivity.this, R.layout.download_file_item, null);
            final DownloadSource source = downloadSourceList.get(position);
            TextView download_name = (TextView) view.findViewById(R.id.download_name);
            TextView download_size = (TextView) view.findViewById(R.id.download_size);
            ImageView download_iv = (ImageView) view.findViewById(R.id.download_iv);
            final LinearLayout download_layout = (LinearLayout) view.findViewById(R.id.download_layout);
            // The server-reported size shows first and is replaced when a task exists. Status 5
            // shows the total and status 4 shows downloaded/total. Other statuses, or no task at
            // all, keep the server size and make the download area clickable.
            String filesize = MyTextUtils.getFileSizeFormat(source.getSIZE());
            download_size.setText(filesize);
            DownloadFileInfo task = FileDownloader.getDownloadFileById(source.getID());
            if (task != null) {
                long finishedPercent = task.getDownloadedSizeLong();
                long totalPercent = task.getFileSizeLong();
                String totalSize = MyTextUtils.getFileSizeFormat(totalPercent);
                String finishedsize = MyTextUtils.getFileSizeFormat(finishedPercent);

                if (task.getStatus() == 5) {
                    download_iv.setImageResource(R.drawable.downloaded);
                    download_size.setText(totalSize);
                } else if (task.getStatus() == 4) {
                    download_iv.setImageResource(R.drawable.downloading);
                    download_size.setText(finishedsize + "/" + totalSize);
                } else {
                    download_iv.setImageResource(R.drawable.downloading);
                    download_layout.setClickable(true);
                }
            } else {
                download_iv.setImageResource(R.drawable.download_icon);
                download_layout.setClickable(true);
            }

            download_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task is looked up again at tap time because the row may have been drawn
                    // before a download began.
                    DownloadFileInfo task = FileDownloader.getDownloadFileById(source.getID());
                    String name = source.getNAME();
                    String resource = source.getRESOURCE();
                    String urlStr;
                    // A leading slash is removed, so /res/a.pdf becomes res/a.pdf. The path is
                    // used only when there is no metaId.
                    if (resource.startsWith("/")) {
                        resource = resource.substring(1, resource.length());
                    }
                    String metaId = source.getMeta_id();
                    // A metaId, when present, selects the file by id; otherwise the resource path
                    // is sent. Both URLs carry the current user's cloud account token.
                    if (metaId != null) {
                        urlStr = "http://cloud-cdn.example/api/downloadbyte?token="
                                + MyApplication.getUser_2().getCloudAccountToken() + "&metaId="
                                + metaId + "&isByte=false";
                    } else {
                        urlStr = "http://cloud-cdn.example/api/downloadbyte?token="
                                + MyApplication.getUser_2().getCloudAccountToken() + "&path="
                                + resource + "&isByte=false";
                    }

                    // A first tap starts a new download with picUrl set to "resource". A tap on an
                    // existing task restarts it, with the file name as picUrl, only when its
                    // status is 7, 9 or 6. The area is then made non-clickable until getView
                    // redraws the row.
                    if (task == null) {
                        download_iv.setImageResource(R.drawable.downloading);
                        downLoadVideo(urlStr, source.getID(), name, "resource");
                        showToast("开始下载");
                        download_layout.setClickable(false);
                    } else {
                        int statu = task.getStatus();
                        if (statu == 7 || statu == 9 || statu == 6) {
                            downLoadVideo(urlStr, source.getID(), name, source.getNAME());
                            download_layout.setClickable(false);
                        }
                    }
                }
            });
            String titleStr = source.getNAME();
            // Turns the HTML character references for parentheses back into characters, so
            // "Lab&#40;1&#41;" shows as "Lab(1)". The first branch converts empty pairs first and
            // then any remaining single references.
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
            download_name.setText(titleStr);
            return view;
        }

        /**
         * Updates only the size text of one visible row from the downloader's current info. Status
         * 5 shows the total, status 4 shows downloaded/total, and any other status leaves the text
         * as it was. itemIndex is the list index, not the child index.
         */
        public void updateView(View view, int itemIndex) {
            if (view != null) {
                TextView download_size = (TextView) view.findViewById(R.id.download_size);
                DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(downloadSourceList.get(itemIndex).getID());
                int status = downloadFileInfo.getStatus();
                long finishedPercent = downloadFileInfo.getDownloadedSizeLong();
                long totalPercent = downloadFileInfo.getFileSizeLong();
                String totalSize = MyTextUtils.getFileSizeFormat(totalPercent);
                String finishedsize = MyTextUtils.getFileSizeFormat(finishedPercent);
                if (status == 5) {
                    download_size.setText(totalSize);
                } else if (status == 4) {
                    download_size.setText(finishedsize + "/" + totalSize);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return downloadSourceList.get(position);
        }

        @Override
        public int getCount() {
            return downloadSourceList.size();
        }
    }

    /**
     * Forwards FileDownloader status events to the list. Waiting, prepared and completed redraw
     * all rows, downloading updates visible rows in place, and preparing, paused and failed change
     * nothing.
     */
    class DownloadLislener implements OnFileDownloadStatusListener {

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

            // Progress goes through the partial updateView path rather than a full redraw. adapter
            // stays null until the list has loaded.
            if (adapter != null && downloadFileLv != null) {
                updateView(downloadFileInfo);
            }

        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (adapter != null && downloadFileLv != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
                                               FileDownloadStatusFailReason failReason) {

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops callbacks from reaching this activity's views
        // after it ends. listener is null only if initData never ran.
        if (listener != null) {
            FileDownloader.unregisterDownloadStatusListener(listener);
        }
        super.onDestroy();
    }
}
