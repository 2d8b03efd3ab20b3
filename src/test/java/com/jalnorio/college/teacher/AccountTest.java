/*
 * Robolectric tests that drive the teacher app screen by screen: the main screen and drawer,
 * registration, log-out, update check, feedback, the about page, profile editing, photo upload and
 * QR scanning. Every test runs between StandIn.start and StandIn.stop, and most begin with main(),
 * a MainActivity built from the intent StandIn.login returns. A test moves on by taking the intent
 * the current activity started, building the next activity from it, and, when that screen returns
 * a result, passing it back with giveBack. Checks cover both the on-screen text and the records
 * read back through Accounts, Profile and FileHost, with StandIn.waitFor or idle letting
 * background work settle before each assertion.
 */
package com.jalnorio.college.teacher;

import static com.jalnorio.college.teacher.StandIn.idle;
import static com.jalnorio.college.teacher.StandIn.started;
import static com.jalnorio.college.teacher.StandIn.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnorio.college.teacher.activity.AboutSettingActivity;
import com.jalnorio.college.teacher.activity.ClassActivity;
import com.jalnorio.college.teacher.activity.FileDetailWebViewActivity;
import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.MyInformationActivity;
import com.jalnorio.college.teacher.activity.RegisterActivity;
import com.jalnorio.college.teacher.activity.SettingPasswordActivity;
import com.jalnorio.college.teacher.activity.UpdateInformationActivity;
import com.jalnorio.college.teacher.fragment.MainFragment2;
import com.jalnorio.college.teacher.fragment.SettingFragment;
import com.jalnorio.college.teacher.photo.ClipImageActivity;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.ExViewPager;
import com.jalnorio.college.teacher.zxing.CaptureActivity;
import com.jalnorio.server.Accounts;
import com.jalnorio.server.FileHost;
import com.jalnorio.server.Profile;
import com.jalnorio.server.StandInServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

