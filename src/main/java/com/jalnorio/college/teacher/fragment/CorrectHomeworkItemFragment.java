/*
 * Shows one homework question for grading: the question and its analysis as HTML in two WebViews,
 * a ViewPager of the student's submitted pictures and videos with any corrected version in a
 * second image, and a score field. The constructor supplies the question, the shared indicator and
 * the question index, and onActivityCreated registers a local broadcast receiver before initData
 * and initView run. initData builds the page lists and correction lists and puts copies into the
 * host activity's newPicMap under keys built from autoId. Tapping a picture goes through
 * getGraffitiImage, which finds or downloads a local file and opens GraffitiActivity, and a
 * broadcast carrying the edited path updates correctSub and rebuilds the pager. Score edits write
 * into the activity's correctedList, correctedMap and resetList and refresh the indicator.
 */
package com.jalnorio.college.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.hzw.graffiti.GraffitiActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CorrectHomeworkDetailActivity;
import com.jalnorio.college.teacher.activity.ExerciseDetailActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.ClickTopicType;
import com.jalnorio.college.teacher.bean.SubmitBean;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.ImageUtil;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.MyWebView;
import com.jalnorio.college.teacher.view.viewpagerindicator.TabPageIndicator1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each instance is tied to one question through clickTestPaper and its index childPosition, and
 * that index also filters broadcasts and keys the host activity's per-question collections.
 */
