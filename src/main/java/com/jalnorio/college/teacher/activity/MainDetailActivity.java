/*
 * Shows one class's details. init fills the header from the TeacherClassInfo passed in the intent,
 * picks one of three backgrounds from the position extra, and places a StudentDynamicFragment in
 * content_layout. Tab clicks swap that container between a new StudentDynamicFragment and a new
 * LearningRecordsFragment, each given the same classId argument. The punch and share clicks open
 * other activities. classId is set once in init and passed on by later clicks.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.TeacherClassInfo;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.fragment.LearningRecordsFragment;
import com.jalnorio.college.teacher.fragment.StudentDynamicFragment;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.event.RefreshEvent;
import com.jalnorio.college.teacher.view.MyNestedScrollView2;

public class MainDetailActivity extends SwipeBackActivity {


    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.student_dynamic)
    LinearLayout studentDynamic;
    @Bind(R.id.learning_records)
    LinearLayout learningRecords;
    @Bind(R.id.myscrollview)
    MyNestedScrollView2 myscrollview;
    @Bind(R.id.dynamic_color)
    TextView dynamicColor;
    @Bind(R.id.dynamic_tab)
    TextView dynamicTab;
    @Bind(R.id.records_color)
    TextView recordsColor;
    @Bind(R.id.records_tab)
    TextView recordsTab;
    @Bind(R.id.class_num)
    TextView classNum;
    @Bind(R.id.course_num)
    TextView courseNum;
    @Bind(R.id.homework_num)
    TextView homeworkNum;
    @Bind(R.id.punch_num)
    TextView punchNum;
    @Bind(R.id.bg_layout)
    LinearLayout bgLayout;
    @Bind(R.id.content_layout)
    FrameLayout contentLayout;
    @Bind(R.id.share)
    ImageView share;
    private StudentDynamicFragment dynamicFragment;
    private FragmentTransaction fragmentTransaction;
    private TeacherClassInfo info;
    /**
     * This is 1 after choosing the dynamic tab and 0 after the records tab; only init reads it.
     */
    private int tag;
    private String classId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_detail);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        UserInfo userInfo = MyApplication.getUser_2();
        String domain = userInfo.getDomianName();
        // The share button stays visible only when the stored domain name contains "fzkt".
        if (!domain.contains("fzkt")) {
            share.setVisibility(View.GONE);
        }
        int position = getIntent().getIntExtra("position", 0);
        // Cycles through the three backgrounds: positions 0 and 3 use bg1, 4 uses bg2 and 5 uses
        // bg3. A missing extra defaults to 0. A negative position gives a negative remainder, so
        // no branch matches and the layout's own background stays.
        if (position % 3 == 0) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.details_bg1);
            bgLayout.setBackground(drawable);
        } else if (position % 3 == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.details_bg2);
            bgLayout.setBackground(drawable);
        } else if (position % 3 == 2) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.details_bg3);
            bgLayout.setBackground(drawable);
        }
        info = (TeacherClassInfo) getIntent().getSerializableExtra("classInfo");
        // Without a classInfo extra, the header keeps its layout text and classId stays null,
        // which is then passed to the fragments as it is.
        if (info != null) {
            classId = info.getUniqueId();
            className.setText(info.getClassstagecircleName());
            classNum.setText("共" + info.getStudentnum() + "位同学");

            // Counts are joined with an empty string because setText with an int would look up a
            // string resource with that id.
            courseNum.setText(info.getCoursenum() + "");
            homeworkNum.setText(info.getTestnum() + "");
            punchNum.setText(info.getSignnum() + "");
        }
        setOnClickListener(R.id.back_iv, R.id.student_dynamic, R.id.learning_records, R.id.punch_layout, R.id.share);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        dynamicFragment = new StudentDynamicFragment();
        tag = 1;
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        dynamicFragment.setArguments(bundle);
        // replace rather than add, so the container holds just this fragment under the tag
        // "dynamicFragment".
        fragmentTransaction.replace(R.id.content_layout, dynamicFragment, "dynamicFragment");
        fragmentTransaction.commit();

        // tag was set to 1 just above, so the listener is always attached. It is not removed when
        // switching tabs, so scrolling keeps posting RefreshEvent("1") on the RxBus under either
        // tab.
        if (tag == 1) {
            myscrollview.setScrollViewListener(new MyNestedScrollView2.ScrollViewListener() {
                @Override
                public void onScroll(MyNestedScrollView2 scrollView) {
                    RxBus.getDefault().post(new RefreshEvent("1"));
                }
            });
        }

    }


    @Override
    public void onClick(View view) {
        // The base class sees the click first; only the ids handled below do anything here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.student_dynamic:
                dynamicColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                dynamicTab.setVisibility(View.VISIBLE);

                recordsTab.setVisibility(View.GONE);
                recordsColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_light_gray));
                // Each click builds a new fragment even if this tab is already shown, so the
                // current fragment is replaced by a fresh one.
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                dynamicFragment = new StudentDynamicFragment();
                tag = 1;
                Bundle bundle = new Bundle();
                bundle.putString("classId", classId);
                dynamicFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_layout, dynamicFragment, "dynamicFragment");
                // commitAllowingStateLoss lets a click that arrives after the state is saved go
                // through instead of throwing. The cost is that the change may be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.learning_records:
                dynamicColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_light_gray));
                dynamicTab.setVisibility(View.GONE);

                recordsTab.setVisibility(View.VISIBLE);
                recordsColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                LearningRecordsFragment recordsFragment = new LearningRecordsFragment();
                tag = 0;
                Bundle bundle1 = new Bundle();
                bundle1.putString("classId", classId);
                recordsFragment.setArguments(bundle1);
                fragmentTransaction.replace(R.id.content_layout, recordsFragment, "recordsFragment");
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.punch_layout:
                Intent intent = new Intent(this, DailyPunchActivity.class);
                // info is used without a null check, so this path relies on the classInfo extra
                // having been supplied.
                intent.putExtra("className", info.getClassstagecircleName());
                startActivity(intent);
                break;
            case R.id.share:
                Intent intent2 = new Intent(this, ShareActivity.class);
                // Passes the same classId the fragments receive; it is null when no classInfo was
                // supplied.
                intent2.putExtra("classId", classId);
                startActivity(intent2);
                break;
        }

    }
}