/** The main screen and the account screens (register, log out, update, feedback, about, profile, photo, scan). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Becomes the user name of the registered account, which is why checks look it up with
     * Accounts.byField("userName", PHONE).
     */
    private static final String PHONE = "13912345678";

    /**
     * JUnit runs this before every test, so each test starts from the state StandIn.start sets up;
     * tearDown stops it afterwards.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void mainScreenOpensWithDrawerAndPages() {
        MainActivity main = main();
        // Child index 1 of drawer_layout is read as the drawer panel that holds user_name.
        View drawer = ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        assertEquals("王丽", text(drawer, R.id.user_name));
        ExViewPager pager = main.findViewById(R.id.view_pager);
        // Five pages, matching the drawer rows 0 to 4 that menu clicks.
        assertEquals(5, pager.getAdapter().getCount());
        menu(main, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的课程", text(main.getWindow().getDecorView(), R.id.toolbar_tittle));
        menu(main, 3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.VISIBLE, main.findViewById(R.id.download_title).getVisibility());
        menu(main, 4);
        assertEquals(4, pager.getCurrentItem());
        assertEquals("王丽", text(setting(main).getView(), R.id.user_name));
        menu(main, 2); // no class chosen yet: the class list opens
        // Opening row 2 starts ClassActivity, and the pager still moves to page 2.
        assertEquals(ClassActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void mainScreenOpensWhenServersFail() {
        Intent intent = StandIn.login("teacher1", "123456");
        // The login intent is obtained before stopping, so only the calls MainActivity makes
        // during setup fail.
        StandInServers.stop(); // update feed and room list both fail
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        View drawer = ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        assertEquals("王丽", text(drawer, R.id.user_name));
        // With the update feed failing, no CustomDialog is showing and the activity does not
        // finish.
        assertNull(updateDialog()); // no update offered
        assertFalse(main.isFinishing());
    }

    @Test
    public void registerThenLogInAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent toRegister = started(login, RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.phone, PHONE);
        StandIn.click(register.getWindow().getDecorView(), R.id.get_code);
        // The code is sent in the background; waiting for the confirmation toast comes before
        // typing the code that Profile.smsCode returns.
        StandIn.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.code, Profile.smsCode(PHONE));
        StandIn.click(register.getWindow().getDecorView(), R.id.next_step);
        Intent toPassword = started(register, SettingPasswordActivity.class);
        assertEquals(PHONE, toPassword.getStringExtra("phone"));

        SettingPasswordActivity password = setPassword(toPassword, "abc123");
        View done = password.findViewById(R.id.success_layout);
        // success_layout becomes visible only after the save finishes, so the account check waits
        // for it.
        StandIn.waitFor(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("周敏", Accounts.byField("userName", PHONE).get("realName").getAsString());
        StandIn.click(done, R.id.to_classroom);
        started(password, MainActivity.class);
        // The password screen finishes with result 500; giveBack passes it on to the register
        // screen and then to login, which the test expects to finish.
        assertEquals(500, shadowOf(password).getResultCode());
        giveBack(register, toPassword, password);
        giveBack(login, toRegister, register);
        assertTrue(login.isFinishing());

        // Logging in with the new password must produce an intent for MainActivity.
        Intent again = StandIn.login(PHONE, "abc123");
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void registerRefusesShortPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPasswordActivity.class).putExtra("phone", PHONE);
        // Five characters is rejected with a length toast, and no account exists for the phone
        // afterwards.
        setPassword(intent, "abc12");
        assertEquals("密码长度不正确", ShadowToast.getTextOfLatestToast());
        assertNull(Accounts.byField("userName", PHONE));
    }

    @Test
    public void logOutReturnsToLoginWithAutoLoginOff() {
        MainActivity main = main();
        // Auto-login is switched on first, so the final check shows that logging out turned it
        // off.
        CommonSP.getInstance().setAutoLogin(true);
        menu(main, 4);
        StandIn.click(setting(main).getView(), R.id.log_out);
        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(CommonSP.getInstance().isAutoLogin());
    }

    @Test
    public void updateOffersNewVersionAndInstallsIt() throws Exception {
        // The feed's versionCode is raised to 15 so an update is offered; sameVersionIsUpToDate
        // leaves it unchanged and expects no dialog.
        FileHost.upgrade.addProperty("versionCode", 15);
        MainActivity main = main();
        StandIn.waitFor(() -> updateDialog() != null);
        clickText(updateDialog().getWindow().getDecorView(), "是");
        // A null class accepts any started activity; the install intent views the downloaded file
        // as an apk whose bytes must equal the hosted teacher.apk.
        Intent install = started(main, null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(FileHost.read("/mobileTeacher/teacher.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        menu(main, 4); // 设置 offers it too, but only installs an apk signed as this app
        View setting = setting(main).getView();
        StandIn.waitFor(() -> "立即更新".equals(text(setting, R.id.versions)));
        StandIn.click(setting, R.id.versions);
        clickText(updateDialog().getWindow().getDecorView(), "是");
        // The failure toast together with no further started activity show that the second
        // download was not installed.
        StandIn.waitFor(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sameVersionIsUpToDate() {
        MainActivity main = main();
        menu(main, 4);
        View setting = setting(main).getView();
        // The version label is filled in the background, so the test waits for the up-to-date text
        // before checking that no dialog appeared.
        StandIn.waitFor(() -> "当前已是最新版本".equals(text(setting, R.id.versions)));
        assertNull(updateDialog());
    }

    @Test
    public void feedbackIsStored() {
        MainActivity main = main();
        menu(main, 4);
        StandIn.click(setting(main).getView(), R.id.feedback);
        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class, started(main, AboutSettingActivity.class)).setup().get();
        assertEquals("反馈意见", text(about.getWindow().getDecorView(), R.id.title_tv));
        type(about, R.id.opinion, "希望能导出成绩");
        StandIn.click(about.getWindow().getDecorView(), R.id.submit_tv);
        // Submitting finishes the activity once the feedback is sent, so the toast and the stored
        // list are checked only after that.
        StandIn.waitFor(about::isFinishing);
        assertEquals("您的建议已收到，我们会继续努力！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Profile.feedbacks().size());
        assertEquals("希望能导出成绩", Profile.feedbacks().get(0).get("answer").getAsString());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        main();
        // Opened directly with the key extra set to feedback instead of through the setting row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutSettingActivity.class).putExtra("key", "feedback");
        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class, intent).setup().get();
        // Whitespace alone counts as empty: a toast is shown, the screen stays open and nothing is
        // stored.
        type(about, R.id.opinion, "   ");
        StandIn.click(about.getWindow().getDecorView(), R.id.submit_tv);
        idle();
        assertEquals("返馈意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(about.isFinishing());
        assertTrue(Profile.feedbacks().isEmpty());
    }

    @Test
    public void aboutShowsVersion() {
        MainActivity main = main();
        menu(main, 4);
        StandIn.click(setting(main).getView(), R.id.about_us);
        AboutSettingActivity about = Robolectric.buildActivity(AboutSettingActivity.class, started(main, AboutSettingActivity.class)).setup().get();
        View root = about.getWindow().getDecorView();
        assertEquals("关于我们", text(root, R.id.title_tv));
        // Matched exactly, including the two spaces after Version.
        assertEquals("Version  3.0.0", text(root, R.id.versions));
    }

    @Test
    public void profileShowsTeacher() {
        MyInformationActivity info = information(main());
        View root = info.getWindow().getDecorView();
        assertEquals("13800000001", text(root, R.id.mobile_phone));
        assertEquals("第一实验中学", text(root, R.id.school_name));
        assertEquals("高中", text(root, R.id.phase_name));
        assertEquals("语文", text(root, R.id.subject_name));
        assertEquals("高级教师", text(root, R.id.post_name));
    }

    @Test
    public void editNameAndSubject() {
        MainActivity main = main();
        MyInformationActivity info = information(main);
        View root = info.getWindow().getDecorView();

        StandIn.click(root, R.id.name_layout);
        Intent toName = started(info, UpdateInformationActivity.class);
        UpdateInformationActivity name = Robolectric.buildActivity(UpdateInformationActivity.class, toName).setup().get();
        // The name editor opens prefilled with the current name.
        assertEquals("王丽", ((EditText) name.findViewById(R.id.imformation)).getText().toString());
        type(name, R.id.imformation, "王丽华");
        StandIn.click(name.getWindow().getDecorView(), R.id.save_tv);
        StandIn.waitFor(name::isFinishing);
        // The returned result must update both the profile screen label and the stored realName.
        giveBack(info, toName, name);
        assertEquals("王丽华", text(root, R.id.user_name));
        assertEquals("王丽华", Accounts.byField("uniqueId", "t1001").get("realName").getAsString());

        StandIn.click(root, R.id.subject_layout);
        Intent toSubject = started(info, UpdateInformationActivity.class);
        // The subject editor receives the teacher's stage id, and its list fills in the background
        // until it holds four entries.
        assertEquals("st03", toSubject.getStringExtra("schoolStageId"));
        UpdateInformationActivity subject = Robolectric.buildActivity(UpdateInformationActivity.class, toSubject).setup().get();
        ListView list = subject.findViewById(R.id.listview);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, 1, 1); // 数学
        // populateItems builds the list's item views so the clicked choice is in place before
        // saving.
        shadowOf(list).populateItems();
        StandIn.click(subject.getWindow().getDecorView(), R.id.save_tv);
        StandIn.waitFor(subject::isFinishing);
        giveBack(info, toSubject, subject);
        assertEquals("数学", text(root, R.id.subject_name));
        // The choice is checked in the stored ext1 field as well as in the label.
        assertEquals("sb31", Profile.teacher("t1001").get("ext1").getAsString());

        // backToMain delivers result 114, after which the drawer and the home page must show the
        // new name.
        backToMain(main, info);
        View drawer = ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildAt(1);
        assertEquals("王丽华", text(drawer, R.id.user_name));
        assertEquals("王丽华", text(page(main, MainFragment2.class).getView(), R.id.user_name)); // 首页
    }

    /** Screens drawn: the clipped photo is decoded as a device would, from its file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromCameraIsClippedAndUploaded() throws Exception {
        // External storage is reported as mounted so the camera flow can go on to write its output
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = main();
        MyInformationActivity info = information(main);
        StandIn.click(info.getWindow().getDecorView(), R.id.user_head_layout);
        Intent toPhoto = started(info, UpdateInformationActivity.class);
        UpdateInformationActivity update = Robolectric.buildActivity(UpdateInformationActivity.class, toPhoto).setup().get();
        StandIn.click(update.getWindow().getDecorView(), R.id.user_head);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        StandIn.click(popup.getContentView(), R.id.btn_photo); // 拍照
        Intent toCamera = started(update, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        // The camera intent names the output file through EXTRA_OUTPUT; the test writes a 400×300
        // JPEG there and then returns RESULT_OK, as a camera app would.
        File shot = new File(((Uri) toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", shot); // the camera's picture
        shadowOf(update).receiveResult(toCamera, Activity.RESULT_OK, null);

        Intent toClip = started(update, ClipImageActivity.class);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, toClip).setup().get();
        // clip_ok finishes the clipper; giveBack hands its result to the update screen, and save
        // then uploads the photo.
        StandIn.click(clip.getWindow().getDecorView(), R.id.clip_ok);
        giveBack(update, toClip, clip);
        StandIn.click(update.getWindow().getDecorView(), R.id.save_tv);
        StandIn.waitFor(update::isFinishing);
        // The result extra carries the uploaded path, which must equal photoUrl and name a
        // non-empty file under /photourl/.
        String path = shadowOf(update).getResultIntent().getStringExtra("information");
        assertEquals(path, Accounts.byField("uniqueId", "t1001").get("photoUrl").getAsString());
        assertTrue(path.startsWith("/photourl/") && FileHost.read(path).length > 0);
        giveBack(info, toPhoto, update);
        backToMain(main, info);
        assertEquals(path, MyApplication.getUser_2().getPhotoUrl()); // what the drawer and 首页 show
    }

    @Test
    public void scanOpensTheCodesPage() throws Exception {
        MainActivity main = main();
        StandIn.click(main.getWindow().getDecorView(), R.id.scan_layout);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started(main, CaptureActivity.class)).setup().get();
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder();
        // The surface callbacks are fired by hand so the capture activity runs its surface setup
        // and has a camera to read.
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) capture.findViewById(R.id.capture_preview)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The camera field is read by reflection so frames can be fed at its preview size.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 is width×height luminance bytes plus half as many chroma bytes, so 640×480 gives
        // 307200 + 153600 = 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); // no code in view
        assertNull(shadowOf(capture).getNextStartedActivity());
        String url = "http://college.example/flipclass/course/k01";
        // A frame holding the URL starts FileDetailWebViewActivity with it as the url extra; that
        // page is titled as a scan result and loads the URL.
        shadowOf(camera).invokePreviewCallback(frame(url, size.width, size.height));
        Intent result = started(capture, FileDetailWebViewActivity.class);
        assertEquals(url, result.getStringExtra("url"));
        FileDetailWebViewActivity page = Robolectric.buildActivity(FileDetailWebViewActivity.class, result).setup().get();
        assertEquals("扫描结果", text(page.getWindow().getDecorView(), R.id.title_tv));
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** An NV21 preview frame of a QR code: luminance first, then neutral chroma. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code is encoded at the frame's size, so each luminance byte maps to one matrix cell.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] data = new byte[width * height * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            // Byte i below width*height samples cell (i % width, i / width), dark as 0 and light
            // as 255; with width 4, i = 6 reads cell (2, 1). Every later byte is chroma set to
            // 128, the midpoint.
            data[i] = (byte) (i >= width * height ? 128 : matrix.get(i % width, i / width) ? 0 : 255);
        }
        return data;
    }

    private static MainActivity main() {
        // Each call logs teacher1 in again and builds a new MainActivity; setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, StandIn.login("teacher1", "123456")).setup().get();
    }

    private static MyInformationActivity information(MainActivity main) {
        StandIn.click(main.getWindow().getDecorView(), R.id.information);
        Intent toInfo = started(main, MyInformationActivity.class);
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class, toInfo).setup().get();
        // Waits until the profile has loaded the name, so callers get a filled screen.
        StandIn.waitFor(() -> "王丽".equals(text(info.getWindow().getDecorView(), R.id.user_name)));
        return info;
    }

    /** Leaves the profile with back; the name and photo changes reach the drawer (result 114). */
    private static void backToMain(MainActivity main, MyInformationActivity info) {
        info.onBackPressed();
        assertEquals(114, shadowOf(info).getResultCode());
        // The request intent only names the class; the result code and data come from info, and
        // idle lets main apply them.
        shadowOf(main).receiveResult(new Intent(main, MyInformationActivity.class), 114, shadowOf(info).getResultIntent());
        idle();
    }

    /**
     * Fills the name, then the same value into password and confirmation, and taps next_step
     * without waiting; callers wait for the result or check the toast.
     */
    private static SettingPasswordActivity setPassword(Intent intent, String password) {
        SettingPasswordActivity activity = Robolectric.buildActivity(SettingPasswordActivity.class, intent).setup().get();
        type(activity, R.id.user_name, "周敏");
        type(activity, R.id.password, password);
        type(activity, R.id.confirm_password, password);
        StandIn.click(activity.getWindow().getDecorView(), R.id.next_step);
        return activity;
    }

    /** The 版本升级 dialog on screen, or null. */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only a CustomDialog that is still showing counts, so dialogs dismissed earlier are
            // skipped; the first match is returned.
            if (dialog instanceof CustomDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** Clicks a drawer menu row (0 首页 … 4 设置). */
    private static void menu(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.menu_recyclerView);
        // Idling first lets the RecyclerView lay out its rows; a position with no laid-out holder
        // returns null and the click throws.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static Fragment setting(MainActivity main) {
        return page(main, SettingFragment.class);
    }

    private static Fragment page(MainActivity main, Class<?> type) {
        // Returns the first fragment of the type; if none was added, the AssertionError fails the
        // test with the type's name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Hands the finished child's result to the activity that started it with request. */
    private static void giveBack(Activity parent, Intent request, Activity child) {
        // The child must already be finishing; its shadow supplies the result code and intent that
        // are handed back.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void clickText(View root, String text) {
        // Depth-first: every TextView whose whole text matches is clicked, not only the first, and
        // idle runs after each view is visited.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
        idle();
    }
}
