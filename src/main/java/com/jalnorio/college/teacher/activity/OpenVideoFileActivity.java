/*
 * Plays a downloaded video from external storage, with a title bar that appears and disappears
 * along with the playback controls. onCreate binds the views and builds a file path from the "url"
 * extra under one of two download folders, chosen by the "sourse_file" flag. It starts playback,
 * then installs a MediaController whose show and hide also toggle the title layout. The back
 * button finishes the activity.
 */
package com.jalnorio.college.teacher.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;

public class OpenVideoFileActivity extends SwipeBackActivity {
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.titl_yout)
    RelativeLayout titleLayout;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_videoplayer);
        // Binding must follow setContentView so that videoView, back and titleLayout exist before
        // they are used below.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        boolean isSourseFile = getIntent().getBooleanExtra("sourse_file", false);
        // With sourse_file false or absent, the path is built under download_file; when it is
        // true, the next line switches it to sourse_download.
        Uri sourseUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/download_file/" + url);
        if (isSourseFile) {
            sourseUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/sourse_download/" + url);
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(sourseUri);
        videoView.start();

        MediaController mMediaController = new MediaController(this) {
            @Override
            public void show(int timeout) {
                titleLayout.setVisibility(View.VISIBLE);
                // Passing 0 instead of timeout keeps the controls, and with them the title bar, on
                // screen until hide is called.
                super.show(0);
            }

            @Override
            public void hide() {
                titleLayout.setVisibility(View.GONE);
                super.hide();
            }
        };

        // This controller replaces the one set before start, so from here on the title bar follows
        // the controls.
        videoView.setMediaController(mMediaController);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenVideoFileActivity.this.finish();
            }
        });
    }
}
