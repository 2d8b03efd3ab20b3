package com.jalnorio.college.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.MainActivity;
import com.jalnorio.college.teacher.activity.RollCallActivity;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.utils.ACache;
import com.jalnorio.server.StandInServers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test support: the stand-in servers (fresh seed data for each test), a teacher logged in through the
 * app's own login screen, and waiting for the app's background work while the main looper runs.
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

    /** Call from @After. */
    public static void stop() {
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

    /** Runs the main looper until done holds (network calls answer on other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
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
}
