package com.taobao.android.dinamicx.videoc;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;

/**
 * 视频控制中心，将 RecyclerView 与视频的曝光和播放控制联系起来。
 */
public interface IDXVideoControlCenter {

  /**
   * 将当前 center 和 recyclerView 联系起来
   *
   * @param recyclerView recyclerView
   */
  void attach(RecyclerView recyclerView);

  /**
   * 将当前 center 和 recyclerView 联系起来
   *
   * @param recyclerView recyclerView
   * @param config       配置
   */
  void attach(
      RecyclerView recyclerView,
      DXVideoControlConfig<ViewExposeData> config);

  /**
   * 将当前 center 和 recyclerView 联系起来
   *
   * @param recyclerView recyclerView
   * @param config       配置
   * @param mergeKey     非空时将所有 key 合并到该 key 下统一控制
   */
  void attach(
      RecyclerView recyclerView,
      DXVideoControlConfig<ViewExposeData> config,
      String mergeKey);

  /**
   * 开始指定 key 的曝光
   *
   * @param recyclerView recyclerView
   * @param key          key
   */
  void startExposure(RecyclerView recyclerView, String key);

  /**
   * Same as passing a null key.
   */
  void startExposure(RecyclerView recyclerView);

  /**
   * 暂停曝光，只会影响当前的 key
   * 直到 {@link #startExposure(RecyclerView, String)} 会再次启用
   *
   * @param recyclerView recyclerView
   * @param key          key
   */
  void pauseExposure(RecyclerView recyclerView, String key);

  /**
   * Same as passing a null key.
   */
  void pauseExposure(RecyclerView recyclerView);

  void stopExposure(RecyclerView recyclerView, String key);

  void stopExposure(RecyclerView recyclerView);

  /**
   * A null key applies to the whole engine rather than to one key.
   */
  void finishExposure(RecyclerView recyclerView, String key);

  void pauseExposure2(RecyclerView recyclerView);

  void clearExposure(RecyclerView recyclerView, String key);

  /**
   * Returns -1 when the view is not attached. Otherwise it returns the number of videos under the
   * key.
   */
  int countExposures(RecyclerView recyclerView, String key);

  void clearExposure(RecyclerView recyclerView);

  /**
   * Returns the sum over all keys, or -1 when the view is not attached or has no keys.
   */
  int countExposures(RecyclerView recyclerView);

  void release(RecyclerView recyclerView, String key);

  void release(RecyclerView recyclerView);

  /**
   * Stops every attached engine and forgets all views.
   */
  void destroy();
}
