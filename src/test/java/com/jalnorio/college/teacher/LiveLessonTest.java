/*
 * Robolectric tests of the live lesson, run against the servers StandIn starts before each test
 * and stops after. Each test logs a teacher in, builds MainActivity and the XmppService that login
 * started, and waits until the in-class server reports the teacher connected and the roster and
 * class list are loaded. chooseClass then drives the class picker by hand. It takes MainActivity's
 * for-result intent, builds ClassActivity, clicks a row and feeds the result back, leaving the
 * ClassFragment in lesson for the other helpers. Robolectric starts no activity on its own, so
 * each test pulls the next started intent and builds that activity itself. Assertions check both
 * the screens and the server state read through InClass.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorio.college.teacher.activity.ClassActivity;
import com.jalnorio.college.teacher.activity.CourseActivity;
import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.QuickAnswerActivity;
import com.jalnorio.college.teacher.activity.RollCallActivity;
import com.jalnorio.college.teacher.activity.RollResultActivity;
import com.jalnorio.college.teacher.activity.ScreenShotResultActivity;
import com.jalnorio.college.teacher.activity.SingleRewardActivity;
import com.jalnorio.college.teacher.fragment.ClassFragment;
import com.jalnorio.college.teacher.fragment.MainFragment;
import com.jalnorio.college.teacher.fragment.MyFragment;
import com.jalnorio.college.teacher.im.XmppService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.server.InClass;
import com.jalnorio.server.StandInServers;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live lesson (课中互动) against the stand-in in-class server: the push channel (XmppService), the
 * class choice, begin/end, lock, page mirroring, roll call, quick-answer race, star rewards and screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LiveLessonTest.ShadowForegroundIdZero.class)
public class LiveLessonTest {

    /**
     * XmppService.onCreate calls startForeground(0, null): Android takes id 0 as "not in the foreground" and never
     * reads the notification, while Robolectric's ShadowService reads it and throws.
     */
    @Implements(Service.class)
    public static class ShadowForegroundIdZero extends ShadowService {
        /**
         * Replaces ShadowService's startForeground for every test of this class.
         */
        @Implementation
        @Override
        protected void startForeground(int id, Notification notification) throws Exception {
            // Only a nonzero id reaches ShadowService; id 0 returns without reading the
            // notification.
            if (id != 0) {
                super.startForeground(id, notification);
            }
        }
    }

    /**
     * The application whose started services and sticky broadcasts the tests use.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can take MainActivity down in lifecycle order.
     */
    private ActivityController<MainActivity> main;
    private ServiceController<XmppService> service;
    private MainActivity activity;
    /**
     * Set by chooseClass; the helpers that read the lesson page need a class chosen first.
     */
    private ClassFragment lesson;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; a test may stop and restart it to force a disconnect.
        StandIn.start();
        MyApplication.setWebSocketClient(null); // no push client of an earlier test
        // the system's sticky connectivity broadcast, which starts the service's reconnect timer
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        // Only tests that called openMain have a controller; pause, stop and destroy follow the
        // lifecycle order.
        if (main != null) {
            main.pause().stop().destroy();
        }
        // The service is destroyed after the activity, then the servers stop.
        if (service != null) {
            service.destroy();
        }
        StandIn.stop();
    }

    /** Logs a teacher in and runs what the login starts: MainActivity, then XmppService; waits for the roster. */
    private void openMain(String user, String password, String uniqueId) {
        // StandIn.login returns the intent the login screen would start MainActivity with.
        Intent intent = StandIn.login(user, password);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = main.get();
        // MainActivity starts XmppService, but Robolectric only records it; the recorded intent
        // builds the service here.
        Intent start = shadowOf(app).getNextStartedService();
        // create and then onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(XmppService.class, start).create().startCommand(0, 1);
        // All four must hold before a test goes on: the server sees the teacher, the roster and
        // class list are loaded, and the push client exists.
        StandIn.waitFor(() -> InClass.connected(uniqueId) && !activity.getOnlineList().isEmpty()
                && activity.getClassList() != null && MyApplication.getWebSocketClient() != null);
    }

    /** teacher1, drawer "课中互动", picks the class in ClassActivity and returns its result to MainActivity. */
    private void chooseClass(String name) {
        // chooseClass always signs in as teacher1, who has two classes.
        openMain("teacher1", "123456", "t1001");
        drawer("课中互动");
        // The drawer item started ClassActivity for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A for-result start is also recorded as a plain start; taking it here keeps later
        // getNextStartedActivity calls from returning the picker.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassActivity.class.getName(), pick.intent.getComponent().getClassName());
        ClassActivity picker = Robolectric.buildActivity(ClassActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.class_lv);
        // The picker lists the rooms in classNames order, so a name's index there is its row.
        assertEquals(Arrays.asList("高一1班", "高一2班"), pick.intent.getStringArrayListExtra("classNames"));
        int row = pick.intent.getStringArrayListExtra("classNames").indexOf(name);
        // The row view comes from the adapter, so the click works even when the row is not laid
        // out.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // A pick finishes the picker at once.
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are fed into MainActivity's onActivityResult, as the
        // system would on return.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Runs what the result posted, which shows the ClassFragment.
        idle();
        // lesson keeps the last ClassFragment found among MainActivity's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassFragment) {
                lesson = (ClassFragment) f;
            }
        }
    }

    private void beginLesson() {
        chooseClass("高一1班");
        // The begin button starts the lesson on the server.
        click(R.id.begin_class);
        // MainActivity.stopTime turns true once the lesson is running, so it marks the begin as
        // accepted.
        StandIn.waitFor(() -> MainActivity.stopTime);
    }

    /**
     * Clicks the first laid-out drawer row whose texts contain the item, then runs the main
     * looper.
     */
    private void drawer(String item) {
        RecyclerView menu = activity.findViewById(R.id.menu_recyclerView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (hasText(menu.getChildAt(i), item)) {
                menu.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer item " + item);
    }

    /** The course list of the first class tab on "我的课程" (MainFragment → MyFragment). */
    private RecyclerView courses() {
        // The course list is nested two fragment managers deep; null is returned until MyFragment
        // has a view, so callers wait for it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (tab instanceof MyFragment && tab.getView() != null) {
                        return tab.getView().findViewById(R.id.rv_main);
                    }
                }
            }
        }
        return null;
    }

    private TextView textView(int id) {
        return lesson.getView().findViewById(id);
    }

    private void click(int id) {
        StandIn.click(lesson.getView(), id);
    }

    /** The names the lesson page shows, in order. */
    private List<String> students() {
        // Each item view comes from the adapter, so the names include items not laid out.
        GridView grid = lesson.getView().findViewById(R.id.online_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.userName)).getText().toString());
        }
        return names;
    }

    /** Taps (or long-presses) the student in the lesson page's grid; returns what that starts. */
    private Intent tapStudent(String name, boolean longPress) {
        GridView grid = lesson.getView().findViewById(R.id.online_gridview);
        // The index is the student's position in students(); the name must be in the grid.
        int i = students().indexOf(name);
        View item = grid.getAdapter().getView(i, null, grid);
        if (longPress) {
            // The grid's long-click listener is called directly with the adapter-built item.
            grid.getOnItemLongClickListener().onItemLongClick(grid, item, i, i);
        } else {
            grid.performItemClick(item, i, i);
        }
        idle();
        // Returns the next started intent, or null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Searches the view and its descendants, depth first, for a TextView whose text contains the
     * string.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The same account on another device: a second push socket signed as the app signs. */
    private static WebSocketClient otherDevice(String username) throws Exception {
        // The timestamp goes both into the signed string and into the URL.
        long timestamp = System.currentTimeMillis();
        // The signed string lists its parameters in alphabetical key order, with the same noncestr
        // and timestamp sent in the URL.
        String sign = MyTextUtils.secretMd5HexStr(("noncestr=abcdef&password=PASSWORD_PLACEHOLDER&path=/app&timestamp="
                + timestamp + "&username=" + username).getBytes());
        // Connects with Draft_17, no extra headers and a 5000 ms connect timeout.
        WebSocketClient client = new WebSocketClient(new URI("ws://127.0.0.1:" + StandInServers.wsPort()
                + "/app?username=" + username + "&sign=" + sign + "&timestamp=" + timestamp + "&noncestr=abcdef"),
                new Draft_17(), null, 5000) {
            // The callbacks are left empty; the tests only need the connection to exist.
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        // connectBlocking returns true only once the handshake succeeded.
        assertTrue(client.connectBlocking());
        return client;
    }

    // ------------------------------------------------------------------ the live lesson

    @Test
    public void staysConnectedAndReconnectsAfterTheServerDropsIt() throws Exception {
        openMain("teacher1", "123456", "t1001");
        assertTrue(MyApplication.getWebSocketClient().getConnection().isOpen());
        // The roster holds five online entries after login.
        assertEquals(5, activity.getOnlineList().size());

        // Stopping the servers drops the push socket; the client must see it closed.
        StandIn.stop();
        StandIn.waitFor(() -> MyApplication.getWebSocketClient().getConnection().isClosed());
        // After the restart the client must reconnect without any action from the test.
        StandIn.start();
        StandIn.waitFor(() -> InClass.connected("t1001"));
        StandIn.waitFor(() -> MyApplication.getWebSocketClient().getConnection().isOpen());
    }

    @Test
    public void choosesTheClassAndSeesItsStudents() {
        chooseClass("高一1班");
        assertEquals("高一1班", ((TextView) activity.findViewById(R.id.toolbar_tittle)).getText().toString());
        assertEquals("高一1班", textView(R.id.class_name).getText().toString());
        // The picked class's room is its id c01.
        assertEquals("c01", activity.getRoom());
        assertEquals(Arrays.asList("张明", "李娜", "王刚", "刘洋", "陈静"), students());
        // The online count equals the five names in the grid.
        assertEquals("在线 5 人", textView(R.id.online_num).getText().toString());
        assertEquals("上课", textView(R.id.begin_class).getText().toString());
    }

    @Test
    public void beginsAndEndsTheLessonWithTheTimer() {
        beginLesson();
        // The server records status 1 after the begin and status 2 after the end.
        assertEquals(1, InClass.classStatus("c01"));
        assertEquals("下课", textView(R.id.begin_class).getText().toString());
        // Advancing the main looper's clock by 3 s runs the timer's ticks, so it reads 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:03", textView(R.id.class_time).getText().toString());

        click(R.id.begin_class);
        StandIn.waitFor(() -> InClass.classStatus("c01") == 2);
        // The end clears stopTime and resets the timer to zero.
        assertFalse(MainActivity.stopTime);
        assertEquals("上课", textView(R.id.begin_class).getText().toString());
        assertEquals("00:00:00", textView(R.id.class_time).getText().toString());
    }

    @Test
    public void locksAndUnlocksAndMirrorsNoPageWhileLocked() {
        beginLesson();
        click(R.id.lock_screen);
        // The lock takes effect on the server and in CommonSP, and the button switches to 解锁.
        StandIn.waitFor(() -> InClass.locked("c01"));
        assertEquals("解锁", textView(R.id.lock_screen).getText().toString());
        assertTrue(CommonSP.getInstance().isIMLock());
        // Switching pages while locked; the check after the unlock shows none of these switches
        // was mirrored.
        drawer("我的课程");
        drawer("课中互动");

        click(R.id.lock_screen);
        StandIn.waitFor(() -> !InClass.locked("c01"));
        assertEquals("锁屏", textView(R.id.lock_screen).getText().toString());
        assertFalse(CommonSP.getInstance().isIMLock());
        drawer("我的课程");
        // Only the page opened after the unlock is recorded, with pageId 1.
        StandIn.waitFor(() -> InClass.pages("c01").size() == 1);
        assertEquals("1", InClass.pages("c01").get(0).get("pageId").getAsString());
    }

    @Test
    public void mirrorsTheCoursePagesTheTeacherOpens() {
        beginLesson();
        drawer("我的课程");
        // Opening 我的课程 during a lesson records that page as the first mirrored page.
        StandIn.waitFor(() -> InClass.pages("c01").size() == 1);
        StandIn.waitFor(() -> courses() != null && courses().getChildCount() > 0);
        courses().getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // The course is opened with the lesson's room as roomJid.
        assertEquals("c01", open.getStringExtra("roomJid"));
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        StandIn.click(course.getWindow().getDecorView(), R.id.homework_tv);
        // The homework page opened from the course is mirrored as the second page, with pageId 3.
        StandIn.waitFor(() -> InClass.pages("c01").size() == 2);
        assertEquals("1", InClass.pages("c01").get(0).get("pageId").getAsString());
        assertEquals("3", InClass.pages("c01").get(1).get("pageId").getAsString());
    }

    @Test
    public void rollCallPicksAnOnlineStudentAndShowsTheName() {
        chooseClass("高一1班");
        click(R.id.roll_call);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        RollCallActivity roll = Robolectric.buildActivity(RollCallActivity.class, intent).setup().get();
        // The first click starts the draw and relabels the button 结束; the second stops it and
        // closes the screen.
        StandIn.click(roll.getWindow().getDecorView(), R.id.star_answer);
        assertEquals("结束", ((TextView) roll.findViewById(R.id.star_answer)).getText().toString());
        StandIn.click(roll.getWindow().getDecorView(), R.id.star_answer);
        StandIn.waitFor(() -> roll.isFinishing());
        // The roll call closed its screen and started the result screen from MainActivity.
        Intent result = shadowOf(activity).getNextStartedActivity();
        RollResultActivity shown = Robolectric.buildActivity(RollResultActivity.class, result).setup().get();
        String name = ((TextView) shown.findViewById(R.id.userName)).getText().toString();
        // The pick is random, so the name only has to be one of the three expected students.
        assertTrue(name, Arrays.asList("张明", "李娜", "王刚").contains(name));
    }

    @Test
    public void quickAnswerShowsTheRankingAsItArrivesAndStops() {
        chooseClass("高一1班");
        click(R.id.quick_answer);
        QuickAnswerActivity race = Robolectric.buildActivity(QuickAnswerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        GridView grid = race.findViewById(R.id.gridview);
        StandIn.click(race.getWindow().getDecorView(), R.id.star_answer);
        // The start reaches the server, which opens the race in c01.
        StandIn.waitFor(() -> InClass.racing("c01"));
        assertTrue(InClass.racing("c01"));
        // Rows arrive as students answer; the wait needs at least two.
        StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("李娜", ((TextView) first.findViewById(R.id.userName)).getText().toString());
        // The fastest answer is first, with its time in seconds to one decimal.
        assertEquals("0.9秒", ((TextView) first.findViewById(R.id.use_time)).getText().toString());

        StandIn.click(race.getWindow().getDecorView(), R.id.star_answer);
        StandIn.waitFor(() -> !InClass.racing("c01"));
        // The stop relabels the button 开始 and keeps the ranking visible.
        assertEquals("开始", ((TextView) race.findViewById(R.id.star_answer)).getText().toString());
        assertEquals(View.VISIBLE, race.findViewById(R.id.gridview_layout).getVisibility());
    }

    @Test
    public void rewardsAStudentWithAStar() {
        beginLesson();
        Intent intent = tapStudent("张明", false);
        SingleRewardActivity reward = Robolectric.buildActivity(SingleRewardActivity.class, intent).setup().get();
        TextView stars = reward.findViewById(R.id.star_many);
        // The reward screen loads the student's count of 3 stars before the tap.
        StandIn.waitFor(() -> "3 颗".equals(stars.getText().toString()));
        StandIn.click(reward.getWindow().getDecorView(), R.id.star_iv);
        StandIn.waitFor(() -> "奖励成功".equals(ShadowToast.getTextOfLatestToast()));
        // One tap adds one star on the server and pushes one reward to the student.
        assertEquals(4, InClass.stars("c01", "u2001"));
        assertEquals(1, InClass.rewardPushes("u2001"));

        SingleRewardActivity again = Robolectric.buildActivity(SingleRewardActivity.class, tapStudent("张明", false)).setup().get();
        // A fresh reward screen loads the new count of 4.
        StandIn.waitFor(() -> "4 颗".equals(((TextView) again.findViewById(R.id.star_many)).getText().toString()));
    }

    @Test
    public void aStudentsScreenshotOpensTheResultScreen() {
        chooseClass("高一1班");
        // A long press starts nothing at once; the screenshot screen opens later, when the image
        // arrives.
        assertEquals(null, tapStudent("李娜", true));
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ScreenShotResultActivity shot = Robolectric.buildActivity(ScreenShotResultActivity.class, intent).setup().get();
        assertEquals("李娜", ((TextView) shot.findViewById(R.id.stu_name)).getText().toString());
        // The time is shown to the second in the yyyy-MM-dd HH:mm:ss form.
        assertTrue(((TextView) shot.findViewById(R.id.stu_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        BitmapDrawable image = (BitmapDrawable) ((ImageView) shot.findViewById(R.id.img_screen_shot)).getDrawable();
        // The bitmap shown is 160 pixels wide.
        assertEquals(160, image.getBitmap().getWidth());
    }

    /** Two screenshots shown and the later one closed: a roll call still closes its own screen and shows the student. */
    @Test
    public void rollCallAfterClosingOneOfTwoScreenshots() {
        chooseClass("高一1班");
        List<ActivityController<ScreenShotResultActivity>> screenshots = new ArrayList<>();
        for (String name : Arrays.asList("李娜", "张明")) {
            tapStudent(name, true);
            StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            screenshots.add(Robolectric.buildActivity(ScreenShotResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup());
        }
        // Only the second screenshot screen is destroyed; the first stays open.
        screenshots.get(1).pause().stop().destroy();
        click(R.id.roll_call);
        RollCallActivity roll = Robolectric.buildActivity(RollCallActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        StandIn.click(roll.getWindow().getDecorView(), R.id.star_answer);
        StandIn.click(roll.getWindow().getDecorView(), R.id.star_answer);
        StandIn.waitFor(roll::isFinishing);
        // The roll call must still have started its result screen.
        StandIn.started(activity, RollResultActivity.class);
    }

    @Test
    public void loggedInElsewhereReturnsToLogin() throws Exception {
        openMain("teacher1", "123456", "t1001");
        // A second socket for the same account makes the server drop the first.
        WebSocketClient other = otherDevice("t1001");
        // The service stops itself once it learns of the other login.
        StandIn.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, and auto-login is switched
        // off.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(CommonSP.getInstance().isAutoLogin());
        assertEquals("你已在其它地方登录了", ShadowToast.getTextOfLatestToast());
        // The second socket is closed so it doesn't outlast the test.
        other.closeBlocking();
    }

    // ------------------------------------------------------------------ rules and branches

    /** A star before the lesson began only says so, and nothing is counted. */
    @Test
    public void aRewardBeforeTheLessonBeganAsksToBeginFirst() {
        chooseClass("高一1班");
        SingleRewardActivity reward = Robolectric.buildActivity(SingleRewardActivity.class, tapStudent("张明", false)).setup().get();
        StandIn.click(reward.getWindow().getDecorView(), R.id.star_iv);
        // Without a begun lesson the tap only shows a dialog.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先上课,再给予奖励"));
        // Both the star count and the push count stay at their starting values.
        assertEquals(3, InClass.stars("c01", "u2001"));
        assertEquals(0, InClass.rewardPushes("u2001"));
    }

    /** msgType 1: a student who comes online joins the grid, and leaves it again when he goes. */
    @Test
    public void studentsComingAndGoingUpdateTheGrid() throws Exception {
        chooseClass("高一1班");
        // Another socket signed in as u2004 comes online, and the server announces the student to
        // the class.
        WebSocketClient student = otherDevice("u2004");
        StandIn.waitFor(() -> students().contains("赵敏"));
        assertEquals("在线 6 人", textView(R.id.online_num).getText().toString());
        // Closing it takes the student out of the grid again, and the count falls back to 5.
        student.closeBlocking();
        StandIn.waitFor(() -> !students().contains("赵敏"));
        assertEquals("在线 5 人", textView(R.id.online_num).getText().toString());
    }

    /** While a lesson runs and the push socket is down, opening a page says so instead of mirroring it. */
    @Test
    public void mirroringWhileTheSocketIsDownSaysSo() {
        beginLesson();
        // The servers stop, so the push socket closes while the lesson is still running.
        StandIn.stop();
        StandIn.waitFor(() -> MyApplication.getWebSocketClient().getConnection().isClosed());
        drawer("我的课程");
        // Switching pages then shows a toast instead of mirroring.
        assertEquals("课中互动连接不稳定,正在重新连接", ShadowToast.getTextOfLatestToast());
    }

    /** With only one room the picker closes at once and returns it. */
    @Test
    public void aSingleRoomIsPickedAutomatically() {
        // teacher2 has a single room.
        openMain("teacher2", "234567", "t1002");
        drawer("课中互动");
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ClassActivity.class, pick.intent).setup().get();
        // With one room the picker finishes during setup, without a click.
        assertTrue(picker.isFinishing());
        // The room is returned under the result extra.
        assertEquals("高二1班", shadowOf(picker).getResultIntent().getStringExtra("result"));
    }
}
