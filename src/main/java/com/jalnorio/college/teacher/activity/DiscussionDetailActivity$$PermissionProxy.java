/*
 * Routes MPermissions results for DiscussionDetailActivity to its callbacks by request code. Code
 * 100 is the camera request from the camera button, and code 101 is the record-audio request from
 * the record button.
 */
package com.jalnorio.college.teacher.activity;

import com.zhy.m.permission.PermissionProxy;

@SuppressWarnings("all")
public class DiscussionDetailActivity$$PermissionProxy implements PermissionProxy<DiscussionDetailActivity> {

    @Override
    public void grant(final DiscussionDetailActivity source, int requestCode) {
        // On grant, code 100 launches the camera capture with request 13, and code 101 shows the
        // toast that recording is enabled. Any other code is ignored.
        switch (requestCode) {
            case 100:
                source.openRecordSuccess();
                break;
            case 101:
                source.openCameraSuccess();
                break;
            default:
                break;
        }

    }

    @Override
    public void denied(final DiscussionDetailActivity source, int requestCode) {
        // On denial, each of the two codes opens the go-to-settings dialog with its camera or
        // recording wording.
        switch (requestCode) {
            case 100:
                source.ropenCameraFailed();
                break;
            case 101:
                source.openRecordFailed();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(final DiscussionDetailActivity source, int requestCode) {
        switch (requestCode) {
            case 100:
                break;
            case 101:
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returns false for every code, and rationale() does nothing for any code.
        switch (requestCode) {
            case 100:
                return false;
            case 101:
                return false;
            default:
                break;
        }
        return false;
    }
}
