/*
 * Stand-in for the Bugtags crash-reporting service's library, which no registry serves: there is no
 * service to report to, so start does nothing.
 */
package com.bugtags.library;

import android.app.Application;

public class Bugtags {

    public static void start(String appKey, Application application, int invokeEventType) {
    }
}
