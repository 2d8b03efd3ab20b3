/*
 * Shows a paged list of student activity entries for one class, loaded ten at a time from the API.
 * onViewCreated sets up the list, shows a progress dialog and requests the first page, then
 * listens on the RxBus for RefreshEvent, each of which may load the next page. The request
 * callback advances mPage and stores totalPage, and the bus handler reads both, plus mPageSub, to
 * decide whether another request may start. onDestroyView drops the view bindings and the bus
 * subscription.
 */
package com.jalnorio.college.teacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.DynamicListAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.StudentsDynamicVO;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.subscribers.ProgressSubscriber;
import com.jalnorio.college.teacher.http.subscribers.SubscriberOnNextListener;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.RefreshEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 学生动态Fragment
 */

public class StudentDynamicFragment extends BaseFragment {
    /**
     * Next page to request, counted from 1, so the first request fetches page 1.
     */
    private int mPage=1;
    /**
     * Page size sent to the API, and the count each response is compared with to decide whether
     * more pages may exist.
     */
    private final int LIMIT =10;
    @Bind(R.id.rv_main)
    RecyclerViewFinal mRecyclerView;
    private String classId;
    private DynamicListAdapter adapter;
    private List<StudentsDynamicVO> classList;
    @Bind(R.id.null_view)
    LinearLayout nullView;
    @Bind(R.id.null_img)
    ImageView nullImg;
    @Bind(R.id.null_tv)
    TextView nullTv;
    private Subscription mRxSub;
    /**
     * Subscription of the latest page request; the bus handler treats a live one as a request
     * still in flight and loads nothing.
     */
    private Subscription mPageSub;
    /**
     * Total page count from the last response. It stays 0 until the first response arrives, so bus
     * events before then load nothing, because mPage 1 is greater than 0.
     */
    private int totalPage;
    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_student_dynamic;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        LinearLayoutManager ms = new LinearLayoutManager(getContext().getApplicationContext());
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        ms.setSmoothScrollbarEnabled(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(ms);
        classList = new ArrayList<>();
        // The fragment must be created with arguments holding a classId string; every page request
        // is made for that class.
        classId = getArguments().getString("classId");
        DialogUtil.showProgressDialog(getContext(),"数据加载中...");
        requestActivityList(mPage);
        subscribeEvent();
    }

    /**
     * Rxbus刷新事件订阅，收到事件时加载下一页
     */
    private void subscribeEvent() {
        // Drops any earlier bus subscription first, so a repeat call, such as the one from
        // onError, never leaves two handlers loading pages.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault().toObservable(RefreshEvent.class)
                .map(new Func1<RefreshEvent, RefreshEvent>() {
                    @Override
                    public RefreshEvent call(RefreshEvent refreshEvent) {
                        return refreshEvent;
                    }
                }).subscribe(new RxBusSubscriber<RefreshEvent>() {
                    // Example: after page 1 returns totalPage 3, mPage is 2, so events load page 2
                    // and then page 3; once page 3 sets mPage to 4, 4 is greater than 3 and later
                    // events are ignored.
                    @Override
                    protected void onEvent(RefreshEvent course) {
                        if (mPage <= totalPage && (mPageSub == null || mPageSub.isUnsubscribed())) {
                            mRecyclerView.onScorllBootom();
                            requestActivityList(mPage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscribeEvent();
                    }
                });

        RxSubscriptions.add(mRxSub);
    }



    private void setSwipeRefreshInfo() {
        // Load-more requests use mPage, the page after the last one received.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                requestActivityList(mPage);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing the bus subscription stops events from reaching views that were just unbound.
        RxSubscriptions.remove(mRxSub);
    }

    /**
     * 学生动态数据加载
     */
    public void requestActivityList(final int page) {
        // The request is built with mPage, while the page argument decides whether the list is
        // reset and what mPage becomes. Storing the subscription in mPageSub lets the bus handler
        // wait until it finishes.
        addSubscription(mPageSub = ApiService.INSTANCE.getwhatyApiService().querystudentsdynamic(classId, LIMIT, mPage).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<HttpList<StudentsDynamicVO>>(new SubscriberOnNextListener<HttpList<StudentsDynamicVO>>() {
            @Override
            public void onNext(HttpList<StudentsDynamicVO> result) {
                try {
                    // Page 1 replaces the list instead of appending to it.
                    if (page == 1) {
                        classList.clear();
                    }
                    List<StudentsDynamicVO> vos = result.getObject().getObject();
                    totalPage =result.getObject().getPage().getTotalPage();
                    classList.addAll(vos);
                    // mPage moves to page + 1 only after the payload has been read and added.
                    mPage = page + 1;
                    // Fewer than LIMIT items marks the last page: 7 items turn load-more off,
                    // while 10 keep it on.
                    if(vos.size() < LIMIT){
                        mRecyclerView.setHasLoadMore(false);
                    }else{
                        mRecyclerView.setHasLoadMore(true);
                    }
                    // An empty list after page 1 shows the empty-state view instead of the list.
                    if (classList == null || classList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        nullView.setVisibility(View.VISIBLE);
                        nullImg.setImageResource(R.drawable.dynamic);
                        nullTv.setText("暂无学生动态");
                    }else {
                        // The adapter is built on classList itself, so later pages only need a
                        // change notification.
                        if (adapter == null) {
                            adapter = new DynamicListAdapter(getContext(),classList);
                            mRecyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a response missing its payload, is logged and skips the
                    // remaining steps. A failure before mPage is set leaves it unchanged, so the
                    // same page is asked for again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCompleted() {
                // Only pages after the first end the load-more state; the progress dialog is
                // closed on every completion.
                if(page!=1){
                    mRecyclerView.onLoadMoreComplete();
                }
                DialogUtil.closeProgressDialog();
            }
        }, getContext(), null)
        ));
    }
}
