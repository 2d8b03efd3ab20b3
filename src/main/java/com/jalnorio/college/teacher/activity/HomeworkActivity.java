/*
 * Shows a course's homework, tests and spoken-practice items in three tabs, loading them in pages
 * through Rx calls that run on an IO thread and deliver on the main thread. requestTag holds the
 * selected tab and mPage the next page to fetch. Tab clicks, pull-to-refresh, a returning activity
 * result and the exam-time callback all reset to page 1 and call requestData, while load-more
 * reuses mPage. Both request paths fill homeworkList, which the adapter displays; spoken items are
 * also kept in mSpokeBeanList so a click can open the spoken submission screen. onSuccess and
 * onFail end the refresh or load-more indicator and close the progress dialog.
 */
package com.jalnorio.college.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.jalnorio.college.teacher.adapter.HomeworkAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.Homework;
import com.jalnorio.college.teacher.bean.SpokeBean;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.newIncreased.spokenSubmit.SpokenSubmitActivity;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.DisplayUtil;
import com.jalnorio.college.teacher.utils.EmptyViewUtils;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作业一览
 */
public class HomeworkActivity extends SwipeBackActivity implements HomeworkAdapter.OnSchoolClassExamMapTimeListener {
    @Bind(R.id.fl_empty_view)
    RelativeLayout mEmptyView;
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.homework_title)
    TextView homeworkTitle;
    @Bind(R.id.homework_line)
    View mHomeWorkLine;
    @Bind(R.id.test_title)
    TextView testTitle;
    @Bind(R.id.test_line)
    View mTestLine;
    @Bind(R.id.spoken_title)
    TextView mSpokenTitle;
    @Bind(R.id.spoken_line)
    View mSpokenLine;

    /**
     * Rows the adapter shows; on the spoken tab it holds one title-only Homework per SpokeBean, so
     * its positions match mSpokeBeanList.
     */
    private ArrayList<Homework> homeworkList;
    private CourseInfo courseInfo;
    private HomeworkAdapter adapter;
    /**
     * Next page to request; each handled response sets it to page + 1.
     */
    private int mPage = 1;
    /**
     * Spoken items in the same order as homeworkList, read by position when a spoken row is
     * clicked.
     */
    private List<SpokeBean> mSpokeBeanList;
    /**
     * Room id from the "roomJid" extra, passed on by sendCommand.
     */
    public String roomJID;
    /**
     * True until the first refresh callback, which ends the swipe indicator at once so that only
     * the progress dialog from onCreate shows for the first load.
     */
    private boolean isFrist;
    /**
     * Page size, sent as the limit and used to detect the last page: a page with fewer than 10
     * items turns load-more off.
     */
    private final int LIMIT = 10;
    /**
     * Selected tab: "homework", "test" or "spoken"; the first two are also sent as the list type
     * to queryHomeworkList.
     */
    private String requestTag = "homework";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        ButterKnife.bind(this);
        roomJID = getIntent().getStringExtra("roomJid");
        isFrist = true;
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        homeworkList = new ArrayList<>();
        mSpokeBeanList = new ArrayList<>();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The recycler shows mEmptyView when it has no items.
        mRecyclerView.setEmptyView(mEmptyView);
        adapter = new HomeworkAdapter(this, homeworkList);
        adapter.setmOnSchoolClassExamMapTimeListener(this);
        mRecyclerView.setAdapter(adapter);
        // 8dp of spacing between items, converted to pixels for this display.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) DisplayUtil.dp2px(8, this)));
        // Shown before setSwipeRefreshInfo starts the first load; onSuccess or onFail closes it.
        DialogUtil.showProgressDialog(this, "数据加载中...");
        setSwipeRefreshInfo();
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Spoken clicks are covered by this check too, because homeworkList mirrors
                // mSpokeBeanList.
                if (homeworkList == null || homeworkList.size() <= 0) {
                    return;
                }
                if (requestTag.equals("spoken")) {
                    SpokeBean spokeBean = mSpokeBeanList.get(position);
                    // The last argument is true when the item's time-limit action string contains
                    // "1".
                    SpokenSubmitActivity.actionStart(HomeworkActivity.this, courseInfo.getClassId(), spokeBean.getId(), spokeBean.getTitle(), spokeBean.getTimelimitaction().contains("1"));
                } else {
                    Homework homework = homeworkList.get(position);
                    Intent intent = new Intent(HomeworkActivity.this, SubmitDetailActivity.class);
                    intent.putExtra("classId", courseInfo.getClassId());
                    intent.putExtra("courseId", courseInfo.getUniqueId());
                    intent.putExtra("homeworkInfo", homework);
                    startActivity(intent);
                }
            }
        });
        // Both the title and the underline of each tab are clickable, and each pair selects the
        // same tab in onClick.
        setOnClickListener(R.id.back_iv, R.id.homework_title, R.id.homework_line, R.id.test_title, R.id.test_line, R.id.spoken_title, R.id.spoken_line);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tab case follows the same order: reset all tabs with dumpUI, highlight the chosen
        // one, set requestTag, restart at page 1, show the dialog, then request. requestTag must
        // change before the request so that responses still arriving for the old tab are dropped
        // in onNext.
        switch (v.getId()) {
            case R.id.homework_title:
            case R.id.homework_line:
                dumpUI();
                homeworkTitle.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                mHomeWorkLine.setVisibility(View.VISIBLE);
                requestTag = "homework";
                mPage = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                requestData(requestTag, mPage);
                break;
            case R.id.test_title:
            case R.id.test_line:
                dumpUI();
                testTitle.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                mTestLine.setVisibility(View.VISIBLE);
                requestTag = "test";
                mPage = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                requestData(requestTag, mPage);
                break;
            case R.id.spoken_title:
            case R.id.spoken_line:
                dumpUI();
                mSpokenTitle.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                mSpokenLine.setVisibility(View.VISIBLE);
                requestTag = "spoken";
                mPage = 1;
                DialogUtil.showProgressDialog(this, "数据加载中...");
                requestData(requestTag, mPage);
                break;
        }
    }

    /**
     * Greys all three titles and hides their underlines; INVISIBLE rather than GONE keeps the
     * underlines' space, so the tab row does not shift.
     */
    private void dumpUI() {
        int textColor = ContextCompat.getColor(this, R.color.textcolor_gray);
        homeworkTitle.setTextColor(textColor);
        mHomeWorkLine.setVisibility(View.INVISIBLE);
        testTitle.setTextColor(textColor);
        mTestLine.setVisibility(View.INVISIBLE);
        mSpokenTitle.setTextColor(textColor);
        mSpokenLine.setVisibility(View.INVISIBLE);
    }


    private void setSwipeRefreshInfo() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the first refresh ends the swipe indicator immediately; later pulls keep it
                // until onSuccess or onFail.
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                // A pull always reloads from page 1 of the current tab.
                mPage = 1;
                requestData(requestTag, mPage);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // mPage was already advanced by the last handled response, so this fetches the
                // next page.
                requestData(requestTag, mPage);
            }
        });
        // Starts a refresh right after the listeners are set, so the homework tab's first page
        // loads on open.
        mSwipeRefreshLayout.autoRefresh();
    }

    /**
     * @param tag  作业考试tag
     * @param page 页数
     */
    public void requestData(final String tag, final int page) {
        // Spoken items come from a separate endpoint; the other two tags share queryHomeworkList.
        if (tag.equals("spoken")) {
            requestSpokenData(page);
        } else {
            // The request sends the field mPage, not page; every caller passes page equal to
            // mPage, so both name the same page.
            addSubscription(ApiService.INSTANCE.getwhatyApiService().queryHomeworkList(courseInfo.getUniqueId(), tag, LIMIT, mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<HttpList<Homework>>() {
                        @Override
                        public void onCompleted() {
                            // onCompleted also runs when onNext dropped a stale response, so the
                            // indicator and the dialog still close.
                            onSuccess(page);
                        }

                        @Override
                        public void onError(Throwable e) {
                            onFail(e, page);
                        }

                        @Override
                        public void onNext(HttpList<Homework> result) {
                            // A response for a tab that is no longer selected is ignored.
                            if (!tag.equals(requestTag)) {
                                // Returning here leaves homeworkList and mPage untouched for the
                                // tab now shown.
                                return;
                            }
                            // An exception here goes on to onError, and onFail closes the dialog.
                            try {
                                // A null anywhere in the response throws here; the rethrow below
                                // sends it to onError, and onFail shows the error view.
                                List<Homework> list = new ArrayList<>(result.getObject().getObject());
                                // Page 1 replaces the list; later pages append to it.
                                if (page == 1) {
                                    homeworkList.clear();
                                }
                                // For example, after page 2 loads, mPage becomes 3 for the next
                                // load-more.
                                mPage = page + 1;
                                homeworkList.addAll(list);
                                // With 7 items, load-more is turned off and its footer hidden;
                                // with exactly 10 it stays on, and the next page may come back
                                // empty.
                                if (list.size() < LIMIT) {
                                    mRecyclerView.setNoLoadMoreHideView(true);
                                    mRecyclerView.setHasLoadMore(false);
                                } else {
                                    mRecyclerView.setHasLoadMore(true);
                                }
                                if (homeworkList.size() == 0) {
                                    // The homework tab uses empty-view kind 3 and the test tab
                                    // kind 4.
                                    if (tag.equals("homework")) {
                                        EmptyViewUtils.showNoDataEmpty(mEmptyView, 3);
                                    } else {
                                        EmptyViewUtils.showNoDataEmpty(mEmptyView, 4);
                                    }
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
    }


    /**
     * Sends no limit, yet the 10-item check below still decides whether load-more stays on.
     */
    private void requestSpokenData(final int page) {
        HashMap<String, String> params = new HashMap<>();
        // The logged-in user's unique id is sent as loginToken.
        params.put("loginToken", MyApplication.getUser_2().getUniqueId());
        params.put("courseId", courseInfo.getUniqueId());
        params.put("type", "1");
        params.put("page", String.valueOf(page));
        addSubscription(ApiService.INSTANCE.getSpokenSource().querySpokenList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult.ResultObject<List<SpokeBean>>>() {
                    @Override
                    public void onCompleted() {
                        onSuccess(page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFail(e, page);
                    }

                    @Override
                    public void onNext(HttpResult.ResultObject<List<SpokeBean>> listResultObject) {
                        if (!"spoken".equals(requestTag)) {
                            return;
                        }
                        try {
                            List<SpokeBean> list = new ArrayList<>(listResultObject.getObject());
                            if (page == 1) {
                                // Both lists are cleared together so row positions keep matching
                                // mSpokeBeanList.
                                homeworkList.clear();
                                mSpokeBeanList.clear();
                            }
                            mPage = page + 1;
                            mSpokeBeanList.addAll(list);
                            // mirror only the newly loaded page so positions stay aligned with mSpokeBeanList
                            for (int i = 0; i < list.size(); i++) {
                                Homework homework = new Homework();
                                SpokeBean spokeBean = list.get(i);
                                homework.setTitle(spokeBean.getTitle());
                                homework.setItem_type("spoken");
                                homeworkList.add(homework);
                            }
                            if (list.size() < LIMIT) {
                                mRecyclerView.setNoLoadMoreHideView(true);
                                mRecyclerView.setHasLoadMore(false);
                            } else {
                                mRecyclerView.setHasLoadMore(true);
                            }
                            if (homeworkList.size() == 0) {
                                // The spoken tab shows the same empty-view kind as the homework
                                // tab.
                                EmptyViewUtils.showNoDataEmpty(mEmptyView, 3);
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


    /**
     * Page 1 came from a refresh and any later page from load-more, so the matching indicator is
     * ended; the adapter is refreshed after either request type.
     */
    private void onSuccess(int page) {
        if (page == 1) {
            mSwipeRefreshLayout.onRefreshComplete();
        } else {
            mRecyclerView.onLoadMoreComplete();
        }
        adapter.notifyDataSetChanged();
        DialogUtil.closeProgressDialog();
    }

    /**
     * Ends the refresh or load-more indicator for the failed page and shows the network-error
     * view.
     */
    private void onFail(Throwable e, int page) {
        // The error view is shown even when rows from earlier pages are still loaded.
        e.printStackTrace();
        if (page == 1) {
            mSwipeRefreshLayout.onRefreshComplete();
        } else {
            mRecyclerView.onLoadMoreComplete();
        }
        EmptyViewUtils.showNetErrorEmpty(mEmptyView);
        DialogUtil.closeProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 110 reloads page 1; the "type" extra, when data is present, selects which
        // tab's list is fetched.
        if (resultCode == 110) {
            if (data != null) {
                requestTag = data.getStringExtra("type");
            }
            mPage = 1;
            requestData(requestTag, mPage);
        }
    }



    @Override
    public void onDestroy() {
        // The view fields are cleared by unbind after the base class finishes its own teardown.
        super.onDestroy();
        ButterKnife.unbind(this);
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        // The screen command is sent only while MainActivity.stopTime is true and the IM lock is
        // off.
        if (MainActivity.stopTime && (!isIMLock)) {
            sendScreenMessage("2");
        }
    }

    /**
     * A null WebSocket client sends nothing and shows nothing; an existing client that is not open
     * only shows a toast.
     */
    private void sendScreenMessage(String pageId) {
        if (MyApplication.getWebSocketClient() != null)
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId);
            } else {
                Toast.makeText(mContext, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
    }

    public void sendCommand(final String pageId) {
        // Posts command type "5" with the user id, room id, page id and course id; only a failure
        // is reported, by a toast.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService().sendCommand(MyApplication.getUser_2().getUniqueId(), "5", roomJID, pageId, "", courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(HomeworkActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                }));
    }

    @Override
    public void getSchoolClassExamMapTime(Homework homework) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().setSchoolClassExamMapTime(homework.getDurtime(), homework.getSchoolClassExamMapId(), homework.getItem_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            mPage = 1;
                            DialogUtil.showProgressDialog(HomeworkActivity.this, "数据加载中...");
                            requestData(requestTag, mPage);
                            showUpdataDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * One-button dialog whose button only dismisses it.
     */
    protected void showUpdataDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(HomeworkActivity.this);
        builder.setTitle("测试已开始");
        builder.setMessage("请通知学生进入测试");
        builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog mdialog = builder.create();
        mdialog.show();
    }
}
