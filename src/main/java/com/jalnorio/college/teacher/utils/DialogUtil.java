package com.jalnorio.college.teacher.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared progress dialog: showing a new one closes the one before, and closing is safe when
 * none is shown.
 */
public class DialogUtil {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, String msg) {
        closeProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                // dismiss posts itself to the dialog's thread when called from another one.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
