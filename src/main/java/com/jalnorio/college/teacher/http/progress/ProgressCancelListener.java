/*
 * Cancel callback for progress handling; ProgressSubscriber implements it by ending the refresh
 * spinner and unsubscribing.
 */
package com.jalnorio.college.teacher.http.progress;

public interface ProgressCancelListener {
    void onCancelProgress();
}
