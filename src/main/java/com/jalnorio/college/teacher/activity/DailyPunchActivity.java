/*
 * Shows a teacher's daily punch screen for one class: a title, a class name that opens a dropdown
 * of the teacher's classes, and two tabs that swap a records fragment and a list fragment into
 * content_layout. onCreate binds the views, subscribes to the sticky ClassMainEvent that fills
 * classList, then runs init. init builds the dropdown list and picks the class id whose name
 * matches the name passed in the intent. Choosing another class in the dropdown updates the shown
 * name and posts a ClassIdEvent with that class's id. classId and date are exposed through public
 * accessors.
 */
package com.jalnorio.college.teacher.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.HeaderAndFooterRecyclerViewAdapter;
import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.adapter.ClassListAdapter;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.TeacherClassInfo;
import com.jalnorio.college.teacher.fragment.PunchListFragment;
import com.jalnorio.college.teacher.fragment.PunchRecordsFragment;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.RxBusSubscriber;
import com.jalnorio.college.teacher.rxbus.RxSubscriptions;
import com.jalnorio.college.teacher.rxbus.event.ClassIdEvent;
import com.jalnorio.college.teacher.rxbus.event.ClassMainEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

public class DailyPunchActivity extends SwipeBackActivity {
    private FragmentTransaction fragmentTransaction;

