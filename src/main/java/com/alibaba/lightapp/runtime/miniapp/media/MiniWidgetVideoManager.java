/*
 * Keeps, per mini widget, the list of video play controllers registered for it, and broadcasts
 * additions, removals and play events to registered listeners. One shared instance is reached
 * through getInstance. Widgets are held as weak keys, so a widget's entry disappears once nothing
 * else references the widget, even without a call to removePlayController. addPlayController and
 * removePlayController change the map and then notify every listener in registration order.
 * onVideoPlayControllerPlay only forwards to listeners and never reads the map.
 */
package com.alibaba.lightapp.runtime.miniapp.media;

import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频组件管理类
 */
public class MiniWidgetVideoManager {

    /**
     * Created lazily by getInstance; that method is synchronized so concurrent first calls all get
     * the same instance.
     */
    private static MiniWidgetVideoManager sInstance;
    // 以IMiniWidget为弱引用key保存其视频Play Controller列表
    private WeakHashMap<IMiniWidget, List<IPlayController>> mPlayControllerHolder = new WeakHashMap<>();
    // 视频改变监听者列表
    private List<MiniWidgetVideoChangeListener> mVideoChangeListeners = new CopyOnWriteArrayList<>();

    public static synchronized MiniWidgetVideoManager getInstance() {
        if (sInstance == null) {
            sInstance = new MiniWidgetVideoManager();
        }

        return sInstance;
    }

    /**
     * 根据miniWidget获取视频Play Controller列表
     * @param miniWidget
     * @return
     */
    public List<IPlayController> getPlayController(IMiniWidget miniWidget) {

        if (miniWidget == null) {
            return null;
        }

        // Returns the stored list itself rather than a copy, so callers see later additions and
        // can change it. Returns null when the widget has no entry.
        return mPlayControllerHolder.get(miniWidget);
    }

    /**
     * 添加视频Play Controller
     * @param miniWidget
     * @param videoController
     */
    public void addPlayController(IMiniWidget miniWidget, IPlayController videoController) {

        if (miniWidget == null || videoController == null) {
            return;
        }

        List<IPlayController> videoControllers = mPlayControllerHolder.get(miniWidget);

        // The list is created for a widget's first controller, so an entry holds at least one
        // controller unless a caller empties the returned list.
        if (videoControllers == null) {
            videoControllers = new ArrayList<>();
            mPlayControllerHolder.put(miniWidget, videoControllers);
        }

        // Duplicates are found with equals, so adding the same controller twice keeps one copy and
        // sends no second notification.
        if (!videoControllers.contains(videoController)){
            videoControllers.add(videoController);
            // 通知监听
            notifyVideoPlayControllerAdd(miniWidget, videoController);
        }
    }

    /**
     * 移除视频Play Controller
     * @param miniWidget
     */
    public void removePlayController(IMiniWidget miniWidget) {
        if (miniWidget == null) {
            return;
        }

        // Drops all of the widget's controllers at once; listeners are notified even when the
        // widget had no entry.
        mPlayControllerHolder.remove(miniWidget);
        // 通知监听
        notifyVideoPlayControllerRemove(miniWidget);
    }


    public void registerVideoChangeListener(MiniWidgetVideoChangeListener videoChangeListener) {
        if (videoChangeListener == null) {
            return;
        }

        // A listener registered twice is stored once, so each event reaches it once.
        if (!mVideoChangeListeners.contains(videoChangeListener)) {
            mVideoChangeListeners.add(videoChangeListener);
        }
    }

    public void unregisterVideoChangeListener(MiniWidgetVideoChangeListener videoChangeListener) {
        if (videoChangeListener == null) {
            return;
        }
        mVideoChangeListeners.remove(videoChangeListener);
    }


    protected void notifyVideoPlayControllerAdd(IMiniWidget miniWidget, IPlayController videoController) {
        // Iterating a copy-on-write list walks a snapshot, so a listener may unregister itself
        // inside its callback without disturbing the loop.
        for (MiniWidgetVideoChangeListener listener: mVideoChangeListeners) {
            if (listener == null) {
                continue;
            }

            listener.onVideoPlayControllerAdd(miniWidget, videoController);
        }
    }

    protected void notifyVideoPlayControllerRemove(IMiniWidget miniWidget) {
        for (MiniWidgetVideoChangeListener listener: mVideoChangeListeners) {
            if (listener == null) {
                continue;
            }

            listener.onVideoPlayControllerRemove(miniWidget);
        }
    }

    /**
     * Broadcasts a play event for any controller passed in, whether or not it was ever added
     * through addPlayController.
     */
    public void onVideoPlayControllerPlay(IPlayController videoController) {
        for (MiniWidgetVideoChangeListener listener: mVideoChangeListeners) {
            if (listener == null) {
                continue;
            }

            listener.onVideoPlay(videoController);
        }

    }

    /**
     * 视频改变监听
     */
    public interface MiniWidgetVideoChangeListener {

        void onVideoPlayControllerAdd(IMiniWidget miniWidget, IPlayController videoPlayController);

        void onVideoPlayControllerRemove(IMiniWidget miniWidget);

        void onVideoPlay(IPlayController videoPlayController);

    }
}
