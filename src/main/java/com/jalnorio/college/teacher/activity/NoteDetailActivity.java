/*
 * Shows one note, fetched by the "noteId" extra, and lets the user switch its recommendation flag.
 * onCreate reads the id and list position, shows a progress dialog and calls requestData. The
 * response is stored in info and fills the title, content, author, time, images and the two
 * recommendation views. Clicking either recommendation view calls changeRecommendation, which
 * sends the flipped flag to the server. On success it flips info locally, swaps the views' colours
 * and clickability and posts a NoteEvent with the note and its position. Until the detail arrives
 * info is null and these clicks do nothing.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.NoteInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.event.NoteEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.StringUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoteDetailActivity extends SwipeBackActivity {

    /**
     * Sent unchanged to both the detail request and the recommendation request.
     */
    private String mNoteId;
    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.pics)
    LinearLayout pics;
    @Bind(R.id.note_content)
    TextView noteContent;
    @Bind(R.id.note_title)
    TextView noteTitle;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.user_name)
    TextView userName;
    private NoteInfo info;
    /**
     * Formats the creation time as year-month-day plus 24-hour time in the device's default time
     * zone.
     */
    public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<String> imgList;
    @Bind(R.id.non_recommend)
    TextView nonRecommend;
    @Bind(R.id.recommend)
    TextView recommend;
    /**
     * Position passed back in NoteEvent; 0 when the intent has no "position" extra.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_note_detail);
        initButterKnife(this);
        mTitle.setText("笔记详情");
        mNoteId = getIntent().getStringExtra("noteId");
        mPosition = getIntent().getIntExtra("position",0);
        setOnClickListener(R.id.back_iv,R.id.recommend,R.id.non_recommend);
        // The dialog is closed by the detail request's onCompleted or onError.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        requestData();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this class only adds handling for the two
        // recommendation views.
        super.onClick(v);
        // Both views call the same toggle; only the view whose state allows a change is clickable,
        // as set in requestData and after each change.
        if (v.getId() == R.id.recommend) {
            changeRecommendation();
        }else if(v.getId() ==R.id.non_recommend){
            changeRecommendation();
        }
    }
    public void changeRecommendation(){
        // Ignores clicks made before the detail has loaded.
        if (info == null) {
            return;
        }
        // A flag of 0 becomes 1 and any other value becomes 0; for example, a stored 2 would be
        // sent as 0.
        int ifRecommend = 0;
        if(info.getIfRecommend()==0) {
            ifRecommend = 1;
        }else {
            ifRecommend =0;
        }
        addSubscription(ApiService.INSTANCE.getwhatyApiService().updateNoteRecommend(mNoteId, ifRecommend)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

                            // The local flag is flipped from its current value rather than taken
                            // from ifRecommend. The view offering the new state then turns gray
                            // and unclickable and the other turns green and clickable, matching
                            // the rule in requestData.
                            @Override
                            public void onNext(HttpResult result) {
                                try {
                                    if(info.getIfRecommend()==0) {
                                        info.setIfRecommend(1);
                                        nonRecommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this, R.color.textcolor_green));
                                        recommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this,R.color.textcolor_light_gray));
                                        nonRecommend.setClickable(true);
                                        recommend.setClickable(false);

                                    }else {
                                        nonRecommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this, R.color.textcolor_light_gray));
                                        recommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this,R.color.textcolor_green));
                                        info.setIfRecommend(0);
                                        nonRecommend.setClickable(false);
                                        recommend.setClickable(true);
                                    }
                                    // Listeners get the updated note and its position; exceptions
                                    // in this block are only printed, and changes already made
                                    // stay.
                                    RxBus.getDefault().post(new NoteEvent(info,mPosition));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }
    public void requestData() {

        addSubscription(ApiService.INSTANCE.getwhatyApiService().getNoteDetail(mNoteId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HttpResult<NoteInfo>>() {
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
                            public void onNext(HttpResult<NoteInfo> result) {
                                try {
                                    // Any exception in this block, such as a null real name or a
                                    // creation time that is not a number, is printed and stops the
                                    // rest of the rendering. info may already be set by then, so
                                    // the toggle still works.
                                    info = result.getObject().getObject();
                                    noteContent.setText(StringUtil.fomatHTML(info.getContent()).trim());
                                    noteTitle.setText(info.getTitle());
                                    // Shows a fixed label instead of the name when the note's real
                                    // name equals the current user's user name.
                                    if(info.getRealName().equals(MyApplication.getUser_2().getUserName())){
                                        userName.setText("我");
                                    }else {
                                        userName.setText(info.getRealName());
                                    }
                                    // The creation time is read as milliseconds since the epoch
                                    // before formatting.
                                    Date date=new Date(Long.valueOf(info.getCreateTime()));
                                    timeTv.setText(formatter.format(date));
                                    imgList = info.getAttachPaths();
                                    if (imgList != null && imgList.size() > 0) {
                                        for (final String str : imgList) {
                                            // The path is URL-encoded for the thumbnail address,
                                            // so "a b/c.jpg" becomes "a+b%2Fc.jpg"; the viewer
                                            // below gets the raw path.
                                            String resoure = URLEncoder.encode(str, "utf-8");
                                            // Each image gets its own inflated item, appended to
                                            // pics in list order; pics is not cleared here.
                                            View view = View.inflate(NoteDetailActivity.this, R.layout.note_img_item, null);
                                            ImageView img = (ImageView)view.findViewById(R.id.hw_img);
                                            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                            String url = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "examplecollegecom/internaltraining&path=" + resoure;
                                            Glide.with(NoteDetailActivity.this).load(url)
                                                    .placeholder(R.drawable.base_map)
                                                    .error(R.drawable.base_map).into(img);
                                            // Tapping a thumbnail opens ImageShower with the full
                                            // download address.
                                            img.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(NoteDetailActivity.this, ImageShower.class);
                                                    // str is the unencoded path captured by the loop.
                                                    String temp = "http://files.example/api/downloadbyte?token=" + MyApplication.getUser_2().getDomianName() + "examplecollegecom/internaltraining&path=" + str;
                                                    intent.putExtra("url",temp);
                                                    startActivity(intent);
                                                }
                                            });
                                            pics.addView(view);
                                        }
                                    }
                                    // For a flag of 0, recommend is green and clickable and
                                    // nonRecommend is gray and not clickable; any other value
                                    // gives the reverse.
                                    if(info.getIfRecommend()==0) {
                                        nonRecommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this, R.color.textcolor_light_gray));
                                        recommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this,R.color.textcolor_green));
                                        nonRecommend.setClickable(false);
                                        recommend.setClickable(true);

                                    }else {
                                        nonRecommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this, R.color.textcolor_green));
                                        recommend.setTextColor(ContextCompat.getColor(NoteDetailActivity.this,R.color.textcolor_light_gray));
                                        nonRecommend.setClickable(true);
                                        recommend.setClickable(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }
}
