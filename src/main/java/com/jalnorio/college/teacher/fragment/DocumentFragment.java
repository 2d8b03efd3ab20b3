/*
 * Shows a course's documents as a list whose rows carry a type icon, a cleaned-up title, a size
 * and a download badge, and lets a tap either open a finished download or request one. initData
 * hands the list to DocumentAapter, which reads FileDownloader's records by content id to draw
 * each row. DownloadLislener is registered in onViewCreated and unregistered in onDestroyView.
 * While a document downloads it refreshes the size text of its visible row, and on completion it
 * redraws all rows. The documentId field links a tap to the completion callback, so only the
 * document last requested by a tap opens on its own; opening a finished file also sends an
 * open-document command over the classroom connection.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.OpenFileActivity;
import com.jalnorio.college.teacher.bean.CourseDetailContent;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DocumentFragment extends CourseBaseFragment {


  /**
   * Replaced by the list given to initData; it starts empty rather than null.
   */
  private List<CourseDetailContent> documentList = new ArrayList<>();

  /**
   * Null until initData receives a non-empty list; the listener callbacks and updateView return
   * early while it is null.
   */
  private DocumentAapter adapter;
  /**
   * Id of the document whose download a tap last requested; set in the click handler, compared in
   * onFileDownloadStatusCompleted and cleared in onStop.
   */
  private String documentId;
  @Bind(R.id.empty_view) ImageView mImageView;

  @Bind(R.id.fl_empty_view) RelativeLayout mEmptyView;

  @Bind(R.id.listView) ListView listView;
  public DocumentFragment() {

  }

  /**
   * The host must be a CourseDetailActivity, since the cast and getCourseInfo supply activity and
   * courseInfo, which sendOpenDocument and sendCommand read later.
   */
  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // This registration is paired with the unregister call in onDestroyView.
    listener = new DownloadLislener();
    FileDownloader.registerDownloadStatusListener(listener);
    activity = (CourseDetailActivity) getActivity();
    courseInfo = activity.getCourseInfo();
  }

  @Override public int getContentViewLayout() {
    return R.layout.fragment_common;
  }

  /**
   * Must run after onViewCreated because it touches the bound views. A null or empty list shows
   * the upload_empty image and hides the list; otherwise a new adapter is set over the given list.
   */
  public void initData(List<CourseDetailContent> list) {
    if (list!=null&&list.size()>0){
      documentList = list;
      adapter = new DocumentAapter();
      listView.setAdapter(adapter);
      mEmptyView.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    }else{
      mImageView.setImageResource(R.drawable.upload_empty);
      mEmptyView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    }
  }

  /**
   * Builds every row from documentList and the FileDownloader records. Each row is inflated anew
   * instead of reusing convertView, so badges and click listeners start from the layout defaults
   * for each position.
   */
  class DocumentAapter extends BaseAdapter {
    @Override public int getCount() {
      return documentList.size();
    }

    @Override public Object getItem(int position) {
      return documentList.get(position);
    }

    @Override public long getItemId(int position) {
      return position;
    }

    @Override public @SuppressLint("ViewHolder") View getView(int position, View convertView,
        ViewGroup parent) {
      final CourseDetailContent content = documentList.get(position);
      final String id = content.getId();
      View view = View.inflate(getContext(), R.layout.common_content_item, null);
      final ImageView document_type = (ImageView) view.findViewById(R.id.type_iv);
        final ImageView downloadState = (ImageView)view.findViewById(R.id.download_state);
      TextView tv = (TextView) view.findViewById(R.id.title_tv);
      TextView size = (TextView) view.findViewById(R.id.size_tv);
      // The size text is taken from the first resource of the item.
      CourseDetailContent.Resource resource = content.getResourceList().get(0);
      size.setText(MyTextUtils.getFileSizeFormat(resource.getSize()));
      String titleStr = content.getTitle();
      // The icon is chosen from the end of the full title, before the extension is stripped. For
      // example, "Week1.docx" ends with "docx" and gets the word icon, and a title that matches
      // none of the suffixes keeps the layout's default image.
      if (titleStr.endsWith("ppt")||titleStr.endsWith("pptx")){
        document_type.setImageResource(R.drawable.ppt_icon);
      }else if (titleStr.endsWith("doc")||titleStr.endsWith("docx")){
        document_type.setImageResource(R.drawable.word_icon);
      }
      else if (titleStr.endsWith("pdf")){
        document_type.setImageResource(R.drawable.pdf_icon);
      }
      else if (titleStr.endsWith("excel")||titleStr.endsWith("xls")||titleStr.endsWith("xlsx")){
        document_type.setImageResource(R.drawable.excel_icon);
      }
      // Strips the extension and turns the HTML character references for parentheses back into
      // characters. For example, "Lecture&#40;1&#41;.pptx" shows as "Lecture(1)".
      int index = titleStr.lastIndexOf(".");
      if (index >= 0) {
        titleStr = titleStr.substring(0, index);
      }
      // Both branches give the same text, because the pair is replaced first and then any single
      // references left. For example, "f&#40;&#41; &#40;x&#41;" becomes "f() (x)".
      if (titleStr.contains("&#40;&#41;")){
        titleStr = titleStr.replace("&#40;&#41;","()");
        titleStr = titleStr.replace("&#40;","(").replace("&#41;",")");
      }else {
        if (titleStr.contains("&#40;")){
          titleStr = titleStr.replace("&#40;","(");

        }
        if (titleStr.contains("&#41;")){
          titleStr = titleStr.replace("&#41;",")");
        }
      }

      tv.setText(titleStr);
      // The record is looked up by content id. If there is no record, or the record's lastModified
      // value does not equal that id, the badge keeps its layout default.
      final  DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(id);
        if (downloadFileInfo!=null) {
          int status = downloadFileInfo.getStatus();
            // The same lastModified-to-id match is used in updateView and in the completion
            // callback to tie a record to a list item.
            if (downloadFileInfo.getLastModified().equals(id)) {
              // 5: finished; 1, 2, 3, 4, 7, 9: still in the download queue
              if (status == 5){
                downloadState.setVisibility(View.VISIBLE);
                downloadState.setImageResource(R.drawable.downloaded);
            } else if(status==4||status==3
                ||status==2 ||status==1
                ||status==7||status==9){
                downloadState.setVisibility(View.VISIBLE);
                downloadState.setImageResource(R.drawable.download_icon);
            }
          }
        }

      // A tap has three outcomes. With a record, a file under download_file on external storage
      // and status 5, it opens the file. With status 4, it only shows a toast. In every other
      // case, including no record, it requests the document again and sets documentId so the
      // completion callback opens it.
      view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (downloadFileInfo!=null) {
                // The path is the external storage root, a fixed download_file folder and the
                // record's file name; OpenFileActivity receives only the file name, under the url
                // extra.
                String fileStr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download_file/"
                    + downloadFileInfo.getFileName();
                File lf = new File(fileStr);
                if (lf.exists()) {
                  if (downloadFileInfo.getStatus() == 5) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), OpenFileActivity.class);
                    intent.putExtra("url", downloadFileInfo.getFileName());
                    startActivity(intent);
                    // Opening a finished document also announces it through sendOpenDocument.
                    sendOpenDocument(id);
                    DialogUtil.closeProgressDialog();
                  } else {
                    if (downloadFileInfo != null&&downloadFileInfo.getStatus() == 4) {
                      showToast("已添加到缓存列表");
                    } else {
                      downloadState.setVisibility(View.VISIBLE);
                      // queryCourseWareContent is inherited; it receives the id, the DOC type and
                      // the full title, still with its extension.
                      queryCourseWareContent(id, "DOC", false, content.getTitle());
                      showToast("开始下载");
                      documentId = id;
                      downloadState.setImageResource(R.drawable.downloading);
                    }
                  }
                } else {
                  // A finished record whose file is gone loses its badge before the document is
                  // requested again.
                  if (downloadFileInfo.getStatus() == 5){
                    downloadState.setVisibility(View.GONE);
                  }
                  if (downloadFileInfo != null&&downloadFileInfo.getStatus() == 4) {
                    showToast("已添加到缓存列表");
                  } else {
                    downloadState.setVisibility(View.VISIBLE);
                    queryCourseWareContent(id, "DOC", false, content.getTitle());
                    showToast("开始下载");
                    documentId = id;
                    downloadState.setImageResource(R.drawable.downloading);
                  }
                }
              }else{
                  if (downloadFileInfo != null&&downloadFileInfo.getStatus() == 4) {
                      showToast("已添加到缓存列表");
                  } else {
                      downloadState.setVisibility(View.VISIBLE);
                      queryCourseWareContent(id, "DOC", false, content.getTitle());
                      showToast("开始下载");
                      documentId = id;
                      downloadState.setImageResource(R.drawable.downloading);
                  }
              }
          }
      });
      return view;
    }
    /**
     * Changes only the size text of an existing row. Status 5 shows the total size; status 4 shows
     * the downloaded size, a slash, then the total; other statuses leave the text unchanged. A
     * null view is ignored.
     */
    public void updateView(View view,int itemIndex) {
      if (view != null) {
          DownloadFileInfo downloadFileInfo = FileDownloader.getDownloadFileById(documentList.get(itemIndex).getId());
          TextView download_size  = (TextView) view.findViewById(R.id.size_tv);
         int status = downloadFileInfo.getStatus();
         String totalSize  = MyTextUtils.getFileSizeFormat(downloadFileInfo.getFileSizeLong());
         String finishedsize  = MyTextUtils.getFileSizeFormat(downloadFileInfo.getDownloadedSizeLong());
          if (status==5){
              download_size.setText(totalSize);
          }else if (status==4) {
            download_size.setText(finishedsize + "/" + totalSize);
          }
      }
    }
  }
  private OnFileDownloadStatusListener listener;

  /**
   * Finds the first item whose id equals the record's lastModified value and maps it to an
   * on-screen child by subtracting the first visible position. For example, item 5 with item 3
   * first visible is child 2. An item above the screen gives a negative offset and is skipped; one
   * below it gives a null child, which adapter.updateView ignores.
   */
  private void updateView(DownloadFileInfo downloadFileInfo) {
     if (adapter==null||listView==null){
         return;
     }
    int visiblePosition = listView.getFirstVisiblePosition();
    for (int i = 0; i < documentList.size(); i++) {
    CourseDetailContent content = documentList.get(i);
    if (content.getId().equals(downloadFileInfo.getLastModified())){
        if (i- visiblePosition>=0){
            View view = listView.getChildAt(i- visiblePosition);
            adapter.updateView(view, i);
        }
        break;
    }
}
  }

   /**
    * Only the downloading and completed callbacks act. Both return early before initData has set
    * an adapter and after unbind has nulled the list view.
    */
   class DownloadLislener implements OnFileDownloadStatusListener{

        @Override public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

        }

        @Override public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

            if (adapter==null||listView==null){
                return;
            }
            updateView(downloadFileInfo);
        }

        @Override public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        }

        /**
         * notifyDataSetChanged redraws every row so badges and sizes show the new status. The
         * viewer opens only when the completed record matches documentId.
         */
        @Override public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (adapter==null||listView==null){
                return;
            }
            adapter.notifyDataSetChanged();
            if (downloadFileInfo.getLastModified().equals(documentId)){
                Intent intent = new Intent();
                intent.setClass(getContext(), OpenFileActivity.class);
                intent.putExtra("url", downloadFileInfo.getFileName());
                startActivity(intent);
            }
        }

        @Override public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {

        }
    }
  /**
   * Unbinding here nulls the view fields, and the listener registered in onViewCreated is removed.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
    if (listener!=null){
      FileDownloader.unregisterDownloadStatusListener(listener);
    }
  }

  /**
   * After this, a download that completes while the fragment is stopped still redraws the rows but
   * does not open the viewer.
   */
  @Override public void onStop() {
    super.onStop();
    documentId = null;
  }
    /**
     * Sends only when MainActivity.stopTime is true and the IM lock flag in CommonSP is off. The
     * command code depends on activity.title, which must match one of three section titles, and
     * any other title sends nothing. The payload is DOC followed by the content id, for example
     * DOC42 for id 42.
     */
    private void sendOpenDocument(String id) {
        boolean isIMLock = CommonSP.getInstance()
                .isIMLock();
        if (MainActivity.stopTime && !isIMLock) {

            if ("课前".equals(activity.title)) {
                sendScreenMessage("2-1-1-1", activity.itemId, "DOC" + id);
            } else if ("课中".equals(activity.title)) {
                sendScreenMessage("2-2-1-1", activity.itemId, "DOC" + id);
            } else if ("课后".equals(activity.title)) {
                sendScreenMessage("2-3-1-1", activity.itemId, "DOC" + id);
            }

        }
    }
    /**
     * Commands go out only while MyApplication's WebSocket client exists and its connection is
     * open. A closed connection shows a toast instead, and a missing client does nothing.
     */
    private void sendScreenMessage(String i, String cId, String id) {

        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(i, cId, id);
            } else {
                Toast.makeText(activity, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    /**
     * Posts the command through the IM API on the io scheduler and handles the reply on the main
     * thread; the result string is ignored and an error shows a toast. The request carries the
     * user's unique id, the room JID, the command code, the item id, the type string and the
     * course's unique id, and the subscription is passed to the inherited addSubscription.
     */
    public void sendCommand(final String i, String cId, String type) {
        Subscription subscription =
                IMApiService.INSTANCE.getwhatyApiService()
                        .sendCommand(MyApplication.getUser_2().getUniqueId(), "5", activity.roomJID, i,
                                cId, type, courseInfo.getUniqueId(), "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override public void onCompleted() {

                            }

                            @Override public void onError(Throwable e) {
                                Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override public void onNext(String result) {

                            }
                        });
        addSubscription(subscription);
    }
}
