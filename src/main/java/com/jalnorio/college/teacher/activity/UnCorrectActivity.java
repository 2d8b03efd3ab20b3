/*
 * Lists, page by page, the students whose submission for one arrangement is still uncorrected, and
 * opens the correction detail for a tapped student. mList is shared by the inner adapter, the
 * click handler and the reload logic, and correctingPosition records which row was opened. A
 * NextEvent reloads from page 1. If the event asks for the next submission, onCompleted opens the
 * student now at that same index. Refresh, load-more and this reload all go through
 * queryCorrectStudent.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CorrectHomeworkItem;
import com.jalnorio.college.teacher.bean.CorrectStudent;
import com.jalnorio.college.teacher.bean.CorrectStudentBean;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.NextEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 某一份作业/测试还没有批改的学生,点击进入批改(从第一题开始)。
 * 批改提交后CorrectResultActivity发NextEvent:列表重新加载,选了"下一份"时打开重新加载后同一位置的学生
 */
public class UnCorrectActivity extends SwipeBackActivity {

    private SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    private RelativeLayout mEmptyView;
    private RecyclerViewFinal mRecyclerView;

    /**
     * The arrangement from the "CorrectHomeworkItem" extra. Its title, ids, exam type, class and
     * type drive the title bar and every query, so the extra must be present.
     */
    private CorrectHomeworkItem item;
    private ArrayList<CorrectStudent> mList;
    private StudentAdapter adapter;
    /**
     * The next page to request, starting at 1. Only a parsed response moves it on, so a failed
     * load-more retries the same page.
     */
    private int mPage = 1;
    private boolean isFrist;
    /**
     * 批改完"下一份"时要打开的位置,没有则为-1
     */
    private int nextPosition = -1;
    /**
     * 正在批改的学生在列表中的位置
     */
    private int correctingPosition;
    /**
     * The bus subscription for NextEvent. It is kept so it can be removed before resubscribing and
     * on destroy.
     */
    private Subscription mRxSub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_correct);
        item = (CorrectHomeworkItem) getIntent().getSerializableExtra("CorrectHomeworkItem");
        mSwipeRefreshLayout = (SwipeRefreshLayoutFinal) findViewById(R.id.refresh_layout);
        mEmptyView = (RelativeLayout) findViewById(R.id.fl_empty_view);
        mRecyclerView = (RecyclerViewFinal) findViewById(R.id.recycler_view);
        ((TextView) findViewById(R.id.title_tv)).setText(item.title);
        // Lets the first, automatic refresh stop the swipe indicator at once, leaving only the
        // progress dialog visible.
        isFrist = true;
        mList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new StudentAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Ignores taps while the list is empty, so toCorrect never calls mList.get on an
                // empty list.
                if (mList.size() > 0) {
                    toCorrect(position);
                }
            }
        });
        setOnClickListener(R.id.back_iv);
        DialogUtil.showProgressDialog(this, "数据加载中...");
        setSwipeRefreshInfo();
        subscribeEvent();
    }

    private void toCorrect(int position) {
        // Stored before opening, because a NextEvent only says whether to continue; this index
        // decides which row opens after the reload.
        correctingPosition = position;
        Intent intent = new Intent(this, CorrectHomeworkDetailActivity.class);
        intent.putExtra("CorrectStudent", mList.get(position));
        intent.putExtra("courseName", item.courseName);
        intent.putExtra("type", item.type);
        startActivity(intent);
    }

    private void setSwipeRefreshInfo() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                // A refresh restarts at page 1, and mList is cleared only when that page arrives.
                mPage = 1;
                queryCorrectStudent(mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Continues from mPage, e.g. page 2 after the first page loaded.
                queryCorrectStudent(mPage);
            }
        });
        mSwipeRefreshLayout.autoRefresh();
    }

    private void subscribeEvent() {
        // The old subscription is removed first, so a resubscribe after an error leaves only one
        // handler.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault().toObservable(NextEvent.class)
                .subscribe(new RxBusSubscriber<NextEvent>() {
                    @Override
                    protected void onEvent(NextEvent event) {
                        // 批改过的学生不再出现在列表里,重新加载后原位置就是下一位学生
                        nextPosition = event.isNext ? correctingPosition : -1;
                        // For example, after correcting row 2 with isNext true, nextPosition is 2.
                        // The reload no longer includes that student, so the student who was at
                        // row 3 is now at row 2 and opens. With isNext false, the list only
                        // refreshes.
                        mPage = 1;
                        queryCorrectStudent(mPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Resubscribes after an error so that later NextEvents still trigger a
                        // reload.
                        subscribeEvent();
                    }
                });
        RxSubscriptions.add(mRxSub);
    }

    /**
     * 未批改(type "0")的学生,按页加载
     */
    private void queryCorrectStudent(final int page) {
        // Asks for one page of uncorrected students. Page 1 ends the swipe indicator and, once
        // data arrives, replaces mList; later pages end the load-more footer. nextPosition is used
        // in onCompleted or cleared in onError, so it applies to one reload only.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .queryCorrectStudent(item.examination_arrangement_id, item.exam_type, "0", "", item.classId, page, item.type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CorrectStudentBean>() {
                    @Override
                    public void onCompleted() {
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        adapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                        // Opens the next student only if the reloaded first page reaches that
                        // index. For example, nextPosition 12 with a 10-row page is dropped.
                        if (nextPosition >= 0 && nextPosition < mList.size()) {
                            toCorrect(nextPosition);
                        }
                        // Cleared in every case, so a later refresh or load-more does not open a
                        // student unexpectedly.
                        nextPosition = -1;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                        // A failed reload also cancels the pending jump to the next student.
                        nextPosition = -1;
                    }

                    @Override
                    public void onNext(CorrectStudentBean result) {
                        try {
                            // Copies the previews list. A null link in the response chain throws
                            // and is rethrown, and RxJava's subscribe routes it to onError.
                            ArrayList<CorrectStudent> list = new ArrayList<>(result.object.object.previews);
                            if (page == 1) {
                                mList.clear();
                            }
                            mPage = page + 1;
                            mList.addAll(list);
                            // A page of fewer than 10 students is taken as the last one and turns
                            // load-more off; a full page keeps it on.
                            if (list.size() < 10) {
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            // An empty list shows the no-data view, while any rows hide the empty
                            // view left over from a network error.
                            if (mList.size() == 0) {
                                EmptyViewUtils.showNoDataEmpty(mEmptyView, 1);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bus subscription is removed so no NextEvent reloads a destroyed screen.
        RxSubscriptions.remove(mRxSub);
    }

    /**
     * Binds each CorrectStudent in mList to a row showing the user name and class name. Because it
     * reads mList directly, notifyDataSetChanged is all a list change needs.
     */
    class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

        @Override
        public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StudentViewHolder(LayoutInflater.from(UnCorrectActivity.this).inflate(R.layout.un_correct_item, parent, false));
        }

        @Override
        public void onBindViewHolder(StudentViewHolder holder, int position) {
            CorrectStudent student = mList.get(position);
            holder.userName.setText(student.userName);
            holder.className.setText(student.className);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class StudentViewHolder extends RecyclerView.ViewHolder {
            TextView userName;
            TextView className;

            StudentViewHolder(View itemView) {
                super(itemView);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                className = (TextView) itemView.findViewById(R.id.class_name);
            }
        }
    }
}
