/*
 * Lets a teacher grade one student's homework or test, one answer per page. onCreate reads the
 * student, course name, type and start page from the Intent and starts queryCorrectExamination,
 * whose completion fills mList and builds a pager of CorrectHomeworkItemFragment pages. Scores sit
 * in correctedMap keyed by page index, with a true flag in resetList marking a score not yet sent;
 * setDeFenForOneTopic sends it when its page is left or before CorrectResultActivity opens. Marked
 * images return through onActivityResult, are uploaded or cleared in newPicMap, and are then sent
 * by updateTeacherAuditPic and announced by local broadcast.
 */
package com.jalnorio.college.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.ClickTopicType;
import com.jalnorio.college.teacher.bean.CorrectExaminationsBean;
import com.jalnorio.college.teacher.bean.CorrectStudent;
import com.jalnorio.college.teacher.bean.CorrectUploadBean;
import com.jalnorio.college.teacher.bean.SubmitBean;
import com.jalnorio.college.teacher.fragment.CorrectHomeworkItemFragment;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.Const;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.utils.PhotoUtil;
import com.jalnorio.college.teacher.view.viewpagerindicator.TabPageIndicator1;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CorrectHomeworkDetailActivity extends SwipeBackActivity {

    /**
     * Lists of image entries keyed by an answer's autoId plus a suffix. "nc" and "ncPath" hold the
     * teacher's marked-image ids and urls that get sent, while "n" and "nPath" hold the entries
     * that updateTeacherAuditPic merges into them. Being static, it is shared by every instance,
     * and onCreate replaces it.
     */
    public static Map<String, List<SubmitBean>> newPicMap;//修改之后的新地址
    /**
     * Page indices whose pending scores getCorrectResult sends before opening the result screen.
     */
    public List<Integer> correctedList;
    public static final int REQUEST_CODE = 111;
    public Map<String, List<String>> picMap;//保存旧图片的地址 用来删除图片时用
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.indicator)
    TabPageIndicator1 indicator;
    @Bind(R.id.homework_pager)
    ViewPager homeworkPager;
    @Bind(R.id.course_name)
    TextView courseName;
    public String courseNameStr;
    @Bind(R.id.homework_title)
    TextView homeworkTitle;
    /**
     * Score entered for each page index, keyed by that index; the TreeMap keeps the indices in
     * order.
     */
    public Map<Integer, Double> correctedMap = new TreeMap<>();//已经批改过的分数
    /**
     * True while the score for a page index still has to be sent. getItem sets it false for a new
     * page, and a successful send sets it false again, so a score is not sent twice.
     */
    public Map<Integer, Boolean> resetList = new TreeMap<>();//是否以已经重置过 以免拿到之前的分数
    /**
     * Answers being graded, one per pager page, where the page index equals the list index. The
     * onNext of queryCorrectExamination replaces the whole list.
     */
    private ArrayList<ClickTopicType.ClickTestPaper> mList;
    private FragmentAdapter paperAdpter;
    private CorrectStudent correctStudent;
    public String homeworkTitleStr;
    private LocalBroadcastManager localBroadcastManager;
    private String mType;
    private int position;
    /**
     * Set by the first scroll-state change, so the last-page check cannot fire before any scroll
     * state has been reported.
     */
    private boolean scroll = false;
    /**
     * Number of onPageScrolled calls on the last page since the last page selection.
     */
    private int scrollNum = 0;
    /**
     * Page index selected last, used to send that page's score when another page is selected.
     */
    private int currentPosition;
    /**
     * Stops over-scroll from opening the result screen again until onActivityResult sets it back.
     */
    private boolean flag = true;
    private Gson gsonPublic = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct_homework_detail);
        ButterKnife.bind(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        setOnClickListener(R.id.back_iv, R.id.correct_result);
        picMap = new HashMap<>();
        // Replaced here because the map is static and would otherwise still hold another screen's
        // images.
        newPicMap = new HashMap<>();
        correctedList = new ArrayList<>();
        correctStudent = (CorrectStudent) getIntent().getSerializableExtra("CorrectStudent");
        courseNameStr = getIntent().getStringExtra("courseName");
        courseName.setText(courseNameStr);
        mType = getIntent().getStringExtra("type");
        position = getIntent().getIntExtra("position", 0);
        if ("homework".equals(mType)) {
            titleTv.setText("批改" + correctStudent.userName + "的作业");
        } else {
            titleTv.setText("批改" + correctStudent.userName + "的测试");
        }
        homeworkTitleStr = correctStudent.eaname;
        homeworkTitle.setText(homeworkTitleStr);
        // The query runs on an io thread and delivers on the main thread, so its callbacks come
        // after onCreate returns. The empty list assigned next is what they replace.
        queryCorrectExamination();
        mList = new ArrayList<>();
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Counts callbacks while the last page is the leftmost page shown. With scroll and
                // flag set, a callback resting exactly on the last page opens the result screen
                // only once scrollNum exceeds 1. A single settling callback is therefore not
                // enough, and further drags past the end add more.
                if (position == mList.size() - 1) {
                    scrollNum++;
                }
                if (position == mList.size() - 1 && positionOffset == 0 && positionOffsetPixels == 0 && scroll && flag) {
                    if (scrollNum > 1) {
                        flag = false;
                        // flag is cleared first, so later callbacks in the same drag do not start
                        // a second result screen.
                        getCorrectResult();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition still names the page being left here. Example: moving from page
                // 2 to page 3 with correctedMap {2: 8.5} and resetList {2: true} sends 8.5 for
                // mList.get(2) before currentPosition becomes 3.
                if (correctedMap.containsKey(currentPosition)) {
                    double defen = correctedMap.get(currentPosition);
                    if (resetList.get(currentPosition)) {
                        setDeFenForOneTopic(currentPosition, defen);

                    }
                }
                currentPosition = position;
                // Counting restarts on every selection, so arriving at the last page starts from
                // zero.
                scrollNum = 0;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scroll = true;

            }
        });
    }

    /**
     * Sends each pending score listed in correctedList, then opens CorrectResultActivity at once
     * without waiting for those requests. The student, type, start position, course name and the
     * full mList are passed on, and the reply comes back to onActivityResult.
     */
    private void getCorrectResult() {
        for (Integer position : correctedList) {
            if (resetList.get(position)) {
                Double defen = correctedMap.get(position);
                if (defen != null) {
                    setDeFenForOneTopic(position, defen);
                }

            }

        }
        Intent intent = new Intent(CorrectHomeworkDetailActivity.this, CorrectResultActivity.class);
        intent.putExtra("CorrectStudent", correctStudent);
        intent.putExtra("type", mType);
        intent.putExtra("position", position);
        intent.putExtra("courseName", courseNameStr);
        intent.putExtra("ClickTestPapers", mList);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.correct_result:
                getCorrectResult();
                break;
        }
    }

    private void setDeFenForOneTopic(final int position, Double defen) {
        // position must be a valid index into mList, because every id in the request comes from
        // that entry.
        final ClickTopicType.ClickTestPaper clickTestPaper = mList.get(position);
        addSubscription(ApiService.INSTANCE.getwhatyApiService().setDeFenForOneTopic(clickTestPaper.examinationId, mType, clickTestPaper.userId, clickTestPaper.examinationPaperId, defen, clickTestPaper.autoId)
                .
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {
                                DialogUtil.closeProgressDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogUtil.closeProgressDialog();
                            }

                            @Override
                            public void onNext(String s) {
                                // A successful reply clears the pending flag. On error the flag
                                // stays true, so the score is sent again on the next page change
                                // or result request.
                                try {
                                    resetList.put(position, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
    }

    /**
     * Builds the upload for the answer at position from newPicMap and sends it as JSON. It returns
     * without any request when newPicMap is empty, and it sends an empty list when the answer has
     * no "nc" entry. If building throws, answerContent stays null and the request is still made
     * with it.
     */
    private void updateTeacherAuditPic(int position) {
        String answerContent = null;
        try {
            final JSONObject jsonObject = new JSONObject();
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferPath = new StringBuffer();
            if (newPicMap == null || newPicMap.size() <= 0) {
                return;
            }
            ClickTopicType.ClickTestPaper paper = mList.get(position);
            List<CorrectUploadBean> listUp = new ArrayList<>();

            if (newPicMap.containsKey(paper.autoId + "nc")) {
                buffer.setLength(0);
                List<SubmitBean> list = newPicMap.get(paper.autoId + "nc");
                List<SubmitBean> listPath = newPicMap.get(paper.autoId + "ncPath");

                List<SubmitBean> listU = newPicMap.get(paper.autoId + "n");
                List<SubmitBean> listUpath = newPicMap.get(paper.autoId + "nPath");
                // Merges the "n" and "nPath" lists into "nc" and "ncPath" index by index. Extra
                // source entries are appended, an "isNotMetaId" source entry leaves the target
                // unchanged, and an "isNotMetaId" target takes the id and url parsed from the
                // source.
                for (int i = 0; i < listU.size(); i++) {

                    if (i >= list.size()) {
                        list.add(listU.get(i));
                        listPath.add(listUpath.get(i));
                    } else if (listU.get(i).getContentValue().equals("isNotMetaId")) {
                        //直接跳过 不做任何改变
                    } else if (list.get(i).getContentValue().equals("isNotMetaId")) {
                        SubmitBean item = listU.get(i);
                        int index = item.getContentValue().lastIndexOf("metaId=");
                        int indexShort = item.getShortPic().lastIndexOf("metaId=");

                        SubmitBean itemPath = listUpath.get(i);
                        int indexPath = itemPath.getContentValue().lastIndexOf("path=");
                        int indexShortPath = itemPath.getShortPic().lastIndexOf("path=");

                        if (index != -1 && !item.getContentValue().contains("isNotMetaId")) {
                            // Skips the 7 characters of "metaId=" and keeps as many characters as
                            // the literal has, which is 36. For example, "a?metaId=" followed by a
                            // 36-character id yields just that id.
                            list.get(i).setContentValue(item.getContentValue().substring(index + 7, index + "5f352071-ace9-4c08-a89f-a884cdf6e297".length() + 7));
                        }
                        if (indexShort != -1 && !item.getContentValue().contains("isNotMetaId")) {
                            // Same extraction, applied to the short picture value at the offset
                            // found there.
                            list.get(i).setShortPic(listU.get(i).getShortPic().substring(indexShort + 7, indexShort + "5f352071-ace9-4c08-a89f-a884cdf6e297".length() + 7));
                        }
                        if (indexPath != -1 && !item.getContentValue().contains("isNotUrl")) {
                            // Keeps everything after the 5 characters of "path=", so
                            // "x?path=/img/1.jpg" gives "/img/1.jpg".
                            listPath.get(i).setContentValue(itemPath.getContentValue().substring(indexPath + 5, itemPath.getContentValue().length()));

                        }
                        if (indexShortPath != -1 && !item.getContentValue().contains("isNotUrl")) {
                            listPath.get(i).setShortPic(itemPath.getShortPic().substring(indexShortPath + 5, itemPath.getShortPic().length()));

                        }
                    }
                }
                CorrectUploadBean bean = new CorrectUploadBean();
                bean.setAutoId(paper.autoId);
                // ext1 carries the url list and metaIdTeacher carries the id list, both as JSON
                // arrays of SubmitBean.
                bean.setExt1(gsonPublic.toJson(listPath));
                bean.setMetaIdTeacher(gsonPublic.toJson(list));
                listUp.add(bean);
            }
            Gson gson = new Gson();
            answerContent = gson.toJson(listUp);
        } catch (Exception e) {
            e.printStackTrace();

        }
        addSubscription(ApiService.INSTANCE.getwhatyApiService().updateTeacherAuditPic(answerContent)
                .
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogUtil.closeProgressDialog();
                            }

                            @Override
                            public void onNext(String s) {

                            }
                        }));
    }


    /**
     * Loads the student's answers for this exam or homework, using the ids carried by
     * correctStudent.
     */
    private void queryCorrectExamination() {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().queryCorrectExamination(correctStudent.examinationId, correctStudent.type, correctStudent.userId, correctStudent.examinationPaperId).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CorrectExaminationsBean>() {
                    @Override
                    public void onCompleted() {
                        // Builds the adapter only once, and only when answers arrived. With an
                        // empty list the pager stays without an adapter. Once the pager is bound,
                        // the indicator jumps to the start position and three pages on each side
                        // stay alive.
                        if (paperAdpter == null && mList.size() > 0) {
                            paperAdpter = new FragmentAdapter(getSupportFragmentManager());
                            homeworkPager.setAdapter(paperAdpter);
                            indicator.setVisibility(View.VISIBLE);
                            indicator.setViewPager(homeworkPager);
                            indicator.setCurrentItem(position);
                            homeworkPager.setOffscreenPageLimit(3);
                        }
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(CorrectExaminationsBean response) {
                        try {
                            // Takes the choice list of the first essay question. If any step of
                            // the chain is missing, the exception is logged and mList keeps its
                            // previous value.
                            mList = response.object.object.object.essayQuestions.get(0).choice;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * Handles any returned result, because requestCode is not checked. Resetting scrollNum and
     * flag lets over-scroll open the result screen again. RESULT_OK with a path uploads the new
     * image, RESULT_OK without one clears the image at imagePosition, and result code 119 closes
     * this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        scrollNum = 0;
        flag = true;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("key_image_path");
            int position = data.getIntExtra("position", 0);
            int imagePosition = data.getIntExtra("imagePosition", 0);
            if (path != null) {
                upLoad(path, position, imagePosition);
            } else {
                // The marked copy at imagePosition goes back to "none" in the lists that are sent.
                newPicMap.get(mList.get(position).autoId + "nc").get(imagePosition).setContentValue("isNotMetaId");
                newPicMap.get(mList.get(position).autoId + "ncPath").get(imagePosition).setContentValue("isNotUrl");
                // The broadcast carries isDelete with the page and image indices, so receivers can
                // drop that image.
                updateTeacherAuditPic(position);
                Intent intent = new Intent("com.jalnorio.mybroadcast.MY_BROADCAST");
                intent.putExtra("isDelete", true);
                intent.putExtra("imagePosition", imagePosition);
                intent.putExtra("position", position);
                localBroadcastManager.sendBroadcast(intent);
            }
        } else if (resultCode == 119) {
            this.finish();
        }


    }

    /**
     * Uploads the image file at pathStr on a new thread, to the UPLOADYUN url with
     * picType=correct. rtPath must be in the JSON reply; otherwise the exception is logged and
     * nothing changes. metaId is read with optString, so a reply without it still proceeds.
     */
    private void upLoad(final String pathStr, final int position, final int imagePosition) {
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("picType", "correct");
        final String url = HttpAgent.getUrl(Const.UPLOADYUN, paraMap);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File logoFile = new File(pathStr);
                    String result = PhotoUtil.getImagePath(url, logoFile);
                    JSONObject object = new JSONObject(result);
                    String rtPath = object.getString("rtPath");
                    String metaId = object.optString("metaId");
                    List<SubmitBean> lisSub = newPicMap.get(mList.get(position).autoId + "nc");//老师手机端图片的metaid
                    List<SubmitBean> listSubPath = newPicMap.get(mList.get(position).autoId + "ncPath");//老师手机端图片的url
                    // Both lists must already hold an entry at imagePosition for this answer. The
                    // new id and url overwrite that entry before the lists are sent.
                    lisSub.get(imagePosition).setContentValue(metaId);
                    listSubPath.get(imagePosition).setContentValue(rtPath);
                    updateTeacherAuditPic(position);
                    // Unlike the deletion broadcast, which has isDelete, this one carries the
                    // local path and the new metaId along with the page and image indices.
                    Intent intent = new Intent("com.jalnorio.mybroadcast.MY_BROADCAST");
                    intent.putExtra("imagePosition", imagePosition);
                    intent.putExtra("position", position);
                    intent.putExtra("path", pathStr);
                    intent.putExtra("metaId", metaId);
                    localBroadcastManager.sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * Supplies one CorrectHomeworkItemFragment for each entry of mList, titled by its 1-based
     * number.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @SuppressLint("ValidFragment")
        @Override
        public Fragment getItem(int position) {
            ClickTopicType.ClickTestPaper choiceItem = mList.get(position);
            Fragment fragment = new CorrectHomeworkItemFragment(choiceItem, indicator, position, mType);
            // A freshly created page starts with no pending score for its index.
            resetList.put(position, false);
            return fragment;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 shows as "1".
            return "" + (position + 1);
        }

        /**
         * Overridden with an empty body, so the base class neither removes pages that leave the
         * offscreen range nor saves their state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


    }


}
