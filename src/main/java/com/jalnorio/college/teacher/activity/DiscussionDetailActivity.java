/*
 * Shows one course discussion post with its replies, and lets the user post a comment, or a reply
 * to a reply, with text, up to three pictures and one voice clip. A swipe refresh calls
 * requestData to render the post into a list header. Its completion chains to requestDetailsData
 * for one page of replies, and thumbs-up, posting and deleting reuse that chain. Recording state
 * comes from AudioRecordButton listeners and a broadcast, and it drives a shared popup, a seconds
 * counter on the Handler, and the play and re-record controls. Pictures upload as soon as they are
 * picked and are kept in imgList. publish uploads the voice clip first, then reply posts
 * everything.
 */
package com.jalnorio.college.teacher.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.DicussionReplyAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseDiscuss;
import com.jalnorio.college.teacher.bean.SpeechResult;
import com.jalnorio.college.teacher.bean.VideoInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.sp.CookiesSP;
import com.jalnorio.college.teacher.utils.DensityUtil;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.FileUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.utils.ImageUtil;
import com.jalnorio.college.teacher.utils.MediaManager;
import com.jalnorio.college.teacher.utils.PhotoUtil;
import com.jalnorio.college.teacher.utils.UploadUtil;
import com.jalnorio.college.teacher.view.AudioRecordButton;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.MyGridView;
import com.jalnorio.college.teacher.view.RoundProgressBar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 讨论帖子详情
 */
public class DiscussionDetailActivity extends SwipeBackActivity implements DicussionReplyAdapter.OnItemDeleteListener {
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    private DicussionReplyAdapter adapter;
    private String discussId;
    private ArrayList<CourseDiscuss> dicussionList;
    /**
     * Next reply page to fetch. requestDetailsData sends mPage and then sets it to its flag plus
     * one, so after page 1 loads it holds 2.
     */
    private int mPage = 1;
    /**
     * Page size for replies. A page shorter than this turns load-more off.
     */
    private final int LIMIT = 10;
    /**
     * Total reply pages reported by the last replies response. A successful comment jumps mPage to
     * it.
     */
    private int totalPage;
    /**
     * The post detail from the latest requestData response. The header click handlers and thumbUp
     * read it, so they expect at least one load to have finished.
     */
    private CourseDiscuss info;

