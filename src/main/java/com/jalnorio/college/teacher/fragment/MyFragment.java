/*
 * One class tab of the course list. It loads that class's courses for the classUniqueId in its
 * arguments and shows them in a vertical RecyclerView. When none come back, it switches to an
 * empty-state image. Tapping a course opens CourseActivity with the course, the tab's position
 * argument and MainActivity's current room. The list is created once in onViewCreated and shared
 * with the adapter, so a reply refills it in place and onCompleted then notifies the adapter.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.adapter.MyGridViewAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * "我的课程"里一个班级的标签页:该班级的课程列表,点击进入课程详情
 */
public class MyFragment extends BaseFragment {

    /**
     * Page size for the only request, which always asks for page 1, so at most LIMIT courses are
     * requested.
     */
    private final int LIMIT = 100;
    /**
     * This is the same instance the adapter holds. Refill it with clear and addAll rather than
     * reassigning it, or the adapter would keep showing the old list.
     */
    private List<CourseInfo> courseVOlist;
    private MyGridViewAdapter adapter;
    private ImageView mImageView;
    private RelativeLayout mEmptyView;
    private RecyclerViewFinal mRecyclerView;

    public MyFragment() {
    }

    /**
     * 参数放进arguments,界面重建时由系统用无参构造恢复
     */
    public MyFragment(String position, String classUniqueId, String className) {
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        bundle.putString("classUniqueId", classUniqueId);
        setArguments(bundle);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_my;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageView = (ImageView) view.findViewById(R.id.empty_view);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.fl_empty_view);
        mRecyclerView = (RecyclerViewFinal) view.findViewById(R.id.rv_main);
        courseVOlist = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MyGridViewAdapter(getContext(), courseVOlist);
        mRecyclerView.setAdapter(adapter);
        // classTag是该班级标签的位置,roomJid是课中互动正在用的房间
        mRecyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(getContext(), CourseActivity.class);
                intent.putExtra("courseInfo", courseVOlist.get(position));
                intent.putExtra("classTag", getArguments().getString("position"));
                // The cast assumes the host is MainActivity.
                intent.putExtra("roomJid", ((MainActivity) getActivity()).getRoom());
                startActivity(intent);
            }
        });
        requestData();
    }

    /**
     * 该班级的全部课程
     */
    private void requestData() {
        // Passes the class id from the arguments, "asc", LIMIT and page 1. The request runs on the
        // io scheduler and its result is delivered on the main thread.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getMyCourse(getArguments().getString("classUniqueId"), "asc", LIMIT, 1, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<CourseInfo>>() {
                    @Override
                    public void onCompleted() {
                        // The adapter is notified only on completion, after onNext has refilled
                        // the list. On error onCompleted is not called, so the rows already shown
                        // stay.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络是否连接");
                    }

                    @Override
                    public void onNext(HttpList<CourseInfo> result) {
                        try {
                            // The list is cleared first. If the nested getObject() calls throw,
                            // the list is left empty with the views unchanged, and the exception
                            // is only printed.
                            courseVOlist.clear();
                            if (result.getObject().getObject() != null) {
                                courseVOlist.addAll(result.getObject().getObject());
                            }
                            // Exactly one of the empty view and the list is visible; a null inner
                            // list counts as empty.
                            if (courseVOlist.size() == 0) {
                                mImageView.setImageResource(R.drawable.box_empty);
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