public class CorrectHomeworkItemFragment extends BaseFragment {
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.titleType)
    TextView titleType;
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.layout_webview)
    LinearLayout layoutWebview;
    @Bind(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @Bind(R.id.show_answer)
    TextView showAnswer;
    @Bind(R.id.left_next)
    LinearLayout leftNext;
    @Bind(R.id.right_next)
    LinearLayout rightNext;
    @Bind(R.id.score_et)
    EditText scoreEt;
    @Bind(R.id.exercise_detail)
    TextView exerciseDetail;
    @Bind(R.id.correct_image_layout)
    RelativeLayout correctImageLayout;

    /**
     * Tracks whether layoutAnswer is visible; it starts true and each tap on showAnswer flips it.
     */
    private boolean isShow = true;

    /////////////////////////////////
    private ClickTopicType.ClickTestPaper clickTestPaper;
    /**
     * Taken from clickTestPaper.sumbitQuestions. Its size decides whether the prev/next arrows
     * show, and getCount falls back to it only when lisVideoAndAudio is null.
     */
    private List<String> imageList;
    /**
     * Indicator owned by the host; resetTextView is called on it after every score change so the
     * tab for this question is redrawn.
     */
    private TabPageIndicator1 mIndicator;
    private String mType;
    /**
     * Zero-based index of this question. It keys correctedList, correctedMap and resetList in the
     * activity and is matched against the position extra of each broadcast.
     */
    private int childPosition;
    /**
     * Host activity, cast in onActivityCreated; its shared collections hold the per-question state
     * this fragment writes.
     */
    private CorrectHomeworkDetailActivity activity;
    /**
     * Set by initView from ext1 split on a separator; stays null when ext1 is empty.
     */
    String[] urls;
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    /**
     * Request code passed to every startActivityForResult call that opens GraffitiActivity.
     */
    public static final int REQ_CODE_GRAFFITI = 101;
    /**
     * Teacher corrections parsed from metaIdTeacher, only when ext1 is not empty; may be null, and
     * is indexed like the pager pages.
     */
    private List<SubmitBean> listTeacherCorrect;
    private MyAdapter adapter;
    /**
     * All submitted items parsed from metaId. initData also merges teacher video entries into it.
     */
    private List<SubmitBean> listNewMetaid;
    /**
     * The video and picture entries of listNewMetaid in the same order; the pager shows one page
     * per entry.
     */
    private List<SubmitBean> lisVideoAndAudio;
    private Gson gsonPublic = new Gson();//全局

    List<SubmitBean> listTeacherCorrectPath;
    /**
     * One entry per video or picture in listNewMetaid, each starting as isNotMetaId, so index i
     * lines up with page i of lisVideoAndAudio. The receiver replaces a value with the local path
     * of an edited image, and instantiateItem then shows that file as the corrected image.
     */
    List<SubmitBean> correctSub = new ArrayList<>();
    //该list是处理批改图片文件地址
    List<SubmitBean> correcrSubPath = new ArrayList<>();

    /**
     * Trimmed score text captured before each edit; afterTextChanged compares against it to fill
     * resetList.
     */
    private String beforeScore;

    private List<String> correctImageList;

    /**
     * Leaves clickTestPaper null, so onActivityCreated skips initData and initView and the page is
     * not filled.
     */
    public CorrectHomeworkItemFragment() {
    }

    /**
     * Only stores references; no views exist yet, so all setup waits for onActivityCreated.
     */
    @SuppressLint("ValidFragment")
    public CorrectHomeworkItemFragment(ClickTopicType.ClickTestPaper clickTestPaper, TabPageIndicator1 mIndicator, int childPosition,
                                       String type) {
        this.clickTestPaper = clickTestPaper;
        this.mIndicator = mIndicator;
        this.childPosition = childPosition;
        this.mType = type;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_correct_homework_item;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Unregisters the receiver added in onActivityCreated, so later broadcasts cannot reach this
     * fragment's cleared mViewPager.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * Binding happens on the view returned by super, so every view field is set before
     * onActivityCreated builds the page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters. The receiver is registered first, then activity is cast, which needs a
     * CorrectHomeworkDetailActivity host or a ClassCastException is thrown. Only then can initData
     * write into activity.newPicMap, and initView runs after it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalnorio.mybroadcast.MY_BROADCAST");
        localReceiver = new LocalReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        activity = (CorrectHomeworkDetailActivity) getActivity();

        if (clickTestPaper != null) {
            initData();
            initView();
        }
    }

    /**
     * Every fragment instance receives this action, and only the one whose childPosition equals
     * the position extra (default 0) acts on it.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null) {
                int position = intent.getIntExtra("position", 0);
                if (position == childPosition) {
                    int imagePosition = intent.getIntExtra("imagePosition", 0);
                    // With isDelete set, the slot reverts to isNotMetaId, so instantiateItem falls
                    // back to the saved teacher correction or hides the corrected image.
                    String path = intent.getBooleanExtra("isDelete", false) ? "isNotMetaId" : intent.getStringExtra("path");
                    int isVideo = intent.getIntExtra("isVideo", 0);
                    if (isVideo == 0) {//判断是图的咋才更新list
                        // A video result leaves correctSub untouched. A picture result is stored
                        // only when imagePosition is in range and a path exists: imagePosition 2
                        // with three entries updates the third, and imagePosition 3 is ignored.
                        if (correctSub != null && correctSub.size() > imagePosition && path != null) {
                            correctSub.get(imagePosition).setContentValue(path);
                        }
                    }
                    // Removing the pages and setting the same adapter again makes every page be
                    // instantiated anew, so the new corrected image appears. Setting the adapter
                    // returns to the first page, which is why the previous page is restored right
                    // after.
                    mViewPager.removeAllViews();
                    mViewPager.setAdapter(adapter);
                    mViewPager.setCurrentItem(imagePosition);//切换回原来的页
                }
            }
        }
    }


    /**
     * Builds the page and correction lists from clickTestPaper and publishes them to
     * activity.newPicMap under autoId plus n, nPath, nc and ncPath. It needs activity and the
     * bound views to be set already.
     */
    private void initData() {

        // A null metaId gives an empty list. A parse exception is caught and ignored, which leaves
        // listNewMetaid null; the pager is then not built and correctImageLayout is hidden.
        try {
            if (clickTestPaper.metaId!=null) {
                listNewMetaid = gsonPublic.fromJson(clickTestPaper.metaId,
                        new TypeToken<List<SubmitBean>>() {
                        }.getType());
            }else{
                listNewMetaid=new ArrayList<>();
            }
        } catch (Exception e) {
        }
        imageList = clickTestPaper.sumbitQuestions;
        //上传全地址字段
        String urlString=clickTestPaper.ext1;
        //提交字段
        String metaId1 = clickTestPaper.metaId;
        //老师批改图片回显字段
        String metaIdTeacherCorrect = clickTestPaper.metaIdTeacher;
        // With no submitted images and no parsed list nothing is set up here, and the arrow
        // listeners come only from initView.
        if ((imageList != null && imageList.size() > 0) || (listNewMetaid != null)) {

            if (listNewMetaid != null) {// 拿到答案的附件
                lisVideoAndAudio = new ArrayList<>();
                for (SubmitBean submitBean : listNewMetaid) {
                    // Only video and picture entries become pages; word entries are skipped, so
                    // page indexes count media items only.
                    if (submitBean.getContentType().equals("video") || submitBean.getContentType().equals("picture")) {
                        lisVideoAndAudio.add(submitBean);
                    } else if (submitBean.getContentType().equals("word")) {
                    }
                }
                //history版本实用展示，纠错
                if (urlString!=null&&!TextUtils.isEmpty(urlString)) {
                    // Runs only when ext1 is not empty. Each teacher video whose value lacks
                    // isNotMetaId takes the place of the first video valued noTeacherVideo in both
                    // lists, or is simply appended when there is none. Making the same change to
                    // both lists keeps their media order aligned: [picture, video noTeacherVideo]
                    // plus teacher video T becomes [picture, T].
                    listTeacherCorrect = gsonPublic.fromJson(metaIdTeacherCorrect, new TypeToken<List<SubmitBean>>() {
                    }.getType());
                    //给视频赋值
                    for (SubmitBean bean : listTeacherCorrect != null ? listTeacherCorrect : new ArrayList<SubmitBean>()) {
                        if (bean.getContentType().equals("video")) {
                            if (!bean.getContentValue().contains("isNotMetaId")){
                                int temp=-1;
                                for (int i = 0; i < listNewMetaid.size(); i++) {
                                    if (listNewMetaid.get(i).getContentType().equals("video")&&listNewMetaid.get(i).getContentValue().equals("noTeacherVideo")){
                                        temp=i;
                                        break;
                                    }
                                }
                                if (temp>=0) listNewMetaid.remove(temp);
                                listNewMetaid.add(bean);
                                temp=-1;
                                for (int i = 0; i < lisVideoAndAudio.size(); i++) {
                                    if (lisVideoAndAudio.get(i).getContentType().equals("video")&&lisVideoAndAudio.get(i).getContentValue().equals("noTeacherVideo")){
                                        temp=i;
                                        break;
                                    }
                                }
                                if (temp>=0) lisVideoAndAudio.remove(temp);
                                lisVideoAndAudio.add(bean);
                            }
                        }
                    }
                    // Parses ext1 as a JSON list of SubmitBean, while initView splits the same
                    // string on a separator.
                    listTeacherCorrectPath = gsonPublic.fromJson(urlString, new TypeToken<List<SubmitBean>>() {
                    }.getType());
                }


                // Null lists are published as empty lists, so once this branch runs the map always
                // holds the n and nPath keys for this autoId.
                activity.newPicMap.put(clickTestPaper.autoId + "n", listTeacherCorrect != null ? listTeacherCorrect : new ArrayList<SubmitBean>());
                activity.newPicMap.put(clickTestPaper.autoId + "nPath", listTeacherCorrectPath != null ? listTeacherCorrectPath : new ArrayList<SubmitBean>());

                //缓存文件
                for (SubmitBean item : listNewMetaid) {
                    // Each video or picture item adds one entry to correctSub and one to
                    // correcrSubPath, starting as isNotMetaId and isNotUrl; other types add
                    // nothing.
                    SubmitBean beanI = new SubmitBean();
                    SubmitBean beanNowPath = new SubmitBean();
                    if (item.getContentType().equals("video")) {
                        //将视频当图片看待
                        beanI.setContentType("video");
                        beanI.setContentValue("isNotMetaId");//老师批改的metaid
                        beanNowPath.setContentType("video");
                        beanNowPath.setContentValue("isNotUrl");
                        correctSub.add(beanI);
                        correcrSubPath.add(beanNowPath);
                    } else if (item.getContentType().equals("picture")) {
                        beanI.setContentType("picture");
                        beanI.setContentValue("isNotMetaId");//老师批改的metaid
                        beanNowPath.setContentType("picture");
                        beanNowPath.setContentValue("isNotUrl");
                        correctSub.add(beanI);
                        correcrSubPath.add(beanNowPath);
                    }

                    // The snapshots are rebuilt and put again after every item, so the map ends up
                    // holding the full lists. correctSub entries are copied with clone, and a
                    // failed clone skips that entry, while ncPath holds the same objects as
                    // correcrSubPath.
                    List<SubmitBean> innerCorrectSub = new ArrayList<>();
                    List<SubmitBean> innerCorrectSubPath = new ArrayList<>();

                    for (SubmitBean bean : correctSub
                            ) {
                        try {
                            innerCorrectSub.add((SubmitBean) bean.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                    innerCorrectSubPath.addAll(correcrSubPath);
                    activity.newPicMap.put(clickTestPaper.autoId + "nc", innerCorrectSub);
                    activity.newPicMap.put(clickTestPaper.autoId + "ncPath", innerCorrectSubPath);

                }
                // Created only after correctSub is filled, because instantiateItem reads it.
                adapter = new MyAdapter();
                mViewPager.setAdapter(adapter);

            } else {
                // Reached when metaId failed to parse, which leaves no media list to show.
                correctImageLayout.setVisibility(View.GONE);
            }

            //控制切换按钮是否可用
            if (imageList != null && imageList.size() > 1) {
                leftNext.setVisibility(View.VISIBLE);
                rightNext.setVisibility(View.VISIBLE);
            } else {
                leftNext.setVisibility(View.INVISIBLE);
                rightNext.setVisibility(View.INVISIBLE);
            }
            // initView sets these listeners again later with the same behavior, so a change here
            // also needs the same change there.
            leftNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem > 0) {
                        mViewPager.setCurrentItem(currentItem - 1);
                    }
                }
            });

            // Steps forward while currentItem is at most imageList.size() - 1: with three images,
            // clicks on pages 0 to 2 request the next index.
            rightNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem <= imageList.size() - 1) {
                        mViewPager.setCurrentItem(currentItem + 1);
                    }
                }
            });
        }

    }

    /**
     * Fills the question number and total, both WebViews, the analysis toggle, navigation, score
     * entry and the detail link. It needs clickTestPaper set and activity attached.
     */
    private void initView() {

        //上传全地址字段
        String urlString=clickTestPaper.ext1;
        // urls stays null when ext1 is empty.
        if (!StringUtil.isEmpty(urlString)) {
            urls = urlString.split("-&-&@");
        }

        //动态获取分数
        if ("ypy".equals(clickTestPaper.ext4)) {
            scoreEt.setText(StringUtil.doubleTrans(clickTestPaper.tscore));
        }


        activity = (CorrectHomeworkDetailActivity) getActivity();
        // The WebView is created in code on the application context and added to its container.
        // JavaScript is turned on so the script linked in the page head can run.
        MyWebView webview = new MyWebView(activity.getApplicationContext());
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);

        // The title shows the question number 1-based: childPosition 0 shows [1].
        titleType.setText("[" + (childPosition + 1) + "]");
        score.setText(clickTestPaper.score + "分");

        String body = "<div class=\"que_con\">" + clickTestPaper.tname + "</div>";
        body = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"http://school.example/flipclass/statics/js/examination/audplay_pad" +
                ".js\"></script>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" />" +
                "</head>" +
                "<body><div class=\"auto_linefeed_style\">" + body + "</body></html>";
        // Adding preload="none" before each audio class attribute keeps audio from loading until
        // it is played.
        if (body.contains("<audio")) {
            body = body.replaceAll("audio class", "audio preload=\"none\" class");
        }

        // Question image links using the downloadImage path are rewritten to newStr, which carries
        // the user's cloud token. replaceAll takes a regex, hence the escaped question mark:
        // /flipclass/courseCenter/downloadImage?id=5 becomes newStr followed by id=5.
        String newStr = "http://cloud.example/api/downloadbyte?token=" + MyApplication.getUser_2()
                .getCloudAccountToken() + "&";
        if (body.contains("/flipclass/courseCenter/downloadImage?")) {
            body = body.replaceAll("/flipclass/courseCenter/downloadImage\\?", newStr);
        }

        if (body != null) {
            // Returning true keeps link taps from navigating the WebView away from the loaded
            // question.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            webview.getSettings().setDefaultTextEncodingName("UTF-8");
            webview.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            layoutWebview.addView(webview);
        }


        // Same setup as the question WebView but for analyzeContext, and without the image-link
        // rewrite.
        MyWebView anSwerwebview = new MyWebView(activity.getApplicationContext());
        anSwerwebview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        anSwerwebview.getSettings().setJavaScriptEnabled(true);
        anSwerwebview.setHorizontalScrollBarEnabled(true);
        String content = "<div class=\"que_con\">" + clickTestPaper.analyzeContext + "</div>";

        content = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"http://school.example/flipclass/statics/js/examination/audplay_pad" +
                ".js\"></script>" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" />" +
                "</head>" +
                "<body><div class=\"auto_linefeed_style\">" + content + "</body></html>";
        if (content.contains("<audio")) {
            content = content.replaceAll("audio class", "audio preload=\"none\" class");
        }

        anSwerwebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        anSwerwebview.getSettings().setDefaultTextEncodingName("UTF-8");
        anSwerwebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        layoutAnswer.addView(anSwerwebview);
        anSwerwebview.setOnTouchListener(null);
        // Each tap flips isShow. Hiding shows up_triangle and hides layoutAnswer, and showing
        // restores triangle and layoutAnswer. setBounds is required because setCompoundDrawables
        // draws a drawable at its own bounds.
        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    isShow = false;
                    Drawable image = getResources().getDrawable(R.drawable.up_triangle);
                    image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                    showAnswer.setCompoundDrawables(null, null, image, null);
                    layoutAnswer.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    Drawable image = getResources().getDrawable(R.drawable.triangle);
                    image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                    showAnswer.setCompoundDrawables(null, null, image, null);
                    layoutAnswer.setVisibility(View.VISIBLE);

                }
            }
        });


        leftNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem > 0) {
                    mViewPager.setCurrentItem(currentItem - 1);
                }
            }
        });


        rightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentItem = mViewPager.getCurrentItem();
                if (currentItem <= imageList.size() - 1) {
                    mViewPager.setCurrentItem(currentItem + 1);
                }

            }
        });


        //得分录入
        scoreEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every change, including the setText("") below, so beforeScore always
                // holds the text just before the current edit.
                beforeScore = scoreEt.getText().toString().trim();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps correctedList, correctedMap and the indicator in step with the typed score for
            // childPosition, then records in resetList whether the text changed.
            @Override
            public void afterTextChanged(Editable editable) {
                String str = scoreEt.getText().toString().trim();
                if (!"".equals(str)) {

                    Double score;
                    // Text that is not a number, such as a lone ".", changes no state and also
                    // skips the resetList update below.
                    try {
                        score = Double.valueOf(str);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Example: question score 10 and input 12 clears the field and shows a toast.
                    // Clearing fires this watcher again with empty text, which takes the empty
                    // branch before this call returns.
                    if (score > clickTestPaper.score) {
                        scoreEt.setText("");
                        // indexOf gives the entry's position, so this removes exactly that one
                        // entry.
                        if (activity.correctedList.contains(childPosition)) {
                            activity.correctedList.remove(activity.correctedList.indexOf(childPosition));
                        }
                        activity.correctedMap.put(childPosition, Double.valueOf(0));
                        mIndicator.resetTextView(activity.correctedList, childPosition);
                        Toast.makeText(activity, "不能大于题目的分数，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // A valid score adds childPosition only once and stores the score: 7.5 out
                        // of 10 puts 7.5 in correctedMap.
                        if (!activity.correctedList.contains(childPosition)) {
                            activity.correctedList.add(childPosition);
                        }
                        activity.correctedMap.put(childPosition, score);
                        mIndicator.resetTextView(activity.correctedList, childPosition);
                    }
                } else {
                    // Empty text counts as not graded: childPosition leaves correctedList and its
                    // stored score becomes 0.
                    if (activity.correctedList.contains(childPosition)) {
                        activity.correctedList.remove(activity.correctedList.indexOf(childPosition));
                    }
                    activity.correctedMap.put(childPosition, Double.valueOf(0));
                    mIndicator.resetTextView(activity.correctedList, childPosition);
                }
                //记录是否触发过得分屏事件，

                if (beforeScore.equals(str)) {
                    activity.resetList.put(childPosition, false);
                } else {
                    activity.resetList.put(childPosition, true);
                }
            }
        });


        // Opens ExerciseDetailActivity with the question object, its index, and the course and
        // homework names held by the host activity.
        exerciseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExerciseDetailActivity.class);
                intent.putExtra("clickTestPaper", clickTestPaper);
                intent.putExtra("position", childPosition);
                intent.putExtra("courseName", activity.courseNameStr);
                intent.putExtra("homeworkTitle", activity.homeworkTitleStr);
                startActivity(intent);

            }
        });

    }

    /**
     * Builds one page per lisVideoAndAudio entry, showing the original in un_correct_image and any
     * corrected version in corrected_image.
     */
    class MyAdapter extends PagerAdapter {
        final String mUrl = "http://cloud.example/api/downloadbyte?token=" + MyApplication.getUser_2()
                .getDomianName() + "samplecom/internaltraining" + "&path=";

        @Override
        public int getCount() {
            // The count comes from lisVideoAndAudio, and imageList is used only when that list is
            // null.
            return lisVideoAndAudio != null ? lisVideoAndAudio.size() : imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the root View that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh layout is inflated for every page, so every visibility starts from the
            // layout's defaults.
            View view = View.inflate(activity, R.layout.correct_image_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.un_correct_image);
            ImageView correctedImage = (ImageView) view.findViewById(R.id.corrected_image);
            ImageView isReadView = (ImageView) view.findViewById(R.id.isRead);
            ImageView isVideo = (ImageView) view.findViewById(R.id.play);
            // Choosing the corrected image: a local path in correctSub comes first. If the slot is
            // still isNotMetaId, the teacher's saved correction at the same index is loaded when
            // it is a picture; otherwise the corrected image is hidden.
            if (correctSub != null && correctSub.size() > 0 && position < correctSub.size()) {//有可能为空，初始化在lisVideoAndAudio
                String itemMetaId = correctSub.get(position).getContentValue();
                //无批改字段初始化
                if (itemMetaId.equals("isNotMetaId")) {
                    // Hidden when there is no saved correction list, the index is past its end, or
                    // the saved value is itself isNotMetaId.
                    if (listTeacherCorrect == null || position >= listTeacherCorrect.size() || listTeacherCorrect.get(position).getContentValue().contains("isNotMetaId")) {
                        correctedImage.setVisibility(View.GONE);
                    } else {
                        if (listTeacherCorrect.get(position).getContentType().equals("picture")) {
                            //新获取老师批改的最新字段
                            Glide.with(getActivity())
                                    .load(listTeacherCorrect.get(position).getContentValue())//有老师批改记忆字段 则回显老师批改字段
                                    .error(R.drawable.base_map)
                                    .into(correctedImage);
                            correctedImage.setVisibility(View.VISIBLE);
                            isReadView.setVisibility(View.VISIBLE);
                        } else {
                            correctedImage.setVisibility(View.GONE);
                            isReadView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A corrected video shows the local bitmap named by getShortPic rather than
                    // the content value.
                    if (correctSub.get(position).getContentType().equals("video")) {
                        isReadView.setVisibility(View.VISIBLE);
                        Bitmap bitmap = ImageUtil.getLoacalBitmap(correctSub.get(position).getShortPic());
                        correctedImage.setImageBitmap(bitmap);
                    } else {
                        correctedImage.setVisibility(View.VISIBLE);
                        isReadView.setVisibility(View.VISIBLE);
                        Bitmap bitmap = ImageUtil.getLoacalBitmap(itemMetaId);
                        correctedImage.setImageBitmap(bitmap);
                    }
                }
            }

            // The main image is the add_video drawable for a noTeacherVideo entry, the getShortPic
            // thumbnail plus the play icon for other videos, and the content value for pictures.
            // Any other type leaves it empty.
            final SubmitBean nowItem=lisVideoAndAudio.get(position);
            if (nowItem.getContentValue().equals("noTeacherVideo")) {
                Glide.with(getActivity())
                        .load(R.drawable.add_video)
                        .error(R.drawable.base_map)
                        .into(imageView);
            }else if ((nowItem.getContentType().equals("video") && !nowItem.getContentValue().equals("noTeacherVideo"))) {
                Glide.with(getActivity())
                        .load(nowItem.getShortPic())
                        .error(R.drawable.base_map)
                        .into(imageView);
                isVideo.setVisibility(View.VISIBLE);
            } else if (nowItem.getContentType().equals("picture")){
                Glide.with(getActivity())
                        .load(nowItem.getContentValue())
                        .error(R.drawable.base_map)
                        .into(imageView);
            }

            // The page is added to the container here, and destroyItem removes the same view.
            container.addView(view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add-video slot does nothing. A video tap requests its path with
                    // the text after the last metaId=, where 7 is the length of "metaId=":
                    // ...?metaId=abc passes abc, and a value without it is passed whole. A picture
                    // tap starts the correction flow.
                    if (nowItem.getContentType().equals("video") && nowItem.getContentValue().equals("noTeacherVideo")) {

                    } else if (nowItem.getContentType().equals("video") && !nowItem.getContentValue().equals("noTeacherVideo")) {
                        String videoUrl = nowItem.getContentValue();
                        if (videoUrl.contains("metaId=")) {
                            int index = videoUrl.lastIndexOf("metaId=");
                            String metaId = videoUrl.substring(index + 7, videoUrl.length());
                            getVideoPath("", metaId);
                        } else {
                            getVideoPath("", videoUrl);
                        }
                    } else if (nowItem.getContentType().equals("picture")) {
                            getGraffitiImage(position, false);
                    }
                }
            });

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    //标记事件的关键类和方法
    private void getGraffitiImage(final int imagePosition, final boolean isImageRead) {
        // Finds a local file for page imagePosition and opens GraffitiActivity on it, downloading
        // the file first when it is missing. With isImageRead true an existing file is not opened,
        // but a download still ends in savaBitmap, which opens it.
        final String newMetaId = lisVideoAndAudio.get(imagePosition).getContentValue();
        String nowCorrectMetaId = correctSub.get(imagePosition).getContentValue();
        //无批改图片情况
        if ("isNotMetaId".equals(nowCorrectMetaId)) {
            // With no local edit yet, one of three cases picks the source and folder. Case 1 is
            // the teacher's saved correction, cached under CorrectImage/Cache. Case 2 is a saved
            // entry that is still isNotMetaId, and case 3 is no usable correction list; both use
            // the student's item under CorrectImage.
            final String urlMetaId;
            try {
                String filePath;
                String url;
                int index;
                int childCorrectPosition;
                if (listTeacherCorrectPath != null && imagePosition < listTeacherCorrect.size()) {
                    String urlPath = listTeacherCorrect.get(imagePosition).getContentValue();
                    if (!urlPath.contains("isNotMetaId")){
                        filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/CorrectImage/Cache";
                        nowCorrectMetaId=urlPath;
                        url = listTeacherCorrect.get(imagePosition).getContentValue();
                        index = url.lastIndexOf("/");
                        childCorrectPosition = 1;
                    }else{
                        url = lisVideoAndAudio.get(imagePosition).getContentValue();
                        index = url.lastIndexOf("/");
                        //获取文件路径
                        filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/CorrectImage";
                        childCorrectPosition = 2;
                    }
                } else {
                    url = lisVideoAndAudio.get(imagePosition).getContentValue();
                    index = url.lastIndexOf("/");
                    childCorrectPosition = 3;
                    //获取文件路径
                    filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/CorrectImage";
                }
                // The file name is the text after the last "/": .../img/a.png gives a.png. A value
                // with no "/" is used whole, because lastIndexOf returns -1.
                final String imageName = url.substring(index + 1, url.length());
                File imgDir = new File(filePath);
                if (!imgDir.exists()) {
                    imgDir.mkdirs();
                }
                //存在图片直接打开涂鸦图片
                final String imagePath = filePath + "/" + imageName;
                File file = new File(imagePath);
                // A file already at imagePath is opened without downloading again.
                if (file.exists()) {
                    if (!isImageRead) {
                        Intent intent = new Intent(activity, GraffitiActivity.class);
                        intent.putExtra("imageName", imageName);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("imagePosition", imagePosition);
                        intent.putExtra("position", childPosition);
                        startActivityForResult(intent, REQ_CODE_GRAFFITI);

                    }
                } else {
                    DialogUtil.showProgressDialog(getActivity(), "正在载入图片...");
                    // Case 1 downloads the teacher's correction, and cases 2 and 3 download the
                    // student's item. An item valued isNotMetaId has nothing to download.
                    if (newMetaId.equals("isNotMetaId")) {
                        urlMetaId = null;
                    } else {
                        if (childCorrectPosition == 1) {
                            urlMetaId = nowCorrectMetaId;
                        } else if (childCorrectPosition == 2) {
                            urlMetaId = newMetaId;
                        } else if (childCorrectPosition == 3) {//第一次作答，直接下载
                            urlMetaId = newMetaId;
                        } else {
                            urlMetaId = null;
                        }
                    }
                    if (urlMetaId != null) {
                        // Glide fetches the URL as encoded bitmap bytes. On success savaBitmap
                        // writes them and opens the editor, and the progress dialog is closed on
                        // success or failure.
                        Glide.with(activity)
                                .load(urlMetaId)
                                .asBitmap()
                                .toBytes().into(new SimpleTarget<byte[]>() {
                            @Override
                            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                try {
                                    savaBitmap(resource, imagePosition, imageName, imagePath);
                                    DialogUtil.closeProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                DialogUtil.closeProgressDialog();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogUtil.closeProgressDialog();
            }
        } else {
            // A local edit exists, so its path is opened only if the file is still on disk;
            // otherwise nothing happens.
            try {
                //判断本地是否存在
                String path = correctSub.get(imagePosition).getContentValue();
                //获取并拼接出文件路径
                final String imageName = path.substring(path.lastIndexOf("/") + 1, path.length());
                final String imagePath = path;
                File file = new File(imagePath);
                if (file.exists()) {
                    if (!isImageRead) {
                        Intent intent = new Intent(activity, GraffitiActivity.class);
                        intent.putExtra("imageName", imageName);
                        intent.putExtra("imagePath", imagePath);
                        intent.putExtra("imagePosition", imagePosition);
                        intent.putExtra("position", childPosition);
                        startActivityForResult(intent, REQ_CODE_GRAFFITI);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes the downloaded bytes to imagePath and, only if the write succeeds, starts
     * GraffitiActivity with the same extras as opening a cached file. When external storage is not
     * mounted it shows a toast and writes nothing.
     */
    public void savaBitmap(byte[] resource, int imagePosition, String imageName, String imagePath) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //创建文件输出流
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imagePath);
                //将图片资源写入流
                fos.write(resource);
                Intent intent = new Intent(activity, GraffitiActivity.class);
                intent.putExtra("imageName", imageName);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imagePosition", imagePosition);
                intent.putExtra("position", childPosition);
                startActivityForResult(intent, REQ_CODE_GRAFFITI);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                //关闭文件输出流
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(activity, "请检查SD卡是否可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the video path on the io scheduler and delivers the result on the main thread. The
     * subscription is passed to addSubscription, and a failure shows a toast.
     */
    private void getVideoPath(String urlVideo, String metaId) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .queryVidePath(urlVideo, metaId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "获取视频地址失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                    }
                }));
    }

}
