/*
 * Loads one student's submitted spoken answers, turns them into a UIModel, and plays each row's
 * recorded answer on demand. getSubmittedDetail caches the raw detail list, and soundHandler,
 * stopPlay and the download listener all index into that cache by row position, so a load must
 * finish before any row is tapped. mPendingPosition is the shared state for the row being played,
 * with -1 meaning no row. soundHandler either plays a cached file straight away or starts a
 * download whose completion callback plays it. Those callbacks reach this class only between
 * onStart and onStop, which register and remove the download and playback listeners.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.jalnorio.college.teacher.bean.SpokenResult;
import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;
import com.jalnorio.college.teacher.filedownloader.FileDownloader;
import com.jalnorio.college.teacher.filedownloader.listener.OnDetectBigUrlFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.http.JalnorioSpokenSource;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.newIncreased.common.Config;
import com.jalnorio.college.teacher.newIncreased.util.MediaHelper;
import com.jalnorio.college.teacher.newIncreased.util.Util;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

final class ViewModel {

    /**
     * Only the application context is kept, and it is used only to show toasts from callbacks.
     */
    private Context mContext;
    private JalnorioSpokenSource mRepository;

    //是否在加载中
    private BehaviorSubject<Boolean> mLoadingSubject;

    //点击播放状态:该位置是否在播放中
    private PublishSubject<Event> mSpeakingSubject;

    //列表的明细相关信息
    private List<SpokenResult.SpokenDetail> mSpokenDetails;

    //点击回放的position的位置
    private int mPendingPosition = -1;

    /**
     * The loading subject starts at false and replays its latest value to new subscribers. The
     * speaking subject has no initial value, so a subscriber sees only the events emitted after it
     * subscribes.
     */
    ViewModel(Context context, @NonNull JalnorioSpokenSource repository) {
        this.mContext = context.getApplicationContext();
        this.mRepository = repository;
        mLoadingSubject = BehaviorSubject.create(false);
        mSpeakingSubject = PublishSubject.create();
    }

    Observable<Boolean> getLoadingEable() {
        return mLoadingSubject;
    }

    Observable<Event> getSpeakingStatus() {
        return mSpeakingSubject;
    }

    /**
     * Nothing runs until the result is subscribed to; each subscription makes a new request.
     * Loading goes true on subscribe and back to false on either completion or error.
     */
    Observable<UIModel> getSubmittedDetail(String studentId, String evaluationId) {

        return mRepository.getSubmittedDetailById(studentId, evaluationId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mLoadingSubject.onNext(true);
                    }
                })
                .map(new Func1<HttpResult.ResultObject<SpokenResult.SpokenUserResult>, UIModel>() {
                    @Override
                    public UIModel call(HttpResult.ResultObject<SpokenResult.SpokenUserResult> spokenUserResultResultObject) {

                        // The cached list is replaced before the model is built, and getUIModel
                        // builds items in the same order. So UI row i always refers to
                        // mSpokenDetails.get(i); for example, three details give rows 0 to 2.
                        mSpokenDetails = spokenUserResultResultObject.getObject().getSpokenDetailList();

                        //生成ui 使用的model对象
                        return getUIModel(spokenUserResultResultObject.getObject());

                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        mLoadingSubject.onNext(false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoadingSubject.onNext(false);
                    }
                });
    }

    /**
     * The toggle runs each time the Completable is subscribed to. Trace: pending -1, tap 2 plays
     * row 2 and pending becomes 2; tapping 2 again stops it and pending returns to -1; tapping 4
     * while 2 plays stops row 2, then sets pending to 4 and starts row 4.
     */
    Completable soundHandler(final int newPosition) {
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(CompletableSubscriber completableSubscriber) {

                if (mPendingPosition == newPosition) {
                    stopPlay(newPosition);
                    mPendingPosition = -1;
                } else {
                    if (mPendingPosition >= 0) {
                        stopPlay(mPendingPosition);
                    }

                    mPendingPosition = newPosition;

                    // The position must be a valid index into the loaded list; get throws
                    // otherwise.
                    SpokenResult.SpokenDetail detailItem = mSpokenDetails.get(mPendingPosition);
                    String url = Util.getVoiceYPPath(detailItem.getSubmitAnswer());
                    Log.e("Robin:", url);
                    if (Util.isTextEmpty(url)) {
                        completableSubscriber.onError(new Exception("url 不能为空"));
                        return;
                    }

                    DownloadFileInfo info = FileDownloader.getDownloadFile(url);
                    // status 5: already downloaded
                    if (info != null && info.getStatus() == 5) {
                        // The row is marked playing before playback starts, so the UI switches
                        // state even before the player begins.
                        mSpeakingSubject.onNext(new Event(mPendingPosition, true));
                        Log.e("Robin:", info.getFilePath());
                        try {
                            MediaHelper.playSound(info.getFilePath());
                            completableSubscriber.onCompleted();
                        } catch (Exception e) {
                            completableSubscriber.onError(new Exception("MediaHelper 异常"));
                        }
                    } else {

                        // The file is not on disk yet. Playback happens later, in
                        // mDownloadStatusListener's completed callback, once the download
                        // finishes. The Completable below completes right away, so a download or
                        // detection failure is reported only by a toast, not through the
                        // subscriber.
                        FileDownloader.detect(url, new OnDetectBigUrlFileListener() {
                            @Override
                            public void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize) {

                                String name = Util.getFileNameByUrl(url);
                                // The file is saved into the configured download directory, under
                                // a name taken from the URL. No per-download listener is passed;
                                // completion is picked up by the status listener registered in
                                // onStart.
                                FileDownloader.createAndStart(url, Config.DOWNLOAD.DIRECTORY, name, null);

                            }

                            @Override
                            public void onDetectUrlFileExist(String url) {
                                FileDownloader.start(url);
                            }

                            @Override
                            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {
                                failReason.printStackTrace();
                                Toast.makeText(mContext, "无法播放音频,音频地址无效", Toast.LENGTH_SHORT).show();
                                // Only pending is cleared here; no stop event is needed because
                                // this row was never marked playing.
                                mPendingPosition = -1;
                            }
                        });

                        completableSubscriber.onCompleted();
                    }
                }
            }
        });
    }

    //注册监听
    void onStart() {
        // Must be called before rows are tapped. Without it, finished downloads are never played
        // and the end of playback is never reported to the UI.
        FileDownloader.registerDownloadStatusListener(mDownloadStatusListener);
        MediaHelper.addFinishListener(mOnFinishListener);
    }

    //取消监听
    void onStop() {
        // The listeners are removed before the player is released, so the release cannot trigger
        // callbacks into this ViewModel.
        FileDownloader.unregisterDownloadStatusListener(mDownloadStatusListener);
        MediaHelper.removeFinishListener(mOnFinishListener);
        MediaHelper.release();
    }

    /**
     * Fires when playback ends, either normally or with an error. In both cases it emits a stop
     * event for the row still pending and then clears the selection.
     */
    private MediaHelper.OnFinishListener mOnFinishListener = new MediaHelper.OnFinishListener() {
        @Override
        public void onComplete() {
            mSpeakingSubject.onNext(new Event(mPendingPosition, false));
            mPendingPosition = -1;
        }

        @Override
        public void onError() {

            Toast.makeText(mContext, "无法播放音频", Toast.LENGTH_SHORT).show();
            mSpeakingSubject.onNext(new Event(mPendingPosition, false));
            mPendingPosition = -1;
        }
    };

    /**
     * Stops the player only if it is playing, and emits a stop event only for a row with a
     * non-empty recording path. A row without a recording produces no event.
     */
    private void stopPlay(int position) {

        SpokenResult.SpokenDetail detailItem = mSpokenDetails.get(position);
        String url = Util.getVoiceYPPath(detailItem.getSubmitAnswer());
        if (!Util.isTextEmpty(url)) {
            if (MediaHelper.isPlaying()) {
                MediaHelper.stop();
            }

            //这表示播放停止,将界面状态改为停止
            mSpeakingSubject.onNext(new Event(position, false));

        }
    }

    /**
     * Only the completed and failed callbacks act; every other status is ignored.
     */
    private OnFileDownloadStatusListener mDownloadStatusListener = new OnFileDownloadStatusListener() {
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {

        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {

            // A completed download plays only if it is the file of the row still pending. If a second tap cleared the
            // selection (-1) while the download was running, the finished file is not played.
            if (mPendingPosition >= 0 && downloadFileInfo.getUrl().equals(
                    Util.getVoiceYPPath(mSpokenDetails.get(mPendingPosition).getSubmitAnswer()))) {

                // If playSound throws, the catch below undoes this event with a stop event and
                // clears the selection.
                mSpeakingSubject.onNext(new Event(mPendingPosition, true));

                try {
                    Log.e("Robin:", downloadFileInfo.getFilePath());
                    MediaHelper.playSound(downloadFileInfo.getFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "无法播放音频", Toast.LENGTH_SHORT).show();
                    mSpeakingSubject.onNext(new Event(mPendingPosition, false));
                    mPendingPosition = -1;
                }
            }

        }


        @Override
        public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
                                               FileDownloadStatusFailReason failReason) {
            failReason.printStackTrace();
            Toast.makeText(mContext, "无法播放音频,音频地址无效", Toast.LENGTH_SHORT).show();
            // A failed download leaves no row selected. Its row was never marked playing, so no
            // stop event is emitted.
            mPendingPosition = -1;
        }
    };

    /**
     * A null result gives a model with all scores 0.0 and a null item list. Otherwise each detail
     * becomes one item in the same order. Playback is enabled only when the submitted answer is
     * non-empty; for example, answers ["a", "", "b"] give speakEnable values [true, false, true].
     */
    private UIModel getUIModel(SpokenResult.SpokenUserResult userResult) {
        UIModel.Builder builder = new UIModel.Builder();
        if (userResult == null) return builder.build();

        builder.sound(userResult.getSound())
                .tone(userResult.getTone())
                .consonant(userResult.getConsonant())
                .vowel(userResult.getVowel())
                .soundPronunciation(userResult.getSoundPronunciation())
                .score(userResult.getScore())
                .integrity(userResult.getIntegrity())
                .fluency(userResult.getFluency())
                .standard(userResult.getStandard())
                .accuracy(userResult.getAccuracy());


        List<UIModel.SpokenItem> items = new ArrayList<>();
        for (int i = 0; i < userResult.getSpokenDetailList().size(); i++) {
            SpokenResult.SpokenDetail detail = userResult.getSpokenDetailList().get(i);
            UIModel.SpokenItem item = new UIModel.SpokenItem();
            item.setSpeakEnable(!Util.isTextEmpty(detail.getSubmitAnswer()));
            item.setContent(detail.getTname());
            item.setScore(detail.getScore());
            items.add(item);

        }

        builder.spokenItems(items);

        return builder.build();
    }
}
