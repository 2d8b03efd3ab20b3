/*
 * Shows one student's graded items for a homework or test, lets the teacher change each item's
 * earned score, and submits the whole correction. onCreate reads the student, type and position
 * from the intent, and getCorrectedDetail fills mList. MyAdapter shows that list as a grid, and
 * the sums of the list fill the total and earned labels. Tapping a cell opens initPopuWindow, and
 * a confirmed value goes to setDeFenForOneTopic, which writes it into the item and recomputes the
 * sums once the server call completes. The submit and next buttons both confirm through
 * showAlertDialog and then call setDeFenByAll, which sends efId from the detail load, finishes the
 * activity and posts a NextEvent.
 */
package com.jalnorio.college.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.ClickTopicType;
import com.jalnorio.college.teacher.bean.CorrectExaminationsBean;
import com.jalnorio.college.teacher.bean.CorrectStudent;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.rxbus.RxBus;
import com.jalnorio.college.teacher.rxbus.event.NextEvent;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.CustomDialog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 试题批改结果页面
 */
public class CorrectResultActivity extends SwipeBackActivity {

    @Bind(R.id.gridview)
    GridView gridview;

    @Bind(R.id.title_tv)
    TextView titleTv;

    @Bind(R.id.totalScore_tv)
    TextView totalScoreTv;

    @Bind(R.id.tscore_tv)
    TextView tscoreTv;

    @Bind(R.id.submit)
    TextView submit;

    @Bind(R.id.next_paper)
    TextView nextPaper;

    @Bind(R.id.course_name)
    TextView courseName;

    @Bind(R.id.homework_title)
    TextView homeworkTitle;


    /**
     * Items of the loaded paper, filled by getCorrectedDetail and edited in place when a single
     * score is saved; an index into this list is the position used by the adapter, the popup and
     * setDeFenForOneTopic.
     */
    private ArrayList<ClickTopicType.ClickTestPaper> mList;

    private MyAdapter adapter;

    private CorrectStudent correctStudent;

    /**
     * Read from the intent extra "type": "homework" selects the homework title and any other value
     * the test title, and the value is sent unchanged in every request.
     */
    private String mType;

    /**
     * Set from the detail response and sent by setDeFenByAll; it stays null until onNext reaches
     * the assignment.
     */
    private Long efId;

    /**
     * Holds only the most recently opened popup, and its button listeners dismiss whatever this
     * field holds.
     */
    private PopupWindow mPop;

