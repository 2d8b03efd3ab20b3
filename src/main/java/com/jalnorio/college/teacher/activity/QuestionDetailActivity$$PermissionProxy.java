/*
 * Routes permission results for QuestionDetailActivity by request code. On a grant, 100 calls
 * openRecordSuccess and 101 calls openCameraSuccess; on a denial, 100 calls ropenCameraFailed and
 * 101 calls openRecordFailed. Any other code is ignored, and needShowRationale returns false for
 * every code.
 */
package com.jalnorio.college.teacher.activity;

import com.zhy.m.permission.PermissionProxy;

public class QuestionDetailActivity$$PermissionProxy implements PermissionProxy<QuestionDetailActivity> {
  @Override
  public void grant(QuestionDetailActivity owner, int requestCode) {
    switch(requestCode) {
      case 100:
      owner.openRecordSuccess();
      break;
      case 101:
      owner.openCameraSuccess();
      break;
    }
  }

  @Override
  public void denied(QuestionDetailActivity owner, int requestCode) {
    switch(requestCode) {
      case 100:
      owner.ropenCameraFailed();
      break;
      case 101:
      owner.openRecordFailed();
      break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

  @Override
  public void rationale(final QuestionDetailActivity owner, int requestCode) {
  }
}
