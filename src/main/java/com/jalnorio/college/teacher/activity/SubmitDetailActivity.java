/*
 * Shows submission statistics for one homework: score summary, submitted count, and a grid of
 * per-question results grouped by question type. onCreate reads classId, courseId and a serialized
 * Homework from the intent, shows a progress dialog and calls requestData. In onNext the response
 * fills the score texts and sorts every topic into a per-type list by its type string.
 * onCompleted, which only runs after onNext, turns those lists into grids and rows and closes the
 * dialog. Tapping the submit count opens SubmitUsersActivity with the ranking list. Tapping any
 * grid cell opens HomeworkDetailActivity with the full topic list, per-type counts and the tapped
 * position.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.ExaminationTopic;
import com.jalnorio.college.teacher.bean.Homework;
import com.jalnorio.college.teacher.bean.HomeworkInfo;
import com.jalnorio.college.teacher.bean.UserSubmitDetail;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.view.MyGridView;
import com.jalnorio.college.teacher.view.RoundProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提交统计
 */
public class SubmitDetailActivity extends SwipeBackActivity {

    /**
     * Every bound field is filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.submit_users)
    TextView submitUsers;
    @Bind(R.id.highest_score)
    TextView highestScore;
    @Bind(R.id.lowest_score)
    TextView lowestScore;
    @Bind(R.id.average_score)
    TextView averageScore;
    @Bind(R.id.answer_sheet)
    TextView answerSheet;
    @Bind(R.id.single_choice)
    LinearLayout singleChoice;
    @Bind(R.id.single_gridview)
    MyGridView singleGridview;
    @Bind(R.id.multiple_choice)
    LinearLayout multipleChoice;
    @Bind(R.id.multiple_gridview)
    MyGridView multipleGridview;
    @Bind(R.id.subjective_item)
    LinearLayout subjectiveItem;
    @Bind(R.id.subjective_gridview)
    MyGridView subjectiveGridview;

    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.fillTheBlanks_item)
    LinearLayout fillTheBlanksItem;
    @Bind(R.id.fillTheBlanks_gridview)
    MyGridView fillTheBlanksGridview;
    @Bind(R.id.clozeTests_layout)
    LinearLayout clozeTestsLayout;
    @Bind(R.id.comprehensions_layout)
    LinearLayout comprehensionsLayout;

    /**
     * One adapter per flat question type: single choice, multiple choice, essay and
     * fill-in-the-blank. They are created in onCompleted only when the matching list has items.
     */
    private ItemAdapter sAdapter, mAdapter, zAdapter, fAdapter;
    /**
     * Each per-type list stays null until a topic of that type arrives, so null means none of that
     * type. topicList holds every topic in server order, including types that match no section.
     */
    private List<ExaminationTopic> sList, mList, zList, fList, clozeList, cList, topicList;

    /**
     * homework must be in the intent: its title and arrangement id are read in onCreate and
     * requestData without a null check.
     */
    private Homework homework;
    private String classId, courseId;

    /**
     * Filled from the response's score ranking and handed to SubmitUsersActivity.
     */
    private List<UserSubmitDetail> userList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bind, and bind must run before titleTv is read
        // below.
        setContentView(R.layout.activity_submit_detail);
        ButterKnife.bind(this);

        // Only submit_users is handled in this class's onClick, so back_iv is left to
        // super.onClick.
        setOnClickListener(R.id.back_iv, R.id.submit_users);

