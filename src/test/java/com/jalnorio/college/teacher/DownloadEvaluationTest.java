package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.find;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jalnorio.college.teacher.activity.CheckGradeActivity;
import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.OpenFileActivity;
import com.jalnorio.college.teacher.activity.OpenVideoFileActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.db.CourseDao;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.fragment.DownloadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The local downloads page (本地下载) and a course's evaluations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DownloadEvaluationTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * The page lists the finished downloads by course and the unfinished ones on 下载中, shows the free space,
     * opens a file; 全选 then unticking one deletes the rest (files and records) and keeps that one.
     */
    @Test
    public void downloadsPageListsOpensAndDeletesSeveral() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 7864320, 2621440, 2621440); // 4 KB blocks: 30G, 10G free
        ExpandableListView done = downloadsPage();
        assertEquals("已下载", text(main, R.id.left_title));
        assertEquals(asList("现代文阅读", "00:03:20", "背影朗读.mp4", "2.96KB", "背影讲义.pdf", "598B",
                "古诗词鉴赏", "00:01:05", "静夜思朗诵.mp4", "2.48KB"), texts(done));
        assertEquals("已用20.0G    可用10.0G", text(main, R.id.free_space));

        click(done, "背影讲义.pdf");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenFileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("背影讲义.pdf", open.getStringExtra("url"));
        click(done, "静夜思朗诵.mp4"); // a video opens in the app's player
        assertEquals(OpenVideoFileActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        StandIn.click(main.getWindow().getDecorView(), R.id.right_title);
        assertEquals(View.GONE, done.getVisibility());
        assertEquals(asList("现代文阅读", "课堂练习.docx"), texts(main.findViewById(R.id.downloading_lv)));
        StandIn.click(main.getWindow().getDecorView(), R.id.left_title);

        StandIn.click(main.getWindow().getDecorView(), R.id.edit_tv);
        assertEquals("完成", text(main, R.id.edit_tv));
        StandIn.click(main.getWindow().getDecorView(), R.id.all_selete);
        assertEquals("反选", text(main, R.id.all_selete));
        StandIn.waitFor(() -> ((CheckBox) row(done, "背影讲义.pdf").findViewById(R.id.cb_title)).isChecked());
        row(done, "背影讲义.pdf").findViewById(R.id.cb_title).performClick();
        StandIn.click(main.getWindow().getDecorView(), R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除所选中的文件?"));
        find(confirm.getWindow().getDecorView(), "是").performClick();
        StandIn.waitFor(() -> texts(done).size() == 3);

        assertEquals(asList("现代文阅读", "背影讲义.pdf", "598B"), texts(done));
        assertFalse(file("download_file/背影朗读.mp4").exists());
        assertFalse(file("download_file/静夜思朗诵.mp4").exists());
        assertTrue(file("download_file/背影讲义.pdf").exists());
        assertNull(FileDownloader.getDownloadFileById("k01-r1"));
        assertNull(FileDownloader.getDownloadFileById("k02-r1"));
        // the course left with no download leaves t_course when the page is next shown
        StandIn.click(main.getWindow().getDecorView(), R.id.left_title);
        assertNull(new CourseDao(main).find("k02", "t1001"));
        assertNotNull(new CourseDao(main).find("k01", "t1001"));
    }

    /** 删除 with nothing ticked asks nothing and deletes nothing. */
    @Test
    public void deleteWithNothingSelectedDoesNothing() {
        ExpandableListView done = downloadsPage();
        StandIn.click(main.getWindow().getDecorView(), R.id.edit_tv);
        int dialogs = ShadowDialog.getShownDialogs().size();
        StandIn.click(main.getWindow().getDecorView(), R.id.delete);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(10, texts(done).size());
        assertTrue(file("download_file/背影朗读.mp4").exists());
    }

    /** A listed file that is gone from the disk is not opened; the page says to download it again. */
    @Test
    public void fileGoneFromDiskIsNotOpened() {
        ExpandableListView done = downloadsPage();
        assertTrue(file("download_file/背影讲义.pdf").delete());
        click(done, "背影讲义.pdf");
        assertEquals("文件已被删除,请重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** With nothing downloaded the page says so and 编辑 does not switch to editing. */
    @Test
    public void emptyPageStaysOutOfEditing() {
        main = Robolectric.buildActivity(MainActivity.class, StandIn.login("teacher1", "123456")).setup().get();
        openDownloads();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_no_task).getVisibility());
        StandIn.click(main.getWindow().getDecorView(), R.id.edit_tv);
        assertEquals("编辑", text(main, R.id.edit_tv));
        assertEquals(View.GONE, main.findViewById(R.id.delete).getVisibility());
    }

    /**
     * 课堂积分 on the course home opens the evaluation: the course's averages as stars and points, its homework
     * difficulty, and the reviews of the course's class with their stars, points and likes (one short page: no more).
     */
    @Test
    public void evaluationShowsAveragesDifficultyAndReviews() {
        CheckGradeActivity grades = evaluation();
        assertEquals("课程评价", text(grades, R.id.title_tv));
        assertEquals("9.2分", text(grades, R.id.total_grade));
        int[] stars = {R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4};
        int[] scores = {R.id.score1, R.id.score2, R.id.score3, R.id.score4};
        String[] expected = {"10分", "8分", "6分", "8分"};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], text(grades, scores[i]));
            assertEquals(Integer.parseInt(expected[i].replace("分", "")) / 2,
                    (int) ReflectionHelpers.getField(grades.findViewById(stars[i]), "star"));
        }
        assertEquals(R.drawable.medium_yellow, shadowOf(grades.findViewById(R.id.medium).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.simple_gray, shadowOf(grades.findViewById(R.id.simple).getBackground()).getCreatedFromResId());

        RecyclerView list = grades.findViewById(R.id.recycler_view);
        assertEquals(asList("张明", "10.0分", "3", "老师讲得很生动，《背影》读得我很感动。", "李娜", "9.5分", "1",
                "课前视频很有帮助，希望多一些阅读练习。", "王刚", "7.5分", "0", "作业有点难，讨论时间可以再长一点。",
                "赵敏", "9.8分", "2", "讲义整理得很清楚。"), texts(list).subList(texts(list).indexOf("张明"), texts(list).size()));
        assertEquals(3, (int) ReflectionHelpers.getField(row(list, "王刚").findViewById(R.id.ratingBar), "star"));
        assertFalse(ReflectionHelpers.getField(list, "mHasLoadMore"));
    }

    /**
     * A thumbs-up on a review counts at once and is kept by the server (seen liked on reopening); a review
     * already liked is not liked twice: the page only says one like each.
     */
    @Test
    public void thumbsUpIsCountedOnce() {
        CheckGradeActivity grades = evaluation();
        RecyclerView list = grades.findViewById(R.id.recycler_view);
        row(list, "李娜").findViewById(R.id.thumbs_layout).performClick();
        StandIn.waitFor(() -> "2".equals(text(row(list, "李娜"), R.id.thumbs)));
        assertEquals(R.drawable.like_yellow, likeIcon(row(list, "李娜")));

        RecyclerView again = reopen(grades).findViewById(R.id.recycler_view);
        assertEquals("2", text(row(again, "李娜"), R.id.thumbs));
        assertEquals(R.drawable.like_yellow, likeIcon(row(again, "李娜")));
        assertEquals(R.drawable.like_gray, likeIcon(row(again, "张明")));
        row(again, "李娜").findViewById(R.id.thumbs_layout).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("每人只能点赞一次哦"));
        assertEquals("2", text(row(reopen(grades).findViewById(R.id.recycler_view), "李娜"), R.id.thumbs));
    }

    /**
     * Logs in, downloads two files of 现代文阅读 and one of 古诗词鉴赏 on their course screens, starts one more of
     * 现代文阅读 as the connection drops (it stays unfinished), then opens 本地下载.
     */
    private ExpandableListView downloadsPage() {
        main = Robolectric.buildActivity(MainActivity.class, StandIn.login("teacher1", "123456")).setup().get();
        CourseDetailActivity k01 = courseItem(course("k01", "现代文阅读"), "k01-1-1", "课前_《背影》预习", "背影讲义");
        row(k01.findViewById(R.id.recycler_view), "背影朗读").findViewById(R.id.download_state).performClick();
        StandIn.waitFor(() -> done("k01-r1"));
        row(k01.findViewById(R.id.recycler_view), "背影讲义").performClick();
        StandIn.waitFor(() -> done("k01-r2"));
        CourseDetailActivity k02 = courseItem(course("k02", "古诗词鉴赏"), "k02-1-1", "课前_《静夜思》", "静夜思朗诵");
        row(k02.findViewById(R.id.recycler_view), "静夜思朗诵").findViewById(R.id.download_state).performClick();
        StandIn.waitFor(() -> done("k02-r1"));

        // what CourseDetailActivity.downLoadFile starts for 课堂练习 once the file is found, with the network gone
        StandIn.stop();
        FileDownloader.createAndStart("http://yunpan.example/api/downloadbyte?token=cloud-token-t1001"
                        + "&path=course/k01/exercise.docx&isByte=false", file("download_file").getPath(), "课堂练习.docx",
                "k01-r3", "现代文阅读", "t1001", "课堂练习");
        StandIn.waitFor(() -> FileDownloader.getDownloadFileById("k01-r3").getStatus() == 7);
        openDownloads();
        // started activities are kept app-wide: drop those of the course screens (the document opened when done)
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main.findViewById(R.id.download_lv);
    }

    /** Turns to 本地下载 from the drawer. */
    private void openDownloads() {
        RecyclerView menu = main.findViewById(R.id.menu_recyclerView);
        StandIn.waitFor(() -> find(menu, "本地下载") != null);
        row(menu, "本地下载").performClick();
        StandIn.waitFor(() -> downloadFragment() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.download_title).getVisibility());
    }

    private DownloadFragment downloadFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownloadFragment && f.getView() != null) {
                return (DownloadFragment) f;
            }
        }
        return null;
    }

    /** A stage item's resources, opened as the course home's item list opens them. */
    private CourseDetailActivity courseItem(CourseInfo course, String itemId, String title, String shown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("itemId", itemId).putExtra("courseInfo", course).putExtra("title", title);
        CourseDetailActivity item = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        StandIn.waitFor(() -> find(item.findViewById(R.id.recycler_view), shown) != null);
        return item;
    }

    /** The course as 我的课程 lists it (CourseActivity's and CourseDetailActivity's "courseInfo"). */
    private static CourseInfo course(String id, String name) {
        CourseInfo course = new CourseInfo();
        course.setUniqueId(id);
        course.setCourseName(name);
        course.setSubjectName("语文");
        course.setTeacherName("王丽");
        course.setClassId("c01");
        course.setClassName("1班");
        return course;
    }

    /** Logs in, opens 现代文阅读's home and taps 课程评分. */
    private CheckGradeActivity evaluation() {
        StandIn.loginTeacher();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra("courseInfo", course("k01", "现代文阅读"));
        CourseActivity home = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
        home.findViewById(R.id.integral_tv).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CheckGradeActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    private static CheckGradeActivity reopen(CheckGradeActivity grades) {
        return open(grades.getIntent());
    }

    private static CheckGradeActivity open(Intent intent) {
        CheckGradeActivity grades = Robolectric.buildActivity(CheckGradeActivity.class, intent).setup().get();
        StandIn.waitFor(() -> find(grades.findViewById(R.id.recycler_view), "讲义整理得很清楚。") != null);
        return grades;
    }

    private static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    private static boolean done(String id) {
        DownloadFileInfo info = FileDownloader.getDownloadFileById(id);
        return info != null && info.getStatus() == 5;
    }

    private static int likeIcon(View review) {
        return shadowOf(((ImageView) review.findViewById(R.id.thumbs_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the list row showing text, as a finger would. */
    private static void click(ExpandableListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
        StandIn.waitFor(() -> true);
    }

    /** The list row (a direct child of the list) showing text. */
    private static View row(View list, String text) {
        View v = find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }
}
