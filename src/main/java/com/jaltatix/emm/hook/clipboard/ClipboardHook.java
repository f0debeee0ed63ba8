/*
 * Redirects clipboard traffic while device policy disables copy and paste. hookService swaps the
 * "clipboard" binder for a proxy whose handler checks EmmSDK's copy-paste flag on each call. When
 * copying is allowed, calls pass through. When it is not, text copied in the app is kept in
 * sEmmCopyContent, the system clipboard receives sLastSystemContent instead, and reads return the
 * kept text. Both static strings are shared by every call of the handler, and on devices whose
 * manufacturer contains "samsung" SemClipboardHook is hooked as well.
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

public class ClipboardHook {
   public static final String TAG = "ClipboardHook";
   /**
    * Set by hookService and passed on to SemClipboardHook.
    */
   public static Context mContext;
   public static String sEmmCopyContent = "";
   /**
    * The text written to the system clipboard in place of app copies. It is updated from a copied
    * clip's second item and from the system clip on a read while sEmmCopyContent is empty.
    */
   public static String sLastSystemContent = "";

   /**
    * Returns Build.MANUFACTURER trimmed, or "" when it is null, so isSamsung can lowercase it
    * without a null check.
    */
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

   public static void hookService(Context context) {
      mContext = context;
      IBinder service = ServiceManager.getService("clipboard");
      if (service != null) {
         try {
            IBinder proxy = (IBinder)Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class}, new ServiceHook(service, "android.content.IClipboard", true, new ClipboardHook.ClipboardHookHandler()));
            ServiceManager.setService("clipboard", proxy);
            Log.e(TAG, "ClipboardService is not null!");
         } catch (Exception e) {
            Log.e(TAG, "ClipboardService hook exception!");
            e.printStackTrace();
         }
      } else {
         Log.e(TAG, "ClipboardService hook failed!");
      }

      // Runs whether or not the standard clipboard hook above succeeded.
      if (isSamsung()) {
         SemClipboardHook.hookService(mContext);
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
         // The flag is read on every call, so a policy change applies from the next clipboard call
         // without hooking again.
         boolean copyPasteEnable = EmmSDK.getDeviceManager().isCopyPasteEnable();
         Log.e(ClipboardHook.TAG, StringBuilderHelper.newBuilder("CopyPasteEnable is ").append(EmmSDK.getDeviceManager().isCopyPasteEnable()).toString());
         Log.e(ClipboardHook.TAG, StringBuilderHelper.newBuilder("method : ").append(method.getName()).toString());
         if (copyPasteEnable) {
            return method.invoke(receiver, args);
         }

         String name = method.getName();
         if ("setPrimaryClip".equals(name)) {
            // Only ClipData arguments are rewritten; all other arguments pass through as they are.
            for (int i = 0; i < args.length; ++i) {
               if (args[i] instanceof ClipData) {
                  ClipData clipData = (ClipData)args[i];
                  if (clipData != null && clipData.getItemAt(0) != null && !TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                     ClipboardHook.sEmmCopyContent = clipData.getItemAt(0).getText().toString();
                     Log.e(ClipboardHook.TAG, "set sEmmCopyContent");
                     if (clipData.getItemCount() > 1 && clipData.getItemAt(1).getText() != null) {
                        ClipboardHook.sLastSystemContent = clipData.getItemAt(1).getText().toString();
                        Log.e(ClipboardHook.TAG, "set sLastSystemContent");
                     }

                     // The replacement keeps the original description but carries one item. For
                     // example, copying "abc" as a one-item clip while sLastSystemContent is still
                     // "" stores "abc" and sends the system a clip holding "".
                     ClipDescription description = clipData.getDescription();
                     Log.e(ClipboardHook.TAG, "----replace with sLastSystemContent");
                     // Replace the copied content with the last system content
                     args[i] = new ClipData(description, new ClipData.Item(ClipboardHook.sLastSystemContent));
                  }
               }
            }

            return method.invoke(receiver, args);
         }

         // Clipboard methods other than setPrimaryClip and the two getters are forwarded
         // untouched.
         if (!"getPrimaryClip".equals(name) && !"getUserPrimaryClip".equals(name)) {
            return method.invoke(receiver, args);
         }

         Object result = method.invoke(receiver, args);
         if (result instanceof ClipData) {
            ClipData clipData = (ClipData)result;
            ClipData replacement = null;
            // With no app copy recorded, the read returns a copy of the system clip's first item
            // and remembers that text as sLastSystemContent. Once anything has been copied in the
            // app, every read returns sEmmCopyContent instead, for example "abc" from the copy
            // above.
            if (TextUtils.isEmpty(ClipboardHook.sEmmCopyContent)) {
               if (clipData != null && clipData.getItemAt(0) != null && !TextUtils.isEmpty(clipData.getItemAt(0).getText())) {
                  replacement = new ClipData(clipData.getDescription(), new ClipData.Item(clipData.getItemAt(0).getText()));
                  ClipboardHook.sLastSystemContent = clipData.getItemAt(0).getText().toString();
                  Log.e(ClipboardHook.TAG, "----return sys content sLastSystemContent");
               }
            } else {
               replacement = new ClipData(clipData.getDescription(), new ClipData.Item(ClipboardHook.sEmmCopyContent));
               Log.e(ClipboardHook.TAG, "----return sys content sEmmCopyContent");
            }

            // When no replacement was built, for example empty first-item text with nothing copied
            // in the app, the original result is returned; non-ClipData results such as null are
            // also returned unchanged.
            if (replacement == null) {
               EmmLogUtils.e(ClipboardHook.TAG, name + "----decodeData==null");
            } else {
               result = replacement;
            }
         }

         return result;
      }
   }
}
