/*
 * Shows a paged list of questions for one course, with two tabs that switch the request type
 * between 1 and 3. onCreate reads the course and room id from the intent, wires the list and
 * swipe-refresh, and starts an automatic first refresh. Pull-to-refresh, tab clicks and RxBus
 * TypeEvents for the current tab reset to page 1 and call requestData, while load-more requests
 * the page held in mPage. requestData fetches LIMIT questions on an io thread, then on the main
 * thread adds them to questionList, which the adapter shares. It advances mPage and toggles
 * load-more and the empty view. Destroying the screen may send a screen command over the IM API.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.QuestionListAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.TypeEvent;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QuestionActivity extends SwipeBackActivity {
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.left_title)
    TextView allQuestion;
    @Bind(R.id.right_title)
    TextView myCollection;
    private QuestionListAdapter adapter;
    /**
     * The same list object is handed to the adapter; onNext changes it and onCompleted gives it to
     * the adapter again.
     */
    private ArrayList<QuestionInfo> questionList;
    private CourseInfo mCourseInfo;
    public String roomJID;
    private Subscription mRxSub;

    /**
     * Next page to request. It starts at 1, returns to 1 on refresh, tab change or event, and
     * becomes page + 1 after each accepted response; after page 1 it is 2.
     */
    private int mPage = 1;
    private final int LIMIT = 10;
    /**
     * Selected tab: 1 for the left tab, 3 for the right. It is sent to the API and the adapter and
     * passed on to the detail screen.
     */
    private int mType = 1;
    private boolean isFrist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        initButterKnife(this);
        isFrist = true;

        roomJID = getIntent().getStringExtra("roomJid");
        // requestData and sendCommand both read this course's unique id, so the extra has to be
        // present.
        mCourseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");

        questionList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new QuestionListAdapter(this, questionList, mType);
        mRecyclerView.setAdapter(adapter);
        // The dialog is closed in requestData's onCompleted or onError.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        setSwipeRefreshInfo();
        //为recyclerView item设置点击事件
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes questionList directly, the same list the adapter displays.
                QuestionInfo questionInfo = questionList.get(position);
                Intent intent = new Intent(QuestionActivity.this, QuestionDetailActivity.class);
                intent.putExtra("uniqueId", questionInfo.getUniqueId());
                intent.putExtra("type", mType);
                intent.putExtra("answerCount", questionInfo.getAnswerCount());
                intent.putExtra("position",position);
                startActivity(intent);
            }
        });

        // Clicks on left_title and right_title are handled in onClick below; other ids go only to
        // super.onClick.
        setOnClickListener(R.id.left_title, R.id.right_title, R.id.back_iv);
        subscribeEvent();
    }

    private void subscribeEvent() {
        // Removing the previous subscription first keeps a resubscribe from onError from leaving
        // two live subscriptions on the bus.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault().toObservable(TypeEvent.class)
                .map(new Func1<TypeEvent, TypeEvent>() {
                    @Override
                    public TypeEvent call(TypeEvent typeEvent) {
                        return typeEvent;
                    }
                }).subscribe(new RxBusSubscriber<TypeEvent>() {
                    @Override
                    protected void onEvent(TypeEvent typeEvent) {
                        int t = typeEvent.type;
                        // Only events for the tab now shown reload the list; a TypeEvent with type
                        // 3 while mType is 1 is ignored.
                        if(t == mType){
                            mPage =1;
                            requestData(mPage, mType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After an error the subscription has ended, so it is rebuilt to keep
                        // receiving events.
                        super.onError(e);
                        //RxBus出现异常再次调用
                        subscribeEvent();
                    }
                });
        RxSubscriptions.add(mRxSub);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.left_title:
                allQuestion.setTextColor(Color.WHITE);
                myCollection.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                v.setBackgroundResource(R.drawable.left_title_pressed_bg);
                myCollection.setBackgroundResource(R.drawable.right_title_normal_bg);
                // Switching tabs restarts at page 1, so the first response of the new type clears
                // the old list.
                mPage = 1;
                mType = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                requestData(mPage, mType);
                break;
            case R.id.right_title:
                v.setBackgroundResource(R.drawable.right_title_pressed_bg);
                allQuestion.setBackgroundResource(R.drawable.left_title_normal_bg);
                allQuestion.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                myCollection.setTextColor(Color.WHITE);
                mType = 3;
                mPage = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                requestData(mPage, mType);
                break;
            default:
                break;
        }
    }

    /**
     * 开始刷新数据
     */
    private void setSwipeRefreshInfo() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first refresh comes from autoRefresh in onCreate, while the progress dialog
                // already covers the load, so its spinner is stopped at once. Later refreshes keep
                // the spinner until onCompleted or onError.
                if(isFrist){
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                mPage = 1;
                requestData(mPage, mType);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks for mPage, which the last accepted response set to the following
                // page.
                requestData(mPage, mType);
            }
        });
        // Triggers onRefresh, which makes the first request for page 1.
        mSwipeRefreshLayout.autoRefresh();
    }

    /**
     * 请求服务
     */
    public void requestData(final int page, final int type) {
        // The query sends the course id, LIMIT, mPage and type. page and type are captured so the
        // callbacks know which request they answer.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().queryQuestionsByCondition(mCourseInfo.getUniqueId(), LIMIT, mPage, type, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<QuestionInfo>>() {
                    @Override
                    public void onCompleted() {
                        // A page-1 request ends the refresh spinner; any other page ends the
                        // load-more footer.
                        if (page == 1) {
                            //刷新完成
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        // The adapter receives the current type and the list as it stands,
                        // including any items onNext added.
                        adapter.setmType(mType);
                        adapter.setQuestionList(questionList);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
                        // Any failure, including one rethrown from onNext, shows the network-error
                        // empty view.
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<QuestionInfo> result) {
                        // A response for a tab that is no longer selected is ignored.
                        if (type != mType) {
                            return;
                        }
                        try {
                            List<QuestionInfo> list = new ArrayList<>(result.getObject().getObject());
                            if (page == 1) {
                                // On page 1 the old items are dropped, so a refresh replaces the
                                // list instead of appending to it.
                                questionList.clear();
                            }
                            // mPage moves on only for a response that got past the type check
                            // above.
                            mPage = page + 1;
                            questionList.addAll(list);
                            // A short page ends paging. With LIMIT 10, a response of 7 items turns
                            // load-more off, while exactly 10 keeps it on.
                            if (list.size() < LIMIT) {
                                //隐藏没有更多
                                mRecyclerView.setNoLoadMoreHideView(true);
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            // The empty view appears only when the whole list is empty, and its
                            // variant depends on the tab; other types leave it as it is.
                            if (questionList.size() == 0) {
                                if(type == 1) {
                                    EmptyViewUtils.showNoDataEmpty(mEmptyView, 8);
                                }else if(type == 3){
                                    EmptyViewUtils.showNoDataEmpty(mEmptyView, 1);
                                }
                            }else{
                                mEmptyView.setVisibility(View.GONE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            // Rethrowing lets RxJava route the failure to onError, which stops the
                            // spinner or footer and shows the error view.
                            throw new RuntimeException(e);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding and dropping the bus subscription stop later events and callbacks from
        // reaching this screen's views.
        ButterKnife.unbind(this);
        RxSubscriptions.remove(mRxSub);
        boolean isLock = CommonSP.getInstance().isIMLock();
        // When MainActivity.stopTime is set and the IM lock is off, closing this screen sends
        // screen status "2".
        if (MainActivity.stopTime && !isLock) {
            sendScreenMessage("2");
        }
    }

    /**
     * 发屏广播消息
     */
    private void sendScreenMessage(String status) {
        // With no socket client nothing is sent. With a closed connection a toast is shown instead
        // of sending.
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(status);
            } else {
                Toast.makeText(mContext, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发屏操作
     */
    public void sendCommand(final String object) {
        // The command carries the user's id, type "5", the room JID, the status string and the
        // course id. Only a failure is reported, as a toast.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", roomJID, object, "", mCourseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(QuestionActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {

                    }
                }));
    }
}
