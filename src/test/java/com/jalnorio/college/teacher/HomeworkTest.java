/*
 * Robolectric tests that drive the teacher app's homework screens against the server StandIn
 * starts before each test and stops after it. Each test reaches its screen through a chain of
 * helpers. homework() logs in and opens one course's homework list, statistics() or spoken() open
 * one assignment from it, and spokenDetail() opens one student's spoken answer. Every helper waits
 * on the UI before it returns, because each screen loads its data asynchronously. Some tests first
 * edit the server's arrangement JSON through Homework.arrangement, so the screens show the changed
 * data. Assertions compare visible texts in order, and read private fields through
 * ReflectionHelpers only where a view shows no text.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.find;
import static com.jalnorio.college.teacher.StandIn.open;
import static com.jalnorio.college.teacher.StandIn.row;
import static com.jalnorio.college.teacher.StandIn.rows;
import static com.jalnorio.college.teacher.StandIn.started;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.HomeworkActivity;
import com.jalnorio.college.teacher.activity.HomeworkDetailActivity;
import com.jalnorio.college.teacher.activity.SubmitDetailActivity;
import com.jalnorio.college.teacher.activity.SubmitUsersActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.ExaminationTopic;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.fragment.AnswerSheetFragment;
import com.jalnorio.college.teacher.fragment.HomeworkItemFragment;
import com.jalnorio.college.teacher.newIncreased.common.Config;
import com.jalnorio.college.teacher.newIncreased.spokenDetail.SpokenDetailActivity;
import com.jalnorio.college.teacher.newIncreased.spokenSubmit.SpokenSubmitActivity;
import com.jalnorio.college.teacher.newIncreased.util.MediaHelper;
import com.jalnorio.server.Data;
import com.jalnorio.server.Homework;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A course's homework, tests and spoken assignments, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Before
    public void setUp() throws Exception {
        // Every test gets a running server before it navigates; tearDown stops it again.
        StandIn.start();
    }

    @After
    public void tearDown() {
        // MediaHelper is used through static calls, so its player is released here, before the
        // server stops, rather than left to a later test.
        MediaHelper.release();
        StandIn.stop();
    }

    /** The course's homework, tests and spoken assignments, one tab each. */
    @Test
    public void listsByTab() {
        HomeworkActivity list = homework();
        // The homework tab is the one shown first; its two rows are the course's two homework
        // assignments.
        StandIn.waitFor(() -> rows(list) == 2);
        // Tomorrow is now plus 86400000 ms (24 hours) in the yyyy/MM/dd pattern the row uses, so
        // the expected end date follows the clock of the run rather than a fixed day.
        String tomorrow = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // An ended assignment has an extra 已结束 label before its date line; "3/4" reads as
        // submitted over all students of the class.
        assertEquals(asList("第一单元作业", "已结束", "作业起止日期：", "2024/09/10~2024/09/17", "3/4人已提交"), texts(row(list, "第一单元作业")));
        assertEquals(asList("《春》阅读练习", "作业起止日期：", "2024/09/18~" + tomorrow, "2/4人已提交"), texts(row(list, "《春》阅读练习")));
        // Clicking a tab title replaces the recycler view's list with that tab's work, so the wait
        // polls for the new row count.
        StandIn.click(list.getWindow().getDecorView(), R.id.test_title);
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals(asList("第一单元随堂测试", "测试开始时间：手动开始", "开始测试"), texts(list.findViewById(R.id.recycler_view)));
        StandIn.click(list.getWindow().getDecorView(), R.id.spoken_title);
        // The spoken list is checked by waiting for its last title to appear, then comparing both
        // titles in order.
        StandIn.waitFor(() -> texts(list.findViewById(R.id.recycler_view)).contains("课文跟读：《春》"));
        assertEquals(asList("朗读《背影》选段", "课文跟读：《春》"), texts(list.findViewById(R.id.recycler_view)));
    }

    /** An untimed test is started by hand; the list then shows it started, with its time limit. */
    @Test
    public void startUntimedTest() {
        HomeworkActivity list = homework();
        StandIn.click(list.getWindow().getDecorView(), R.id.test_title);
        StandIn.waitFor(() -> rows(list) == 1);
        // find locates the view carrying the text 开始测试 inside the list; clicking it asks the
        // server to start the test.
        find(list.findViewById(R.id.recycler_view), "开始测试").performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).containsAll(asList("测试已开始", "请通知学生进入测试")));
        // The expected start time is read back from the server's ea05 arrangement after the start,
        // so it is whatever epoch-millisecond value the server stored, formatted to seconds as the
        // row shows it.
        String begin = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(Long.parseLong(
                Homework.arrangement("ea05").get("begin_time").getAsString())));
        // The row is rebuilt once the start succeeds; waiting until the button text is gone makes
        // sure the refreshed list is the one compared.
        StandIn.waitFor(() -> !texts(list.findViewById(R.id.recycler_view)).contains("开始测试"));
        // A started test shows its start time, its 20-minute limit and a submission count of 0 out
        // of 4.
        assertEquals(asList("第一单元随堂测试", "测试开始时间：" + begin, " | 限时：20分钟", "0/4人已提交"), texts(list.findViewById(R.id.recycler_view)));
    }

    /** Work without a begin time is still listed: the homework shows only its end date, the test waits to be started. */
    @Test
    public void listsWorkWithoutBeginTime() {
        // Both arrangements lose their begin time before the list is opened, so the server serves
        // them with an empty begin_time.
        Homework.arrangement("ea04").addProperty("begin_time", "");
        Homework.arrangement("ea05").addProperty("begin_time", "");
        HomeworkActivity list = homework();
        StandIn.waitFor(() -> rows(list) == 2 && row(list, "《春》阅读练习") != null);
        String tomorrow = new SimpleDateFormat("yyyy/MM/dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // With an empty begin time the date range starts directly with "~", followed by tomorrow's
        // end date.
        assertEquals(asList("《春》阅读练习", "作业起止日期：", "~" + tomorrow, "2/4人已提交"), texts(row(list, "《春》阅读练习")));
        StandIn.click(list.getWindow().getDecorView(), R.id.test_title);
        StandIn.waitFor(() -> rows(list) == 1 && row(list, "第一单元随堂测试") != null);
        assertEquals(asList("第一单元随堂测试", "测试开始时间：手动开始", "开始测试"), texts(row(list, "第一单元随堂测试")));
    }

    /** Back from the test tab, the homework rows show their submission counts and no 开始测试 button. */
    @Test
    public void homeworkTabAfterTestTab() {
        // The test tab is opened first and then left, to check that the homework rows are redrawn
        // without the test row's button.
        HomeworkActivity list = homework();
        StandIn.click(list.getWindow().getDecorView(), R.id.test_title);
        StandIn.waitFor(() -> rows(list) == 1 && row(list, "第一单元随堂测试") != null);
        StandIn.click(list.getWindow().getDecorView(), R.id.homework_title);
        StandIn.waitFor(() -> rows(list) == 2 && row(list, "第一单元作业") != null && row(list, "《春》阅读练习") != null);
        assertEquals(asList("第一单元作业", "已结束", "作业起止日期：", "2024/09/10~2024/09/17", "3/4人已提交"), texts(row(list, "第一单元作业")));
        assertFalse(texts(list.findViewById(R.id.recycler_view)).contains("开始测试"));
        assertTrue(texts(row(list, "《春》阅读练习")).contains("2/4人已提交"));
    }

    /** An assignment's scores, how many handed it in, and each question's grid by type. */
    @Test
    public void assignmentStatistics() {
        // statistics returns only once the answer-sheet count has its 道 suffix, so all fields
        // below are already filled.
        SubmitDetailActivity stats = statistics("第一单元作业");
        // In order: highest, lowest and average score, submitted over all students, and the number
        // of questions.
        assertEquals(asList("22", "10", "15", "(3/4)", "5道"), asList(text(stats, R.id.highest_score), text(stats, R.id.lowest_score),
                text(stats, R.id.average_score), text(stats, R.id.submit_users), text(stats, R.id.answer_sheet)));
        // choice questions: the share that answered right; subjective ones: the average of the papers scored so far
        assertEquals(asList("1:66", "2:100"), cells(stats.findViewById(R.id.single_gridview)));
        // The multiple-choice grid holds one question, numbered 3 after the two single-choice
        // ones.
        assertEquals(asList("3:66"), cells(stats.findViewById(R.id.multiple_gridview)));
        // Subjective cells carry no text share; cells reads the progress field of their round
        // progress bar instead.
        assertEquals(asList("4:8", "5:4"), cells(stats.findViewById(R.id.subjective_gridview)));
        // This assignment has no reading passage, so the passage block is GONE; readingSubQuestion
        // covers the other case.
        assertEquals(View.GONE, stats.findViewById(R.id.comprehensions_layout).getVisibility());
    }

    /** Who handed the assignment in (also those whose paper is still to be marked) and who did not. */
    @Test
    public void whoSubmitted() {
        // The submit_users field is the clickable count; it opens the list of who did and did not
        // submit.
        SubmitDetailActivity stats = statistics("第一单元作业");
        StandIn.click(stats.getWindow().getDecorView(), R.id.submit_users);
        SubmitUsersActivity users = open(started(stats, SubmitUsersActivity.class), SubmitUsersActivity.class);
        assertEquals("提交详情", text(users, R.id.title_tv));
        // The submitted grid lists three students, one of whom has a paper not yet marked; the
        // unsubmitted grid lists the fourth.
        assertEquals(asList("王刚", "张明", "李娜"), texts(users.findViewById(R.id.submited_gridview)));
        assertEquals(asList("赵敏"), texts(users.findViewById(R.id.unSubmit_gridview)));
    }

    /** A grid cell opens the question with its text, the share of each option and who chose it. */
    @Test
    public void questionAnswerSpread() {
        SubmitDetailActivity stats = statistics("第一单元作业");
        ((ViewGroup) stats.findViewById(R.id.single_gridview)).getChildAt(0).performClick();
        // Clicking the first single-choice cell opened the detail pager, which is now built from
        // the intent that click started.
        HomeworkDetailActivity detail = open(started(stats, HomeworkDetailActivity.class), HomeworkDetailActivity.class);
        // question picks the pager fragment whose topic carries orderNum 1, independent of page
        // position.
        View page = question(detail, 1).getView();
        assertEquals(asList("[单选题]", "分值 :5.0"), asList(text(page, R.id.titleType), text(page, R.id.score)));
        // html returns the data last loaded into the WebView, so the question text is checked as
        // HTML.
        assertTrue(html(page.findViewById(R.id.layout_webview)).contains("<p>1.《背影》的作者是（ ）</p>"));
        // With three submitters the shares are 1 of 3 → 33% and 2 of 3 → 66%, so the shares are
        // cut, not rounded, to whole percent.
        assertEquals(asList("A", "33%", "B", "66%", "C", "0%", "D", "0%"), texts(page.findViewById(R.id.options_gridview)));
        // Tapping a share opens a dialog about the students behind it.
        find(page.findViewById(R.id.options_gridview), "66%").performClick();
        // The dialog shows the option, the count with its share, and each chooser's name followed
        // by "; ".
        assertEquals(asList("B", "2人选择 66%", "张明; 李娜; "), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** A fill-in question's 正确 and 错误 shares each list exactly the students who answered so. */
    @Test
    public void fillInAnswerSpread() {
        // The first question of ea01 becomes a fill-in question, so it appears in the
        // fillTheBlanks grid instead of the single-choice grid.
        Homework.arrangement("ea01").getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("type", "填空题");
        SubmitDetailActivity stats = statistics("第一单元作业");
        ((ViewGroup) stats.findViewById(R.id.fillTheBlanks_gridview)).getChildAt(0).performClick();
        HomeworkDetailActivity detail = open(started(stats, HomeworkDetailActivity.class), HomeworkDetailActivity.class);
        // The fill-in question's page is looked up by the order number 3 it carries in the detail
        // pager.
        ViewGroup shares = question(detail, 3).getView().findViewById(R.id.options_gridview);
        // Fill-in shares are right against wrong: 2 of 3 → 66% and 1 of 3 → 33%.
        assertEquals(asList("正确", "66%", "错误", "33%"), texts(shares));
        find(shares, "66%").performClick();
        // Each dialog must list only the students on its side, checked once for the right and once
        // for the wrong share.
        assertEquals(asList("正确人数", "2人选择 66%", "张明; 李娜; "), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        find(shares, "33%").performClick();
        assertEquals(asList("错误人数", "1人选择 33%", "王刚; "), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /** A spoken assignment's highest, lowest and average score, who handed it in (best first) and who did not. */
    @Test
    public void spokenResults() {
        // spoken opens the spoken tab, taps the titled row and waits until the highest score is
        // filled.
        SpokenSubmitActivity results = spoken("朗读《背影》选段");
        assertEquals(asList("91.7", "49.3", "70.5"), asList(text(results, R.id.highest_score), text(results, R.id.lowest_score),
                text(results, R.id.average_score)));
        TabLayout tabs = results.findViewById(R.id.tab_layout);
        // The tab titles carry the counts: two submitted and two not.
        assertEquals(asList("已提交(2)", "未提交(2)"), asList(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText()));
        // The expected times are formatted from fixed epoch milliseconds in the JVM's default time
        // zone, as the screen formats them, so the check holds in any zone.
        SimpleDateFormat minutes = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Each submitted row gives rank, name, submit time and score, with the higher score ranked
        // first.
        assertEquals(asList("1", "张明", minutes.format(1726140600000L), "91.7", "2", "王刚", minutes.format(1726229400000L), "49.3"),
                texts(results.findViewById(R.id.submit_recycler)));
        // Selecting the second tab shows the list of students who did not submit.
        tabs.getTabAt(1).select();
        assertEquals(asList("李娜", "赵敏"), texts(results.findViewById(R.id.no_submit_recycler)));
    }

    /** A student's spoken answer: the score, stars, the four rates, the radar of the Chinese sound scores, each sentence. */
    @Test
    public void studentSpokenDetail() {
        SpokenDetailActivity detail = spokenDetail(spoken("朗读《背影》选段"), "张明");
        // Total score, then the completeness, fluency, standard and accuracy percentages.
        assertEquals(asList("评分:91.7", "96%", "90%", "88%", "92%"), asList(text(detail, R.id.total_score), text(detail, R.id.complete_percent),
                text(detail, R.id.fluency_percent), text(detail, R.id.standard_percent), text(detail, R.id.accuracy_percent)));
        // The rating bar shows no text, so its private star field is read; a score of 91.7 gives 3
        // stars.
        assertEquals(3, (int) ReflectionHelpers.getField(detail.findViewById(R.id.rating_bar), "star"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.radar_view).getVisibility());
        // The radar's private data field holds the five sound scores as floats, in the order the
        // chart draws them.
        assertEquals(asList(91.5f, 90.2f, 93f, 89f, 86f), ReflectionHelpers.getField(detail.findViewById(R.id.radar_view), "data"));
        // The sentence list alternates each sentence's text with its score to one decimal.
        assertEquals(asList("我买几个橘子去。你就在此地，不要走动。", "92.0", "我看见他戴着黑布小帽，穿着黑布大马褂，深青布棉袍，蹒跚地走到铁道边。", "88.0",
                "我的泪很快地流下来了。", "95.0"), texts(detail.findViewById(R.id.recycler_view)));
    }

    /** Coming back to a student's answer fetches it again and keeps one spacing between the sentences. */
    @Test
    public void spokenDetailResumedKeepsOneSpacing() {
        // The intent of the detail already opened is reused to build a second detail screen under
        // this test's own controller, so the test can pause and resume it.
        Intent intent = spokenDetail(spoken("朗读《背影》选段"), "张明").getIntent();
        ActivityController<SpokenDetailActivity> detail = Robolectric.buildActivity(SpokenDetailActivity.class, intent).setup();
        // mAdapter is set only once the answer has loaded, so it serves as the load signal.
        StandIn.waitFor(() -> ReflectionHelpers.getField(detail.get(), "mAdapter") != null);
        Object first = ReflectionHelpers.getField(detail.get(), "mAdapter");
        // Pausing and resuming the screen triggers a new fetch; a different adapter object means
        // the new load has finished.
        detail.pause().resume();
        StandIn.waitFor(() -> ReflectionHelpers.getField(detail.get(), "mAdapter") != first);
        // A second item decoration added on resume would double the spacing; exactly one must
        // remain.
        assertEquals(1, ((RecyclerView) detail.get().findViewById(R.id.recycler_view)).getItemDecorationCount());
    }

    /** Tapping a sentence downloads its recording to /download_file and plays it. */
    @Test
    public void recordingDownloadsAndPlays() throws Exception {
        SpokenDetailActivity detail = spokenDetail(spoken("朗读《背影》选段"), "张明");
        // The download is expected under Config.DOWNLOAD.DIRECTORY, named after the recording.
        File file = new File(Config.DOWNLOAD.DIRECTORY, "e01-u2001-2.wav");
        // long enough that the frames the looper draws meanwhile (each moves the clock on) can't end it before it is seen
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // The player starts only after the download finished and the media info registered above
        // matched the file's path.
        StandIn.waitFor(MediaHelper::isPlaying);
        // The saved file must equal, byte for byte, the recording the server serves under /spoken.
        assertArrayEquals(Data.file("/spoken/e01-u2001-2.wav"), Files.readAllBytes(file.toPath()));
    }

    /** A sentence the student did not record shows no speaker; a tap on it says so and fetches nothing. */
    @Test
    public void sentenceWithoutRecording() {
        // This student's second sentence has no recording.
        SpokenDetailActivity detail = spokenDetail(spoken("朗读《背影》选段"), "王刚");
        View row = ((RecyclerView) detail.findViewById(R.id.recycler_view)).getChildAt(1);
        // INVISIBLE rather than GONE hides the speaker but keeps the row's layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.speak_icon).getVisibility());
        row.performClick();
        StandIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无学生的口语答题记录", ShadowToast.getTextOfLatestToast());
        assertFalse(MediaHelper.isPlaying());
        // FileDownloader's static sDownloadFiles map stays empty, so no download was queued for
        // the tap.
        assertTrue(((Map<?, ?>) ReflectionHelpers.getStaticField(FileDownloader.class, "sDownloadFiles")).isEmpty());
    }

    /** A spoken assignment that is not Chinese shows its scores without the radar chart. */
    @Test
    public void notChineseHasNoRadar() {
        // This assignment is not a Chinese one; its detail still shows the total score.
        SpokenDetailActivity detail = spokenDetail(spoken("课文跟读：《春》"), "赵敏");
        assertEquals("评分:92.0", text(detail, R.id.total_score));
        // The radar's green background is hidden together with the chart.
        assertEquals(View.GONE, detail.findViewById(R.id.radar_green_bgn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.radar_view).getVisibility());
    }

    /** A reading passage's sub-question opens inside its passage, at that sub-question, with its own spread. */
    @Test
    public void readingSubQuestion() {
        SubmitDetailActivity stats = statistics("《春》阅读练习");
        ViewGroup passage = stats.findViewById(R.id.comprehensions_layout);
        // The passage block shows its heading and then one number per sub-question.
        assertEquals(asList("阅读理解", "1", "2"), texts(passage));
        // The sub-question cells use the same "number:value" form as the question grids: 100 and
        // 50 percent answered right.
        assertEquals(asList("1:100", "2:50"), cells(passage.findViewById(R.id.gridView)));
        ((ViewGroup) passage.findViewById(R.id.gridView)).getChildAt(1).performClick();
        HomeworkDetailActivity detail = open(started(stats, HomeworkDetailActivity.class), HomeworkDetailActivity.class);
        // The whole passage is question 2 in the pager; its sub-questions live in child fragments.
        HomeworkItemFragment passageQuestion = question(detail, 2);
        View page = passageQuestion.getView();
        // The page shows sub-question 2 of the passage's 2.
        assertEquals(asList("2", "/2"), asList(text(page, R.id.numTv), text(page, R.id.total_count)));
        // The loop keeps the last child fragment that has a view and whose private msubtopics has
        // orderNum 2; fragments without a view are pages not yet created.
        AnswerSheetFragment sub = null;
        for (Fragment f : passageQuestion.getChildFragmentManager().getFragments()) {
            sub = f.getView() != null && ((ExaminationTopic.Subtopics) ReflectionHelpers.getField(f, "msubtopics")).orderNum == 2 ? (AnswerSheetFragment) f : sub;
        }
        // The sub-question's own answer HTML names its correct option.
        assertTrue(html(sub.getView().findViewById(R.id.layout_answer)).contains("正确答案：B"));
        // Two answerers split 1 to 1, so each chosen option shows 1 of 2 → 50%.
        assertEquals(asList("A", "0%", "B", "50%", "C", "50%", "D", "0%"), texts(sub.getView().findViewById(R.id.options_gridview)));
    }

    /** A passage's third sub-question, numbered past the assignment's two questions, still opens at its passage. */
    @Test
    public void passageSubQuestionPastTheQuestionCount() {
        // The subtopics of the second question of ea04, the reading passage.
        JsonArray subtopics = Homework.arrangement("ea04").getAsJsonArray("questions").get(1).getAsJsonObject().getAsJsonArray("subtopics");
        // A deep copy of the second subtopic gets its own topicId, so the original subtopic is
        // left unchanged.
        JsonObject third = subtopics.get(1).getAsJsonObject().deepCopy();
        third.addProperty("topicId", "t0402-3");
        // Appended as the third sub-question before the statistics screen loads.
        subtopics.add(third);
        SubmitDetailActivity stats = statistics("《春》阅读练习");
        ViewGroup grid = stats.findViewById(R.id.comprehensions_layout).findViewById(R.id.gridView);
        // The grid now numbers three sub-questions.
        assertEquals(asList("1", "2", "3"), texts(grid));
        grid.getChildAt(2).performClick();
        HomeworkDetailActivity detail = open(started(stats, HomeworkDetailActivity.class), HomeworkDetailActivity.class);
        // Sub-question 3 is past the assignment's two questions, yet the pager opens at index 1,
        // the passage's page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.homework_pager)).getCurrentItem());
    }

    /** The homework of 现代文阅读 (k01, class c01), opened from the course home as the teacher does. */
    private static HomeworkActivity homework() {
        // homework opens the list the way the app does, from a logged-in teacher's course home.
        StandIn.loginTeacher();
        // The course is handed over as the courseInfo extra; these fields identify the course k01
        // of class c01.
        CourseInfo course = new CourseInfo();
        course.setUniqueId("k01");
        course.setCourseName("现代文阅读");
        course.setSubjectName("语文");
        course.setClassId("c01");
        course.setTeacherName("王丽");
        CourseActivity home = open(new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("courseInfo", course),
                CourseActivity.class);
        // The homework entry on the course home starts HomeworkActivity, which is built from the
        // intent that click started.
        StandIn.click(home.getWindow().getDecorView(), R.id.homework_tv);
        HomeworkActivity list = open(started(home, HomeworkActivity.class), HomeworkActivity.class);
        // the loading dialog covers the tabs until the first page is in; a later one would overwrite another tab's list
        StandIn.waitFor(() -> rows(list) > 0);
        // The first page of rows has arrived, so tab clicks in the tests don't race the first
        // load.
        return list;
    }

    /**
     * Opens the homework list, taps the row with the given title and returns the statistics screen
     * it starts, once loaded.
     */
    private static SubmitDetailActivity statistics(String title) {
        HomeworkActivity list = homework();
        StandIn.waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        SubmitDetailActivity stats = open(started(list, SubmitDetailActivity.class), SubmitDetailActivity.class);
        // The answer-sheet count gets its 道 suffix only when the data has arrived, so it serves as
        // the loaded signal.
        StandIn.waitFor(() -> text(stats, R.id.answer_sheet).endsWith("道"));
        // The statistics screen must carry the same title as the tapped row.
        assertEquals(title, text(stats, R.id.title_tv));
        return stats;
    }

    /**
     * Like statistics, but from the spoken tab and returning the spoken results screen.
     */
    private static SpokenSubmitActivity spoken(String title) {
        HomeworkActivity list = homework();
        StandIn.click(list.getWindow().getDecorView(), R.id.spoken_title);
        StandIn.waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        SpokenSubmitActivity results = open(started(list, SpokenSubmitActivity.class), SpokenSubmitActivity.class);
        // highest_score stays empty until the results load.
        StandIn.waitFor(() -> text(results, R.id.highest_score).length() > 0);
        assertEquals(title, text(results, R.id.title));
        return results;
    }

    /**
     * Opens the named student's spoken answer from the submitted list and waits until its score is
     * shown.
     */
    private static SpokenDetailActivity spokenDetail(SpokenSubmitActivity results, String student) {
        // find returns the view with the name; the loop climbs to the direct child of the
        // RecyclerView, the row that takes the click.
        View row = find(results.findViewById(R.id.submit_recycler), student);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        SpokenDetailActivity detail = open(started(results, SpokenDetailActivity.class), SpokenDetailActivity.class);
        // The total score gets its 评分: prefix once the answer has loaded.
        StandIn.waitFor(() -> text(detail, R.id.total_score).startsWith("评分:"));
        return detail;
    }

    /** The page of the question numbered orderNum in the detail pager. */
    private static HomeworkItemFragment question(HomeworkDetailActivity detail, int orderNum) {
        // The pager's fragments are searched by their private topic field, since page index and
        // order number can differ.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeworkItemFragment && ((ExaminationTopic) ReflectionHelpers.getField(f, "topic")).getOrderNum() == orderNum) {
                return (HomeworkItemFragment) f;
            }
        }
        // No fragment with that order number fails the test.
        throw new AssertionError("no question " + orderNum);
    }

    /** Each grid cell as "number:value": the correct share of a choice question, the average of a subjective one. */
    private static List<String> cells(ViewGroup grid) {
        // The cells are read in grid order, so the list order matches the numbering.
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A choice cell shows state_layout with its right share as text; otherwise the cell's
            // round progress bar's private progress is read.
            cells.add(text(cell, R.id.num_tv) + ":" + (cell.findViewById(R.id.state_layout).getVisibility() == View.VISIBLE
                    ? text(cell, R.id.correct_state) : ReflectionHelpers.getField(cell.findViewById(R.id.roundProgressBar), "progress")));
        }
        return cells;
    }

    private static String html(ViewGroup holder) {
        // The WebView is the holder's first child; the check runs on the data of its last
        // loadDataWithBaseURL call.
        return shadowOf((WebView) holder.getChildAt(0)).getLastLoadDataWithBaseURL().data;
    }
}
