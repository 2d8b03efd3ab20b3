/*
 * Lists a course's video items with their download state, and reacts to taps by starting
 * downloads, playing finished files or telling the classroom screen which video is open.
 * onViewCreated registers a download status listener and copies title, itemId, course info and
 * class tag from the host, which must be a CourseDetailActivity; initData then fills the list.
 * Download progress reaches only the matching visible row through updateView, while a finished
 * download redraws the whole list. Opening a video requests its content and, when allowed, sends a
 * screen command over the IM service. onDestroyView unregisters the listener.
 */
package com.jalnorio.college.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.OpenVideoFileActivity;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnDeleteDownloadFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.college.teacher.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程下载视频界面Fragment
 */
public class VideoFragment extends CourseBaseFragment {

    @Bind(R.id.empty_view)
    ImageView mImageView;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.listView)
    ListView listView;
    /**
     * Recreated on each non-empty initData call. It is null until then, and the download callbacks
     * check for that.
     */
    private VideoAapter adapter;
    /**
     * Starts empty and is replaced by the list passed to initData, so rows read the caller's list
     * directly.
     */
    private List<CourseDetailContent> videoList = new ArrayList<CourseDetailContent>();
    private OnFileDownloadStatusListener listener;
    /**
     * Session label copied from the host activity; sendOpenVideo matches it against three fixed
     * labels to choose the page id.
     */
    private String title;
    private String itemId;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Registered before the list exists. Callbacks that arrive before initData find a null
        // adapter and do nothing.
        listener = new DownloadLislener();
        FileDownloader.registerDownloadStatusListener(listener);
        // Assigns the inherited activity, courseInfo and classTag fields that later screen
        // commands read.
        activity = (CourseDetailActivity) getActivity() ;
        title = activity.title;
        itemId = activity.itemId;
        courseInfo = activity.getCourseInfo();
        classTag = activity.getClassTag();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_common;
    }

    /**
     * Must run after onViewCreated, because it touches the bound views. A null or empty list shows
     * the empty image and hides the list.
     */
    public void initData(List<CourseDetailContent> list) {
        if (list != null && list.size() > 0) {
            videoList = list ;
            adapter = new VideoAapter();
            listView.setAdapter(adapter);
            mEmptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setImageResource(R.drawable.upload_empty);
            mEmptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds each row from videoList and reads its download state from FileDownloader by item id.
     */
    class VideoAapter extends BaseAdapter {

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call instead of reusing convertView. It assumes the item
         * has at least one resource, whose first entry supplies the thumbnail, size and duration.
         */
        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseDetailContent content = videoList.get(position);
            final String id = content.getId();
            View view = View.inflate(getContext(), R.layout.video_content_item, null);
            TextView title = (TextView) view.findViewById(R.id.title_tv);
            TextView videoSize = (TextView) view.findViewById(R.id.size_tv);
            TextView videoTime = (TextView) view.findViewById(R.id.video_time_tv);
            final ImageView downLoadState = (ImageView) view.findViewById(R.id.download_state);
            ImageView course_img = (ImageView) view.findViewById(R.id.course_img);
            List<CourseDetailContent.Resource> resourceList = content.getResourceList();
            final CourseDetailContent.Resource resource = resourceList.get(0);
            if (resource.getVideoJpg() != null) {
                Glide.with(getContext()).load(resource.getVideoJpg()).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(course_img);
            }
            videoSize.setText(MyTextUtils.getFileSizeFormat(resource.getSize()));
            videoTime.setText(resource.getVideoTime());
            // Example: "Lesson 2.mp4" becomes "Lesson 2", and "a.b.mp4" becomes "a.b", since only
            // the part after the last dot is cut.
            String titleStr = content.getTitle();
            int index = titleStr.lastIndexOf(".");
            // 去掉扩展名，没有扩展名时保留原标题
            titleStr = StringUtil.fomatHTML(index >= 0 ? titleStr.substring(0, index) : titleStr);
            // When the pair "&#40;&#41;" is present, the pair is replaced, and lone entities
            // elsewhere in the same title are replaced as well.
            if (titleStr.contains("&#40;&#41;")) {
                // Example: "Unit&#40;&#41; &#40;a&#41;" becomes "Unit() (a)".
                titleStr = titleStr.replace("&#40;&#41;", "()");
                titleStr = titleStr.replace("&#40;", "(").replace("&#41;", ")");
            }else{
                if (titleStr.contains("&#40;")) {
                    titleStr = titleStr.replace("&#40;", "(");
                }
                if(titleStr.contains("&#41;")) {
                    titleStr = titleStr.replace("&#41;", ")");
                }
            }
            title.setText(titleStr);
            // Both click handlers reuse this lookup; when it is null, a tap on the icon always
            // starts a download.
            final DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(id);
            if (downloadFileInfo != null) {
                int status = downloadFileInfo.getStatus();
                // State is shown only when the stored record's lastModified equals this item's id,
                // the same key updateView matches on.
                if (downloadFileInfo.getLastModified().equals(id)) {
                    // Status 5 shows the finished icon. Statuses 1 to 4 and 6 to 9 show the
                    // in-progress icon, with 6 also restarting the download, and 7 or 8 deleting
                    // the file and hiding the icon again.
                    if (status == 5) {
                        downLoadState.setVisibility(View.VISIBLE);
                        downLoadState.setImageResource(R.drawable.downloaded);
                    } else if (status == 4 || status == 3 || status == 2 || status == 1 || status == 7 || status == 9 || status == 6 || status == 8) {
                        if (status == 6) {
                            FileDownloader.reStart(downloadFileInfo.getUrl());
                        }
                        downLoadState.setVisibility(View.VISIBLE);
                        downLoadState.setImageResource(R.drawable.downloading);
                        if (status == 7 || status == 8) {
                            deleteDownloadFile(downloadFileInfo.getUrl());
                            downLoadState.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Status 4 only reports that the item is already queued, and status 5 ignores the tap.
            // Any other status, or no record, requests the content with false and a
            // thumbnail-and-duration string joined by "&&&", then shows the in-progress icon.
            downLoadState.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (downloadFileInfo != null && downloadFileInfo.getStatus() == 4) {
                        showToast("已添加到缓存列表");
                    } else if (downloadFileInfo != null && downloadFileInfo.getStatus() == 5) {
                        return;
                    } else {
                        queryCourseWareContent(id, "VIDEO", false, resource.getVideoJpg()+"&&&"+resource.getVideoTime());
                        showToast("开始下载");
                        downLoadState.setImageResource(R.drawable.downloading);
                    }
                }
            });
            // Uses the record found when the row was built, or looks it up again, since a download
            // may have started after the row was built.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadFileInfo info;
                    if (downloadFileInfo != null) {
                        info = downloadFileInfo;
                    } else {
                        info = FileDownloader.getDownloadFileById(id);
                    }
                    if (info != null) {
                        // The file is expected under download_file on external storage, with the
                        // record's file name.
                        String fileStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download_file/" + info.getFileName();
                        File file = new File(fileStr);
                        if (file.exists()) {
                            // Only an existing file with status 5 is played locally through
                            // OpenVideoFileActivity. Every other case requests the content with
                            // true and sends the screen command.
                            if (info.getStatus() == 5) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), OpenVideoFileActivity.class);
                                intent.putExtra("url", info.getFileName());
                                startActivity(intent);
                                DialogUtil.closeProgressDialog();
                            } else {
                                queryCourseWareContent(id, "VIDEO", true, null);
                                sendOpenVideo(id);
                            }
                        } else {
                            if (info.getStatus() == 5) {
                                // A status-5 record whose file is gone hides the finished icon
                                // before falling back to the online path.
                                downLoadState.setVisibility(View.GONE);
                            }
                            queryCourseWareContent(id, "VIDEO", true, null);
                            sendOpenVideo(id);
                        }
                    } else {
                        queryCourseWareContent(id, "VIDEO", true, null);
                        sendOpenVideo(id);
                    }
                }
            });
            return view;
        }

        /**
         * Refreshes one row in place: a progress bar for status 4, plus the state icon. The view
         * is null for rows off screen, and then nothing happens.
         */
        public void updateView(View view, int itemIndex) {
            if (view != null) {
                ProgressBar bar = (ProgressBar) view.findViewById(R.id.my_progress);
                DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(videoList.get(itemIndex).getId());
                ImageView downLoadState = (ImageView) view.findViewById(R.id.download_state);
                int status = downloadFileInfo.getStatus();
                if (downloadFileInfo.getStatus() == 4) {
                    Long downloaded = downloadFileInfo.getDownloadedSizeLong();
                    Long all = downloadFileInfo.getFileSizeLong();
                    // Percentage from bytes: 30 of 120 gives 3000 / 120 = 25. Multiplying before
                    // dividing keeps the integer math from rounding to 0.
                    int progress = (int) (downloaded * 100 / all);
                    bar.setProgress(progress);
                    bar.setVisibility(View.VISIBLE);
                } else {
                    bar.setVisibility(View.INVISIBLE);
                }
                // Unlike getView, statuses 6 and 8 leave the icon as it was.
                if (status == 5) {
                    downLoadState.setVisibility(View.VISIBLE);
                    downLoadState.setImageResource(R.drawable.downloaded);
                } else if (status == 4 || status == 3 || status == 2 || status == 1 || status == 7 || status == 9) {
                    downLoadState.setVisibility(View.VISIBLE);
                    downLoadState.setImageResource(R.drawable.downloading);
                }
            }
        }
    }

    // 删除下载文件
    private void deleteDownloadFile(String url) {

        // Delete results are ignored; the caller hides the icon right after this call.
        FileDownloader.delete(url, true, new OnDeleteDownloadFileListener() {

            @Override
            public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileNeedDelete) {
            }

            @Override
            public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {
            }

            @Override
            public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason) {

            }
        });
    }

    /**
     * Only downloading and completed events change the UI; the other events are received and
     * ignored. Both handlers check listView, which is null after unbind.
     */
    class DownloadLislener implements OnFileDownloadStatusListener {

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            if (listView != null) {
                updateView(downloadFileInfo);
            }
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (listView != null && adapter != null) {
                // A full redraw lets getView switch the finished row to its completed icon.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        }

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        }

    }

    /**
     * Maps a download to its row by comparing item ids with the record's lastModified, then turns
     * the list index into a child index. Example: first visible position 3 and matching item 5
     * give child 2. Items above the first visible row are skipped, and items below the last
     * visible row give a null child, which the adapter ignores. The loop stops at the first match.
     */
    private void updateView(DownloadFileInfo downloadFileInfo) {
        if (listView != null && adapter != null) {
            int visiblePosition = listView.getFirstVisiblePosition();
            for (int i = 0; i < videoList.size(); i++) {
                CourseDetailContent content = videoList.get(i);
                if (content.getId().equals(downloadFileInfo.getLastModified())) {
                    if (i - visiblePosition >= 0) {
                        View view = listView.getChildAt(i - visiblePosition);
                        adapter.updateView(view, i);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering stops download callbacks from reaching a fragment whose views are gone.
        if (listener != null) {
            FileDownloader.unregisterDownloadStatusListener(listener);
        }
    }

    /**
     * Sends only when MainActivity.stopTime is true and isIMLock is false. The title picks the
     * page id, and any title other than the three session labels sends nothing. The resource id is
     * "VIDEO" followed by the item id.
     */
    private void sendOpenVideo(String resource) {
        final boolean isIMLock = CommonSP.getInstance().isIMLock();
        if (MainActivity.stopTime && !isIMLock) {
            if ("课前".equals(title)) {
                sendScreenMessage("2-1-1-1", itemId, "VIDEO" + resource);
            } else if ("课中".equals(title)) {
                sendScreenMessage("2-2-1-1", itemId, "VIDEO" + resource);
            } else if ("课后".equals(title)) {
                sendScreenMessage("2-3-1-1", itemId, "VIDEO" + resource);
            }
        }
    }

    private void sendScreenMessage(String pageId, String contentId, String resourceId) {
        // Without a client nothing is sent. With a closed connection, the user is told it is
        // reconnecting and the command is dropped.
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId, contentId, resourceId);
            } else {
                Toast.makeText(activity, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendCommand(String pageId, String contentId, String resourceId) {
        // Runs on the IO scheduler and reports back on the main thread. Results are ignored, and
        // any error only shows a network toast.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", activity.roomJID, pageId, contentId, resourceId, courseInfo.getUniqueId(), "").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String string) {

            }
        }));
    }
}
