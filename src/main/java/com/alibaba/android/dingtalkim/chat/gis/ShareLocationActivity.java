/*
 * Full-screen activity for live location sharing in the current conversation. onCreate shows a
 * GisFloatWindowView as its content and wires its callbacks: minimize moves to a floating mini
 * window, close opens the exit dialog. If no share is running yet, it waits for a screenshot from
 * the view, crops a 200dp band from its middle, saves it as JPEG, uploads it on a background
 * thread and creates the share with the uploaded file URL. Upload errors and thrown exceptions
 * fall back to creating the share without an image. Each resume checks that location services are
 * on, and destroy hides the view, may leave the session and may re-request overlay permission.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareManager;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareSessionManager;
import com.alibaba.android.dingtalkim.chat.gis.util.FloatWindowPermissionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.video.FileUtil;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.laiwang.photokit.picker.media.ImageUtil;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;
import com.alibaba.wukong.upload.UploadResponse;
import com.alibaba.wukong.upload.UploadService;

import java.util.UUID;

/**
 * 共享位置
 */
public class ShareLocationActivity extends DingtalkBaseActivity {
  private static final String TAG = "ShareLocationActivity";
  /**
   * Set when showFloatWindow had to request overlay permission; onDestroy then asks again through
   * the foreground activity.
   */
  private boolean waitingFloatPermission;
  private AbstractFloatContentView floatContentView;
  /**
   * Created on demand by checkLocationService and reset to null only when dismissLocationDialog
   * closes a showing dialog.
   */
  private DDAppCompatAlertDialog.Builder dialogBuilder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read once at creation and captured by the screenshot and upload callbacks below.
    final Conversation conversation = LocationShareSessionManager.getInstance().getConversation();
    floatContentView = new GisFloatWindowView(this);
    setContentView(floatContentView.getView());
    // Paired with onHide in onDestroy.
    floatContentView.onShow();
    setupImmersiveStatusBar();
    floatContentView.setCallback(new AbstractFloatContentView.FloatCallback()  {
      @Override
      public void onShown() {

      }
      @Override
      public void onMinimize() {
        DoraemonTools.getStatistics().ctrlClicked("Button-share_location_fullscreen_minimum_click");
        showFloatWindow();
      }

      @Override
      public void onExpand() {

      }

      @Override
      public void onRestore() {

      }
      @Override
      public void onClose() {
        DoraemonTools.getStatistics().ctrlClicked("Button-share_location_fullscreen_terminate_click");
        GisFloatWindowManager.getInstance().showExitDialog();
      }
    });

