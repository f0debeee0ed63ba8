/*
 * Contract for a guide shown in an Activity under a parent ViewGroup, with a show check, a click
 * handler and an x/y position.
 */
package com.alibaba.android.rimet.realm.interfaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface IRealmGuideManager {
  boolean shouldShowGuide(Activity activity);
  void showGuide(Activity activity, ViewGroup parent);
  void setGuideClickListener(View.OnClickListener guideClickListener);
  void setGuidePosition(int x, int y);
}
