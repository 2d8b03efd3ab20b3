/*
 * Robolectric tests drive the teacher app's home screen, class detail, daily check-in, class
 * creation and class sharing screens against the server that StandIn starts before each test and
 * stops after it. Each test logs in through home(), which builds MainActivity from the intent
 * StandIn.login returns. Where needed, openClass then follows a tapped class row into
 * MainDetailActivity. Screens load asynchronously, so assertions on loaded data sit behind
 * StandIn.waitFor conditions. The helpers at the end read widget state, in two cases by reflection
 * on private fields.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.find;
import static com.jalnorio.college.teacher.StandIn.text;
import static com.jalnorio.college.teacher.StandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorio.college.teacher.activity.DailyPunchActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.MainDetailActivity;
import com.jalnorio.college.teacher.activity.ShareActivity;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnorio.server.Correcting;
import com.linearlistview.LinearListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rx.Subscription;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

/** The home dashboard (首页) and its classes, against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test's logins and requests go to a running StandIn
        // server.
        StandIn.start();
    }

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so the next test's start is not blocked by a
        // server left running.
        StandIn.stop();
    }

    /** The streak (3 days), today's check-in; the next opening shows only 已签到, and a second try is refused. */
    @Test
    public void checkInOnceADay() {
        MainActivity main = home("teacher1", "123456");
        // The streak label fills in only after the home request answers, so the test waits for it
        // instead of asserting at once.
        StandIn.waitFor(() -> "3天".equals(text(main, R.id.sign_day)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.punch_in).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.punched).getVisibility());

        // A successful check-in swaps which of the two views shows and raises the streak from 3 to
        // 4 days.
        main.findViewById(R.id.punch_in).performClick();
        StandIn.waitFor(() -> main.findViewById(R.id.punched).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.punch_in).getVisibility());
        assertEquals("4天", text(main, R.id.sign_day));

        // A second MainActivity, built without the login intent, shows the check-in and the 4-day
        // streak, so both come from the server and not from the first screen's memory.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(() -> "4天".equals(text(again, R.id.sign_day))
                && again.findViewById(R.id.punched).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.punch_in).getVisibility());
        // Calls the API directly and blocks for the answer; a code of "0" for a repeated same-day
        // check-in is the refusal.
        HttpResult second = ApiService.INSTANCE.getwhatyApiService().savesignIn().toBlocking().first();
        assertEquals("0", second.getObject().getCode());
    }

    /** Score, published courses with the "go publish" banner (5 days ago), and the two badges. */
    @Test
    public void numbersAndBadges() {
        MainActivity main = home("teacher1", "123456");
        StandIn.waitFor(() -> "86.5".equals(text(main, R.id.total_integral)));
        assertEquals("3", text(main, R.id.publish_course_count));
        // Five days is 5 × 86400000 ms back from now, formatted yyyy-MM-dd to match the date
        // inside the banner text.
        String fiveDaysAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 5 * 86400000L));
        assertEquals("上次发布课程" + fiveDaysAgo + "距今5天", text(main, R.id.publish_course_time));
        assertEquals(View.VISIBLE, main.findViewById(R.id.course_layout).getVisibility());
        // The expected homework badge comes from Correcting.unCorrected over both of the teacher's
        // class ids, not from a fixed number; String.valueOf makes it comparable with the badge
        // text.
        String toCorrect = String.valueOf(Correcting.unCorrected(Arrays.asList("c01", "c02")));
        // Badges are read through dot(), because the count is not exposed as ordinary TextView
        // text.
        StandIn.waitFor(() -> toCorrect.equals(dot(main, R.id.homework_num)));
        assertEquals("2", dot(main, R.id.question_num));

        // The close button hides only the publish banner; the rest of the screen stays.
        main.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.course_layout).getVisibility());
        // the add-class entry is only for open-class domains
        assertEquals(View.GONE, main.findViewById(R.id.add_class).getVisibility());
    }

    /** The banner rule (more than 3 days): a teacher who published a day ago, no course in his class yet, sees no banner. */
    @Test
    public void recentPublishShowsNoBanner() {
        MainActivity main = home("teacher2", "234567");
        StandIn.waitFor(() -> "72.0".equals(text(main, R.id.total_integral)));
        assertTrue(text(main, R.id.publish_course_time).endsWith("距今1天"));
        assertEquals(View.GONE, main.findViewById(R.id.course_layout).getVisibility());
        assertEquals("0", text(main, R.id.publish_course_count));
        // One child in the class list means this teacher has a single class.
        assertEquals(1, ((LinearListView) main.findViewById(R.id.rv_main)).getChildCount());
    }

    /** Both classes listed; the second one opens MainDetailActivity with its counts. */
    @Test
    public void classListOpensItsDetail() {
        MainActivity main = home("teacher1", "123456");
        LinearListView list = main.findViewById(R.id.rv_main);
        // home() has already waited for at least one row, so the rows are counted without another
        // wait.
        assertEquals(2, list.getChildCount());
        List<String> first = texts(list.getChildAt(0));
        assertTrue(first.toString(), first.contains("高一1班") && first.contains("2027届"));
        assertTrue(texts(list.getChildAt(1)).contains("高一2班"));

        // Position 1 is the second row, the second class.
        MainDetailActivity detail = openClass(main, 1);
        assertEquals("高一2班", text(detail, R.id.class_name));
        assertEquals("共3位同学", text(detail, R.id.class_num));
        assertEquals("1", text(detail, R.id.course_num));
        assertEquals("1", text(detail, R.id.homework_num));
        assertEquals("1", text(detail, R.id.punch_num));
        // The share entry is hidden for this teacher; shareAClassInvitation shows it visible for
        // the open-class teacher.
        assertEquals(View.GONE, detail.findViewById(R.id.share).getVisibility());
    }

    /** The activity feed shows the first 10 of c01's 12 items, newest first, and the rest on scrolling down. */
    @Test
    public void studentActivityPagesOnScroll() {
        MainDetailActivity detail = openClass(home("teacher1", "123456"), 0);
        RecyclerView feed = detail.findViewById(R.id.rv_main);
        // The first page holds 10 items, so the adapter count is checked at exactly 10 before any
        // scrolling.
        StandIn.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 10);
        List<String> top = texts(feed.getChildAt(0));
        assertTrue(top.toString(), top.contains("张明同学  完成课程学习") && top.contains("3分钟前"));
        assertTrue(texts(feed.getChildAt(1)).contains("《春》的修辞手法"));

        View scroll = detail.findViewById(R.id.myscrollview);
        // 100000 is far past any content height, so the scroll view lands at its end, which
        // triggers loading the next page.
        scroll.scrollTo(0, 100000);
        StandIn.waitFor(() -> feed.getAdapter().getItemCount() == 12);
    }

    /** Scrolling to the end a second time before the next page is in loads that page once: 12 items, none twice. */
    @Test
    public void repeatedScrollLoadsThePageOnce() {
        MainDetailActivity detail = openClass(home("teacher1", "123456"), 0);
        RecyclerView feed = detail.findViewById(R.id.rv_main);
        StandIn.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 10);
        View scroll = detail.findViewById(R.id.myscrollview);
        scroll.scrollTo(0, 100000);
        // Stepping back one pixel and then to the end again reaches the end twice before the first
        // page request answers.
        scroll.scrollBy(0, -1);
        scroll.scrollTo(0, 100000);
        Fragment dynamic = detail.getSupportFragmentManager().findFragmentByTag("dynamicFragment");
        // Waits both for new items and for every request the fragment sent to finish, so a
        // duplicate request would already have added items before the exact count of 12 is
        // checked.
        StandIn.waitFor(() -> feed.getAdapter().getItemCount() > 10 && answered(dynamic));
        assertEquals(12, feed.getAdapter().getItemCount());
    }

    /** Total time and points of c01 and its students by score. */
    @Test
    public void learningRecords() {
        MainDetailActivity detail = openClass(home("teacher1", "123456"), 0);
        detail.findViewById(R.id.learning_records).performClick();
        StandIn.waitFor(() -> "147.5分".equals(text(detail, R.id.learn_points)));
        assertEquals("12小时55分钟", text(detail, R.id.learn_time));
        RecyclerView records = detail.findViewById(R.id.rv_main);
        // The records list fills asynchronously; four rows means all of the class's students are
        // shown.
        StandIn.waitFor(() -> records.getChildCount() == 4);
        assertTrue(texts(records.getChildAt(0)).contains("王刚"));
        // The score label carries three spaces on each side, so the expected text must include
        // them.
        assertTrue(texts(records.getChildAt(0)).contains("   52分   "));
        assertTrue(texts(records.getChildAt(1)).contains("   45.5分   "));
    }

    /** Who checked in today and yesterday (date picker), the other class, and the ranking. */
    @Test
    public void checkInsByDateAndRanking() {
        MainDetailActivity detail = openClass(home("teacher1", "123456"), 0);
        detail.findViewById(R.id.punch_layout).performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds DailyPunchActivity itself.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(DailyPunchActivity.class.getName(), intent.getComponent().getClassName());
        DailyPunchActivity punch = Robolectric.buildActivity(DailyPunchActivity.class, intent).setup().get();
        assertEquals("高一1班", text(punch, R.id.class_name));
        StandIn.waitFor(() -> names(punch, R.id.rv_main).size() == 2);
        // rv_main lists who checked in and rv_main2 who did not, each in the order shown.
        assertEquals("[张明, 李娜]", names(punch, R.id.rv_main).toString());
        assertEquals("[王刚, 赵敏]", names(punch, R.id.rv_main2).toString());

        punch.findViewById(R.id.date_layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months are zero-based, which is the same convention DatePickerDialog.updateDate
        // expects, so the fields pass through unchanged.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // Only the positive button applies the chosen date and reloads the lists.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> names(punch, R.id.rv_main).contains("王刚"));
        // The date label uses yyyy/MM/dd, unlike the yyyy-MM-dd format of the home banner.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(yesterday.getTime()), text(punch, R.id.date_name));
        assertEquals("[张明, 王刚]", names(punch, R.id.rv_main).toString());

        punch.findViewById(R.id.drop_layout).performClick();
        PopupWindow classes = popup();
        RecyclerView choices = (RecyclerView) classes.getContentView();
        // The popup's RecyclerView has no child views until it is measured and laid out, so
        // getChildAt(1) would return null without these two calls.
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 1000);
        choices.getChildAt(1).performClick();
        assertEquals("高一2班", text(punch, R.id.class_name));
        StandIn.waitFor(() -> names(punch, R.id.rv_main).contains("陈静"));
        assertEquals("[刘洋, 陈静]", names(punch, R.id.rv_main).toString());
        assertEquals("[杨帆]", names(punch, R.id.rv_main2).toString());

        // The ranking tab reuses rv_main, so the same id now holds ranking rows.
        punch.findViewById(R.id.punch_list).performClick();
        StandIn.waitFor(() -> ((RecyclerView) punch.findViewById(R.id.rv_main)).getChildCount() == 2);
        RecyclerView rank = punch.findViewById(R.id.rv_main);
        assertTrue(texts(rank.getChildAt(0)).contains("刘洋"));
        assertTrue(texts(rank.getChildAt(0)).contains("   2次   "));
    }

    /** Open-class teacher2: an empty name is refused on the phone, a class is added, then the full quota offers a call. */
    @Test
    public void createClassUntilTheQuotaIsUsedUp() {
        MainActivity main = home("teacher2", "234567");
        assertEquals(View.VISIBLE, main.findViewById(R.id.add_class).getVisibility());
        main.findViewById(R.id.add_class).performClick();
        // The add-class popup appears only after a request, so the test waits until one exists.
        StandIn.waitFor(() -> popup() != null);
        View popup = popup().getContentView();
        ((EditText) popup.findViewById(R.id.class_slogan)).setText("一起加油");
        popup.findViewById(R.id.positiveTv).performClick();
        // With the name empty and only the slogan filled, the form is refused with a toast and no
        // class is added.
        assertEquals("班级名称或口号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.class_name)).setText("高二2班");
        popup.findViewById(R.id.positiveTv).performClick();
        LinearListView list = main.findViewById(R.id.rv_main);
        // The new class appears as a second row once the create request answers.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(1)).contains("高二2班"));

        // This teacher's quota is used up now, so tapping add again opens a dialog offering a
        // phone call instead of the form.
        main.findViewById(R.id.add_class).performClick();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("010-5555-0100"));
        // The confirming button is found by its visible text, not by an id.
        View yes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        yes.performClick();
        // Confirming starts an ACTION_CALL intent whose data is a tel: URI with the number from
        // the dialog.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-5555-0100", call.getDataString());
    }

    /** The invitation card of open-class teacher2's c03 with its QR code, saved as a picture when shared. */
    @Test
    public void shareAClassInvitation() throws Exception {
        MainDetailActivity detail = openClass(home("teacher2", "234567"), 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.share).getVisibility());
        detail.findViewById(R.id.share).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c03", intent.getStringExtra("classId"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        StandIn.waitFor(() -> "敢想敢做，一起成长".equals(text(share, R.id.catchWord)));
        assertEquals("高二1班", text(share, R.id.class_name));
        assertEquals("班主任：李强\n第一实验中学数学教研组", text(share, R.id.class_infomation));
        ImageView code = share.findViewById(R.id.code_imge);
        StandIn.waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels, row by row, feed RGBLuminanceSource; HybridBinarizer and
        // QRCodeReader then decode the QR code back to its text.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String invitation = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(invitation, invitation.contains("classId=c03"));

        share.findViewById(R.id.wechat).performClick();
        // Sharing to WeChat first saves the card as a JPEG under DCIM in external storage; a
        // non-empty file shows the picture was written.
        File card = new File(Environment.getExternalStorageDirectory(), "DCIM/jalnorio123.jpeg");
        assertTrue(card.isFile() && card.length() > 0);
    }

    /** Logs in on the login screen and opens the main screen it starts, its class list loaded. */
    private static MainActivity home(String user, String password) {
        // StandIn.login returns the intent the login screen starts; building MainActivity from it
        // mirrors that launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, StandIn.login(user, password)).setup().get();
        // Returns only once at least one class row exists, so callers can tap rows without
        // waiting.
        StandIn.waitFor(() -> ((LinearListView) main.findViewById(R.id.rv_main)).getChildCount() > 0);
        return main;
    }

    /** Taps a class on the home page and opens the screen it starts. */
    private static MainDetailActivity openClass(MainActivity main, int position) {
        ((LinearListView) main.findViewById(R.id.rv_main)).getChildAt(position).performClick();
        // Other activities may be started before the detail screen, so intents are taken from the
        // queue until the one for MainDetailActivity.
        Intent intent;
        do {
            intent = shadowOf(main).getNextStartedActivity();
        } while (!MainDetailActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(MainDetailActivity.class, intent).setup().get();
    }

    /** Whether every request the fragment sent has been answered and its answer shown. */
    private static boolean answered(Fragment fragment) {
        // The fragment's private CompositeSubscription holds a set of live subscriptions; allMatch
        // on an empty set is true, so no pending requests counts as answered.
        Set<Subscription> requests = ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, "mCompositeSubscription"), "subscriptions");
        return requests.stream().allMatch(Subscription::isUnsubscribed);
    }

    private static PopupWindow popup() {
        // Returns the most recent popup shown in the app, or null when none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The badge text of an IconDotTextView, or null when no badge shows. */
    private static String dot(Activity a, int id) {
        View v = a.findViewById(id);
        try {
            // Both fields are private in the badge view, so they are read by reflection.
            Field size = v.getClass().getDeclaredField("mDotSize");
            Field text = v.getClass().getDeclaredField("mDotText");
            size.setAccessible(true);
            text.setAccessible(true);
            // A dot size of 0 means no badge is drawn, so null is returned instead of stale text.
            return (Integer) size.get(v) > 0 ? (String) text.get(v) : null;
        } catch (ReflectiveOperationException e) {
            // Turns a missing or inaccessible field into a test failure, so callers need not
            // declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** The names shown in a grid of students. */
    private static List<String> names(Activity a, int id) {
        ViewGroup grid = a.findViewById(id);
        List<String> names = new ArrayList<>();
        // A hidden grid counts as empty, so its stale children are not read as shown names.
        if (grid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each child of the grid must contain a user_name TextView; its text is the
                // student's name.
                names.add(((TextView) grid.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
            }
        }
        return names;
    }
}
