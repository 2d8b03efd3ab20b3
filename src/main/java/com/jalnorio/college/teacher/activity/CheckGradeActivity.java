/*
 * Shows the evaluation of one course: a header with an overall score, four star ratings with point
 * values and a highlighted workload difficulty, above a paged list of student remarks. Each load
 * starts two network requests on an io thread, pairs their results with zip and handles the pair
 * on the main thread, where the header is filled and the remarks are added to the list the adapter
 * shows. Pull-to-refresh starts again at page one and replaces the list, while load-more asks for
 * the page held in mPage. Tapping a remark's thumbs control either sends a praise request or, if
 * the remark is already praised, shows a dialog.
 */
package com.jalnorio.college.teacher.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.GradeListAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.Grade;
import com.jalnorio.college.teacher.bean.StendentGrade;
import com.jalnorio.college.teacher.bean.TeacherGrade;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.RatingBarView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class CheckGradeActivity extends SwipeBackActivity implements GradeListAdapter.OnItemThumbsListener {
    @Bind(R.id.recycler_view)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    @Bind(R.id.title_tv)
    TextView mTitle;

    private TextView score1, score2, score3, score4;
    private TextView totalGrade, simpleTv, mediumTv, difficultTv;
    private RatingBarView ratingBar1,ratingBar2,ratingBar3,ratingBar4;
    /**
     * Next page to request: it starts at 1, refresh resets it to 1, and each successful response
     * sets it to the loaded page plus one.
     */
    private int mPage = 1;
    /**
     * Page size sent with the remarks request; a shorter page turns load-more off.
     */
    private final int LIMIT = 10;
    /**
     * True until the first refresh callback runs, which stops the refresh indicator once, straight
     * away.
     */
    private boolean isFrist;
    /**
     * The same list instance is passed to the adapter and is cleared and filled in place, so the
     * adapter must be notified after each change.
     */
    private ArrayList<StendentGrade> list = new ArrayList<>();
    private GradeListAdapter adapter;
    /**
     * Read from the launching intent's courseInfo extra; both requests use its ids, so it must be
     * set before any load.
     */
    private CourseInfo courseVO;
    /**
     * Header container, made visible once a response has been handled.
     */
    private LinearLayout headLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        // Binding must come before initData, which uses the bound views at once.
        ButterKnife.bind(this);
        isFrist = true;
        initData();
        // This dialog is closed when the first load completes or fails.
        DialogUtil.showProgressDialog(this,"数据加载中...");
        setSwipeRefreshInfo();
    }

    private void initData() {
        mTitle.setText("课程评价");
        courseVO= (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        mSwipeRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The header is inflated with the recycler as parent for its layout params but not
        // attached, then added through addHeaderView above the remark rows.
        View view = LayoutInflater.from(this).inflate(R.layout.grade_head, mRecyclerView, false);
        totalGrade = (TextView) view.findViewById(R.id.total_grade);
        score1 = (TextView) view.findViewById(R.id.score1);
        score2 = (TextView) view.findViewById(R.id.score2);
        score3 = (TextView) view.findViewById(R.id.score3);
        score4 = (TextView) view.findViewById(R.id.score4);
        simpleTv = (TextView) view.findViewById(R.id.simple);
        mediumTv = (TextView) view.findViewById(R.id.medium);
        difficultTv = (TextView) view.findViewById(R.id.difficult);
        ratingBar1 = (RatingBarView) view.findViewById(R.id.ratingBar1);
        ratingBar2 = (RatingBarView) view.findViewById(R.id.ratingBar2);
        ratingBar3 = (RatingBarView) view.findViewById(R.id.ratingBar3);
        ratingBar4 = (RatingBarView) view.findViewById(R.id.ratingBar4);
        // The rating bars only display scores, so clicks on them are turned off.
        ratingBar1.setClickable(false);
        ratingBar2.setClickable(false);
        ratingBar3.setClickable(false);
        ratingBar4.setClickable(false);
        headLayout = (LinearLayout) view.findViewById(R.id.grade_head);
        mRecyclerView.addHeaderView(view);
        adapter = new GradeListAdapter(this, list);
        adapter.setmOnItemThumbsListener(this);
        mRecyclerView.setAdapter(adapter);
        setOnClickListener(R.id.back_iv);
    }

    private void setSwipeRefreshInfo() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The first refresh callback stops the indicator at once and clears the flag; the
                // load still runs, and later refreshes keep the indicator until their load ends.
                if (isFrist) {
                    mSwipeRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                mPage = 1;
                loadAllRemark(mPage);

            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // Loads the page that onNext stored in mPage after the previous successful page.
                loadAllRemark(mPage);
            }
        });
        // Both listeners are set before this call, so the refresh it starts has a handler.
        mSwipeRefreshLayout.autoRefresh();
    }


    /**
     * Loads the header evaluation and one page of remarks together. The remarks request is built
     * from mPage, and both callers pass mPage itself, so it matches page; page decides whether the
     * list is replaced or extended and which indicator is stopped.
     */
    public void loadAllRemark(final int page) {
        Observable<HttpResult.ResultObject<TeacherGrade>> teacherGrade = ApiService.INSTANCE.getwhatyApiService().loadMyCourseEvaluation(courseVO.getUniqueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Observable<HttpList.ResultObject<StendentGrade>> stendentGrade = ApiService.INSTANCE.getwhatyApiService().loadAllRemark(courseVO.getUniqueId(),
                courseVO.getClassId(), LIMIT, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // zip emits one Grade only after both requests have each produced a value; if either
        // fails, onError runs and the list is left as it was.
        addSubscription(Observable.zip(teacherGrade, stendentGrade, new Func2<HttpResult.ResultObject<TeacherGrade>,
                HttpList.ResultObject<StendentGrade>, Grade>() {
            @Override
            public Grade call(HttpResult.ResultObject<TeacherGrade> teacherGradeResultObject,
                              HttpList.ResultObject<StendentGrade> stendentGradeResultObject) {
                return new Grade(teacherGradeResultObject, stendentGradeResultObject);
            }
        }).subscribe(new Subscriber<Grade>() {
            @Override
            public void onCompleted() {
                // Page 1 comes from pull-to-refresh, so its indicator is stopped; any other page
                // comes from load-more.
                if (page == 1) {
                    mSwipeRefreshLayout.onRefreshComplete();
                }else{
                    mRecyclerView.onLoadMoreComplete();
                }
                    // One notify covers every change onNext made to the list.
                    adapter.notifyDataSetChanged();
                DialogUtil.closeProgressDialog();

            }

            @Override
            public void onError(Throwable e) {
                // The refresh or load-more indicator is stopped here too, as in onCompleted.
                if (page == 1) {
                    mSwipeRefreshLayout.onRefreshComplete();
                } else {
                    mRecyclerView.onLoadMoreComplete();
                }
                showToast("网络异常,请检查网络");
                DialogUtil.closeProgressDialog();
            }

            @Override
            public void onNext(Grade grade) {
                // Any exception while filling the screen is caught and only printed, for example a
                // null remarks list at addAll, so the header may be left partly filled.
                try {
                    TeacherGrade teacherGrade = grade.teacherGrade.getObject();
                    // A null evaluation leaves the header values as they were, but the header is
                    // still shown below.
                    if(teacherGrade != null){
                        totalGrade.setText(teacherGrade.getComprehansiveScore() + "分");
                        //知识容量
                        int knowledgeVolumnScore = teacherGrade.getKnowledgeVolumnScore();
                        ratingBar1.setStar(knowledgeVolumnScore,false);
                        // The star count is a whole number and the points shown are twice it, e.g.
                        // 4 stars displays 8 followed by the points suffix.
                        score1.setText(knowledgeVolumnScore * 2 + "分");
                        //趣味性
                        int interestingnessScore = teacherGrade.getInterestingnessScore();
                        ratingBar2.setStar(interestingnessScore,false);
                        score2.setText(interestingnessScore * 2 + "分");
                        //互动性
                        int interactivityScore = teacherGrade.getInteractivityScore();
                        ratingBar3.setStar(interactivityScore,false);
                        score3.setText(interactivityScore * 2 + "分");
                        //课程设计
                        int courseDesignScore = teacherGrade.getCourseDesignScore();
                        ratingBar4.setStar(courseDesignScore,false);
                        score4.setText(courseDesignScore * 2 + "分");
                        //作业难度等级
                        int workDifficulty = teacherGrade.getWorkDifficulty();
                        // Values 0, 1 and 2 highlight the simple, medium and difficult label in
                        // yellow and gray out the other two; any other value leaves all three
                        // backgrounds unchanged.
                        if(workDifficulty==0){
                            simpleTv.setBackgroundResource(R.drawable.simple_yellow);
                            mediumTv.setBackgroundResource(R.drawable.medium_gray);
                            difficultTv.setBackgroundResource(R.drawable.hard_gray);
                        }else if(workDifficulty==1){
                            simpleTv.setBackgroundResource(R.drawable.simple_gray);
                            mediumTv.setBackgroundResource(R.drawable.medium_yellow);
                            difficultTv.setBackgroundResource(R.drawable.hard_gray);
                        }else if(workDifficulty==2){
                            simpleTv.setBackgroundResource(R.drawable.simple_gray);
                            mediumTv.setBackgroundResource(R.drawable.medium_gray);
                            difficultTv.setBackgroundResource(R.drawable.hard_yellow);
                        }
                    }
                    headLayout.setVisibility(View.VISIBLE);
                    HttpList.ResultObject<StendentGrade> studentGrade = grade.stendentGrade;
                    List<StendentGrade> gradeList = studentGrade.getObject();
                    if (page == 1) {
                        list.clear();
                    }
                    // mPage moves forward only after a successful response, so a failed load-more
                    // asks for the same page again.
                    mPage = page + 1;
                    list.addAll(gradeList);
                    // With LIMIT 10, a page of 7 remarks ends loading more, while a full page of
                    // 10 keeps load-more on even if the next page is empty.
                    if (gradeList.size() < LIMIT) {
                        mRecyclerView.setHasLoadMore(false);
                    } else {
                        mRecyclerView.setHasLoadMore(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }));
    }

    /**
     * Called by the adapter when a remark's thumbs control is tapped; a remark already marked
     * isThumbs gets the dialog instead of another request.
     */
    @Override
    public void onThumbs(StendentGrade t, int postion) {
        if(t.isThumbs){
            showAlertDialog();
        }else{
            thumbs(t,postion);
        }
    }

    /**
     * Single-button dialog whose button only dismisses it.
     */
    public void showAlertDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setMessage("每人只能点赞一次哦");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * 点赞
     */
    public void thumbs(final StendentGrade t, final int postion) {
        // Sends a praise for the remark's course and user. Only a tips value of OK marks the
        // remark as praised, adds one to its praise count and redraws the list; any other reply
        // changes nothing.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().clickPraise(t.getCourseId(), t.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult.ResultObject>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult.ResultObject result) {
                        try {
                            if("OK".equals(result.getTips())){
                                t.isThumbs = true;
                                t.setPraise(t.getPraise() + 1);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references that bind set in onCreate.
        ButterKnife.unbind(this);
    }

}
