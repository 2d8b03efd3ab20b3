/*
 * Plays voice files through one MediaPlayer held in a static field, which is created lazily,
 * reused through reset() and freed by release(). The progress-bar variant starts playback and then
 * runs a Timer task every 100 ms. The task reads position and duration on the timer thread and
 * posts the percentage to the bar's UI thread, and it cancels itself once playback is no longer
 * running. After release() the next playSound builds a fresh player.
 */
package com.jalnorio.college.teacher.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.jalnorio.college.teacher.view.RoundProgressBar;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音播放: one shared MediaPlayer. mTimer drives the progress bar of the voice playing now;
 * callers cancel it before they start another.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;
    public static Timer mTimer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // An error resets the player to idle so the next call can set a new source. Returning
            // false makes MediaPlayer also call the completion listener.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        } else {
            // reset() stops any voice still playing and returns the player to idle, which
            // setDataSource requires.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            // prepare() loads the file synchronously on the caller's thread. Any failure is only
            // printed, so the caller gets no sound and no exception.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays filePath and shows its progress (0-100) on bar until it ends or is stopped.
     */
    public static void playSound(final RoundProgressBar bar, String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        playSound(filePath, onCompletionListener);
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final int progress;
                try {
                    MediaPlayer player = mMediaPlayer;
                    // The task stops when the player is gone, paused or finished, or reports no
                    // positive duration; that last check also rules out dividing by zero.
                    if (player == null || !player.isPlaying() || player.getDuration() <= 0) {
                        cancel();
                        return;
                    }
                    // Multiplying before dividing keeps integer precision. Example: 3000 ms of
                    // 12000 ms gives 3000*100/12000 = 25.
                    progress = player.getCurrentPosition() * 100 / player.getDuration();
                } catch (IllegalStateException e) {
                    // released on the main thread meanwhile
                    cancel();
                    return;
                }
                // The bar is updated through post because the Timer thread may not touch views.
                bar.post(new Runnable() {
                    @Override
                    public void run() {
                        bar.setProgress(progress);
                    }
                });
            }
        }, 0, 100);
    }

    public static boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public static void release() {
        // Cancelling the timer first stops further ticks from reading a player that is about to be
        // released.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
