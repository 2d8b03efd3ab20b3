/*
 * Shows one question with its header (title, text, pictures, voice clip, author, time, bookmark)
 * and a paged list of replies, and lets the user send a reply made of text, up to three pictures
 * and one voice recording. QuestionPresenterImpl loads the header and the replies and runs the
 * bookmark, recommend and delete calls, reporting back through the IQuestionView methods below.
 * Pictures are uploaded as soon as they are chosen, and their server paths go into imgList, whose
 * last entry is always the "addPath" placeholder; a recording is uploaded only when the reply is
 * sent. Recording progress arrives as broadcasts, and worker threads report back to the main
 * thread through the handle Handler. Changes to the question are announced with RxBus TypeEvents
 * carrying the type and position received in the intent.
 */
package com.jalnorio.college.teacher.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.ReplyListAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.bean.SpeechResult;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.presenter.implPresenter.QuestionPresenterImpl;
import com.jalnorio.college.teacher.presenter.implView.IQuestionView;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.event.TypeEvent;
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*我的答疑-进入的答疑详情*/
public class QuestionDetailActivity extends SwipeBackActivity implements ReplyListAdapter.OnItemDeleteListener, IQuestionView {
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.more_iv)
    ImageView moreIv;
    @Bind(R.id.microphone_iv)
    ImageView microphoneIv;
    @Bind(R.id.hint)
    TextView hint;
    @Bind(R.id.reply_content)
    EditText replyContent;
    @Bind(R.id.reply_tv)
    TextView replyTv;
    @Bind(R.id.reply_layout)
    LinearLayout replyLayout;
    @Bind(R.id.pic_tv)
    TextView picTv;
    @Bind(R.id.camera_tv)
    TextView cameraTv;
    @Bind(R.id.pic_gridview)
    MyGridView picGridview;
    @Bind(R.id.recordButton)
    AudioRecordButton recordButton;
    @Bind(R.id.roundProgressBar)
    RoundProgressBar roundProgressBar;
    @Bind(R.id.left_horn)
    ImageView leftHorn;
    @Bind(R.id.right_horn)
    ImageView rightHorn;
    @Bind(R.id.play)
    ImageView play;
    @Bind(R.id.play_time)
    TextView playTime;
    @Bind(R.id.begin)
    TextView begin;
    @Bind(R.id.speak_layout)
    LinearLayout speakLayout;
    @Bind(R.id.picture_lly)
    LinearLayout pictureLly;
    @Bind(R.id.pic_num)
    TextView picNum;

    /**
     * Next reply page to request. showQuestionDetail sets it to the loaded page plus one, and both
     * pull-to-refresh and a successfully sent reply reset it to 1.
     */
    private int mPage = 1;
    /**
     * Replies per page; a page that comes back shorter than this turns load-more off.
     */
    private final int LIMIT = 10;
    /**
     * Question id taken from the intent's "uniqueId" extra and used for both the header query and
     * the reply queries.
     */
    private String uniqueId;
    /**
     * The only popup handle. Every initPopuWindow call replaces it, so callers dismiss a popup
     * that is still showing first; the delayed dismissal message carries whichever instance was
     * current when it was sent.
     */
    private PopupWindow mPop;
    private int answerNum = 0;
    private boolean changed = false;//有没有改变

    private ImageAdapter imageAdapter;
    /**
     * Server paths of the uploaded pictures, followed by the "addPath" placeholder that the grid
     * renders as the add tile. The placeholder must stay last: size minus one is the picture
     * count, the add tile refuses to add at size 4 (so at most three pictures), and upReply leaves
     * out the last entry when joining.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * True between the start and stop broadcasts. The seconds-counter thread loops while it holds,
     * and handle only writes the seconds text while it is set.
     */
    private boolean recording = false;
    /**
     * Local path of the finished recording. It is set together with upFile in onFinished, and both
     * are cleared together on re-record and after a reply is sent.
     */
    private String mFilePath;
    /**
     * Length of the recording as reported by the record button; it is shown, and later sent,
     * rounded to whole seconds.
     */
    private float mSeconds;
    private TextView recorder_time;
    private TextView answerCount;
    private LinearLayout recorder;
    public View viewanim;
    private TextView content;
    private TextView userName;
    private TextView createTime;
    private ImageView isMark;

    private ReplyListAdapter adapter;

    private QuestionPresenterImpl presenterImpl;
    private TextView title;

    /**
     * The position and the type below come from the intent and are passed back unchanged in every
     * TypeEvent; a type of 3 also makes bookmark changes post an event.
     */
    private int mPosition;
    private int mType;
    /**
     * Lets the first refresh callback end the refresh indicator at once; the callback clears it
     * after that first use.
     */
    private boolean isFrist;
    /**
     * Header question set by showQuestionDetailHead. Bookmarking, deleting the question and
     * sending a reply all read it, so those actions assume the header has loaded.
     */
    private QuestionInfo info;

    private String pathStr;
    private LinearLayout replyHead;
    private LinearLayout picLayout;
    private ImageView redTag;
    /**
     * Reply list shared with ReplyListAdapter; page 1 replaces its contents and later pages append
     * to it.
     */
    private ArrayList<QuestionInfo> questionList;
    private String url;//录音的URL(服务器返回)
    private String domain;//录音的domain(服务器返回)
    private String source;//录音的名字
    private File upFile;//录音的file文件

    /**
     * Broadcast action whose "state" extra drives the recording popups: 1 shows the too-short
     * prompt, 3 marks the start and 4 the stop.
     */
    private static final String ACTION = "audio.record.receiver.action";

    /**
     * Seconds since recording started. The counter thread increments it once a second and handle
     * message 1 shows it.
     */
    private int recordSeconds = 0;
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private FrameLayout recorder_length;

    /**
     * Text view of the current status popup, assigned only when initPopuWindow builds a status
     * popup. Message 1 writes to it, which works because the start broadcast creates that popup
     * before the counter thread begins.
     */
    private TextView recordState;

    /**
     * Order matters here. Views are bound before anything touches them, and the receiver is
     * registered before a recording can start. The header is inflated and wired by initView before
     * the presenter can deliver header data. setSwipeRefreshInfo comes last because it triggers
     * the first reply load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        registerReceiver(receiver, intentFilter);
        isFrist = true;
        mTitle.setText("答疑详情");
        // Seeds imgList with the placeholder so the grid shows the add tile; every later change
        // keeps it as the last entry.
        imgList.add("addPath");
        uniqueId = (String) getIntent().getSerializableExtra("uniqueId");
        mType = getIntent().getIntExtra("type", 0);
        mPosition = getIntent().getIntExtra("position", 0);
        answerNum = getIntent().getIntExtra("answerCount", 0);
        questionList = new ArrayList<>();
        presenterImpl = new QuestionPresenterImpl(this, this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The header is added as a RecyclerView header view, so it scrolls with the replies; its
        // views are looked up in it by initView rather than bound by ButterKnife.
        View view = View.inflate(this, R.layout.question_detail_head, null);
        mRecyclerView.addHeaderView(view);        //给RecyclerView添加一个头部。
        initView(view);
        adapter = new ReplyListAdapter(this, questionList);
        adapter.setmOnItemDeleteListener(this);
        mRecyclerView.setAdapter(adapter);
        imageAdapter = new ImageAdapter();
        picGridview.setAdapter(imageAdapter);

        // Starts the header request only; replies are requested separately through the refresh
        // that setSwipeRefreshInfo triggers.
        requestData();
        DialogUtil.showProgressDialog(this, "数据加载中...");
        //初始化刷新
        setSwipeRefreshInfo();
        initListener();
    }

    /**
     * Wires the record controls and the reply field. The record area has two looks: idle
     * (microphone background, long-press prompt, play icon and duration hidden) and holding a
     * recording (empty button background, play icon, duration, re-record label). Each listener
     * below switches between these two looks.
     */
    private void initListener() {
        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set with spaces around it, so it is trimmed before comparing. In
                // the idle state this click does nothing, and a second click while the re-record
                // popup shows closes that popup.
                if ("重录".equals(begin.getText().toString().trim())) {
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    } else {
                        initPopuWindow(5, null);
                    }
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a held recording this plays it using the progress ring; without one it
                // resets the area to the idle look.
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

                    // Resets the play animation of a clip in the reply list and in the header, and
                    // cancels and clears MediaManager's shared timer, before this preview starts.
                    View nim = adapter.viewanim;
                    if (nim != null) {
                        nim.setBackgroundResource(R.drawable.adj);
                    }
                    if (viewanim != null) {
                        viewanim.setBackgroundResource(R.drawable.adj);
                    }
                    if (MediaManager.mTimer != null) {
                        MediaManager.mTimer.cancel();
                        MediaManager.mTimer = null;
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // roundProgressBar is handed to MediaManager.playSound; on completion the play
                    // icon returns and the ring is set back to 0.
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
                    begin.setBackgroundColor(0);
                    roundProgressBar.setMax(100);
                    roundProgressBar.setProgress(0);
                    recordButton.setBackgroundResource(R.drawable.microphone_btn);
                    play.setVisibility(View.GONE);
                    playTime.setVisibility(View.GONE);
                }
            }
        });

        recordButton.setAudioIsRecordingListener(new AudioRecordButton.AudioIsRecordingListener() {
            @Override
            public void onRecording(int state) {
                // The permission is checked on every state callback. Without it, request code 101
                // is used, whose grant only shows a toast and whose denial offers the settings
                // screen.
                if (ContextCompat.checkSelfPermission(QuestionDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {

                    // State 0 returns to the idle look. State 2 shows the holding look only if a
                    // recording path is already kept, and otherwise shows idle. Any other state
                    // changes nothing here.
                    if (state == 0) {
                        begin.setText("长按开始录音");
                        begin.setBackgroundColor(0);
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
                            begin.setBackgroundColor(0);
                            roundProgressBar.setMax(100);
                            roundProgressBar.setProgress(0);
                        }
                    }
                } else {
                    MPermissions.requestPermissions(QuestionDetailActivity.this, 101, Manifest.permission.RECORD_AUDIO);
                }
            }
        });

        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                // Only a non-null path counts as a finished recording.
                if (filePath != null) {
                    recording = false;
                    mFilePath = filePath;
                    mSeconds = seconds;
                    recordButton.setBackgroundResource(R.drawable.btn_empty);
                    play.setBackgroundResource(R.drawable.play_green);
                    play.setVisibility(View.VISIBLE);
                    playTime.setText(Math.round(mSeconds) + "''");
                    playTime.setVisibility(View.VISIBLE);
                    begin.setText("   重录   ");
                    begin.setBackgroundResource(R.drawable.corner_white_bg);
                    roundProgressBar.setMax(100);
                    roundProgressBar.setProgress(0);
                    // The part after the last slash is sent as the recording's name, e.g. "/a/b/c"
                    // gives "c". With no slash, lastIndexOf returns -1 and the whole path is kept.
                    int index = filePath.lastIndexOf("/");
                    source = filePath.substring(index + 1, filePath.length());
                    upFile = new File(filePath);
                    // The button stays disabled while a recording is held, so a second recording
                    // cannot replace it; only the re-record popup or a sent reply enables it
                    // again.
                    recordButton.setEnabled(false);
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    rightHorn.setVisibility(View.GONE);
                    leftHorn.setVisibility(View.GONE);
                    microphoneIv.setImageResource(R.drawable.microphone_new);
                }
            }
        });
        // Clears the hint while the field is being edited, and restores it on leaving only if the
        // field is empty.
        replyContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    replyContent.setHint("");
                } else {
                    replyContent.setCursorVisible(false);
                    replyContent.clearFocus();
                    if (replyContent.getText().toString().trim().equals("")) {
                        replyContent.setHint("回复");
                    }
                }
            }
        });
    }

    /**
     * Looks up the header's own views, which ButterKnife does not bind because the header is
     * inflated separately. The bookmark, the voice bar, delete and the bottom-bar ids are
     * registered with this activity, so onClick below handles all of them.
     */
    private void initView(View view) {
        redTag = (ImageView) view.findViewById(R.id.red_tag);
        recorder_length = (FrameLayout) view.findViewById(R.id.recorder_length);
        recorder_time = (TextView) view.findViewById(R.id.recorder_time);
        answerCount = (TextView) view.findViewById(R.id.answerCount);
        recorder = (LinearLayout) view.findViewById(R.id.recorder);
        picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
        viewanim = view.findViewById(R.id.recorder_anim);

        title = (TextView) view.findViewById(R.id.question_title);
        content = (TextView) view.findViewById(R.id.question_content);
        userName = (TextView) view.findViewById(R.id.user_name);
        createTime = (TextView) view.findViewById(R.id.create_time);
        isMark = (ImageView) view.findViewById(R.id.collect);
        replyHead = (LinearLayout) view.findViewById(R.id.reply_head);

        isMark.setOnClickListener(this);
        recorder_length.setOnClickListener(this);
        view.findViewById(R.id.delete_tv).setOnClickListener(this);

        setOnClickListener(R.id.reply_tv, R.id.microphone_iv, R.id.back_iv, R.id.more_iv, R.id.pic_tv, R.id.add_pic, R.id.camera_tv);

    }

    /**
     * 回来时接收结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the album request and 13 the camera request, both issued from this activity; each
        // uploads the chosen file, and a cancelled result is ignored.
        switch (requestCode) {
            //相册选择结束
            case 12:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        if (data.getData() != null) {
                            Uri originalUri = data.getData();        //获得图片的uri
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // managedQuery reads the file-path column for the returned content
                            // URI; when it yields no cursor, ImageUtil resolves the path from the
                            // intent instead.
                            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                            String path = null;
                            if (cursor != null) {
                                //获得图片路径所在列的索引
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                                cursor.moveToFirst();
                                //最后根据索引值获取图片路径
                                path = cursor.getString(column_index);
                                upLoad(path, false);
                            } else {
                                Uri uri = ImageUtil.getUri(this, data);
                                path = ImageUtil.getFilePathByFileUri(this, uri);
                                upLoad(path, false);
                            }
                        }
                    }
                }
                break;
            case 13://Camera
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The camera writes to the path PhotoUtil returns here. The catch only
                        // covers failures before the upload thread starts, because the thread
                        // catches its own errors.
                        upLoad(PhotoUtil.getPhotopath(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("图片上传不成功");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one picture and records its server path. The bitmap is prepared on the calling
     * thread, the network upload runs on a new thread, and the list change is posted back to the
     * main thread. A failure is only logged and leaves imgList unchanged.
     */
    private void upLoad(String pathStr, boolean fromPhoto) {
        final Bitmap bitmap = PhotoUtil.getBitmapFromUrl(pathStr, 400, 500);
        final String urlStr = HttpAgent.getUrl(Const.UPLOADYUN);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = PhotoUtil.saveScalePhoto(bitmap, urlStr);
                    JSONObject jsonObject = new JSONObject(result);
                    // The server replies with JSON whose "rtPath" is the stored path, later sent
                    // with the reply and used in the image URLs.
                    final String rtPath = jsonObject.getString("rtPath");
                    // On the main thread, remove the placeholder, append the uploaded path, then
                    // re-append the placeholder: [a, addPath] becomes [a, b, addPath].
                    handle.post(new Runnable() {
                        @Override
                        public void run() {
                            imgList.remove(imgList.size() - 1);
                            imgList.add(rtPath);
                            imgList.add("addPath");
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                    // Sent after the runnable above on the same handler, so message 0 already sees
                    // the updated list; what is left at its default of 0.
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
     * Created on the main thread, so every message and posted runnable runs there. Message 0
     * refreshes the picture area after an upload, 1 updates the recording seconds, and 2 dismisses
     * a popup after a delay.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The counts leave out the placeholder: with [a, b, addPath] (size 3) the text
                    // reports 2 chosen and 1 more allowed.
                    picNum.setText("你已选择" + (imgList.size() - 1) + "张,还可以选择" + (4 - imgList.size()) + "张");
                    imageAdapter.notifyDataSetChanged();

                    picGridview.setVisibility(View.VISIBLE);
                    // Once at least one picture exists, the album and camera buttons hide and the
                    // grid's add tile becomes the way to add more.
                    if (imgList.size() > 1) {
                        cameraTv.setVisibility(View.GONE);
                        picTv.setVisibility(View.GONE);
                        moreIv.setImageResource(R.drawable.new_more);
                    } else {
                        moreIv.setImageResource(R.drawable.green_more);
                    }
                    break;
                case 1:
                    // Ticks that arrive after recording has stopped are ignored.
                    if (recording) {
                        recordState.setText(recordSeconds + "''");
                    }
                    break;
                case 2:
                    // The status popup stays up for 1.5 s after recording stops before it is
                    // dismissed; the message, sent with that delay, carries that popup.
                    if (msg.obj != null && ((PopupWindow) msg.obj).isShowing()) {
                        ((PopupWindow) msg.obj).dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // state defaults to 0 when the extra is absent, and 0 matches none of the
                // branches.
                int state = intent.getIntExtra("state", 0);
                // Too short: stops the counter, hides the horn icons and shows the red prompt.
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
                    // Start: resets the count and shows the green status popup, then starts a
                    // thread that sleeps a second, bumps recordSeconds and sends message 1 until
                    // recording turns false.
                    recordSeconds = 0;
                    recording = true;
                    if (mPop != null && mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    initPopuWindow(2, null);
                    rightHorn.setVisibility(View.VISIBLE);
                    leftHorn.setVisibility(View.VISIBLE);
                    roundProgressBar.setMax(100);
                    roundProgressBar.setProgress(100);
                    recordState.setText("0''");
                    // The thread only sees recording turn false at its next loop check, so one
                    // more tick can arrive after the stop; handle ignores it.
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
                    // Stop: the status popup stays up showing the final seconds.
                    recording = false;
                    rightHorn.setVisibility(View.GONE);
                    leftHorn.setVisibility(View.GONE);
                    roundProgressBar.setProgress(0);
                    // The popup is closed through the handler after the delay.
                    handle.sendMessageDelayed(handle.obtainMessage(2, mPop), 1500);
                }
            }
        }
    };

    /**
     * Plays or stops the question's voice clip. The first play of an unheard clip (red tag
     * visible) is reported through played. The clip is looked up by name in demo_recorder_audios
     * on external storage. If it is there it plays; otherwise it is downloaded there on a worker
     * thread and played once saved. A tap while MediaManager is playing stops playback instead.
     */
    private void playAudios() {
        if (redTag.getVisibility() == View.VISIBLE) {
            played(info);
            //调用接口 改变播放状态
            redTag.setVisibility(View.GONE);
        }
        View nim = adapter.viewanim;
        String pathStrs = pathStr;
        if (pathStrs != null && pathStrs != "") {

            if (MediaManager.mTimer != null) {
                MediaManager.mTimer.cancel();
                MediaManager.mTimer = null;
            }

            // pathStr is "name@-@-@serverPath@-@-@domain": arr[0] names the local file, arr[1] is
            // the server path and arr[2] is the domain used in the download token.
            String[] arr = pathStrs.split("@-@-@");
            String path = arr[0];
            String dir = Environment.getExternalStorageDirectory() + "/demo_recorder_audios/";
            final String urlStr = dir + path;
            File file = new File(urlStr);
            // A name that resolves outside the cache directory, such as one containing "../", ends
            // the method without playing anything.
            if (!isInsideDir(new File(dir), file)) {
                return;
            }
            // Resets the animation of any reply clip before the header clip is toggled.
            if (nim != null) {
                nim.setBackgroundResource(R.drawable.adj);
            }
            if (file.exists()) {
                if (MediaManager.isPlaying()) {
                    MediaManager.release();
                    viewanim.setBackgroundResource(R.drawable.adj);
                } else {
                    viewanim.setBackgroundResource(R.drawable.play);
                    AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
                    drawable.start();
                    MediaManager.playSound(dir + path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            viewanim.setBackgroundResource(R.drawable.adj);
                        }
                    });
                }
            } else {
                if (MediaManager.isPlaying()) {
                    MediaManager.release();
                    viewanim.setBackgroundResource(R.drawable.adj);
                } else {
                    viewanim.setBackgroundResource(R.drawable.play);

                    AnimationDrawable drawable = (AnimationDrawable) viewanim.getBackground();
                    drawable.start();
                    try {
                        // Only the server path is URL-encoded; the domain goes into the query
                        // unchanged.
                        String pathStr = URLEncoder.encode(arr[1], "UTF-8");
                        final String str = "http://storage.example/api/downloadbyte?token=" + arr[2] + "/internaltraining&path=" + pathStr;
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // The download is saved at urlStr, the same local path checked
                                    // above, so a later tap finds it cached and plays it directly.
                                    File file = FileUtil.getFileFromServer(str, urlStr);
                                    if (file.exists() && !isFinishing()) {
                                        MediaManager.playSound(urlStr, new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                viewanim.setBackgroundResource(R.drawable.adj);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and links are resolved first. The added
     * separator means a sibling such as demo_recorder_audios2 fails the prefix test, and the
     * directory itself does not count as inside. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            // Cycles the attachment panel. When closed, it opens on the picture area; when open on
            // the voice area, it switches to pictures; when open on pictures, it closes. The album
            // and camera buttons show only while no picture is chosen.
            case R.id.more_iv://向上按钮
                if (pictureLly.getVisibility() == View.VISIBLE) {
                    if (speakLayout.getVisibility() == View.VISIBLE) {//选中麦克风时点更多按钮时
                        if (imgList.size() > 1) {
                            moreIv.setImageResource(R.drawable.new_more);
                            cameraTv.setVisibility(View.GONE);
                            picTv.setVisibility(View.GONE);
                        } else {
                            cameraTv.setVisibility(View.VISIBLE);
                            picTv.setVisibility(View.VISIBLE);
                            moreIv.setImageResource(R.drawable.green_more);
                        }
                        speakLayout.setVisibility(View.GONE);
                        picNum.setVisibility(View.VISIBLE);
                    } else {
                        pictureLly.setVisibility(View.GONE);

                        picNum.setVisibility(View.GONE);
                        moreIv.setImageResource(R.drawable.gray_more);
                    }
                } else {//没有展开之前
                    if (imgList.size() > 1) {
                        moreIv.setImageResource(R.drawable.new_more);
                        cameraTv.setVisibility(View.GONE);
                        picTv.setVisibility(View.GONE);

                    } else {
                        moreIv.setImageResource(R.drawable.green_more);
                        cameraTv.setVisibility(View.VISIBLE);
                        picTv.setVisibility(View.VISIBLE);
                    }
                    pictureLly.setVisibility(View.VISIBLE);
                    speakLayout.setVisibility(View.GONE);
                    picNum.setVisibility(View.VISIBLE);
                }
                // In every branch the voice icon turns grey, and the grid shows only when pictures
                // exist.
                microphoneIv.setImageResource(R.drawable.gray_microphone);
                // Same counts as in handle message 0, e.g. [addPath] gives 0 chosen and 3 more
                // allowed.
                picNum.setText("你已选择" + (imgList.size() - 1) + ",还可以选择" + (4 - imgList.size()) + "张");
                if (imgList.size() > 1) {
                    picGridview.setVisibility(View.VISIBLE);
                } else {
                    picGridview.setVisibility(View.GONE);
                }
                break;
            case R.id.microphone_iv://语音图表
                // The panel counts as showing pictures when the grid or the camera button is
                // visible; in that case it switches to voice, otherwise the open panel closes.
                // From closed, the panel opens on voice. The icon shows whether a recording is
                // held.
                if (pictureLly.getVisibility() == View.VISIBLE) {
                    if (picGridview.getVisibility() == View.VISIBLE || cameraTv.getVisibility() == View.VISIBLE) {
                        speakLayout.setVisibility(View.VISIBLE);
                        picNum.setVisibility(View.GONE);//进度条显示了所以“你已选择几张……”不显示了
                        if (upFile != null) {
                            microphoneIv.setImageResource(R.drawable.microphone_new);
                        } else {
                            microphoneIv.setImageResource(R.drawable.green_microphone);
                        }
                    } else {
                        pictureLly.setVisibility(View.GONE);
                        microphoneIv.setImageResource(R.drawable.gray_microphone);
                    }
                } else {
                    pictureLly.setVisibility(View.VISIBLE);
                    if (upFile != null) {
                        microphoneIv.setImageResource(R.drawable.microphone_new);
                    } else {
                        microphoneIv.setImageResource(R.drawable.green_microphone);
                    }
                    pictureLly.setVisibility(View.VISIBLE);
                    speakLayout.setVisibility(View.VISIBLE);
                }
                // Every branch ends with the picture controls hidden.
                cameraTv.setVisibility(View.GONE);
                picTv.setVisibility(View.GONE);
                moreIv.setImageResource(R.drawable.gray_more);
                picNum.setVisibility(View.GONE);
                picGridview.setVisibility(View.GONE);
                break;
            case R.id.reply_tv:
                String replyStr = replyContent.getText().toString().trim();
                // When there is nothing to send this returns early, which also skips hiding the
                // keyboard at the end of this method.
                if (TextUtils.isEmpty(replyStr) && imgList.size() == 1 && upFile == null) {
                    return;
                }
                publish();
                break;
            case R.id.pic_tv:
                PhotoUtil.choosePhotoIntent(this, 12);
                break;
            case R.id.camera_tv:
                // The camera needs the permission first; request code 100 opens the camera on a
                // grant and offers the settings screen on a denial.
                MPermissions.requestPermissions(QuestionDetailActivity.this, 100, Manifest.permission.CAMERA);
                break;
            case R.id.collect:
                changeCollect();
                break;
            case R.id.recorder_length:
                playAudios();
                break;

            case R.id.delete_tv:
                showAlertDialog(0, true);
                break;
            default:
                break;

        }
        // Every click that reaches this point ends by hiding the soft keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //加载输入法管理类
        imm.hideSoftInputFromWindow(replyContent.getWindowToken(), 0);            //隐藏软键盘
    }

    /**
     * 写语音——第一次申请权限被允许
     */
    @PermissionGrant(101)
    public void openCameraSuccess() {
        // Runs when request code 101 (recording) is granted; recording itself starts from the
        // button, not here.
        showToast("录音功能已经正常开启");
    }

    /**
     * 写语音——第一次申请权限被拒绝，再次点击拒绝再提示申请
     */
    @PermissionDenied(101)
    public void openRecordFailed() {
        popAlterDialog("录音的使用权限被禁止，录音功能无法正常使用，是否开启该权限？(步骤：应用信息->权限->'勾选'录音)");
    }

    /**
     * 拍照功能——第一次申请权限被允许
     */
    @PermissionGrant(100)
    public void openRecordSuccess() {
        // Runs when request code 100 is granted; it launches the camera with request code 13,
        // which onActivityResult handles.
        PhotoUtil.getImageFromCamera(this, 13);
    }

    /**
     * 拍照功能——第一次申请权限被拒绝，再次点击拒绝再提示申请
     */
    @PermissionDenied(100)
    public void ropenCameraFailed() {
        popAlterDialog("摄像头使用权限被禁止，拍照功能无法正常使用，是否开启该权限？(步骤：应用信息->权限->'勾选'相机)");
    }

    /**
     * Offers to open this app's settings page. "否" only closes the dialog, and a settings activity
     * that fails to start is only logged.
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

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * 各种弹窗的显示
     *
     * @param i      弹窗类型：10 添加图片，5 重录，其他为录音状态提示
     * @param addPic 添加图片弹窗所依附的按钮
     */
    private void initPopuWindow(int i, ImageView addPic) {
        View view;
        if (i == 10) {//选择拍照 照片 取消
            view = View.inflate(this, R.layout.popu_add_pic, null);
            // The add-picture popup opens beside the add tile and closes on an outside touch; each
            // choice starts the album (12) or the camera (13) and closes the popup.
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop.setBackgroundDrawable(new ColorDrawable(0));
            mPop.setTouchable(true);  // 设置popupwindow可点击
            mPop.setFocusable(false);  // 设置popupwindow不获取焦点
            mPop.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
            mPop.showAsDropDown(addPic, -10, -140);
            mPop.update();
            view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoUtil.getImageFromCamera(QuestionDetailActivity.this, 13);
                    mPop.dismiss();
                }
            });
            view.findViewById(R.id.pic).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoUtil.choosePhotoIntent(QuestionDetailActivity.this, 12);
                    mPop.dismiss();
                }
            });
        } else if (i == 5) {//重新再来
            view = View.inflate(this, R.layout.popu_reset, null);
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop.setBackgroundDrawable(new ColorDrawable(0));
            mPop.setTouchable(true);  // 设置popupwindow可点击
            mPop.setFocusable(true);  // 设置popupwindow获取焦点

            mPop.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
            int xp = DensityUtil.dip2px(this, 160);
            mPop.showAsDropDown(play, -xp / 2, -230);
            mPop.update();
            // Tapping anywhere in the re-record popup drops the held recording: mFilePath and
            // upFile are both cleared and the button is enabled again, returning to the idle look.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    begin.setText("长按开始录音");
                    begin.setBackgroundColor(0);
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
        } else {//录音时的各种状态页面
            view = View.inflate(this, R.layout.popu_textview, null);
            recordState = (TextView) view.findViewById(R.id.tv);
            // 1 shows the red too-short text; 2 shows green, with the text filled in by the
            // seconds counter; any other value keeps the layout's own look.
            if (i == 1) {
                recordState.setBackgroundResource(R.drawable.prompt_red);
                recordState.setText("录音时间过短");
            } else if (i == 2) {
                recordState.setBackgroundResource(R.drawable.prompt_green);
            }
            mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPop.setBackgroundDrawable(new ColorDrawable(0));
            mPop.setTouchable(false);  // 设置popupwindow不可点击
            mPop.setFocusable(false);  // 设置popupwindow不获取焦点
            mPop.setOutsideTouchable(false); // 设置非PopupWindow区域不可触摸
            mPop.showAsDropDown(recordButton, -35, -240);
            mPop.update();

        }
    }

    /**
     * 删除答疑或图片前的确认框
     *
     * @param position   图片的位置
     * @param isQuestion 是否删除答疑
     */
    public void showAlertDialog(final int position, boolean isQuestion) {
        // flag copies isQuestion into a final local so the listener below can read it.
        final boolean flag;
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        if (isQuestion) {
            flag = true;
            builder.setMessage("确定要删除答疑?");
        } else {
            flag = false;
            builder.setMessage("你确定要删除图片!");
        }
        builder.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (flag) {
                            // Passing null and -1 makes delQuestion target the header question.
                            delQuestion(null, -1);
                        } else {
                            // position always comes from a picture tile, never from the add tile,
                            // so the placeholder stays last.
                            imgList.remove(position);
                            imageAdapter.notifyDataSetChanged();
                            picNum.setText("你已选择" + (imgList.size() - 1) + ",还可以选择" + (4 - imgList.size()) + "张");

                            // Once no picture remains, the album and camera buttons come back.
                            if (imgList.size() > 1) {
                                moreIv.setImageResource(R.drawable.new_more);
                            } else {
                                moreIv.setImageResource(R.drawable.gray_more);

                                cameraTv.setVisibility(View.VISIBLE);
                                picTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onDelete(QuestionInfo replyInfo, int replyPosition) {
        // Forwards straight to delQuestion with the reply and its row index; the row is removed
        // only when delCourseQuestion reports success.
        delQuestion(replyInfo, replyPosition);
    }

    @Override
    public void OnChange(QuestionInfo replyInfo, int replyPosition) {
        // Sends the flipped flag, 0 becomes 1 and any other value becomes 0; the list changes only
        // when toChangeQuestionRecommend reports success.
        int recommend;
        if (replyInfo.getRecommend() == 0) {
            recommend = 1;
        } else {
            recommend = 0;
        }
        presenterImpl.changeCourseQuestionRecommend(replyInfo.getUniqueId(), recommend, replyPosition);
    }

    /**
     * 删除答疑
     *
     * @param replyInfo
     * @param replyPosition
     */
    public void delQuestion(QuestionInfo replyInfo, int replyPosition) {
        String mUniqueId;
        int delType;
        int answerType;
        // A reply needs both an object and a real position; otherwise the header question is
        // deleted, which needs info to be loaded. delType 1 means the question and 2 a reply;
        // answerType is 1 for a reply of type 1 and 0 otherwise. The same replyInfo and position
        // come back in delCourseQuestion.
        if (replyInfo != null && replyPosition != -1) {
            mUniqueId = replyInfo.getUniqueId();
            if (replyInfo.getType() == 1) {
                delType = 2;
                answerType = 1;
            } else {
                delType = 2;
                answerType = 0;
            }
        } else {
            mUniqueId = info.getUniqueId();
            delType = 1;
            answerType = 0;
        }
        presenterImpl.delCourseQuestionByUniqueId(mUniqueId, delType, answerType, replyInfo, replyPosition);
    }

    /**
     * 收藏问题
     */
    private void changeCollect() {
        int markType;
        // Same flip as OnChange, applied to the question's isMark; the icon changes only in
        // toChangeQuestionMark.
        if (info.getIsMark() == 0) {
            markType = 1;
        } else {
            markType = 0;
        }
        presenterImpl.changeCourseQuestionMark(info.getUniqueId(), markType);
    }

    @Override
    public void showQuestionDetailHead(QuestionInfo questionInfo) {
        // A single try covers the whole header, so a failure at any step, such as a missing field
        // or a non-numeric time, leaves the remaining views as they were and replyHead hidden.
        try {
            info = questionInfo;
            title.setText(URLDecoder.decode(info.getTitle(), "UTF-8"));

            String[] pics = null;
            // ext5 picks the attachment layout: 1 is voice only, 3 is "pictures@#-#@voice", and
            // anything else is pictures only. Pictures are joined with "-&-&@", the same layout
            // upReply builds.
            if (info.getExt5() == 1) {
                pathStr = info.getAttachPath();
            } else if (info.getExt5() == 3) {
                String[] arr = info.getAttachPath().split("@#-#@");
                pathStr = arr[1];

                pics = arr[0].split("-&-&@");
            } else {
                String picStr = info.getAttachPath();
                if (picStr != null && !"".equals(picStr)) {
                    pics = picStr.split("-&-&@");
                }
            }
            // Clearing first stops thumbnails from piling up when the header is shown again.
            picLayout.removeAllViews();
            if (pics != null) {
                picLayout.setVisibility(View.VISIBLE);
                for (final String str : pics) {
                    String resoure = null;
                    try {
                        resoure = URLEncoder.encode(str, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    View view = View.inflate(this, R.layout.img_item, null);
                    ImageView img = (ImageView) view.findViewById(R.id.hw_img);
                    // Thumbnails load by URL-encoded path; the full-size viewer opened on tap
                    // receives the path unencoded.
                    String urlStr = "http://storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "sampletenant" + "/internaltraining&path=" + resoure;
                    Glide.with(this).load(urlStr).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(img);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(QuestionDetailActivity.this, ImageShower.class);
                            String url = "http://storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "sampletenant" + "/internaltraining&path=" + str;
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                    picLayout.addView(view);
                }
            }

            if (pathStr != null && pathStr != "") {
                recorder.setVisibility(View.VISIBLE);
                String totalTimeStr = info.getTotalTime();
                if (totalTimeStr != null) {
                    // A non-numeric total time throws here, and the outer catch ends the header
                    // update.
                    int totalTime = Integer.parseInt(totalTimeStr);
                    int width = 500;
                    // Bar width grows with the clip length at three rates: 10 s gives 200, 30 s
                    // gives 350 and 50 s gives 430, reaching 300, 400 and 460 at 20, 40 and 60 s.
                    // Anything over 60 s keeps 500.
                    if (totalTime <= 20) {
                        width = totalTime * 10 + 100;
                    } else if (totalTime > 20 && totalTime <= 40) {
                        width = (totalTime - 20) * 5 + 300;
                    } else if (totalTime > 40 && totalTime <= 60) {
                        width = (totalTime - 40) * 3 + 400;
                    }
                    recorder_length.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
                    recorder_time.setText(totalTime + "''");
                }

                // A stored play id marks the clip as already heard; without one the red tag shows,
                // and playAudios reports the first play.
                String caspeechId = info.getCaspeechId();
                if (caspeechId != null && caspeechId != "") {
                    redTag.setVisibility(View.GONE);
                } else {
                    redTag.setVisibility(View.VISIBLE);
                }

            }

            answerCount.setText(" " + info.getAnswerCount());
            String contentStr = URLDecoder.decode(info.getContent(), "UTF-8");//有<p>
            // Content equal to that marker string means a voice-only question, so no text is
            // shown; any other content has its HTML reduced to plain text.
            if ("语音发送".equals(contentStr)) {
                content.setText("");
            } else {
                content.setText(Html.fromHtml(contentStr).toString().trim());
            }

            // Questions posted by the signed-in user are labelled "我".
            if (info.getUserId().equals(MyApplication.getUser_2().getUniqueId())) {
                userName.setText("我");
            } else {
                userName.setText(info.getUserName());
            }
            // createTime holds epoch milliseconds as text.
            Date date = new Date(Long.valueOf(info.getCreateTime()));
            createTime.setText(formatter.format(date));
            if (info.getIsMark() == 0) {
                isMark.setImageResource(R.drawable.heart_hollow);
            } else {
                isMark.setImageResource(R.drawable.heart2_solid);
            }
            replyHead.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showQuestionDetail(List<QuestionInfo> list, int page) {
        // Example: page 1 with 10 rows replaces the list, sets mPage to 2 and keeps load-more on.
        // A following page 2 with 4 rows appends them, sets mPage to 3 and turns load-more off.
        if (page == 1) {
            questionList.clear();
        }
        mPage = page + 1;
        questionList.addAll(list);
        if (list.size() < LIMIT) {
            mRecyclerView.setNoLoadMoreHideView(true);
            mRecyclerView.setHasLoadMore(false);
        } else {
            mRecyclerView.setHasLoadMore(true);
        }
        // Which spinner is ended depends on the action that requested the page.
        if (page == 1) {
            mSwipeRefreshLayout.onRefreshComplete();
        } else {
            mRecyclerView.onLoadMoreComplete();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showQuestionDetailFailed(int page) {
        // Only the spinner stops; mPage and the list are kept, so the same page is requested again
        // next time.
        if (page == 1) {
            mSwipeRefreshLayout.onRefreshComplete();
        } else {
            mRecyclerView.onLoadMoreComplete();
        }
    }

    @Override
    public void toChangeQuestionMark() {
        // Flips the local mark once the server confirms; list screens are told only when this
        // screen was opened with type 3.
        Integer i = info.getIsMark();
        if (i == 0) {
            isMark.setImageResource(R.drawable.heart2_solid);
            info.setIsMark(1);
        } else {
            isMark.setImageResource(R.drawable.heart_hollow);
            info.setIsMark(0);
        }
        if (mType == 3) {
            RxBus.getDefault().post(new TypeEvent(mType, mPosition));
        }
    }

    @Override
    public void toChangeQuestionRecommend(int replyPosition) {
        // replyPosition indexes questionList, the same index the adapter passed to OnChange; this
        // local shadows the header field.
        QuestionInfo info = questionList.get(replyPosition);
        if (info.getRecommend() == 0) {
            info.setRecommend(1l);
        } else {
            info.setRecommend(0l);
        }
        adapter.notifyDataSetChanged();
        RxBus.getDefault().post(new TypeEvent(mType, mPosition));
    }

    @Override
    public void delCourseQuestion(QuestionInfo replyInfo, int replyPosition) {
        // Deleting a reply lowers the count and removes that row; deleting the question posts the
        // event and then closes the screen.
        if (replyInfo != null && replyPosition != -1) {
            answerCount.setText("" + (info.getAnswerCount() - 1));
            info.setAnswerCount(info.getAnswerCount() - 1);
            questionList.remove(replyPosition);
            adapter.notifyDataSetChanged();
            RxBus.getDefault().post(new TypeEvent(mType, mPosition));
        } else {
            RxBus.getDefault().post(new TypeEvent(mType, mPosition));
            finish();
        }
    }

    /**
     * 请求数据
     */
    public void requestData() {
        // Requests the header only; replies come through getReplyData.
        presenterImpl.queryCourseQuestionDetail(uniqueId);
    }

    /**
     * 下拉刷新与加载更多
     */
    private void setSwipeRefreshInfo() {
        // Pull-to-refresh always reloads page 1 and load-more requests mPage. autoRefresh below
        // fires the first refresh, which is also the first reply load; on that first call the
        // indicator is ended at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                mPage = 1;
                getReplyData(mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getReplyData(mPage);
            }
        });
        mSwipeRefreshLayout.autoRefresh();
    }

    /**
     * 请求答疑的回复列表
     *
     * @param page
     */
    public void getReplyData(int page) {
        presenterImpl.queryCourseQuestionAnswer(page, uniqueId, LIMIT, mPage);
    }

    /**
     * 关闭键盘事件
     *
     * @param ct
     */
    public void hideInputManager(Context ct) {
        // getCurrentFocus returns null when nothing has focus; the exception that follows is
        // caught and logged, and the keyboard is left as it is.
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交回复，有录音时先上传录音
     */
    private void publish() {
        // Sends only when there is a picture, text or recording. An audio file is uploaded on a
        // worker thread first, and the reply carries its path, name and domain. An upload failure
        // is logged, the progress dialog is closed and nothing is sent.
        final String replyStr = replyContent.getText().toString().trim();

        // mFilePath and upFile are set together in onFinished and cleared together, so a held
        // recording always takes the upload branch.
        if (imgList.size() > 1 || !TextUtils.isEmpty(replyStr) || mFilePath != null) {
            if (upFile != null) {
                DialogUtil.showProgressDialog(this, "正在提交回复...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> paraMap = new HashMap<String, Object>();
                        paraMap.put("type", 0);
                        // type 0 is passed as a parameter of the voice upload URL.
                        String path = HttpAgent.getUrl(Const.UPLOADYUYIN, paraMap);
                        String result = UploadUtil.uploadFile(upFile, path);
                        try {
                            JSONObject object = new JSONObject(result);
                            // The upload answers with JSON "path" and "domain"; upReply puts both
                            // into the attachment string together with the file name.
                            url = object.getString("path");
                            domain = object.getString("domain");
                            if (url != null) {
                                // mPage is zeroed before sending; onNext sets it back to 1 and
                                // reloads the replies.
                                mPage = 0;
                                upReply(replyStr, url, source, domain);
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
                mPage = 0;
                DialogUtil.showProgressDialog(this, "正在提交回复...");
                upReply(replyStr, null, null, null);

            }
        }
    }

    /**
     * 发送请求
     *
     * @param replyStr
     * @param urlPath
     * @param path
     * @param domain
     */
    private void upReply(String replyStr, String urlPath, String path, String domain) {
        // Builds the reply fields and posts them. With a recording, ext5 is 1 (voice) or 3
        // (pictures plus voice), and attachPath is "name@-@-@path@-@-@domain", preceded by the
        // pictures and "@#-#@" when any exist; showQuestionDetailHead splits this same layout.
        // Without a recording, ext5 stays null and attachPath is just the pictures, or null.
        String ext5 = null;//回答类型 1：语音  3：图文
        String attachPath = null;
        String totalTime = null;

        String content = null;

        if (urlPath != null) {
            if (imgList.size() > 1) {// 图文
                // The placeholder is left out of the join, so only real paths are sent.
                StringBuffer buf = new StringBuffer();
                for (String str : imgList.subList(0, imgList.size() - 1)) {
                    buf.append(str);
                    buf.append("-&-&@");
                }
                String picStr = buf.toString();
                // Drops the trailing five-character separator: [a, b, addPath] builds
                // "a-&-&@b-&-&@", which becomes "a-&-&@b".
                picStr = picStr.substring(0, picStr.length() - 5);
                ext5 = "3";
                attachPath = picStr + "@#-#@" + path + "@-@-@" + urlPath + "@-@-@" + domain;
            } else {
                ext5 = "1";
                attachPath = path + "@-@-@" + urlPath + "@-@-@" + domain;
            }
            totalTime = mSeconds + "";
            // Rounds the seconds to a whole number: 3.6 becomes "4" and 3.4 becomes "3".
            totalTime = Math.round(Float.parseFloat(totalTime)) + "";
        } else {
            if (imgList.size() > 1) {
                StringBuffer buf = new StringBuffer();
                for (String str : imgList.subList(0, imgList.size() - 1)) {
                    buf.append(str);
                    buf.append("-&-&@");
                }
                String picStr = buf.toString();
                picStr = picStr.substring(0, picStr.length() - 5);
                attachPath = picStr;
            }
        }
        try {
            // Reply text is URL-encoded as UTF-8 before it is sent.
            content = URLEncoder.encode(replyStr, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler and its callbacks run on the main thread, so they
        // can touch views even when this method was called from publish's worker thread.
        addSubscription(
                ApiService.INSTANCE.getwhatyApiService().addCourseQuestion(info.getClassId(), info.getCourseId(), ext5, attachPath, totalTime, "0",
                        info.getUniqueId(), content)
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
                            public void onNext(HttpResult result) {
                                try {
                                    // On success the composer returns to its starting state: the
                                    // count goes up by one, replies reload from page 1, the text
                                    // is cleared, imgList is back to the lone placeholder, the
                                    // recording is dropped, the record button is enabled and idle,
                                    // and the panel is closed.
                                    answerCount.setText("" + (info.getAnswerCount() + 1));
                                    info.setAnswerCount(info.getAnswerCount() + 1);
                                    RxBus.getDefault().post(new TypeEvent(mType, mPosition));
                                    mPage = 1;
                                    getReplyData(mPage);
                                    replyContent.setText("");
                                    hideInputManager(QuestionDetailActivity.this);
                                    if (imgList != null) {
                                        imgList.clear();
                                        imgList.add("addPath");
                                    }
                                    mFilePath = null;
                                    upFile = null;

                                    begin.setText("长按开始录音");
                                    begin.setBackgroundColor(0);
                                    roundProgressBar.setMax(100);
                                    roundProgressBar.setProgress(0);
                                    play.setVisibility(View.GONE);
                                    playTime.setVisibility(View.GONE);
                                    recordButton.setEnabled(true);
                                    recordButton.setBackgroundResource(R.drawable.microphone_btn);
                                    microphoneIv.setImageResource(R.drawable.gray_microphone);
                                    moreIv.setImageResource(R.drawable.gray_more);
                                    imageAdapter.notifyDataSetChanged();
                                    pictureLly.setVisibility(View.GONE);
                                    picNum.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    /**
     * 展开后的图片Grid
     */
    class ImageAdapter extends BaseAdapter {
        /**
         * One cell per imgList entry; the last entry, the placeholder, becomes the add tile.
         */
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            View view = View.inflate(QuestionDetailActivity.this, R.layout.img_item1, null);
            // While MyGridView.isOnMeasure is set, the bare inflated cell is returned without an
            // image or listeners.
            if (!MyGridView.isOnMeasure) {
                ImageView img = (ImageView) view.findViewById(R.id.hw_img);
                ImageView del = (ImageView) view.findViewById(R.id.del);
                if (position != imgList.size() - 1) {
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAlertDialog(position, false);
                        }
                    });
                    final String path = imgList.get(position);
                    try {
                        // The path is URL-encoded for the thumbnail query; the viewer URL below
                        // uses the raw path.
                        String resoure = URLEncoder.encode(path, "utf-8");
                        String url = "http://storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "sampletenant" + "/internaltraining&path=" + resoure;
                        Glide.with(QuestionDetailActivity.this).load(url).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(img);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(QuestionDetailActivity.this, ImageShower.class);
                            String url = "http://storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "sampletenant" + "/internaltraining&path=" + path;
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
                            // At most three pictures: at size 4 (three paths plus the placeholder)
                            // the tile only shows a warning.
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

    // 通知服务器该语音已被播放
    @Override
    public void played(QuestionInfo courseDiscuss) {
        // Reports the clip as played. On success the returned speech id is stored on the given
        // question object, and a failure shows the network toast; both paths close the progress
        // dialog.
        addSubscription(
                ApiService.INSTANCE.getwhatyApiService().changeRecordState(
                        courseDiscuss.getUniqueId())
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
                            public void onNext(SpeechResult result) {
                                try {
                                    boolean success = result.getObject().isSuccess();
                                    if (success) {
                                        courseDiscuss.setCaspeechId(result.getCourseAttachSpeech().getUniqueId());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered so broadcasts no longer reach a destroyed screen. Removing
        // message 2 stops the delayed popup dismissal from firing afterwards. The player is
        // released, and the views are unbound last.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        presenterImpl.unsubcrible();
        handle.removeMessages(2);
        MediaManager.release();
        ButterKnife.unbind(this);
    }
}
