/*
 * Shows, for one class and one day, two grids of users: those who have signed and those who have
 * not, fetched from the API. When its view is created it takes the day from the hosting activity
 * (or today), listens on the event bus for class-id changes and loads data. Every load, whether
 * initial, bus-triggered or from the date picker, goes through requestActivityList. Its onNext
 * refills the two shared lists and its onCompleted runs recycleDate to attach adapters and toggle
 * visibility. The fields times (slash form, shown to the user) and dateTime (dash form, sent to
 * the API) must be changed together.
 */
package com.jalnorio.college.teacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.DailyPunchActivity;
import com.jalnorio.college.teacher.adapter.SignListAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.SignInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.ClassIdEvent;
import com.jalnorio.college.teacher.utils.DateTimePickDialogUtil;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @FileName PunchRecordsFragment
 */
public class PunchRecordsFragment extends BaseFragment implements DateTimePickDialogUtil.OnDateSetListener {

    @Bind(R.id.rv_main)
    MyGridView signView;
    @Bind(R.id.rv_main2)
    MyGridView notSignView;
    @Bind(R.id.date_name)
    TextView dateName;
    @Bind(R.id.sign_layout)
    LinearLayout signLayout;
    @Bind(R.id.not_sign_layout)
    LinearLayout notSignLayout;
    @Bind(R.id.null_view)
    LinearLayout nullView;

