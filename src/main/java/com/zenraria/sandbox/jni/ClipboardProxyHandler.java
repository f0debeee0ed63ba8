/*
 * Intercepts clipboard service calls so that, unless CoralController's share-cut mode is 2, the
 * app sees a clipboard kept through ConfigManager2 rather than the system one. Writes through
 * setPrimaryClip, setUserPrimaryClip and setClipData are stored both as a ClipData and as a
 * SemTextClipData, and each recorded clip-change listener is then notified by reflection. Reads
 * prefer the stored copy until the system clip differs from the last recorded system value. At
 * that point the new system value is recorded and returned, and the stored copy is dropped; for
 * getClipData this happens only if an earlier system value existed. invoke wraps dispatch and
 * turns any exception into a zero, false or null matching the method's return type.
 */
package com.zenraria.sandbox.jni;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.IBinder;

import com.zenraria.sandboxImpl.jni.H;
import com.samsung.android.content.clipboard.data.SemClipData;
import com.samsung.android.content.clipboard.data.SemTextClipData;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.device.ConfigManager2;
import app.device.CoralController;
import app.device.Reflector3;
import app.device.SdkLog;

public class ClipboardProxyHandler implements InvocationHandler {
    /**
     * Shared by all handler instances. Each add stores the raw listener argument, so a listener
     * added twice is notified twice, and remove depends on the listener's equals.
     */
    private static List listeners = new ArrayList();
    /**
     * Optional. While it is null, syncFromSystemClip records nothing.
     */
    private static ClipboardManager clipboardManager;

    private Object target;

    public ClipboardProxyHandler(IBinder obServer, Class iinterfaceClass){
        target = null;
        try {
            Method fAsInterface = iinterfaceClass.getDeclaredMethod("asInterface", new Class[]{IBinder.class});
            target = fAsInterface.invoke(null, new Object[]{obServer});
        } catch (Exception e) {
            throw new RuntimeException("hooked failed!");
        }
    }

    private Object dispatch(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        String name = method.getName();
        SdkLog.debug("CpbHandler", "method: " + name);
        // Listener registration is recorded but does not return early; the call still falls
        // through to the real service below. It assumes at least one argument.
        if(name.equals("addPrimaryClipChangedListener")) {
            SdkLog.debug("CpbHandler", "addPrimaryClipChangedListener = " + args.length);
            listeners.add(args[0]);
        }
        else if(name.equals("removePrimaryClipChangedListener")) {
            SdkLog.debug("CpbHandler", "removePrimaryClipChangedListener = " + args.length);
            listeners.remove(args[0]);
        }
        else if (isClipboardBlocked()) {
            if(name.equals("showDialogWithType") || name.equals("ShowUIClipboardData")) {
                return null;
            }
            if(name.equals("setPrimaryClip") || name.equals("setUserPrimaryClip")) {
                return handleSetPrimaryClip(proxy, method, args);
            }
            if(name.equals("hasPrimaryClip")) {
                return handleHasPrimaryClip(proxy, method, args);
            }
            if(name.equals("getPrimaryClip") || name.equals("getUserPrimaryClip")) {
                return handleGetPrimaryClip(proxy, method, args);
            }
            if(name.equals("getPrimaryClipDescription")) {
                return handleGetPrimaryClipDescription(proxy, method, args);
            }
            if(name.equals("hasClipboardText")) {
                // Reports text present if either stored form exists, without asking the system
                // clipboard.
                return ConfigManager2.hasCData(H.getContext()) || ConfigManager2.hasSumCData(H.getContext());
            }
            if(name.equals("getCount")) {
                // Only ever 1 or 0, depending on whether a stored copy exists.
                return ConfigManager2.hasCData(H.getContext()) || ConfigManager2.hasSumCData(H.getContext()) ? 1 : 0;
            }
            if(name.equals("setClipData")) {
                return handleSetClipData(proxy, method, args);
            }
            if(name.equals("getClipData")) {
                return handleGetClipData(proxy, method, args);
            }
        }
        return method.invoke(target, args);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        /*
        disable clip board
         */
        if (method == null) {
            return 0;
        }
        try {
            return dispatch(proxy, method, args);
        } catch (Exception e) {
            e.printStackTrace();
            if (method.getReturnType().equals(int.class)) {
                return 0;
            } else if (method.getReturnType().equals(long.class)) {
                return 0L;
            } else if (method.getReturnType().equals(byte.class)) {
                return (byte) 0;
            } else if (method.getReturnType().equals(short.class)) {
                return (short) 0;
            } else if (method.getReturnType().equals(char.class)) {
                return (char) 0;
            } else if (method.getReturnType().equals(float.class)) {
                return 0f;
            } else if (method.getReturnType().equals(double.class)) {
                return 0d;
            } else if (method.getReturnType().equals(boolean.class)) {
                return false;
            } else {
                return null;
            }
        }
    }

