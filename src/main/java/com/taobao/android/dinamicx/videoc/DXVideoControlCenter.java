/*
 * Connects RecyclerViews to video exposure and playback control. For each attached view, bindView
 * builds a video controller and an exposure engine from a config and stores them as a pair in a
 * map keyed by the view. Every other public method looks that pair up and forwards to the engine,
 * the controller or both, so attach must come first. On a view that is not bound, the void methods
 * return at once and the count methods return -1. destroy stops every engine and empties the map.
 */
package com.taobao.android.dinamicx.videoc;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.videoc.adapter.DXRecyclerViewExposeCallback;
import com.taobao.android.dinamicx.videoc.adapter.DXVideoExposureLifecycle;
import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.videoc.core.IDXVideoController;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoController;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoFinder;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoItemPositionSorter;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoItemTimeSorter;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoListenerNotifier;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoManager;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoPlayValidator;
import com.taobao.android.dinamicx.videoc.expose.RecyclerViewExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 视频控制类（适用于 RecyclerView）
 */
public class DXVideoControlCenter implements IDXVideoControlCenter {

  /**
   * 曝光引擎
   */
  private final Map<RecyclerView, Pair<IExposureEngine<?, ?>, IDXVideoController<?, ?>>> exposeEngines;

  /**
   * Config used by the one-argument attach; an attach with a mergeKey never edits it and builds a
   * fresh config instead.
   */
  private final DXVideoControlConfig<ViewExposeData> defaultConfig;

  public DXVideoControlCenter(@NonNull DXVideoControlConfig<ViewExposeData> defaultConfig) {
    // Weak keys let an entry go once its RecyclerView is no longer strongly reachable elsewhere,
    // without an explicit detach call.
    exposeEngines = new WeakHashMap<>();
    this.defaultConfig = defaultConfig;
  }

  public DXVideoControlCenter() {
    this(DXVideoControlConfig.createViewExposeConfig());
  }

  @Override
  public void attach(RecyclerView recyclerView) {
    attach(recyclerView, defaultConfig);
  }

  @Override
  public void attach(RecyclerView recyclerView, DXVideoControlConfig<ViewExposeData> config) {
    attach(recyclerView, config, null);
  }

  @Override
  public void attach(
      RecyclerView recyclerView,
      DXVideoControlConfig<ViewExposeData> config,
      String mergeKey) {
    // A view is bound at most once: a repeated attach is ignored, even with another config or
    // mergeKey, and only destroy clears bindings.
    if (exposeEngines.containsKey(recyclerView)) {
      return;
    }
    // mergeToKey edits the config in place, so a config supplied by the caller keeps its widget
    // types collapsed under mergeKey after this call.
    if (mergeKey != null) {
      // 使用默认配置时，新建一个配置对象，不修改默认配置
      if (config == defaultConfig) {
        config = DXVideoControlConfig.createViewExposeConfig();
      }
      // merge 到一起统一管理
      config.mergeToKey(mergeKey);
    }
    bindView(recyclerView, config);
  }

  @Override
  public void startExposure(RecyclerView recyclerView) {
    startExposure(recyclerView, null);
  }

  @Override
  public void startExposure(RecyclerView recyclerView, String key) {
    // The one-argument overloads pass a null key into these methods; how startZone and stopZone
    // treat a null zone key is up to the engine.
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    if (exposeEngine == null) {
      return;
    }
    exposeEngine.startZone(key);
  }

  @Override
  public void pauseExposure(RecyclerView recyclerView) {
    pauseExposure(recyclerView, null);
  }

  @Override
  public void pauseExposure(RecyclerView recyclerView, String key) {
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    if (exposeEngine == null) {
      return;
    }
    // pauseExposure maps to the engine's stopZone, while stopExposure below maps to pauseAll or
    // pauseZone.
    exposeEngine.stopZone(key);
  }

  @Override
  public void stopExposure(RecyclerView recyclerView) {
    stopExposure(recyclerView, null);
  }

  @Override
  public void stopExposure(RecyclerView recyclerView, String key) {
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    if (exposeEngine == null) {
      return;
    }
    // A null key pauses every zone of the engine; a non-null key pauses only that zone.
    if (key == null) {
      exposeEngine.pauseAll();
    } else {
      exposeEngine.pauseZone(key);
    }
  }

  @Override
  public void pauseExposure2(RecyclerView recyclerView) {
    // Same effect as pauseExposure(recyclerView): stopZone with a null key.
    pauseExposure(recyclerView, null);
  }

  @Override
  public void finishExposure(RecyclerView recyclerView, String key) {
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    if (exposeEngine == null) {
      return;
    }
    // A null key releases the whole engine; a named key only pauses that zone, the same as
    // stopExposure with that key.
    if (key == null) {
      exposeEngine.releaseAll();
    } else {
      exposeEngine.pauseZone(key);
    }
  }

  @Override
  public void clearExposure(RecyclerView recyclerView) {
    clearExposure(recyclerView, null);
  }

  @Override
  public void clearExposure(RecyclerView recyclerView, String key) {
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    if (exposeEngine == null) {
      return;
    }
    // A null key triggers exposeAll, otherwise exposeZone for that key only.
    if (key == null) {
      exposeEngine.exposeAll();
    } else {
      exposeEngine.exposeZone(key);
    }
  }

