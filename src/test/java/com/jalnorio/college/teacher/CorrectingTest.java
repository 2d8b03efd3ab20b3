/*
 * Drives the teacher's grading flow under Robolectric: the home badge, the list of work to
 * correct, an assignment's students still to grade, the paper's question-by-question pager, the
 * drawing screen for answer pictures, the review screen, and the statistics list. Robolectric only
 * records the intents that activities start, so each step takes the intent the previous screen
 * started and builds the next activity from it with open(...). Progress is awaited with
 * StandIn.waitFor on view or server conditions. Results are checked on screen and in the records
 * that Correcting.paper returns, whose answers array holds a tscore and a marks list for each
 * question.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.confirm;
import static com.jalnorio.college.teacher.StandIn.find;
import static com.jalnorio.college.teacher.StandIn.open;
import static com.jalnorio.college.teacher.StandIn.row;
import static com.jalnorio.college.teacher.StandIn.rows;
import static com.jalnorio.college.teacher.StandIn.started;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jalnorio.college.teacher.activity.CorrectHomeworkActivity;
import com.jalnorio.college.teacher.activity.CorrectHomeworkDetailActivity;
import com.jalnorio.college.teacher.activity.CorrectHomeworkStatisticsActivity;
import com.jalnorio.college.teacher.activity.CorrectResultActivity;
import com.jalnorio.college.teacher.activity.ExerciseDetailActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.SubmitDetailActivity;
import com.jalnorio.college.teacher.activity.UnCorrectActivity;
import com.jalnorio.college.teacher.bean.CorrectStudent;
import com.jalnorio.college.teacher.bean.Homework;
import com.jalnorio.server.Correcting;
import com.linearlistview.LinearListView;

import cn.hzw.graffiti.GraffitiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Correcting homework and tests, against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class CorrectingTest {

    /**
     * Every test runs between StandIn.start here and StandIn.stop in tearDown, so each test has
     * its own start/stop pair.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The 首页 badge opens the work waiting to be corrected, filtered by type. */
    @Test
    public void workToCorrectByType() {
        // home() logs in, builds MainActivity and returns only once its list has rows and the
        // badge has a value.
        MainActivity main = home();
        // Four items are waiting before anything is corrected; reviewAndSubmit expects this to
        // drop to three after one paper is submitted.
        assertEquals("4", badge(main));
        StandIn.click(main.getWindow().getDecorView(), R.id.homework_num);
        // Building the activity from the recorded intent stands in for the launch, because
        // Robolectric does not start the next activity by itself.
        CorrectHomeworkActivity list = open(started(main, CorrectHomeworkActivity.class), CorrectHomeworkActivity.class);
        // Waiting on the row count together with a known title means the check passes only once
        // the homework rows themselves are shown.
        StandIn.waitFor(() -> rows(list) == 3 && row(list, "第一单元作业") != null);
        assertEquals(asList("高一1班", "现代文阅读", "第一单元作业", "2", "份作业", " 去批改 > "), texts(row(list, "第一单元作业")));
        // right_title switches the list to tests, which here has a single row.
        StandIn.click(list.getWindow().getDecorView(), R.id.right_title); // 测试
        StandIn.waitFor(() -> rows(list) == 1 && row(list, "古诗词默写测试") != null);
        assertEquals(asList("高一1班", "古诗词鉴赏", "古诗词默写测试", "1", "份测试", " 去批改 > "), texts(row(list, "古诗词默写测试")));
        // After switching back to homework, the list is expected to hold 2 rows, so the wait
        // checks for that count.
        StandIn.click(list.getWindow().getDecorView(), R.id.center_title); // 作业
        StandIn.waitFor(() -> rows(list) == 2 && row(list, "文言文练习") != null);
        row(list, "第一单元作业").performClick();
        // Only the class of the activity started by the row tap is checked; the students list
        // itself is opened in studentsStillToCorrect.
        assertEquals(UnCorrectActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** An assignment's students still to correct; a tap starts grading that student's paper. */
    @Test
    public void studentsStillToCorrect() {
        StandIn.loginTeacher();
        // students() opens the list from an empty intent and taps the assignment, so no home
        // screen is involved.
        UnCorrectActivity students = students("第一单元作业");
        assertEquals("第一单元作业", text(students, R.id.title_tv));
        assertEquals(asList("张明", "高一1班", "去批改 >"), texts(row(students, "张明")));
        assertEquals(asList("李娜", "高一1班", "去批改 >"), texts(row(students, "李娜")));
        row(students, "李娜").performClick();
        // detail() returns only once the pager has an adapter and the second question's page
        // exists.
        CorrectHomeworkDetailActivity detail = detail(started(students, CorrectHomeworkDetailActivity.class));
        // The title is built from the student's name; course and assignment names come from the
        // chosen row.
        assertEquals(asList("批改李娜的作业", "现代文阅读", "第一单元作业"), asList(text(detail, R.id.title_tv),
                text(detail, R.id.course_name), text(detail, R.id.homework_title)));
        assertEquals(0, pager(detail).getCurrentItem()); // the second student's paper opens on its first question
    }

    /** A score per question is stored when the teacher moves on; one above the maximum is refused. */
    @Test
    public void gradeQuestionByQuestion() {
        StandIn.loginTeacher();
        CorrectHomeworkDetailActivity detail = paper("第一单元作业", "张明");
        assertEquals("批改张明的作业", text(detail, R.id.title_tv));
        assertEquals(asList("[1]", "10分"), asList(text(page(detail, 0), R.id.titleType), text(page(detail, 0), R.id.score)));
        // Typing fills in the field only; nothing reaches the server until the pager leaves the
        // page.
        score(detail, 0, "8");
        // Turning to page 1 is what stores question 0's score; tscore returns -1 until the answer
        // has a tscore, so the wait cannot pass early.
        pager(detail).setCurrentItem(1);
        StandIn.waitFor(() -> tscore("p01", 0) == 8);
        assertEquals("5分", text(page(detail, 1), R.id.score));
        // Question 2 is worth 5, so 6 is refused with a toast and the field is emptied.
        score(detail, 1, "6");
        assertEquals("不能大于题目的分数，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(page(detail, 1), R.id.score_et));
        score(detail, 1, "4");
        // Turning back to page 0 stores the corrected 4 for question 1's answer.
        pager(detail).setCurrentItem(0);
        StandIn.waitFor(() -> tscore("p01", 1) == 4);
    }

    /** "查看题目详情" shows the whole question. */
    @Test
    public void openQuestionInFull() {
        StandIn.loginTeacher();
        CorrectHomeworkDetailActivity detail = paper("第一单元作业", "张明");
        // The detail link on page 1 belongs to the second question, so the exercise screen shows
        // "[2]" and its 5 points.
        StandIn.click(page(detail, 1), R.id.exercise_detail);
        ExerciseDetailActivity exercise = open(started(detail, ExerciseDetailActivity.class), ExerciseDetailActivity.class);
        assertEquals(asList("题目详情", "现代文阅读", "第一单元作业", "[2]", "5分"), asList(text(exercise, R.id.title_tv),
                text(exercise, R.id.course_name), text(exercise, R.id.homework_title), text(exercise, R.id.titleType),
                text(exercise, R.id.score)));
        // The question body is shown as one child view inside layout_webview.
        assertEquals(1, ((ViewGroup) exercise.findViewById(R.id.layout_webview)).getChildCount());
    }

    /** A marked-up answer picture is uploaded and recorded for the answer; deleting it clears the record. */
    @Test
    public void markUpAnswerPicture() {
        // Sets the external storage state to mounted before the drawing screen is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.loginTeacher();
        CorrectHomeworkDetailActivity detail = paper("第一单元作业", "张明");
        // With no marked-up picture yet, the corrected image stays hidden.
        assertEquals(View.GONE, page(detail, 0).findViewById(R.id.corrected_image).getVisibility());
        graffiti(detail, "保存");
        // mark returns the first entry of the answer's marks, so this waits until an uploaded path
        // under /correct/ is recorded.
        StandIn.waitFor(() -> mark("p01", 0).startsWith("/correct/"));
        // The picture is shown only after the record exists, so its visibility is awaited
        // separately.
        StandIn.waitFor(() -> page(detail, 0).findViewById(R.id.corrected_image).getVisibility() == View.VISIBLE);
        // p02 is the other student's paper; its first answer still has no marks.
        assertEquals("", mark("p02", 0)); // no other answer is touched

        // Leaving the drawing screen by its delete button clears the record, and the picture is
        // hidden again.
        graffiti(detail, "删除");
        StandIn.waitFor(() -> "".equals(mark("p01", 0)));
        StandIn.waitFor(() -> page(detail, 0).findViewById(R.id.corrected_image).getVisibility() == View.GONE);
    }

    /** The scores are reviewed, one changed, the paper submitted; it leaves the list and the 首页 badge drops. */
    @Test
    public void reviewAndSubmit() {
        // Starting from the home screen keeps main alive, so the badge can be read again after
        // submitting.
        MainActivity main = home();
        StandIn.click(main.getWindow().getDecorView(), R.id.homework_num);
        // paper() is given the intent home started, so the list is opened exactly as the badge tap
        // left it.
        CorrectHomeworkDetailActivity detail = paper(started(main, CorrectHomeworkActivity.class), "第一单元作业", "张明");
        // Both scores are typed without turning the page; opening the review is what stores them,
        // as the next wait shows.
        score(detail, 0, "8");
        score(detail, 1, "3");
        StandIn.click(detail.getWindow().getDecorView(), R.id.correct_result);
        StandIn.waitFor(() -> tscore("p01", 0) == 8 && tscore("p01", 1) == 3);
        CorrectResultActivity result = result(detail);
        // The total is the sum of the maxima, 10 + 5 = 15, and the score is 8 + 3 = 11.
        assertEquals(asList("15", "11"), asList(text(result, R.id.totalScore_tv), text(result, R.id.tscore_tv)));
        // Grid row 1 shows question number 2, its score 3, a slash and its maximum 5.
        assertEquals(asList("2", "3", "/", "5"), texts(grid(result).getChildAt(1)));

        // Raising question 2 from 3 to 5 through the popup changes the shown score to 8 + 5 = 13.
        PopupWindow popup = editScore(result, 1, "5");
        StandIn.click(popup.getContentView(), R.id.positiveTv);
        StandIn.waitFor(() -> "13".equals(text(result, R.id.tscore_tv)));
        // A delta of 0 requires the stored tscore to equal exactly 5.
        assertEquals(5, tscore("p01", 1), 0);

        StandIn.click(result.getWindow().getDecorView(), R.id.submit);
        confirm("你确定要提交批改？");
        // Submitting only proceeds after the confirm dialog; the screen then finishes with result
        // code 119.
        StandIn.waitFor(result::isFinishing);
        assertEquals(119, shadowOf(result).getResultCode());
        assertTrue(Correcting.paper("p01").get("corrected").getAsBoolean());
        // The badge falls from 4 to 3 once the submitted paper no longer counts as waiting.
        StandIn.waitFor(() -> "3".equals(badge(main)));
    }

    /** "下一份" submits the paper and opens the next student's paper from the students' list. */
    @Test
    public void nextPaperOpensTheNextStudent() {
        StandIn.loginTeacher();
        UnCorrectActivity students = students("第一单元作业");
        row(students, "张明").performClick();
        // The paper is opened through the students list so that the next student can be taken from
        // it.
        CorrectHomeworkDetailActivity detail = detail(started(students, CorrectHomeworkDetailActivity.class));
        StandIn.click(detail.getWindow().getDecorView(), R.id.correct_result);
        CorrectResultActivity result = result(detail);
        // next_paper submits through the same confirmation dialog as submit.
        StandIn.click(result.getWindow().getDecorView(), R.id.next_paper);
        confirm("你确定要提交批改？");
        StandIn.waitFor(result::isFinishing);
        // The next paper is started from the students list, not from the review screen, and
        // carries the following student in the CorrectStudent extra.
        Intent next = started(students, CorrectHomeworkDetailActivity.class);
        assertEquals("李娜", ((CorrectStudent) next.getSerializableExtra("CorrectStudent")).userName);
        // names reads only the rows now laid out, so the submitted student's row must be gone.
        assertEquals(asList("李娜"), names(students));
        assertTrue(Correcting.paper("p01").get("corrected").getAsBoolean());
    }

    /** The review's score editor: a score above the maximum is cleared, an empty one is not sent. */
    @Test
    public void reviewRefusesTooHighAndEmptyScores() {
        StandIn.loginTeacher();
        CorrectHomeworkDetailActivity detail = paper("第一单元作业", "李娜");
        StandIn.click(detail.getWindow().getDecorView(), R.id.correct_result);
        CorrectResultActivity result = result(detail);
        // Question 1 is worth 10, so 11 is refused with a toast and the popup's field is emptied.
        PopupWindow popup = editScore(result, 0, "11");
        assertEquals("不能大于题目的分数，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(popup.getContentView(), R.id.score));
        // With the field empty, confirming keeps the popup open and stores no tscore for p02's
        // first answer.
        StandIn.click(popup.getContentView(), R.id.positiveTv);
        assertTrue(popup.isShowing());
        assertFalse(Correcting.paper("p02").getAsJsonArray("answers").get(0).getAsJsonObject().has("tscore"));
    }

    /** A lone "." typed as a score, on the paper and in the review's editor, is kept out without closing either screen. */
    @Test
    public void loneDecimalPointIsNoScore() {
        StandIn.loginTeacher();
        CorrectHomeworkDetailActivity detail = paper("第一单元作业", "李娜");
        // A lone "." is typed on the paper and then again in the review, and neither may store a
        // score.
        score(detail, 0, ".");
        StandIn.click(detail.getWindow().getDecorView(), R.id.correct_result);
        CorrectResultActivity result = result(detail);
        PopupWindow popup = editScore(result, 0, ".");
        StandIn.click(popup.getContentView(), R.id.positiveTv);
        // The popup stays open and the review screen keeps running, so nothing is sent and nothing
        // is closed.
        assertTrue(popup.isShowing());
        assertFalse(result.isFinishing());
        assertFalse(Correcting.paper("p02").getAsJsonArray("answers").get(0).getAsJsonObject().has("tscore"));
    }

    /** The statistics of all assignments, by type, each opening its SubmitDetailActivity. */
    @Test
    public void statisticsOfAllAssignments() {
        StandIn.loginTeacher();
        // The statistics screen is built from an empty intent and loads its list by itself.
        CorrectHomeworkStatisticsActivity stats = open(new Intent(), CorrectHomeworkStatisticsActivity.class);
        StandIn.waitFor(() -> rows(stats) == 3 && row(stats, "第一单元作业") != null);
        // Each row ends with the assignment's average score, 12 for this homework.
        assertEquals(asList("高一1班", "现代文阅读", "第一单元作业", "平均分：", "12", " 详情 > "), texts(row(stats, "第一单元作业")));
        StandIn.click(stats.getWindow().getDecorView(), R.id.right_title); // 测试
        StandIn.waitFor(() -> rows(stats) == 1 && row(stats, "古诗词默写测试") != null);
        // After switching to tests, the single test row shows an average of 6.
        assertEquals(asList("高一1班", "古诗词鉴赏", "古诗词默写测试", "平均分：", "6", " 详情 > "), texts(row(stats, "古诗词默写测试")));
        row(stats, "古诗词默写测试").performClick();
        Intent toDetail = started(stats, SubmitDetailActivity.class);
        // The row's class, course and arrangement ids are passed on to SubmitDetailActivity.
        assertEquals(asList("c01", "k02", "ea02"), asList(toDetail.getStringExtra("classId"), toDetail.getStringExtra("courseId"),
                ((Homework) toDetail.getSerializableExtra("homeworkInfo")).getExamination_arrangement_id()));
    }

    private static MainActivity home() {
        // StandIn.login gives the intent MainActivity is built with; setup() runs it through
        // create, start and resume.
        Intent intent = StandIn.login("teacher1", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        StandIn.waitFor(() -> ((LinearListView) main.findViewById(R.id.rv_main)).getChildCount() > 0 && badge(main) != null);
        return main;
    }

    private static String badge(MainActivity main) {
        // The badge text is read from the view's private mDotText field by reflection; it is null
        // until the badge has been set.
        return ReflectionHelpers.getField(main.findViewById(R.id.homework_num), "mDotText");
    }

    /**
     * Opens the students of the assignment named title, starting from a fresh work list.
     */
    private static UnCorrectActivity students(String title) {
        CorrectHomeworkActivity list = open(new Intent(), CorrectHomeworkActivity.class);
        StandIn.waitFor(() -> rows(list) > 0);
        row(list, title).performClick();
        // getNextStartedActivity removes the intent it returns, so it yields the intent of the row
        // tap just made.
        UnCorrectActivity students = open(shadowOf(list).getNextStartedActivity(), UnCorrectActivity.class);
        StandIn.waitFor(() -> rows(students) > 0);
        return students;
    }

    private static CorrectHomeworkDetailActivity paper(String title, String student) {
        // A blank intent opens the work list on its default view.
        return paper(new Intent(), title, student);
    }

    /** Opens the paper from the list of work to correct (started by toList) through the assignment's students. */
    private static CorrectHomeworkDetailActivity paper(Intent toList, String title, String student) {
        CorrectHomeworkActivity list = open(toList, CorrectHomeworkActivity.class);
        StandIn.waitFor(() -> rows(list) > 0);
        // The row tap records an intent on the list; only its UnCorrectActivity is built.
        row(list, title).performClick();
        UnCorrectActivity students = open(shadowOf(list).getNextStartedActivity(), UnCorrectActivity.class);
        StandIn.waitFor(() -> rows(students) > 0);
        row(students, student).performClick();
        // The student's row records the intent that detail() turns into the paper screen.
        return detail(started(students, CorrectHomeworkDetailActivity.class));
    }

    private static CorrectHomeworkDetailActivity detail(Intent intent) {
        CorrectHomeworkDetailActivity detail = open(intent, CorrectHomeworkDetailActivity.class);
        // ViewPager keeps the page next to the current one, so page 1 exists while page 0 is
        // shown; both can be reached once this wait passes.
        StandIn.waitFor(() -> pager(detail).getAdapter() != null && page(detail, 1) != null);
        return detail;
    }

    private static CorrectResultActivity result(CorrectHomeworkDetailActivity detail) {
        CorrectResultActivity result = open(started(detail, CorrectResultActivity.class), CorrectResultActivity.class);
        // One grid row per question: the paper used here has two.
        StandIn.waitFor(() -> grid(result).getChildCount() == 2);
        return result;
    }

    /** Taps the answer picture of the first question, marks it up and leaves the drawing screen by its button. */
    private static void graffiti(CorrectHomeworkDetailActivity detail, String button) {
        // The answer picture of question 1 starts the drawing screen.
        StandIn.click(page(detail, 0), R.id.un_correct_image);
        Intent intent = started(detail, GraffitiActivity.class);
        GraffitiActivity graffiti = open(intent, GraffitiActivity.class);
        find(graffiti.getWindow().getDecorView(), button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(graffiti).getResultCode());
        // Robolectric does not send results back to the caller, so the drawing screen's result is
        // delivered by hand.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_OK, shadowOf(graffiti).getResultIntent());
        if ("删除".equals(button)) {
            // A delete leaves no image path in the result intent.
            assertNull(shadowOf(graffiti).getResultIntent().getStringExtra("key_image_path"));
        }
    }

    /** Opens the review's score editor on a grid row and types a score. */
    private static PopupWindow editScore(CorrectResultActivity result, int row, String score) {
        // Tapping the row's score area shows a popup, which is looked up as the latest popup
        // window of the application.
        grid(result).getChildAt(row).findViewById(R.id.score_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.score)).setText(score);
        return popup;
    }

    private static void score(CorrectHomeworkDetailActivity detail, int question, String score) {
        ((EditText) page(detail, question).findViewById(R.id.score_et)).setText(score);
    }

    private static double tscore(String paper, int question) {
        JsonObject answer = Correcting.paper(paper).getAsJsonArray("answers").get(question).getAsJsonObject();
        // A missing tscore gives -1, a value no score in these tests reaches.
        return answer.has("tscore") ? answer.get("tscore").getAsDouble() : -1;
    }

    private static String mark(String paper, int question) {
        JsonObject answer = Correcting.paper(paper).getAsJsonArray("answers").get(question).getAsJsonObject();
        // A missing marks list gives "", the value the delete step waits for.
        return answer.has("marks") ? answer.getAsJsonArray("marks").get(0).getAsString() : "";
    }

    private static ViewPager pager(CorrectHomeworkDetailActivity detail) {
        return detail.findViewById(R.id.homework_pager);
    }

    /** The view of the question page showing "[n+1]". */
    private static View page(CorrectHomeworkDetailActivity detail, int question) {
        // Matches on the "[n]" label rather than fragment order, and returns null while the page's
        // fragment has no view yet.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && ("[" + (question + 1) + "]").equals(text(f.getView(), R.id.titleType))) {
                return f.getView();
            }
        }
        return null;
    }

    private static GridView grid(CorrectResultActivity result) {
        return result.findViewById(R.id.gridview);
    }

    private static List<String> names(UnCorrectActivity students) {
        List<String> names = new ArrayList<>();
        RecyclerView list = students.findViewById(R.id.recycler_view);
        // Only children currently laid out are read, so rows scrolled off screen would not be
        // counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.user_name));
        }
        return names;
    }
}