    private static boolean isClipboardBlocked() {
        // Any mode value other than 2 routes the listed methods to the locally stored clipboard.
        return CoralController.getShareCutMode() != 2;
    }

    public static void setClipboardManager(ClipboardManager clipboardManager) {
        ClipboardProxyHandler.clipboardManager = clipboardManager;
    }

    /**
     * Null-safe comparison: two nulls are equal and one null is unequal. Otherwise two clips count
     * as the same only when their toString text matches.
     */
    private static boolean isSameClip(ClipData clipData, ClipData clipData1) {
        if(clipData == null && clipData1 != null) {
            return false;
        }
        if(clipData != null && clipData1 == null) {
            return false;
        }
        if(clipData == null) {
            return true;
        }
        return clipData.toString().equals(clipData1.toString());
    }

    private Object handleGetClipData(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // The service result is cast to SemTextClipData. A cast failure propagates to invoke,
        // which returns null.
        SemTextClipData ret = (SemTextClipData)method.invoke(target, args);
        SemClipData sum_clip = ConfigManager2.loadSumSysCData(H.getContext());
        SemClipData sum_loc_clip = ConfigManager2.loadSumCData(H.getContext());
        if(ret != null && (sum_clip == null || !ret.equals(sum_clip))) {
            // system clip differs from the last saved system value
            if(sum_loc_clip != null && ret.equals(sum_loc_clip)) {
                return ret;
            }
            ConfigManager2.saveSumSysCData(H.getContext(), ret);
            // The stored copy is cleared only when an earlier system value had been recorded.
            if(sum_clip != null) {
                ConfigManager2.saveSumCData(H.getContext(), (SemClipData) null);
            }
        }

        // The copy is reloaded because the step above may just have cleared it.
        sum_loc_clip = ConfigManager2.loadSumCData(H.getContext());
        if(sum_loc_clip != null) {
            return sum_loc_clip;
        }
        return ret;
    }

    private static void syncFromSystemClip() {
        if(clipboardManager == null) {
            return;
        }
        // Records the current system clip just before a local write. Without this, the next
        // getPrimaryClip would compare against a stale system value, treat the unchanged system
        // clip as new and discard the write.
        ClipData clipData = clipboardManager.getPrimaryClip();
        SdkLog.debug("CpbHandler", "up sys: " + clipData);
        ConfigManager2.saveSysCData(H.getContext(), clipData);
    }

