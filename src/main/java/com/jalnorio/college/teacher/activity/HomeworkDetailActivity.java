/*
 * Shows a list of exam topics passed in the launching Intent as swipeable pages, one
 * HomeworkItemFragment per topic, under a tab indicator numbered from 1. onCreate reads a start
 * page, a child position and six per-type topic counts from extras, and the topic list from a
 * Bundle extra. It builds the adapter and wires the indicator only when that list is non-empty. A
 * page listener on the indicator turns each topic's overall order number into "index within its
 * type / total of that type" and shows the type name. The adapter never removes pages once
 * created.
 */
package com.jalnorio.college.teacher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.ExaminationTopic;
import com.jalnorio.college.teacher.fragment.HomeworkItemFragment;
import com.jalnorio.college.teacher.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDetailActivity extends SwipeBackActivity {

    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    @Bind(R.id.homework_pager)
    ViewPager homeworkPager;

    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.dictionaryName)
    TextView dictionaryName;
    @Bind(R.id.count)
    TextView count;

    @Bind(R.id.num_layout)
    LinearLayout numLayout;

    private FragmentAdapter paperAdpter;

    /**
     * Read once in onCreate; both the adapter and the page listener index into it by pager
     * position, so it must not change while the pager is showing.
     */
    private List<ExaminationTopic> topicList;
    //题目类型的数量
    private int single, multiple, subjective, comprehensions, clozeTests, fillTheBlanks;

    /**
     * Page the indicator jumps to on open; defaults to 0 (the first topic) when the extra is
     * absent.
     */
    private int position;
    /**
     * Passed unchanged to every HomeworkItemFragment the adapter creates.
     */
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        ButterKnife.bind(this);
        initButterKnife(this);

        setOnClickListener(R.id.back_iv);
        titleTv.setText("题目详情");


        position = getIntent().getIntExtra("position", 0);
        childPosition = getIntent().getIntExtra("childPosition", 0);

        // Each count defaults to 0. They are used only to offset a topic's order number, so a
        // wrong count shifts every later type's displayed index.
        single = getIntent().getIntExtra("single", 0);
        multiple = getIntent().getIntExtra("multiple", 0);
        subjective = getIntent().getIntExtra("subjective", 0);
        comprehensions = getIntent().getIntExtra("comprehensions", 0);
        clozeTests = getIntent().getIntExtra("clozeTests", 0);
        fillTheBlanks = getIntent().getIntExtra("fillTheBlanks", 0);

        // Requires the launcher to put an ArrayList under "topicList" inside a Bundle passed as
        // the "bundle" extra.
        topicList = (ArrayList<ExaminationTopic>)
                getIntent().getBundleExtra("bundle").getSerializable("topicList");

        // paperAdpter is still null on a fresh onCreate, so in practice the branch turns on the
        // list size; an empty list hides the counter row instead of building pages.
        if (paperAdpter == null && topicList.size() > 0) {
            paperAdpter = new FragmentAdapter(getSupportFragmentManager());
            homeworkPager.setAdapter(paperAdpter);
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(homeworkPager);
            // Called after setViewPager so the indicator and pager both move to the requested
            // page.
            indicator.setCurrentItem(position);
            // Keeps up to three pages on each side of the current one built, in addition to pages
            // kept by the empty destroyItem.
            homeworkPager.setOffscreenPageLimit(3);
        } else {
            numLayout.setVisibility(View.GONE);
        }

        // Registered even when the list was empty and no adapter was set; in that case there are
        // no pages to scroll.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager passes the page being scrolled from, so the counter and type label
                // update while a swipe is in progress, not only after it settles.
                ExaminationTopic topic = topicList.get(position);
                String type = topic.getType();
                // Order numbers run across all types in the order single, multiple, fill-in,
                // cloze, reading, question-answer. Example: single=3, multiple=2, fillTheBlanks=4;
                // a 填空题 with order 7 shows 7-3-2=2, as "2/4".
                if ("单选题".equals(type)) {
                    count.setText(topic.getOrderNum() + "/" + single);
                } else if ("多选题".equals(type)) {
                    count.setText((topic.getOrderNum() - single) + "/" + multiple);
                } else if ("问答题".equals(type)) {
                    // Question-answer subtracts all five other counts, so these topics are assumed
                    // to come after every other type.
                    count.setText((topic.getOrderNum() - single - multiple - fillTheBlanks - clozeTests - comprehensions) + "/" + subjective);
                } else if ("填空题".equals(type)) {
                    count.setText((topic.getOrderNum() - single - multiple) + "/" + fillTheBlanks);
                } else if ("完形填空".equals(type)) {
                    count.setText((topic.getOrderNum() - single - multiple - fillTheBlanks) + "/" + clozeTests);
                } else if ("阅读理解".equals(type)) {
                    count.setText((topic.getOrderNum() - single - multiple - fillTheBlanks - clozeTests) + "/" + comprehensions);
                }

                // A type outside the six handled here still updates the label but leaves the
                // previous counter text unchanged.
                dictionaryName.setText(type);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inner class so getItem and getCount can read topicList, indicator and childPosition from the
     * enclosing activity.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @SuppressLint("ValidFragment")
        @Override
        public Fragment getItem(int index) {

            ExaminationTopic topic = topicList.get(index);
            // A new fragment is built each time the pager asks for a page that the adapter does
            // not already hold.
            Fragment fragment = new HomeworkItemFragment(HomeworkDetailActivity.this, topic, indicator, childPosition);

            return fragment;
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are 1-based: page 0 is labelled "1".
            return "" + (position + 1);
        }

        /**
         * With the superclass call skipped, a page leaving the pager is neither removed from the
         * FragmentManager nor saved, so it stays attached for the activity's life.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不调用父类方法，让Adapter在destroyItem时什么事情都不干即可。
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        // Unbinding after super.onDestroy clears the six bound view fields.
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
