/*
 * Shows the details screen for one course passed in by intent: it fills the header views, embeds a
 * CourseFragment and shows the class score. onCreate runs initData before any network work,
 * because requestData and the offline cache lookup both read the courseInfo that initData sets.
 * When online, the score is fetched from the server and cached per course through NumberDao, and
 * when offline the cached value is shown. The homework, discussion, question and note entries open
 * their screens with the course and room id. When MainActivity.stopTime is set and the IM lock is
 * off, they also send a page command, and onDestroy sends one too.
 */
package com.jalnorio.college.teacher.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.CourseNum;
import com.jalnorio.college.teacher.bean.CourseVONum;
import com.jalnorio.college.teacher.db.NumberDao;
import com.jalnorio.college.teacher.fragment.CourseFragment;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.event.ClassTagEvent;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.DialogUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CourseActivity extends SwipeBackActivity {
    /**
     * These six fields are filled by the generated view binder through initButterKnife in
     * onCreate, so none may be touched before that call.
     */
    @Bind(R.id.course_iv)
    ImageView courseImg;

    @Bind(R.id.course_name)
    TextView courseName;

    @Bind(R.id.teacher_name)
    TextView teacherName;

    @Bind(R.id.title_tv)
    TextView mTitle;

    @Bind(R.id.integral_tv)
    TextView integralTv;

    @Bind(R.id.cached_tv)
    TextView cachedTv;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Set from the courseInfo intent extra in initData. The click handlers, requestData, the
     * offline lookup and sendCommand all dereference it, so it must be set first.
     */
    private CourseInfo courseInfo;
    private Fragment courseFragment;
    private String classTag;
    /**
     * Room id from the roomJid extra, forwarded to each child screen and sent with every IM
     * command.
     */
    public String roomJID;

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initButterKnife(this);

        roomJID = getIntent().getStringExtra("roomJid");
        initData();
        if (isNetworkConnected()) {
            requestData();
        } else {
            // Offline: show the last cached score
            NumberDao numberDao = new NumberDao(this);
            // Looks up the cache by the course's unique id, the same value requestData saves under
            // the classId column. If nothing was ever cached, the score view keeps its layout
            // text.
            CourseVONum mInfo = numberDao.find(courseInfo.getUniqueId());
            if (mInfo != null) integralTv.setText("课堂积分\n\n" + mInfo.getScore());
        }
    }

    private void initData() {
        mTitle.setText("课程详情");
        // integral_tv is registered alongside the entry buttons so that tapping the score view
        // opens the grade screen in onClick.
        setOnClickListener(R.id.back_iv, R.id.homework_tv, R.id.discussion_tv, R.id.question_tv, R.id.note_tv, R.id.integral_tv);
        courseInfo = (CourseInfo) getIntent().getSerializableExtra("courseInfo");
        classTag = getIntent().getStringExtra("classTag");
        // Posted as a sticky event so subscribers that register after this point still receive the
        // class tag.
        RxBus.getDefault().postSticky(new ClassTagEvent(classTag));
        String subjectName = courseInfo.getSubjectName();
        courseName.setText(courseInfo.getCourseName());
        // The icon comes from the first subject keyword the subject name contains, checked in this
        // order. A name such as one holding both the second and third keywords gets maths2, and a
        // name matching none gets others2.
        if (subjectName.contains("语文")) {
            courseImg.setBackgroundResource(R.drawable.chinese2);

        } else if (subjectName.contains("数学")) {
            courseImg.setBackgroundResource(R.drawable.maths2);

        } else if (subjectName.contains("英语")) {
            courseImg.setBackgroundResource(R.drawable.english2);

        } else if (subjectName.contains("物理")) {
            courseImg.setBackgroundResource(R.drawable.physics2);

        } else if (subjectName.contains("化学")) {
            courseImg.setBackgroundResource(R.drawable.chemistry2);

        } else if (subjectName.contains("生物")) {
            courseImg.setBackgroundResource(R.drawable.biology2);

        } else if (subjectName.contains("政治")) {
            courseImg.setBackgroundResource(R.drawable.politics2);

        } else if (subjectName.contains("历史")) {
            courseImg.setBackgroundResource(R.drawable.history2);

        } else if (subjectName.contains("地理")) {
            courseImg.setBackgroundResource(R.drawable.geography2);

        } else {
            courseImg.setBackgroundResource(R.drawable.others2);
        }
        teacherName.setText("授课老师:  " + courseInfo.getTeacherName());
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        courseFragment = new CourseFragment();
        // replace rather than add, so the container holds only this fragment, findable by the tag
        // CourseFragment.
        fragmentTransaction.replace(R.id.content_layout, courseFragment, "CourseFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        int id = v.getId();
        // Read once per click, and applies to every page command sent from the cases below.
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        switch (id) {
            case R.id.integral_tv:
                intent = new Intent(this, CheckGradeActivity.class);
                intent.putExtra("courseInfo", courseInfo);
                startActivity(intent);
                break;
            case R.id.homework_tv:
                intent = new Intent(this, HomeworkActivity.class);
                intent.putExtra("courseInfo", courseInfo);
                intent.putExtra("roomJid", roomJID);
                startActivity(intent);
                // Each screen reports its own page id, sent only after startActivity so the child
                // screen is already being launched. The score case sends nothing.
                if (MainActivity.stopTime && !isIMLock) sendScreenMessage("3");
                break;
            case R.id.discussion_tv:
                intent = new Intent(this, DiscussionActivity.class);
                intent.putExtra("courseInfo", courseInfo);
                intent.putExtra("roomJid", roomJID);
                startActivity(intent);
                if (MainActivity.stopTime && !isIMLock) sendScreenMessage("4");
                break;
            case R.id.question_tv:
                intent = new Intent(this, QuestionActivity.class);
                intent.putExtra("courseInfo", courseInfo);
                intent.putExtra("roomJid", roomJID);
                startActivity(intent);
                if (MainActivity.stopTime && !isIMLock) sendScreenMessage("5");
                break;
            case R.id.note_tv:
                intent = new Intent(this, TeacherNoteActivity.class);
                intent.putExtra("courseInfo", courseInfo);
                intent.putExtra("roomJid", roomJID);
                startActivity(intent);
                if (MainActivity.stopTime && !isIMLock) sendScreenMessage("6");
                break;
        }
    }

    public void requestData() {
        // Runs the request on an io thread and delivers results on the main thread so onNext can
        // update integralTv; the subscription is handed to addSubscription.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .loadMyCourseNum(courseInfo.getUniqueId(), courseInfo.getClassId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<CourseNum>>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast and leaves any score already on
                        // screen unchanged.
                        showToast("网络异常,课堂积分请求失败");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<CourseNum> httpResult) {
                        try {
                            // A response missing either nested object throws inside this try and
                            // is only logged. The screen and cache then stay as they were, while a
                            // failure during caching leaves the new score shown.
                            CourseNum courseNum = httpResult.getObject().getObject();
                            double score = courseNum.getScore();
                            integralTv.setText("课堂积分\n\n" + score);
                            // Replace the cached score for this course
                            NumberDao numberDao = new NumberDao(mContext);
                            // Clears the old entry for this course before saving the new one. The
                            // key is stored under classId but holds the course's unique id, which
                            // is what onCreate's offline find expects.
                            numberDao.delete(courseInfo.getUniqueId());
                            ContentValues values = new ContentValues();
                            values.put("score", score);
                            values.put("classId", courseInfo.getUniqueId());
                            numberDao.save(values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        // Leaving the course screen reports page id 1 under the same stopTime and IM-lock
        // conditions as the clicks.
        if (MainActivity.stopTime && !isIMLock) sendScreenMessage("1");
    }

    /**
     * Sends only when a WebSocket client exists and its connection is open. With no client it does
     * nothing, and with a closed connection it shows a toast and the command is dropped.
     */
    private void sendScreenMessage(String pageId) {
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(pageId);
            } else {
                Toast.makeText(mContext, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendCommand(String pageId) {
        // The command itself goes out through the HTTP IM API; the socket is only checked
        // beforehand. The arguments are the current user's unique id, a fixed "5", the room id,
        // the page id, an empty string, the course's unique id and another empty string.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService()
                .sendCommand(MyApplication.getUser_2().getUniqueId(), "5"
                        , roomJID, pageId, "",
                        courseInfo.getUniqueId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CourseActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                    }
                }));
    }
}