    private Object handleGetPrimaryClip(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        ClipData ret = (ClipData)method.invoke(target, args);
        ClipData l_sys = ConfigManager2.loadSysCData(H.getContext());
        ClipData l = ConfigManager2.loadCData(H.getContext());
        SdkLog.debug("CpbHandler", "sys: " + ret + " l_sys: " + l_sys + " l: " + l);
        // Example: the app stores "A" locally while the system holds "X", which was recorded by
        // the sync. A read returns "A". After "Y" is copied outside, ret "Y" differs from "X", so
        // "Y" is recorded, "A" is cleared and "Y" is returned. A null ret skips this branch.
        if(ret != null && !isSameClip(ret, l_sys)) {
            // system clip changed since the last save: store it and drop the local clip
            ConfigManager2.saveSysCData(H.getContext(), ret);
            ConfigManager2.saveCData(H.getContext(), (ClipData)null);
            SdkLog.debug("CpbHandler", "rm l, ret sys: " + ret);
            return ret;
        }

        ClipData l2 = ConfigManager2.loadCData(H.getContext());
        SdkLog.debug("CpbHandler", "ret: " + l2);
        if(l2 != null) {
            return l2;
        }
        return ret;
    }

    private Object handleGetPrimaryClipDescription(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        ClipDescription ret = null;
        try {
            // The description is taken first from the primary clip as seen through
            // ClipboardManager. Any failure is logged and ignored before falling back to the
            // service.
            ClipboardManager cm = (ClipboardManager) H.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            if(clip != null) {
                ret = clip.getDescription();
            }
        }
        catch (Exception e) {
            SdkLog.error("CpbHandler", "getPCDescription e: " + e.getMessage());
        }

        if(ret != null) {
            return ret;
        }

        ret = (ClipDescription)method.invoke(target, args);
        if(ret != null) {
            return ret;
        }
        // Last resort: the description of an empty plain-text clip with no label, so this path
        // never returns null.
        ret = ClipData.newPlainText(null, "").getDescription();
        return ret;
    }

    private Object handleHasPrimaryClip(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        // A true from the service wins. A false or null result falls back to whether a stored
        // ClipData exists.
        Boolean ret = (Boolean) method.invoke(target, args);
        if (ret != null && ret.booleanValue()) {
            return true;
        }
        return ConfigManager2.hasCData(H.getContext());
    }

    private Object handleSetClipData(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        try {
            syncFromSystemClip();
            // The clip is the second argument and must be a SemTextClipData. A bad cast, or any
            // other exception in this block, forwards the call to the real service instead.
            SemTextClipData clipData = (SemTextClipData)args[1];
            // The int returned by the save becomes the method's result.
            int ret = ConfigManager2.saveSumCData(H.getContext(), clipData);
            // Mirrored as a plain-text ClipData labelled "sandbox" so that getPrimaryClip readers
            // see the same text.
            ClipData data1 = ClipData.newPlainText("sandbox", clipData.getText());
            ConfigManager2.saveCData(H.getContext(), data1);
            // If a listener throws, the rest are skipped and the catch forwards the call, even
            // though both copies are already saved.
            for (Object l : listeners) {
                Reflector3.forObject(l).call("dispatchPrimaryClipChanged");
            }
            return ret;
        }catch (Exception e) {
            e.printStackTrace();
            return method.invoke(target, args);
        }
    }

    private Object handleSetPrimaryClip(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        try {
            syncFromSystemClip();
            // The first argument is the clip. Only item 0's text is mirrored, so a clip with no
            // items throws and the call goes to the real service.
            ClipData clipData = (ClipData)args[0];
            int ret = ConfigManager2.saveCData(H.getContext(), clipData);

            // The SemTextClipData copy lets getClipData and hasClipboardText see the same text.
            SemTextClipData data2 = new SemTextClipData();
            data2.setText(clipData.getItemAt(0).getText());
            ConfigManager2.saveSumCData(H.getContext(), data2);

            SdkLog.debug("CpbHandler", "setPrimaryClip listeners = " + listeners);
            for (Object l : listeners) {
                SdkLog.debug("CpbHandler", "setPrimaryClip listener = " + l);
                Reflector3.forObject(l).call("dispatchPrimaryClipChanged");
            }
            return ret;
        }catch (Exception e) {
            SdkLog.error("CpbHandler", "setPrimaryClip e: " + e.getMessage());
            return method.invoke(target, args);
        }
    }
}
