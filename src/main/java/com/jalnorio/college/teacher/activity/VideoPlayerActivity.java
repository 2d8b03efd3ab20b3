/*
 * Plays one video, whose address comes from the "videoURL" intent extra, in an embedded player
 * fragment, with a speed picker, a mobile-data toggle and a back button. onCreate finds the
 * fragment and sizes it, then wires the buttons and registers this activity as the fragment's
 * full-screen handler and controller listener. It then sets the data source, seeks to zero and
 * starts asynchronous preparation. Full screen means landscape here: toggleFullScreen requests an
 * orientation, and adjustVideoView, run from onCreate and onConfigurationChanged, resizes the
 * video to match it. The title bar follows the controller's visibility, and onDestroy may
 * broadcast a close notice.
 */
package com.jalnorio.college.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioMediaPlayerFragment;

import java.net.URLDecoder;

public class VideoPlayerActivity extends Activity implements JalnorioMediaPlayerFragment.FullScreenHandler,JalnorioMediaPlayerFragment.ControllerViewHideShowListener {
    /**
     * Taken from the fragment, so the speed, seek and source calls in this class act on the video
     * the fragment shows.
     */
    JalnorioMediaPlayer player;
    JalnorioMediaPlayerFragment demo_fragment;
    View titleView;
    Button changePlaybackRate;
    Button allNotWifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The window feature request above has to come before setContentView, because Android
        // rejects feature requests once content has been added.
        setContentView(R.layout.layout_videoplayer);

        demo_fragment = (JalnorioMediaPlayerFragment) getFragmentManager().findFragmentById(R.id.videoplayer);
        // adjustVideoView, called next, reads demo_fragment's view, so the fragment lookup and
        // this assignment must come first.
        player = demo_fragment.getMediaPlayer();
        //视频长宽调整
        adjustVideoView();
        titleView = findViewById(R.id.titleView);

        //慢、快放设置
        changePlaybackRate = (Button) findViewById(R.id.chang_playback_rate);
        changePlaybackRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(VideoPlayerActivity.this);
                builder.setTitle(null);
                // Each label is the rate's double text plus "X": 0.25 gives "0.25X", 1.0 gives
                // "1.0X" and 3.0 gives "3.0X".
                final double[] rates = new double[] {0.25, 0.5, 1.0, 1.5, 2.0, 3.0, 4.0};
                final String[] items=new String[rates.length];
                for (int i = 0; i < rates.length; i++) {
                    items[i] = rates[i] + "X";
                }
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index; rates and items are built in the same
                        // order, so the button label always matches the rate just applied.
                        player.setPlayBackRate(rates[which]);
                        changePlaybackRate.setText(items[which]);
                    }});
                builder.show();
            }
        });

        //允许移动网络播放设置
        allNotWifi = (Button) findViewById(R.id.chang_net);
        allNotWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names what the next tap will do: when cellular access is on, the tap
                // turns it off and the label offers to allow it again, and the other way round.
                if (demo_fragment.getAllowsCellularAccess()){
                    demo_fragment.setAllowsCellularAccess(false);
                    allNotWifi.setText("允许移动网络观看");
                }else{
                    demo_fragment.setAllowsCellularAccess(true);
                    allNotWifi.setText("只允许wifi观看");
                }
            }
        });
        // Registering this activity lets the fragment query isFullScreen, call toggleFullScreen
        // and report when its controls are shown or hidden.
        demo_fragment.setFullScreenHandler(this);
        demo_fragment.setControllerViewHideShowListener(this);

        // A '+' is rewritten as '%20' so the raw string set first carries no '+'; URLDecoder turns
        // both forms into a space, so the decoded source is the same either way.
        String videoName = getIntent().getStringExtra("videoURL");
        if(videoName!=null&&videoName.contains("+")){
           videoName=videoName.replace("+","%20");
        }
        // The raw string becomes the source first; if decoding throws, the exception is printed
        // and that raw source stays in place, otherwise the decoded URL replaces it.
        player.setDataSource(videoName);
        try {
            String mp4Url = URLDecoder.decode(videoName, "utf-8");

            player.setDataSource(mp4Url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seeking to zero and then preparing asynchronously starts loading without blocking
        // onCreate.
        player.seekTo(0);
        player.prepareAsync();

        //demo on how to listen to media player event
        player.addListener(new JalnorioMediaPlayer.Listener() {
            @Override
            public void onPlaybackStateChange(JalnorioMediaPlayer jalnorioMediaPlayer) {
                JalnorioMediaPlayer.PlayerState state = jalnorioMediaPlayer.getPlaybackState();
                switch (state) {
                    // Only completion is handled: the player rewinds to the start and pauses, so
                    // it is ready to play again; every other state is left alone.
                    case PlaybackCompleted:
                        //Jump to the beginning and pause when finished playing
                        player.seekTo(0);
                        player.pause();
                        break;
                }
            }

            @Override
            public void onVideoSizeChanged(JalnorioMediaPlayer jalnorioMediaPlayer) {

            }

            @Override
            public void onSubtitle(JalnorioMediaPlayer jalnorioMediaPlayer, String s) {

            }
        });

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close broadcast is sent only when the opener passed a true "stopTime" extra and
        // CommonSP reports the IM lock as off; a missing extra counts as false.
        boolean stopTime = getIntent().getBooleanExtra("stopTime",false);

        boolean isIMLock = CommonSP.getInstance().isIMLock();
        if (stopTime&&!isIMLock) {
            Intent it = new Intent();
            it.setAction("close.video.receiver.action");
            sendBroadcast(it);
        }
    }

    /**
     * Setting size of video
     */
    void adjustVideoView() {
        // In full screen the status bar is hidden and the video fills the parent height. Otherwise
        // the height is 9/16 of the screen width with integer division: 1080 px wide gives
        // 1080*9/16 = 607 px.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams p = demo_fragment.getView().getLayoutParams();
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            demo_fragment.getView().setLayoutParams(p);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams p = demo_fragment.getView().getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            p.height = dm.widthPixels * 9 / 16;
            demo_fragment.getView().setLayoutParams(p);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes what isFullScreen returns, so the video is resized for the new
        // orientation.
        adjustVideoView();
    }

    /**
     * Obtain whether the video is currently full screen
     * @return If it is currently full screen, return true; otherwise, return false
     */
    @Override
    public boolean isFullScreen() {
        // Full screen is defined purely as landscape, so turning the device sideways counts as
        // full screen without any toggle.
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Toggle full screen state
     */
    @Override
    public void toggleFullScreen() {
        // Only the orientation and the window flag change here; the video height follows once the
        // change reaches onConfigurationChanged or a fresh onCreate, since both call
        // adjustVideoView.
        if (isFullScreen()) {
            // The USER_ orientation constants need API 18. Older versions fall back to the fixed
            // portrait and landscape values.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // The USER_ variant still lets the sensor choose either portrait direction, within
                // the user's rotation setting.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Hiding the player controls hides the title bar as well, and onShowMediaController shows it
     * again, so the two appear and vanish together.
     */
    @Override
    public void onHideMediaController() {
        //The title bar layout disappears
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowMediaController() {
        //The title bar layout appears
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
