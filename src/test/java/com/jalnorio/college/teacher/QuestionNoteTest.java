/*
 * Robolectric tests of the teacher's question, answer and note screens. Before each test the
 * StandIn servers start, the teacher logs in, and every media source is given a 2000 ms length so
 * voice playback can run. Screens are built the way their callers start them through questions,
 * notes, detail and note, which wait until the lists hold the expected item count and then lay
 * them out so rows can be read. Actions go through StandIn's click, touch and confirm helpers.
 * Results are checked both on screen and on the server, read back through the app's own API client
 * with blocking calls. Several tests keep a list screen alive while a detail screen changes data,
 * and check that the list follows.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.confirm;
import static com.jalnorio.college.teacher.StandIn.copy;
import static com.jalnorio.college.teacher.StandIn.idleFor;
import static com.jalnorio.college.teacher.StandIn.layout;
import static com.jalnorio.college.teacher.StandIn.recorderPath;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.NoteDetailActivity;
import com.jalnorio.college.teacher.activity.QuestionActivity;
import com.jalnorio.college.teacher.activity.QuestionDetailActivity;
import com.jalnorio.college.teacher.activity.StudentQuestionActivity;
import com.jalnorio.college.teacher.activity.TeacherNoteActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.bean.NoteInfo;
import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.JalnorioApi;
import com.jalnorio.college.teacher.utils.MediaManager;
import com.jalnorio.college.teacher.utils.PhotoUtil;
import com.jalnorio.college.teacher.view.AudioRecordButton;
import com.jalnorio.server.Accounts;
import com.jalnorio.server.Data;
import com.jalnorio.server.Discussions;
import com.jalnorio.server.FileHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;

/** A course's questions, all students' questions, reading, answering, recommending, marking, deleting; notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class QuestionNoteTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.loginTeacher();
        // MediaInfo(2000, 0) gives every source a 2000 ms duration and no preparation delay, so
        // MediaManager can prepare and play without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        // MediaManager is used through static calls, so its player is released here, before the
        // servers stop.
        MediaManager.release();
        StandIn.stop();
    }

    /** CourseActivity's "question_tv" → QuestionActivity: all of k01's questions, then the marked ones; a row opens its detail. */
    @Test
    public void courseQuestionsInBothTabs() {
        QuestionActivity a = questions();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // getChildAt indexes laid-out rows, not adapter positions. The class's 2400dp-tall screen
        // lets every row fit, so row index and position agree.
        View first = list.getChildAt(0);
        assertEquals("父亲为什么要亲自去买橘子？", text(first, R.id.question_title));
        assertEquals("张明", text(first, R.id.user_name));
        assertEquals("3", text(first, R.id.answer_count));
        assertEquals(View.VISIBLE, first.findViewById(R.id.recommend).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.teacher_replied).getVisibility());

        // right_title switches to the marked tab; the list reloads to two entries, and layout()
        // must run again before rows are read.
        StandIn.click(a.getWindow().getDecorView(), R.id.right_title);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout();
        assertEquals("怎样概括段落大意？", text(list.getChildAt(1), R.id.question_title));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.collected).getVisibility());
        list.getChildAt(1).performClick();
        // The detail intent carries the question id, a type of 3 from this tab, and the question's
        // answer count; these are the same extras detail() sets.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("q02", detail.getStringExtra("uniqueId"));
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals(1, detail.getIntExtra("answerCount", 0));
    }

    /** The 首页 question badge → StudentQuestionActivity: the unanswered questions of all my courses, then all. */
    @Test
    public void studentQuestionsUnsolvedAndAll() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.click(main.getWindow().getDecorView(), R.id.question_num);
        Intent intent;
        // The badge click can start more than one activity, so started intents are drained until
        // the StudentQuestionActivity one appears.
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!StudentQuestionActivity.class.getName().equals(intent.getComponent().getClassName()));
        StudentQuestionActivity a = Robolectric.buildActivity(StudentQuestionActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The first view holds only unanswered questions, two in this data.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout();
        assertEquals("之乎者也怎么用？", text(list.getChildAt(0), R.id.question_title));
        assertEquals("陈静", text(list.getChildAt(0), R.id.user_name));
        assertEquals("2班", text(list.getChildAt(0), R.id.class_name));
        assertEquals("这首诗的作者是谁？", text(list.getChildAt(1), R.id.question_title));

        // all_question switches to every question, five entries; the second row opens q04 with
        // type 1.
        StandIn.click(a.getWindow().getDecorView(), R.id.all_question);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("q04", detail.getStringExtra("uniqueId"));
        assertEquals(1, detail.getIntExtra("type", 0));
    }

    /** The question with its voice and its answers; a voice answer and the question's voice are fetched, played and marked heard. */
    @Test
    public void readQuestionAndPlayVoices() throws Exception {
        // detail waits for three answers plus the question's header row.
        QuestionDetailActivity a = detail("q01", 1, 3);
        View root = a.getWindow().getDecorView();
        assertEquals("父亲为什么要亲自去买橘子？", text(root, R.id.question_title));
        assertEquals("张明", text(root, R.id.user_name));
        assertTrue(text(root, R.id.question_content).startsWith("茶房也可以去买"));
        // The answer count is shown with a leading space, and voice lengths show as seconds
        // followed by two apostrophes.
        assertEquals(" 3", text(root, R.id.answerCount));
        assertEquals("3''", text(root, R.id.recorder_time));
        // The teacher's own answer row is the one whose user name reads "我".
        View mine = row(a, r -> text(r, R.id.user_name).equals("我"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.teacher_replied).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.recommend).getVisibility());
        assertEquals("  取消推荐  ", text(mine, R.id.recommend_tv));

        // Picks the first row whose voice section is visible; its red_tag marks the voice as
        // unheard and hides as soon as it is clicked.
        View voice = row(a, r -> r.findViewById(R.id.yuyin_lly).getVisibility() == View.VISIBLE);
        assertEquals("5''", text(voice, R.id.recorder_time));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.red_tag).getVisibility());
        voice.findViewById(R.id.recorder_length).performClick();
        assertEquals(View.GONE, voice.findViewById(R.id.red_tag).getVisibility());
        // Playback starts only after the file has been fetched into the recorder folder, and its
        // bytes must equal the server's file.
        StandIn.waitFor(MediaManager::isPlaying);
        assertArrayEquals(Data.file("/question/a03.amr"), Files.readAllBytes(played("a03.amr").toPath()));
        // Hearing is also reported to the server, which then records a listen by account t1001 for
        // a03.
        StandIn.waitFor(() -> Discussions.caspeechId(Accounts.byField("uniqueId", "t1001"), "a03") != null);

        // Stopping the first playback means the isPlaying wait below waits for the question's own
        // voice, instead of returning at once.
        MediaManager.release();
        assertEquals(View.VISIBLE, root.findViewById(R.id.red_tag).getVisibility());
        StandIn.click(root, R.id.recorder_length);
        StandIn.waitFor(MediaManager::isPlaying);
        assertArrayEquals(Data.file("/question/q01.amr"), Files.readAllBytes(played("q01.amr").toPath()));
        assertEquals(View.GONE, root.findViewById(R.id.red_tag).getVisibility());
        StandIn.waitFor(() -> Discussions.caspeechId(Accounts.byField("uniqueId", "t1001"), "q01") != null);
    }

    /** A text answer to an unanswered question opened from the students' list; that list drops it (TypeEvent). */
    @Test
    public void answerWithText() throws Exception {
        // The students' list stays alive so its reaction to the sent answer can be seen; it starts
        // with two unanswered questions.
        StudentQuestionActivity students = Robolectric.buildActivity(StudentQuestionActivity.class).setup().get();
        RecyclerView list = students.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        QuestionDetailActivity a = detail("q04", 1, 1);
        ((EditText) a.findViewById(R.id.reply_content)).setText("是李白，唐代诗人。");
        StandIn.click(a.getWindow().getDecorView(), R.id.reply_tv);
        // Waits until the new answer row appears. The count then reads "2", with no leading space
        // after the update.
        row(a, r -> text(r, R.id.user_name).equals("我") && text(r, R.id.reply_detail).equals("是李白，唐代诗人。"));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.answerCount));
        QuestionInfo answer = last(answers("q04"));
        // The server holds the content URL-encoded, so it is decoded before comparing, and the
        // answer's type is 1.
        assertEquals("是李白，唐代诗人。", URLDecoder.decode(answer.getContent(), "UTF-8"));
        assertEquals(1L, (long) answer.getType());

        // The answered question leaves the unanswered list, and one remains.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout();
        assertEquals("之乎者也怎么用？", text(list.getChildAt(0), R.id.question_title));
    }

    /** A camera picture (the permission asked, then allowed) and a held recording, uploaded and sent as one answer. */
    @Test
    public void answerWithPictureAndVoice() throws Exception {
        // The microphone permission is granted up front, so only the camera permission gets
        // requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        QuestionDetailActivity a = detail("q03", 1, 1);
        View root = a.getWindow().getDecorView();
        StandIn.click(root, R.id.more_iv);
        StandIn.click(root, R.id.camera_tv);
        // The camera permission request is checked, then granted, and its result delivered by hand
        // with request code 100.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(a).getNextStartedActivity();
        // The camera result is read from PhotoUtil's photo path, so a picture is copied there
        // before an OK result with null data comes back.
        copy(Data.file("/question/q02-1.png"), new File(PhotoUtil.getPhotopath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // The counter reads one chosen and two still allowed.
        StandIn.waitFor(() -> text(root, R.id.pic_num).equals("你已选择1张,还可以选择2张"));

        StandIn.click(root, R.id.microphone_iv);
        AudioRecordButton button = root.findViewById(R.id.recordButton);
        byte[] voice = "#!AMR\n recorded by the test's microphone".getBytes(StandardCharsets.UTF_8);
        // The button is held for 600 ms plus 2500 ms, about three seconds. The shown length is
        // read back instead of assumed, because it comes from the app's own timing.
        touch(button, MotionEvent.ACTION_DOWN);
        idleFor(600);
        // the microphone: what it heard goes into the recorder's file
        copy(voice, new File(recorderPath(button)));
        idleFor(2500);
        touch(button, MotionEvent.ACTION_UP);
        StandIn.waitFor(() -> root.findViewById(R.id.play).getVisibility() == View.VISIBLE);
        // Stripping the two apostrophes leaves the seconds, which must match the total time sent
        // to the server.
        String seconds = text(root, R.id.play_time).replace("''", "");

        StandIn.click(root, R.id.reply_tv);
        // The server now has two answers: the existing one and the new one.
        StandIn.waitFor(() -> answers("q03").size() == 2);
        QuestionInfo answer = last(answers("q03"));
        // This picture-plus-voice answer must have ext5 equal to 3.
        assertEquals(3, answer.getExt5());
        assertEquals(seconds, answer.getTotalTime());
        // "@#-#@" splits the picture part from the audio part, and the picture's key must exist on
        // FileHost. "@-@-@" splits the audio part: field 1 is the uploaded audio's key, whose
        // bytes must equal the recording, and field 2 is checked against a fixed value.
        String[] parts = answer.getAttachPath().split("@#-#@");
        assertNotNull(FileHost.read(parts[0]));
        String[] audio = parts[1].split("@-@-@");
        assertEquals("democampuscom", audio[2]);
        assertArrayEquals(voice, FileHost.read(audio[1]));
        // The new row shows one picture and the same number of seconds.
        row(a, r -> text(r, R.id.user_name).equals("我") && ((ViewGroup) r.findViewById(R.id.pic_layout)).getChildCount() == 1
                && text(r, R.id.recorder_time).equals(seconds + "''"));
    }

    /** A student's answer recommended, then unrecommended. */
    @Test
    public void recommendAndUnrecommendAnswer() throws Exception {
        QuestionDetailActivity a = detail("q01", 1, 3);
        // The student's answer starts unrecommended, with the "推荐" label.
        View answer = row(a, r -> text(r, R.id.user_name).equals("李娜"));
        assertEquals("   推荐   ", text(answer, R.id.recommend_tv));
        answer.findViewById(R.id.recommend_tv).performClick();
        View recommended = row(a, r -> text(r, R.id.user_name).equals("李娜") && text(r, R.id.recommend_tv).equals("  取消推荐  "));
        assertEquals(View.VISIBLE, recommended.findViewById(R.id.recommend).getVisibility());
        // The server's first answer to q01 is the one recommended here, so its recommend flag goes
        // to 1, then back to 0.
        assertEquals(1L, (long) answers("q01").get(0).getRecommend());

        recommended.findViewById(R.id.recommend_tv).performClick();
        row(a, r -> text(r, R.id.user_name).equals("李娜") && r.findViewById(R.id.recommend).getVisibility() == View.INVISIBLE);
        assertEquals(0L, (long) answers("q01").get(0).getRecommend());
    }

    /** A marked question (with pictures) unmarked from 我的收藏, which drops it (TypeEvent), then marked again. */
    @Test
    public void markQuestion() throws Exception {
        // The marked tab of the course list stays alive; q02 is opened with type 3, as that tab
        // would open it.
        QuestionActivity questions = questions();
        RecyclerView list = questions.findViewById(R.id.recycler_view);
        StandIn.click(questions.getWindow().getDecorView(), R.id.right_title);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        QuestionDetailActivity a = detail("q02", 3, 1);
        View root = a.getWindow().getDecorView();
        // q02 has two pictures and no voice, so its recorder is gone.
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.pic_layout)).getChildCount());
        assertEquals(View.GONE, root.findViewById(R.id.recorder).getVisibility());

        // Unmarking drops q02 from the live marked list (two rows to one) and sets isMark to 0 on
        // the server; marking again restores both.
        StandIn.click(root, R.id.collect);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, (int) question("q02").getIsMark());
        StandIn.click(root, R.id.collect);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, (int) question("q02").getIsMark());
    }

    /** The teacher's own answer, then the question, deleted after confirming; the course's list follows (TypeEvent). */
    @Test
    public void deleteAnswerThenQuestion() throws Exception {
        // The course list stays alive, with q03 in its third row (index 2); that row's count must
        // fall to 0.
        QuestionActivity questions = questions();
        RecyclerView list = questions.findViewById(R.id.recycler_view);
        QuestionDetailActivity a = detail("q03", 1, 1);
        row(a, r -> text(r, R.id.user_name).equals("我")).findViewById(R.id.delete_tv).performClick();
        // confirm accepts the dialog showing this message.
        confirm("确定要删除回复?");
        StandIn.waitFor(() -> "0".equals(text(a.getWindow().getDecorView(), R.id.answerCount)));
        assertEquals("删除答疑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, answers("q03").size());
        StandIn.waitFor(() -> "0".equals(text(list.getChildAt(2), R.id.answer_count)));

        // Deleting the question finishes the screen; the server then returns null for q03, and the
        // list falls from three entries to two.
        StandIn.click(a.getWindow().getDecorView(), R.id.delete_tv);
        confirm("确定要删除答疑?");
        StandIn.waitFor(a::isFinishing);
        assertNull(question("q03"));
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /** CourseActivity's "note_tv" → TeacherNoteActivity: k01's notes in c01, newest first; a row opens its detail. */
    @Test
    public void courseNotes() {
        TeacherNoteActivity a = notes();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        assertEquals("全部笔记", text(a.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("《背影》读书笔记", text(list.getChildAt(0), R.id.note_title));
        assertEquals("张明", text(list.getChildAt(0), R.id.user_name));
        assertTrue(text(list.getChildAt(0), R.id.note_content).startsWith("四次写背影"));
        // The first note carries the recommended badge; the second has it gone.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.note_recommend).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.note_recommend).getVisibility());

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("n02", detail.getStringExtra("noteId"));
        // The row click passes the note id and the row's index as position.
        assertEquals(1, detail.getIntExtra("position", 0));
    }

    /** One note recommended, another (with pictures) unrecommended; the list follows through NoteEvent. */
    @Test
    public void readAndRecommendNotes() throws Exception {
        TeacherNoteActivity notes = notes();
        RecyclerView list = notes.findViewById(R.id.recycler_view);
        // The position passed to each detail matches the list row that changes: n02 at 1, then n01
        // at 0.
        NoteDetailActivity a = note("n02", 1);
        View root = a.getWindow().getDecorView();
        assertEquals("李娜", text(root, R.id.user_name));
        assertEquals("比喻、拟人、排比，写出春天的生机。", text(root, R.id.note_content));
        StandIn.click(root, R.id.recommend);
        StandIn.waitFor(() -> list.getChildAt(1).findViewById(R.id.note_recommend).getVisibility() == View.VISIBLE);
        assertEquals(1, (int) noteState("n02").getIfRecommend());
        // Once the note is recommended, non_recommend is clickable.
        assertTrue(root.findViewById(R.id.non_recommend).isClickable());

        NoteDetailActivity first = note("n01", 0);
        assertEquals(2, ((ViewGroup) first.findViewById(R.id.pics)).getChildCount());
        StandIn.click(first.getWindow().getDecorView(), R.id.non_recommend);
        StandIn.waitFor(() -> list.getChildAt(0).findViewById(R.id.note_recommend).getVisibility() == View.GONE);
        assertEquals(0, (int) noteState("n01").getIfRecommend());
    }

    /** An answer of blank text, no picture and no voice is not sent. */
    @Test
    public void emptyAnswerIsNotSent() throws Exception {
        // Blank text with no picture or voice: after 300 ms the server still has one answer and
        // the count is unchanged.
        QuestionDetailActivity a = detail("q04", 1, 1);
        ((EditText) a.findViewById(R.id.reply_content)).setText("   ");
        StandIn.click(a.getWindow().getDecorView(), R.id.reply_tv);
        idleFor(300);
        assertEquals(1, answers("q04").size());
        assertEquals(" 1", text(a.getWindow().getDecorView(), R.id.answerCount));
    }

    /** Recording without the microphone permission asks for it (101); the answer reaches the screen. */
    @Test
    public void recordingAsksForMicrophone() {
        QuestionDetailActivity a = detail("q04", 1, 1);
        View root = a.getWindow().getDecorView();
        // Each test starts without RECORD_AUDIO, so touching the record button requests it with
        // code 101.
        StandIn.click(root, R.id.microphone_iv);
        touch(root.findViewById(R.id.recordButton), MotionEvent.ACTION_DOWN);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Delivering a granted result for code 101 makes the screen confirm that recording is
        // enabled.
        a.onRequestPermissionsResult(101, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("录音功能已经正常开启", ShadowToast.getTextOfLatestToast());
    }

    // --- helpers

    private static CourseInfo k01() {
        // Only the course id k01 and class id c01 are set.
        CourseInfo course = new CourseInfo();
        course.setUniqueId("k01");
        course.setClassId("c01");
        return course;
    }

    /** QuestionActivity as CourseActivity starts it, once the first tab shows. */
    private static QuestionActivity questions() {
        // Passes the course with roomJid "room-c01", then waits for its three questions.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("courseInfo", k01()).putExtra("roomJid", "room-c01");
        QuestionActivity a = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout();
        return a;
    }

    /** TeacherNoteActivity as CourseActivity starts it, once the list shows. */
    private static TeacherNoteActivity notes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherNoteActivity.class)
                .putExtra("courseInfo", k01()).putExtra("roomJid", "room-c01");
        TeacherNoteActivity a = Robolectric.buildActivity(TeacherNoteActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout();
        return a;
    }

    /** QuestionDetailActivity as the lists start it, once the question and its answers show. */
    private static QuestionDetailActivity detail(String id, int type, int answerCount) {
        // position is always 0 here. The wait needs answerCount plus one items (the header row and
        // the answers) and a visible reply_head; for q01 with 3 answers, that is 4 items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("uniqueId", id).putExtra("type", type).putExtra("answerCount", answerCount).putExtra("position", 0);
        QuestionDetailActivity a = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == answerCount + 1
                && a.findViewById(R.id.reply_head).getVisibility() == View.VISIBLE);
        layout();
        return a;
    }

    /** NoteDetailActivity as TeacherNoteActivity starts it, once the note shows. */
    private static NoteDetailActivity note(String id, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra("noteId", id).putExtra("position", position);
        NoteDetailActivity a = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        // The note counts as loaded once its title text is non-empty.
        StandIn.waitFor(() -> !text(a.getWindow().getDecorView(), R.id.note_title).isEmpty());
        return a;
    }

    /** The first answer row on screen that matches, once there is one. */
    private static View row(Activity a, Predicate<View> match) {
        // Answer rows are picked out by their recommend_tv view, and StandIn.row waits until one
        // of them matches.
        return StandIn.row(a, R.id.recommend_tv, match);
    }

    private static File played(String name) {
        // Voices fetched for playback are saved under external storage in demo_recorder_audios,
        // using the file's own name.
        return new File(Environment.getExternalStorageDirectory(), "demo_recorder_audios/" + name);
    }

    // --- the stand-in's state, through the app's API client

    private static JalnorioApi api() {
        // Server state is read with the app's own client, so each check sees exactly what the app
        // would receive.
        return ApiService.INSTANCE.getwhatyApiService();
    }
    private static List<QuestionInfo> answers(String questionId) {
        // Page 1 with size 50 covers every answer in this data; toBlocking().first() waits for the
        // single response, and the two getObject calls unwrap it.
        return api().queryCourseQuestionAnswer(questionId, 50, 1).toBlocking().first().getObject().getObject();
    }

    private static QuestionInfo question(String id) {
        return api().queryCourseQuestionDetail(id).toBlocking().first().getObject().getObject();
    }

    private static NoteInfo noteState(String id) {
        return api().getNoteDetail(id).toBlocking().first().getObject().getObject();
    }

    private static QuestionInfo last(List<QuestionInfo> list) {
        // Returns the newest answer, the last one in server order; an empty list throws
        // IndexOutOfBoundsException.
        return list.get(list.size() - 1);
    }
}
