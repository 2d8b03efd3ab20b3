/*
 * Builds a path under external storage from the intent extras, picks a MIME type from the
 * lowercased file extension, and hands the file to any installed app that can view that type. The
 * activity shows no layout of its own and finishes right after the hand-off, whether or not a
 * viewer was found.
 */
package com.jalnorio.college.teacher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.jalnorio.college.teacher.base.BaseActivity;

import java.io.File;

/**
 * 打开已下载的文档(ppt/pptx/doc/docx/pdf等),交给手机上能查看该类型文件的应用显示。
 * "url"是下载后的文件名,"sourse_file"为true时文件在sourse_download下,否则在download_file下
 */
public class OpenFileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fileName = getIntent().getStringExtra("url");
        // The flag defaults to false, so a caller that omits it reads from the download_file
        // folder.
        String dir = getIntent().getBooleanExtra("sourse_file", false) ? "/sourse_download/" : "/download_file/";
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + dir + fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The name is lowercased first, so a name such as REPORT.PDF still matches the lowercase
        // suffixes in getMimeType.
        intent.setDataAndType(Uri.fromFile(file), getMimeType(fileName.toLowerCase()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有可以打开该文件的应用");
        }
        // Called after both outcomes, so this blank screen never stays on the back stack.
        finish();
    }

    private String getMimeType(String name) {
        if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".doc")) {
            return "application/msword";
        } else if (name.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        } else if (name.endsWith(".ppt")) {
            return "application/vnd.ms-powerpoint";
        } else if (name.endsWith(".pptx")) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        } else if (name.endsWith(".xls")) {
            return "application/vnd.ms-excel";
        } else if (name.endsWith(".xlsx")) {
            return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        }
        return "*/*";
    }
}