    /**
     * Taken from the intent with 0 as the default, and handed back unchanged in the NextEvent
     * posted after submission.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_result);
        // Binding has to follow setContentView so the generated binder can find the views by id.
        ButterKnife.bind(this);

        // The list and adapter exist before any request, so the grid starts empty and the response
        // is appended to this same list.
        mList = new ArrayList<>();
        adapter = new MyAdapter();
        gridview.setAdapter(adapter);

        // onClick below handles submit and next_paper; back_iv has no branch there and is left to
        // super.onClick.
        setOnClickListener(R.id.back_iv, R.id.next_paper, R.id.submit);

        Intent intent = getIntent();
        // correctStudent must be present, because its userName and eaname are read at once and its
        // ids drive both loading and submission.
        correctStudent = (CorrectStudent) intent.getSerializableExtra("CorrectStudent");
        mType = intent.getStringExtra("type");
        position = intent.getIntExtra("position", 0);

        if ("homework".equals(mType)) {
            titleTv.setText("批改" + correctStudent.userName + "的作业");
        } else {
            titleTv.setText("批改" + correctStudent.userName + "的测试");
        }
        homeworkTitle.setText(correctStudent.eaname);
        courseName.setText(getIntent().getStringExtra("courseName"));
        getCorrectedDetail();
    }

    /**
     * Asks for confirmation before the whole paper is submitted; isNext passes through to
     * setDeFenByAll and into the NextEvent, so submit and next differ only in this flag.
     */
    public void showAlertDialog(final boolean isNext) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("你确定要提交批改？");
        builder.setPositiveButton("是",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setDeFenByAll(isNext);
                    }
                });

        builder.setNegativeButton("否",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons submit in the same way; next_paper only sets isNext to true.
        if (v.getId() == R.id.submit) {
            showAlertDialog(false);
        } else if (v.getId() == R.id.next_paper) {
            showAlertDialog(true);
        }
    }

    /**
     * 获取试卷详细内容
     */
    private void getCorrectedDetail() {
        // The request runs on the io scheduler with the last two filters empty, and results come
        // back on the main thread so the callbacks can touch views.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .getCorrectedDetail(correctStudent.examinationId, mType, correctStudent.userId
                        , correctStudent.examinationPaperId, correctStudent.classId,"","")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CorrectExaminationsBean>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                        adapter.notifyDataSetChanged();
                        // Sums run after onNext has appended the items: with scores 5 and 10 and
                        // earned scores 3 and 0, the labels show 15 and 3.
                        double total = 0;
                        double totalTscore = 0;
                        for (ClickTopicType.ClickTestPaper paper : mList) {
                            total += paper.score;
                            totalTscore += paper.tscore;
                        }
                        totalScoreTv.setText(StringUtil.doubleTrans(total));
                        tscoreTv.setText(StringUtil.doubleTrans(totalTscore));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the list stays as it was and no totals are written.
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(CorrectExaminationsBean result) {
                        // The nested path and get(0) throw when any level is null or
                        // essayQuestions is empty; the catch swallows this, so such a response
                        // adds nothing to mList.
                        try {
                            efId = result.object.object.object.efId;
                            // Only the choice list of the first essay question is shown.
                            ArrayList<ClickTopicType.ClickTestPaper> list = result.object.object.object.essayQuestions.get(0).choice;
                            if (list != null && list.size() > 0) {
                                mList.addAll(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }));

    }

    /**
     * 某一题给分
     */
    private void setDeFenForOneTopic(int position, final Double defen) {
        // position must be within 0 to size-1 of mList, and the item supplies the ids for the
        // request, including autoId to pick the question.
        final ClickTopicType.ClickTestPaper clickTestPaper = mList.get(position);

        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .setDeFenForOneTopic(clickTestPaper.examinationId, mType, clickTestPaper.userId
                        , clickTestPaper.examinationPaperId, defen, clickTestPaper.autoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // The new score reaches the local item only after the server completes, so
                        // a failed request leaves the shown score unchanged. For example, earned
                        // scores 3 and 4 with item 0 set to 5 give an earned total of 9.
                        clickTestPaper.tscore = defen;
                        double total = 0;
                        double totalTscore = 0;
                        for (ClickTopicType.ClickTestPaper paper : mList) {
                            total += paper.score;
                            totalTscore += paper.tscore;
                        }
                        totalScoreTv.setText(StringUtil.doubleTrans(total));
                        tscoreTv.setText(StringUtil.doubleTrans(totalTscore));
                        adapter.notifyDataSetChanged();
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the progress dialog, and the old tscore remains.
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(String result) {

                    }

                }));
    }

    /**
     * 给某一试卷的主观题打分（提交某一学生的试卷批改）
     */
    private void setDeFenByAll(final boolean isNext) {

        // Success sets result 119, finishes the page and posts the intent position with isNext;
        // failure shows a retry toast and keeps the page open.
        addSubscription(ApiService.INSTANCE.getwhatyApiService()
                .setDeFenByAll(correctStudent.examinationId, mType, correctStudent.userId
                        , correctStudent.examinationPaperId, efId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                        // The result is set before finish so the caller receives 119.
                        setResult(119);
                        CorrectResultActivity.this.finish();
                        RxBus.getDefault().post(new NextEvent(position, isNext));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.closeProgressDialog();
                        Toast.makeText(CorrectResultActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            System.out.print("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }));

    }

    /**
     * Builds one grid cell per item in mList; a ViewHolder kept in the view's tag lets recycled
     * cells skip the findViewById lookups.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.corrected_score_item, null);
                holder = new ViewHolder();
                holder.scoreTv = (TextView) convertView.findViewById(R.id.score_tv);
                holder.studentScore = (TextView) convertView.findViewById(R.id.student_score);
                holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.score_layout);
                holder.number = (TextView) convertView.findViewById(R.id.number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClickTopicType.ClickTestPaper clickTestPaper = mList.get(position);
            holder.scoreTv.setText("" + clickTestPaper.score);
            // An earned score of zero or less is drawn red, and a positive one gray.
            if (clickTestPaper.tscore > 0) {
                holder.studentScore.setTextColor(getResources().getColor(R.color.slate_gray));
            } else {
                holder.studentScore.setTextColor(getResources().getColor(R.color.textcolor_red));
            }
            holder.studentScore.setText(StringUtil.doubleTrans(clickTestPaper.tscore));
            // Numbering starts at 1, so position 0 shows "1".
            holder.number.setText((position + 1) + "");

            // The listener is reset on each bind so a recycled cell opens the popup for its
            // current item, with its tscore as the start value and its score as the upper limit.
            holder.scoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initPopuWindow(position, clickTestPaper.tscore, clickTestPaper.score);
                }
            });

            return convertView;
        }

        class ViewHolder {
            public TextView scoreTv;
            public TextView studentScore;
            public LinearLayout scoreLayout;
            public TextView number;
        }
    }


    /**
     * Opens a full-screen popup whose edit field is prefilled with the current earned score.
     * Confirm parses the field and sends it to setDeFenForOneTopic, and the watcher keeps the
     * value at or below itemScore.
     */
    private void initPopuWindow(final int position, final double defen, final double itemScore) {
        View view = View.inflate(this, R.layout.popuwindow_correct_score, null);
        final EditText scoreEt = (EditText) view.findViewById(R.id.score);
        scoreEt.setText(StringUtil.doubleTrans(defen));
        TextView positiveTv = (TextView) view.findViewById(R.id.positiveTv);
        TextView negativeTv = (TextView) view.findViewById(R.id.negativeTv);

        // content only places the cursor after the prefilled text.
        final String content = scoreEt.getText().toString().trim();

        scoreEt.setSelection(content.length());

        // The popup is focusable so the EditText can take keyboard input, and outside touches do
        // not dismiss it.
        mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setTouchable(true);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(false);
        mPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mPop.update();

        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or unparsable text sends nothing and keeps the popup open; for example,
                // "abc" returns in the catch.
                String content = scoreEt.getText().toString().trim();
                // 输入框为空时不提交
                if ("".equals(content)) {
                    return;
                }
                Double score;
                try {
                    score = Double.valueOf(content);
                } catch (NumberFormatException e) {
                    return;
                }

                DialogUtil.closeProgressDialog();
                // The popup closes right after the request starts, without waiting for its result.
                setDeFenForOneTopic(position, score);
                mPop.dismiss();
            }
        });

        scoreEt.addTextChangedListener(new TextWatcher() {//监听输入框
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A value above itemScore is cleared with a toast: with itemScore 10, typing "12"
                // empties the field. Unparsable text such as "-" is left as it is. Clearing fires
                // this method again with an empty string, which the empty check ends.
                String str = scoreEt.getText().toString().trim();
                if (!"".equals(str)) {
                    Double score;
                    try {
                        score = Double.valueOf(str);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (score > itemScore) {
                        scoreEt.setText("");
                        Toast.makeText(getBaseContext(), "不能大于题目的分数，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields through the generated binder.
        ButterKnife.unbind(this);
    }
}
