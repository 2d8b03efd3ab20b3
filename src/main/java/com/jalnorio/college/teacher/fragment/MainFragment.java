/*
 * Shows one tab per class of the current user, each page a MyFragment for that class, plus a
 * search box that opens course results for the selected class. When online, onViewCreated fetches
 * the class list from the API and caches it under the user's id; when offline, it reads that cache
 * instead. Either way, each class is passed in list order to requestData, which appends its name
 * and creates or refreshes the pager adapter. The adapter reads classInfoList and classNames by
 * the same position, so the two lists must stay index-aligned. Touches forwarded by the host
 * MainActivity hide the soft keyboard.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.SubjectResutlActivity;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.ClassInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainFragment extends BaseFragment implements BaseActivity.MyOnTouchListener {

    @Bind(R.id.tab_layout)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.search_content)
    EditText searchContent;

    /**
     * Set by casting getActivity(), so the fragment must be hosted by MainActivity or
     * onViewCreated throws ClassCastException.
     */
    private MainActivity mainActivity;

    /**
     * Entry i here and entry i of classNames describe the same class, because requestData is
     * called in list order.
     */
    private ArrayList<ClassInfo> classInfoList;
    private List<String> classNames;
    private String userId;

    /**
     * Stays null until the first class name is added, then is created once and only notified
     * afterwards.
     */
    private FragmentStatePagerAdapter fragmentAdapter;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_main;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any use of tabLayout, viewPager or searchContent, which are null until
        // bound.
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        // The user's unique id is the cache key shared by the online write and the offline read.
        userId = MyApplication.getUser_2().getUniqueId();
        classInfoList = new ArrayList<>();
        classNames = new ArrayList<>();
        setOnClickListener(R.id.search_tv);
        // Lets the host activity call onTouch for its touch events, which is how taps elsewhere
        // close the keyboard.
        mainActivity.registerMyOnTouchListener(this);
        if (isNetworkConnected()) {
            requestActivityList();
        } else {
            try {
                // Reads the list that requestActivityList cached under the same user id; if
                // nothing is cached this is null and no tabs are built, and a wrong stored type
                // lands in the catch.
                classInfoList = (ArrayList<ClassInfo>) ACache.get(mainActivity).getAsObject(userId);
                if (classInfoList != null && classInfoList.size() > 0) {
                    for (ClassInfo classInfo : classInfoList) {
                        requestData(classInfo.getClassstagecircleName());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only search_tv is registered for clicks, in onViewCreated.
        switch (v.getId()){
            case R.id.search_tv:
                String name = searchContent.getText().toString().trim();
                // Empty or whitespace-only input is rejected with a toast and no activity is
                // started.
                if (name == null || "".equals(name)) {
                    showToast("搜索课程不能为空");
                    return;
                }
                Intent intent = new Intent(getContext(), SubjectResutlActivity.class);
                // Page index equals list index, since tabs were added in list order: on the third
                // tab, position 2 selects classInfoList.get(2).
                int position = viewPager.getCurrentItem();
                // With no classes loaded, the intent carries only subjectName and no classId.
                if (classInfoList != null && classInfoList.size() > 0) {
                     intent.putExtra("classId", classInfoList.get(position).getUniqueId());
                }
                intent.putExtra("subjectName", name);
                startActivity(intent);
                break;
        }

    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Returning false reports the touch as not handled here.
        hideInputManager();
        return false;
    }

    public void hideInputManager(){
        // getCurrentFocus() can return null when nothing has focus; the resulting exception is
        // caught and printed, leaving the keyboard as it is.
        try {
            //获取一个系统的输入法管理器
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            //隐藏系统的输入法管理器
            imm.hideSoftInputFromWindow(
                    mainActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * 获取班级信息
     */
    public void requestActivityList() {
        // The request runs on the io scheduler and delivers on the main thread, so onNext can
        // update the pager; the progress dialog is closed on both completion and error.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getClassInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<ClassInfo>>() {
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
                    public void onNext(HttpList<ClassInfo> result) {
                        try {
                            // Replaces any earlier list with the server's, then caches it so the
                            // offline path can rebuild the same tabs.
                            classInfoList = (ArrayList<ClassInfo>) result.getObject().getObject();
                            ACache.get(getContext()).put(userId, classInfoList);
                            if (classInfoList != null && classInfoList.size() > 0) {
                                for (ClassInfo classInfo : classInfoList) {
                                    requestData(classInfo.getClassstagecircleName());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    private void requestData(String classstagecircleName) {
        // The name is appended before the adapter is touched, so getCount already includes it:
        // with three classes, the first call creates the adapter with count 1 and the next two
        // notify it up to 3.
        classNames.add(classstagecircleName);
        if (classNames != null && classNames.size() > 0) {
            if (fragmentAdapter == null) {
                // Child fragment manager, because the pages are nested inside this fragment.
                fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
                viewPager.setAdapter(fragmentAdapter);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                fragmentAdapter.notifyDataSetChanged();
            }
        }

    }

    public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Page count comes from classNames, so classInfoList must hold at least as many
            // entries for getItem to index safely.
            return classNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            String uniqueId = classInfoList.get(position).getUniqueId();
            // The page position, as a string, is the first constructor argument, followed by the
            // class id and name.
            MyFragment fragment = new MyFragment(position + "", uniqueId, classNames.get(position));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return classNames.get(position);
        }

    }


}
