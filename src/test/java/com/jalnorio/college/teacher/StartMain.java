package com.jalnorio.college.teacher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs LoginTest#startShowsLoginAfterSplash under Robolectric, which starts the stand-in
 * servers, opens the app from its manifest launcher (SplashActivity under MyApplication), lets the splash's 2 s
 * pass, prints the texts of the login screen it reaches and saves it as target/screenshots/start.png.
 */
public class StartMain {

    public static void main(String[] args) {
        // no android-all-instrumented jar is served here: without this Robolectric would fetch one itself
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(Request.method(LoginTest.class, "startShowsLoginAfterSplash"));
        for (Failure f : r.getFailures()) {
            System.out.println("FAIL " + f.getTestHeader() + ": " + f.getMessage());
            System.out.println(f.getTrace());
        }
        // Robolectric leaves non-daemon threads behind: without exit() exec:java waits for ever
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
