/*
 * Plays audio files one at a time through a single static MediaPlayer that is created lazily and
 * reused through reset. playSound sets the stream type, with legacy STREAM_MUSIC below Lollipop
 * and AudioAttributes from Lollipop on, then prepares synchronously and starts. Completion or
 * error is fanned out to every registered OnFinishListener, and the player is then reset. sPausing
 * lets resume restart only a player that pause actually paused. release frees the native player
 * and nulls the field, so the next playSound builds a fresh one.
 */
package com.jalnorio.college.teacher.newIncreased.util;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class MediaHelper {

    private static MediaPlayer sMediaPlayer;
    private static final List<OnFinishListener> sFinishListener = new ArrayList<>();
    private static MediaPlayer.OnCompletionListener sOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Listeners run before reset, on the thread MediaPlayer uses for callbacks.
            for (OnFinishListener listener : sFinishListener) {
                listener.onComplete();
            }
            if (null != sMediaPlayer) {
                sMediaPlayer.reset();
            }
        }
    };

    private static MediaPlayer.OnErrorListener sOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            for (OnFinishListener listener : sFinishListener) {
                listener.onError();
            }
            if (null != sMediaPlayer) {
                sMediaPlayer.reset();
            }
            // Returning false reports the error as unhandled, which under the platform contract
            // makes MediaPlayer also call the completion listener.
            return false;
        }
    };

    private static boolean sPausing = false;

    /**
     * prepare blocks the calling thread until the source is ready; setDataSource and prepare
     * errors, such as an unreadable path, propagate to the caller.
     */
    public static void playSound(String path) throws Exception {

        if (null == sMediaPlayer) {
            sMediaPlayer = new MediaPlayer();
            sMediaPlayer.setOnErrorListener(sOnErrorListener);
        } else {
            // reset returns the player to the idle state, which setDataSource requires before a
            // new path can be loaded.
            sMediaPlayer.reset();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } else {

            AudioAttributes audioAttributes = new AudioAttributes
                    .Builder()
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            sMediaPlayer.setAudioAttributes(audioAttributes);
        }

        sMediaPlayer.setOnCompletionListener(sOnCompletionListener);
        sMediaPlayer.setDataSource(path);
        sMediaPlayer.prepare();
        sMediaPlayer.start();
    }

    public static void pause() {
        if (null != sMediaPlayer && sMediaPlayer.isPlaying()) {
            sMediaPlayer.pause();

            sPausing = true;
        }
    }

    public static void resume() {
        // Starts playback only after a pause made by this class; a player that was never paused is
        // left untouched.
        if (null != sMediaPlayer && sPausing) {
            sMediaPlayer.start();

            sPausing = false;

        }
    }

    public static void stop() {
        if (null != sMediaPlayer) {
            sMediaPlayer.reset();
        }
    }

    public static void release() {
        if (null != sMediaPlayer) {
            // Full teardown; after release the old instance cannot be reused, hence the field is
            // nulled.
            sMediaPlayer.stop();
            sMediaPlayer.reset();
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }

    public static boolean isPlaying() {
        return null != sMediaPlayer && sMediaPlayer.isPlaying();
    }

    public static void addFinishListener(OnFinishListener finishListener) {
        sFinishListener.add(finishListener);
    }

    public static void removeFinishListener(OnFinishListener finishListener) {
        // add allows duplicates, and remove drops only the first equal entry, so a listener added
        // twice must be removed twice.
        if (sFinishListener.contains(finishListener)) {
            sFinishListener.remove(finishListener);
        }
    }


    public interface OnFinishListener {

        void onComplete();

        void onError();

    }

}
