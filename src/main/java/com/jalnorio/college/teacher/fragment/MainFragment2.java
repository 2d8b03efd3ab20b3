/*
 * Drives a teacher's home screen: a header with photo and name, a daily check-in, score and
 * last-course figures, badges for pending homework and questions, and a tappable list of the
 * teacher's classes. onViewCreated binds views, loads the check-in state and arms the swipe
 * refresh. The refresh's automatic first run loads the score, the class list and the task counts,
 * and each request works on the io scheduler and reports back on the main thread. Shared fields
 * carry state between callbacks: hwCount picks the homework screen, dayTime lets a successful
 * check-in bump the shown day count, and classList backs both the adapter and item clicks. Opening
 * a class first asks the server for permission, then shows a popup whose input creates the class
 * and reloads the list; a NextEvent posted on the bus can refresh the badges or the header.
 */
package com.jalnorio.college.teacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.assistne.icondottextview.IconDotTextView;
import com.bumptech.glide.Glide;
import com.linearlistview.LinearListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.CorrectHomeworkActivity;
import com.jalnorio.college.teacher.activity.CorrectHomeworkStatisticsActivity;
import com.jalnorio.college.teacher.activity.MainDetailActivity;
import com.jalnorio.college.teacher.activity.StudentQuestionActivity;
import com.jalnorio.college.teacher.adapter.MainListAdapter;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.CommonInfo;
import com.jalnorio.college.teacher.bean.Mytask;
import com.jalnorio.college.teacher.bean.TeacherClassInfo;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.ClassMainEvent;
import com.jalnorio.college.teacher.rxbus.event.NextEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.CustomDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainFragment2 extends BaseFragment {
    @Bind(R.id.head_image)
    RoundedImageView headImage;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.rv_main)
    LinearListView mRecyclerView;
    @Bind(R.id.myscrollview)
    ScrollViewFinal myscrollview;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @Bind(R.id.punch_in)
    TextView punchIn;
    @Bind(R.id.punched)
    LinearLayout punched;
    @Bind(R.id.course_layout)
    LinearLayout courseLayout;
    @Bind(R.id.sign_day)
    TextView signDay;
    @Bind(R.id.total_integral)
    TextView totalIntegral;
    @Bind(R.id.publish_course_count)
    TextView publishCourseCount;
    @Bind(R.id.publish_course_time)
    TextView publishCourseTime;
    @Bind(R.id.homework_num)
    IconDotTextView homeworkNum;
    @Bind(R.id.question_num)
    IconDotTextView questionCount;
    @Bind(R.id.close)
    LinearLayout close;
    @Bind(R.id.add_class)
    LinearLayout addClass;

    private MainListAdapter adapter;
    /**
     * True until the first refresh callback runs. That one call completes the refresh indicator at
     * once before its requests start.
     */
    private boolean isFrist;
    /**
     * Pending homework count from the latest querymytask reply. It stays 0 until a reply arrives,
     * which sends a homework tap to the statistics screen.
     */
    private int hwCount;
    /**
     * Created once per view and refilled in place by requestActivityList, so the adapter and the
     * item click handler keep seeing the same list object.
     */
    private ArrayList<TeacherClassInfo> classList;
    /**
     * Current NextEvent subscription, kept so it can be removed before resubscribing and again in
     * onDestroyView.
     */
    private Subscription mRxSub;
    /**
     * Check-in day count from querymysigninfo. The value -1 means none has arrived yet, so punchIn
     * fetches the count instead of adding one to it.
     */
    private int dayTime = -1;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_main2;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        UserInfo info = MyApplication.getUser_2();
        // The add-class entry stays visible only when the user's domain name contains the literal
        // checked here.
        if (!info.getDomianName().contains("fzkt")) {
            addClass.setVisibility(View.GONE);
        }
        if (info != null) {
            try {
                // The photo path is URL-encoded so it travels as one query parameter. An empty
                // path skips the Glide load, and error() shows the default avatar when the
                // download fails.
                String resoure = URLEncoder.encode(info.getPhotoUrl(), "utf-8");
                if (StringUtil.isNotEmpty(resoure)) {
                    String url = "http://cloud.example/api/downloadbyte?token=" + info.getCloudAccountToken() + "&path=" + resoure;
                    Glide.with(this).load(url).error(R.drawable.default_user).into(headImage);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            userName.setText(info.getRealName());
        }
        // Reset on every view creation, so the first refresh of each new view gets the special
        // handling in onRefresh.
        isFrist = true;
        classList = new ArrayList<>();
        // onClick below dispatches on these five ids.
        setOnClickListener(R.id.punch_in,R.id.close,R.id.homework_num,R.id.question_num,R.id.add_class);
        mRefreshLayout.setColorSchemeResources(R.color.textcolor_green);
        // Closed by requestActivityList's callbacks once the class list request ends; the auto
        // refresh started below sends that request.
        DialogUtil.showProgressDialog(getContext(), "数据加载中...");
        // Check-in state and day count load once here, not on each swipe refresh.
        queryifsign();
        querymysigninfo();
        setSwipeRefreshInfo();
        mRecyclerView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // position indexes classList directly; the adapter was built over this same list,
                // so the indexes line up.
                TeacherClassInfo info = classList.get(position);
                Intent intent = new Intent(getContext(), MainDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("classInfo", info);
                getContext().startActivity(intent);
                // Posted after the activity starts and carries the whole list, while the intent
                // carries only the tapped position and item.
                RxBus.getDefault().postSticky(new ClassMainEvent(classList));
            }
        });
        subscribeEvent();
    }

    private void setSwipeRefreshInfo() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the first refresh completes the indicator immediately. Later refreshes stay
                // in progress until requestActivityList calls onRefreshComplete.
                if (isFrist) {
                    mRefreshLayout.onRefreshComplete();
                    isFrist = false;
                }
                // Three independent requests. Only the class list request completes the refresh
                // and closes the progress dialog.
                loadteacherscore();
                requestActivityList();
                querymytask();
            }
        });
        // Fires the listener above right away, so the initial load goes through the same path as a
        // manual swipe.
        mRefreshLayout.autoRefresh();
    }

    private void subscribeEvent() {
        // Drops any earlier subscription first, so calling this method again, including from
        // onError, does not leave two handlers for the same event.
        RxSubscriptions.remove(mRxSub);
        mRxSub = RxBus.getDefault().toObservable(NextEvent.class)
                .map(new Func1<NextEvent, NextEvent>() {
                    @Override
                    public NextEvent call(NextEvent classIdEvent) {
                        return classIdEvent;
                    }
                })
                .subscribe(new RxBusSubscriber<NextEvent>() {
                    @Override
                    protected void onEvent(NextEvent event) {
                        // An event whose isNext is false reloads the homework and question badges.
                        if (!event.isNext) {
                            querymytask();
                        }
                        // A position of -100 reloads the header photo and name from the current
                        // user.
                        if (event.position == -100) {
                            UserInfo info = MyApplication.getUser_2();
                            if (info != null) {
                                String resoure = info.getPhotoUrl();
                                if (StringUtil.isNotEmpty(resoure)) {
                                    try {
                                        // If encoding fails, resoure keeps the raw path and is
                                        // still put into the URL.
                                        resoure = URLEncoder.encode(resoure, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    String url = "http://cloud.example/api/downloadbyte?token=" + info.getCloudAccountToken() + "&path=" + resoure;
                                    Glide.with(getContext()).load(url).error(R.drawable.default_user).into(headImage);
                                }
                                userName.setText(info.getRealName());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An Rx subscription ends after onError, so it is rebuilt to keep
                        // receiving events.
                        subscribeEvent();
                    }
                });
        RxSubscriptions.add(mRxSub);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.punch_in){
            punchIn();
        }else if (id ==R.id.close){
            courseLayout.setVisibility(View.GONE);
        }else if (id == R.id.homework_num){
            Intent intent;
            // Uses the count from the last querymytask reply: pending work opens the correcting
            // screen, and none opens the statistics screen.
            if (hwCount > 0) {
                intent = new Intent(getContext(), CorrectHomeworkActivity.class);
            } else {
                intent = new Intent(getContext(), CorrectHomeworkStatisticsActivity.class);
            }
            startActivity(intent);
        }else if (id == R.id.question_num){
            Intent intent = new Intent(getContext(), StudentQuestionActivity.class);
            startActivity(intent);
        }else if (id == R.id.add_class){
            // judgeOpenClass's callbacks close this dialog.
            DialogUtil.showProgressDialog(getContext(), "正在验证您是否有开班权限...");
            judgeOpenClass();
        }
    }
    /**
     * Non-null tips are shown with a single confirm button. Null shows the fixed quota message
     * with yes and no buttons, where yes dismisses the dialog and starts a CALL intent.
     */
    public void showAlertDialog(String tips) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        if (tips != null) {
            builder.setMessage(tips);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            builder.setMessage("抱歉，您的试用开班名额已达上限，<br/>获得更多开班权限请致电<br/><font color='#68c04a'>010-5555-0100</font><br/>期待您的来电！");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.CALL");
                    intent.setData(Uri.parse("tel:010-5555-0100"));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    /**
     * 开班的popuwindow
     */
    private void initPopuWindow() {
        // Builds a full-screen popup with class name and slogan fields and shows it centred over
        // the activity's decor view.
        View view = View.inflate(getContext(), R.layout.popuwindow_create_class, null);
        TextView positiveTv = (TextView) view.findViewById(R.id.positiveTv);
        TextView negativeTv = (TextView) view.findViewById(R.id.negativeTv);
        final EditText className = (EditText) view.findViewById(R.id.class_name);
        final EditText classSlogan = (EditText) view.findViewById(R.id.class_slogan);
        //创建popuwindow对象
        final PopupWindow mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        mPop.setFocusable(true);
        //失去焦点后不可点击之外的地方
        mPop.setOutsideTouchable(false);
        // 设置好参数之后再show
        mPop.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mPop.update();
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String classNameStr = className.getText().toString().trim();
                String classSloganStr = classSlogan.getText().toString().trim();
                // Both trimmed values must pass isEmpty1. If either fails, the popup stays open so
                // the input can be corrected.
                if (StringUtil.isEmpty1(classNameStr) || StringUtil.isEmpty1(classSloganStr)) {
                    Toast.makeText(getContext(), "班级名称或口号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // createClass runs asynchronously, and the popup closes at once without waiting
                // for its result.
                createClass(classNameStr, classSloganStr);
                mPop.dismiss();
            }
        });
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

    }

    private void judgeOpenClass() {
        // Sends the login token and expects JSON whose "object" holds success and, on failure,
        // tips and code.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .judgeOpenClass(MyApplication.getUser_2().getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络繁忙,请稍候再试");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject object = new JSONObject(result).getJSONObject("object");
                            boolean success = object.getBoolean("success");
                            // On success the creation popup opens. Otherwise code -2 picks the
                            // fixed quota dialog by passing null, and any other code shows the
                            // server's tips. A missing key or malformed JSON lands in the catch
                            // and shows a toast instead.
                            if (success) {
                                initPopuWindow();
                            } else {
                                String tips = object.getString("tips");
                                int code = object.getInt("code");
                                if (code == -2) {
                                    showAlertDialog(null);
                                } else {
                                    showAlertDialog(tips);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络异常,请检查网络");
                        }

                        // Closes the progress dialog as soon as the reply is handled, on the
                        // parse-failure path as well; onCompleted closes it again.
                        DialogUtil.closeProgressDialog();
                    }
                })
        );
    }

    /**
     * 开班
     */
    private void createClass(String className, String classSlogan) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .openTeacherAddClass(className, classSlogan)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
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
                    public void onNext(String result) {
                        try {
                            JSONObject object = new JSONObject(result).getJSONObject("object");
                            boolean success = object.getBoolean("success");
                            if (success) {
                                // The new class is shown by reloading the whole list, not by
                                // inserting it.
                                requestActivityList();
                            } else {
                                String tips = object.getString("tips");
                                showAlertDialog(tips);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络异常,请检查网络");
                        }
                    }
                }));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and removes the bus subscription, so NextEvent no longer reaches
        // this view.
        ButterKnife.unbind(this);
        RxSubscriptions.remove(mRxSub);
    }

    /**
     * 查询待批改作业数和学生提问数
     */
    private void querymytask() {
        // Fills the two badges. Errors and empty replies are ignored, so the badges and hwCount
        // keep their previous values.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().querymytask().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Mytask>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Mytask result) {
                if (result == null || result.object == null) {
                    return;
                }
                // hwCount is stored for onClick; qtCount only affects its badge.
                hwCount = result.object.object.homeWorkCount;
                int qtCount = result.object.object.questionCount;
                if (hwCount > 0) {
                    homeworkNum.setVisibility(View.VISIBLE);
                    // A badge shows counts up to 99 and three dots above that, so 150 shows dots
                    // and 42 shows "42". A count of 0 or less sets the dot size to 0 rather than
                    // hiding the view.
                    homeworkNum.setDotSize(40);
                    if (hwCount > 99) {
                        homeworkNum.setDotText("•••");
                    } else {
                        homeworkNum.setDotText(hwCount + "");
                    }
                } else {
                    homeworkNum.setDotSize(0);
                }
                if (qtCount > 0) {
                    questionCount.setVisibility(View.VISIBLE);
                    questionCount.setDotSize(40);
                    if (qtCount > 99) {
                        questionCount.setDotText("•••");
                    } else {
                        questionCount.setDotText(qtCount + "");
                    }
                } else {
                    questionCount.setDotSize(0);
                }
            }
        }));
    }

    private void loadteacherscore() {
        // Loads the total score and last-course figures. data is read as "count,timestamp", with
        // the timestamp in yyyy-MM-dd HH:mm:ss.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().loadteacherscore().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommonInfo result) {
                try {
                    double d = result.getObject().getObject();
                    totalIntegral.setText(d + "");
                    String data = result.getObject().getData();
                    String[] split = data.split(",");
                    publishCourseCount.setText(split[0]);

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // times[0] is the text before the first space, the date part that appears in
                    // the message.
                    String[] times = split[1].split(" ");
                    Date beginDate = formatter.parse(split[1]);
                    Date currentDate = new Date(System.currentTimeMillis());
                    // Counts whole days elapsed, truncated: 3 days 23 hours gives 3 and hides the
                    // reminder layout, and 4 days gives 4 and shows it. A parse error, missing
                    // comma or null field goes to the catch and leaves the views unchanged.
                    long days = (currentDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
                    int daytime = (int) days;
                    publishCourseTime.setText("上次发布课程" + times[0] + "距今" + daytime + "天");
                    if (daytime>3){
                        courseLayout.setVisibility(View.VISIBLE);
                    }else {
                        courseLayout.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    private void querymysigninfo() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().querymysigninfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommonInfo result) {
                try {
                    double d = result.getObject().getObject();
                    // Stored so a later successful check-in can show dayTime + 1 without another
                    // request.
                    dayTime = (int) d;
                    signDay.setText(dayTime + "天");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void punchIn() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().savesignIn().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HttpResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("打卡失败,请检查网络");
            }

            @Override
            public void onNext(HttpResult result) {
                try {
                    String integer = result.getObject().getCode();
                    // Only code "1" counts as success; any other code changes nothing and shows no
                    // message.
                    if ("1".equals(integer)) {
                        punchIn.setVisibility(View.GONE);
                        punched.setVisibility(View.VISIBLE);
                        // With dayTime 6 the label becomes "7天" locally. If the count never loaded
                        // (-1), it is fetched instead.
                        if (dayTime >= 0) {
                            signDay.setText((dayTime + 1) + "天");
                        } else {
                            querymysigninfo();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("打卡失败,请检查网络");
                }
            }
        }));

    }

    private void queryifsign() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().queryifsign().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommonInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CommonInfo result) {
                try {
                    double d = result.getObject().getObject();
                    int signed = (int) d;
                    // A server value of 1 means already checked in. Any other value, or a fraction
                    // that truncates below 1, shows the check-in button.
                    if (signed == 1) {
                        punchIn.setVisibility(View.GONE);
                        punched.setVisibility(View.VISIBLE);
                    } else {
                        punchIn.setVisibility(View.VISIBLE);
                        punched.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    public void requestActivityList() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().
                queryclassinfobyteacherid().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<HttpList<TeacherClassInfo>>() {
                            @Override
                            public void onCompleted() {
                                // The null check covers a reply that arrives after onDestroyView
                                // has unbound the views.
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.onRefreshComplete();
                                }
                                DialogUtil.closeProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.onRefreshComplete();
                                }
                                DialogUtil.closeProgressDialog();
                            }

                            @Override
                            public void onNext(HttpList<TeacherClassInfo> result) {
                                try {
                                    // The list is cleared before the reply is read, so a reply
                                    // that throws leaves it empty. The same list object is kept
                                    // because the adapter and the click handler both use it.
                                    classList.clear();
                                    List<TeacherClassInfo> classInfos = result.getObject().getObject();
                                    classList.addAll(classInfos);
                                    // The adapter is created on the first successful load and only
                                    // notified after that.
                                    if (adapter == null) {
                                        adapter = new MainListAdapter(getContext(), classList);
                                        mRecyclerView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the root view returned by the base class here; onViewCreated binds the same view
        // again.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
