/*
 * Installs a clipboard proxy on Samsung devices only. While EmmSDK reports copy and paste
 * disabled, it keeps text copied in the app out of the system clipboard. A copy stores the text in
 * EmmClipboardUtil and writes the previous system text instead. A read compares the system text
 * with that stored text to tell whether the clipboard still holds what the hook wrote: if so it
 * returns the app's copy, otherwise the new outside text. All shared state lives in
 * EmmClipboardUtil's two volatile strings.
 */
package com.jaltatix.emm.hook.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.jaltatix.emm.StringBuilderHelper;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NewClipboardHook {
   public static final String TAG = "NewClipboardHook";
   public static Context mContext;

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

   /**
    * The check uses EmmClipboardUtil.isSamsung, not this class's own copy; on other devices
    * mContext is still set but nothing is hooked.
    */
   public static void hookService(Context context) {
      mContext = context;
      if (EmmClipboardUtil.isSamsung()) {
         IBinder service = ServiceManager.getService("clipboard");
         if (service != null) {
            try {
               IBinder proxy = (IBinder)Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class}, new ServiceHook(service, "android.content.IClipboard", true, new NewClipboardHook.ClipboardHookHandler()));
               ServiceManager.setService("clipboard", proxy);
            } catch (Exception e) {
               StringBuilder builder = new StringBuilder();
               builder.append(TAG);
               builder.append(" hookService Exception ");
               builder.append(e.getMessage());
               EmmLogUtils.e("EmmSDK", builder.toString());
               e.printStackTrace();
            }
         } else {
            StringBuilder builder = new StringBuilder();
            builder.append(TAG);
            builder.append(" ClipboardService hook failed!");
            EmmLogUtils.e("EmmSDK", builder.toString());
         }
      }
   }

   public static boolean isSamsung() {
      return getManufacturer().toLowerCase().contains("samsung");
   }

   public static void sharText(Context context, String text, String title) {
   }

   public static class ClipboardHookHandler implements InvocationHandler {
      public String tag = "由于安全管控原因,禁止从EMM管控应用中拷贝数据。";

      @Override
      public Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
         // Read on every call, so toggling the policy needs no new hook.
         if (EmmSDK.getDeviceManager().isCopyPasteEnable()) {
            return method.invoke(receiver, args);
         } else {
            String name = method.getName();
            if ("setPrimaryClip".equals(name)) {
               for (int i = 0; i < args.length; ++i) {
                  if (args[i] instanceof ClipData) {
                     ClipData clipData = (ClipData)args[i];
                     // Checking getItemCount() > 0 skips empty clips before item 0 is read.
                     if (clipData != null && clipData.getItemCount() > 0 && clipData.getItemAt(0) != null && !TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                        Log.i(NewClipboardHook.TAG, "ClipboardHookHandler setEmmCopyContent");
                        EmmClipboardUtil.setEmmCopyContent(clipData.getItemAt(0).getText().toString());
                        // A second item's text becomes the stored last system content, which is
                        // what the system receives in place of the app's copy.
                        if (clipData.getItemCount() > 1 && clipData.getItemAt(1).getText() != null) {
                           EmmClipboardUtil.setLastSystemContent(clipData.getItemAt(1).getText().toString());
                           Log.i(NewClipboardHook.TAG, "setPrimaryClip set sLastSystemContent");
                        }

                        // The replacement keeps the original description and carries only the last
                        // system content. For example, copying "abc" while that content is "xyz"
                        // stores "abc" and writes "xyz" to the system.
                        ClipDescription description = clipData.getDescription();
                        // Replace the copied content with the last system content
                        args[i] = new ClipData(description, new ClipData.Item(EmmClipboardUtil.getLastSystemContent()));
                     }
                  }
               }

               return method.invoke(receiver, args);
            } else if (!"getPrimaryClip".equals(name) && !"getUserPrimaryClip".equals(name)) {
               return method.invoke(receiver, args);
            } else {
               Object result = method.invoke(receiver, args);
               Object original = result;
               if (result instanceof ClipData) {
                  ClipData clipData = (ClipData)result;
                  if (clipData != null && clipData.getItemAt(0) != null && !TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                     String text = clipData.getItemAt(0).getText().toString();
                     // Equal text means the system clipboard still holds what the hook wrote, so
                     // the app gets its own copy back: in the example above, reading "xyz" returns
                     // "abc".
                     if (TextUtils.equals(text, EmmClipboardUtil.getLastSystemContent())) {
                        Log.e(NewClipboardHook.TAG, "getPrimaryClip ----------sLastSystemContent equal use sEmmCopyContent");
                        result = new ClipData(clipData.getDescription(), new ClipData.Item(EmmClipboardUtil.getEmmCopyContent()));
                     } else {
                        // Different text came from outside the app, such as "hi" copied elsewhere.
                        // It is returned as it is and both stored strings become "hi", so a later
                        // read of "hi" matches and again returns "hi".
                        result = new ClipData(clipData.getDescription(), new ClipData.Item(clipData.getItemAt(0).getText()));
                        EmmClipboardUtil.setLastSystemContent(text);
                        EmmClipboardUtil.setEmmCopyContent(text);
                        Log.e(NewClipboardHook.TAG, "getPrimaryClip ---------- use sLastSystemContent");
                     }

                     // In both branches this leaves the stored last system content equal to the
                     // text just read.
                     EmmClipboardUtil.setLastSystemContent(clipData.getItemAt(0).getText().toString());
                     Log.e(NewClipboardHook.TAG, "----return sys content sLastSystemContent");
                  } else {
                     // With no first-item text on the system clipboard, the app's stored copy is
                     // returned under the system clip's description.
                     result = new ClipData(clipData.getDescription(), new ClipData.Item(EmmClipboardUtil.getEmmCopyContent()));
                     Log.e(NewClipboardHook.TAG, "----return content use getEmmCopyContent");
                  }

                  return result;
               } else {
                  // Non-ClipData results, including null, are returned unchanged.
                  return original;
               }
            }
         }
      }
   }
}