    @Bind(R.id.title_tv)
    TextView mTittle;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.class_layout)
    View classLayout;
    @Bind(R.id.punch_records_color)
    TextView punchRecordsColor;
    @Bind(R.id.punch_records_tab)
    TextView punchRecordsTab;
    @Bind(R.id.punch_list_color)
    TextView punchListColor;
    @Bind(R.id.punch_list_tab)
    TextView punchListTab;
    @Bind(R.id.myscrollview)
    NestedScrollView myscrollview;
    @Bind(R.id.drop_icon)
    ImageView dropIcon;

    private RecyclerViewFinal recyclerView;
    private List<String> listItems;
    private String gradename;
    private String classId;
    private String date;
    /**
     * Filled only by the ClassMainEvent subscriber. Each entry's name feeds the dropdown, and its
     * unique id becomes classId when the names match.
     */
    public ArrayList<TeacherClassInfo> classList;
    private PopupWindow popupWindow;
    private ClassListAdapter adapter;
    private PunchRecordsFragment recordsFragment ;
    private PunchListFragment listFragment ;
    /**
     * Sticky bus subscription that writes classList; it is removed in onDestroy.
     */
    private Subscription mRxSubSticky;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_punch);
        ButterKnife.bind(this);
        // Must run before init, because init reads classList and only the subscriber set up here
        // assigns it.
        subscribeEvent();
        init();
    }

    private void subscribeEvent() {
        // On the call from onCreate, mRxSubSticky is still null, so the else branch subscribes. A
        // later call made while the subscription is active only removes it from RxSubscriptions.
        if (mRxSubSticky != null && !mRxSubSticky.isUnsubscribed()) {
            RxSubscriptions.remove(mRxSubSticky);
        } else {
            RxBus.getDefault().getStickyEvent(ClassMainEvent.class);
            mRxSubSticky = RxBus.getDefault().toObservableSticky(ClassMainEvent.class)
                    .map(new Func1<ClassMainEvent, ClassMainEvent>() {
                        @Override
                        public ClassMainEvent call(ClassMainEvent classMainEvent) {
                            return classMainEvent;
                        }
                    }).subscribe(new RxBusSubscriber<ClassMainEvent>() {
                        @Override
                        protected void onEvent(ClassMainEvent response) {
                            // Replaces the class list wholesale with the list carried by the
                            // event.
                            classList = response.classList;
                        }
                    });
            RxSubscriptions.add(mRxSubSticky);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxSubscriptions.remove(mRxSubSticky);
    }

    private void init() {
        mTittle.setText("打卡记录");
        myscrollview.scrollTo(0,0);//加载后滚动到顶部
        // Routes taps on the back button, both tabs and the dropdown area to onClick.
        setOnClickListener(R.id.back_iv, R.id.punch_records, R.id.punch_list,R.id.drop_layout);
        listItems = new ArrayList<>();
        gradename = getIntent().getStringExtra("className");
        // When classList is null or empty, listItems stays empty and classId is left unset.
        // Example: with classes A and B and the intent name B, listItems becomes [A, B] and
        // classId is set to B's unique id.
        if (classList != null && classList.size() > 0) {
            for (TeacherClassInfo classInfo : classList) {
                listItems.add(classInfo.getClassstagecircleName());
                if (gradename.equals(classInfo.getClassstagecircleName())) {
                    classId = classInfo.getUniqueId();
                    setClassId(classId);
                }
            }
        }
        className.setText(gradename);

        // This list is not part of the layout; it becomes the content view of the dropdown popup
        // built in PopupWindowInit.
        recyclerView = new RecyclerViewFinal(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ClassListAdapter(this, listItems, gradename);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new HeaderAndFooterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick (RecyclerView.ViewHolder viewHolder,int position){
                // position indexes listItems, which holds the class names in the same order as
                // classList.
                gradename = listItems.get(position);
                adapter.update(gradename);
                className.setText(gradename);
                for (TeacherClassInfo classInfo : classList) {
                    if (gradename.equals(classInfo.getClassstagecircleName())) {
                        classId = classInfo.getUniqueId();
                        setClassId(classId);
                        // Posts one ClassIdEvent for each class whose name equals the chosen one,
                        // carrying that class's unique id.
                        RxBus.getDefault().post(new ClassIdEvent(classId));
                    }
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });



        recycleFragment();
    }

    /**
     * Each call builds a new PunchRecordsFragment and puts it in content_layout under the tag
     * recordsFragment, replacing whatever was there. commitAllowingStateLoss lets the commit go
     * through even after the activity's state has been saved, but then the change is not restored
     * with that state.
     */
    public void recycleFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
         recordsFragment = new PunchRecordsFragment();
         fragmentTransaction.replace(com.jalnorio.college.teacher.R.id.content_layout, recordsFragment,"recordsFragment");
         fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.punch_records) {
            // Highlights the records label in green, shows its tab marker, hides the list marker
            // and greys the list label; the list branch below mirrors this.
            punchRecordsColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));
            punchRecordsTab.setVisibility(View.VISIBLE);
            punchListTab.setVisibility(View.GONE);
            punchListColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_light_gray));

            recycleFragment();

        } else if (v.getId() == R.id.punch_list) {
            punchRecordsColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_light_gray));
            punchRecordsTab.setVisibility(View.GONE);
            punchListTab.setVisibility(View.VISIBLE);
            punchListColor.setTextColor(ContextCompat.getColor(this, R.color.textcolor_green));

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
             // A fresh list fragment is created on every tap, so switching tabs never reuses an
             // earlier fragment instance.
             listFragment = new PunchListFragment();
            fragmentTransaction.replace(com.jalnorio.college.teacher.R.id.content_layout, listFragment,"listFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
        else if(v.getId() == R.id.drop_layout){
            // The popup is built lazily on the first dropdown tap and kept for later taps.
            if (popupWindow == null) {
                PopupWindowInit();
            }
            // The icon flips to the up arrow here and back to the down arrow in the dismiss
            // listener.
            dropIcon.setImageResource(R.drawable.drop_up);
            if (!popupWindow.isShowing()) {
                popupWindow.showAsDropDown(classLayout);
            }
        }
    }

    private void PopupWindowInit (){
        // Passing true makes the popup focusable, so it takes input until it is dismissed. Its
        // width matches the parent and its height wraps the class list.
        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Together with setOutsideTouchable, a non-null background drawable is what lets outside
        // touches dismiss the popup on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismissal, whether from an outside touch or from the item click
                // handler.
                dropIcon.setImageResource(R.drawable.drop_down);
            }
        });
    }
}
