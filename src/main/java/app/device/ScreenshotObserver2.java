package app.device;

import android.content.Context;
import android.provider.MediaStore;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.business.EmmCore;

/**
 * Runs one ScreenshotObserver over the external and internal image stores while screenshots are
 * not allowed, and hands each screenshot to the screen listener set through EmmSDK.
 */
public class ScreenshotObserver2 {
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    private static ScreenshotObserver observer;

    public static synchronized void start(Context context) {
        if (observer != null) {
            return;
        }
        observer = new ScreenshotObserver("screenshot", context.getApplicationContext());
        observer.setUris(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        observer.setPathKeywords(KEYWORDS);
        observer.setListener(new ScreenshotWatcher.Callback() {
            @Override
            public void onScreenshot(String key, String path) {
                EmmSDK.OnScreenListener listener = EmmCore.getScreenListener();
                if (listener != null) {
                    listener.onScreenshot(path);
                }
            }
        });
        observer.start();
    }

    public static synchronized void stop(Context context) {
        if (observer != null) {
            observer.stop();
            observer = null;
        }
    }
}
