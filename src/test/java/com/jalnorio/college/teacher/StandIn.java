package com.jalnorio.college.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.RollCallActivity;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.college.teacher.view.AudioRecordButton;
import com.jalnorio.server.StandInServers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Test support: the stand-in servers (fresh seed data for each test), a teacher logged in through the
 * app's own login screen, waiting for the app's background work while the main looper runs, and the small view
 * helpers the tests share.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in servers and points this JVM at them; call from @Before. */
    public static void start() throws Exception {
        StandInServers.start(0);
        StandInServers.useInThisJvm();
        // The app keeps its cache folder, download records, listeners and lesson state in statics, made once per
        // process; each test is a new app.
        ReflectionHelpers.setStaticField(ACache.class, "mInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileDownloader.class, "sDownloadFiles")).clear();
        ((List<?>) ReflectionHelpers.getStaticField(FileDownloader.class, "sListeners")).clear();
        MainActivity.stopTime = false;
        RollCallActivity.activity = null;
    }

    /**
     * Call from @After: first lets answers still on their way reach this test's screens (else they land
     * in the next test), then stops the servers.
     */
    public static void stop() {
        long end = System.currentTimeMillis() + 150;
        waitFor(() -> System.currentTimeMillis() > end);
        StandInServers.stop();
    }

    /** Logs in on LoginActivity as a user would; returns the intent it starts (MainActivity on success). */
    public static Intent login(String userName, String password) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.username)).setText(userName);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.confirmBt).performClick();
        waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /** The seeded teacher teacher1 (王丽), logged in. */
    public static void loginTeacher() {
        login("teacher1", "123456");
    }

    /** Runs the main looper until done holds (network calls answer on other threads); fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view found by id in a root view. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void layout() {
        idleFor(50);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts the user sees under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Checks the open CustomDialog's message and taps 是. */
    public static void confirm(String message) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, message));
        find(dialog, "是").performClick();
        idle();
    }

    public static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The file AudioRecordButton told the recorder to write. */
    public static String recorderPath(AudioRecordButton button) throws Exception {
        Field path = AudioRecordButton.class.getDeclaredField("mFilePath");
        path.setAccessible(true);
        return (String) path.get(button);
    }

    public static void copy(byte[] bytes, File to) throws Exception {
        to.getParentFile().mkdirs();
        Files.write(to.toPath(), bytes);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next activity the screen starts; checks its class unless null. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (expected != null) {
            assertEquals(expected.getName(), next[0].getComponent().getClassName());
        }
        return next[0];
    }

    public static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** The list row (a direct child of the screen's RecyclerView) showing text, or null. */
    public static View row(Activity a, String text) {
        View v = find(a.findViewById(R.id.recycler_view), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first row of the activity's recycler_view that holds the view marker and matches, once there is one. */
    public static View row(Activity a, int marker, Predicate<View> match) {
        View[] found = new View[1];
        waitFor(() -> {
            layout();
            RecyclerView list = a.findViewById(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(marker) != null && match.test(row)) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
