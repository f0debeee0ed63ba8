/*
 * Coordinates one active speech-to-text task at a time. startRecord begins recording through
 * RxVoiceToText after a permission check, stopRecord fetches the recorded file and transcribes it,
 * and cancelRecord discards it. currentTaskId is set only once recording has really started, and
 * it gates stop, cancel and keepAlive, so calls for any other task are refused. A
 * KeepAliveWatchdog posts a 60 s timeout notice and, when asked, a 5 s heartbeat that cancels the
 * recording unless keepAlive renews it. Results and errors reach the VoiceToTextListener on the
 * main thread.
 */
package com.alibaba.taurus.ai.agent.kit.voice;

import android.app.Activity;

import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.ai.agent.kit.rx.AbsObserver;
import com.alibaba.taurus.ai.agent.kit.rx.RecordTaskResult;
import com.alibaba.taurus.ai.agent.kit.rx.RxVoiceToText;
import com.alibaba.taurus.ai.agent.kit.utils.AIAgentUtils;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.watchdog.KeepAliveWatchdog;
import com.alibaba.taurus.ai.agent.kit.watchdog.TimeoutRunnable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/*
  语音转文字管理
 */
public class VoiceToTextManager {

  private static final String TAG = "VoiceToTextManager";

  /**
   * Empty means no task is recording; it is volatile because stopRecord's flatMap reads it on an
   * IO pool thread.
   */
  private volatile String currentTaskId = "";

  private static VoiceToTextManager instance;

  /**
   * Wall-clock time of the last successful start, read by stopRecord's 1 s minimum check.
   */
  private long lastStartTime = 0;

  private final KeepAliveWatchdog watchdog = new KeepAliveWatchdog();

  public static VoiceToTextManager getInstance() {
    if (instance == null) {
      synchronized (VoiceToTextManager.class) {
        if (instance == null) {
          instance = new VoiceToTextManager();
        }
      }
    }
    return instance;
  }

  /**
   * Without record-audio permission this only requests it and returns; resultListener gets no call
   * in that case, so recording begins only on a later call made after permission is granted.
   */
  public void startRecord(WeakReference<Activity> activityWeakReference, String taskId,
      boolean needKeepAlive, RecordTimeoutListener recordTimeoutListener,
      VoiceToTextListener<Boolean> resultListener) {
    if (StringUtil.isEmpty(taskId)) {
      AILogger.logError(TAG, "startRecord failed, taskId is empty");
      if (resultListener != null) {
        resultListener.onError("-1", "taskId is empty");
      }
      return;
    }
    try {
      if (!AIAgentUtils.hasRecordAudioPermission()) {
        AILogger.logInfo(TAG, "request record permission and skip start record");
        RxVoiceToText.requestRecordPermission(activityWeakReference)
            .subscribe(new AbsObserver());
      } else {
        AILogger.logInfo(TAG, "startRecord, taskId: " + taskId);
        RxVoiceToText.startRecording(taskId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new AbsObserver() {
              @Override
              public void onNext(Object o) {
                // Success handling, including setting currentTaskId and arming the watchdog, runs
                // here on the main thread before the listener hears of it.
                handleResult((RecordTaskResult<Boolean>) o);
              }

              @Override
              public void onError(Throwable e) {
                onRecordError(taskId);
                if (resultListener != null) {
                  resultListener.onError("300001", e.getMessage());
                }
              }

              private void handleResult(RecordTaskResult<Boolean> recordTaskResult) {
                onRecordStart(taskId, needKeepAlive, recordTimeoutListener);
                if (resultListener != null) {
                  resultListener.onSuccess(recordTaskResult);
                }
              }
            });
      }
    } catch (Exception e) {
      // A synchronous failure while building the chain clears task state and the watchdog, but
      // resultListener is not called.
      onRecordError(taskId);
    }
  }

