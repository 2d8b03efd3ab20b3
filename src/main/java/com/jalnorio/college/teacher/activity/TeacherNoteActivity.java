/*
 * Lists one course's notes in pages of LIMIT (10). Pull-to-refresh resets to page 1, and load-more
 * asks for mPage, which each parsed response advances. noteList is shared by the adapter, the
 * click handler and the NoteEvent subscriber, so a recommend change patches the row at
 * event.position without a reload. On destroy, the screen drops the event subscription. When
 * MainActivity.stopTime is set and the IM lock is off, it also sends page "2" through
 * sendScreenMessage.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.NoteListAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.NoteInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.NoteEvent;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 课程笔记列表,每页10条,下拉刷新、上拉加载;点击打开笔记详情,详情里推荐/取消推荐后通过NoteEvent更新列表
 */
public class TeacherNoteActivity extends SwipeBackActivity {

    private SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    private RelativeLayout mEmptyView;
    private RecyclerViewFinal mRecyclerView;

    /**
     * This is the same list instance given to NoteListAdapter. It is cleared and refilled in place
     * and never replaced, so the adapter always sees the current data.
     */
    private ArrayList<NoteInfo> noteList;
    private NoteListAdapter adapter;
    private CourseInfo mCourseInfo;
    /**
     * The next page to request, starting at 1. It is set to page + 1 only after a response parses,
     * so a failed load-more retries the same page.
     */
    private int mPage = 1;
    private final int LIMIT = 10;
    /**
     * True until the first onRefresh, which the autoRefresh call in setSwipeRefreshInfo triggers.
     */
    private boolean isFrist;
    private Subscription mRxSub;
    /**
     * The room id from the "roomJid" extra, sent along with the page command in sendCommand.
     */
    public String roomJID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_note);
        roomJID = getIntent().getStringExtra("roomJid");
        // The courseInfo extra must be present, because requestData and sendCommand read its ids
        // without a null check.
        mCourseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        mSwipeRefreshLayout = (SwipeRefreshLayoutFinal) findViewById(R.id.refresh_layout);
        mEmptyView = (RelativeLayout) findViewById(R.id.fl_empty_view);
        mRecyclerView = (RecyclerViewFinal) findViewById(R.id.recycler_view);
        ((TextView) findViewById(R.id.title_tv)).setText("全部笔记");
        isFrist = true;
        noteList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new NoteListAdapter(this, noteList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Ignores clicks while the list is empty, so noteList.get(position) is never
                // called on an empty list.
                if (noteList.size() <= 0) {
                    return;
                }
                Intent intent = new Intent(TeacherNoteActivity.this, NoteDetailActivity.class);
                intent.putExtra("noteId", noteList.get(position).getUniqueId());
                // subscribeEvent later uses event.position as an index into noteList to find the
                // row to update.
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        setOnClickListener(R.id.back_iv);
        // For the automatic first refresh, the onCompleted or onError callback in requestData
        // closes this dialog.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        setSwipeRefreshInfo();
        subscribeEvent();
    }

    private void setSwipeRefreshInfo() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On the first, automatic refresh, the swipe indicator is stopped at once, leaving
                // only the progress dialog. Later pulls keep the indicator until the response
                // ends.
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                // A refresh always restarts from page 1. noteList is cleared only when that page
                // arrives, so the old rows stay visible until then.
                mPage = 1;
                requestData(mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Continues from mPage as left by the last parsed response, e.g. 3 after pages 1
                // and 2 loaded.
                requestData(mPage);
            }
        });
        mSwipeRefreshLayout.autoRefresh();
    }

    /**
     * 详情页改了推荐状态,同步到列表对应的一条
     */
    private void subscribeEvent() {
        // Any earlier subscription is removed first, so resubscribing after an error does not
        // leave two live handlers.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault().toObservable(NoteEvent.class)
                .subscribe(new RxBusSubscriber<NoteEvent>() {
                    @Override
                    protected void onEvent(NoteEvent event) {
                        // Positions at or past the end are ignored, e.g. when a refresh has since
                        // shortened the list.
                        if (event.position < noteList.size()) {
                            // Only the recommend flag is copied; the rest of the row keeps its
                            // list data.
                            noteList.get(event.position).setIfRecommend(event.info.getIfRecommend());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Resubscribes after an error so that later NoteEvents still arrive.
                        subscribeEvent();
                    }
                });
        RxSubscriptions.add(mRxSub);
    }

    /**
     * Loads one page of LIMIT notes for the course and its class. Page 1 counts as a refresh and
     * ends the swipe indicator; any other page ends the load-more footer. The rows go into
     * noteList, and onCompleted notifies the adapter.
     */
    public void requestData(final int page) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().searchNote(mCourseInfo.getUniqueId(), mCourseInfo.getClassId(), LIMIT, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<NoteInfo>>() {
                    @Override
                    public void onCompleted() {
                        if (page == 1) {
                            mSwipeRefreshLayout.onRefreshComplete();
                        } else {
                            mRecyclerView.onLoadMoreComplete();
                        }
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
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<NoteInfo> result) {
                        try {
                            // Copies the response list. A null link in the response chain throws
                            // here and is rethrown; RxJava's subscribe then routes it to onError,
                            // which shows the network-error view.
                            List<NoteInfo> list = new ArrayList<>(result.getObject().getObject());
                            if (page == 1) {
                                noteList.clear();
                            }
                            // Advanced only on success: after page 1 parses, the next load-more
                            // asks for page 2.
                            mPage = page + 1;
                            noteList.addAll(list);
                            // A page shorter than LIMIT is taken as the last one. For example, 10
                            // notes keep load-more on, while 7 turn it off.
                            if (list.size() < LIMIT) {
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            // An empty list shows the no-data view. A filled list hides the empty
                            // view, which an earlier onError may have switched to the
                            // network-error state.
                            if (noteList.size() == 0) {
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
    public void onDestroy() {
        // Drops the NoteEvent subscription so the bus no longer updates this screen's list after
        // it is gone.
        RxSubscriptions.remove(mRxSub);
        // 与作业、讨论、答疑一样,离开时回到课程首页(页面"2")
        if (MainActivity.stopTime && !CommonSP.getInstance().isIMLock()) {
            sendScreenMessage("2");
        }
        super.onDestroy();
    }

    /**
     * Nothing is sent when no WebSocket client exists. If the client exists but its connection is
     * closed, only a reconnecting toast is shown and the command is skipped. The socket's state
     * only decides whether sendCommand runs.
     */
    private void sendScreenMessage(String pageId) {
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId);
            } else {
                Toast.makeText(mContext, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 在onDestroy中调用,不交给addSubscription,以免基类销毁时把请求一起取消
     */
    public void sendCommand(String pageId) {
        // Sent with the current user's id, roomJID, the page id and the course id. An error only
        // raises a toast, and a success result is ignored.
        IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", roomJID, pageId, "", mCourseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                });
    }
}
