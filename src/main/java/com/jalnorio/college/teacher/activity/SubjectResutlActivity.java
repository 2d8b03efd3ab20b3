/*
 * Shows the courses that match a name passed in by the caller as a vertical list, and opens
 * CourseActivity for a tapped course. onCreate binds the views and attaches an adapter over
 * courseVOlist. It then reads the search name and class id from the intent, shows a progress
 * dialog and starts one request through requestActivityList. The response refills courseVOlist in
 * place and switches between the list container and the empty view. The adapter is refreshed and
 * the dialog closed only when the stream completes or fails.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.MyGridViewAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程搜索结果页
 */
public class SubjectResutlActivity extends SwipeBackActivity {
    /**
     * mPage is never changed, so only page 1 is requested, with up to LIMIT (100) courses; any
     * results past the first 100 are not fetched.
     */
    private int mPage = 1;
    private final int LIMIT = 100;
    @Bind(R.id.title_tv)
    TextView titleTv;
    private String courseName;
    private String classId;
    /**
     * Shared by the adapter and the click handler, where item positions index straight into this
     * list. It is only assigned in onCreate and is later refilled in place rather than replaced.
     */
    private List<CourseInfo> courseVOlist;
    private MyGridViewAdapter adpter;
    @Bind(R.id.empty_view)
    ImageView mImageView;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.rv_main)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.refresh_layout)
    LinearLayout linearLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_result);
        ButterKnife.bind(this);
        courseVOlist = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adpter = new MyGridViewAdapter(this, courseVOlist);
        mRecyclerView.setAdapter(adpter);
        // Either extra may be absent and read as null. courseName goes into the request, and
        // classId is passed on unchanged to CourseActivity as classTag.
        courseName = getIntent().getStringExtra("subjectName");
        classId = getIntent().getStringExtra("classId");
        titleTv.setText("搜索结果");
        // The dialog opened here is closed by either onCompleted or onError of the request
        // subscriber.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        requestActivityList();
        setOnClickListener(R.id.back_iv);

        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(SubjectResutlActivity.this, CourseActivity.class);
                // The cast requires CourseInfo to implement Serializable for it to travel as an
                // intent extra.
                intent.putExtra("courseInfo", (Serializable) courseVOlist.get(position));
				intent.putExtra("classTag",classId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public void requestActivityList() {
        // Fetches on the IO scheduler and delivers on the main thread, because the callbacks touch
        // views and the adapter; the subscription is handed to addSubscription.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getMyCourse("", "asc", LIMIT, mPage,courseName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<CourseInfo>>() {
                    @Override
                    public void onCompleted() {
                        // onNext changes the list without notifying the adapter, so this is where
                        // the new rows become visible.
                        adpter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the adapter is not notified, and the views keep the
                        // visibility they had before.
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<CourseInfo> result) {
                        try {

                            // Any exception in this block does not reach onError; the catch shows
                            // the empty view and a toast. onCompleted still follows, which
                            // refreshes the list and closes the dialog.
                            List<CourseInfo> list = (result.getObject()).getObject();
                            courseVOlist.clear();
                            courseVOlist.addAll(list);
                            // An empty result, for example zero courses for the name, hides the
                            // list container and shows the box_empty image instead.
                            if(courseVOlist.size()==0){
                                mImageView.setImageResource(R.drawable.box_empty);
                                mEmptyView.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                            }else{
                                mEmptyView.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mImageView.setImageResource(R.drawable.box_empty);
                            mEmptyView.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.GONE);
                            showToast("网络异常,请检查网络是否连接");
                        }
                    }
                }));
    }
}