  public void stopRecord(String taskId, VoiceToTextListener<String> resultListener) {
    AILogger.logInfo(TAG, "stopRecord, taskId: " + taskId);
    if (StringUtil.isEmpty(taskId)) {
      if (resultListener != null) {
        resultListener.onError("-1", "taskId is empty");
      }
      return;
    }
    // Refuses a stop for any task that is not current, including one whose start never reached
    // onRecordStart.
    if (!currentTaskId.equals(taskId)) {
      if (resultListener != null) {
        resultListener.onError("-300000", "taskId is not equals currentTaskId");
      }
      return;
    }
    // Example: a start at 10000 ms and a stop at 10800 ms give 800 < 1000, so the stop is refused
    // with 300000. The recording and its watchdog keep running, and a later stop can still
    // succeed.
    if (System.currentTimeMillis() - lastStartTime < 1000) {
      AILogger.logInfo(TAG, "record time is less than 1s.");
      if (resultListener != null) {
        resultListener.onError("300000", "record time is less than 1s.");
      }
      return;
    }
    // Cancelling the timers first keeps a heartbeat that fires during transcription from clearing
    // currentTaskId and turning the result into the placeholder below.
    watchdog.cancel(taskId);
    try {
      RxVoiceToText.getRecordedFilePath(taskId)
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(Schedulers.from(ThreadPool.getInstance().getIoPool()))
          .flatMap(new Function<RecordTaskResult<String>, ObservableSource<RecordTaskResult<String>>>() {
            @Override
            public ObservableSource<RecordTaskResult<String>> apply(RecordTaskResult<String> result)
                throws Exception {
              // Re-checked on the IO thread because a cancel or an error may have cleared or
              // replaced currentTaskId since the stop began. In that case no transcription is
              // attempted, and a placeholder built from an empty string and the task id is emitted
              // instead.
              if (result.getTaskId().equals(currentTaskId)) {
                return new RxVoiceToText().voiceToText(result.getTaskId(), result.getResult());
              }
              return Observable.just(new RecordTaskResult("", result.getTaskId()));
            }
          })
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new AbsObserver() {
            @Override
            public void onNext(Object o) {
              handleResult((RecordTaskResult<String>) o);
            }

            @Override
            public void onError(Throwable e) {
              // Any failure while fetching or transcribing clears the task and reports 300001 with
              // the exception message.
              onRecordError(taskId);
              if (resultListener != null) {
                resultListener.onError("300001", e.getMessage());
              }
            }

            private void handleResult(RecordTaskResult<String> recordTaskResult) {
              // currentTaskId stays set until transcription finishes, so a second stop for the
              // same task during that time still passes the guards.
              onRecordStop(taskId);
              if (resultListener != null) {
                resultListener.onSuccess(recordTaskResult);
              }
            }
          });
    } catch (Exception e) {
      onRecordError(taskId);
    }
  }

  /**
   * Stops the recording by fetching its file path and discarding it, then clears currentTaskId
   * straight away without waiting for that call. An empty taskId is ignored. StopRecordRunnable
   * also calls this when a heartbeat lapses.
   */
  public void cancelRecord(String taskId) {
    AILogger.logInfo(TAG, "cancelRecord, taskId: " + taskId);
    if (!StringUtil.isEmpty(taskId)) {
      if (!currentTaskId.equals(taskId)) {
        AILogger.logError(TAG, "cancelRecord, taskId is not equals currentTaskId");
        return;
      }
      watchdog.cancel(taskId);
      try {
        RxVoiceToText.getRecordedFilePath(taskId)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(new AbsObserver());
        onRecordStop(taskId);
      } catch (Exception e) {
        onRecordError(taskId);
      }
    }
  }

  /**
   * Pushes the heartbeat deadline 5 s past now; for a task started without needKeepAlive, this
   * starts a heartbeat.
   */
  public void keepAlive(String taskId) {
    AILogger.logInfo(TAG, "keepAlive, taskId: " + taskId);
    if (!StringUtil.isEmpty(taskId)) {
      if (!currentTaskId.equals(taskId)) {
        AILogger.logError(TAG, "keepAlive, taskId is not equals currentTaskId");
        return;
      }
      watchdog.scheduleHeartBeat(taskId);
    }
  }

  private void onRecordStart(String taskId, boolean needKeepAlive,
      RecordTimeoutListener recordTimeoutListener) {
    AILogger.logInfo(TAG, "onStart, taskId: " + taskId);
    // Only one task is watched at a time: the previous task's timers are cancelled before the new
    // task replaces it.
    if (!StringUtil.isEmpty(currentTaskId)) {
      watchdog.cancel(currentTaskId);
    }
    currentTaskId = taskId;
    lastStartTime = System.currentTimeMillis();
    // The 60 s timeout only notifies recordTimeoutListener; it neither stops nor cancels the
    // recording.
    watchdog.startTimeout(taskId, new TimeoutRunnable(taskId, recordTimeoutListener));
    // start the heartbeat watchdog: the record is cancelled unless keepAlive is called in time
    if (needKeepAlive) {
      watchdog.scheduleHeartBeat(taskId);
    }
  }

  /**
   * Clears state only if taskId is still current, so a late stop for a replaced task leaves the
   * new task alone.
   */
  private void onRecordStop(String taskId) {
    AILogger.logInfo(TAG, "onStop, taskId: " + taskId);
    if (currentTaskId.equals(taskId)) {
      currentTaskId = "";
    }
  }

  private void onRecordError(String taskId) {
    AILogger.logError(TAG, "onError, taskId: " + taskId);
    if (currentTaskId.equals(taskId)) {
      currentTaskId = "";
    }
    // The watchdog is cancelled for taskId even when that task is no longer current.
    watchdog.cancel(taskId);
  }

}
