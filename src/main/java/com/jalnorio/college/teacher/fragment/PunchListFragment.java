/*
 * Shows the sign-in ranking for one class inside DailyPunchActivity, starting with the activity's
 * class id. On view creation it subscribes to ClassIdEvent on RxBus so that picking another class
 * refetches the ranking, then shows a progress dialog and fetches. onNext refills rankList in
 * place, and onCompleted calls recycleDate, which shows either the list or an empty-state view.
 * The RxBus subscription is removed when the view is destroyed.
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

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.DailyPunchActivity;
import com.jalnorio.college.teacher.adapter.RankListAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.SignInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.ClassIdEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PunchListFragment extends BaseFragment {


    @Bind(R.id.rv_main)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.null_view)
    LinearLayout nullView;
    @Bind(R.id.null_img)
    ImageView nullImg;
    @Bind(R.id.null_tv)
    TextView nullTv;


    private DailyPunchActivity activity;
    private ArrayList<SignInfo.UserSignVO> rankList;
    /**
     * Receives the same rankList instance once; that list is only cleared and refilled, never
     * reassigned, so notifyDataSetChanged reflects new data.
     */
    public RankListAdapter rankAdapter;

    private Subscription mRxSub;
    private String classId;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_student_dynamic;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The host context must be a DailyPunchActivity or this cast throws.
        activity = (DailyPunchActivity) getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setFocusable(false);

        rankList = new ArrayList<>();
        classId = activity.getClassId();

        // Subscribed before the first fetch so a class chosen while it loads is not missed.
        subscribeEvent();
        // Closed by either onCompleted or onError of requestActivityList; fetches triggered by
        // class events show no dialog.
        DialogUtil.showProgressDialog(activity, "数据加载中...");
        requestActivityList();
    }

    /**
     * 选择班级监听
     */
    private void subscribeEvent() {
        // Drops any previous subscription first, so re-subscribing after an error leaves a single
        // live listener.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault()
                .toObservable(ClassIdEvent.class)
                .map(new Func1<ClassIdEvent, ClassIdEvent>() {
                    @Override
                    public ClassIdEvent call(ClassIdEvent classIdEvent) {
                        return classIdEvent;
                    }
                })
                .subscribe(new RxBusSubscriber<ClassIdEvent>() {
                    @Override
                    protected void onEvent(ClassIdEvent classIdEvent) {
                        // Replaces the current class id so this and later fetches use the chosen
                        // class.
                        classId = classIdEvent.classId;
                        requestActivityList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Re-subscribes after an error so later class selections still arrive.
                        subscribeEvent();
                    }
                });
        RxSubscriptions.add(mRxSub);
    }

    /**
     * 获取班级签到排行列表
     */
    public void requestActivityList() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().querysignlist(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<SignInfo.UserSignVO>>() {
                    @Override
                    public void onCompleted() {
                        // The view is refreshed only on completion, after onNext has filled
                        // rankList.
                        recycleDate();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<SignInfo.UserSignVO> result) {
                        try {
                            List<SignInfo.UserSignVO> list = result.getObject().getObject();
                            // Clearing before adding means a failure in addAll, for example a null
                            // list, leaves rankList empty and recycleDate shows the empty state.
                            rankList.clear();
                            rankList.addAll(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void recycleDate() {
        // An empty result hides the list and shows the placeholder image and text instead.
        if (rankList != null && rankList.size() > 0) {
            if (rankAdapter == null) {
                rankAdapter = new RankListAdapter(getContext(), rankList);
                mRecyclerView.setAdapter(rankAdapter);
            } else {
                rankAdapter.notifyDataSetChanged();
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            nullView.setVisibility(View.GONE);
        } else {
            nullTv.setText("暂无排行数据");
            nullImg.setImageResource(R.drawable.null_data);
            nullView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Without this, a later ClassIdEvent would still trigger a fetch whose completion touches
        // the unbound, null views.
        RxSubscriptions.remove(mRxSub);
    }
}
