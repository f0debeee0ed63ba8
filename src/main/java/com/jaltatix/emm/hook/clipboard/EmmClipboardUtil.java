/*
 * Holds the clipboard state that NewClipboardHook's handler shares: the text last copied in the
 * app and the text last written to or read from the system clipboard. Both are volatile, so a
 * write on one thread is seen by reads on another. It also offers the same manufacturer check as
 * the hook classes.
 */
package com.jaltatix.emm.hook.clipboard;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class EmmClipboardUtil {
   public static final String TAG = "EmmClipboardUtil";
   public static boolean copyPasteEnable = true;
   public static volatile String sEmmCopyContent = "";
   public static volatile String sLastSystemContent = "";

   public static String getEmmCopyContent() {
      return sEmmCopyContent;
   }

   public static String getLastSystemContent() {
      return sLastSystemContent;
   }

   public static String getManufacturer() {
      String manufacturer = Build.MANUFACTURER;
      String result;
      if (manufacturer == null) {
         result = "";
      } else {
         result = manufacturer.trim();
      }

      return result;
   }

   public static void initHook(Context context) {
   }

   public static boolean isSamsung() {
      return getManufacturer().toLowerCase().contains("samsung");
   }

   /**
    * Logs only a fixed message, never the copied text.
    */
   public static void setEmmCopyContent(String emmCopyContent) {
      sEmmCopyContent = emmCopyContent;
      StringBuilder builder = new StringBuilder();
      builder.append("setEmmCopyContent");
      Log.e(TAG, builder.toString());
   }

   public static void setLastSystemContent(String lastSystemContent) {
      sLastSystemContent = lastSystemContent;
   }
}
