/*
 * Shows a teacher's homework and test statistics as a paged list that three title tabs filter.
 * onCreate binds the views and calls initData, which builds the list, adapter and item clicks, and
 * then setSwipeRefreshInfo, which starts an automatic refresh. Pull-to-refresh, load-more, tab
 * clicks and a returned activity result all load data through countTeacherHomeList. It requests
 * one page for the current mType on an IO thread and applies the result on the main thread. mList
 * is shared with the adapter, and mPage holds the next page to request.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.CorrectHomeworkAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CorrectHomework;
import com.jalnorio.college.teacher.bean.CorrectHomeworkItem;
import com.jalnorio.college.teacher.bean.Homework;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;
import com.jalnorio.college.teacher.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 教师首页批改作业／考试统计 界面
 */
public class CorrectHomeworkStatisticsActivity extends SwipeBackActivity {


    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.left_title)
    TextView leftTitle;
    @Bind(R.id.center_title)
    TextView centerTitle;
    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.title_tv)
    TextView mTitle;

    /**
     * The adapter receives this same list object, so it is changed in place and a
     * notifyDataSetChanged call shows the new contents.
     */
    private ArrayList<CorrectHomeworkItem> mList;
    private CorrectHomeworkAdapter adapter;
    /**
     * Filter sent with each request: null until a tab is clicked, then "", "homework" or "test".
     */
    private String mType;
    /**
     * Each fresh load resets this to 1, and each accepted response sets it to page + 1, so after
     * page 1 arrives load-more asks for page 2.
     */
    private int mPage = 1;
    private boolean isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_homework_statistics);
        // Binding must follow setContentView so the views exist, and must come before initData,
        // which uses them.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        mTitle.setText("作业/测试统计");
        mList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new CorrectHomeworkAdapter(this, mList, true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The clicked row's title and arrangement id go into a new Homework.
                // SubmitDetailActivity receives it with the row's class and course ids. Nothing
                // happens while the list is empty.
                if (mList.size() > 0) {
                    Homework homework = new Homework();
                    CorrectHomeworkItem item = mList.get(position);
                    homework.setTitle(item.title);
                    homework.setExamination_arrangement_id(item.examination_arrangement_id);
                    Intent intent = new Intent(CorrectHomeworkStatisticsActivity.this, SubmitDetailActivity.class);
                    intent.putExtra("classId", item.classId);
                    intent.putExtra("courseId", item.courseId);
                    intent.putExtra("homeworkInfo", homework);
                    startActivity(intent);
                }
            }
        });

        setOnClickListener(R.id.back_iv, R.id.left_title, R.id.center_title, R.id.right_title);
        // The first request's onCompleted or onError closes this dialog.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        setSwipeRefreshInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its codes, reloads the first page for the current filter.
        mPage = 1;

        countTeacherHomeList(mPage);
    }

    /**
     * 设置下拉刷新
     */
    private void setSwipeRefreshInfo() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When isFrist is set, the spinner stops at once and the flag is cleared. Page 1
                // is still requested.
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                mPage = 1;
                countTeacherHomeList(mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // mPage already points past the last accepted page, so this fetches the next one.
                countTeacherHomeList(mPage);
            }
        });
        // autoRefresh fires onRefresh, which performs the initial page-1 load.
        mSwipeRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab shows itself selected with white text and the pressed background, and sets the
        // other two to green text and normal backgrounds. It then sets its own mType, resets to
        // page 1 and reloads behind a progress dialog.
        switch (v.getId()) {
            case R.id.left_title:
                leftTitle.setTextColor(Color.WHITE);
                rightTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                centerTitle.setBackgroundResource(R.drawable.center_title_normal_bg);
                centerTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                v.setBackgroundResource(R.drawable.left_title_pressed_bg);
                rightTitle.setBackgroundResource(R.drawable.right_title_normal_bg);
                mType = "";
                mPage = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                countTeacherHomeList(mPage);
                break;
            case R.id.center_title:
                v.setBackgroundResource(R.drawable.center_title_pressed_bg);
                leftTitle.setBackgroundResource(R.drawable.left_title_normal_bg);
                rightTitle.setBackgroundResource(R.drawable.right_title_normal_bg);
                leftTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                centerTitle.setTextColor(Color.WHITE);
                rightTitle.setTextColor(getResources().getColor(R.color.textcolor_green));

                mPage = 1;
                mType = "homework";
                DialogUtil.showProgressDialog(this, "数据加载中...");
                countTeacherHomeList(mPage);
                break;
            case R.id.right_title:
                v.setBackgroundResource(R.drawable.right_title_pressed_bg);
                leftTitle.setBackgroundResource(R.drawable.left_title_normal_bg);
                leftTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                centerTitle.setBackgroundResource(R.drawable.center_title_normal_bg);
                centerTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                rightTitle.setTextColor(Color.WHITE);

                mType = "test";
                mPage = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                countTeacherHomeList(mPage);

                break;

        }
    }

    /**
     * 查询作业/测试统计列表
     */
    private void countTeacherHomeList(int page) {
        // The filter is captured when the request starts. If the user switches tabs before a
        // response arrives, for example from "homework" to "test", onNext sees that mType differs
        // and drops the stale page.
        final String type = mType;
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .countTeacherHomeList("", mType, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CorrectHomework>() {
                    @Override
                    public void onCompleted() {
                        // Page 1 loads come from refresh, tab clicks or activity results, so they
                        // end the refresh spinner. Later pages come from load-more, so they end
                        // its footer.
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        // The adapter is refreshed here, not in onNext, so it also runs after a
                        // dropped or malformed response.
                        adapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Sets the error empty view and ends whichever indicator started this
                        // request.
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(CorrectHomework result) {
                        if (!TextUtils.equals(type, mType)) {
                            return;
                        }
                        // A malformed result, such as a missing object, shows the error empty view.
                        // It does not reach onError, so onCompleted still runs.
                        try {
                            if (page == 1) {
                                // A first-page load replaces the list, while later pages append to
                                // it.
                                mList.clear();
                            }
                            // mPage only advances when the response matches the current filter and
                            // reaches this point.
                            mPage = page + 1;
                            ArrayList<CorrectHomeworkItem> list = result.getObject().object;
                            mList.addAll(list);
                            // A page with fewer than 10 items is treated as the last one. For 7
                            // items, load-more is turned off and its footer hidden. With exactly
                            // 10 items it stays on, so the next request may return an empty page,
                            // which then turns it off.
                            if (list.size() < 10) {
                                mRecyclerView.setNoLoadMoreHideView(true);
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            // The check uses the whole accumulated list, not just this page, so an
                            // empty later page leaves earlier rows visible.
                            if (mList.size() == 0) {
                                EmptyViewUtils.showNoDataEmpty(mEmptyView, 1);
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        }
                    }
                }));
    }


}