    private TextView discussConten;
    private TextView userName;
    private ImageView video_img;
    private ImageView isReadedTag;
    private TextView videoTime;
    private RelativeLayout videoView;
    private FrameLayout audioView;
    private TextView audioTime;
    private TextView createTime;
    private TextView discussionTitle;
    private View audioRecorderAnim;
    @Bind(R.id.reply_content)
    EditText replyContent;
    @Bind(R.id.reply_tv)
    TextView replyTv;
    @Bind(R.id.reply_layout)
    LinearLayout replyLayout;
    /**
     * Only the first detail load sets toWho to the post id. After that, toWho stays whatever the
     * comment click or onReply last set.
     */
    private boolean isRequest = true;
    @Bind(R.id.pic_gridview)
    MyGridView picGridview;
    /**
     * Adapter for picGridview. It reads imgList directly, so callers call notifyDataSetChanged
     * after changing the list.
     */
    private ImageAdapter imageAdapter;
    /**
     * Uploaded picture paths followed by the "addPath" placeholder for the add tile, which stays
     * last. size-1 is the picture count, and the size < 4 checks cap pictures at three. For
     * example, ["p1","addPath"] means one chosen and two left.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * The recorded clip that publish uploads. null means no voice is attached, and it also selects
     * the microphone icon shown.
     */
    private File upFile;
    @Bind(R.id.camera_tv)
    TextView cameraTv;
    @Bind(R.id.pic_tv)
    TextView picTv;
    @Bind(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    /**
     * Clip length in seconds from onFinished. It is rounded for the play-time label and for the
     * totalTime sent with the reply.
     */
    private float mSeconds;
    /**
     * Id of the post or reply that the next publish targets.
     */
    private String toWho;
    @Bind(R.id.recordButton)
    AudioRecordButton recordButton;
    @Bind(R.id.right_horn)
    ImageView rightHorn;
    @Bind(R.id.left_horn)
    ImageView leftHorn;
    /**
     * The single popup in use. Each initPopuWindow call replaces the reference, so callers dismiss
     * a popup that is still showing before building another.
     */
    private PopupWindow mPop;
    /**
     * Keeps the broadcast's one-second ticker running while true. Receiver states 1 and 4 and
     * onFinished clear it.
     */
    private boolean recording = false;
    private int recordSeconds = 0;
    private TextView recordState;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.play_time)
    TextView playTime;
    private String mFilePath;
    @Bind(R.id.begin)
    TextView begin;
    @Bind(R.id.speak_layout)
    LinearLayout speakLayout;
    @Bind(R.id.picture_lly)
    LinearLayout pictureLly;
    @Bind(R.id.more_iv)
    ImageView moreIv;
    /**
     * 0 while writing a comment on the post and 1 while replying to a reply. The comment click and
     * onReply set it, and publish and reply read it.
     */
    private int tag = 0;
    @Bind(R.id.microphone_iv)
    ImageView microphoneIv;
    @Bind(R.id.pic_num)
    TextView picNum;
    private LinearLayout picLayout;
    /**
     * File name of the recording, sent in attachPath next to the uploaded path and domain.
     */
    private String source;
    /**
     * url and domain hold the path and domain from the voice upload JSON in publish, passed on to
     * reply.
     */
    private String url;
    private TextView thumbUp;
    private TextView comment;
    private String domain;
    /**
     * Formats the post's creation time for the header.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Bind(R.id.hint)
    TextView hint;
    private String content;
    private String name;
    @Bind(R.id.title_tv)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dicussion_detail);
        // Must follow setContentView, because the binder looks up the @Bind views inside that
        // content.
        ButterKnife.bind(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Stays registered until onDestroy unregisters it, so recording broadcasts reach the
        // screen for its whole life.
        registerReceiver(receiver, intentFilter);
        discussId = getIntent().getStringExtra("discussId");
        dicussionList = new ArrayList<>();
        mTitle.setText("讨论详情");
        // Seeds the add-tile placeholder, so the grid starts with just that tile and
        // imgList.size() - 1 counts zero pictures.
        imgList.add("addPath");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DicussionReplyAdapter(this, dicussionList);
        adapter.setmOnItemDeleteListener(this);
        mRecyclerView.setAdapter(adapter);
        // The post header comes from a separate layout added as a list header. Its views are
        // looked up on headView because the binder only searches the activity content.
        View headView = View.inflate(this, R.layout.dicussion_list_head, null);
        videoView = (RelativeLayout) headView.findViewById(R.id.video_view);
        video_img = (ImageView) headView.findViewById(R.id.video_img);
        videoTime = (TextView) headView.findViewById(R.id.video_time_tv);
        audioTime = (TextView) headView.findViewById(R.id.audio_time_tv);
        audioView = (FrameLayout) headView.findViewById(R.id.audio_view);
        audioRecorderAnim = headView.findViewById(R.id.audio_recorder_anim);
        isReadedTag = (ImageView) headView.findViewById(R.id.isReaded_tag);
        picLayout = (LinearLayout) headView.findViewById(R.id.pic_layout);
        discussionTitle = (TextView) headView.findViewById(R.id.discussion_title);
        userName = (TextView) headView.findViewById(R.id.user_name);
        createTime = (TextView) headView.findViewById(R.id.create_time);
        discussConten = (TextView) headView.findViewById(R.id.discuss_content);
        thumbUp = (TextView) headView.findViewById(R.id.thumb_up);
        comment = (TextView) headView.findViewById(R.id.comment);
        // Taps on these header views arrive in onClick below, which calls the base class first.
        comment.setOnClickListener(this);
        thumbUp.setOnClickListener(this);
        audioView.setOnClickListener(this);
        videoView.setOnClickListener(this);
        mRecyclerView.addHeaderView(headView);
        // Closed by requestDetailsData's completion or by an error callback once the first load
        // ends.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        // Ends with autoRefresh, which fires the onRefresh listener and so performs the first
        // load.
        setSwipeRefreshInfo();
        // Clears the hint while the field has focus. On losing focus it hides the cursor and
        // restores the comment hint only when the trimmed text is empty, so typed text is kept and
        // gets no hint.
        replyContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    replyContent.setHint("");
                } else {
                    replyContent.setCursorVisible(false);
                    replyContent.clearFocus();
                    if (replyContent.getText().toString().trim().equals("")) {
                        replyContent.setHint("评论");
                    }
                }
            }
        });
        // Acts only when the label shows the re-record text. trim is needed because that label is
        // set with padding spaces. A second tap closes the open confirmation popup instead of
        // building another.
        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("重录".equals(begin.getText().toString().trim())){
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        initPopuWindow(5, null);
                    }
                }
            }
        });

        // With a recorded clip, plays it on the round progress bar and shows the stop icon.
        // Without one, returns the controls to the press-and-hold idle state.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFilePath != null) {
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    begin.setText("   重录   ");
                    begin.setBackgroundResource(R.drawable.corner_white_bg);
                    recordButton.setBackgroundResource(R.drawable.btn_empty);
                    play.setBackgroundResource(R.drawable.stop_green);
                    play.setVisibility(View.VISIBLE);
                    playTime.setVisibility(View.VISIBLE);
                    // Resets the animation of any list item clip to its still image, so only this
                    // clip shows as playing.
                    View animView = adapter.viewanim;
                    if (animView != null) {
                        animView.setBackgroundResource(R.drawable.adj);
                    }
                    // Cancels the progress timer left by earlier MediaManager playback before this
                    // playback starts a new one. The 200 ms sleep below runs on the UI thread.
                    if (MediaManager.mTimer != null) {
                        MediaManager.mTimer.cancel();
                        MediaManager.mTimer = null;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // On completion, shows the play icon again and sets progress back to 0.
                    MediaManager.playSound(roundProgressBar, mFilePath, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            recordButton.setBackgroundResource(R.drawable.btn_empty);
                            play.setBackgroundResource(R.drawable.play_green);
                            play.setVisibility(View.VISIBLE);
                            playTime.setVisibility(View.VISIBLE);
                            roundProgressBar.setProgress(0);
                        }
                    });
                } else {
                    begin.setText("长按开始录音");
                    begin.setBackgroundColor(Color.TRANSPARENT);
                    roundProgressBar.setMax(100);
                    roundProgressBar.setProgress(0);
                    recordButton.setBackgroundResource(R.drawable.microphone_btn);
                    play.setVisibility(View.GONE);
                    playTime.setVisibility(View.GONE);
                }
            }
        });
        // Receives press states from the record button. When RECORD_AUDIO is not granted (0 is
        // PERMISSION_GRANTED), it requests it with code 101, and the permission proxy routes the
        // result to the annotated callbacks below.
        recordButton.setAudioIsRecordingListener(new AudioRecordButton.AudioIsRecordingListener() {
            @Override
            public void onRecording(int state) {
                if (ContextCompat.checkSelfPermission(DiscussionDetailActivity.this, Manifest.permission.RECORD_AUDIO) == 0) {
                    // State 0 shows the idle label and an empty ring. State 2 shows the
                    // finished-clip controls when mFilePath is set, or the idle controls when no
                    // clip exists. Other states change nothing here.
                    if (state == 0) {
                        begin.setText("长按开始录音");
                        begin.setBackgroundColor(Color.TRANSPARENT);
                        roundProgressBar.setMax(100);
                        roundProgressBar.setProgress(0);
                    } else if (state == 2) {
                        if (mFilePath != null) {
                            begin.setText("   重录   ");
                            begin.setBackgroundResource(R.drawable.corner_white_bg);
                            roundProgressBar.setMax(100);
                            roundProgressBar.setProgress(100);
                            recordButton.setBackgroundResource(R.drawable.btn_empty);
                            play.setBackgroundResource(R.drawable.play_green);
                            play.setVisibility(View.VISIBLE);
                            playTime.setVisibility(View.VISIBLE);
                        } else {
                            recordButton.setBackgroundResource(R.drawable.microphone_btn);
                            play.setVisibility(View.GONE);
                            playTime.setVisibility(View.GONE);
                            begin.setText("长按开始录音");
                            begin.setBackgroundColor(Color.TRANSPARENT);
                            roundProgressBar.setMax(100);
                            roundProgressBar.setProgress(0);
                        }
                    }
                } else {
                    MPermissions.requestPermissions(DiscussionDetailActivity.this, 101, Manifest.permission.RECORD_AUDIO);
                }
            }
        });
        // Ignores a null path. Otherwise it stores the clip, shows its rounded length (3.6 s shows
        // as 4''), and disables the record button until re-record, a successful comment or onReply
        // enables it again.
        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                if (filePath != null) {
                    recording = false;
                    mFilePath = filePath;
                    mSeconds = seconds;
                    recordButton.setBackgroundResource(R.drawable.btn_empty);
                    play.setBackgroundResource(R.drawable.play_green);
                    play.setVisibility(View.VISIBLE);
                    playTime.setText((Math.round(mSeconds)) + "''");
                    playTime.setVisibility(View.VISIBLE);
                    begin.setText("   重录   ");
                    begin.setBackgroundResource(R.drawable.corner_white_bg);
                    roundProgressBar.setMax(100);
                    roundProgressBar.setProgress(0);
                    // Keeps the part after the last slash, so /a/b/c gives c. With no slash,
                    // lastIndexOf returns -1 and the whole path is kept.
                    int index = filePath.lastIndexOf("/");
                    source = filePath.substring(index + 1, filePath.length());
                    upFile = new File(filePath);
                    recordButton.setEnabled(false);
                    if(mPop!=null&&mPop.isShowing()){
                        mPop.dismiss();
                    }
                    rightHorn.setVisibility(View.GONE);
                    leftHorn.setVisibility(View.GONE);
                    // The microphone icon switches to the style used when a clip is attached,
                    // matching the upFile checks in onClick.
                    microphoneIv.setImageResource(R.drawable.microphone_new);
                }
            }
        });
        imageAdapter = new ImageAdapter();
        picGridview.setAdapter(imageAdapter);
        // Hands these ids to the base class helper. Their taps are handled by the id branches in
        // onClick.
        setOnClickListener(R.id.reply_tv, R.id.microphone_iv, R.id.back_iv,R.id.more_iv,R.id.pic_tv,R.id.camera_tv);
    }

    /**
     * Pull-to-refresh restarts at page 1 through requestData, which reloads the header and then
     * the replies. Load-more skips the header and asks requestDetailsData for mPage.
     */
    private void setSwipeRefreshInfo() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 1;
                requestData(mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                requestDetailsData(mPage);
            }
        });
        mSwipeRefreshLayout.autoRefresh();

    }

    /**
     * Looks up the playable URL for a video id and opens VideoPlayerActivity with it. If any
     * nested object in the response is missing, the exception is caught and no player opens.
     */
    private void getVideoPath(String videoId) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getcoursewareinfovideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<VideoInfo>>() {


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
                    public void onNext(HttpResult<VideoInfo> httpResult) {
                        try {
                            String url = httpResult.getObject().getObject().getVideoURL();
                            Intent intent = new Intent();
                            intent.setClass(DiscussionDetailActivity.this, VideoPlayerActivity.class);
                            intent.putExtra("videoURL", url);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    /**
     * Dispatches by view id after the base class handling. Branches that return early skip the
     * keyboard hide at the end.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.video_view) {
            String videoPath = info.getAttachPathVideo();
            if (videoPath != null) {
                // The first -#-#@ field of the video attachment is the id sent to getVideoPath.
                // requestData reads the second field as the thumbnail URL and the third as the
                // duration.
                String[] arr = videoPath.split("-#-#@");
                if (arr != null) {
                    getVideoPath(arr[0]);
                }
            }
        } else if (v.getId() == R.id.comment) {
            moreIv.setImageResource(R.drawable.gray_more);
            microphoneIv.setImageResource(R.drawable.gray_microphone);
            replyContent.setText("");
            replyContent.setHint("评论");
            replyContent.setFocusable(true);
            replyContent.setFocusableInTouchMode(true);
            replyContent.requestFocus();
            // The keyboard opens 800 ms later via showSoftInput, after the hide at the end of this
            // method has run.
            showSoftInput();
            toWho = info.getUniqueId();
            picLayout.setVisibility(View.VISIBLE);
            hint.setVisibility(View.GONE);
            moreIv.setVisibility(View.VISIBLE);
            microphoneIv.setVisibility(View.VISIBLE);
            tag = 0;
        } else if (v.getId() == R.id.reply_tv) {
            String replyStr = replyContent.getText().toString().trim();
            // Nothing is sent when the text is blank, no picture is chosen (only the placeholder,
            // size 1) and no clip exists.
            if (TextUtils.isEmpty(replyStr) && imgList.size() == 1 && upFile == null) {
                return;
            }
            publish();
        } else if (v.getId() == R.id.thumb_up) {
            thumbUp();
        } else if (v.getId() == R.id.more_iv) {
            if(pictureLly.getVisibility()==View.VISIBLE){
                if(speakLayout.getVisibility()==View.VISIBLE){
                    if(imgList.size()>1){
                        moreIv.setImageResource(R.drawable.new_more);
                        cameraTv.setVisibility(View.GONE);
                        picTv.setVisibility(View.GONE);
                    }else{
                        cameraTv.setVisibility(View.VISIBLE);
                        picTv.setVisibility(View.VISIBLE);
                        moreIv.setImageResource(R.drawable.green_more);
                    }
                    speakLayout.setVisibility(View.GONE);
                    picNum.setVisibility(View.VISIBLE);
                }else{
                    pictureLly.setVisibility(View.GONE);
                    picNum.setVisibility(View.GONE);
                    moreIv.setImageResource(R.drawable.gray_more);
                }
            }else{
                if(imgList.size()>1){
                    moreIv.setImageResource(R.drawable.new_more);
                    cameraTv.setVisibility(View.GONE);
                    picTv.setVisibility(View.GONE);
                }else{
                    moreIv.setImageResource(R.drawable.green_more);
                    cameraTv.setVisibility(View.VISIBLE);
                    picTv.setVisibility(View.VISIBLE);
                }
                pictureLly.setVisibility(View.VISIBLE);
                speakLayout.setVisibility(View.GONE);
                picNum.setVisibility(View.VISIBLE);
            }
            microphoneIv.setImageResource(R.drawable.gray_microphone);
            // With two pictures, size is 3, so the text reads 2 chosen and 4 - 3 = 1 more.
            picNum.setText("你已选择" + (imgList.size() - 1) + ",还可以选择" + (4 - imgList.size()) + "张");

            if (imgList.size() > 1) {
                picGridview.setVisibility(View.VISIBLE);
            } else {
                picGridview.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.camera_tv) {
            // The camera needs permission code 100. On grant, the proxy's callback launches the
            // capture with request 13, which onActivityResult handles.
            if (imgList.size() < 4) {
                MPermissions.requestPermissions(this, 100, Manifest.permission.CAMERA);
            } else {
                showToast("最多只能上传三张图片");
            }
        } else if (v.getId() == R.id.pic_tv) {
            if (imgList.size() < 4) {
                // Opens the gallery picker with request 12, which onActivityResult handles.
                PhotoUtil.choosePhotoIntent(this, 12);
            } else {
                showToast("最多只能上传三张图片");
            }
        } else if (v.getId() == R.id.microphone_iv) {
            // Toggles the voice section inside the picture panel, and always hides the picture
            // controls and count afterwards. The microphone icon reflects whether a clip is
            // attached.
            if(pictureLly.getVisibility()==View.VISIBLE){
                if(picGridview.getVisibility()==View.VISIBLE||cameraTv.getVisibility()==View.VISIBLE){
                    picNum.setVisibility(View.GONE);
                    if(upFile!=null){
                        microphoneIv.setImageResource(R.drawable.microphone_new);
                    }else{
                        microphoneIv.setImageResource(R.drawable.green_microphone);
                    }
                    speakLayout.setVisibility(View.VISIBLE);
                }else{
                    pictureLly.setVisibility(View.GONE);
                    microphoneIv.setImageResource(R.drawable.gray_microphone);
                }
            }else{
                pictureLly.setVisibility(View.VISIBLE);
                if(upFile!=null){
                    microphoneIv.setImageResource(R.drawable.microphone_new);
                }else{
                    microphoneIv.setImageResource(R.drawable.green_microphone);
                }
                pictureLly.setVisibility(View.VISIBLE);
                speakLayout.setVisibility(View.VISIBLE);
            }
            cameraTv.setVisibility(View.GONE);
            picTv.setVisibility(View.GONE);
            moreIv.setImageResource(R.drawable.gray_more);
            picNum.setVisibility(View.GONE);
            picGridview.setVisibility(View.GONE);
        } else if (v.getId() == R.id.audio_view) {
            // The first tap reports the post's clip as heard and hides the unread mark. Later taps
            // alternate between stopping and starting playback.
            if (isReadedTag.getVisibility() == View.VISIBLE) {
                played(info);
                isReadedTag.setVisibility(View.GONE);
            }
            if(MediaManager.mTimer!=null){
                MediaManager.mTimer.cancel();
                MediaManager.mTimer = null;
            }
            String audioPath = info.getAttachPathAudio();
            String audioMetaId = info.getMetaIdAudio();
            if (audioPath == null) {
                return;
            }
            // Accepts both -$-$@ and -#-#@ separators by converting to -#-#@ before splitting. The
            // first field is the clip's file name.
            audioPath = audioPath.replace("-$-$@", "-#-#@");
            if (audioMetaId != null) {
                audioMetaId = audioMetaId.replace("-$-$@", "-#-#@");
            }
            String[] arr = audioPath.split("-#-#@");
            String[] arrMetaId = new String[]{};
            if (audioMetaId != null) {
                arrMetaId = audioMetaId.split("-#-#@");
            }
            // Clips are cached by file name in voice_recorder_audios on external storage.
            String dir = Environment.getExternalStorageDirectory() + "/voice_recorder_audios/";
            String urlStr = dir + arr[0];
            File audioFile = new File(urlStr);
            // Stops when the name resolves outside the cache folder, for example a name beginning
            // with ../.
            if (!isInsideDir(new File(dir), audioFile)) {
                return;
            }
            if (adapter.viewanim != null) {
                adapter.viewanim.setBackgroundResource(R.drawable.adj);
            }
            // A cached file plays directly. Otherwise the clip is downloaded to the same path and
            // played once it is there.
            if (audioFile.exists()) {
                if (MediaManager.isPlaying()) {
                    MediaManager.release();
                    audioRecorderAnim.setBackgroundResource(R.drawable.adj);
                } else {
                    audioRecorderAnim.setBackgroundResource(R.drawable.play);
                    AnimationDrawable drawable = (AnimationDrawable) audioRecorderAnim.getBackground();
                    drawable.start();
                    MediaManager.playSound(urlStr, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioRecorderAnim.setBackgroundResource(R.drawable.adj);
                        }
                    });
                }
            } else {
                if (MediaManager.isPlaying()) {
                    MediaManager.release();
                    audioRecorderAnim.setBackgroundResource(R.drawable.adj);
                } else {
                    audioRecorderAnim.setBackgroundResource(R.drawable.play);
                    AnimationDrawable drawable = (AnimationDrawable) audioRecorderAnim.getBackground();
                    drawable.start();
                    try {
                        String pathStr = URLEncoder.encode(arr[0], "UTF-8");
                        String url;
                        // When a meta id is present, the download is requested by id. Otherwise it
                        // is requested by the URL-encoded path.
                        if (arrMetaId.length > 0) {
                            String pathMetaId = arrMetaId[0];
                            url = "http://cdn.storage.example/api/downloadbyte?token=" + CookiesSP.getCookies().getDomianName() + "democampuscom/internaltraining&metaId=" + pathMetaId + "&isByte=false";
                        } else {
                            url = "http://storage.example/api/downloadbyte?token=" + CookiesSP.getCookies().getDomianName() + "democampuscom/internaltraining&path=" + pathStr + "&isByte=false";
                        }
                        final String finalUrl = url;
                        // Download and playback run on a worker thread. Playback starts only if
                        // the file now exists and the screen is still open; download errors are
                        // only logged.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    File file = FileUtil.getFileFromServer(finalUrl, urlStr);
                                    if (file.exists() && !isFinishing()) {
                                        MediaManager.playSound(urlStr, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                audioRecorderAnim.setBackgroundResource(R.drawable.adj);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        // Hides the keyboard after every branch that did not return early.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(replyContent.getWindowToken(), 0);
    }

    /**
     * Compares canonical paths, which resolve . and .. segments. The added separator stops a
     * sibling folder such as voice_recorder_audios2 from matching voice_recorder_audios. An
     * IOException counts as outside.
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
     * The permission proxy calls this when code 101 (record audio) is granted.
     */
    @PermissionGrant(101)
    public void openCameraSuccess() {
        showToast("录音功能已经正常开启");
    }

    /**
     * Code 101 was denied, so this offers the settings screen with the recording wording.
     */
    @PermissionDenied(101)
    public void openRecordFailed() {
        popAlterDialog("录音的使用权限被禁止，录音功能无法正常使用，是否开启该权限？(步骤：应用信息->权限->'勾选'录音)");
    }

    /**
     * Code 100 (camera) was granted, so this launches the camera capture with request 13.
     */
    @PermissionGrant(100)
    public void openRecordSuccess() {
        PhotoUtil.getImageFromCamera(this, 13);
    }

    /**
     * Code 100 was denied, so this offers the settings screen with the camera wording.
     */
    @PermissionDenied(100)
    public void ropenCameraFailed() {
        popAlterDialog("摄像头使用权限被禁止，拍照功能无法正常使用，是否开启该权限？(步骤：应用信息->权限->'勾选'相机)");
    }

    /**
     * Yes opens this app's details page in system settings as a new task, and a failure to start
     * it is only logged. No just closes the dialog.
     */
    private void popAlterDialog(String msgInfo) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(msgInfo);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Uri packUri = Uri.parse("package:" + getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Grid adapter over imgList. Each position except the last shows an uploaded picture with a
     * delete button, and the last position is the add tile.
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the path.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new view on every call and does not reuse the recycled one.
            view = View.inflate(DiscussionDetailActivity.this, R.layout.img_item1, null);
            // While MyGridView.isOnMeasure is set, returns the inflated view with no image loaded
            // and no listeners attached.
            if (!MyGridView.isOnMeasure) {
                final ImageView img = (ImageView) view.findViewById(R.id.hw_img);
                ImageView del = (ImageView) view.findViewById(R.id.del);
                if (position != imgList.size() - 1) {
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAlertDialog(position);
                        }
                    });
                    final String path = imgList.get(position);
                    try {
                        // URL-encodes the stored path into the download query. Glide shows the
                        // base map image while loading and on error.
                        String resoure = URLEncoder.encode(path, "utf-8");
                        String url = "http://storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "democampuscom/internaltraining&path=" + resoure;
                        Glide.with(DiscussionDetailActivity.this)
                                .load(url)
                                .placeholder(R.drawable.base_map)
                                .error(R.drawable.base_map)
                                .into(img);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Tapping a picture opens ImageShower with its download URL.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DiscussionDetailActivity.this, ImageShower.class);
                            String url = "http://storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "democampuscom/internaltraining&path=" + path;
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                } else {
                    del.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.add_pic);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the camera and gallery popup beside the tile while fewer than
                            // three pictures exist.
                            if (imgList.size() < 4) {
                                initPopuWindow(10, img);
                            } else {
                                showToast("最多只能上传三张图片");
                            }
                        }
                    });
                }
            }
            return view;
        }
    }


    /**
     * Builds a new popup into mPop by state. 10 is the camera and gallery menu beside the add
     * tile, 5 is the re-record confirmation above the play button, and any other state is the
     * recording prompt above the record button (1 is red "too short", 2 is green for the running
     * counter). The offsets are pixels, except the 160 dp width converted for state 5.
     */
    private void initPopuWindow(int state, ImageView addPic) {
        View view;
        if (state == 10) {
            view = View.inflate(this, R.layout.popu_add_pic, null);
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPop.setTouchable(true);
            mPop.setFocusable(false);
            mPop.setOutsideTouchable(true);
            mPop.showAsDropDown(addPic,-10, -140);
            mPop.update();
            view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoUtil.getImageFromCamera(DiscussionDetailActivity.this, 13);
                    mPop.dismiss();
                }
            });
            view.findViewById(R.id.pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoUtil.choosePhotoIntent(DiscussionDetailActivity.this, 12);
                    mPop.dismiss();
                }
            });
        } else if (state == 5) {
            view = View.inflate(this, R.layout.popu_reset, null);
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPop.setTouchable(true);
            mPop.setFocusable(true);
            mPop.setOutsideTouchable(true);
            int xOffset = DensityUtil.dip2px(this, 160);
            mPop.showAsDropDown(play, -xOffset / 2, -230);
            mPop.update();
            // Tapping the confirmation discards the clip: mFilePath and upFile are cleared, the
            // record button is enabled, and the controls return to idle.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    begin.setText("长按开始录音");
                    begin.setBackgroundColor(Color.TRANSPARENT);
                    roundProgressBar.setProgress(0);
                    recordButton.setEnabled(true);
                    mFilePath = null;
                    upFile = null;
                    microphoneIv.setImageResource(R.drawable.green_microphone);
                    recordButton.setBackgroundResource(R.drawable.microphone_btn);
                    play.setVisibility(View.GONE);
                    playTime.setVisibility(View.GONE);
                    mPop.dismiss();
                }
            });

        } else {
            view = View.inflate(this, R.layout.popu_textview, null);
            // recordState is assigned only here, so the counter updates go to the most recent
            // prompt built by this branch.
            recordState = (TextView) view.findViewById(R.id.tv);
            if (state == 1) {
                recordState.setBackgroundResource(R.drawable.prompt_red);
                recordState.setText("录音时间过短");
            } else if (state == 2) {
                recordState.setBackgroundResource(R.drawable.prompt_green);
            }
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not touchable or focusable, so touches are not taken by the prompt over the record
            // button.
            mPop.setTouchable(false);
            mPop.setFocusable(false);
            mPop.setOutsideTouchable(false);
            mPop.showAsDropDown(recordButton, -35, -240);
            mPop.update();

        }

    }

    /**
     * Broadcast action for recording state, carried in the "state" int extra. The receiver is
     * registered in onCreate.
     */
    private static final String ACTION = "audio.record.receiver.action";

    /**
     * State 1 is a recording that was too short, 3 means recording started, and 4 means it
     * stopped. A missing extra reads as 0 and matches no branch.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    recording = false;
                    rightHorn.setVisibility(View.GONE);
                    leftHorn.setVisibility(View.GONE);
                    roundProgressBar.setProgress(0);
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    initPopuWindow(state, null);
                } else if (state == 3) {
                    recordSeconds = 0;
                    recording = true;
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    // Builds the green prompt first, because the setText below uses the
                    // recordState created by that build.
                    initPopuWindow(2, null);
                    rightHorn.setVisibility(View.VISIBLE);
                    leftHorn.setVisibility(View.VISIBLE);
                    roundProgressBar.setMax(100);
                    roundProgressBar.setProgress(100);
                    recordState.setText("0''");
                    // Counts once a second while recording stays true. A stop takes effect after
                    // the current sleep, and handler case 1 ignores that last tick, so stopping at
                    // 3.4 s leaves the label at 3''.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (recording) {
                                try {
                                    Thread.sleep(1000);
                                    recordSeconds++;
                                    handle.sendEmptyMessage(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

                } else if (state == 4) {
                    recording = false;
                    rightHorn.setVisibility(View.GONE);
                    leftHorn.setVisibility(View.GONE);
                    roundProgressBar.setProgress(0);
                    // The message carries the popup showing now, so a different popup built during
                    // the 1.5 s is not the one dismissed. onDestroy removes these pending
                    // messages.
                    handle.sendMessageDelayed(handle.obtainMessage(2, mPop), 1500);
                }
            }
        }
    };
    /**
     * Created with the activity on the main thread. what 0 refreshes the picture grid after an
     * upload, 1 writes the recording seconds, and 2 closes the popup passed in obj.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With one picture uploaded, size is 2, so the text reads 1 chosen and 2 more.
                    picNum.setText("你已选择" + (imgList.size() - 1) + "张,还可以选择" + (4 - imgList.size()) + "张");
                    imageAdapter.notifyDataSetChanged();
                    picGridview.setVisibility(View.VISIBLE);
                    if(imgList.size()>1){
                        cameraTv.setVisibility(View.GONE);
                        picTv.setVisibility(View.GONE);
                        moreIv.setImageResource(R.drawable.new_more);
                    }else{
                        moreIv.setImageResource(R.drawable.green_more);
                    }
                    break;
                case 1:
                    // Skips a tick that lands after recording has stopped.
                    if (recording) {
                        recordState.setText(recordSeconds + "''");
                    }
                    break;
                case 2:
                    // Sent 1.5 s after recording stops, with the prompt it closes.
                    if (msg.obj != null && ((PopupWindow) msg.obj).isShowing()) {
                        ((PopupWindow) msg.obj).dismiss();
                    }
                    break;
            }
        }
    };

    public DiscussionDetailActivity() {
    }

    /**
     * Puts the header clip's animation back to its still image.
     */
    public void resetAudioRecorderAnim() {
        audioRecorderAnim.setBackgroundResource(R.drawable.adj);
    }

    /**
     * With a clip, uploads upFile on a worker thread and hands the returned path and domain to
     * reply. Without a clip, calls reply directly. The progress text depends on tag.
     */
    private void publish() {
        final String replyStr = replyContent.getText().toString().trim();
        if (upFile != null) {
            if (tag == 0) {
                DialogUtil.showProgressDialog(this, "正在提交评论...");
            } else {
                DialogUtil.showProgressDialog(this, "正在提交回复...");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> paraMap = new HashMap<String, Object>();
                    paraMap.put("type", 0);
                    String path = HttpAgent.getUrl(Const.UPLOADYUYIN, paraMap);
                    String result = UploadUtil.uploadFile(upFile, path);
                    // A result that is not JSON, or that lacks path or domain, throws into the
                    // catch, which closes the dialog and shows the network toast on the main
                    // thread.
                    try {
                        JSONObject object = new JSONObject(result);
                        url = object.getString("path");
                        domain = object.getString("domain");
                        if (url != null) {
                            reply(replyStr, url, source, domain);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handle.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.closeProgressDialog();
                                showToast("网络异常,请检查网络是否连接");
                            }
                        });
                    }
                }
            }).start();
        } else {
            if (tag == 0) {
                DialogUtil.showProgressDialog(this, "正在提交评论...");
            } else {
                DialogUtil.showProgressDialog(this, "正在提交回复...");
            }
            reply(replyStr, null, null, null);
        }
    }

    public void reply(String msgStr, String urlPath, String path, String domain) {
        String ext5 = null;
        String attachPath = null;
        String totalTime = null;
        String titleStr = "";
        try {
            // For a reply (tag 1), the title is the user's real name with the reply label,
            // URL-encoded.
            if (tag == 1) {
                String name = MyApplication.getUser_2().getRealName();
                titleStr = URLEncoder.encode(name + " 回复:", "UTF-8");
            }
            content = URLEncoder.encode(msgStr, "utf-8");
            if (urlPath != null) {
                if (imgList.size() > 1) {
                    // Leave the add-tile placeholder out so only picture paths are joined.
                    StringBuffer buf = new StringBuffer();
                    for (String str : imgList.subList(0, imgList.size() - 1)) {
                        buf.append(str);
                        buf.append("-&-&@");
                    }
                    String picStr = buf.toString();
                    // Removes the trailing five-character separator, so ["a","b","addPath"]
                    // becomes "a-&-&@b".
                    picStr = picStr.substring(0, picStr.length() - 5);
                    ext5 = "7";
                    attachPath = picStr + "@#-#@" + path + "@-@-@" + urlPath + "@-@-@" + domain;

                } else {
                    ext5 = "6";
                    attachPath = path + "@-@-@" + urlPath + "@-@-@" + domain;
                }
                // Rounded clip length, so 3.6 s is sent as "4".
                totalTime = "" + Math.round(mSeconds);
            } else {
                if (imgList.size() > 1) {
                    StringBuffer buf = new StringBuffer();
                    for (String str : imgList.subList(0, imgList.size() - 1)) {
                        buf.append(str);
                        buf.append("-&-&@");
                    }
                    String picStr = buf.toString();
                    picStr = picStr.substring(0, picStr.length() - 5);
                    ext5 = "4";
                    attachPath = picStr;
                }
            }
        } catch (Exception e) {
            // An encoding failure is only logged, and the request is still sent with whatever
            // fields were already set.
            e.printStackTrace();
        }
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .createcoursediscussreply(toWho, titleStr, content, ext5, attachPath, totalTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {


                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.onRefreshComplete();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        try {
                            String str;
                            // After a comment, reloads the post and the last reply page (mPage =
                            // totalPage), then clears pictures, clip and controls back to the idle
                            // state.
                            if (tag == 0) {
                                str = "评论成功";
                                replyContent.setText("");
                                replyContent.setHint("评论");
                                mPage = totalPage;
                                requestData(mPage);
                                mFilePath = null;
                                if (imgList != null) {
                                    imgList.clear();
                                    imgList.add("addPath");
                                }
                                upFile = null;
                                begin.setText("长按开始录音");
                                roundProgressBar.setMax(100);
                                roundProgressBar.setProgress(0);
                                recordButton.setEnabled(true);
                                recordButton.setBackgroundResource(R.drawable.microphone_btn);
                                microphoneIv.setImageResource(R.drawable.gray_microphone);
                                moreIv.setImageResource(R.drawable.gray_more);
                                play.setVisibility(View.GONE);
                                playTime.setVisibility(View.GONE);
                                begin.setBackgroundColor(Color.TRANSPARENT);
                                pictureLly.setVisibility(View.GONE);
                                picNum.setVisibility(View.GONE);
                            } else {
                                // After a reply, reloads the page just shown. mPage is one past
                                // it, so after page 2 loaded mPage is 3, is decremented to 2, and
                                // page 2 is fetched again.
                                str = "回复成功";
                                hint.setText("  回复 " + name + ":");
                                replyContent.setText("");
                                replyContent.setHint(null);
                                mPage--;
                                requestDetailsData(mPage);
                            }
                            showToast(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Toggles the favour on the post, then calls requestData(1000), which updates only the count.
     */
    public void thumbUp() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().togglefavourbytargetid(info.getUniqueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {


                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.onRefreshComplete();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        try {
                            requestData(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }


    /**
     * Loads the post detail into info. Flag 1000 only refreshes the thumbs-up count on completion.
     * Any other flag renders the header and then chains to requestDetailsData(flag) from
     * onCompleted, which runs after onNext.
     */
    public void requestData(final int flag) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getlearndiscussdetail(discussId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<CourseDiscuss>>() {


                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.onRefreshComplete();
                        if (flag == 1000) {
                            thumbUp.setText(info.getFavourCount() + "");
                        } else {
                            requestDetailsData(flag);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.onRefreshComplete();
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<CourseDiscuss> httpResult) {
                        try {
                            // info is replaced for every flag, including 1000.
                            info = httpResult.getObject().getObject();
                            if (flag != 1000) {
                                if (isRequest) {
                                    toWho = info.getUniqueId();
                                    isRequest = false;
                                }
                                String audioPath = info.getAttachPathAudio();
                                if (audioPath != null && !"".equals(audioPath)) {
                                    audioView.setVisibility(View.VISIBLE);
                                    audioPath = audioPath.replace("-$-$@", "-#-#@");
                                    // The second field of the audio attachment is its duration
                                    // text. A null caspeechId means the clip has not been heard
                                    // yet, so the unread mark is shown.
                                    String[] arr = audioPath.split("-#-#@");
                                    if (arr.length > 1) {
                                        audioTime.setText(arr[1]);
                                        audioTime.setVisibility(View.VISIBLE);
                                    }
                                    String caspeechId = info.getCaspeechId();
                                    if (caspeechId != null) {
                                        isReadedTag.setVisibility(View.GONE);
                                    } else {
                                        isReadedTag.setVisibility(View.VISIBLE);
                                    }
                                }
                                String videoPath = info.getAttachPathVideo();
                                if (videoPath != null && !"".equals(videoPath)) {
                                    videoView.setVisibility(View.VISIBLE);
                                    String[] pics = videoPath.split("-#-#@");
                                    if (pics.length > 1) {
                                        Glide.with(DiscussionDetailActivity.this)
                                                .load(pics[1])
                                                .placeholder(R.drawable.base_map)
                                                .error(R.drawable.base_map)
                                                .into(video_img);
                                    }
                                    if (pics.length > 2) {
                                        videoTime.setText(pics[2]);
                                    }
                                }
                                String attachPath = info.getAttachPath();
                                // Removes old thumbnails first, so a reload does not add them
                                // twice.
                                picLayout.removeAllViews();
                                if (attachPath != null && !"".equals(attachPath)) {
                                    // Picture paths are separated by -&-&@, the same format reply
                                    // builds.
                                    String[] pics = attachPath.split("-&-&@");
                                    picLayout.setVisibility(View.VISIBLE);
                                    for (final String str : pics) {
                                        String resoure = null;
                                        try {
                                            resoure = URLEncoder.encode(str, "utf-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        View view = View.inflate(DiscussionDetailActivity.this, R.layout.img_item, null);
                                        ImageView img = (ImageView) view.findViewById(R.id.hw_img);
                                        String urlStr = "http://storage.example/api/downloadbyte?token=" + (MyApplication.getUser_2().getDomianName()) + "democampuscom/internaltraining&path=" + resoure;
                                        Glide.with(DiscussionDetailActivity.this)
                                                .load(urlStr)
                                                .placeholder(R.drawable.base_map)
                                                .error(R.drawable.base_map)
                                                .into(img);
                                        img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(DiscussionDetailActivity.this, ImageShower.class);
                                                String url1 = "http://storage.example/api/downloadbyte?token=" + (MyApplication.getUser_2().getDomianName()) + "democampuscom/internaltraining&path=" + str;
                                                intent.putExtra("url", url1);
                                                startActivity(intent);
                                            }
                                        });
                                        picLayout.addView(view);
                                    }
                                }
                                discussionTitle.setText(info.getTitle());
                                String userNameStr = info.getUser().getRealName();
                                if (userNameStr != null) {
                                    // Shows "我" (me) instead of the name when the author is the
                                    // logged-in user.
                                    if (info.getUserId().equals(MyApplication.getUser_2().getUniqueId())) {
                                        userName.setText("我");
                                    } else {
                                        userName.setText(userNameStr);
                                    }
                                }
                                // An exception anywhere in this try, including the date or HTML
                                // steps, skips the remaining header updates.
                                Date date = new Date(Long.valueOf(info.getCreateTime()));
                                createTime.setText(formatter.format(date));
                                // Converts the HTML body to plain text and trims it.
                                discussConten.setText(Html.fromHtml(info.getContent()).toString().trim());
                                thumbUp.setText(info.getFavourCount() + "");
                                comment.setText(info.getCommentCount() + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));


    }

    /**
     * Fetches one page of replies using mPage and replaces the list with it. flag 1 ends the swipe
     * spinner and any other flag ends load-more. On success mPage becomes flag + 1.
     */
    public void requestDetailsData(final int flag) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getcoursediscussreplyanditsdetails(discussId, LIMIT, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<CourseDiscuss>>() {


                    @Override
                    public void onCompleted() {
                        if (flag == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (flag == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<CourseDiscuss> httpResult) {
                        try {
                            totalPage = httpResult.getObject().getPage().getTotalPage();
                            mPage = flag + 1;
                            // Clears the list before adding, so it holds only the page just
                            // fetched.
                            dicussionList.clear();
                            List<CourseDiscuss> list = httpResult.getObject().getObject();
                            dicussionList.addAll(list);
                            // A page with fewer than 10 items hides the load-more footer and stops
                            // further loads.
                            if (list.size() < LIMIT) {
                                mRecyclerView.setNoLoadMoreHideView(true);
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }

    /**
     * Deletes a post or reply by id, then moves mPage back one, to no less than 1. Tag 0 reloads
     * everything from page 1, and any other tag reloads page mPage.
     */
    @Override
    public void onDelete(final String discussId, final int tag) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().deletecoursediscussById(discussId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {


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
                    public void onNext(HttpResult httpResult) {
                        try {
                            mPage--;
                            if (mPage < 1) {
                                mPage = 1;
                            }
                            if (tag == 0) {
                                requestData(1);
                            } else {
                                requestDetailsData(mPage);
                            }
                            showToast("删除回复成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Reports the clip as heard. On success it stores the returned speech id on the same
     * CourseDiscuss, so caspeechId is non-null and requestData hides the unread mark on later
     * loads.
     */
    @Override
    public void played(final CourseDiscuss courseDiscuss) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().changeRecordState(courseDiscuss.getUniqueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SpeechResult>() {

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
                    public void onNext(SpeechResult httpResult) {
                        try {
                            boolean success = httpResult.getObject().isSuccess();
                            if (success) {
                                courseDiscuss.setCaspeechId(httpResult.getCourseAttachSpeech().getUniqueId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onReply(String toWho, String title, String name, String userId) {
        moreIv.setVisibility(View.GONE);
        microphoneIv.setVisibility(View.GONE);
        this.toWho = toWho;
        this.name = name;
        String userId1 = userId;
        // Shows "我" (me) when the reply being answered was written by the logged-in user.
        if(userId1.equals(MyApplication.getUser_2().getUniqueId())){
            this.name = "我";
        }
        hint.setText("  回复 " + this.name + ":");
        hint.setVisibility(View.VISIBLE);
        replyContent.setText("");
        replyContent.setHint(null);
        replyContent.setFocusable(true);
        replyContent.setFocusableInTouchMode(true);
        replyContent.requestFocus();
        imgList.clear();
        imgList.add("addPath");
        upFile = null;
        mFilePath = null;
        begin.setText("长按开始录音");
        begin.setBackgroundColor(Color.TRANSPARENT);
        roundProgressBar.setMax(100);
        roundProgressBar.setProgress(0);
        play.setVisibility(View.GONE);
        playTime.setVisibility(View.GONE);
        recordButton.setEnabled(true);
        recordButton.setBackgroundResource(R.drawable.microphone_btn);
        imageAdapter.notifyDataSetChanged();
        picLayout.setVisibility(View.GONE);
        pictureLly.setVisibility(View.GONE);
        picNum.setVisibility(View.GONE);
        tag = 1;
    }

    /**
     * Scales the picked image, then uploads it on a worker thread. The returned rtPath is inserted
     * before the placeholder and the grid is refreshed. Failures are only logged.
     */
    private void upLoad(String pathStr, final boolean fromPhoto) {
        final Bitmap bitmap = PhotoUtil.getBitmapFromUrl(pathStr, 400, 500);
        final String urlStr = HttpAgent.getUrl(Const.UPLOADYUN);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = PhotoUtil.saveScalePhoto(bitmap, urlStr);
                    JSONObject object = new JSONObject(result);
                    final String rtPath = object.getString("rtPath");
                    // On the main thread, keeps the placeholder last: ["addPath"] becomes ["p1", "addPath"].
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            imgList.remove(imgList.size() - 1);
                            imgList.add(rtPath);
                            imgList.add("addPath");
                        }
                    });
                    // A new Message has what 0, which runs the handler's grid refresh. The list
                    // change was posted to the same handler just before, so it runs first.
                    Message msg = new Message();
                    msg.obj = fromPhoto;
                    msg.arg1 = 0;
                    handle.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Yes removes the picture at that position and updates the count and icons. Removing one of
     * two pictures leaves size 2, so the text reads 1 chosen and 2 more, and the camera and
     * gallery buttons stay hidden.
     */
    public void showAlertDialog(final int position) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("你确定要删除图片!");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imgList.remove(position);
                imageAdapter.notifyDataSetChanged();
                picNum.setText("你已选择" + (imgList.size() - 1) + ",还可以选择" + (4 - imgList.size()) + "张");
                if(imgList.size()>1){
                    moreIv.setImageResource(R.drawable.new_more);
                }else{
                    moreIv.setImageResource(R.drawable.gray_more);
                    cameraTv.setVisibility(View.VISIBLE);
                    picTv.setVisibility(View.VISIBLE);
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:// 相册
                // Request 12 (gallery) needs RESULT_OK and a content URI.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    Uri originalUri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Reads the file path from the media DATA column. When the query returns no
                    // cursor, ImageUtil resolves the path from the intent instead.
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    String path;
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(column_index);
                        upLoad(path, false);
                    } else {
                        Uri uri = ImageUtil.getUri(this, data);
                        path = ImageUtil.getFilePathByFileUri(this, uri);
                        upLoad(path, false);
                    }
                }
                break;
            case 13:
                if (resultCode == RESULT_OK) {
                    try {
                        // Request 13 (camera) reads the capture path from PhotoUtil. Any failure
                        // shows the upload-failed toast.
                        String path = PhotoUtil.getPhotopath();
                        upLoad(path, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("图片上传不成功");
                    }
                }
                break;
        }
    }

    /**
     * Toggles the soft keyboard 800 ms later on a Timer thread.
     */
    public void showSoftInput() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }, 800);
    }

    /**
     * Undoes onCreate. It unregisters the receiver, drops pending popup-close messages, releases
     * MediaManager playback, and then unbinds the views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
        handle.removeMessages(2);
        MediaManager.release();
        ButterKnife.unbind(this);
    }
}
