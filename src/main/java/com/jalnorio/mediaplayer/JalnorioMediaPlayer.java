/*
 * Wraps one MediaPlayer with its own PlayerState field, which each public control call checks
 * first, so calls that are invalid for the current state are dropped. Changes go through setState,
 * which notifies every Listener. The expected order is setDataSource, then prepareAsync, then
 * start, pause or seekTo once Prepared, and finally release. MediaPlayer callbacks drive the
 * Prepared, PlaybackCompleted and Error states, and video size and timed text events are forwarded
 * to listeners.
 */
package com.jalnorio.mediaplayer;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.TimedText;
import android.os.Build;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 对android MediaPlayer的封装:记录播放状态并通知监听者,准备好之前的seekTo会在准备好后执行,
 * 播放速率在播放时生效
 */
public class JalnorioMediaPlayer {

    public enum PlayerState {
        Idle, Initialized, Preparing, Prepared, Started, Paused, PlaybackCompleted, Error
    }

    public interface Listener {
        void onPlaybackStateChange(JalnorioMediaPlayer player);

        void onVideoSizeChanged(JalnorioMediaPlayer player);

        void onSubtitle(JalnorioMediaPlayer player, String subtitle);
    }

    private MediaPlayer mediaPlayer = new MediaPlayer();
    private PlayerState state = PlayerState.Idle;
    private List<Listener> listeners = new ArrayList<Listener>();
    /**
     * -1 means no seek is waiting. seekTo sets it before preparation finishes, and onPrepared uses
     * it up.
     */
    private int pendingSeek = -1;
    /**
     * Stored so it can be applied again each time playback starts.
     */
    private double playBackRate = 1.0;

    public JalnorioMediaPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The waiting seek is issued before the Prepared notice, so a listener that starts
                // playback on Prepared begins from that position.
                if (pendingSeek >= 0) {
                    mediaPlayer.seekTo(pendingSeek);
                    pendingSeek = -1;
                }
                setState(PlayerState.Prepared);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(PlayerState.PlaybackCompleted);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(PlayerState.Error);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Listeners are iterated over a copy, so one can add listeners during the callback
                // without a ConcurrentModificationException.
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    listener.onVideoSizeChanged(JalnorioMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
            @Override
            public void onTimedText(MediaPlayer mp, TimedText text) {
                for (Listener listener : new ArrayList<Listener>(listeners)) {
                    // Timed text that is null is passed to listeners as a null string.
                    listener.onSubtitle(JalnorioMediaPlayer.this, text == null ? null : text.getText());
                }
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public PlayerState getPlaybackState() {
        return state;
    }

    /**
     * 可重复调用,每次都换成新的地址;地址无效时进入Error状态
     */
    public void setDataSource(String path) {
        // reset returns the player to its idle state, so a new path can be set at any time. Any
        // seek still waiting for the old source is discarded.
        mediaPlayer.reset();
        pendingSeek = -1;
        try {
            mediaPlayer.setDataSource(path);
            setState(PlayerState.Initialized);
        } catch (Exception e) {
            e.printStackTrace();
            setState(PlayerState.Error);
        }
    }

    public void prepareAsync() {
        // Does nothing unless a source was just set, so a second call or a call after an error is
        // ignored.
        if (state == PlayerState.Initialized) {
            setState(PlayerState.Preparing);
            mediaPlayer.prepareAsync();
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void start() {
        // Starting from PlaybackCompleted plays the media again from the beginning.
        if (state == PlayerState.Prepared || state == PlayerState.Paused || state == PlayerState.PlaybackCompleted) {
            mediaPlayer.start();
            setState(PlayerState.Started);
            // The rate is applied only after the state becomes Started, because applyPlayBackRate
            // checks for that state.
            applyPlayBackRate();
        }
    }

    public void pause() {
        // Pausing from PlaybackCompleted only records Paused, so a later start is still accepted.
        if (state == PlayerState.Started || state == PlayerState.PlaybackCompleted) {
            mediaPlayer.pause();
            setState(PlayerState.Paused);
        }
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    /**
     * 还没准备好时记下位置,准备好后再跳转
     */
    public void seekTo(int msec) {
        // For example, seekTo(30000) right after setDataSource is stored and performed in
        // onPrepared, and a second call before then replaces it. In Error the call is dropped.
        if (state == PlayerState.Idle || state == PlayerState.Initialized || state == PlayerState.Preparing) {
            pendingSeek = msec;
        } else if (state != PlayerState.Error) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        // Returns 0 before preparation finishes and in Error, without asking the player.
        return isReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isReady() ? mediaPlayer.getDuration() : 0;
    }

    public void setPlayBackRate(double rate) {
        playBackRate = rate;
        // The new rate takes effect immediately only while playing; otherwise the next start
        // applies it.
        applyPlayBackRate();
    }

    public void release() {
        // Listeners are cleared without being notified, and the state field keeps its last value.
        mediaPlayer.release();
        listeners.clear();
    }

    private boolean isReady() {
        // The states in which position and duration are read from the player.
        return state == PlayerState.Prepared || state == PlayerState.Started
                || state == PlayerState.Paused || state == PlayerState.PlaybackCompleted;
    }

    // 暂停时设置速率会开始播放,所以只在播放中生效
    private void applyPlayBackRate() {
        // PlaybackParams needs API 23 (M). On older systems the rate is never applied, so playback
        // stays at normal speed.
        if (state == PlayerState.Started && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) playBackRate));
        }
    }

    private void setState(PlayerState newState) {
        state = newState;
        // Listeners are iterated over a copy, so one can add listeners from inside the callback.
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onPlaybackStateChange(this);
        }
    }
}
