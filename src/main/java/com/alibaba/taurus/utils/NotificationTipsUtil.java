/*
 * Builds push-notification help text. One method fills a flavor-configured guide format with
 * device brand, OS release and flavor name and hands it to WebService; the other names the phone
 * maker for a help tip string.
 */
package com.alibaba.taurus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.web.service.WebService;

public class NotificationTipsUtil {
   /**
    * Read once when the class loads, so later changes to the flavor config are not seen.
    */
   public static final String PUSH_GUIDE_FORMAT = FlavorConfigUtils.getStringConfig(R.string.push_message_guide);

   public static void showPushGuide(Activity activity) {
      WebService proxy = (WebService)BundlePlatform.getService(WebService.class);
      if (null != proxy) {
         // The arguments go in the order brand, OS release, flavor name; a format with more than
         // three placeholders would throw MissingFormatArgumentException.
         proxy.finishPage(activity, String.format(PUSH_GUIDE_FORMAT, Build.BRAND, com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE(), FlavorConfigUtils.getStringConfig(R.string.flavor_name)));
      }

   }

   public static String getNotificationHelpTip(Context context) {
      return String.format(context.getString(R.string.notification_item_help_tip), getBrandName(context));
   }

   public static String getBrandName(Context context) {
      // Honor is tested before Huawei, so a device that matches both checks is named Honor; keep
      // this order when adding brands. Unknown makers get an empty string.
      if (DDRomUtils.isHonor()) {
         return context.getResources().getString(R.string.notification_brand_honor);
      } else if (DDRomUtils.isHuawei()) {
         return context.getResources().getString(R.string.notification_brand_huawei);
      } else if (DDRomUtils.isOppo()) {
         return context.getResources().getString(R.string.notification_brand_oppo);
      } else if (DDRomUtils.isVivo()) {
         return context.getResources().getString(R.string.notification_brand_vivo);
      } else if (DDRomUtils.isXiaomi()) {
         return context.getResources().getString(R.string.notification_brand_xiaomi);
      } else if (DDRomUtils.isSamsung()) {
         return context.getResources().getString(R.string.notification_brand_samsung);
      } else {
         return DDRomUtils.isOnePlus() ? context.getResources().getString(R.string.notification_brand_oneplus) : "";
      }
   }
}
