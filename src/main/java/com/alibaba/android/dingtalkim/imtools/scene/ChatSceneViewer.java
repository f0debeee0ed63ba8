/*
 * Turns a long press on the input panel's quick-celebrate button into an animated preview and a
 * send. The touch listener times each gesture: after 200 ms of holding, MOVE events start the
 * press animation, which scales the preview up and lifts the container. Lifting the finger, or
 * letting the press animation run its full 5000 ms, starts the release animation, and its
 * dismiss() hands the chosen text with its mentions, or the chosen image URL, to the status
 * listener. Content is picked at random from the first QuickLikeObject of the display provider's
 * config. After a send, reset() must be called before the button responds again.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.models.idl.QuickLikeObject;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ChatSceneViewer implements ChatSceneContract.Viewer {

  /**
   * Shared time scale: the press animator lasts this long before handing over, and the release
   * animator runs 500 values of growth (SCALE_RANGE_MS) plus this many values of wobble.
   */
  private static final int MOVE_DURATION_MS = 5000;
  private static final int SMALL_ROTATION_PERIOD_MS = 200;
  private static final int ROTATION_PERIOD_MS = 1000;
  private static final int SCALE_RANGE_MS = 500;
  private static final float SMALL_ROTATION_AMPLITUDE = 5;
  private static final float ROTATION_AMPLITUDE = 20;
  /**
   * Scale the preview reaches at the end of press growth; the release takes over at value 0.8 ×
   * 500 = 400, where its scale and container lift match the press's end point.
   */
  private static final float SCALE_FACTOR = 0.8f;
  private static final float ZERO_PHASE = 0f;
  private static final float ROTATION_PHASE = (float) (Math.PI / 2);
  private static final int PRESS_DURATION_MS = MOVE_DURATION_MS;
  private static final int SHRINK_END_MS = 1500;
  /**
   * Used only in startReleaseAnimation: a press that started less than 20 ms ago is treated as not
   * yet scaled.
   */
  private static final long MIN_FRAME_INTERVAL_MS = 20;
  /**
   * Presses lifted within this many ms count as taps and send nothing; MOVE events after it start
   * the press animation.
   */
  private static final int LONG_PRESS_THRESHOLD_MS = 200;
  private final ImageView quickCelebrateView;
  /**
   * These resource ids serve only as unique keys for View.setTag(int, Object), which requires ids
   * from the app's resources; dismiss() reads back the text, image URL and mention map stored
   * under them.
   */
  private final int textTagKey = R.string.act_member;
  private final int imageTagKey = R.string.act_unread_list;
  private final int mentionsTagKey = R.string.lst_msg_tip_at;
  /**
   * Time of the current ACTION_DOWN, or 0 after resetState(); 0 turns off the long-press timing
   * checks in onTouch.
   */
  private long pressStartTime;
  private final FallingView fallingView;
  private final TextView textView;
  private final View containerView;
  /**
   * Natural size of the preview, used as the extent of the animated offsets; updateLayoutSize()
   * sets both to 135 dp in image mode.
   */
  private int textWidth;
  private int textHeight;
  private ValueAnimator pressAnimator;
  private ValueAnimator releaseAnimator;
  private ChatSceneContract.StatusListener statusListener;
  private final Random random;
  /**
   * Set by dismiss() and cleared only by reset(); while set, release frames stop changing the
   * scale and onTouch blocks every gesture.
   */
  private boolean dismissed;
  private long dismissTime;
  /**
   * Updated only while a status listener is set, since dispatchTouchEvent returns early without
   * one.
   */
  private boolean touching;
  private ChatSceneContract.ViewerDisplayProvider displayProvider;

  private boolean touchEnabled = true;
  /**
   * Sine wobble in degrees: amplitude × sin(2π × elapsed / duration + phase). For example, 50 ms
   * into a 200 ms period with amplitude 5 and phase 0 gives 5 × sin(π/2) = 5; the release wobble,
   * with phase π/2, starts at its peak of 20.
   */
  private float computeWobble(int elapsedMs, int duration, float amplitude, float phaseOffset) {
    double angle = 2 * Math.PI / duration * elapsedMs + phaseOffset;
    return (float) (amplitude * Math.sin(angle));
  }

  /**
   * Grows the preview from its current scale to full size while lifting the container, sends once
   * the scale passes 0.95, then keeps wobbling until the run ends. It returns early if a release
   * is already running, so an up event and the press animator's last frame cannot start two.
   */
  private void startReleaseAnimation() {
    if (textView == null) {
      return;
    }
    if (releaseAnimator != null && releaseAnimator.isStarted()) {
      return;
    }
    float progress = textView.getScaleX();
    long now = System.currentTimeMillis();
    // A view that was never scaled reports scaleX 1, and starting at value 500 would send on the
    // first frame; so a press that began under 20 ms ago, or not at all, starts from 0.
    if (progress >= 1f && (now - pressStartTime < MIN_FRAME_INTERVAL_MS || pressStartTime == 0)) {
      progress = 0;
    }
    // Without a press animator the preview never grew, so growth starts from 0. Otherwise the
    // press is cancelled and growth resumes from its scale: for example, scale 0.8 starts at value
    // 400.
    if (pressAnimator != null) {
      pressAnimator.cancel();
      pressAnimator = null;
    } else {
      progress = 0;
    }
    final int finalTranslateEnd = SCALE_RANGE_MS;
    final float finalScaleProgress = progress;
    // Values run from 500 × progress to 5500, but the duration is always 5500 ms, so a later start
    // point spreads fewer values over the same time.
    releaseAnimator = ValueAnimator.ofInt((int)(SCALE_RANGE_MS * finalScaleProgress), finalTranslateEnd + MOVE_DURATION_MS);
    releaseAnimator.setInterpolator(new LinearInterpolator());
    releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int offsetY = (int)animation.getAnimatedValue();
        // Up to value 500 the scale equals value / 500 and the container rises by textHeight ×
        // progress. Above 0.95 (value above 475), dismiss() sends; after that only the rotation
        // keeps updating.
        if (offsetY <= finalTranslateEnd && !dismissed) {
          float progress = offsetY * 1f / SCALE_RANGE_MS;
          float scaleFactor = 1 - progress;
          textView.setTranslationX(textWidth * 0.5f * scaleFactor * (1 - progress));
          textView.setTranslationY(textHeight * 0.5f * scaleFactor * (1 - progress));
          textView.setScaleX(progress);
          textView.setScaleY(progress);
          containerView.setTranslationY(-textHeight * progress);
          if (progress > 1 || 1 - progress < 0.05) {
            dismiss();
          }
        } else if (offsetY > finalTranslateEnd && !dismissed) {
          dismiss();
        }
        textView.setRotation(computeWobble(offsetY, ROTATION_PERIOD_MS, ROTATION_AMPLITUDE, ROTATION_PHASE));
      }
    });
    // Sends if the run ends without any frame having dismissed; resetState() removes this listener
    // before cancelling, so a cancel from there sends nothing.
    releaseAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!dismissed) {
          dismiss();
        }
      }
    });
    releaseAnimator.setDuration(finalTranslateEnd + MOVE_DURATION_MS);
    releaseAnimator.setTarget(textView);
    releaseAnimator.start();
  }

  /**
   * Records the send time, which onTouch uses to ignore presses for 1000 ms, and disables the
   * button. It then reads back the values the bind methods stored as view tags: the image URL in
   * image mode, otherwise the text and its mention map. The mode is checked again here, not taken
   * from bind time.
   */
  private void dismiss() {
    dismissed = true;
    dismissTime = System.currentTimeMillis();
    quickCelebrateView.setEnabled(false);
    if (statusListener == null) {
      return;
    }
    if (isImageMode()) {
      String imageUrl = (String) textView.getTag(imageTagKey);
      statusListener.onSend(imageUrl);
    } else {
      String text = (String) textView.getTag(textTagKey);
      Map<Long, String> ats = (Map) textView.getTag(mentionsTagKey);
      statusListener.onSend(text, ats);
    }
  }

  /**
   * Puts the preview back: hides it, lowers the container, stops both animators and clears the
   * press time, so the next gesture starts from an idle state.
   */
  private void resetState() {
    containerView.setTranslationY(0);
    if (textView != null) {
      textView.setVisibility(View.GONE);
    }
    if (pressAnimator != null) {
      pressAnimator.cancel();
    }
    pressAnimator = null;
    if (releaseAnimator != null) {
      // Listeners are removed first because cancel() also fires onAnimationEnd, whose handler
      // would otherwise send.
      releaseAnimator.removeAllListeners();
      releaseAnimator.cancel();
    }
    releaseAnimator = null;
    pressStartTime = 0;
  }

  private void showTextView() {
    if (textView != null) {
      textView.setVisibility(View.VISIBLE);
    }
  }


  /**
   * Over the first 1500 of 5000 values, the preview grows from scale 0 to 0.8 and the container
   * rises by 0.8 of the text height. After that it only wobbles by 5° with a 200 ms period, and
   * the end value hands over to the release. The null check means repeated MOVE events start it
   * only once.
   */
  private void startPressAnimation() {
    if (pressAnimator != null) {
      return;
    }
    // Sizes are captured here, so a later updateLayoutSize() does not change a running press.
    final int translateEnd = (int) (SCALE_FACTOR * textHeight);
    final int scaleEnd = (int)(SCALE_FACTOR * textWidth);
    pressAnimator = ValueAnimator.ofInt(0, PRESS_DURATION_MS);
    pressAnimator.setInterpolator(new LinearInterpolator());
    pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        if (textView == null) {
          return;
        }
        int offsetY = (int) animation.getAnimatedValue();
        if (offsetY <= SHRINK_END_MS) {
          float progress = offsetY * 1f / SHRINK_END_MS;
          float scaleFactor = progress * SCALE_FACTOR;
          // Example: at value 750, progress is 0.5 and scale 0.4, so the X offset is 0.8 ×
          // textWidth × 0.5 × 0.36, which is 0.144 × textWidth.
          textView.setTranslationX(scaleEnd * 0.5f * (1 - scaleFactor) * (1 - scaleFactor));
          textView.setTranslationY(translateEnd * 0.5f * (1 - scaleFactor) * (1 - scaleFactor));
          textView.setScaleX(scaleFactor);
          textView.setScaleY(scaleFactor);
          containerView.setTranslationY(-translateEnd * progress);
        } else if (offsetY == PRESS_DURATION_MS) {
          startReleaseAnimation();
        }
        textView.setRotation(computeWobble(offsetY, SMALL_ROTATION_PERIOD_MS, SMALL_ROTATION_AMPLITUDE, ZERO_PHASE));
      }
    });
    pressAnimator.setDuration(MOVE_DURATION_MS);
    pressAnimator.setTarget(textView);
    pressAnimator.start();
  }

  /**
   * Measures the preview unconstrained to get its natural size before any content is bound. The
   * window touch slop read here widens the button's bounds in isInsideBounds.
   */
  public ChatSceneViewer(final InputPanelView inputPanel, FallingView fallingContainerView, final TextView textView, View containerView) {
    this.quickCelebrateView = inputPanel.getQuickCelebrateView();
    this.fallingView = fallingContainerView;
    this.textView = textView;
    if (fallingView != null) {
      fallingView.setOnAnimationStatusChangedListener(animationListener);
      fallingView.setBitmapConverter(new BitmapConverter());
    }

    quickCelebrateView.setOnTouchListener(new LongPressClickListener());
    touchSlop = ViewConfiguration.get(DingtalkBase.getInstance().getApplication()).getScaledWindowTouchSlop();

    if (textView != null) {
      textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      textHeight = textView.getMeasuredHeight();
      textWidth = textView.getMeasuredWidth();
    }

    this.containerView = containerView;
    random = new Random();
  }

  /**
   * Re-enables touch handling when a gesture ends, so a gesture blocked by onTouch stays blocked
   * only until its up or cancel.
   */
  private void onTouchEnded(MotionEvent event) {
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      touchEnabled = true;
    }
  }

  /**
   * Reports down, up and cancel to the listener before onTouch applies any blocking, so the
   * listener sees every gesture even while sends are suppressed.
   */
  private void dispatchTouchEvent(MotionEvent event) {
    if (event == null || statusListener == null) {
      return;
    }
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_DOWN:
        statusListener.onPressDown();
        touching = true;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        statusListener.onPressUp();
        touching = false;
        break;
      default:
        break;
    }
  }

  private void resetView() {
    reset();
  }

  @Override
  public void hide() {
    // Hiding also resets, which clears a pending send and any running animation.
    quickCelebrateView.setVisibility(View.GONE);
    resetView();
  }

  @Override
  public void show() {
    quickCelebrateView.setVisibility(View.VISIBLE);
    // Each show picks new random content.
    refreshContent();
  }

  @Override
  public void setFallingImages(List<String> imageUrls) {
    if (fallingView == null) {
      return;
    }
    // An empty list still goes to fillAndStart, which drops the current bitmaps and restarts with
    // none.
    if (imageUrls == null || imageUrls.isEmpty()) {
      fallingView.setVisibility(View.INVISIBLE);
    } else {
      fallingView.setVisibility(View.VISIBLE);
    }
    fallingView.fillAndStart(imageUrls);
  }

  @Override
  public void refresh() {
    refreshContent();
  }

  /**
   * Image mode fixes the view at 90 dp square but animates as if it were 135 dp, so the offsets
   * and the container lift use the larger size; text mode wraps content and remeasures.
   */
  private void updateLayoutSize() {
    if (textView == null) {
      return;
    }
    ViewGroup.LayoutParams lp = textView.getLayoutParams();
    if (isImageMode()) {
      int size = AndTools.dp2px(textView.getContext(), 135);
      lp.height = AndTools.dp2px(textView.getContext(), 90);
      lp.width = AndTools.dp2px(textView.getContext(), 90);
      textView.setLayoutParams(lp);
      textHeight = size;
      textWidth = size;
    } else {
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      textView.setLayoutParams(lp);
      textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      textHeight = textView.getMeasuredHeight();
      textWidth = textView.getMeasuredWidth();
    }
  }

  private void refreshContent() {
    // 1.update layout according to mode
    updateLayoutSize();

    // 2.update content
    if (isImageMode()) {
      bindImageContent();
    } else {
      bindTextContent();
    }
  }

  /**
   * Uses only the first QuickLikeObject: picks a random send image and shows that object's button
   * icon. When no image is chosen, the tag and the preview keep their earlier values.
   */
  private void bindImageContent() {
    String imageUrl = null;
    if (displayProvider != null
        && displayProvider.getSceneConfig() != null
        && displayProvider.getSceneConfig().quickLikeObjectList != null && !displayProvider.getSceneConfig().quickLikeObjectList.isEmpty()) {
      QuickLikeObject likeObject = displayProvider.getSceneConfig().quickLikeObjectList.get(0);
      if (likeObject != null) {
        if (likeObject.sendImageList != null && !likeObject.sendImageList.isEmpty()) {
          int index = random.nextInt(likeObject.sendImageList.size());
          imageUrl = likeObject.sendImageList.get(index);
        }
        ImageMagicianUtils.displayImage(likeObject.btnIcon, quickCelebrateView);
      }
    }
    if (!TextUtils.isEmpty(imageUrl) && textView != null) {
      textView.setTag(imageTagKey, imageUrl);
      ImageMagicianUtils.displayImage(imageUrl, textView);
    }
  }

  /**
   * Picks a random text from the first QuickLikeObject and fetches the members to mention. The
   * tags are set even when null, so missing text clears the previous send values.
   */
  private void bindTextContent() {
    Map<Long, String> atData = null;
    String text = null;
    if (displayProvider != null
        && displayProvider.getSceneConfig() != null
        && displayProvider.getSceneConfig().quickLikeObjectList != null && !displayProvider.getSceneConfig().quickLikeObjectList.isEmpty()) {

      QuickLikeObject likeObject = displayProvider.getSceneConfig().quickLikeObjectList.get(0);

      if (likeObject != null) {
        if (likeObject.sendTextList != null && !likeObject.sendTextList.isEmpty()) {
          int index = random.nextInt(likeObject.sendTextList.size());
          text = likeObject.sendTextList.get(index);
        }
        ImageMagicianUtils.displayImage(likeObject.btnIcon, quickCelebrateView);
      }

      atData = displayProvider.getAtMembers();
    }
    String sendText = null;
    SpannableString spannable = null;
    if (!TextUtils.isEmpty(text)) {
      // The sent string gets an "@uid " prefix for each mentioned member, in key-set order: a map
      // keyed 1001 with text hi gives "@1001 hi". The displayed text is what
      // StringUtils.replaceAtUids returns for that string.
      if (atData != null) {
        final DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        Set<Long> uidSet = atData.keySet();
        for (long uid : uidSet) {
          ddStringBuilder.append("@").append(String.valueOf(uid)).append(" ");
        }
        ddStringBuilder.append(text);
        sendText = ddStringBuilder.toString();
        text = StringUtils.replaceAtUids(sendText, atData);
      } else {
        sendText = text;
      }
      spannable = EmotionUtils.parseEmotion(DingtalkBase.getInstance().getApplication(), text, 24);
    }
    if (textView != null) {
      textView.setTag(mentionsTagKey, atData);
      textView.setTag(textTagKey, sendText);
      textView.setText(spannable);
    }
  }

  /**
   * Image mode needs a provider, a config, IMGrayUtil's chat-scene switch and the config's
   * send-image flag; anything less falls back to text mode.
   */
  private boolean isImageMode() {
    return displayProvider != null && displayProvider.getSceneConfig() != null && IMGrayUtil.isChatSceneAnimatorEnabled() && displayProvider.getSceneConfig().isSendImage();
  }

  /**
   * Forwards the falling view's start and end events to the status listener.
   */
  private final FallingView.OnAnimationStatusChangedListener animationListener = new FallingView.OnAnimationStatusChangedListener() {
    @Override
    public void onAnimationStart() {
      if (statusListener != null) {
        statusListener.onFallingAnimationStart();
      }
    }

    @Override
    public void onAnimationEnd() {
      if (statusListener != null) {
        statusListener.onFallingAnimationEnd();
      }
    }
  };

  @Override
  public boolean isAnimating() {
    // Reflects only the falling animation, not the press or release animations.
    return fallingView != null && fallingView.isAnimating();
  }

  @Override
  public boolean isTouching() {
    return touching;
  }

  /**
   * Re-enables the button and clears the sent state. dismissTime is kept, so presses within 1000
   * ms of the last send are still blocked.
   */
  @Override
  public void reset() {
    resetState();
    quickCelebrateView.setEnabled(true);
    dismissed = false;
  }

  @Override
  public void setDisplayProvider(ChatSceneContract.ViewerDisplayProvider displayProvider) {
    this.displayProvider = displayProvider;
  }

  @Override
  public void setStatusListener(ChatSceneContract.StatusListener statusListener) {
    this.statusListener = statusListener;
  }

  private final int touchSlop;

  /**
   * Drives the press and release flow from the button's touch events. onTouch consumes every
   * event, so the button's own touch handling never runs.
   */
  class LongPressClickListener implements View.OnTouchListener {

    /**
     * Set on each down and cleared when a gesture is cancelled; it is read only through
     * isLongPressed().
     */
    private boolean longPressed;
    /**
     * Marks the current gesture as a tap or as a slide off the button; once it is set, later MOVE
     * events keep resetting and UP sends nothing.
     */
    private boolean cancelled;

    LongPressClickListener() {
      clearState();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      dispatchTouchEvent(event);
      // A gesture blocked earlier stays blocked until its up or cancel.
      if (!touchEnabled) {
        onTouchEnded(event);
        return true;
      }
      // While a send is waiting for reset(), or within 1000 ms of the last send, the whole gesture
      // is blocked.
      if (dismissed || System.currentTimeMillis() - dismissTime < 1000) {
        touchEnabled = false;
        onTouchEnded(event);
        return true;
      }
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          longPressed = true;
          pressStartTime = System.currentTimeMillis();
          break;
        case MotionEvent.ACTION_UP:
          // Example: a release 150 ms after down is a tap and cancels. A release at 600 ms sends,
          // growing from the press scale if MOVE events had started the press animation, otherwise
          // from 0.
          if (pressStartTime > 0 && System.currentTimeMillis() - pressStartTime <= LONG_PRESS_THRESHOLD_MS) {
            markCancelled();
          }
          if (!cancelled) {
            showTextView();
            startReleaseAnimation();
          } else {
            clearState();
            resetState();
            longPressed = false;
          }
          break;
        case MotionEvent.ACTION_CANCEL:
          clearState();
          resetState();
          longPressed = false;
          break;
        case MotionEvent.ACTION_MOVE:
          // Leaving the button's bounds, widened by the touch slop, cancels the rest of the
          // gesture.
          if (cancelled || !isInsideBounds(v, event)) {
            markCancelled();
            resetState();
            break;
          }
          // The press animation starts only from MOVE events after 200 ms of holding;
          // startPressAnimation ignores the repeats.
          if (pressStartTime > 0 && System.currentTimeMillis() - pressStartTime > LONG_PRESS_THRESHOLD_MS) {
            showTextView();
            startPressAnimation();
          }
          break;
      }
      return true;
    }

    private void clearState() {
      cancelled = false;
      touchEnabled = true;
    }

    private void markCancelled() {
      cancelled = true;
    }

    /**
     * Example: width 100 and slop 16 accept x from -16 up to, but not including, 116; coordinates
     * are rounded by adding 0.5 before truncating.
     */
    private boolean isInsideBounds(View view, MotionEvent event) {
      Rect expandedBounds = new Rect(0 - touchSlop, 0 - touchSlop, view.getWidth() + touchSlop, view.getHeight() + touchSlop);
      int x = (int)(event.getX() + .5);
      int y = (int)(event.getY() + .5);

      return expandedBounds.contains(x, y);
    }

    public boolean isLongPressed() {
      return longPressed;
    }
  }
}
