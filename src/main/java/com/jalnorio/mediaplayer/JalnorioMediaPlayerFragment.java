/*
 * Builds a video player screen in code: a black FrameLayout holding a SurfaceView for the picture,
 * a centred tip TextView and a bottom control bar with a play/pause button, a SeekBar, a time
 * label and a full-screen button. The constructor registers the fragment as the player's listener,
 * so each playback state change updates the tip, starts playback once prepared and shows the bar
 * again. One Handler runs two runnables: one refreshes the bar every 500 ms between onResume and
 * onPause, and one hides the bar 3 seconds after it is shown while playing. Every start from this
 * screen goes through play(), which checks canPlay() against the wifi-only setting first.
 */
package com.jalnorio.mediaplayer;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 视频播放界面:画面、提示文字和底部控制条(播放/暂停、进度、时间、全屏)。
 * 准备好后自动播放;只允许wifi观看时,非wifi网络下不播放。点击画面显示/隐藏控制条,播放中3秒后自动隐藏
 */
public class JalnorioMediaPlayerFragment extends Fragment implements JalnorioMediaPlayer.Listener {

    /**
     * Set by the host: the full-screen button calls toggleFullScreen, and each bar refresh reads
     * isFullScreen to label that button. Both uses dereference it directly, so it has to be set
     * before onResume starts the refresh loop.
     */
    public interface FullScreenHandler {
        boolean isFullScreen();

        void toggleFullScreen();
    }

    /**
     * Told each time the bar is hidden (hideRunnable) or shown (showController); it is
     * dereferenced without a check, so it has to be set before the first state change or tap.
     */
    public interface ControllerViewHideShowListener {
        void onHideMediaController();

        void onShowMediaController();
    }

    /**
     * Milliseconds the bar stays visible after showController while the player is playing.
     */
    private static final int HIDE_DELAY = 3000;

    /**
     * Created with the fragment, so callers can configure the player through getMediaPlayer before
     * onCreateView has run.
     */
    private JalnorioMediaPlayer mediaPlayer = new JalnorioMediaPlayer();
    /**
     * true allows any network; false limits playback to wifi, which canPlay checks.
     */
    private boolean allowsCellularAccess = true;
    private FullScreenHandler fullScreenHandler;
    private ControllerViewHideShowListener controllerViewHideShowListener;

    private LinearLayout controllerView;
    private Button playButton;
    private Button fullScreenButton;
    private SeekBar seekBar;
    private TextView timeText;
    private TextView tipText;
    /**
     * Bound to the Looper of the thread that constructs the fragment; both runnables are posted
     * here, and onDestroy clears all of them at once.
     */
    private Handler handler = new Handler();

    /**
     * Run directly when a tap hides the bar, and posted with HIDE_DELAY by showController.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controllerView.setVisibility(View.GONE);
            controllerViewHideShowListener.onHideMediaController();
        }
    };

    /**
     * Reposts itself every 500 ms, so the refresh continues until onPause removes it.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateControllerView();
            handler.postDelayed(this, 500);
        }
    };

    public JalnorioMediaPlayerFragment() {
        mediaPlayer.addListener(this);
    }

    public JalnorioMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public boolean getAllowsCellularAccess() {
        return allowsCellularAccess;
    }

    /**
     * Only an active playback is re-checked: turning wifi-only on while on a non-wifi network
     * pauses and shows the tip, while turning it off does not resume anything.
     */
    public void setAllowsCellularAccess(boolean allowsCellularAccess) {
        this.allowsCellularAccess = allowsCellularAccess;
        if (mediaPlayer.isPlaying() && !canPlay()) {
            mediaPlayer.pause();
            showTip("当前为移动网络,已设置只允许wifi观看");
        }
    }

    public void setFullScreenHandler(FullScreenHandler fullScreenHandler) {
        this.fullScreenHandler = fullScreenHandler;
    }

    public void setControllerViewHideShowListener(ControllerViewHideShowListener listener) {
        this.controllerViewHideShowListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);

