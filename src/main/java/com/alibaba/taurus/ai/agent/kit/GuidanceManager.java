/*
 * Shows the long-press guidance popup at most once. A shown flag is kept in StorageService storage
 * for module TaurusAIAgent and cached in memory after the first read. scheduleGuidance checks the
 * flag, then posts the popup to an attached anchor or waits for the anchor to attach.
 * showGuidancePopup re-checks the cache and the anchor, stores the flag before building the popup,
 * and ignores any error while showing it.
 */
package com.alibaba.taurus.ai.agent.kit;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.storage.StorageOption;
import com.alibaba.dinggov.foundation.storage.StorageService;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup;

public class GuidanceManager {

  private static final String SHOWN_KEY = "HAS_SHOW_AI_GUIDANCE";

  /**
   * Created lazily on the first getInstance call, with double-checked locking on the class.
   */
  private static GuidanceManager instance;

  /**
   * Null until the first shouldShowGuidance call reads storage. After that only this value is
   * read, and storage is only written.
   */
  private Boolean hasShownCache = null;

  public static GuidanceManager getInstance() {
    if (null == instance) {
      synchronized (GuidanceManager.class) {
        if (null == instance) {
          instance = new GuidanceManager();
        }
      }
    }
    return instance;
  }

  public boolean shouldShowGuidance() {



    // The first call reads storage, where a stored false means true is returned; later calls
    // answer from the cache.
    if (hasShownCache == null) {
      hasShownCache = readShownFlag();
    }
    return !hasShownCache;
  }

  public void scheduleGuidance(String appName, View anchor) {
    if (!shouldShowGuidance()) {
      return;
    }

    // An attached anchor gets the popup posted to its queue. A detached one waits for
    // OnAttachListener, which posts it after attachment.
    if (anchor.isAttachedToWindow()) {
      anchor.post(
              new Runnable() {
                @Override
                public void run() {
                  showGuidancePopup(appName, anchor);
                }
              });
    } else {
      anchor.addOnAttachStateChangeListener(new OnAttachListener(appName));
    }
  }

  private void showGuidancePopup(String appName, View anchor) {
    // Re-checked in the posted run because a popup may have been shown between scheduling and now.
    // The cache is non-null here because scheduleGuidance filled it.
    if (hasShownCache) {
      return;
    }
    // An anchor that has detached again or has no width returns without marking the flag, so a
    // later schedule can still show the guidance.
    if (!anchor.isAttachedToWindow() || anchor.getWidth() <= 0) {
      return;
    }

    // The flag is stored before the popup is built, so if anything below throws, the guidance
    // still counts as shown and is not retried.
    hasShownCache = true;

    saveShownFlag(true);

    try {
      Context context = anchor.getContext();

      View popupView = LayoutInflater.from(context).inflate(R.layout.layout_ai_guidance, null, false);
      TextView textView = popupView.findViewById(R.id.navigator_guide_content);
      textView.setText(DinggovAppContext.getApplication().getString(R.string.taurus_ai_long_press_guidance, appName));
      ImageView imageView = popupView.findViewById(R.id.navigator_guide_close);

      // Sizes wrap the content; the radius, arrow height, margins and scroll distance are given in
      // dp and converted to pixels.
      final TaurusPopup guidancePopup =
              new TaurusPopup(
                      context,
                      ViewGroup.LayoutParams.WRAP_CONTENT,
                      ViewGroup.LayoutParams.WRAP_CONTENT)
                      .setContent(popupView)
                      .setCornerRadius(AndroidUtil.dpToPx(context, 20F))
                      .setBgColor(Color.parseColor("#0066FF"))
                      .setArrowHeight(AndroidUtil.dpToPx(context, 16F))
                      .setArrowEnabled(true)
                      .setMargin(AndroidUtil.dpToPx(context, 18F),AndroidUtil.dpToPx(context, 10F))
                      .setDirection(3)
                      .setOffset(0)
                      .setScrollDistance(AndroidUtil.dpToPx(DinggovAppContext.getApplication(), 8F));

      // The close icon only dismisses the popup, since the shown flag was already stored.
      imageView.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (guidancePopup != null) {
                    guidancePopup.dismiss();
                  }
                }
              });

      guidancePopup.show(anchor);
    } catch (Exception e) {
      // ignore
    }
  }

  private boolean readShownFlag() {

    // A missing HAS_SHOW_AI_GUIDANCE key reads as false, meaning the guidance has not been shown
    // yet.
    return BundlePlatform.getService(StorageService.class).getSpStorage(new StorageOption.Builder().setModuleName("TaurusAIAgent").setIsolation(true).build())
            .getBoolean(SHOWN_KEY, false);



  }

  /**
   * Uses the same module name and isolation as readShownFlag, so both reach the same storage.
   */
  private void saveShownFlag(boolean hasShown) {
    BundlePlatform.getService(StorageService.class).getSpStorage(new StorageOption.Builder().setModuleName("TaurusAIAgent").setIsolation(true).build())
            .putBoolean(SHOWN_KEY, hasShown);
  }

  static class OnAttachListener implements View.OnAttachStateChangeListener {

    private final String appName;

    public OnAttachListener(String appName) {
      this.appName = appName;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
      view.post(
              new Runnable() {
                @Override
                public void run() {
                  GuidanceManager.getInstance().showGuidancePopup(appName, view);
                }
              });
      // Removed on the first attach, so later reattachments don't post the popup again.
      view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
      // ignore
    }
  }
}
