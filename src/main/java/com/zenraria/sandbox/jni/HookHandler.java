/*
 * Intercepts calls on proxied system-service, provider and WebView-related interfaces and forwards
 * each one to the wrapped object mBase, unless a CoralController switch is off, in which case it
 * posts a numeric code to a main-looper PolicyHandler and returns an empty value instead. Dispatch
 * runs through one long if/else chain on the method name, so the order of tests matters where a
 * broad contains() test would also match a narrower name. The service-name constructor records the
 * matching Stub and interface classes, and a later queryLocalInterface call uses them to pick the
 * handler for a new proxy: this class again, or a Bluetooth, print, camera or clipboard handler.
 * Any exception ends in a catch that returns the zero, false or null that fits the method's return
 * type.
 */
package com.zenraria.sandbox.jni;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IIntentReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.webkit.WebSettings;

import app.device.CoralController;
import app.device.Reflector3;
import app.device.SdkLog;
import app.device.WebViewUtil;

import com.zenraria.sandboxImpl.jni.SandboxBridge;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class HookHandler implements InvocationHandler {
    private static final String TAG = "HookHandler";
    /**
     * Target of every forwarded call: the asInterface result in the first constructor, or whatever
     * object the other two constructors receive.
     */
    private Object mBase = null;
    /**
     * Each instance has its own handler, but all of them post to the main looper, so the messages
     * are handled on the UI thread.
     */
    private PolicyHandler handler = new PolicyHandler(Looper.getMainLooper());
    /**
     * Only the service-name constructor sets iinterface and stub, and only for names it
     * recognises; for any other instance they stay null, so queryLocalInterface is forwarded
     * unchanged.
     */
    private Class<?> iinterface;
    private Class<?> stub;

    /**
     * Turns a raw binder into the typed interface through the Stub's static asInterface, so later
     * forwarded calls run on that interface object. Any reflection failure is replaced by a
     * RuntimeException without its cause.
     */
    public HookHandler(IBinder base, Class<?> stub){
        try {
            Method asInterfaceMethod = stub.getDeclaredMethod("asInterface",IBinder.class);
            // invoke有两个参数：1、静态方法所属于的对象，若为静态方法，设为null；2、调用静态方法的参数
            mBase = asInterfaceMethod.invoke(null,base);
        } catch (Exception e) {
            // 各种异常，直接抛出异常，app进程运行结束
            throw new RuntimeException("hooked failed!");
        }
    }
    public HookHandler(Object base){
        mBase = base;
    }
    /**
     * Maps a service name to its Stub and interface class names; an unmatched name leaves both
     * fields null. A failed Class.forName is only printed, so stub can end up set while iinterface
     * stays null, and that also skips the queryLocalInterface wrapping.
     */
    public HookHandler(Object base, String serviceName){
        mBase = base;
        if(serviceName != null) {
            try {
                if(serviceName.equals(Context.TELEPHONY_SERVICE) || serviceName.equals("telephony_subscription_service")){
                    stub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.ITelephony");
                } else if(serviceName.equals(Context.CLIPBOARD_SERVICE)){
                    stub = Class.forName("android.content.IClipboard$Stub");
                    iinterface = Class.forName("android.content.IClipboard");
                } else if(serviceName.equals(Context.CLIPBOARD_SERVICE+"Ex")
                        || serviceName.equals("semclipboard")){
                    stub = Class.forName("android.sec.clipboard.IClipboardService$Stub");
                    iinterface = Class.forName("android.sec.clipboard.IClipboardService");
                } else if(serviceName.equals("notification")){
                    stub = Class.forName("android.app.INotificationManager$Stub");
                    iinterface = Class.forName("android.app.INotificationManager");
                } else if(serviceName.equals("isms")){
                    stub = Class.forName("com.android.internal.telephony.ISms$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.ISms");
                } else if(serviceName.equals("isub")){
                    stub = Class.forName("com.android.internal.telephony.ISub$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.ISub");
                } else if(serviceName.equals("iphonesubinfo")){
                    stub = Class.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
                    iinterface = Class.forName("com.android.internal.telephony.IPhoneSubInfo");
                } else if(serviceName.equals(Context.WIFI_SERVICE)){
                    stub = Class.forName("android.net.wifi.IWifiManager$Stub");
                    iinterface = Class.forName("android.net.wifi.IWifiManager");
                } else if(serviceName.equals(Context.CONNECTIVITY_SERVICE)){
                    stub = Class.forName("android.net.IConnectivityManager$Stub");
                    iinterface = Class.forName("android.net.IConnectivityManager");
                } else if(serviceName.equals("print")){
                    // hook context.getSystemService(Context.PRINT_SERVICE)
                    stub = Class.forName("android.print.IPrintManager$Stub");
                    iinterface = Class.forName("android.print.IPrintManager");
                } else if (serviceName.equals(Context.BLUETOOTH_SERVICE+"_manager")) {
                    stub = Class.forName("android.bluetooth.IBluetoothManager$Stub");
                    iinterface = Class.forName("android.bluetooth.IBluetoothManager");
                } else if(serviceName.equals("media.camera")) {
                    stub = Class.forName("android.hardware.ICameraService$Stub");
                    iinterface = Class.forName("android.hardware.ICameraService");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the "provider" and "info" fields of a provider holder by reflection, wraps the
     * provider with ProviderProxyHandler using the holder's authority, writes it back and returns
     * the same holder. A null input, or any Throwable (for example a null ProviderInfo), gives
     * null, and the getContentProvider branch then hands that null to the caller.
     */
    public Object hookProvicer(Object base ){
        Object result = null;
        if(base != null){
            try {
                IInterface contentProvider =(IInterface) Reflector3.forObject(base).field("provider").get();
                ProviderInfo mProviderInfo =(ProviderInfo) Reflector3.forObject(base).field("info").get();

                if ( contentProvider != null ) {
                    contentProvider = ProviderProxyHandler.wrapProvider( true,  mProviderInfo.authority,contentProvider);
                }

                // Written back even when the provider was null, which leaves the field unchanged
                // in that case.
                Reflector3.forObject(base).setField("provider",contentProvider);
                result = base;
            } catch (Throwable e) {
                SdkLog.error(TAG,"hookProvicer e: "+ e.getMessage());
            }
        }
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args)
    {
        try{
            // A null Method returns a boxed Integer 0, not a value matched to any return type.
            if(method == null){
                return 0;
            }
            else if (method.getName().equals("getUriForFile")) {
                SdkLog.debug("HookHandler", "99999999===="+method.getName());
                File mFile=(File)args[0];
                mFile =new File(WebViewUtil.translateFileUrl(mFile.getPath()));
                String  path;
                try {
                    path = mFile.getCanonicalPath();
                } catch (IOException e) {
                    // Both IllegalArgumentExceptions here are caught by the outer catch, so the
                    // caller receives the default value for the method's return type rather than
                    // the exception.
                    throw new IllegalArgumentException(
                            "Failed to resolve canonical path for " + mFile);
                }

                // Find the most-specific root path
                Map.Entry<String, File> mostSpecific = null;
                for (Map.Entry<String, File> root : WebViewUtil.fileRoots.entrySet()) {
                    String rootPath = root.getValue().getPath();
                    // The prefix test includes the separator, so a root /data/x does not match
                    // /data/xy/...; only the longest matching root is kept.
                    if (path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/") && (mostSpecific == null
                            || rootPath.length() > mostSpecific.getValue().getPath().length())) {
                        mostSpecific = root;
                    }
                }

                if (mostSpecific == null) {
                    throw new IllegalArgumentException(
                            "Failed to find configured root that contains " + path);
                }

                // Start at first char of path under root
                final String rootPath = mostSpecific.getValue().getPath();
                // Example: the root "/data/x/files" has length 13, so
                // "/data/x/files/a.txt".substring(14) skips the separator as well and leaves
                // "a.txt"; a root that already ends in "/" is cut at its own length.
                if (rootPath.endsWith("/")) {
                    path = path.substring(rootPath.length());
                } else {
                    path = path.substring(rootPath.length() + 1);
                }

                // Encode the tag and path separately
                path = Uri.encode(mostSpecific.getKey()) + '/' + Uri.encode(path, "/");

                return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                        .authority(WebViewUtil.authority).encodedPath(path).build();
            }
            else if (method.getName().equals("startActivityIntentSender")){
                if(SandboxBridge.getContext().getPackageName().equals("com.icecoldapps.screenshoteasy")){
                    handler.sendEmptyMessage(10004);
                    return 0;
                }else{
                    return method.invoke(mBase,args);
                }
            }
            else if(method.getName().contains("startActivity")){
                try{
                    SdkLog.debug("HookHandler","h - "+method.getName());
                    for(int i = 0; i < args.length; i++){
                        if(args[i] == null){
                            continue;
                        }
                        if(!(args[i] instanceof Intent)){
                            continue;
                        }

                        args[i] = ShareIntentFilter.intentFilter((Intent)args[i]);
                        if(args[i] == null) {
                            return 0;
                        }
                        Intent intent = (Intent) args[i];
                        // For one specific transit activity, the imageLocalUrl entry of its
                        // parameter bundle is replaced with the name returned by
                        // SandboxBridge.JniGetCoralFileName. If the bundle is missing, the inner
                        // catch handles the exception and the filtered intent is forwarded without
                        // that change.
                        if(intent.toString().contains("org.zywx.wbpalmstar.plugin.uexqq.QQTransitActivity")){
                            Bundle bd = intent.getBundleExtra("uexqqTransitActivityKeyParams");
                            SdkLog.debug("HookHandler","000===="+bd);
                            String imageLocalUrl = (String)bd.get("imageLocalUrl");
                            SdkLog.debug("HookHandler","000==="+"11="+imageLocalUrl);
                            String tmpFileName = SandboxBridge.JniGetCoralFileName(imageLocalUrl);
                            SdkLog.debug("HookHandler","000==="+"22="+tmpFileName);
                            bd.putString("imageLocalUrl",tmpFileName);
                        }

                        SdkLog.debug(TAG, "intent extras: "+intent.getExtras());
                        break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                return method.invoke(mBase,args);

            }
            else if (method.getName().contains("createWebView")){
                SdkLog.debug("HookHandler", "1111===="+method.getName());
                Object ret = method.invoke(mBase,args);
                Object web = SandboxBridge.JniHookWebView(ret);
                if(web==null) return ret;
                return web;
            }else if (method.getName().contains("getSettings")){
                SdkLog.debug("HookHandler", "111221===="+method.getName());
                WebSettings ret = (WebSettings) method.invoke(mBase,args);
                // When CoralController.isClipboardEnabled() is false, geolocation is turned off on
                // the returned settings.
                if(!CoralController.isClipboardEnabled()){
                    ret.setGeolocationEnabled(false);
                }

                return ret;
            }else if(method.getName().contains("loadUrl")||method.getName().contains("loadDataWithBaseURL")||
                    method.getName().contains("loadData")||method.getName().contains("postUrl")){
                SdkLog.debug("HookHandler", "2222===="+method.getName());
                if(args!=null){
                    for (Object object : args) {
                        if( object != null ){
                            SdkLog.debug("HookHandler","arg:"+object.getClass().getName()+", value:"+object);
                        }
                    }
                }
                // A non-String first argument fails this cast and ends in the outer catch's
                // default value.
                if(ShareIntentFilter.checkUrl((String)args[0])) {
                    if(method.getName().contains("loadUrl")){
                        args[0] = WebViewUtil.translateFileUrl((String)args[0]);
                          SdkLog.debug("HookHandler", "2222===new url="+args[0]);
                    }
                    return method.invoke(mBase, args);
                }else{
                    return null;
                }
            }

            else if(method.getName().contains("getService")){


                // Only the lookup of "bluetooth_manager" is blocked, and only when the Bluetooth
                // switch is off; every other service name is forwarded.
                if(!CoralController.isBluetoothEnabled() && (args[0] != null) && (args[0].equals(Context.BLUETOOTH_SERVICE+"_manager"))){
                    handler.sendEmptyMessage(10006);
                    return null;
                }else return method.invoke(mBase,args);
            }
            else if (method.getName().contains("getPackageInfo")) {
                return method.invoke(mBase,args);
            }
            else if(method.getName().contains("getCellLocation")
                    || method.getName().contains("getNeighboringCellInfo")
                    || method.getName().contains("getAllCellInfo")){
                SdkLog.debug("HookHandler", "444===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return null;
                }else return method.invoke(mBase,args);
            } else if (method.getName().contains("getPhoneCount")) {
                SdkLog.debug("HookHandler","555===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return 1;
                }else return method.invoke(mBase,args);
            } else if(method.getName().contains("getScanResults")||
                    method.getName().contains("getConnectionInfo")) {
                SdkLog.debug("HookHandler", "666====" +method.getName());
                if (!CoralController.isClipboardEnabled()) {
                    handler.sendEmptyMessage(10008);
                    return null;
                } else return method.invoke(mBase, args);
            } else if (method.getName().contains("getWifiState")) {
                SdkLog.debug("HookHandler","777===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return 1;
                }else return method.invoke(mBase,args);
            } else if (method.getName().contains("isWifiEnabled")) {
                SdkLog.debug("HookHandler","888===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return false;
                }else return method.invoke(mBase,args);
            }
            else if (method.getName().contains("getLastLocation")||
                    method.getName().equals("getLastKnownLocation")||
                    method.getName().equals("getProviders")||
                    method.getName().equals("getBestProvider")||
                    method.getName().equals("getGpsStatus")) {
                SdkLog.debug("HookHandler","999===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return null;
                }else return method.invoke(mBase,args);
            } else if (method.getName().contains("isProviderEnabled")) {
                SdkLog.debug("HookHandler","999===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return false;
                }else return method.invoke(mBase,args);
            } else if (method.getName().contains("requestLocationUpdates")||
                    method.getName().contains("removeUpdates")) {
                SdkLog.debug("HookHandler","1212===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    // For a method with a void return type, the dynamic proxy ignores this
                    // returned 0.
                    return 0;
                }else return method.invoke(mBase,args);
            } else if(method.getName().contains("getActiveNetworkInfo")||
                    method.getName().contains("getAllNetworkInfo")||
                    method.getName().contains("getNetworkInfo")){
                SdkLog.debug("HookHandler","1313===="+method.getName());
                if(!CoralController.isClipboardEnabled()){
                    handler.sendEmptyMessage(10008);
                    return null;
                }else return method.invoke(mBase,args);
            }else if(method.getName().contains("queryIntentActivities")){
                SdkLog.debug("HookHandler","1414===="+method.getName());
                return method.invoke(mBase,args);
            }else if (method.getName().equals("getContentProvider")) {

                if(args!=null){
                    for(int i = 0; i < args.length; i++){
                        if(args[i] == null){
                            continue;
                        }
                        if((args[i] instanceof String)) {
                            if(args[i].equals("com.android.contacts") && (!CoralController.isUsbEnabled())){
                                handler.sendEmptyMessage(10020);
                                return null;
                            }
                            if(args[i].equals("call_log") && (!CoralController.isWifiEnabled())){
                                handler.sendEmptyMessage(10019);
                                return null;
                            }

                            if(args[i].toString().contains("sms")||args[i].toString().contains("mms")){
                                if(!CoralController.isHotspotEnabled()){
                                    handler.sendEmptyMessage(10018);
                                    return null;
                                }
                            }

                            if(args[i].toString().contains("telephony")||args[i].toString().contains("siminfo")){
                                if(!CoralController.isGpsEnabled()){
                                    handler.sendEmptyMessage(10021);
                                    return null;
                                }
                            }

                            if (!args[i].toString().contains("media")) {
                                continue;
                            }
                            return hookProvicer(method.invoke(mBase,args));

                        }
                    }
                }

                return method.invoke(mBase,args);
            }
            else if(method.getName().equals("getLine1NumberForDisplay")|| method.getName().equals("getLine1NumberForSubscriber") || method.getName().equals("getActiveSubscriptionInfoList")){
                if(CoralController.isGpsEnabled())
                    return method.invoke(mBase,args);
                else{
                    handler.sendEmptyMessage(10021);
                    return null;}
            }
            else if(method.getName().contains("sendTextForSubscriber")|| method.getName().contains("sendDataForSubscriber") || method.getName().contains("sendMultipartTextForSubscriber")){
                if(CoralController.isBrowserEnabled())
                    return method.invoke(mBase,args);
                else{
                    handler.sendEmptyMessage(10018);
                    return null;}
            }
            else if (method.getName().contains("getPrintJobInfos")||(method.getName().contains("getPrintJobInfo"))||(method.getName().contains("print"))){
                if(CoralController.isCallPrintEnabled()){
                    return method.invoke(mBase,args);
                }else{
                    handler.sendEmptyMessage(10025);
                    return null;
                }
            } else if ("registerReceiver".equals(method.getName())) {
                // The receiver and filter positions come from BluetoothReceiverHook. Both the
                // bounds and the types are checked before the swap, and a null from hookReceiver
                // keeps the original receiver.
                int receiverIndex = BluetoothReceiverHook.apiLevelLow;
                int intentFilterIndex = BluetoothReceiverHook.apiLevelHigh;
                if (receiverIndex < args.length && args[receiverIndex] instanceof IIntentReceiver
                        && intentFilterIndex < args.length && args[intentFilterIndex] instanceof IntentFilter) {
                    IIntentReceiver newReceiver = BluetoothReceiverHook.hookReceiver((IntentFilter)args[intentFilterIndex],
                            (IInterface)args[receiverIndex]);
                    if (newReceiver != null) {
                        args[receiverIndex] = newReceiver;
                    }
                }
                return method.invoke(mBase, args);
            } else {
                // For a handler built with a recognised service name, the result of
                // queryLocalInterface is replaced by a new proxy that implements IBinder,
                // IInterface and the service interface, so the caller gets an object whose calls
                // go through the chosen handler. The new handler gets mBase cast to IBinder, and
                // stub is used to build its typed target.
                if (method.getName().contains("queryLocalInterface")) {
                    if (iinterface != null) {
                        String interToString = iinterface.getName();
                        // These seven interfaces go back through HookHandler itself. The new
                        // instance has no service name, so its own queryLocalInterface calls are
                        // forwarded plainly.
                        if (interToString.equals("com.android.internal.telephony.ITelephony") ||
                                interToString.equals("android.app.INotificationManager") ||
                                interToString.equals("com.android.internal.telephony.ISms") ||
                                interToString.equals("com.android.internal.telephony.ISub") ||
                                interToString.equals("com.android.internal.telephony.IPhoneSubInfo") ||
                                interToString.equals("android.net.wifi.IWifiManager") ||
                                interToString.equals("android.net.IConnectivityManager")) {

                            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                                    new Class[]{IBinder.class, IInterface.class, iinterface},
                                    new HookHandler((IBinder) mBase, stub));

                        } else if (interToString.equals("android.bluetooth.IBluetoothManager")){
                            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                                    new Class[]{IBinder.class, IInterface.class, iinterface},
                                    new BluetoothProxyHandler((IBinder) mBase, stub));
                        } else if (iinterface.getName().equals("android.print.IPrintManager")) {
                            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                                    new Class[]{IBinder.class, IInterface.class, iinterface},
                                    new PrintServiceHandler((IBinder) mBase, stub));
                        } else if (iinterface.getName().equals("android.hardware.ICameraService")) {
                            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                                    new Class[]{IBinder.class, IInterface.class, iinterface},
                                    new CameraProxyHandler((IBinder) mBase, stub));
                        } else if(iinterface.getName().equals("android.content.IClipboard") ||
                                iinterface.getName().equals("android.sec.clipboard.IClipboardService")){
                            return Proxy.newProxyInstance(proxy.getClass().getClassLoader(),
                                    new Class[]{IBinder.class, IInterface.class, iinterface},
                                    new ClipboardProxyHandler((IBinder) mBase, stub));
                        }
                    }
                }
                // Any method not matched above, including queryLocalInterface for an unrecognised
                // interface, is forwarded unchanged.
                return method.invoke(mBase, args);
            }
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

    /**
     * Calls the real service; what it throws reaches the caller as it is, not wrapped.
     */
    public static Object forward(Method method, Object service, Object[] args) throws IllegalAccessException {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            // rethrow never returns, and the leading throw only satisfies the compiler. Because T
            // is inferred as RuntimeException, a checked cause passes through without being
            // declared.
            throw HookHandler.<RuntimeException>rethrow(e.getCause());
        }
    }

    /**
     * T is erased at run time, so this cast checks nothing and the original Throwable is thrown as
     * it is.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
