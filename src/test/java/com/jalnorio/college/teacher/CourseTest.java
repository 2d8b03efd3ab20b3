/*
 * Exercises the course side of the teacher app under Robolectric: 我的课程 with one tab fragment per
 * class, course search, a course's home with its three stages, a stage item's resources and
 * opening each kind of resource. Online tests run against StandIn, and files fetched by URL are
 * compared byte for byte with Data.file. Offline tests stop StandIn and clear the active network,
 * then rebuild activities from the same intents, so content has to come from what the online run
 * left cached or downloaded. myCourses stores the MainActivity it builds in the main field, which
 * courseHome and the search test read for started intents; resources builds on courseHome, which
 * builds on myCourses.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.find;
import static com.jalnorio.college.teacher.StandIn.idle;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.CourseDetailActivity;
import com.jalnorio.college.teacher.activity.DownloadFileActivity;
import com.jalnorio.college.teacher.activity.FileDetailWebViewActivity;
import com.jalnorio.college.teacher.activity.ImageShower;
import com.jalnorio.college.teacher.activity.ImageTextActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.OpenFileActivity;
import com.jalnorio.college.teacher.activity.OpenVideoFileActivity;
import com.jalnorio.college.teacher.activity.SubjectResutlActivity;
import com.jalnorio.college.teacher.activity.VideoPlayerActivity;
import com.jalnorio.college.teacher.db.CourseDao;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.fragment.MainFragment;
import com.jalnorio.college.teacher.fragment.MyFragment;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioMediaPlayerFragment;
import com.jalnorio.server.Data;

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
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** My courses by class, search, course home, a stage item's resources, and opening each kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CourseTest {

    /**
     * Set by each myCourses call; a later call replaces it, so shadowOf(main) then sees only
     * intents started by the newest main screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** 我的课程 shows one tab per class of the teacher, each listing that class's courses. */
    @Test
    public void coursesPerClassInTabs() {
        MainFragment page = myCourses();
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        // There is one tab per class of the teacher, two here.
        StandIn.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("高一1班", tabs.getTabAt(0).getText());
        assertEquals("高一2班", tabs.getTabAt(1).getText());
        // Each class tab loads its list on its own, so both are awaited before their contents are
        // compared.
        StandIn.waitFor(() -> texts(classTab(page, "c02")).contains("文言文入门"));
        StandIn.waitFor(() -> texts(classTab(page, "c01")).contains("古诗词鉴赏"));
        // Each course contributes two texts, its name and its teacher line, in list order.
        assertEquals(asList("现代文阅读", "授课老师:  王丽", "古诗词鉴赏", "授课老师:  王丽"), texts(classTab(page, "c01")));
        assertEquals(asList("文言文入门", "授课老师:  王丽"), texts(classTab(page, "c02")));
    }

    /** A search finds the teacher's courses by name in every class; an empty or unmatched search says so. */
    @Test
    public void searchCoursesByName() {
        MainFragment page = myCourses();
        StandIn.waitFor(() -> ((TabLayout) page.getView().findViewById(R.id.tab_layout)).getTabCount() == 2);
        EditText search = page.getView().findViewById(R.id.search_content);
        // An empty search shows a toast and starts nothing.
        StandIn.click(page.getView(), R.id.search_tv);
        assertEquals("搜索课程不能为空", ShadowToast.getTextOfLatestToast());

        // The single character matches courses in both classes; the started intent carries c01,
        // yet the results cover both.
        search.setText("文");
        StandIn.click(page.getView(), R.id.search_tv);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("c01", intent.getStringExtra("classId"));
        SubjectResutlActivity found = Robolectric.buildActivity(SubjectResutlActivity.class, intent).setup().get();
        StandIn.waitFor(() -> !texts(found.findViewById(R.id.rv_main)).isEmpty());
        assertEquals(asList("现代文阅读", "授课老师:  王丽", "文言文入门", "授课老师:  王丽"), texts(found.findViewById(R.id.rv_main)));

        search.setText("数学");
        StandIn.click(page.getView(), R.id.search_tv);
        SubjectResutlActivity none = Robolectric.buildActivity(SubjectResutlActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With no match the empty view is shown and the refresh layout hidden.
        StandIn.waitFor(() -> none.findViewById(R.id.fl_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.refresh_layout).getVisibility());
    }

    /** The course home shows the course's score and its 课前/课中/课后 stages with their items. */
    @Test
    public void courseHomeShowsScoreAndStages() {
        CourseActivity home = courseHome();
        assertEquals("现代文阅读", text(home, R.id.course_name));
        // The score view holds the label and the value separated by a blank line.
        StandIn.waitFor(() -> "课堂积分\n\n4.6".equals(text(home, R.id.integral_tv)));
        View stages = home.findViewById(R.id.content_layout);
        StandIn.waitFor(() -> texts(stages).contains("《春》预习"));
        // The three stage labels are followed by the 课前 section title and its items.
        assertEquals(asList("课前", "课中", "课后", "第一单元 散文阅读", "《背影》预习", "《春》预习"), texts(stages));

        // Switching to 课中 replaces the 课前 items rather than adding to them.
        StandIn.click(stages, R.id.classing);
        StandIn.waitFor(() -> texts(stages).contains("分组讨论：父爱的表达"));
        assertFalse(texts(stages).contains("《背影》预习"));
        StandIn.click(stages, R.id.class_after);
        // The empty view is visible on the 课后 stage even though that stage has an item.
        StandIn.waitFor(() -> texts(stages).contains("课后练习"));
        assertEquals(View.VISIBLE, stages.findViewById(R.id.fl_empty_view).getVisibility());
    }

    /** A stage item lists its videos, documents (ppt/doc/pdf only), image-texts, links and attached files. */
    @Test
    public void stageItemListsItsResources() {
        CourseDetailActivity item = resources("《背影》预习");
        // The title joins the stage and the item's name with "_".
        assertEquals("课前_《背影》预习", text(item, R.id.title_tv));
        List<String> seen = texts(item.findViewById(R.id.recycler_view));
        assertTrue(seen.containsAll(asList("视频", "背影朗读", "00:03:20", "文档", "背影讲义", "课堂练习",
                "图文", "朱自清与《背影》", "链接", "作者介绍", "下载", "下载资料")));
        // 阅读提示 is left out of the resource list, as the rule in the test's summary requires.
        assertFalse(seen.contains("阅读提示"));
    }

    /** A tapped video plays online from the URL the server gives. */
    @Test
    public void videoPlaysOnlineFromTheServersUrl() throws Exception {
        String url = "http://yunpan.example/api/downloadbyte?token=cloud-token-t1001&path=course/k01/beiying.mp4";
        // Registers a 200000 ms duration for exactly this data source, so the shadow player
        // reports it once the video is loaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
        CourseDetailActivity item = resources("《背影》预习");
        row(item, "背影朗读").performClick();
        Intent play = nextStarted(item);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The video is played from the URL given by the server, not from a local file.
        assertEquals(url, play.getStringExtra("videoURL"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        JalnorioMediaPlayer media = ((JalnorioMediaPlayerFragment) player.getFragmentManager()
                .findFragmentById(R.id.videoplayer)).getMediaPlayer();
        StandIn.waitFor(() -> media.getDuration() == 200000);
        // Reading the same URL over java.net checks that the server really serves the file's bytes
        // there.
        assertArrayEquals(Data.file("course/k01/beiying.mp4"), fetch(url));
    }

    /**
     * A video's download icon and a document's tap save them (the course goes into t_course, the document
     * opens when done); with no network the list comes from the cache and both open from the disk.
     */
    @Test
    public void downloadsOpenOffline() throws Exception {
        CourseDetailActivity item = resources("《背影》预习");
        // The download icon starts the download without opening anything.
        row(item, "背影朗读").findViewById(R.id.download_state).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // done() waits until the downloader's record for this id reports status 5.
        StandIn.waitFor(() -> done("k01-r1"));
        // Saved videos go to download_file under external storage, named after the resource title
        // plus its extension.
        File video = new File(Environment.getExternalStorageDirectory(), "download_file/背影朗读.mp4");
        assertArrayEquals(Data.file("course/k01/beiying.mp4"), Files.readAllBytes(video.toPath()));

        row(item, "背影讲义").performClick();
        Intent opened = nextStarted(item);
        assertEquals(OpenFileActivity.class.getName(), opened.getComponent().getClassName());
        // The document opens through OpenFileActivity, which gets the file name in its "url"
        // extra.
        assertEquals("背影讲义.pdf", opened.getStringExtra("url"));
        File pdf = new File(Environment.getExternalStorageDirectory(), "download_file/背影讲义.pdf");
        assertArrayEquals(Data.file("course/k01/beiying.pdf"), Files.readAllBytes(pdf.toPath()));
        // CourseDao finds the course row by course id and teacher id.
        assertEquals("现代文阅读", new CourseDao(item).find("k01", "t1001").getCourseName());

        offline();
        // The same intent is reused, so the offline list has to come from the cache; idle() lets
        // queued work run.
        CourseDetailActivity cached = Robolectric.buildActivity(CourseDetailActivity.class, item.getIntent()).setup().get();
        idle();
        row(cached, "背影朗读").performClick();
        Intent local = shadowOf(cached).getNextStartedActivity();
        // Offline, the downloaded video opens in OpenVideoFileActivity instead of the online
        // player.
        assertEquals(OpenVideoFileActivity.class.getName(), local.getComponent().getClassName());
        OpenVideoFileActivity watch = Robolectric.buildActivity(OpenVideoFileActivity.class, local).setup().get();
        // The VideoView is given the saved file's path.
        assertEquals(video.getPath(), shadowOf((VideoView) watch.findViewById(R.id.videoView)).getVideoURIString());

        row(cached, "背影讲义").performClick();
        OpenFileActivity open = Robolectric.buildActivity(OpenFileActivity.class,
                shadowOf(cached).getNextStartedActivity()).setup().get();
        // OpenFileActivity passes the PDF on as a view intent with a file Uri and a PDF MIME type.
        Intent view = shadowOf(open).getNextStartedActivity();
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    /** A link resource opens its address in the web view, titled with the link's name. */
    @Test
    public void linkOpensInTheWebView() {
        CourseDetailActivity item = resources("《背影》预习");
        row(item, "作者介绍").performClick();
        // nextStarted waits until the row tap has recorded an intent.
        FileDetailWebViewActivity web = Robolectric.buildActivity(FileDetailWebViewActivity.class, nextStarted(item))
                .setup().get();
        assertEquals("作者介绍", text(web, R.id.title_tv));
        // The web view loads the link's address as it stands.
        assertEquals("http://links.example/zhuziqing.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** An image-text shows its text (its inline images from the file host) and its images; a tap shows one full size. */
    @Test
    public void imageTextAndItsFullSizeImage() throws Exception {
        CourseDetailActivity item = resources("《背影》预习");
        row(item, "朱自清与《背影》").performClick();
        ImageTextActivity page = Robolectric.buildActivity(ImageTextActivity.class, nextStarted(item)).setup().get();
        assertEquals("朱自清与《背影》", text(page, R.id.title_tv));
        // The text is shown by the first child of layout_webview.
        WebView note = (WebView) ((ViewGroup) page.findViewById(R.id.layout_webview)).getChildAt(0);
        String html = shadowOf(note).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("朱自清(1898-1948)"));
        // The inline image points at the file host's download address for course/k01/station.png.
        assertTrue(html.contains("<img src=\"http://yunpan.sdk.webtrn.example/api/downloadbyte?token=cloud-token-t1001&path=course/k01/station.png\""));
        ViewGroup images = page.findViewById(R.id.imageLayout);
        // The image-text's two images are laid out below the text.
        assertEquals(2, images.getChildCount());

        images.getChildAt(0).performClick();
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), full.getComponent().getClassName());
        // The full-size screen gets the image's URL, whose bytes must match the first image's
        // file.
        assertArrayEquals(Data.file("course/k01/zhu.png"), fetch(full.getStringExtra("url")));
        // Building ImageShower only checks that it sets up from that intent without throwing.
        Robolectric.buildActivity(ImageShower.class, full).setup();
    }

    /** 下载资料 lists the attached files; one downloads (by its metaId) into sourse_download and then opens. */
    @Test
    public void attachedFileDownloadsAndOpens() throws Exception {
        CourseDetailActivity item = resources("《背影》预习");
        row(item, "下载资料").performClick();
        DownloadFileActivity files = Robolectric.buildActivity(DownloadFileActivity.class,
                shadowOf(item).getNextStartedActivity()).setup().get();
        ListView list = files.findViewById(R.id.download_file_lv);
        StandIn.waitFor(() -> texts(list).contains("拓展素材.docx"));
        // Each file shows its name and its size in bytes.
        assertEquals(asList("背影练习题.pdf", "594B", "拓展素材.docx", "935B"), texts(list));

        // Row 1's download button starts downloading the .docx file.
        list.getChildAt(1).findViewById(R.id.download_layout).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        StandIn.waitFor(() -> done("k01-f2"));
        // Attached files are saved under sourse_download, apart from the download_file folder used
        // for stage resources.
        File saved = new File(Environment.getExternalStorageDirectory(), "sourse_download/拓展素材.docx");
        assertArrayEquals(Data.file("course/k01/material.docx"), Files.readAllBytes(saved.toPath()));

        // Tapping the row once its file is downloaded opens it, with sourse_file marking it as an
        // attached file.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals(OpenFileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("拓展素材.docx", open.getStringExtra("url"));
        assertTrue(open.getBooleanExtra("sourse_file", false));
    }

    /** With no network 我的课程 rebuilds its class tabs from the list cached when last online. */
    @Test
    public void classTabsComeFromTheCacheOffline() {
        MainFragment online = myCourses();
        // The online run has to finish loading the second tab before going offline, so the cache
        // holds both classes.
        StandIn.waitFor(() -> texts(classTab(online, "c02")).contains("文言文入门"));
        offline();
        // Reusing the previous main screen's intent rebuilds MainActivity without a new login;
        // main now refers to the rebuilt screen.
        MainFragment page = myCourses(main.getIntent());
        TabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        // The tabs are checked without waiting, as they are rebuilt from the cache.
        assertEquals(2, tabs.getTabCount());
        assertEquals("高一2班", tabs.getTabAt(1).getText());
        StandIn.waitFor(() -> "网络异常,请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        // The first tab's course list stays empty offline.
        assertEquals(new ArrayList<String>(), texts(classTab(page, "c01")));
    }

    /**
     * With no network the course home shows the cached score, and each stage the items cached when it was last
     * shown; a stage never shown stays empty.
     */
    @Test
    public void courseHomeFromTheCacheOffline() {
        CourseActivity home = courseHome();
        View stages = home.findViewById(R.id.content_layout);
        StandIn.waitFor(() -> texts(stages).contains("《春》预习") && text(home, R.id.integral_tv).contains("4.6"));
        StandIn.click(stages, R.id.classing);
        // 课中 is shown once online so that its items are cached; 课后 never is.
        StandIn.waitFor(() -> texts(stages).contains("课堂活动"));
        offline();
        CourseActivity cached = Robolectric.buildActivity(CourseActivity.class, home.getIntent()).setup().get();
        View cachedStages = cached.findViewById(R.id.content_layout);
        idle();
        assertEquals("课堂积分\n\n4.6", text(cached, R.id.integral_tv));
        assertTrue(texts(cachedStages).contains("《春》预习"));
        StandIn.click(cachedStages, R.id.classing);
        idle();
        assertTrue(texts(cachedStages).contains("分组讨论：父爱的表达"));
        StandIn.click(cachedStages, R.id.class_after);
        idle();
        // A stage never shown online leaves only the three stage labels.
        assertEquals(asList("课前", "课中", "课后"), texts(cachedStages));
    }

    /** Logs teacher1 in, opens the main screen and turns to 我的课程 from the drawer. */
    private MainFragment myCourses() {
        // Logs in through StandIn with the fixed teacher account and hands the login intent on.
        return myCourses(StandIn.login("teacher1", "123456"));
    }

    private MainFragment myCourses(Intent mainIntent) {
        main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_recyclerView);
        // The drawer menu fills after the screen is set up, so its entry is awaited before
        // tapping.
        StandIn.waitFor(() -> texts(menu).contains("我的课程"));
        row(menu, "我的课程").performClick();
        // idle() lets the fragment switch finish, so the toolbar title and MainFragment are in
        // place.
        idle();
        assertEquals("我的课程", text(main, R.id.toolbar_tittle));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        // No MainFragment after the switch fails the test at once.
        throw new AssertionError("no MainFragment");
    }

    private static View classTab(MainFragment page, String classId) {
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            // Child fragments are matched by the classUniqueId argument rather than tab position.
            if (f instanceof MyFragment && classId.equals(f.getArguments().getString("classUniqueId"))) {
                return f.getView();
            }
        }
        // Called inside waits, so a tab not yet created fails the test with this error.
        throw new AssertionError("no tab " + classId);
    }

    /** The course home of 现代文阅读, opened from its class tab. */
    private CourseActivity courseHome() {
        MainFragment page = myCourses();
        // The size check comes first, so classTab is only called once child fragments exist.
        StandIn.waitFor(() -> page.getChildFragmentManager().getFragments().size() > 0
                && texts(classTab(page, "c01")).contains("现代文阅读"));
        row(classTab(page, "c01"), "现代文阅读").performClick();
        // The course row's tap records the intent CourseActivity is built from.
        return Robolectric.buildActivity(CourseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The resources of a 课前 item of 现代文阅读, opened from the course home. */
    private CourseDetailActivity resources(String itemTitle) {
        CourseActivity home = courseHome();
        View stages = home.findViewById(R.id.content_layout);
        StandIn.waitFor(() -> texts(stages).contains(itemTitle));
        ((View) find(stages, itemTitle).getParent()).performClick();
        CourseDetailActivity item = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The 下载资料 entry is the last thing to appear, so waiting for it means the resource list
        // has loaded.
        StandIn.waitFor(() -> texts(item.findViewById(R.id.recycler_view)).contains("下载资料"));
        return item;
    }

    private static void offline() {
        // StandIn is stopped and the active network set to null, so the app both sees no
        // connection and reaches no server.
        StandIn.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static boolean done(String id) {
        DownloadFileInfo info = FileDownloader.getDownloadFileById(id);
        // Returns false while the downloader has no record for the id.
        return info != null && info.getStatus() == 5;
    }

    private static Intent nextStarted(Activity activity) {
        // peekNextStartedActivity does not remove the intent, so the wait leaves it for
        // getNextStartedActivity to take.
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 4096 bytes is appended as read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** The list row (a direct child of a RecyclerView) showing text. */
    private static View row(Object where, String text) {
        // An Activity is searched from its recycler_view; any other argument must already be a
        // View.
        View root = where instanceof Activity ? ((Activity) where).findViewById(R.id.recycler_view) : (View) where;
        View v = find(root, text);
        // Climbs from the matched text to the RecyclerView's direct child; a text outside any
        // RecyclerView ends in a ClassCastException once the climb leaves the view tree.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
