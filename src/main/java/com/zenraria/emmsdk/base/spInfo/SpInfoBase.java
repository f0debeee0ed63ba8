/*
 * Shared base whose static fields give each subclass one SharedPreferenceUtil, set up with
 * EmmCore's context before any subclass static method runs.
 */
package com.zenraria.emmsdk.base.spInfo;

import android.content.Context;

import com.zenraria.emmsdk.base.util.SharedPreferenceUtil;
import com.zenraria.emmsdk.business.EmmCore;

class SpInfoBase {
  static Context mContext = EmmCore.getContext();
  static SharedPreferenceUtil preferenceUtil = SharedPreferenceUtil.getInstance();
  /**
   * Another name for the same instance as preferenceUtil.
   */
  static SharedPreferenceUtil sp = preferenceUtil;

  static {
    // Java initialises this class before any subclass, so init runs before subclass methods use
    // preferenceUtil.
    preferenceUtil.init(mContext);
  }
}
