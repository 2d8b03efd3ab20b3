/*
 * Shows a paged list of CorrectHomeworkItem entries that three title tabs filter by type. onCreate
 * binds the views and wires the list, item click, refresh and load-more listeners, then starts a
 * refresh. Every reload goes through queryTeacherCorrectByClassId: a refresh, a load more, a tab
 * tap, or a return from the item screen. That method fetches one page on an IO thread, delivers it
 * on the main thread, and there updates the shared mList, mPage and empty view. mType and mPage
 * are the shared state, and a tab tap resets the page to 1 and changes the type.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;
import com.jalnorio.college.teacher.view.SpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CorrectHomeworkActivity extends SwipeBackActivity {
    @Bind(R.id.left_title)
    TextView leftTitle;
    @Bind(R.id.center_title)
    TextView centerTitle;
    @Bind(R.id.right_title)
    TextView rightTitle;
    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    /**
     * The same instance is handed to the adapter in initData and is only changed in place with
     * clear and addAll, never reassigned.
     */
    private ArrayList<CorrectHomeworkItem> mList;
    private CorrectHomeworkAdapter adapter;
    /**
     * Type filter sent with each query. It starts null; the left tab sets it to "", and the others
     * set "homework" or "test".
     */
    private String mType;
    public static final int REQUEST_CODE = 110;
    private boolean isFrist;
    /**
     * Next page to request. It is 1 after any reset and page + 1 after a successful onNext, so a
     * load more asks for the page after the last one received.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_homework);
        ButterKnife.bind(this);
        initData();

    }

    private void initData() {
        mTitle.setText("待批改作业/测试");
        mList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new CorrectHomeworkAdapter(this, mList, false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Opens the item screen only when the list has entries. The item travels as a
                // Serializable extra, so the cast throws unless CorrectHomeworkItem implements
                // Serializable.
                if (mList.size() > 0) {
                    Intent intent = new Intent(CorrectHomeworkActivity.this, UnCorrectActivity.class);
                    intent.putExtra("CorrectHomeworkItem", (Serializable) mList.get(position));
                    // Started for a result so that onActivityResult reloads the list when the user
                    // comes back.
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        setOnClickListener(R.id.back_iv, R.id.left_title, R.id.center_title, R.id.right_title);
        // The dialog shown here is closed by onCompleted or onError of a later query.
        DialogUtil.showProgressDialog(CorrectHomeworkActivity.this, "数据加载中...");
        setSwipeRefreshInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from page 1 for any returning activity, whatever the requestCode or resultCode,
        // and keeps the current type.
        mPage = 1;
        queryTeacherCorrectByClassId(mPage);
    }

    private void setSwipeRefreshInfo() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                // A pull-to-refresh always restarts at page 1 with the current type filter.
                mPage = 1;
                queryTeacherCorrectByClassId(mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Uses mPage as the last successful onNext left it, one past the page it received.
                queryTeacherCorrectByClassId(mPage);
            }
        });
        // Called only after both listeners are installed, so the refresh it starts has a listener
        // to reach.
        mSwipeRefreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab restyles all three titles so that exactly one has the pressed background and
        // white text. It then resets to page 1, shows the progress dialog, and reloads with its
        // own type.
        switch (v.getId()) {
            case R.id.left_title:
                leftTitle.setTextColor(Color.WHITE);
                rightTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                centerTitle.setBackgroundResource(R.drawable.center_title_normal_bg);
                centerTitle.setTextColor(getResources().getColor(R.color.textcolor_green));
                v.setBackgroundResource(R.drawable.left_title_pressed_bg);
                rightTitle.setBackgroundResource(R.drawable.right_title_normal_bg);
                // An empty string, not null, so a response still pending for the initial null type
                // fails the type check in onNext and is dropped.
                mType = "";
                mPage = 1;
                DialogUtil.showProgressDialog(CorrectHomeworkActivity.this, "数据加载中...");
                queryTeacherCorrectByClassId(mPage);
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
                DialogUtil.showProgressDialog(CorrectHomeworkActivity.this, "数据加载中...");
                queryTeacherCorrectByClassId(mPage);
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
                DialogUtil.showProgressDialog(CorrectHomeworkActivity.this, "数据加载中...");
                queryTeacherCorrectByClassId(mPage);
                break;
            default:
                break;
        }
    }

    private void queryTeacherCorrectByClassId(final int page) {
        // Captures the type this request was made for, so onNext can tell whether the user
        // switched tabs while the request was in flight.
        final String type = mType;
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .queryTeacherCorrectByClassId("", mType, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CorrectHomework>() {
                    @Override
                    public void onCompleted() {
                        // The page decides which indicator to stop. Page 1 comes from a refresh, a
                        // tab tap or a return; later pages come from load more.
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        // Runs after onNext, so the adapter redraws mList once the page has been
                        // merged. It also runs when a stale response was discarded.
                        adapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        // On failure mList is left as it was, but the empty view switches to its
                        // network-error state.
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(CorrectHomework result) {
                        // Example: a "homework" request is still pending when the user taps the
                        // test tab. mType is now "test", so the homework result is dropped and the
                        // new test query fills the list.
                        if (!TextUtils.equals(type, mType)) {
                            return;
                        }
                        // A null result, object or list throws inside this block and shows the
                        // error empty view. On page 1 that can leave mList cleared with nothing added.
                        try {
                            if (page == 1) {
                                mList.clear();
                            }
                            // After page 1 arrives mPage becomes 2, and the next load more
                            // requests page 2.
                            mPage = page + 1;
                            ArrayList<CorrectHomeworkItem> list = result.getObject().object;
                            mList.addAll(list);
                            // A page shorter than 10 is taken as the last one. With 7 items, load
                            // more is turned off and its footer hidden. With exactly 10, load more
                            // stays on even if the next page comes back empty.
                            if (list.size() < 10) {
                                mRecyclerView.setNoLoadMoreHideView(true);
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            // Tested on the whole list rather than this page, so an empty later
                            // page does not show the no-data view over items already listed.
                            if (mList.size() == 0) {
                                EmptyViewUtils.showNoDataEmpty(mEmptyView, 1);
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        }
                    }
                });
        addSubscription(subscription);
    }
}
