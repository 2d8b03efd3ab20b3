/*
 * Shows a student's spoken-exercise report: a radar of five pronunciation scores, a total score
 * with stars, four percentage bars and a list of sentences that can be played. onCreate binds
 * views, reads the ids and the language flag from the intent, and sets listeners. onResume starts
 * the ViewModel and subscribes to its report, speaking-status and loading streams; onPause stops
 * it and clears those subscriptions. Every report that arrives rebuilds the whole screen through
 * updateView. An item click sends its position to ViewModel.soundHandler, and speaking events then
 * change the matching row's icon.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.filedownloader.base.Log;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.newIncreased.util.Util;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.DisplayUtil;
import com.jalnorio.college.teacher.utils.StatusBarUtil;
import com.jalnorio.college.teacher.view.RadarView;
import com.jalnorio.college.teacher.view.RatingBarView;
import com.jalnorio.college.teacher.view.SpaceItemDecoration;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 口语报告详情
 */
public class SpokenDetailActivity extends SwipeBackActivity  {
    /**
     * Intent extra keys: the caller passes the spoken and student ids as strings and the language
     * flag as a boolean.
     */
    public final static String EXTRA_SPOKEN_ID = "sp_id";
    public final static String EXTRA_STUDENT_ID = "sd_id";
    public final static String EXTRA_CHINA = "china";
    @Bind(R.id.radar_green_bgn) View mRadarParent;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.radar_view) RadarView mRadarView;
    @Bind(R.id.total_score) TextView mTotalScorev;
    @Bind(R.id.rating_bar) RatingBarView mRatingBarView;
    @Bind(R.id.complete_progress) ProgressBar mCompletePb;
    @Bind(R.id.complete_percent) TextView mCompleteTv;
    @Bind(R.id.fluency_progress) ProgressBar mFluenvyPb;
    @Bind(R.id.fluency_percent) TextView mFluencyTv;
    @Bind(R.id.standard_progress) ProgressBar mStandardPb;
    @Bind(R.id.standard_percent) TextView mStandardTv;
    @Bind(R.id.accuracy_progress) ProgressBar mAccuracyPb;
    @Bind(R.id.accuracy_percent) TextView mAccuracyTv;
    @Bind(R.id.recycler_view) RecyclerViewFinal mRecyclerViewFinal;
    /**
     * Replaced by a new instance on each report, so speaking events always apply to the latest
     * list.
     */
    private Adapter mAdapter;
    private UIModel mUIModel;//当前UIMode model

    private String mSpokenId;//口语id
    private String mStudentId;//学生id
    private boolean mChina;//是否是中文

    private ViewModel mViewModel;//ViewModel

    /**
     * Holds every subscription made while resumed, including sound requests from item clicks, so
     * onPause can cancel them all at once.
     */
    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoken_detial);
        // Binding comes before the mChina check and initEvent, which both use bound views.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.light_green));
        initData();
        // mChina defaults to true when the extra is absent, but it stays false when the intent has
        // no extras at all, and then the radar is hidden.
        if(!mChina) {
            mRadarParent.setVisibility(View.GONE);
            mRadarView.setVisibility(View.GONE);
        }
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts the ViewModel and subscribes afresh, so the report is fetched again
        // and the screen is rebuilt when it arrives.
        mViewModel.onStart();
        bindViewModel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here cancels any pending fetch or sound request, so no callback reaches the
        // screen while it is paused.
        mViewModel.onStop();
        unbindViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the click listener, whose anonymous class refers to this activity, before the
        // views are released.
        mRecyclerViewFinal.setOnItemClickListener(null);
        ButterKnife.unbind(this);
    }

    //绑定ViewModel
    private void bindViewModel() {
        // The fetch runs on the io scheduler and its result is delivered on the main thread, where
        // it is stored and drawn. A failure only logs and shows a toast, which leaves the previous
        // screen in place.
        mCompositeSubscription.add(mViewModel.getSubmittedDetail(mStudentId, mSpokenId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UIModel>() {
                    @Override public void call(UIModel uiModel) {
                        mUIModel = uiModel;
                        updateView();
                    }
                }, new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        Toast.makeText(SpokenDetailActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
                    }
                }));
        //绑定正在播放的item通知
        mCompositeSubscription.add(mViewModel.getSpeakingStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Event>() {
                    @Override public void call(Event pair) {
                        // Position must lie within the current list: with 10 items, position 9
                        // passes since 10 >= 10, while position 10 fails since 10 >= 11 is false.
                        // Events that arrive before the first report are ignored because mAdapter
                        // is still null.
                        if (mAdapter != null && pair.getPosition() >= 0 && mAdapter.getData().size() >= pair.getPosition() + 1) {
                            mAdapter.getData().get(pair.getPosition()).setSpeaking(pair.isSpeaking());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }));
        //是否正在加载
        mCompositeSubscription.add(mViewModel.getLoadingEable().subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        // true shows the progress dialog and false closes it.
                        if (aBoolean) DialogUtil.showProgressDialog(SpokenDetailActivity.this, "努力加载中...");
                        else DialogUtil.closeProgressDialog();
                    }
                }));
    }

    //解绑ViewModel
    private void unbindViewModel() {
        // clear unsubscribes every held subscription but leaves the composite open, so the next
        // onResume can add to it again; after unsubscribe, any later add would be cancelled at
        // once.
        mCompositeSubscription.clear();
    }

    private void initData() {
        // createViewModel builds the ViewModel only on its first call, so mViewModel is set once
        // for the activity's life.
        mViewModel = createViewModel();
        mCompositeSubscription = new CompositeSubscription();
        Bundle bundle = getIntent().getExtras();
        // Without extras both ids stay null and are still passed to getSubmittedDetail on resume.
        if(bundle != null) {
            mStudentId = bundle.getString(EXTRA_STUDENT_ID);
            mSpokenId = bundle.getString(EXTRA_SPOKEN_ID);
            mChina = bundle.getBoolean(EXTRA_CHINA, true);
        }
    }

    private void initEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        //RecyclerView Item点击,播放声音
        mRecyclerViewFinal.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Sound requests go into the shared composite, so pausing cancels them. Completion
                // needs no action because the speaking-status stream updates the row.
                mCompositeSubscription.add(mViewModel.soundHandler(position)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action0() {
                            @Override
                            public void call() {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                // Any error from soundHandler, whatever its cause, is shown as the
                                // spoken_answer_null message.
                                Toast.makeText(SpokenDetailActivity.this, getString(R.string.spoken_answer_null), Toast.LENGTH_SHORT).show();
                            }
                        }));
            }
        });
    }

    private void updateView() {
        // Called on every report, so all three parts are rebuilt from mUIModel each time.
        initView();
    }

    private void initView() {
        initRadarView();
        initScoreView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        Log.d("Robin", mUIModel.toString());
        // A new adapter wraps the model's list directly, so speaking events change those items in
        // place.
        mAdapter = new Adapter(mUIModel.getSpokenItems());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerViewFinal.setLayoutManager(linearLayoutManager);
        // Each resume fetches again; the spacing is added only on the first.
        if (mRecyclerViewFinal.getItemDecorationCount() == 0)
            mRecyclerViewFinal.addItemDecoration(new SpaceItemDecoration((int) DisplayUtil.dp2px(8, this)));
        mRecyclerViewFinal.setAdapter(mAdapter);
    }

    private void initScoreView() {
        //总分
        mTotalScorev.setText("评分:".concat(Util.get2afterPoint(mUIModel.getScore())));
        //星星
        mRatingBarView.setStar(Util.getStarCount(mUIModel.getScore()), false);
        //完整度
        mCompletePb.setProgress((int) mUIModel.getIntegrity());
        // Each metric is cast to int, which truncates: 51.9 gives progress 51 and the text 51%.
        mCompleteTv.setText(String.valueOf((int) mUIModel.getIntegrity()).concat("%"));
        //流畅度
        mFluenvyPb.setProgress((int) mUIModel.getFluency());
        mFluencyTv.setText(String.valueOf((int) mUIModel.getFluency()).concat("%"));
        //标准度
        mStandardPb.setProgress((int) mUIModel.getStandard());
        mStandardTv.setText(String.valueOf((int) mUIModel.getStandard()).concat("%"));
        //准确度
        mAccuracyPb.setProgress((int) mUIModel.getAccuracy());
        mAccuracyTv.setText(String.valueOf((int) mUIModel.getAccuracy()).concat("%"));
    }

    private void initRadarView() {
      //title
        final String[] mActivities = new String[] { "声韵分", "声韵发声", "声母发声", "韵母发声", "声调分" };
        // Titles pair by index with the five values added below, so both must stay in the same
        // order.
        mRadarView.setTitles(mActivities);//标题
        //data
        ArrayList<Float> mData = new ArrayList<Float>();
        mData.add(Util.getFloat1afterPoint(mUIModel.getSound()));
        mData.add(Util.getFloat1afterPoint(mUIModel.getSoundPronunciation()));
        mData.add(Util.getFloat1afterPoint(mUIModel.getConsonant()));
        mData.add(Util.getFloat1afterPoint(mUIModel.getVowel()));
        mData.add(Util.getFloat1afterPoint(mUIModel.getTone()));
        // Five labels, matching the five titles and the five values.
        mRadarView.setLableCount(5);//标签个数
        mRadarView.setStrokeWidth(DisplayUtil.dp2px(2, this));//线宽
        mRadarView.setMainPaintColor(Color.WHITE);//主线color
        mRadarView.setValuePaintColor(ContextCompat.getColor(this, R.color.light_yellow));//值的color
        mRadarView.setCircleRadius(1);//points radius
        mRadarView.setTextPaintTextSize(DisplayUtil.sp2px(12, this));//标签字体大小
        mRadarView.setTextPaintColor(Color.WHITE);//标签color
        mRadarView.setInnerAlpha(0);//内部不填充
        mRadarView.setDrawLabels(false);//不画文字
        mRadarView.setMaxValue(100);//最大值
        mRadarView.setData(mData);
        // invalidate requests a redraw with the new settings, since updateView may run again on a
        // later resume.
        mRadarView.invalidate();
    }

    /**
     * Returns the existing ViewModel if there is one; otherwise it builds one with this activity
     * and the spoken data source from ApiService.
     */
    private ViewModel createViewModel() {
        if(mViewModel == null) {
            mViewModel = new ViewModel(this, ApiService.INSTANCE.getSpokenSource());
        }
        return mViewModel;
    }

}
