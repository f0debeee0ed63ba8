package com.alibaba.android.dingtalk.photoui.utils;

import android.graphics.Canvas;
import android.view.View;

import com.alibaba.android.dingtalk.photoui.activitys.PicViewActivity;
import com.alibaba.lightapp.runtime.TangleManager;
import com.alibaba.selrovel.photokit.browser.BaseBrowserFragment;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

/**
 * Collaborative marks over the pictures of one viewer. The viewer turns them on when it opens with
 * marks enabled (BaseBrowserFragment.IS_ENABLE_TANGLE_MARK_KEY); they show only while the tangle
 * switch is open. The marks of a picture are the layer that the viewer shows over it, tagged with
 * the picture's marks container id (the message's "tangle_cid" extension).
 */
public class TangleMarkerManager {

    private final boolean enabled;

    public TangleMarkerManager(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled && TangleManager.isGrayOpen();
    }

    /** The marks layer of the message's picture, or null when the viewer shows none. */
    private static View findMarksLayer(PicViewActivity activity, Message message) {
        if (activity == null || message == null || activity.getWindow() == null) {
            return null;
        }
        String containerId = message.extension(PhotoUtils.KEY_TANGLE_MARKS);
        return containerId == null ? null : activity.getWindow().getDecorView().findViewWithTag(containerId);
    }

    /** A marker that draws the marks layer of the message's picture, scaled to the picture. */
    public BaseBrowserFragment.PhotoMarker createMarker(PicViewActivity activity, Message message) {
        final View layer = findMarksLayer(activity, message);
        return new BaseBrowserFragment.PhotoMarker() {
            @Override
            public void draw(Canvas canvas, int width, int height) {
                if (layer == null || layer.getWidth() == 0 || layer.getHeight() == 0) {
                    return;
                }
                canvas.save();
                canvas.scale((float) width / layer.getWidth(), (float) height / layer.getHeight());
                layer.draw(canvas);
                canvas.restore();
            }
        };
    }

    /**
     * Readies the current picture of the browser for saving: the callback gets the picture's index
     * once its marks layer is shown, or an exception when the viewer shows none.
     */
    public void prepareSave(Message message, PicViewActivity activity, BaseBrowserFragment browser, Callback callback, Object extra) {
        if (callback == null) {
            return;
        }
        if (browser == null || findMarksLayer(activity, message) == null) {
            callback.onException("no_marks", "the marks of the picture are not shown");
            return;
        }
        Integer index = browser.getCurrentIndex();
        callback.onProgress(index, 100);
        callback.onSuccess(index);
    }
}
