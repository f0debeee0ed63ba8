/*
 * Voice recording panel: start launches it with a URL, onCreate at once begins a recording under a
 * random 16-character id, and RecordEventMessage broadcasts drive pause, resume, stop and cancel.
 * A stop or a recorder timeout asks VoiceToTextManager for the recognized text, and
 * StopRecordListener then opens the agent page with it or finishes with a toast. The isSending
 * flag is the gate: once a stop, timeout or cancel sets it, later start, pause, resume, stop and
 * timeout calls return early and cancel only finishes. Listeners hold the activity weakly and drop
 * callbacks that arrive after it is collected.
 */
package com.alibaba.taurus.ai.agent.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.message.Message;
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.ai.agent.kit.rx.RecordTaskResult;
import com.alibaba.taurus.ai.agent.kit.utils.AIAgentUtils;
import com.alibaba.taurus.ai.agent.kit.utils.AILogger;
import com.alibaba.taurus.ai.agent.kit.utils.WebViewUtils;
import com.alibaba.taurus.ai.agent.kit.view.MotionEventCalculator;
import com.alibaba.taurus.ai.agent.kit.view.RecordEventMessage;
import com.alibaba.taurus.ai.agent.kit.view.VoiceInputViewGroup;
import com.alibaba.taurus.ai.agent.kit.voice.RecordTimeoutListener;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceToTextListener;
import com.alibaba.taurus.ai.agent.kit.voice.VoiceToTextManager;
import com.alibaba.taurus.web.service.WebService;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;

public class AIAgentMaskActivity extends AppCompatActivity {

  private static final String TAG = "AIAgentMaskActivity";
  /**
   * Intent extra key written by start and read back in onCreate.
   */
  private static final String KEY_URL = "url";
  private static final String CONTENT_IMAGE_PATH = "ai_content.png";

  private ImageView logoView;

  private TextView aiTextView;

  private TextView tipsView;

  private ViewGroup agentContainer;

  /**
   * Kept so that onDestroy unregisters the same instance that onCreate registered.
   */
  private RecordEventReceiver recordEventReceiver;

  // AI助手页面的地址
  private String agentUrl = "";

  private VoiceInputViewGroup voiceInputView;

  private ViewGroup recordLayout;

  /**
   * Id of the one recording session, generated in onCreate and passed to startRecord, stopRecord
   * and cancelRecord so all three address the same session.
   */
  private String recordId = "";

  /**
   * Set by the first stop, timeout or cancel and never cleared, so one activity instance sends at
   * most one stopRecord or cancelRecord.
   */
  private boolean isSending = false;

  /**
   * Passes the URL in the url extra. Only when the caller is an Activity are the enter and exit
   * transition animations set to none.
   */
  public static void start(Context context, String url) {
    Intent intent = new Intent(context, AIAgentMaskActivity.class);
    intent.putExtra(KEY_URL, url);
    context.startActivity(intent);
    if (context instanceof Activity) {
      ((Activity) context).overridePendingTransition(0, 0);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    // 窗口外的触摸事件交给下层窗口处理
    window.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    // 状态栏适配
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      int visibility = window.getDecorView().getSystemUiVisibility();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // 状态栏使用深色文字
        window.getDecorView().setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }
      window.setStatusBarColor(Color.parseColor("#CCF8F8F8"));
    }
    setContentView(R.layout.activity_aiagent_mask);
    // agentUrl gets the "/agent" fragment from AIAgentUtils.withFragment; if that throws
    // URISyntaxException, the URL from the intent is used unchanged.
    String url = getIntent().getStringExtra(KEY_URL);
    try {
      agentUrl = AIAgentUtils.withFragment(url, "/agent");
    } catch (URISyntaxException e) {
      AILogger.logException(TAG, "appendFragment failed!", e);
      agentUrl = url;
    }

