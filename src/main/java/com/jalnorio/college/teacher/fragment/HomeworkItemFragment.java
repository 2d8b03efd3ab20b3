/*
 * Shows one homework question to a teacher, with class-wide answer statistics drawn from an
 * ExaminationTopic. The question title, and for most types its answer explanation, are built into
 * HTML pages and shown in WebViews created at runtime. Choice questions and fill-in-the-blank
 * questions get a grid of per-option percentages, and tapping a percentage opens a dialog listing
 * counts and student names. Cloze and reading comprehension questions instead page through their
 * subtopics, using a ViewPager of AnswerSheetFragment children. The setup runs in
 * onActivityCreated, after onCreateView has bound the views.
 */
package com.jalnorio.college.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseFragment;
import com.jalnorio.college.teacher.bean.ExaminationTopic;
import com.jalnorio.college.teacher.bean.Options;
import com.jalnorio.college.teacher.view.MyGridView;
import com.jalnorio.college.teacher.view.MyWebView;
import com.jalnorio.college.teacher.view.viewpagerindicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeworkItemFragment extends BaseFragment {
    @Bind(R.id.titleType)
    TextView titleType;
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.layout_webview)
    LinearLayout layoutWebview;
    @Bind(R.id.options_gridview)
    MyGridView optionsGridview;
    @Bind(R.id.line_v)
    View lineV;
    @Bind(R.id.line_v1)
    View lineV1;
    @Bind(R.id.state_tv)
    TextView stateTv;
    @Bind(R.id.average_score)
    TextView averageScore;
    @Bind(R.id.correct_state)
    LinearLayout correctState;
    @Bind(R.id.layout_answer)
    LinearLayout layoutAnswer;
    @Bind(R.id.view_pager)
    ViewPager viewPager;
    @Bind(R.id.up_down)
    ImageView upDown;
    @Bind(R.id.numTv)
    TextView numTv;
    @Bind(R.id.total_count)
    TextView totalCount;
    @Bind(R.id.viewPager_layout)
    LinearLayout viewPagerLayout;
    /**
     * Used to inflate grid cells and dialogs and to resolve colours. It is set only by the
     * four-argument constructor.
     */
    private Context mContext;
    private ItemAdapter adapter;
    /**
     * Backs ItemAdapter. It holds either the topic's own options or two empty placeholders for a
     * fill-in-the-blank question.
     */
    private ArrayList<Options> options;
    private MyPagerAdapter myAdapter;
    private ExaminationTopic topic;
    private TabPageIndicator mIndicator;
    /**
     * Index of the subtopic the pager opens on, and the base of the 1-based counter shown in
     * numTv.
     */
    private int childPosition;
    /**
     * The pattern has no fraction digits, so an average score is shown as a whole number.
     */
    private DecimalFormat df = new DecimalFormat("######0");

    public HomeworkItemFragment() {

    }

    /**
     * The arguments are kept in fields rather than a Bundle. If the framework recreates the
     * fragment through the no-argument constructor, topic stays null and onActivityCreated shows
     * nothing.
     */
    @SuppressLint("ValidFragment")
    public HomeworkItemFragment(Context context, ExaminationTopic topic,
                                TabPageIndicator mIndicator, int childPosition) {
        mContext = context;
        this.topic = topic;
        this.mIndicator = mIndicator;
        this.childPosition = childPosition;
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_homework_item;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null topic means nothing can be shown, so no view is filled or made visible.
        if (topic == null) {
            return;
        }
        initView();
        // Only single-choice, multiple-choice and fill-in-the-blank types get the statistics grid.
        // For other types the grid's visibility is left as the layout defines it.
        if ("单选题".equals(topic.getType()) || "多选题".equals(topic.getType()) || "填空题".equals(topic.getType())) {
            if ("填空题".equals(topic.getType())) {
                // Two empty Options give the grid exactly two cells: position 0 for correct
                // answers and position 1 for wrong ones. Their contents are never read.
                options = new ArrayList<Options>();
                Options o1 = new Options();
                options.add(o1);
                Options o2 = new Options();
                options.add(o2);
            } else {
                options = topic.getOptions();
            }
            adapter = new ItemAdapter();
            optionsGridview.setAdapter(adapter);
            optionsGridview.setVisibility(View.VISIBLE);
        }
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View dialogView = View.inflate(mContext, R.layout.option_item, null);

            TextView choiceTv = (TextView) dialogView.findViewById(R.id.choice_tv);
            TextView percentTv = (TextView) dialogView.findViewById(R.id.percent_tv);
            final Options option = options.get(position);
            // For fill-in-the-blank questions the cell reads its numbers from the topic's correct
            // and wrong user counts, not from the placeholder option.
            if ("填空题".equals(topic.getType())) {
                percentTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
                if (position == 0) {
                    choiceTv.setText("正确");
                    choiceTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
                    percentTv.setBackgroundResource(R.drawable.corner_green_stroke_bg);
                    if (topic.getCorrectUserCount() != 0 && topic.getTotalUserCount() != 0) {
                        int persentNum = topic.getCorrectUserCount() * 100 / topic.getTotalUserCount();
                        percentTv.setText(persentNum + "%");
                    } else {
                        percentTv.setText("0%");
                    }
                }
                if (position == 1) {
                    choiceTv.setText("错误");
                    choiceTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                    percentTv.setBackgroundResource(R.drawable.corner_red_stroke_bg);
                    if (topic.getErrortUserCount() != 0 && topic.getTotalUserCount() != 0) {
                        int persentNum = topic.getErrortUserCount() * 100 / topic.getTotalUserCount();
                        percentTv.setText(persentNum + "%");
                    } else {
                        percentTv.setText("0%");
                    }
                }
            } else {
                choiceTv.setText(option.getCode());
                // A code is marked green when the correct-answer string contains it. For example,
                // an answer "AC" highlights both the "A" and "C" cells of a multiple-choice
                // question.
                if (topic.getCorrectAnswer().contains(option.getCode())) {
                    percentTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
                    percentTv.setBackgroundResource(R.drawable.corner_green_stroke_bg);
                }
                if (option.getSelectCount() != 0 && topic.getTotalUserCount() != 0) {
                    int persentNum = option.getSelectCount() * 100 / topic.getTotalUserCount();
                    percentTv.setText(persentNum + "%");
                } else {
                    percentTv.setText("0%");
                }
            }
            // The listener captures this cell's option and position, so the dialog shows the
            // statistics of the tapped cell.
            percentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(option, position);
                }
            });
            return dialogView;
        }
    }

    /**
     * Builds a dialog with the same branch structure as the grid cell. It shows the chosen group,
     * its count with a truncated percentage (for example "3人选择 30%" for 3 of 10), and the names of
     * the students in that group. The dialog can be dismissed by touching outside it.
     */
    private void showDialog(Options option, int position) {
        Dialog mCameraDialog = new Dialog(mContext, R.style.MyDialog);
        mCameraDialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(mContext, R.layout.answer_popuwindow, null);
        final TextView codeTv = (TextView) dialogView.findViewById(R.id.code_tv);
        TextView choiceNum = (TextView) dialogView.findViewById(R.id.choice_num);
        TextView users = (TextView) dialogView.findViewById(R.id.users);
        if ("填空题".equals(topic.getType())) {
            if (position == 0) {
                if (topic.getCorrectUserCount() != 0 && topic.getTotalUserCount() != 0) {
                    int persentNum = (topic.getCorrectUserCount() * 100 / topic.getTotalUserCount());
                    choiceNum.setText(topic.getCorrectUserCount() + "人选择 " + persentNum + "%");
                } else {
                    choiceNum.setText("0人选择 0%");
                }
                ArrayList<String> list = topic.getCorrectUserList();
                // Names are joined as "name; " pairs. With an empty or null list, the users view
                // keeps whatever text the layout gives it.
                if (list != null && list.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (String name : list) {
                        buffer.append(name + "; ");
                    }
                    users.setText(buffer.toString());
                }
                codeTv.setText("正确人数");
                codeTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
            } else {
                codeTv.setText("错误人数");
                codeTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_red));
                if (topic.getErrortUserCount() != 0 && topic.getTotalUserCount() != 0) {
                    int persentNum = (topic.getErrortUserCount() * 100 / topic.getTotalUserCount());
                    choiceNum.setText(topic.getErrortUserCount() + "人选择 " + persentNum + "%");
                } else {
                    choiceNum.setText("0人选择 0%");
                }
                ArrayList<String> list = topic.getErrortUserList();
                if (list != null && list.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (String name : list) {
                        buffer.append(name + "; ");
                    }
                    users.setText(buffer.toString());
                }
            }
        } else {
            codeTv.setText(option.getCode());
            if (option.getSelectCount() != 0 && topic.getTotalUserCount() != 0) {
                int persentNum = (option.getSelectCount() * 100 / topic.getTotalUserCount());
                choiceNum.setText(option.getSelectCount() + "人选择 " + persentNum + "%");
            } else {
                choiceNum.setText("0人选择 0%");
            }
            if (topic.getCorrectAnswer().contains(option.getCode())) {
                codeTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_green));
            }
            if (option.getUserNames() != null) {
                // The option's user names arrive as one space-separated string and are split into
                // tokens before joining.
                String[] split = option.getUserNames().split(" ");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    if (i != 0) {
                        buffer.append(split[i] + "; ");
                    }
                }
                users.setText(buffer.toString());
            }
        }
        mCameraDialog.setContentView(dialogView);
        mCameraDialog.show();
    }

    /**
     * Configures the views from the topic type, then loads the question HTML. Cloze and reading
     * comprehension questions get the subtopic pager. Essay questions get the average-score row.
     * Every other type gets a second WebView with the answer explanation.
     */
    private void initView() {
        final String type = topic.getType();
        if ("完形填空".equals(type) || "阅读理解".equals(type)) {
            lineV.setVisibility(View.GONE);
            lineV1.setVisibility(View.GONE);

            // Each tap flips the pager between visible and gone and swaps the arrow icon to match.
            upDown.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (viewPager.getVisibility() == View.GONE) {
                        viewPager.setVisibility(View.VISIBLE);
                        upDown.setImageResource(R.drawable.show_down);
                    } else {
                        viewPager.setVisibility(View.GONE);
                        upDown.setImageResource(R.drawable.show_up);
                    }
                }
            });
            List<ExaminationTopic.Subtopics> subtopics = topic.getSubtopics();
            viewPagerLayout.setVisibility(View.VISIBLE);
            // The child fragment manager keeps the subtopic fragments owned by this fragment
            // rather than by the activity.
            myAdapter = new MyPagerAdapter(getChildFragmentManager(), subtopics);
            viewPager.setAdapter(myAdapter);
            // Keeps up to three pages on each side of the current one alive, so nearby subtopic
            // sheets are not rebuilt on every swipe.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setCurrentItem(childPosition);
            // The counter reads as numTv followed by totalCount. With childPosition 0 and 5
            // subtopics, it shows "1" and "/5".
            totalCount.setText("/" + subtopics.size());
            numTv.setText(childPosition + 1 + "");

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions are 0-based, so one is added for display.
                    numTv.setText(position + 1 + "");
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        if ("问答题".equals(type)) {
            correctState.setVisibility(View.VISIBLE);
            // A non-zero total score and user count show the formatted average. Otherwise the row
            // reads as awaiting grading, in yellow.
            if (topic.getTotalScore() != 0 && topic.getTotalUserCount() != 0) {
                stateTv.setText("平均分:");
                double d = topic.getTotalScore() / topic.getTotalUserCount();
                String s = df.format(d);
                stateTv.setTextColor(mContext.getResources().getColor(R.color.gray));
                averageScore.setText(s);
            } else {
                stateTv.setText("等待批改");
                stateTv.setTextColor(mContext.getResources().getColor(R.color.textcolor_yellow));
            }
        }
        titleType.setText("[" + topic.getType() + "]");
        score.setText("分值 :" + topic.getScore());
        // The application context is used so the WebView does not hold a reference to the
        // activity. The view is added to the layout before its content is loaded.
        MyWebView webview = new MyWebView(getActivity().getApplicationContext());
        layoutWebview.addView(webview);
        webview.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true);
        String tname = topic.getTopicTitle();
        // Puts the question number after the first ">" of the title markup. For example, "<p>Solve
        // x" with order number 3 becomes "<p>3.Solve x".
        tname = tname.replaceFirst(">", ">" + topic.getOrderNum() + ".");
        String body = " <div class=\"que_con\">" + tname + "</div>";
        // Image links in the title are rewritten to the cloud download service
        String newStr = "http://cloud-storage.example/api/downloadbyte?token=" + MyApplication.getUser_2().getCloudAccountToken() + "&";
        // replaceAll takes a regular expression, so the "?" is escaped. The link's original query
        // string is kept after the new "&". For example, "…/downloadImage?id=5" becomes the cloud
        // URL followed by "id=5".
        if (body != null && body.contains("/flipclass/courseCenter/downloadImage?")) {
            body = body.replaceAll(
                    "/flipclass/courseCenter/downloadImage\\?", newStr);
        }
        String html = "<html><head><script type=\"text/javascript\" src=\"http://school-site.example/flipclass/statics/js/examination/audplay_pad.js\">"
                + "</script><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" /></head>"
                + "<body><div class=\"auto_linefeed_style\">"
                + body + "</div></body></html>";
        // Rewrites tags written as "audio class" to carry preload="none", so audio is not fetched
        // until played. This is skipped when "preload" already appears anywhere in the page.
        if (html.contains("<audio") && !html.contains("preload")) {
            html = html.replaceAll("audio class", "audio preload=\"none\" class");
        }
        // Returning true for every URL keeps link taps from navigating the WebView away from the
        // question page.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.loadDataWithBaseURL(null, html, "text/html",
                "UTF-8", null);

        // Question types that page through subtopics show no explanation here; their per-subtopic
        // answer sheets take that role.
        if (!"完形填空".equals(type) && !"阅读理解".equals(type)) {
            MyWebView anSwerwebview = new MyWebView(getActivity().getApplicationContext());
            anSwerwebview.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            anSwerwebview.getSettings().setJavaScriptEnabled(true);
            String content = "答案解析： <div class=\"que_con\">" + topic.getProblemSolvingIdeas() + "</div>";
            content = "<html><head><script type=\"text/javascript\" src=\"http://school-site.example/flipclass/statics/js/examination/audplay_pad.js\">"
                    + "</script><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" /></head>"
                    + "<body><div class=\"auto_linefeed_style\">"
                    + content + "</body></html>";
            // Unlike the title page, this rewrite runs whenever an audio tag is present, without
            // checking for an existing preload attribute.
            if (content.contains("<audio")) {
                content = content.replaceAll("audio class", "audio preload=\"none\" class");
            }
            anSwerwebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            anSwerwebview.getSettings().setDefaultTextEncodingName("UTF-8");
            anSwerwebview.loadDataWithBaseURL(null, content,
                    "text/html", "UTF-8", null);

            layoutAnswer.addView(anSwerwebview);
        }

    }

    /**
     * Holds the subtopic list passed in at construction. Its size is the page count.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<ExaminationTopic.Subtopics> subtopics;

        public MyPagerAdapter(FragmentManager fm, List<ExaminationTopic.Subtopics> ss) {
            super(fm);
            this.subtopics = ss;
        }

        @Override
        public int getCount() {
            return subtopics.size();
        }

        @Override
        public Fragment getItem(int position) {
            return new AnswerSheetFragment(mContext, subtopics.get(position), topic.getType());
        }
    }
}
