/*
 * Lists the discussions of one course in pages of ten, with pull-to-refresh and load-more, and
 * opens a detail screen for a tapped discussion. onCreate reads the course and the room JID from
 * the intent, then sets up the list and the progress dialog. setSwipeRefreshInfo installs the
 * refresh and load-more listeners before starting the first refresh. Both listeners go through
 * requestData, whose subscriber replaces or extends dicussionList and advances mPage. On destroy,
 * a screen command may be sent to the course's room through the IM service when the websocket
 * connection is open.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.DiscussionListAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseDiscuss;
import com.jalnorio.college.teacher.bean.CourseDiscussInfo;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscussionActivity extends SwipeBackActivity {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.title_tv)
    TextView mTitle;

    /**
     * Shared with the adapter, so changes to it show once notifyDataSetChanged is called.
     */
    private ArrayList<CourseDiscuss> dicussionList;
    private DiscussionListAdapter adapter;

    private CourseInfo mCourseInfo;
    /**
     * Next page to fetch, starting at 1; it is set to page + 1 after each successful response.
     */
    private int mPage = 1;
    private final int LIMIT = 10;

    /**
     * True until the first refresh callback clears it.
     */
    private boolean isFrist;

    /**
     * Room JID taken from the intent extra roomJid and sent with each screen command.
     */
    public String roomJID;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        roomJID = getIntent().getStringExtra("roomJid");
        initButterKnife(this);
        isFrist = true;
        mCourseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        dicussionList = new ArrayList<>();
        mTitle.setText("全部讨论");
        // 设置加载动画的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new DiscussionListAdapter(this, dicussionList);
        mRecyclerView.setAdapter(adapter);
        //显示小菊花
        DialogUtil.showProgressDialog(this, "数据加载中...");
        setSwipeRefreshInfo();

        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Ignores taps while there are no discussions. Otherwise position indexes
                // dicussionList directly, and the discussion's unique id is passed on as
                // discussId.
                if (dicussionList == null || dicussionList.size() <= 0) {
                    return;
                }
                CourseDiscuss courseDiscuss = dicussionList.get(position);
                Intent iCourse = new Intent(DiscussionActivity.this, DiscussionDetailActivity.class);
                //通过id来查询讨论详情
                iCourse.putExtra("discussId", courseDiscuss.getUniqueId());
                startActivity(iCourse);
            }
        });
        setOnClickListener(R.id.back_iv);
    }

    /**
     * 刷新 以及加载初始化
     */
    private void setSwipeRefreshInfo() {
        /**
         * 刷新操作
         */
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Only the first refresh closes the refresh indicator at once; later pulls
                        // keep it showing until requestData finishes.
                        if (isFrist) {
                            mSwipeRefreshLayout.onRefreshComplete();
                            isFrist = false;
                        }
                        // A refresh always restarts at page 1, so the response clears the list
                        // before adding to it.
                        mPage = 1;
                        requestData(mPage);
                    }
                }
        );
        /**
         * 加载更多
         */
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Loads whatever page mPage points at after the last successful response.
                requestData(mPage);
            }
        });

        // Called last, so both listeners are in place before the first load starts.
        mSwipeRefreshLayout.autoRefresh();
    }

    public void requestData (final int page){
        // The request is built from mPage with a page size of LIMIT. The page argument decides
        // whether the list is cleared and which indicator is closed.
        Observable<HttpResult<CourseDiscussInfo>> myPhoneObservable = ApiService.INSTANCE.getwhatyApiService().getcoursediscuss(mCourseInfo.getUniqueId(), LIMIT, mPage);
        Subscription rxSubscription = myPhoneObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<CourseDiscussInfo>>() {
                    @Override
                    public void onCompleted() {
                        // A first page closes the pull-to-refresh indicator, and any later page
                        // closes the load-more footer; onError repeats the same split.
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
                        // Any error, including a failed first load, switches the empty view to its
                        // network-error state.
                        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<CourseDiscussInfo> result) {
                        try {
                            if (page == 1) {
                                dicussionList.clear();
                            }
                            // Example: page 1 returning 10 items sets mPage to 2 and keeps
                            // load-more on. Page 2 returning 4 items sets mPage to 3 and turns
                            // load-more off, since 4 is under LIMIT.
                            mPage = page + 1;
                            List<CourseDiscuss> courseDiscufsslist = result.getObject().getObject().getList();
                            dicussionList.addAll(courseDiscufsslist);
                            if (courseDiscufsslist.size() < LIMIT) {
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            if (dicussionList.size() == 0) {
                                EmptyViewUtils.showNoDataEmpty(mEmptyView, 1);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // The subscription is handed to the base activity through addSubscription.
        addSubscription(rxSubscription);
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        ButterKnife.unbind(this);
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        // Sends the screen command with type 2 only while MainActivity.stopTime is set and the IM
        // lock flag in CommonSP is off.
        if (MainActivity.stopTime && !isIMLock) {
            sendScreenMessage("2");
        }
    }

    private void sendScreenMessage(String type) {
        // Does nothing when there is no websocket client. If the client's connection is closed, it
        // only shows a reconnecting toast and sends nothing.
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(type);
            } else {
                Toast.makeText(mContext, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendCommand(String operateType) {
        // Sends the teacher's user id, the room JID, the operation type and the course id to the
        // IM service. The response is ignored, and only a failure shows a network toast.
        Observable<String> myPhoneObservable = IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", roomJID, operateType, "", mCourseInfo.getUniqueId(), "");
        Subscription rxSubscription = myPhoneObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(DiscussionActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                });
        addSubscription(rxSubscription);
    }
}