        classId = getIntent().getStringExtra("classId");
        courseId = getIntent().getStringExtra("courseId");
        homework = (Homework) getIntent().getSerializableExtra("homeworkInfo");
        titleTv.setText(homework.getTitle());
        // These lists are created before requestData because onNext appends to them.
        topicList = new ArrayList<>();
        userList = new ArrayList<>();
        // The dialog is closed only in onCompleted or onError.
        DialogUtil.showProgressDialog(this, "正在加载数据...");
        requestData();
    }

    /**
     * The query runs on an io thread and results arrive on the main thread, so the callbacks can
     * touch views directly.
     */
    public void requestData() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().
                queryStatHomework(classId, homework.getExamination_arrangement_id(), courseId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<HttpResult.ResultObject<HomeworkInfo>>() {
                    // Reads the lists onNext filled. Each section is made visible only when its
                    // list has at least one topic.
                    @Override
                    public void onCompleted() {
                        if (sList != null && sList.size() > 0) {
                            sAdapter = new ItemAdapter(sList);
                            singleGridview.setAdapter(sAdapter);
                            singleChoice.setVisibility(View.VISIBLE);
                        }
                        if (mList != null && mList.size() > 0) {
                            mAdapter = new ItemAdapter(mList);
                            multipleGridview.setAdapter(mAdapter);
                            multipleChoice.setVisibility(View.VISIBLE);
                        }
                        if (zList != null && zList.size() > 0) {
                            zAdapter = new ItemAdapter(zList);
                            subjectiveGridview.setAdapter(zAdapter);
                            subjectiveItem.setVisibility(View.VISIBLE);
                        }
                        if (fList != null && fList.size() > 0) {
                            fAdapter = new ItemAdapter(fList);
                            fillTheBlanksGridview.setAdapter(fAdapter);
                            fillTheBlanksItem.setVisibility(View.VISIBLE);
                        }
                        // Each cloze topic gets its own inflated row whose grid shows that topic's
                        // subtopics. The topic's orderNum goes to the adapter so a tapped cell
                        // opens the parent topic. Rows are appended to the layout, not replaced.
                        if (clozeList != null && clozeList.size() > 0) {
                            clozeTestsLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < clozeList.size(); i++) {
                                ExaminationTopic topic = clozeList.get(i);
                                List<ExaminationTopic.Subtopics> list = topic.getSubtopics();
                                View view = View.inflate(SubmitDetailActivity.this, R.layout.click_test_item, null);
                                TextView title = (TextView) view.findViewById(R.id.title_tv);
                                MyGridView gridView = (MyGridView) view.findViewById(R.id.gridView);
                                gridView.setAdapter(new ChildItemAdapter(list, topic.getType(), topic.getOrderNum()));
                                title.setText("完形填空");
                                clozeTestsLayout.addView(view);
                            }
                        }
                        // Same as the cloze block, but for reading-comprehension topics, under the
                        // reading title.
                        if (cList != null && cList.size() > 0) {
                            comprehensionsLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < cList.size(); i++) {
                                ExaminationTopic topic = cList.get(i);
                                List<ExaminationTopic.Subtopics> list = topic.getSubtopics();
                                View view = View.inflate(SubmitDetailActivity.this, R.layout.click_test_item, null);
                                TextView title = (TextView) view.findViewById(R.id.title_tv);
                                MyGridView gridView = (MyGridView) view.findViewById(R.id.gridView);
                                title.setText("阅读理解");
                                gridView.setAdapter(new ChildItemAdapter(list, topic.getType(), topic.getOrderNum()));
                                comprehensionsLayout.addView(view);
                            }
                        }

                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult.ResultObject<HomeworkInfo> resultObject) {
                        // Any exception here, such as a missing part of the response, is printed
                        // and swallowed. The views keep whatever was set before it, and
                        // onCompleted still runs.
                        try {
                            HomeworkInfo.StatHomework sh = resultObject.getObject().getStatHomework();

                            //统计信息
                            Double max_score = sh.getMax_score(); //最高分
                            Double min_score = sh.getMin_score(); //最低分
                            Double avg_score = sh.getAvg_score(); //平均分
                            // A null score shows 0. Otherwise the value is truncated toward zero,
                            // e.g. 87.9 shows "87".
                            if (max_score != null) {
                                int maxScore = Double.valueOf(max_score).intValue();
                                highestScore.setText("" + maxScore);
                            } else {
                                highestScore.setText("" + 0);
                            }

                            if (min_score != null) {
                                int minScore = Double.valueOf(min_score).intValue();
                                lowestScore.setText("" + minScore);
                            } else {
                                lowestScore.setText("" + 0);
                            }

                            if (avg_score != null) {
                                int avgScore = Double.valueOf(avg_score).intValue();
                                averageScore.setText("" + avgScore);
                            } else {
                                averageScore.setText("" + 0);
                            }


                            // Shows submitted over total, e.g. 12 submitted and 3 not submitted
                            // shows "(12/15)".
                            submitUsers.setText("(" + sh.getCommit_count() + "/" + (sh.getUn_commit_count() + sh.getCommit_count()) + ")");

                            //题目信息
                            List<ExaminationTopic> topicsList = resultObject.getObject().getStatQuersiton().getMyCourseExaminationTopics();
                            // orderNum is the topic's 1-based index across all types, e.g. the
                            // third topic gets 3. The click handlers use it to find the topic
                            // again in topicList. A type string matching none of the six branches
                            // is counted in topicList but lands in no section.
                            for (int i = 0; i < topicsList.size(); i++) {
                                ExaminationTopic topic = topicsList.get(i);
                                topic.setOrderNum(i + 1);

                                String type = topic.getType();
                                if ("单选题".equals(type)) {
                                    if (sList == null) {
                                        sList = new ArrayList<>();
                                    }
                                    sList.add(topic);
                                } else if ("多选题".equals(type)) {
                                    if (mList == null) {
                                        mList = new ArrayList<>();
                                    }
                                    mList.add(topic);
                                } else if ("问答题".equals(type)) {
                                    if (zList == null) {
                                        zList = new ArrayList<>();
                                    }
                                    zList.add(topic);
                                } else if ("填空题".equals(type)) {
                                    if (fList == null) {
                                        fList = new ArrayList<>();
                                    }
                                    fList.add(topic);
                                } else if ("完形填空".equals(type)) {
                                    if (clozeList == null) {
                                        clozeList = new ArrayList<>();
                                    }
                                    clozeList.add(topic);
                                } else if ("阅读理解".equals(type)) {
                                    if (cList == null) {
                                        cList = new ArrayList<>();
                                    }
                                    cList.add(topic);
                                }
                            }
                            // The answer sheet counts every topic, e.g. 20 topics shows "20道".
                            topicList.addAll(topicsList);
                            answerSheet.setText(topicList.size() + "道");

                            //统计学员状态及分数
                            List<UserSubmitDetail> usds = resultObject.getObject().getScoreRanking();
                            userList.addAll(usds);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.submit_users:  //查看提交用户
                Intent intent = new Intent(this, SubmitUsersActivity.class);
                Bundle bundle = new Bundle();
                // The cast relies on userList being an ArrayList, which is serializable.
                bundle.putSerializable("userList", (Serializable) userList);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Grid adapter for the subtopics of one cloze or reading topic. orderNum is the parent topic's
     * 1-based index in topicList.
     */
    class ChildItemAdapter extends BaseAdapter {
        List<ExaminationTopic.Subtopics> list;
        String type;
        int orderNum;

        public ChildItemAdapter(List<ExaminationTopic.Subtopics> list, String type, int orderNum) {
            this.list = list;
            this.type = type;
            this.orderNum = orderNum;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated once and reused. The holder kept in the tag avoids repeated
            // findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(SubmitDetailActivity.this, R.layout.topic_item, null);

                viewHolder.bar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
                viewHolder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
                viewHolder.correctState = (TextView) convertView.findViewById(R.id.correct_state);
                viewHolder.stateLayout = (LinearLayout) convertView.findViewById(R.id.state_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The subtopic list must not be null: getCount and this call would throw.
            final ExaminationTopic.Subtopics topic = list.get(position);

            // Subtopics always show the progress bar and hide the grading state.
            viewHolder.stateLayout.setVisibility(View.GONE);
            viewHolder.bar.setVisibility(View.VISIBLE);
            // Integer percentage of users who answered correctly, e.g. 7 of 9 gives 700 / 9 = 77.
            // The zero check avoids dividing by zero.
            if (topic.correctUserCount == 0 || topic.totalUserCount == 0) {
                viewHolder.bar.setProgress(0);
            } else {
                int percent = topic.correctUserCount * 100 / topic.totalUserCount;
                viewHolder.bar.setProgress(percent);
            }
            // The label is the subtopic's own orderNum field, not the parent's.
            viewHolder.numTv.setText(topic.orderNum + "");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到题目详情列表
                    Intent intent = new Intent(SubmitDetailActivity.this, HomeworkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topicList", (Serializable) topicList);
                    intent.putExtra("bundle", bundle);
                    // A count is sent only for types that occurred, so the detail screen gets no
                    // extra for a missing type.
                    if (sList != null)
                        intent.putExtra("single", sList.size());
                    if (mList != null)
                        intent.putExtra("multiple", mList.size());
                    if (zList != null)
                        intent.putExtra("subjective", zList.size());
                    if (cList != null)
                        intent.putExtra("comprehensions", cList.size());
                    if (clozeList != null)
                        intent.putExtra("clozeTests", clozeList.size());
                    if (fList != null)
                        intent.putExtra("fillTheBlanks", fList.size());
                    // position is the parent's zero-based index in topicList, with 0 as a fallback
                    // if it is out of range. childPosition is the cell's index inside the parent,
                    // e.g. parent 5 and third cell give position 4 and childPosition 2.
                    if (orderNum <= topicList.size()) {
                        intent.putExtra("position", orderNum - 1);
                    } else {
                        intent.putExtra("position", 0);
                    }
                    intent.putExtra("childPosition", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RoundProgressBar bar;
            TextView numTv, correctState;
            LinearLayout stateLayout;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * Grid adapter for one flat question type. Each item is a whole topic from topicList.
     */
    class ItemAdapter extends BaseAdapter {
        List<ExaminationTopic> list;

        public ItemAdapter(List<ExaminationTopic> list) {
            this.list = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(SubmitDetailActivity.this, R.layout.topic_item, null);

                viewHolder.bar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar);
                viewHolder.stateTv = (TextView) convertView.findViewById(R.id.stateTv);
                viewHolder.numTv = (TextView) convertView.findViewById(R.id.num_tv);
                viewHolder.correctState = (TextView) convertView.findViewById(R.id.correct_state);
                viewHolder.stateLayout = (LinearLayout) convertView.findViewById(R.id.state_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ExaminationTopic topic = list.get(position);
            String type = topic.getType();
            // Essay topics show a grading state instead of a progress bar. The local list here
            // shadows the adapter's field, so inside this branch it refers to the approvers.
            if ("问答题".equals(type)) { //问答题显示批阅状态
                viewHolder.bar.setVisibility(View.GONE);
                viewHolder.stateLayout.setVisibility(View.VISIBLE);
                List<String> list = topic.getApproveUserList(); //批阅用户列表为空表示未批阅
                // With at least one approver, the cell shows the average score as a whole number,
                // e.g. a total of 170 over 20 users shows 8. With no approvers it shows the
                // pending text and hides stateTv.
                if (list != null && list.size() > 0) {
                    if (topic.getTotalScore() == 0 || topic.getTotalUserCount() == 0) {
                        viewHolder.correctState.setText("0");
                    } else {
                        double percent = topic.getTotalScore() / topic.getTotalUserCount();
                        int correct = Double.valueOf(percent).intValue();
                        viewHolder.correctState.setText("" + correct);
                    }
                    viewHolder.stateTv.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.correctState.setText("待批");
                    viewHolder.stateTv.setVisibility(View.GONE);
                }

            } else {
                // Other types show the integer share of correct answers, e.g. 3 of 4 gives 75, and
                // 0 when either count is zero.
                viewHolder.stateLayout.setVisibility(View.GONE);
                viewHolder.bar.setVisibility(View.VISIBLE);
                if (topic.getCorrectUserCount() == 0 || topic.getTotalUserCount() == 0) {
                    viewHolder.bar.setProgress(0);
                } else {
                    int percent = topic.getCorrectUserCount() * 100 / topic.getTotalUserCount();
                    viewHolder.bar.setProgress(percent);
                }
            }
            // The label is the topic's 1-based index across all types, so numbers in a section can
            // skip values.
            viewHolder.numTv.setText(topic.getOrderNum() + "");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到题目详情列表
                    Intent intent = new Intent(SubmitDetailActivity.this, HomeworkDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topicList", (Serializable) topicList);
                    intent.putExtra("bundle", bundle);
                    if (sList != null)
                        intent.putExtra("single", sList.size());
                    if (mList != null)
                        intent.putExtra("multiple", mList.size());
                    if (zList != null)
                        intent.putExtra("subjective", zList.size());
                    if (cList != null)
                        intent.putExtra("comprehensions", cList.size());
                    if (clozeList != null)
                        intent.putExtra("clozeTests", clozeList.size());
                    if (fList != null)
                        intent.putExtra("fillTheBlanks", fList.size());
                    // position maps orderNum back to a zero-based index in topicList.
                    // childPosition here is the index within this type's list, not within
                    // topicList.
                    if (topic.getOrderNum() <= topicList.size()) {
                        intent.putExtra("position", topic.getOrderNum() - 1);
                    } else {
                        intent.putExtra("position", 0);
                    }
                    intent.putExtra("childPosition", position);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            RoundProgressBar bar;
            TextView numTv, correctState, stateTv;
            LinearLayout stateLayout;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call the bound view fields are null, so any callback that arrives later and
        // touches them would fail.
        ButterKnife.unbind(this);
    }
}