  @Override
  public int countExposures(RecyclerView recyclerView) {
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    IDXVideoController<?, ?> videoController = controllerOf(recyclerView);
    if (exposeEngine == null || videoController == null) {
      return -1;
    }
    // exposeNowAll runs before the controller is read, so the sum reflects its video lists after
    // that call; example: key video with 2 entries and key live with 1 give 3.
    exposeEngine.exposeNowAll();
    // Also -1 when the controller has no key collection, which a caller cannot tell apart from an
    // unattached view.
    if (videoController.getKeys() == null) {
      return -1;
    }
    int count = 0;
    for (String key : videoController.getKeys()) {
      count += videoController.getVideos(key).size();
    }
    return count;
  }

  @Override
  public int countExposures(RecyclerView recyclerView, String key) {
    IExposureEngine<?, ?> exposeEngine = engineOf(recyclerView);
    IDXVideoController<?, ?> videoController = controllerOf(recyclerView);
    if (exposeEngine == null || videoController == null) {
      return -1;
    }
    // Only this key's zone is exposed before its list is read, and the key is not checked against
    // the controller's keys.
    exposeEngine.exposeNowZone(key);
    return videoController.getVideos(key).size();
  }

  @Override
  public void release(RecyclerView recyclerView) {
    release(recyclerView, null);
  }

  @Override
  public void release(RecyclerView recyclerView, String key) {
    IDXVideoController<?, ?> videoController = controllerOf(recyclerView);
    if (videoController == null) {
      return;
    }
    // Touches only the controller: a null key clears every key, a named key clears just that one,
    // and the engine stays bound in the map.
    if (key == null) {
      videoController.clearAll();
    } else {
      videoController.clearKey(key);
    }
  }

  @Override
  public void destroy() {
    // Each engine is stopped before the map is cleared; afterwards every call is a no-op until the
    // view is attached again.
    for (Pair<IExposureEngine<?, ?>, IDXVideoController<?, ?>> p : exposeEngines.values()) {
      p.first.stopAll();
    }
    exposeEngines.clear();
  }

  //------------------------------private--------------------------------------

  @Nullable
  private IExposureEngine<?, ?> engineOf(RecyclerView recyclerView) {
    // Null when the view was never attached, its weak entry was dropped, or destroy ran.
    Pair<IExposureEngine<?, ?>, IDXVideoController<?, ?>> p = exposeEngines.get(recyclerView);
    if (p == null) {
      return null;
    }
    return p.first;
  }

  @Nullable
  private IDXVideoController<?, ?> controllerOf(RecyclerView recyclerView) {
    Pair<IExposureEngine<?, ?>, IDXVideoController<?, ?>> p = exposeEngines.get(recyclerView);
    if (p == null) {
      return null;
    }
    return p.second;
  }

  private void bindView(RecyclerView recyclerView,
      DXVideoControlConfig<ViewExposeData> config) {
    DXVideoFinder finder = new DXVideoFinder(config.getWidgetTypes());
    Comparator<ViewExposeData> comparator = config.getComparator();
    // An explicit comparator wins; otherwise playOrder ORDER_TIME (1) selects the time sorter, and
    // any other value, including the default 0, selects the position sorter.
    if (comparator == null) {
      if (config.getPlayOrder() == DXVideoControlConfig.ORDER_TIME) {
        comparator = new DXVideoItemTimeSorter();
      } else {
        comparator = new DXVideoItemPositionSorter();
      }
    }
    // This flag comes from mode, not playOrder: it is true only when mode is ORDER_TIME, which
    // setModeByFlag(false) produces; the default config gives false.
    DXVideoManager videoManager = new DXVideoManager(finder, comparator,
        config.getMode() == DXVideoControlConfig.ORDER_TIME,
        config.isLoop());

    // 播放策略 3 即 LOOP_FIRST
    if (config.getPlayOrder() == 3
        && config.getMaxPlayingVideo() != 1) {
      // Thrown before anything is stored, so attach fails and the view stays unbound; since
      // maxPlayingVideo is clamped to at least 1, any value of 2 or more triggers it.
      throw new RuntimeException("使用了 DXPlayControlOrder.LOOP_FIRST 策略，"
          + "maxPlayingVideo 必须设置为 1; 当前 maxPlayingVideo: "
          + config.getMaxPlayingVideo());
    }

    DXVideoListenerNotifier notifier = new DXVideoListenerNotifier(
        config.getMaxPlayingVideo());

    // A play validator built from the config's visible ratio is passed only while DXConfigCenter
    // enables it; otherwise the controller gets null.
    DXVideoController videoController = new DXVideoController<>(
        recyclerView, videoManager, notifier, config, DXConfigCenter.isVideoPlayValidatorEnabled()
        ? new DXVideoPlayValidator(config.getVisibleRatio())
        : null);

    // The expose callback wraps the controller together with the three notify flags (start,
    // scroll, end) from the config.
    RecyclerViewExposureEngine.Builder builder
        = new RecyclerViewExposureEngine.Builder<>(
        recyclerView, new DXRecyclerViewExposeCallback(
        videoController,
        config.isNotifyOnStart(),
        config.isNotifyOnScroll(),
        config.isNotifyOnEnd()
    ));
    // One delayed lifecycle is added per controller key, each using the config's visible ratio and
    // its duration as the delay; with no keys the engine gets no lifecycles.
    Collection<String> keys = (Collection<String>) videoController.getKeys();
    for (String key : keys) {
      builder.addLifecycleToZoneWithDelay(new DXVideoExposureLifecycle(
              videoController, config.getVisibleRatio(), config.isNotifyOnEnd()),
          config.getDuration(), key);
    }
    // The pair is stored only after every earlier step succeeded, so the containsKey check in
    // attach means the view is fully bound.
    exposeEngines.put(recyclerView, new Pair<>(builder.build(), videoController));
  }

}