        SurfaceView surfaceView = new SurfaceView(context);
        // The player receives the display holder only once the surface exists; the changed and
        // destroyed callbacks do nothing.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setVisibility(View.GONE);
        root.addView(tipText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controllerView = new LinearLayout(context);
        controllerView.setOrientation(LinearLayout.HORIZONTAL);
        controllerView.setGravity(Gravity.CENTER_VERTICAL);
        // The colour is ARGB, black at alpha 0x80 (128 of 255), so the video stays visible through
        // the bar.
        controllerView.setBackgroundColor(0x80000000);
        playButton = new Button(context);
        playButton.setText("播放");
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by the player's current state; starting goes through play() so the
                // wifi-only rule applies, while pausing always goes straight to the player.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    play();
                }
            }
        });
        controllerView.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // updateControllerView calls setProgress every 500 ms, which also reaches this
                // callback with fromUser false; without the check each refresh would seek to the
                // position it had just read.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Width 0 with weight 1 gives the seek bar all the width left over after the buttons and
        // the time label.
        controllerView.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        controllerView.addView(timeText);
        fullScreenButton = new Button(context);
        fullScreenButton.setText("全屏");
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenHandler.toggleFullScreen();
            }
        });
        controllerView.addView(fullScreenButton);
        root.addView(controllerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Tapping the picture toggles the bar; hiding cancels the pending timed hide first so it
        // does not run a second time later.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controllerView.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideRunnable);
                    hideRunnable.run();
                } else {
                    showController();
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh loop; its first run happens on the next Handler turn, not inside
        // onResume.
        handler.post(updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(updateRunnable);
        // Leaving the screen always pauses; onResume restarts only the refresh loop, not playback.
        mediaPlayer.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, a queued hide included, before the player
        // is released.
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
    }

    @Override
    public void onPlaybackStateChange(JalnorioMediaPlayer player) {
        // Preparing and Error show a tip, Prepared clears it and tries to start; any other state
        // only updates the label and the bar below.
        switch (player.getPlaybackState()) {
            case Preparing:
                showTip("正在加载视频...");
                break;
            case Prepared:
                tipText.setVisibility(View.GONE);
                play();
                break;
            case Error:
                showTip("视频加载失败");
                break;
        }
        // Read after the switch, so for Prepared the label reflects whatever state play() left the
        // player in.
        playButton.setText(player.isPlaying() ? "暂停" : "播放");
        // Each state change shows the bar again, which restarts the 3-second hide timer while
        // playing.
        showController();
    }

    @Override
    public void onVideoSizeChanged(JalnorioMediaPlayer player) {
    }

    @Override
    public void onSubtitle(JalnorioMediaPlayer player, String subtitle) {
    }

    private void play() {
        if (canPlay()) {
            tipText.setVisibility(View.GONE);
            mediaPlayer.start();
        } else {
            showTip("当前为移动网络,已设置只允许wifi观看");
        }
    }

    /**
     * With no active network getActiveNetworkInfo returns null, which counts as not wifi, so
     * wifi-only mode blocks playback when offline.
     */
    private boolean canPlay() {
        if (allowsCellularAccess) {
            return true;
        }
        // getActivity supplies the system service, so this branch needs the fragment to be
        // attached.
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showTip(String tip) {
        tipText.setText(tip);
        tipText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示控制条,播放中时3秒后自动隐藏
     */
    private void showController() {
        controllerView.setVisibility(View.VISIBLE);
        controllerViewHideShowListener.onShowMediaController();
        // Cancelling before posting keeps at most one hide pending; a paused player arms no timer,
        // so the bar stays until tapped.
        handler.removeCallbacks(hideRunnable);
        if (mediaPlayer.isPlaying()) {
            handler.postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    private void updateControllerView() {
        int duration = mediaPlayer.getDuration();
        int position = mediaPlayer.getCurrentPosition();
        // Max is set before progress on each refresh, so the progress is clamped against the
        // current duration.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        timeText.setText(formatTime(position) + "/" + formatTime(duration));
        fullScreenButton.setText(fullScreenHandler.isFullScreen() ? "退出全屏" : "全屏");
    }

    /**
     * Truncates to whole seconds and prints minutes:seconds without an hours field: 125999 ms
     * gives 125 s and "02:05", and 3700000 ms gives 3700 s and "61:40".
     */
    private String formatTime(int msec) {
        int seconds = msec / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