    // When a share already runs, this activity only joins it: no location listener is set, so no
    // screenshot is taken or uploaded.
    if (LocationShareManager.getInstance().isLocationSharing()) {
      IMTraceUtils.trace(TAG, "has share location, join it...");
    } else {
      floatContentView.setLocationListener(new LocationListener() {
        @Override
        public void onScreenShot(final Bitmap bitmap) {
          // If the activity is gone by the time the screenshot arrives, cropping and upload are
          // skipped and the share is created without an image.
          if (!AndTools.isActivityActive(ShareLocationActivity.this)) {
            IMTraceUtils.trace(TAG, "activity not active");
            LocationShareManager.getInstance().createLocationShare(ShareLocationActivity.this, conversation, null);
            return;

          }

          Runnable runnable = new Runnable(){
            public void run() {
              // Throwables from cropping, saving or starting the upload are traced and the share
              // is still created, without an image.
              try {
                if (bitmap == null) {
                  LocationShareManager.getInstance().createLocationShare(ShareLocationActivity.this, conversation, null);
                  return;
                }

                String path = cropAndSaveBitmap(bitmap);
                // An empty path ends the flow without creating a share; cropAndSaveBitmap returns
                // "" when the bitmap is shorter than 200dp.
                if (TextUtils.isEmpty(path)) {
                  return;
                }
                IMTraceUtils.trace(TAG, new String[]{"path:", path});
                UploadParams uploadParams = new UploadParams();
                uploadParams.setFilePath(path);
                uploadParams.setTag("sharelocation");
                // Kept so the saved file can be deleted once the upload succeeds.
                final String filePath = path;
                UploadService.getInstance().doUploadFile(uploadParams, new UploadListener() {
                  @Override
                  public void onSuccess(Object result) {
                    handleResponse((UploadResponse) result);
                  }

                  @Override
                  public void onProgress(long total, long current, int percent) {

                  }

                  @Override
                  public void onException(int code, String message) {
                    IMTraceUtils.trace(TAG, new Object[]{"upload fail, code:", code, ", reason:", message});
                    LocationShareManager.getInstance().createLocationShare(ShareLocationActivity.this, conversation, null);
                  }

                  public void handleResponse(UploadResponse response) {
                    // A null response is only traced: no share is created and the saved file is
                    // not deleted.
                    if (response == null) {
                      IMTraceUtils.trace(TAG, "upload response is null!");
                      return;
                    } else {
                      String mediaId = response.getFileUrl();
                      IMTraceUtils.trace(TAG, new String[]{"mediaId:", mediaId});
                      // The uploaded file URL is passed as the media id; with no conversation the
                      // share is skipped but the file is still deleted.
                      if (conversation != null) {
                        LocationShareManager.getInstance().createLocationShare(ShareLocationActivity.this, conversation, mediaId);
                      }
                      FileUtil.deleteFile(filePath);
                    }
                  }
                });
              } catch (Throwable e) {
                IMTraceUtils.trace(TAG, new String[]{"upload error:", e.getMessage()});
                if (bitmap != null) { // with no bitmap the throw came from the share call itself
                  LocationShareManager.getInstance().createLocationShare(ShareLocationActivity.this, conversation, null);
                }
              }
            }
          };

          // Cropping, saving and starting the upload run on this background thread, not the main
          // thread.
          AndTools.getThread(TAG).start(runnable);
        }
      });
      return;
    }
  }

  /**
   * Cuts a full-width band 200dp high from the vertical middle of the bitmap and saves it under a
   * random UUID name. Subtraction binds tighter than the shift, so the top is (height - maxHeight)
   * >> 1: for a 1000 px bitmap and maxHeight 400 px, the band covers rows 300 to 699. Both bitmaps
   * are recycled unless the switch forbids it, so the caller's bitmap may be unusable afterwards.
   */
  private String cropAndSaveBitmap(Bitmap bitmap) {
    int maxHeight = AndTools.dp2px(null, 200);
    if (bitmap.getHeight() < maxHeight) {
      IMTraceUtils.trace(TAG, new Object[]{"height illegal, bitmap height:", bitmap.getHeight(), ", need height:", maxHeight});
      return "";
    }
    // 截取位图中间部分
    Bitmap newBitmap =  Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() - maxHeight >> 1, bitmap.getWidth(), maxHeight);
    String path = ImageUtil.saveBitmap(newBitmap, UUID.randomUUID().toString() + ".jpg");
    if (!DoraemonSwitch.isBitmapRecycleForbidden()) {
      bitmap.recycle() ;
      newBitmap.recycle();
    }
    return path;
  }

  /**
   * Shows the mini window at once if overlay permission is held; otherwise it requests it and
   * shows the window only if it is granted.
   */
  private void showFloatWindow() {
    if (! FloatWindowPermissionUtils.hasFloatWindowPermission(this)) {
      waitingFloatPermission = true;
      FloatWindowPermissionUtils.checkFloatWindowPermission(this, new PermissionCheckUtil.OnPermissionCheckListener() {
        @Override
        public void onPermissionResult(boolean granted) {
          if (granted) {
            GisFloatWindowManager.getInstance().showMiniWindow();
          } else {
            IMTraceUtils.trace(TAG, "forbid window permission!");
          }
        }
      });
    } else {
      GisFloatWindowManager.getInstance().showMiniWindow();
    }
  }

  /**
   * Runs from onDestroy, so it asks through the foreground top activity instead of this one, and
   * does nothing when there is none. The null listener means the result is not acted on here.
   */
  private void requestFloatPermission() {
    LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
    Activity fgTopActivity = lifecycleMonitor.getForegroundTopActivity();
    if (fgTopActivity == null) {
      return;
    }
    FloatWindowPermissionUtils.checkFloatWindowPermission(fgTopActivity, null);
  }


  /**
   * Called on every resume, so returning from the location settings screen rechecks the service
   * state.
   */
  private void checkLocationService() {
    if (!AndTools.isLocationServiceEnabled()) {
      if (dialogBuilder == null) {
        createLocationDialog();
      }
      showLocationDialog();
    }
  }

  private void createLocationDialog() {
    dialogBuilder = new DDAppCompatAlertDialog.Builder(this);
    // Not cancelable, so the user must choose: cancel finishes the activity, settings opens the
    // location settings.
    dialogBuilder.setMessage(R.string.at_enable_location_services_on_your_phone).setCancelable(false)
        .setNegativeButton(R.string.dt_common_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            ShareLocationActivity.this.finish();
          }
        })
        .setPositiveButton(R.string.at_settings, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AndTools.openLocationSettings(ShareLocationActivity.this);
          }
        });

  }


  private void showLocationDialog() {
    if (dialogBuilder != null) {
      // Skips creating another dialog while the builder reports one showing, so repeated resumes
      // do not stack dialogs.
      if (!dialogBuilder.isShowing()) {
        dialogBuilder.create().show();
      }
    }
  }

  private void dismissLocationDialog() {
    if (dialogBuilder != null ) {
      if (dialogBuilder.isShowing()) {
        // Clearing the builder makes the next checkLocationService build a new dialog.
        dialogBuilder.dismiss();
        dialogBuilder = null;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    checkLocationService();
  }

  @Override
  public void onDestroy() {
    floatContentView.onHide();
    dismissLocationDialog();
    // With location services off, the share cannot go on, so the session is left.
    if (!AndTools.isLocationServiceEnabled()) {
      //位置服务也可以关闭, 结束本次会话
      GisFloatWindowManager.getInstance().leaveSession();
    }
    super.onDestroy();
    // Requested after super.onDestroy through whichever activity is now in front.
    if (waitingFloatPermission) {
      requestFloatPermission();
    }
  }

  @Override
  public void onBackPressed() {
    // Leaving the full-screen view keeps the share going as a mini window, but only while location
    // services are on.
    super.onBackPressed();
    if (AndTools.isLocationServiceEnabled()) {
      showFloatWindow();
    }
  }
}
