/*
 * Robolectric tests that drive the teacher app's launch and login screens against the StandIn
 * servers, which are started before each test and stopped after it. Most tests build a
 * LoginActivity, fill both fields and click confirm through type(), then poll with StandIn.waitFor
 * until the screen finishes or a toast appears; refusedWith and loginOnce wrap that sequence.
 * Outcomes are read from Robolectric shadows: the next started activity or service, the latest
 * toast and dialog, and the user saved in CookiesSP. The remember-password and auto-login tests
 * log in once and then build a fresh LoginActivity, which must pick up what that first login
 * saved.
 */
package com.jalnorio.college.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.SplashActivity;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.im.XmppService;
import com.jalnorio.college.teacher.sp.CookiesSP;
import com.jalnorio.server.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** The app starts from its launcher, and a teacher logs in against the stand-in platform server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test begins with the servers up;
        // serverDownGetsNetworkError and the offline auto-login test stop them partway through.
        StandIn.start();
    }

    @After
    public void tearDown() {
        // Also runs after tests that already called StandIn.stop themselves, so in those tests
        // stop is called a second time.
        StandIn.stop();
    }

    /**
     * The start (also run by StartMain): the manifest's launcher under MyApplication, 2 s of splash, then the
     * login screen; prints its texts and saves it as screenshots/start.png beside test-classes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void startShowsLoginAfterSplash() throws Exception {
        // Robolectric creates the application class named in the manifest, so this check confirms
        // the launch goes through MyApplication.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The launcher is resolved from the package manager rather than named, so the test follows
        // whatever activity the manifest marks as launcher; its class is loaded by name and built
        // with the launch intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof SplashActivity);
        // The looper is idled in two steps around the splash delay: at 1900 ms nothing may have
        // started yet, and after 100 ms more (2000 ms in all) the next intent exists and the
        // splash is finishing. This pins the delay between 1.9 s and 2.0 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        // The intent captured from the splash builds the login screen, so any extras the splash
        // set reach it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        View root = login.getWindow().getDecorView();
        // These lines are output for whoever runs the test, not checks.
        System.out.println("STAND-IN servers on 127.0.0.1:" + StandInServers.port());
        System.out.println("SCREEN " + splash.getClass().getSimpleName() + " (launcher), after 2 s: "
                + login.getClass().getSimpleName());
        printTexts(root);
        File png = save(root, "start.png");
        System.out.println("SCREENSHOT " + png);
        // Both fields start empty on a fresh start, so the confirm button must be disabled.
        assertFalse(login.findViewById(R.id.confirmBt).isEnabled());
    }

    /** teacher1 logs in, the user is kept, the main screen and the push service start. */
    @Test
    public void teacherLogsIn() {
        // StandIn.login returns the intent started after a successful login, and it must target
        // MainActivity.
        Intent main = StandIn.login("teacher1", "123456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The same login also starts XmppService; the application shadow records it as the next
        // started service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(XmppService.class.getName(), service.getComponent().getClassName());
        // The logged-in user is read back through CookiesSP; the token's prefix ties it to this
        // account's server response.
        UserInfo user = CookiesSP.getInstance().get();
        assertEquals("王丽", user.getRealName());
        assertEquals("demo", user.getDomianName());
        assertTrue(user.getLoginToken().startsWith("t1001-"));

        // Idling the looper after setup lets MainActivity finish loading before the saved user's
        // name is read from the screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("王丽", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        assertEquals("用户名或密码错误", refusedWith("teacher1", "654321"));
    }

    @Test
    public void studentIsRefused() {
        assertEquals("您正在使用是老师版本，请联系管理员下载学生版本", refusedWith("student1", "345678"));
    }

    @Test
    public void adminIsRefused() {
        assertEquals("您是管理员账号，请登陆电脑平台", refusedWith("admin", "456789"));
    }

    @Test
    public void serverDownGetsNetworkError() {
        // With the servers stopped, the request fails at the network level, and the screen shows
        // its network-error toast instead of a server message.
        StandIn.stop();
        assertEquals("网络异常,登录失败", refusedWith("teacher1", "123456"));
    }

    @Test
    public void emptyFieldKeepsButtonDisabledAndShortPasswordIsNotSent() {
        // Built without an intent, as a plain start of the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = login.findViewById(R.id.username);
        EditText password = login.findViewById(R.id.password);
        View confirm = login.findViewById(R.id.confirmBt);
        username.setText("teacher1");
        // The button enables only when both fields hold non-blank text: spaces alone keep it off,
        // five characters turn it on, and clearing the user name turns it off again.
        assertFalse(confirm.isEnabled());
        password.setText("   ");
        assertFalse(confirm.isEnabled());
        password.setText("12345");
        assertTrue(confirm.isEnabled());
        username.setText("");
        assertFalse(confirm.isEnabled());

        // Five characters pass the enabling check but are rejected on click with a length toast,
        // and no dialog opens.
        username.setText("teacher1");
        confirm.performClick();
        assertEquals("密码长度不正确", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Remember-password alone: the next start fills both fields and waits for the user. */
    @Test
    public void rememberedPasswordFillsTheNextStart() {
        loginOnce(R.id.remember_psw_checkbox);
        // Counts the dialogs already shown, so the check below proves the next start opens none of
        // its own and does not log in by itself.
        int dialogs = ShadowDialog.getShownDialogs().size();

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("teacher1", ((EditText) next.findViewById(R.id.username)).getText().toString());
        assertEquals("123456", ((EditText) next.findViewById(R.id.password)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.remember_psw_checkbox)).isChecked());
        assertFalse(((CheckBox) next.findViewById(R.id.setting_auto_login_checkbox)).isChecked());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(next.isFinishing());
    }

    /** Auto-login (which implies remember-password): the next start logs in by itself. */
    @Test
    public void autoLoginLogsInOnTheNextStart() {
        // Ticking auto-login also ticks remember-password, which the check on the next screen
        // confirms.
        loginOnce(R.id.setting_auto_login_checkbox);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(((CheckBox) next.findViewById(R.id.remember_psw_checkbox)).isChecked());
        // The new screen logs in without a click; waitFor polls until it finishes, and its next
        // activity must then be MainActivity.
        StandIn.waitFor(next::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    /** Auto-login with no network: the next start enters with the saved user, server or not. */
    @Test
    public void autoLoginOfflineEntersWithTheSavedUser() {
        loginOnce(R.id.setting_auto_login_checkbox);
        StandIn.stop();
        // Clearing the active network info makes the device appear offline, on top of the servers
        // being stopped.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No wait is needed here: the screen is already finishing when setup returns, having
        // started MainActivity with the saved user.
        assertTrue(next.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs teacher1 in on a fresh login screen after ticking the given checkbox. */
    private static void loginOnce(int checkbox) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicks the checkbox on a freshly built screen, before typing, so the choice is in place
        // when login runs.
        login.findViewById(checkbox).performClick();
        type(login, "teacher1", "123456");
        // Finishing the login screen marks the login as done before the caller builds the next
        // one.
        StandIn.waitFor(login::isFinishing);
    }

    /** Logs in and returns the toast the screen shows, checking it stays on the login screen. */
    private static String refusedWith(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, userName, password);
        // Any toast ends the wait, so the first toast after the click is the one returned.
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The click comes after both fields are set, because setting them is what enables the
        // button.
        login.findViewById(R.id.confirmBt).performClick();
    }

    /**
     * Walks the view tree depth first; an invisible or gone view is skipped together with its
     * whole subtree.
     */
    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint in parentheses; a view with no hint prints
            // "(null)".
            String text = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
            // Checkboxes get " [x]" or " [ ]", and disabled views get " (disabled)".
            System.out.println("TEXT " + v.getClass().getSimpleName() + ": " + text
                    + (v instanceof CheckBox ? (((CheckBox) v).isChecked() ? " [x]" : " [ ]") : "")
                    + (v.isEnabled() ? "" : " (disabled)"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static File save(View root, String name) throws Exception {
        int w = root.getWidth();
        int h = root.getHeight();
        // When the decor view has not been laid out, it is measured and laid out at the display's
        // exact pixel size. Under w360dp-h640dp-xhdpi (density 2) that is 720 by 1280 pixels.
        if (w == 0 || h == 0) {
            w = root.getResources().getDisplayMetrics().widthPixels;
            h = root.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        // Drawing into a real ARGB_8888 bitmap needs the NATIVE graphics mode that the calling
        // test sets.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // <build dir>/screenshots, beside the test-classes folder this class's resources come from
        File dir = new File(new File(LoginTest.class.getResource("/robolectric.properties").toURI())
                .getParentFile().getParentFile(), "screenshots");
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false on failure, which fails the test. PNG is lossless, so the
            // quality value of 100 is ignored.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        return file;
    }
}
