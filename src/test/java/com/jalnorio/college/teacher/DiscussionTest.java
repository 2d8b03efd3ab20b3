package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.confirm;
import static com.jalnorio.college.teacher.StandIn.copy;
import static com.jalnorio.college.teacher.StandIn.find;
import static com.jalnorio.college.teacher.StandIn.idleFor;
import static com.jalnorio.college.teacher.StandIn.layout;
import static com.jalnorio.college.teacher.StandIn.recorderPath;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalnorio.college.teacher.activity.DiscussionActivity;
import com.jalnorio.college.teacher.activity.DiscussionDetailActivity;
import com.jalnorio.college.teacher.activity.ImageShower;
import com.jalnorio.college.teacher.activity.VideoPlayerActivity;
import com.jalnorio.college.teacher.bean.CourseInfo;
import com.jalnorio.college.teacher.utils.MediaManager;
import com.jalnorio.college.teacher.utils.PhotoUtil;
import com.jalnorio.college.teacher.view.AudioRecordButton;
import com.jalnorio.server.Accounts;
import com.jalnorio.server.Data;
import com.jalnorio.server.Discussions;
import com.jalnorio.server.FileHost;
import com.jalnorio.server.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

/** A course's discussions, a thread with its replies, replying with text, pictures and voice, likes, deleting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class DiscussionTest {

    @Before
    public void setUp() throws Exception {
        // The servers go up before the login, which needs them;
        // loadMoreWorksAgainAfterANetworkError repeats this pair after a restart.
        StandIn.start();
        StandIn.loginTeacher();
        // the device plays any voice file it is given
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        // MediaManager is called statically, so its player outlives the activity; it is released
        // before the servers stop so that one test's playback does not reach into the next.
        MediaManager.release();
        StandIn.stop();
    }

    /** DiscussionActivity as CourseActivity's "discussion_tv" starts it; a drag at the end of the list loads page 2. */
    @Test
    public void browseAndPageDiscussions() {
        // Only the course's unique id is set; the list screen needs nothing else from CourseInfo
        // here.
        CourseInfo course = new CourseInfo();
        course.setUniqueId("k01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionActivity.class)
                .putExtra("courseInfo", course).putExtra("roomJid", "room-c01");
        DiscussionActivity a = Robolectric.buildActivity(DiscussionActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The first page holds 10 discussions; the drag below brings the one more that makes 11.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The title bar is searched from the decor view rather than the list, since the title is
        // not a row.
        assertEquals("全部讨论", text(a.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("《背影》中父亲买橘子的细节描写", text(list.getChildAt(0), R.id.discussion_title));

        // the first page fits the screen, so it can't scroll: the finger's drag up at its end asks for more
        assertFalse(list.canScrollVertically(1));
        // The touches are placed relative to the list's window position: x stays 100 px in, and y
        // goes from 400 to 300 to 200. That is a 200 px upward drag, all with one down time.
        int[] at = new int[2];
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            a.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], at[0] + 100, at[1] + step[1], 0));
        }
        // 11 items means page 2 was appended, not swapped in for page 1.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Position 10 is the 11th item; layout() binds its view, so the last child on screen is
        // the one from page 2.
        list.scrollToPosition(10);
        layout();
        assertEquals("第一单元学习目标", text(list.getChildAt(list.getChildCount() - 1), R.id.discussion_title));

        list.scrollToPosition(0);
        layout();
        // The first row is d01, the discussion whose title was checked above.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DiscussionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("d01", detail.getStringExtra("discussId"));
    }

    /** A load of more discussions that fails while the server is away works on the next drag once it is back. */
    @Test
    public void loadMoreWorksAgainAfterANetworkError() throws Exception {
        CourseInfo course = new CourseInfo();
        course.setUniqueId("k01");
        DiscussionActivity a = Robolectric.buildActivity(DiscussionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DiscussionActivity.class).putExtra("courseInfo", course).putExtra("roomJid", "room-c01")).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 10);
        // With the servers stopped, the drag's request fails, and the empty view shows the network
        // message instead of a new row.
        StandIn.stop();
        dragUpAtEnd(a, list);
        StandIn.waitFor(() -> find(a.findViewById(R.id.fl_empty_view), "网络异常,请检查网络是否连接") != null);
        // A restart needs a fresh login, as setUp does; the same drag then loads page 2 and
        // reaches 11 items.
        StandIn.start();
        StandIn.loginTeacher();
        dragUpAtEnd(a, list);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    /** The post with its pictures, voice and video, the replies with their replies; a picture opens full size. */
    @Test
    public void readThreadAndOpenPicture() throws Exception {
        DiscussionDetailActivity a = open("d01");
        View root = a.getWindow().getDecorView();
        // The post's header lives outside the reply list, so it is read from the decor view.
        assertEquals("讨论详情", text(root, R.id.title_tv));
        assertEquals("《背影》中父亲买橘子的细节描写", text(root, R.id.discussion_title));
        // The teacher's own post shows "我" rather than her name.
        assertEquals("我", text(root, R.id.user_name));
        assertTrue(text(root, R.id.discuss_content).startsWith("读第六段"));
        assertEquals("1", text(root, R.id.thumb_up));
        // d01 starts with 4 replies; replyWithText, deleteOwnReplies and emptyReplyIsNotSent count
        // from this number.
        assertEquals("4", text(root, R.id.comment));
        // Durations of voice attachments are shown as seconds followed by two apostrophes, e.g. 2
        // seconds as "2''".
        assertEquals("2''", text(root, R.id.audio_time_tv));
        assertEquals(View.VISIBLE, root.findViewById(R.id.isReaded_tag).getVisibility());
        assertEquals("00:00:12", text(root, R.id.video_time_tv));

        View first = row(a, r -> text(r, R.id.reply_conten).startsWith("父亲的动作"));
        assertEquals("张明", text(first, R.id.reply_user_name));
        // The delete control is hidden on another user's reply and shown on the teacher's own, as
        // the next assertion checks.
        assertEquals(View.GONE, first.findViewById(R.id.delete_tv).getVisibility());
        assertEquals(2, nested(first));
        // Nested replies read as the replier's name, " 回复:", then the text; the teacher appears
        // here by name, not as "我".
        assertEquals("王丽 回复:说得好，再找找文中的其他例子。", text(((ViewGroup) first.findViewById(R.id.reply_layout)).getChildAt(0), R.id.reply_conten));
        assertEquals(View.VISIBLE, row(a, r -> text(r, R.id.reply_conten).startsWith("大家注意"))
                .findViewById(R.id.delete_tv).getVisibility());
        View pictured = row(a, r -> text(r, R.id.reply_user_name).equals("李强"));
        assertEquals(1, ((ViewGroup) pictured.findViewById(R.id.pic_layout)).getChildCount());

        ViewGroup pictures = root.findViewById(R.id.pic_layout);
        assertEquals(2, pictures.getChildCount());
        // The second of the post's two pictures is tapped, so the URL must end with the "-2" file.
        pictures.getChildAt(1).findViewById(R.id.hw_img).performClick();
        Intent shower = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageShower.class.getName(), shower.getComponent().getClassName());
        assertTrue(shower.getStringExtra("url").endsWith("&path=/discuss/d01-2.png"));
        // The image screen is built from the intent the click started, to check that it can start
        // from it.
        Robolectric.buildActivity(ImageShower.class, shower).setup();
        assertArrayEquals(Data.file("/discuss/d01-2.png"), get(shower.getStringExtra("url")));
    }

    /** A voice reply is fetched and played; the first play marks it heard, for this and later visits. */
    @Test
    public void playVoiceReplyMarksItHeard() throws Exception {
        DiscussionDetailActivity a = open("d01");
        // The first row with a visible voice bar is reply dr02.
        View voice = row(a, r -> r.findViewById(R.id.yuyin_lly).getVisibility() == View.VISIBLE);
        assertEquals("1''", text(voice, R.id.recorder_time));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.red_tag).getVisibility());

        voice.findViewById(R.id.recorder_length).performClick();
        // The red mark goes at once on the tap, before playback or the server call has finished.
        assertEquals(View.GONE, voice.findViewById(R.id.red_tag).getVisibility());
        StandIn.waitFor(MediaManager::isPlaying);
        // The voice file is saved under external storage in a folder named for the recorder, as
        // the reply id plus ".amr".
        File played = new File(Environment.getExternalStorageDirectory(), "nickming_recorder_audios/dr02.amr");
        assertArrayEquals(Data.file("/discuss/dr02.amr"), Files.readAllBytes(played.toPath()));
        // The server records the play per listener; a non-null value for teacher t1001 and dr02
        // means the mark was sent.
        StandIn.waitFor(() -> Discussions.caspeechId(Accounts.byField("uniqueId", "t1001"), "dr02") != null);

        // A new activity reads the heard state from the server, so the mark staying hidden proves
        // that it was stored.
        DiscussionDetailActivity again = open("d01");
        assertEquals(View.GONE, row(again, r -> r.findViewById(R.id.yuyin_lly).getVisibility() == View.VISIBLE)
                .findViewById(R.id.red_tag).getVisibility());
    }

    /** The post's video is looked up (courseware-info-video) and opens in VideoPlayerActivity. */
    @Test
    public void openVideoAttachment() throws Exception {
        DiscussionDetailActivity a = open("d01");
        StandIn.click(a.getWindow().getDecorView(), R.id.video_view);
        // Unlike the picture tap, the video opens only after a lookup request, so the start must
        // be waited for.
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        String url = video.getStringExtra("videoURL");
        assertArrayEquals(Data.file("/discuss/d01.mp4"), get(url));
        Robolectric.buildActivity(VideoPlayerActivity.class, video).setup();
    }

    /** A text comment on the post, then a reply to a reply. */
    @Test
    public void replyWithText() throws Exception {
        DiscussionDetailActivity a = open("d01");
        send(a, "父亲的背影是全文的线索。", "评论成功");
        // The comment count goes from 4 to 5 once the new comment is in.
        StandIn.waitFor(() -> "5".equals(text(a.getWindow().getDecorView(), R.id.comment)));
        assertEquals("我", text(row(a, r -> text(r, R.id.reply_conten).equals("父亲的背影是全文的线索。")), R.id.reply_user_name));

        View first = row(a, r -> text(r, R.id.reply_conten).startsWith("父亲的动作"));
        first.findViewById(R.id.reply_comment).performClick();
        // Tapping reply on a reply retargets the input; the hint begins with two spaces.
        assertEquals("  回复 张明:", text(a.getWindow().getDecorView(), R.id.hint));
        send(a, "对，还有“蹒跚”。", "回复成功");
        // The reply to a reply shows as a third nested row under 张明's reply.
        row(a, r -> text(r, R.id.reply_conten).startsWith("父亲的动作") && nested(r) == 3);
        // Replies come back in order, so index 0 is 张明's reply and index 2 is the new nested one
        // after the existing two.
        JSONObject dr01 = replies("d01").getJSONObject(0);
        JSONObject mine = dr01.getJSONArray("replies").getJSONObject(2);
        // The server keeps title and content URL-encoded; decoded and joined, they give the
        // teacher's name prefix and then the text.
        assertEquals("王丽 回复:对，还有“蹒跚”。", URLDecoder.decode(mine.getString("title") + mine.getString("content"), "UTF-8"));
    }

    /** A picture from the camera (asked for, then allowed) and one from the gallery, sent as one comment. */
    @Test
    public void replyWithPictures() throws Exception {
        DiscussionDetailActivity a = open("d01");
        View root = a.getWindow().getDecorView();
        StandIn.click(root, R.id.more_iv);
        StandIn.click(root, R.id.camera_tv);
        // Tapping the camera first asks for the CAMERA permission; the camera intent waits for the
        // answer.
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting in the shadow alone does not call the activity back, so the result is delivered
        // by hand with request code 100.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the app reads the photo from PhotoUtil's path, so the
        // picture is written there before RESULT_OK.
        copy(Data.file("/discuss/d01-1.png"), new File(PhotoUtil.getPhotopath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // One picture chosen leaves two, so three is the limit.
        StandIn.waitFor(() -> text(root, R.id.pic_num).equals("你已选择1张,还可以选择2张"));

        ViewGroup grid = root.findViewById(R.id.pic_gridview);
        layout();
        // The grid's last cell is the add tile; tapping it opens a popup window, not a dialog.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.hw_img).performClick();
        StandIn.click(lastWindow(a), R.id.pic);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        copy(Data.file("/discuss/d01-2.png"), picked);
        // The gallery result carries the picked file's Uri as its data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        StandIn.waitFor(() -> text(root, R.id.pic_num).equals("你已选择2张,还可以选择1张"));

        // Empty text is enough here, since the pictures make the reply.
        send(a, "", "评论成功");
        JSONObject reply = last(replies("d01"));
        // ext5 is 4 for this reply with pictures; the voice reply below gets 6.
        assertEquals(4, reply.getInt("ext5"));
        // attachPath joins the uploaded pictures' paths with "-&-&@"; each path must be on the
        // file host.
        String[] paths = reply.getString("attachPath").split("-&-&@");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertNotNull(FileHost.read(path));
        }
        row(a, r -> text(r, R.id.reply_user_name).equals("我") && r.findViewById(R.id.reply_conten).getVisibility() == View.GONE
                && ((ViewGroup) r.findViewById(R.id.pic_layout)).getChildCount() == 2);
    }

    /** A voice recording held on the record button, uploaded, and sent as a comment. */
    @Test
    public void replyWithVoice() throws Exception {
        // RECORD_AUDIO is granted before the screen opens, so recording starts without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DiscussionDetailActivity a = open("d01");
        View root = a.getWindow().getDecorView();
        StandIn.click(root, R.id.microphone_iv);
        AudioRecordButton button = root.findViewById(R.id.recordButton);
        byte[] voice = "#!AMR\n recorded by the test's microphone".getBytes(StandardCharsets.UTF_8);
        touch(button, MotionEvent.ACTION_DOWN);
        // After 600 ms of holding, the recorder's file exists; its path is taken from the button.
        idleFor(600);
        // the microphone: what it heard goes into the recorder's file
        copy(voice, new File(recorderPath(button)));
        // About 3.1 s of holding in all keeps the recording past the one-second minimum;
        // tooShortRecordingIsDropped lets go at 600 ms.
        idleFor(2500);
        touch(button, MotionEvent.ACTION_UP);
        StandIn.waitFor(() -> root.findViewById(R.id.play).getVisibility() == View.VISIBLE);
        // The seconds shown are kept to compare with what the server stores.
        String seconds = text(root, R.id.play_time).replace("''", "");

        send(a, "", "评论成功");
        JSONObject reply = last(replies("d01"));
        assertEquals(6, reply.getInt("ext5"));
        assertEquals(seconds, reply.getString("totalTime"));
        // The voice attachPath splits on "@-@-@"; element 1 is the uploaded file's path and
        // element 2 must read "democampuscom".
        String[] audio = reply.getString("attachPath").split("@-@-@");
        assertEquals("democampuscom", audio[2]);
        assertArrayEquals(voice, FileHost.read(audio[1]));
        row(a, r -> text(r, R.id.reply_user_name).equals("我") && r.findViewById(R.id.yuyin_lly).getVisibility() == View.VISIBLE
                && text(r, R.id.recorder_time).equals(seconds + "''"));
    }

    /** Like, then unlike the post. */
    @Test
    public void likeAndUnlike() throws Exception {
        DiscussionDetailActivity a = open("d01");
        View root = a.getWindow().getDecorView();
        StandIn.click(root, R.id.thumb_up);
        StandIn.waitFor(() -> text(root, R.id.thumb_up).equals("2"));
        // The header count and the server's favourCount move together: 1 to 2, then back to 1.
        assertEquals(2, detail("d01").getInt("favourCount"));
        StandIn.click(root, R.id.thumb_up);
        StandIn.waitFor(() -> text(root, R.id.thumb_up).equals("1"));
        assertEquals(1, detail("d01").getInt("favourCount"));
    }

    /** The teacher deletes her own reply and her own reply to a reply, after confirming. */
    @Test
    public void deleteOwnReplies() throws Exception {
        DiscussionDetailActivity a = open("d01");
        row(a, r -> text(r, R.id.reply_conten).startsWith("大家注意")).findViewById(R.id.delete_tv).performClick();
        // Deleting asks first; only confirming sends the request.
        confirm("确定要删除回复?");
        // One reply fewer takes the count from 4 to 3, on screen and on the server.
        StandIn.waitFor(() -> "3".equals(text(a.getWindow().getDecorView(), R.id.comment)));
        assertEquals("删除回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, replies("d01").length());

        View first = row(a, r -> text(r, R.id.reply_conten).startsWith("父亲的动作"));
        ((ViewGroup) first.findViewById(R.id.reply_layout)).getChildAt(0).findViewById(R.id.delete).performClick();
        confirm("确定要删除回复?");
        // Of 张明's two nested replies, the teacher's own was the first; one is left.
        row(a, r -> text(r, R.id.reply_conten).startsWith("父亲的动作") && nested(r) == 1);
        assertEquals(1, replies("d01").getJSONObject(0).getJSONArray("replies").length());
    }

    /** Sending nothing (blank text, no picture, no voice) posts nothing. */
    @Test
    public void emptyReplyIsNotSent() throws Exception {
        DiscussionDetailActivity a = open("d01");
        // Spaces only count as blank; with no toast due, send just lets 300 ms pass.
        send(a, "   ", null);
        // No toast at all means that neither the success message nor another one was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(4, replies("d01").length());
    }

    /** A recording shorter than a second is dropped: nothing is kept to send. */
    @Test
    public void tooShortRecordingIsDropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DiscussionDetailActivity a = open("d01");
        View root = a.getWindow().getDecorView();
        StandIn.click(root, R.id.microphone_iv);
        AudioRecordButton button = root.findViewById(R.id.recordButton);
        touch(button, MotionEvent.ACTION_DOWN);
        // Letting go after 600 ms, under a second, counts as too short.
        idleFor(600);
        touch(button, MotionEvent.ACTION_UP);
        idleFor(10);
        // The warning is shown in its own window, so it is looked for in the last window added.
        assertNotNull(find(lastWindow(a), "录音时间过短"));
        assertEquals(View.GONE, root.findViewById(R.id.play).getVisibility());
        // The button returns to its idle label, ready to record again.
        assertEquals("长按开始录音", text(root, R.id.begin));
        send(a, "", null);
        assertEquals(4, replies("d01").length());
    }

    /** The camera refused: the permission answer reaches the screen, which offers the app's settings. */
    @Test
    public void refusedCameraOffersSettings() {
        DiscussionDetailActivity a = open("d01");
        StandIn.click(a.getWindow().getDecorView(), R.id.more_iv);
        StandIn.click(a.getWindow().getDecorView(), R.id.camera_tv);
        // Earlier starts are cleared, so the null below means that the denial started nothing.
        shadowOf(a).clearNextStartedActivities();
        // The same request code 100 as replyWithPictures, now with a denial.
        a.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(a).getNextStartedActivity());
        confirm("摄像头使用权限被禁止，拍照功能无法正常使用，是否开启该权限？(步骤：应用信息->权限->'勾选'相机)");
        // Confirming the dialog opens the app's details page in system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    // --- helpers

    /** DiscussionDetailActivity as DiscussionActivity starts it, once the post and its first page of replies show. */
    /** The finger's drag up at the end of a list that fits the screen. */
    private static void dragUpAtEnd(Activity a, RecyclerView list) {
        int[] at = new int[2];
        // The same 200 px upward drag as in browseAndPageDiscussions, placed relative to the
        // list's window position.
        list.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            a.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], at[0] + 100, at[1] + step[1], 0));
        }
    }

    private static DiscussionDetailActivity open(String discussId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscussionDetailActivity.class).putExtra("discussId", discussId);
        DiscussionDetailActivity a = Robolectric.buildActivity(DiscussionDetailActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        // The test goes on once the adapter holds more than one item; layout() then binds the rows
        // that row() searches.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        layout();
        return a;
    }

    /** The first reply row on screen that matches, once there is one. */
    private static View row(Activity a, Predicate<View> match) {
        // The rows are found through the reply user-name view; the search itself is StandIn.row's.
        return StandIn.row(a, R.id.reply_user_name, match);
    }

    /** The number of replies shown under a reply. */
    private static int nested(View row) {
        // Each nested reply is one child of the row's reply_layout, so the child count is the
        // number of nested replies.
        return ((ViewGroup) row.findViewById(R.id.reply_layout)).getChildCount();
    }

    /** Types the text into the bottom bar, taps 发送 and waits for the toast (if one is due). */
    private static void send(Activity a, String text, String toast) {
        ((EditText) a.findViewById(R.id.reply_content)).setText(text);
        // The send button is reply_tv; reply_content is the input.
        StandIn.click(a.getWindow().getDecorView(), R.id.reply_tv);
        if (toast != null) {
            // This is satisfied only once the latest toast equals the expected text; an older,
            // different toast does not count.
            StandIn.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        } else {
            // time for a reply that should not go out
            long end = System.currentTimeMillis() + 300;
            // A wall-clock window of 300 ms gives a wrongly sent reply time to show before the
            // caller checks that nothing changed.
            StandIn.waitFor(() -> System.currentTimeMillis() > end);
        }
    }

    /** The window shown last, e.g. a popup. */
    private static View lastWindow(Activity a) {
        // Robolectric's window manager shadow keeps the added views in order, so the last one is
        // the newest window.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    /** GET through the JVM's proxy setting, as the app's file-host URLs go. */
    private static byte[] get(String url) throws Exception {
        // This is a plain JVM connection, not the app's client; the stream is read whole.
        return read(new URL(url).openConnection().getInputStream());
    }

    private static byte[] read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even if reading throws.
            in.close();
        }
    }

    /** The stand-in's state, as its API answers it. */
    private static JSONObject api(String path, String form) throws Exception {
        // setDoOutput makes this a POST; the form is sent as its body.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + StandInServers.port() + "/flipclass_sdk/" + path).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Each answer's payload sits under "object", so this returns that inner object.
        return new JSONObject(new String(read(conn.getInputStream()), StandardCharsets.UTF_8)).getJSONObject("object");
    }

    private static JSONObject detail(String id) throws Exception {
        // The discussion sits one level deeper, under a second "object".
        return api("teachercoursediscuss/getlearndiscussdetail", "discussId=" + id).getJSONObject("object");
    }

    private static JSONArray replies(String id) throws Exception {
        // A page size of 50 fetches all of d01's replies in one page, the first.
        return api("teachercoursediscuss/getcoursediscussreplyanditsdetails", "toWho=" + id + "&pagesize=50&currentPage=1").getJSONArray("object");
    }

    private static JSONObject last(JSONArray list) throws Exception {
        // This expects a non-empty array; on an empty one the index is -1 and getJSONObject
        // throws.
        return list.getJSONObject(list.length() - 1);
    }
}