    /**
     * Created once in onViewCreated and wrapped by the adapters, so a reload must refill these
     * same objects rather than replace them.
     */
    private ArrayList<SignInfo.UserSignVO> hasNotSignList;
    private ArrayList<SignInfo.UserSignVO> hasSignList;
    public SignListAdapter notSignAdapter;
    public SignListAdapter signAdapter;
    private DailyPunchActivity activity;
    private Subscription mRxSub;
    private String classId;
    /**
     * Display form split on '/'; the three parts are trimmed and joined with '-' to build
     * dateTime, so a value of the form " Y / M / D " becomes "Y-M-D".
     */
    private String times;
    private String dateTime;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_punch_records;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The fragment can only be hosted by DailyPunchActivity; any other host makes this cast
        // throw ClassCastException.
        activity = (DailyPunchActivity) getContext();
        signView.setFocusable(false);
        notSignView.setFocusable(false);
        hasNotSignList = new ArrayList<>();
        hasSignList = new ArrayList<>();
        // A date the activity already holds, written back by OnDateSet, takes precedence over the
        // current day.
        if (activity.getDate() == null){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            times  = formatter.format(curDate);
        }else {
            times = activity.getDate();
        }
        // At least three '/'-separated parts are required, or indexing temp throws
        // ArrayIndexOutOfBoundsException.
        String[] temp = times.split("/");
        dateTime = temp[0].trim()+"-"+temp[1].trim()+"-"+temp[2].trim();
        dateName.setText(times);
        classId = activity.getClassId();
        // Routes taps on the date row to onClick below, which opens the date picker.
        setOnClickListener(R.id.date_layout);
        subscribeEvent();
        // The progress dialog is shown only for this first load; onCompleted or onError of the
        // request closes it.
        DialogUtil.showProgressDialog(activity, "数据加载中...");
        requestActivityList();

    }
    /**
     * 注册事件
     */
    private void subscribeEvent() {
        // Dropping the previous subscription first keeps a resubscribe from onError from leaving
        // two live listeners that would each trigger a reload.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault()
                .toObservable(ClassIdEvent.class)
                .map(new Func1<ClassIdEvent, ClassIdEvent>() {
                    @Override
                    public ClassIdEvent call(ClassIdEvent updateEvent) {
                        return updateEvent;
                    }
                })
                .subscribe(new RxBusSubscriber<ClassIdEvent>() {
                    @Override
                    protected void onEvent(ClassIdEvent classIdEvent) {
                        //更新数据
                        classId = classIdEvent.classId;
                        // The new class id is kept, so later date picks also query this class; the
                        // reload uses the current dateTime.
                        requestActivityList();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        subscribeEvent();//出现异常重新订阅
                    }
                });

        RxSubscriptions.add(mRxSub);
    }

    public void requestActivityList() {
        // The request runs on the io scheduler, but callbacks are observed on the main thread, so
        // the list refill and recycleDate never race each other.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .queryclasssignuser(classId, dateTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<SignInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Only a completed request updates the views; after onError both lists and
                        // the visibility keep their previous state.
                        recycleDate();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<SignInfo> result) {
                        // A null result, a null object or a null user list throws here and is only
                        // printed. Lists cleared before that point stay empty, and onCompleted
                        // still runs, so recycleDate then shows the empty view.
                        try {
                            SignInfo singBean = result.getObject().getObject();
                            // Cleared in place because the adapters hold these exact list objects.
                            hasNotSignList.clear();
                            hasSignList.clear();
                            ArrayList<SignInfo.UserSignVO> hasNotSignUser = singBean.getHasNotSignUser();
                            ArrayList<SignInfo.UserSignVO> hasSignUser = singBean.getHasSignUser();
                            hasNotSignList.addAll(hasNotSignUser);
                            hasSignList.addAll(hasSignUser);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
        );
    }

    /**
     * Both lists empty shows only nullView. Otherwise each section is shown or hidden on its own:
     * for example, three unsigned users and none signed hides nullView, shows the not-signed
     * layout and grid, and hides the signed ones.
     */
    private void recycleDate() {
        if ((hasNotSignList == null || hasNotSignList.isEmpty()) && (hasSignList == null || hasSignList.isEmpty())){
            signLayout.setVisibility(View.GONE);
            notSignLayout.setVisibility(View.GONE);
            notSignView.setVisibility(View.GONE);
            signView.setVisibility(View.GONE);
            nullView.setVisibility(View.VISIBLE);
        }else {
            nullView.setVisibility(View.GONE);
            if (hasNotSignList != null && hasNotSignList.size()>0){
                // The adapter is created the first time its list has data; after that it wraps the
                // same list, so notifyDataSetChanged is enough to show refilled contents.
                if (notSignAdapter == null){
                    notSignAdapter = new SignListAdapter(getContext(),hasNotSignList);
                    notSignView.setAdapter(notSignAdapter);
                }else {
                    notSignAdapter.notifyDataSetChanged();
                }
                notSignLayout.setVisibility(View.VISIBLE);
                notSignView.setVisibility(View.VISIBLE);
            }else {
                notSignLayout.setVisibility(View.GONE);
                notSignView.setVisibility(View.GONE);
            }
            if (hasSignList != null && hasSignList.size()>0){
                if (signAdapter == null){
                    signAdapter = new SignListAdapter(getContext(),hasSignList);
                    signView.setAdapter(signAdapter);
                }else {
                    signAdapter.notifyDataSetChanged();
                }
                signView.setVisibility(View.VISIBLE);
                signLayout.setVisibility(View.VISIBLE);
            }else {
                signView.setVisibility(View.GONE);
                signLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only date_layout is handled here; other ids are left to the base class.
        if (v.getId() == R.id.date_layout){
            // The picker is seeded with the current slash-form date.
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(activity, times);
            dateTimePicKDialog.setOnDateSetListener(this);
            dateTimePicKDialog.dateTimePicKDialog(dateName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stops bus events from triggering reloads that would touch views already set to null by
        // unbind.
        RxSubscriptions.remove(mRxSub);
    }

    @Override
    public void OnDateSet(String date) {
        // Storing the picked day in the activity lets a recreated view start from it instead of
        // today.
        times = date;
        activity.setDate(date);
        String[] temp = date.split("/");
        // Same slash-to-dash conversion as in onViewCreated, with the same three-part requirement.
        dateTime = temp[0].trim()+"-"+temp[1].trim()+"-"+temp[2].trim();
        requestActivityList();
    }

}
