/*
 * Wraps a TaurusAudioRecorder as a lazily created singleton that gives every recording one fixed
 * file in the app cache, and passes the recorder's start, stop and error callbacks on to
 * registered listeners. prepare must run before startRecord or stopRecord, because it is what
 * builds the recorder and sets the path. stopRecord returns that same path each time.
 */
package com.alibaba.taurus.ai.agent.kit.voice;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.media.audio.RecordStatusListener;
import com.alibaba.taurus.media.audio.TaurusAudioRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
  录音功能封装
 */
public class VoiceRecorder implements RecordStatusListener {
  private static final String TAG = "VoiceRecorder";
  /**
   * Set at the top of prepare so later calls skip the setup; nothing resets it.
   */
  private volatile boolean initialized = false;
  private static volatile VoiceRecorder instance;
  private TaurusAudioRecorder recorder;
  private String filePath;

  /**
   * Listeners are notified in registration order, and one added twice receives each event twice.
   */
  private List<RecordStatusListener> listeners = new ArrayList<>();

  private VoiceRecorder() {

  }

  /**
   * Double-checked locking: the volatile field lets the unlocked first read see a fully built
   * instance, and the lock keeps two first callers from each creating one.
   */
  public static VoiceRecorder getInstance() {
    if (instance == null) {
      synchronized (VoiceRecorder.class) {
        if (instance == null) {
          instance = new VoiceRecorder();
        }
      }
    }
    return instance;
  }

  public void prepare() {
    if (!initialized) {
      initialized = true;
      String cacheDirPath = DinggovAppContext.getApplication().getCacheDir().getAbsolutePath();
      File cacheDir = new File(cacheDirPath, "ai_audio_cache");
      if (!cacheDir.exists()) {
        cacheDir.mkdirs();
      }
      // Every recording is given this same path, so no earlier recording keeps a file of its own.
      filePath = new File(cacheDir, "ai_audio.mp4").getAbsolutePath();
      recorder = new TaurusAudioRecorder.Builder(filePath).build();
      // Registers this object so the recorder's callbacks reach the methods below, which log them
      // and notify each listener.
      recorder.setRecordStatusListener(this);
    }
  }

  public void startRecord() {
    recorder.start();
  }

  /**
   * Returns the fixed path from prepare rather than a per-recording name.
   */
  public String stopRecord() {
    recorder.stop();
    return filePath;
  }

  public void addListener(RecordStatusListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RecordStatusListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onRecordStarted(String msg) {
    AILogger.logInfo(TAG, "voiceToText onStart, " + msg);
    for (RecordStatusListener listener : listeners) {
      listener.onRecordStarted(msg);
    }
  }

  @Override
  public void onRecordStopped(String msg) {
    AILogger.logInfo(TAG, "voiceToText onStop, " + msg);
    for (RecordStatusListener listener : listeners) {
      listener.onRecordStopped(msg);
    }
  }

  @Override
  public void onRecordError(String errMsg, String errCode) {
    AILogger.logError(TAG, "voiceToText onError, " + errMsg + " " + errCode);
    for (RecordStatusListener listener : listeners) {
      listener.onRecordError(errMsg, errCode);
    }
  }
}
