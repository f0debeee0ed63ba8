/*
 * Every getArtifact call returns the same TaurusMemberPreload, which is created together with the
 * fetcher; init does nothing.
 */
package com.alibaba.taurus.dingtalkadapter.groupmember;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

public class TaurusMemberPreloadFetcher implements ArtifactFetcher {
  private TaurusMemberPreload member = new TaurusMemberPreload();

  @Override
  public void init(Context context) {

  }

  @Override
  public Object getArtifact() {
    return member;
  }
}
