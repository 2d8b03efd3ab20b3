/*
 * A push-to-talk button. Touching down only reports state 0 to the recording listener, and a long
 * press starts a MediaRecorder writing AMR-NB into a time-stamped file under recorder_audios on
 * external storage. Lifting or cancelling the touch stops the recorder. Recordings shorter than
 * MIN_SECONDS are deleted, and longer ones go to the finish listener with their length and path.
 * The mRecorder field also serves as the recording flag.
 */
package com.jalnorio.college.teacher.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * 长按录音、松开结束的按钮。录音状态以广播"audio.record.receiver.action"(int "state")发出:
 * 1 录音时间过短, 3 开始录音, 4 停止录音;界面状态回调onRecording:0 按下(空闲), 2 松开(结束)
 */
public class AudioRecordButton extends Button {

    private static final String ACTION = "audio.record.receiver.action";
    /**
     * The cutoff in seconds below which a recording is thrown away instead of delivered.
     */
    private static final float MIN_SECONDS = 1f;

    private AudioIsRecordingListener mRecordingListener;
    private AudioFinishRecorderListener mFinishListener;
    /**
     * This field is non-null only between a successful start() and stopRecord(), so a touch
     * release without a running recording does nothing.
     */
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without RECORD_AUDIO nothing is recorded, yet the press is still consumed.
                // Returning true keeps a normal click from firing after the long press.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    startRecord();
                }
                return true;
            }
        });
    }

    public void setAudioIsRecordingListener(AudioIsRecordingListener listener) {
        mRecordingListener = listener;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mFinishListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 调用方在这里检查录音权限
                if (isEnabled() && mRecordingListener != null) {
                    mRecordingListener.onRecording(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRecorder != null) {
                    stopRecord();
                }
                break;
        }
        // Passing the event on to Button keeps its long-press detection, which is what starts the
        // recording.
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/recorder_audios/");
        dir.mkdirs();
        // The millisecond timestamp gives each recording its own file.
        mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure the recorder is released and cleared, so a later release of the
            // touch neither stops it nor sends a state.
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // Timing starts only after start() succeeds, and elapsedRealtime is unaffected by changes
        // to the wall clock.
        mStartTime = SystemClock.elapsedRealtime();
        sendState(3);
    }

    private void stopRecord() {
        // Example: a release 0.6 s after start gives 0.6 < 1, so the file is deleted and state 1
        // is sent. At 2.5 s, state 4 is sent and the listener gets 2.5 with the path.
        float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // 时间太短时stop会失败
            e.printStackTrace();
        }
        // The recorder is released even when stop failed, so the microphone is always freed.
        mRecorder.release();
        mRecorder = null;
        if (seconds < MIN_SECONDS) {
            new File(mFilePath).delete();
            sendState(1);
        } else {
            sendState(4);
            if (mFinishListener != null) {
                mFinishListener.onFinished(seconds, mFilePath);
            }
        }
        // State 2 is reported after both short and kept recordings.
        if (mRecordingListener != null) {
            mRecordingListener.onRecording(2);
        }
    }

    private void sendState(int state) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", state);
        // The broadcast reaches any receiver registered for this action.
        getContext().sendBroadcast(intent);
    }

    public interface AudioIsRecordingListener {
        void onRecording(int state);
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }
}
