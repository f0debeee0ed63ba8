/*
 * Opens an IM chat by passing the conversation id and source to IMUIService.openUrl, and does
 * nothing when that service is not registered.
 */
package com.alibaba.taurus.utils;

import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.im.base.IMUIService;

public class NavigatorUtil {
   private static final String TAG = "NavigatorUtil";

   public static void openChat(Context context, String conversationId, String source) {
      IMUIService imuiService = (IMUIService)BundlePlatform.getService(IMUIService.class);
      if (imuiService != null) {
         imuiService.openUrl(context, conversationId, source);
      }

   }
}
