/*
 * Holds mutable settings for video control, built through createDefaultConfig or
 * createViewExposeConfig (the constructor is private) and adjusted with chained setters that each
 * return this. Several setters clamp or replace bad input instead of rejecting it. Widget types
 * are kept per key in a map that addWidgetTypes appends to and mergeToKey collapses into a single
 * key. Getters hand back the fields as stored, including the widget-type map itself.
 */
package com.taobao.android.dinamicx.videoc;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 视频控制库各种配置
 *
 * @param <VideoData> 视频数据
 */
public class DXVideoControlConfig<VideoData> {

  //---------------------------用户可配置属性--------------------------------------
  /**
   * 回调的模式
   */
  public static final int ORDER_POSITION = 0;
  /**
   * These values set mode through setModeByFlag; the center also compares playOrder with
   * ORDER_TIME to pick a sorter.
   */
  public static final int ORDER_TIME = 1;
  /**
   * 默认最大播放数
   */
  public static final int DEFAULT_MAX_PLAYING = 1;
  /**
   * 默认可见比例为 80%
   */
  public static final float DEFAULT_VISIBLE_RATIO = 0.8f;
  /**
   * 默认时长为 300ms
   */
  public static final long DEFAULT_DURATION = 300;
  /**
   * 默认的标记 key
   */
  public static final String DEFAULT_KEY = "video";

  /**
   * 播放控制策略
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PlayOrder {

  }

  /**
   * 可见比例
   */
  private float visibleRatio;
  /**
   * 停留多久才算是曝光
   */
  private long duration;
  /**
   * 比较两个 VideoData 的大小，从而得到播放优先级
   */
  private Comparator<VideoData> comparator;
  /**
   * 回调模式
   */
  private int mode;
  /**
   * 最大同时播放的视频数
   */
  private int maxPlayingVideo;
  /**
   * 是否在第一个控件开始曝光时就做播放的决策
   */
  private boolean notifyOnStart;
  /**
   * 每次滚动都做播放的决策
   */
  private boolean notifyOnScroll;
  /**
   * 是否在曝光结束时也做一次决策
   */
  private boolean notifyOnEnd;
  /**
   * 每个 key 下支持的 widget 类型
   */
  private final Map<String, List<Class<? extends DXWidgetNode>>> widgetTypes;


  /**
   * 播放策略
   */
  private @PlayOrder
  int playOrder;

  /**
   * 是否循环播放
   */
  private boolean loop;


  /**
   * Fields not set here keep Java defaults (0, false, null); the factory then sets ratio, max
   * playing, duration and mode, while the three notify flags stay false and comparator stays null.
   */
  private DXVideoControlConfig() {
    this.widgetTypes = new HashMap<>();
    loop = false;
    playOrder = 0;
  }

  public static <VideoData> DXVideoControlConfig<VideoData> createDefaultConfig() {
    // Defaults: ratio 0.8, at most 1 playing video, 300 ms duration, and mode ORDER_POSITION
    // through setModeByFlag(true).
    return new DXVideoControlConfig<VideoData>()
        .setVisibleRatio(DEFAULT_VISIBLE_RATIO)
        .setMaxPlayingVideo(DEFAULT_MAX_PLAYING)
        .setDuration(DEFAULT_DURATION)
        .setModeByFlag(true);
  }

  public static DXVideoControlConfig<ViewExposeData> createViewExposeConfig() {
    return createDefaultConfig();
  }

  public DXVideoControlConfig<VideoData> setVisibleRatio(float visibleRatio) {
    // Out-of-range values fall back to 0.8 rather than being clamped: 1.5 and -0.2 both become
    // 0.8, while 0 and 1 are kept.
    this.visibleRatio = visibleRatio > 1 || visibleRatio < 0 ? DEFAULT_VISIBLE_RATIO : visibleRatio;
    return this;
  }

  public DXVideoControlConfig<VideoData> setDuration(long duration) {
    // Negative durations become 0, so -50 gives 0.
    this.duration = Math.max(duration, 0);
    return this;
  }

