/*
 * Guards an IDXVideoControlCenter behind two checks made on every call: a center must be set, and
 * DXConfigCenter.isVideoControlEnabled() must return true. When either check fails, the void
 * methods do nothing and the count methods return -1. The center comes from the center
 * constructor, from setCenter, or from initCenter, which builds a DXVideoControlCenter from the
 * stored config. With the config constructor, every call is ignored until initCenter or setCenter
 * runs. The switch is read on each call, so turning it off between attach and destroy leaves the
 * later calls unforwarded.
 */
package com.taobao.android.dinamicx.videoc;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.config.DXConfigCenter;
import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;

/**
 * 对外使用的入口，内部会处理开关控制
 */
public class DXVideoControlManager implements IDXVideoControlCenter {

  /**
   * Null until supplied or built; every forwarding method tests it first.
   */
  private IDXVideoControlCenter center;
  /**
   * Read only by initCenter, and null when the center constructor is used.
   */
  private DXVideoControlConfig<ViewExposeData> config;

  public DXVideoControlManager(DXVideoControlConfig<ViewExposeData> config) {
    this.config = config;
  }

  /**
   * 需要外部设置 center 的构造方法
   *
   * @param center center
   */
  public DXVideoControlManager(@NonNull IDXVideoControlCenter center) {
    this.center = center;
  }

  @Override
  public void attach(RecyclerView recyclerView) {
    // The same guard appears in every method below: with no center or with the switch off, the
    // call is dropped without notice.
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.attach(recyclerView);
    }
  }

  @Override
  public void attach(RecyclerView recyclerView, DXVideoControlConfig<ViewExposeData> config) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.attach(recyclerView, config);
    }
  }

  @Override
  public void attach(
      RecyclerView recyclerView,
      DXVideoControlConfig<ViewExposeData> config,
      String mergeKey) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.attach(recyclerView, config, mergeKey);
    }
  }

  @Override
  public void startExposure(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.startExposure(recyclerView);
    }
  }

  @Override
  public void startExposure(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.startExposure(recyclerView, key);
    }
  }

  @Override
  public void pauseExposure(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.pauseExposure(recyclerView);
    }
  }

  @Override
  public void pauseExposure(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.pauseExposure(recyclerView, key);
    }
  }

  @Override
  public void stopExposure(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.stopExposure(recyclerView, key);
    }
  }

  @Override
  public void stopExposure(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.stopExposure(recyclerView);
    }
  }

  @Override
  public void pauseExposure2(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.pauseExposure2(recyclerView);
    }
  }

  @Override
  public void finishExposure(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.finishExposure(recyclerView, key);
    }
  }

  @Override
  public void clearExposure(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.clearExposure(recyclerView);
    }
  }

  @Override
  public void clearExposure(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.clearExposure(recyclerView, key);
    }
  }

  @Override
  public int countExposures(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      return center.countExposures(recyclerView);
    }
    // -1 matches what the center returns for an unattached view, so a caller cannot tell the two
    // cases apart.
    return -1;
  }

  @Override
  public int countExposures(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      return center.countExposures(recyclerView, key);
    }
    return -1;
  }

  @Override
  public void release(RecyclerView recyclerView) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.release(recyclerView);
    }
  }

  @Override
  public void release(RecyclerView recyclerView, String key) {
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.release(recyclerView, key);
    }
  }

  @Override
  public void destroy() {
    // With the switch off, destroy does not reach the center, so this call does not stop its
    // engines.
    if (center != null && DXConfigCenter.isVideoControlEnabled()) {
      center.destroy();
    }
  }

  /**
   * 注意在初始化后必须设置 center，否则无效
   *
   * @param center center
   */
  public void setCenter(IDXVideoControlCenter center) {
    // Replaces any current center without calling destroy on it.
    this.center = center;
  }

  /**
   * 判断当前是否可用，必须 center 已经被初始化，并且 DX 的配置开关被打开
   *
   * @return 是否可用
   */
  public boolean isEnabled() {
    // Same condition that the forwarding methods test.
    return center != null && DXConfigCenter.isVideoControlEnabled();
  }

  public void initCenter() {
    // An existing center, passed in or built earlier, is kept, and config is then ignored.
    if (center != null) {
      return;
    }
    // A null config falls back to the createViewExposeConfig defaults.
    center = new DXVideoControlCenter(config == null ? DXVideoControlConfig.createViewExposeConfig() : config);
  }
}
