/*
 * Shows a class's learning records: the total study time, the total points and a vertical list of
 * entries. Once the view is bound, the list is configured and a progress dialog opens. The records
 * are then requested for the classId argument. The response fills the labels and refills the list,
 * and the dialog closes on completion or error. The subscription is registered through the
 * inherited addSubscription.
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
import com.jalnorio.college.teacher.adapter.RecordsListAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.StudyInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 学习记录
 */
public class LearningRecordsFragment extends BaseFragment {
    private List<StudyInfo> classList;
    @Bind(R.id.rv_main)
    RecyclerViewFinal mRecyclerView;
    @Bind(R.id.learn_time)
    TextView learnTime;
    @Bind(R.id.learn_points)
    TextView learnPoints;
    @Bind(R.id.null_img)
    ImageView nullImg;
    @Bind(R.id.null_view)
    LinearLayout nullView;
    private RecordsListAdapter adapter;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_learning_records;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The application context is used for the layout manager rather than the fragment's
        // context.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 默认支持条目动画，设置支持滚动条
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Nested scrolling is off and focus is disabled, so the list scrolls with its enclosing
        // scroll container and does not take focus on load.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setFocusable(false);
        initData();
    }

    private void initData() {
        classList = new ArrayList<>();
        // The fragment must be created with arguments holding classId, or getArguments() returns
        // null and this line throws.
        String classId = getArguments().getString("classId");
        // Both onCompleted and onError close this dialog.
        DialogUtil.showProgressDialog(getContext(), "数据加载中...");
        requestActivityList(classId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * 查询学习记录
     */
    public void requestActivityList(String classId) {
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .querystudyrecord(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<StudyInfo>>() {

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
                    public void onNext(HttpList<StudyInfo> loginRet) {
                        // Any exception while reading the response is printed and swallowed, for
                        // example a null inner object. The labels and list then keep what they
                        // showed before.
                        try {
                            String totalTime = loginRet.getObject().getTips();
                            learnTime.setText(totalTime);
                            String totalPoints = loginRet.getObject().getData();
                            // Points are shown with the 分 suffix, so a value of 12 displays as
                            // 12分.
                            learnPoints.setText(totalPoints + "分");
                            List<StudyInfo> classes = loginRet.getObject().getObject();
                            // The list is cleared and refilled in place. The adapter holds this
                            // same instance, so notifyDataSetChanged is enough on later loads, and
                            // the adapter is created only on the first non-empty response.
                            classList.clear();
                            classList.addAll(classes);
                            if (classList == null || classList.size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                nullView.setVisibility(View.VISIBLE);
                                nullImg.setImageResource(R.drawable.null_data);
                            } else {
                                if (adapter == null) {
                                    adapter = new RecordsListAdapter(getContext(), classList);
                                    mRecyclerView.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        addSubscription(subscription);
    }
}