  public final @SafeVarargs DXVideoControlConfig<VideoData> addWidgetTypes(@NonNull String key,
      @NonNull Class<? extends DXWidgetNode>... widgetTypes) {
    // Types are appended to any list already under the key, and repeats are kept: adding the same
    // class twice yields two entries until mergeToKey removes duplicates.
    List<Class<? extends DXWidgetNode>> existTypes = this.widgetTypes.get(key);
    if (existTypes == null) {
      existTypes = new ArrayList<>();
    }
    existTypes.addAll(Arrays.asList(widgetTypes));
    this.widgetTypes.put(key, existTypes);
    return this;
  }

  public final @SafeVarargs DXVideoControlConfig<VideoData> addWidgetTypes(
      @NonNull Class<? extends DXWidgetNode>... widgetTypes) {
    // Puts the types under DEFAULT_KEY, which is video.
    return addWidgetTypes(DEFAULT_KEY, widgetTypes);
  }

  public DXVideoControlConfig<VideoData> setComparator(@NonNull Comparator<VideoData> comparator) {
    this.comparator = comparator;
    return this;
  }

  @Deprecated
  public DXVideoControlConfig<VideoData> setMode(int mode) {
    this.mode = mode;
    return this;
  }

  public DXVideoControlConfig<VideoData> setModeByFlag(boolean multiPlayable) {
    // true maps to ORDER_POSITION (0) and false to ORDER_TIME (1); the center only checks whether
    // mode equals ORDER_TIME.
    return setMode(multiPlayable ? ORDER_POSITION : ORDER_TIME);
  }

  public DXVideoControlConfig<VideoData> setMaxPlayingVideo(int maxPlayingVideo) {
    // 0 or a negative value becomes 1, so the stored value is always at least 1.
    this.maxPlayingVideo = Math.max(1, maxPlayingVideo);
    return this;
  }

  public DXVideoControlConfig<VideoData> setPlayOrder(@PlayOrder int playOrder) {
    // Not range-checked here; the center's bindView throws for value 3 unless maxPlayingVideo is
    // 1.
    this.playOrder = playOrder;
    return this;
  }


  public DXVideoControlConfig<VideoData> setLoop(boolean loop) {
    this.loop = loop;
    return this;
  }

  public DXVideoControlConfig<VideoData> setNotifyOnStart(boolean notifyOnStart) {
    this.notifyOnStart = notifyOnStart;
    return this;
  }

  public DXVideoControlConfig<VideoData> setNotifyOnScroll(boolean notifyOnScroll) {
    this.notifyOnScroll = notifyOnScroll;
    return this;
  }

  public DXVideoControlConfig<VideoData> setNotifyOnEnd(boolean notifyOnEnd) {
    this.notifyOnEnd = notifyOnEnd;
    return this;
  }

  //------------------------------内部请求属性-----------------------------------------

  public float getVisibleRatio() {
    return visibleRatio;
  }

  public long getDuration() {
    return duration;
  }

  public Map<String, List<Class<? extends DXWidgetNode>>> getWidgetTypes() {
    // Returns the backing map, not a copy, so edits through it change this config.
    return widgetTypes;
  }

  /**
   * 将所有 key 下的 widget 移到一起放到新的 key 下面
   *
   * @param newKey 新的 key
   */
  public DXVideoControlConfig<VideoData> mergeToKey(@NonNull String newKey) {
    // A HashSet removes classes listed under several keys, so the merged list has no duplicates
    // and its order is unspecified; example: a=[X, Y] and b=[Y] become newKey=[X, Y] in some
    // order, with a and b gone.
    Set<Class<? extends DXWidgetNode>> set = new HashSet<>();
    for (List<Class<? extends DXWidgetNode>> values : widgetTypes.values()) {
      set.addAll(values);
    }
    widgetTypes.clear();
    widgetTypes.put(newKey, new ArrayList<>(set));
    return this;
  }

  public Comparator<VideoData> getComparator() {
    return comparator;
  }

  public int getMode() {
    return mode;
  }

  public @PlayOrder int getPlayOrder() {
    return playOrder;
  }

  /**
   * 最大允许多少个视频同时播放
   *
   * @return 最大同时播放数
   */
  public int getMaxPlayingVideo() {
    return maxPlayingVideo;
  }

  public boolean isLoop() {
    return loop;
  }

  public boolean isNotifyOnStart() {
    return notifyOnStart;
  }

  public boolean isNotifyOnScroll() {
    return notifyOnScroll;
  }

  public boolean isNotifyOnEnd() {
    return notifyOnEnd;
  }
}