    // 初始化布局
    initViews();
    // The receiver is registered before recording starts, so control messages sent while recording
    // reach this activity.
    recordEventReceiver = new RecordEventReceiver(new WeakReference<>(this));
    // 接收Message
    BundlePlatform.registerReceiver(RecordEventMessage.class, recordEventReceiver);
    // 标记正在录音
    MotionEventCalculator.setRecording(true);
    // 开始录音
    recordId = AIAgentUtils.randomString(16);
    startRecording();
  }

  private void initViews() {
    logoView = findViewById(R.id.iv_logo);
    // The animated logo is set only when the asset exists; otherwise the layout's own image stays.
    if (AIAgentUtils.isAssetExists(CONTENT_IMAGE_PATH)) {
      AssetStreamLoader assetStreamLoader = new AssetStreamLoader(this, CONTENT_IMAGE_PATH);
      APNGDrawable apngDrawable = new APNGDrawable(assetStreamLoader);
      logoView.setImageDrawable(apngDrawable);
    }

    aiTextView = findViewById(R.id.tv_ai_text);
    tipsView = findViewById(R.id.tv_tips);

    agentContainer = findViewById(R.id.fl_ai_agent);
    // 计算录音区域Y轴坐标
    voiceInputView = findViewById(R.id.vg_ai_record);
    // Posted so it runs after the view has been laid out and getLocationOnScreen gives its real
    // position. loc[1] is the top edge's Y on screen, stored with
    // MotionEventCalculator.setRecordAreaY.
    voiceInputView.post(
        new Runnable() {
          @Override
          public void run() {
            int[] loc = new int[2];
            voiceInputView.getLocationOnScreen(loc);
            MotionEventCalculator.setRecordAreaY(loc[1]);
          }
        });

    // 录音布局动画
    recordLayout = findViewById(R.id.ll_record);
    recordLayout.setVisibility(View.VISIBLE);
    // Fades the record layout from transparent to opaque over 500 ms with a decelerating curve;
    // fillAfter keeps it opaque when the animation ends.
    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
    alphaAnimation.setDuration(500);
    alphaAnimation.setFillAfter(true);
    alphaAnimation.setInterpolator(new DecelerateInterpolator());
    recordLayout.startAnimation(alphaAnimation);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters the receiver and clears the recording mark set in onCreate. cancelRecording then
    // cancels the session only if no stop, timeout or cancel was sent before.
    BundlePlatform.unregisterReceiver(RecordEventMessage.class, recordEventReceiver);
    MotionEventCalculator.setRecording(false);
    cancelRecording();
  }

  /**
   * Shows the recording texts and starts recorder session recordId, with a TimeoutListener that
   * routes a recorder timeout to onRecordTimeout.
   */
  private void startRecording() {
    if (isSending) {
      return;
    }
    aiTextView.setText(R.string.taurus_ai_agent_recording_tips);
    aiTextView.setVisibility(View.VISIBLE);
    tipsView.setText(R.string.taurus_ai_recording_tips);
    tipsView.setTextColor(Color.parseColor("#66FFFFFF"));
    WeakReference<Activity> activityRef = new WeakReference<>(this);
    VoiceToTextManager.getInstance()
        .startRecord(
            activityRef,
            recordId,
            false,
            new TimeoutListener(activityRef),
            null);
  }

  /**
   * Only the views change: the AI text hides but keeps its space, the tip shows the pause text,
   * and the input view is paused. No VoiceToTextManager call is made here.
   */
  private void pauseRecording() {
    if (isSending) {
      return;
    }
    aiTextView.setText(R.string.taurus_ai_agent_recording_tips);
    aiTextView.setVisibility(View.INVISIBLE);
    tipsView.setText(R.string.taurus_ai_pause_tips);
    tipsView.setTextColor(Color.parseColor("#FFFFECE6"));
    voiceInputView.onPause();
  }

  /**
   * Undoes pauseRecording's view changes and resumes the input view; like pause, it makes no
   * VoiceToTextManager call.
   */
  private void resumeRecording() {
    if (isSending) {
      return;
    }
    aiTextView.setText(R.string.taurus_ai_agent_recording_tips);
    aiTextView.setVisibility(View.VISIBLE);
    tipsView.setText(R.string.taurus_ai_recording_tips);
    tipsView.setTextColor(Color.parseColor("#66FFFFFF"));
    voiceInputView.onResume();
  }

  /**
   * isSending is set before the request, so a repeated stop message or a later timeout can't send
   * a second stopRecord. The answer comes to StopRecordListener.
   */
  private void stopRecording() {
    if (isSending) {
      return;
    }
    isSending = true;
    aiTextView.setText(R.string.taurus_ai_agent_sending_tips);
    aiTextView.setVisibility(View.VISIBLE);
    tipsView.setText(R.string.taurus_ai_sending_tips);
    tipsView.setTextColor(Color.parseColor("#66FFFFFF"));
    voiceInputView.onStop();
    WeakReference<Activity> activityRef = new WeakReference<>(this);
    VoiceToTextManager.getInstance().stopRecord(recordId, new StopRecordListener(activityRef));
  }

  /**
   * The recorder is cancelled only when no stop or timeout was sent yet. The activity finishes
   * either way, including when onDestroy calls this.
   */
  private void cancelRecording() {
    if (!isSending) {
      isSending = true;
      VoiceToTextManager.getInstance().cancelRecord(recordId);
    }
    finish();
  }

  /**
   * Same path as stopRecording, but with the timeout tip and a 200 ms vibration. When a stop has
   * already started, isSending makes this return at once.
   */
  private void onRecordTimeout() {
    if (isSending) {
      return;
    }
    isSending = true;
    aiTextView.setText(R.string.taurus_ai_agent_sending_tips);
    aiTextView.setVisibility(View.VISIBLE);
    tipsView.setText(R.string.taurus_ai_record_timeout);
    tipsView.setTextColor(Color.parseColor("#66FFFFFF"));
    voiceInputView.onStop();
    // 震动
    AIAgentUtils.vibrate(this, 200L);
    WeakReference<Activity> activityRef = new WeakReference<>(this);
    VoiceToTextManager.getInstance().stopRecord(recordId, new StopRecordListener(activityRef));
  }

  /**
   * Appends the recognized text as q and dd_full_screen=true to agentUrl, opens the result through
   * WebService.closeUrlWithBundle with showTitleBar false, and finishes. If an append throws, the
   * URL built so far is used: when only the second append fails, the q parameter is kept.
   */
  private void openAgentPage(String result) {
    // From here on, touches outside this window are no longer passed to the window beneath.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    String url = agentUrl;
    try {
      // q参数传录音转文字最终识别结果
      url = WebViewUtils.appendQueryParam(url, "q", result);
      // 设置 dd_full_screen 参数
      url = WebViewUtils.appendQueryParam(url, "dd_full_screen", "true");
    } catch (Exception e) {
      AILogger.logException(TAG, "appendQueryParam failed.", e);
    }

    WebService webService = BundlePlatform.getService(WebService.class);
    Bundle bundle = new Bundle();
    // 不显示标题栏
    bundle.putBoolean("showTitleBar", false);
    // With no WebService nothing is opened, yet the activity still finishes below.
    if (webService != null) {
      webService.closeUrlWithBundle(url, bundle);
    } else {
      AILogger.logError(TAG, "webService is null.");
    }
    finish();
  }

  /**
   * Routes each RecordEventMessage by event name to the matching recording method; unknown names
   * are ignored.
   */
  static class RecordEventReceiver implements MessageReceiver {

    private final WeakReference<AIAgentMaskActivity> activityRef;

    public RecordEventReceiver(WeakReference<AIAgentMaskActivity> activityRef) {
      this.activityRef = activityRef;
    }

    @Override
    public void onMessage(Message message) {
      // The cast holds because onCreate registers this receiver only for RecordEventMessage.
      handleRecordEvent((RecordEventMessage) message);
    }

    public void handleRecordEvent(RecordEventMessage message) {
      // A collected activity means the panel is already gone, so the event is dropped.
      AIAgentMaskActivity activity = activityRef.get();
      if (null == activity) {
        AILogger.logInfo(TAG, "activity is null, skip onMessage.");
        return;
      }
      if ("ai.voiceToText.stopRecord".equals(message.getEventName())) {
        activity.stopRecording();

      } else if ("ai.voiceToText.pauseRecord".equals(message.getEventName())) {
        activity.pauseRecording();

      } else if ("ai.voiceToText.resumeRecord".equals(message.getEventName())) {
        activity.resumeRecording();

      } else if ("ai.voiceToText.cancelRecord".equals(message.getEventName())) {
        activity.cancelRecording();
      }
    }
  }

  /**
   * Holds the activity weakly, so a pending timeout doesn't keep a finished panel alive.
   */
  static class TimeoutListener implements RecordTimeoutListener {

    private final WeakReference<Activity> activityRef;

    public TimeoutListener(WeakReference<Activity> activityRef) {
      this.activityRef = activityRef;
    }

    @Override
    public void onTimeout() {
      // The cast relies on startRecording, which builds this reference from the activity itself.
      AIAgentMaskActivity activity = (AIAgentMaskActivity) activityRef.get();
      if (null != activity) {
        activity.onRecordTimeout();
      } else {
        AILogger.logInfo(TAG, "onTimeout, activity is null, skip onNext.");
      }
    }
  }

  /**
   * Delivers the stop result: success opens the agent page with the recognized text, and an error
   * closes the panel with a toast.
   */
  static class StopRecordListener implements VoiceToTextListener<String> {
    private final WeakReference<Activity> activityRef;

    public StopRecordListener(WeakReference<Activity> activityRef) {
      this.activityRef = activityRef;
    }

    @Override
    public void onSuccess(RecordTaskResult<String> spxResult) {
      AIAgentMaskActivity activity = (AIAgentMaskActivity) activityRef.get();
      if (null != activity) {
        activity.openAgentPage(spxResult.getResult());
      } else {
        AILogger.logInfo(TAG, "activity is null, skip onNext.");
      }

      AILogger.logInfo(TAG, "record success, taskId: " + spxResult.getTaskId());
    }

    @Override
    public void onError(String errorCode, String msg) {
      AIAgentMaskActivity activity = (AIAgentMaskActivity) activityRef.get();
      if (null != activity) {
        // The panel closes first. The toasts use the application context, so they don't depend on
        // the finishing activity.
        activity.finish();
        // Error code "300000" picks the record-too-short message; any other code gets the default
        // error message.
        if ("300000".equals(errorCode)) {
          ToastUtil.showToast(
              DinggovAppContext.getApplication(),
              DinggovAppContext.getApplication().getString(R.string.taurus_ai_record_too_short));
        } else {
          ToastUtil.showToast(
              DinggovAppContext.getApplication(),
              DinggovAppContext.getApplication().getString(R.string.taurus_ai_error_default));
        }
      } else {
        AILogger.logInfo(TAG, "activity is null, skip onError.");
      }
      AILogger.logError(TAG, "record failed, errorCode: " + errorCode + ", errorMsg: " + msg);
    }
  }
}
