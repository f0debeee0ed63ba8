/*
 * Blocks app-to-clipboard text leaks by replacing the "semclipboard" system service binder with a
 * proxy whose calls go through SemClipboardHookHandler. While the device manager disallows
 * copy-paste, text the app writes is kept in sEmmCopyContent and the clip sent to the service
 * carries sLastSystemContent instead. Reads hand back sEmmCopyContent when it is set, and
 * otherwise pass system text through and remember it. So text copied inside the app stays
 * pasteable there while the system clipboard keeps its earlier content. hookService must run
 * before any interception happens, and both strings are static state shared by every call.
 */
package com.jaltatix.emm.hook.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.jaltatix.emm.StringBuilderHelper;
import com.jaltatix.emm.log.EmmLogUtils;
import com.jaltatix.emm.sdk.EmmSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SemClipboardHook {
    public static final String TAG = "SemClipboardHook";
    public static Context mContext;

    /**
     * Text the app copied while copy-paste was blocked; an empty string means the app has copied
     * nothing.
     */
    public static String sEmmCopyContent = "";

    /**
     * Last non-empty text read from the system clipboard, put into outgoing clips in place of the
     * app's text.
     */
    public static String sLastSystemContent = "";

    /**
     *  hook 剪切板
     */
    public static void hookService(Context context){
        mContext = context;
        // If the service is not registered, nothing is hooked and clipboard calls go through
        // unchanged.
        IBinder b = ServiceManager.getService("semclipboard");
        if (b != null) {
            try {
                ServiceManager.setService(
                        "semclipboard",
                        (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                                new Class[]{IBinder.class},
                                new ServiceHook(b, "android.sec.clipboard.IClipboardService", true,   new SemClipboardHookHandler())));
            } catch (Exception e) {
                // A failure while installing the proxy is printed and not rethrown.
                e.printStackTrace();
            }
        }
    }

    public static void  sharText(Context context, String userId, String packageName){
    }


    public static class SemClipboardHookHandler implements InvocationHandler {
        public String tag = "由于安全管控原因,禁止从EMM管控应用中拷贝数据。";
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, NoSuchFieldException, InvocationTargetException {
            String methodName = method.getName();
            // When copy-paste is allowed, every call is forwarded untouched and neither shared
            // string changes.
            if (EmmSDK.getDeviceManager().isCopyPasteEnable()) {
                return method.invoke(proxy, args);
            }
            // Clip objects are recognised by a class name containing SemTextClipData, and their
            // private mText field is read and rewritten by reflection.
            if ("setClipData".equals(methodName)) {
                for (int i = 0; i < args.length; i++) {
                    Class<?> clipClass = args[i].getClass();
                    String name = clipClass.getName();
                    if (name.contains("SemTextClipData")) {
                        Field clipDataField = clipClass.getDeclaredField("mText");
                        clipDataField.setAccessible(true);
                        CharSequence contentData =  (CharSequence)clipDataField.get(args[i]);
                        // Null text is stored as "".
                        sEmmCopyContent = contentData == null ? "":contentData.toString();
                        // Example: the app copies "abc" while sLastSystemContent is "xyz"; the
                        // service receives "xyz" and sEmmCopyContent becomes "abc".
                        clipDataField.set(args[i] , sLastSystemContent);
                    }
                }
            } else if ("getClipData".equals(methodName)) {
                // The real clip is fetched first, then its text is replaced in place before being
                // returned.
                Object object = method.invoke(proxy, args);
                if (object == null) {
                    return object;
                }
                Class<?> clipClass = object.getClass();
                String name = clipClass.getName();
                if (!name.contains("SemTextClipData")) {
                    return object;
                }
                Field clipDataField = clipClass.getDeclaredField("mText");
                clipDataField.setAccessible(true);
                CharSequence contentData =  (CharSequence)clipDataField.get(object);
                String contentString = contentData != null ? contentData.toString() : "";
                String setData = "";
               // If the app has copied nothing, system text is passed through and remembered, or
               // "" if the system text is empty too; otherwise the app's own text wins.
               if (TextUtils.isEmpty(sEmmCopyContent)) {
                    if (contentData == null || TextUtils.isEmpty(contentString)) {
                        EmmLogUtils.i(TAG, "----return sys content contentData is empty");
                    } else {
                        sLastSystemContent = contentString;
                        setData = sLastSystemContent;
                        EmmLogUtils.i(TAG, "----return sys content sLastSystemContent length:"+sLastSystemContent.length());
                    }

                } else {
                    // emm
                    setData = sEmmCopyContent;
                    EmmLogUtils.i(TAG, "----return sys content sEmmCopyContent length:"+sEmmCopyContent.length());
                }
              // mText is always overwritten. Example: with sEmmCopyContent "abc" and system text
              // "xyz", the caller sees "abc" and sLastSystemContent keeps its old value.
              clipDataField.set(object ,setData);
                EmmLogUtils.i(TAG, "SemClipboardHookHandler getClipData length:"+contentString.length()+" setData length:"+setData.length());
                return object;

            } else if ("addClip".equals(methodName)) {
                if (args != null){
                    for (int i = 0;i < args.length;i++){
                        Object o = args[i];
                        if (o instanceof ClipData) {
                            ClipData data = (ClipData)o;
                            if (data != null && data.getItemAt(0) != null && !TextUtils.isEmpty(data.getItemAt(0).getText())) {
                                data.getDescription();
                                String getContent =  data.getItemAt(0).getText().toString();
                                EmmLogUtils.i(TAG, "addClip length:"+getContent.length());
                                sEmmCopyContent = getContent;

                                ClipData newClipData;
                                // The replacement keeps the original description but holds the
                                // remembered system text, or "" if none has been seen.
                                if (TextUtils.isEmpty(sLastSystemContent)) {
                                    newClipData = new ClipData(data.getDescription(),new ClipData.Item(""));
                                } else {
                                    newClipData = new ClipData(data.getDescription(),new ClipData.Item(sLastSystemContent));
                                }
                                EmmLogUtils.i(TAG, StringBuilderHelper.newBuilder("addClip replace length:").append(String.valueOf(sLastSystemContent.length())).toString());
                                args[i] = newClipData;
                            }
                        }
                    }
                }
            }
            // setData and addClip are forwarded with their possibly rewritten arguments, as is any
            // other method name.
            return method.invoke(proxy, args);
        }
    }
}
