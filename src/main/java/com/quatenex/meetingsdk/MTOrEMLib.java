/*
 * Brings up the meeting's RTC and IM layers for the signed-in user and keeps them alive.
 * getSwConfig either reuses a cached config whose IM token has not yet expired or fetches a new
 * one, then configures SWSdk and the call kit. Only on the network path does initEMSdk also start
 * the IM client, and loginHX then logs in. logoutHX resets SWSdk and clears the cached config, so
 * the token-expiry callbacks, which call it before getSwConfig, fetch fresh values instead of
 * reusing the old ones. The constructor also registers a rotation watcher through reflection on
 * the window manager service, and that watcher feeds orientation changes into SWSdk.
 */
package com.quatenex.meetingsdk;

import rotation.ipc.RotationWatcher;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;
import android.widget.Toast;

import com.example.sw_sdk.bean.CallCreateBean;
import com.example.sw_sdk.init.EMHelper;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.init.SwEMConnectCallBack;
import com.example.sw_sdk.init.emcall.EMCallEndReason;
import com.example.sw_sdk.init.emcall.EMCallKit;
import com.example.sw_sdk.init.emcall.EMCallKitListener;
import com.example.sw_sdk.init.emcall.EMCallType;
import com.example.sw_sdk.init.emcall.EMGetUserAccountCallback;
import com.example.sw_sdk.ui.utils.MTLogUtil;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMUserInfo;
import com.quatenex.meetingsdk.net.CommonBaseResponseSubscriber;
import com.quatenex.meetingsdk.net.NetworkConfig;
import com.quatenex.meetingsdk.net.NetworkLifecycle;
import com.quatenex.meetingsdk.net.SWHttpRequest;
import com.quatenex.meetingsdk.net.http.SWConfigBean;
import com.quatenex.meetingsdk.service.AccessService;
import com.quatenex.meetingsdk.utils.GsonUtil;
import com.quatenex.meetingsdk.utils.TextUtil2;
import com.quatenex.meetingsdk.utils.ToastUtil;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Implements SwEMConnectCallBack so it receives connection and token events once loginHX registers
 * it. It implements NetworkLifecycle because SWHttpRequest calls receive this object and hand
 * their disposables to bindToLifecycle.
 */
public class MTOrEMLib implements SwEMConnectCallBack, NetworkLifecycle {
    public Context context;
    /**
     * Holds the result of the last IM SDK init in initEMSdk. It is not touched when system
     * dispatch is in use, because that init is skipped then.
     */
    public boolean mIsInitSDK;
    public static final String TAG = "SWLib";

    public MTOrEMLib(Context context) {
        this.context = context;
        // The watcher is static and process-wide, so every new instance adds one more registration
        // with the window manager.
        addRotationWatcher();
    }

    public static void addRotationWatcher() {
        DLog.error(ILogKey.createKey("MTOrEMLib"), "addRotationWatcher: ");
        watchRotation(new AccessService.RotationWatcher(rotation -> {
            DLog.error(ILogKey.createKey("MTOrEMLib"), "onRotationChanged: rotation = " + rotation);
            // ROTATION_90 and ROTATION_270 mark landscape, so isHor becomes true. ROTATION_0 and
            // ROTATION_180 set it back to false.
            com.example.sw_sdk.init.Constant.isHor = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
            SWSdk.onRotation(rotation);
        }));
    }

    /**
     * Reaches the hidden window manager binder through reflection: ServiceManager.getService gives
     * the raw binder, and Stub.asInterface wraps it. If any reflective step throws, the stack
     * trace is printed and null is returned.
     */
    public static Object getIWindowManager() {
        Object iWindowManager = null;
        try {
            Class mServiceManagerClass = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = mServiceManagerClass.getDeclaredMethod("getService", String.class);
            Object mRemoteService = getServiceMethod.invoke(null, Context.WINDOW_SERVICE);

            //2.调用Stub类中的asInterface()方法得到IWindowManager对象
            Class mStubClass = Class.forName("android.view.IWindowManager$Stub");
            Method asInterfaceMethod = mStubClass.getMethod("asInterface", IBinder.class);
            iWindowManager = asInterfaceMethod.invoke(null, mRemoteService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iWindowManager;
    }

    /**
     * Returns the parameter types of the first declared method whose name matches. When the method
     * is overloaded, the order of getDeclaredMethods decides which overload wins. If no method has
     * that name, it returns null.
     */
    public static Class<?>[] getMethodParamTypes(Class<?> cls, String methodName) {
        Method[] methods = cls.getDeclaredMethods();
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                return method.getParameterTypes();
            }
        }
        return null;
    }

    private void initCallKitListener() {
        //设置异步获取令牌的设置
        EMCallKit.getInstance().setEMRequestCallListener(new EMCallKit.EMRequestCallListener() {
            @Override
            public void getToken(String tokenUid, String callerNum, EMCallKit.EMCallback callback) {
                SWHttpRequest.call_create(MTOrEMLib.this, tokenUid, callerNum, new CommonBaseResponseSubscriber<CallCreateBean>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        MTLogUtil.e(msg);
                        callback.onFailed(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(CallCreateBean bean) {
                        callback.onSuccess(bean);
                    }
                });
            }
        });
        EMCallKit.getInstance().setCallKitListener(new EMCallKitListener() {
            @Override
            public void onCallError(EMCallKit.EMCallError error, int errorCode, String description) {
                MTLogUtil.e(TAG, "onCallError:" + error + ", msg:" + description);
                // Only error descriptions containing the not-online phrase reach the user as a
                // toast, shown after a 100 ms delay. Any other call error is only logged.
                if (!TextUtil2.isEmpty(description)) {
                    if (description.contains("不在线")) {
                        VisionApp.getInstance().postDelay(() -> {
                            ToastUtil.showToast(description);
                        }, 100);

                    }
                }

            }

            @Override
            public void onInViteCallMessageSent() {

            }

            //通话结束
            @Override
            public void onEndCallWithReason(EMCallType callType, String channelName, EMCallEndReason reason, long callTime) {
                MTLogUtil.e(TAG, "onEndCallWithReason:" + reason);
                // Each recognised end reason is mapped to a toast after 100 ms. NoResponse and
                // RemoteNoResponse show the same text, and any reason not listed shows nothing.
                VisionApp.getInstance().postDelay(() -> {
                    if (reason == EMCallEndReason.EaseCallEndReasonHangup) {
                        ToastUtil.showToast("结束通话");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonCancel) {
                        ToastUtil.showToast("取消通话");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonRemoteCancel) {
                        ToastUtil.showToast("对方取消通话");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonRefuse) {
                        ToastUtil.showToast("对方拒绝通话");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonBusy) {
                        ToastUtil.showToast("对方忙");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonNoResponse) {
                        ToastUtil.showToast("对方无响应");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonRemoteNoResponse) {
                        ToastUtil.showToast("对方无响应");
                    } else if (reason == EMCallEndReason.EaseCallEndReasonHandleOnOtherDevice) {
                        ToastUtil.showToast("已经在其他设备处理");
                    }
                }, 100);

            }

            @Override
            public void onInviteUsers(Context context, String[] users, JSONObject ext) {
                MTLogUtil.e(TAG, "onInviteUsers:" + GsonUtil.toJson(users));
            }

            @Override
            public void onReceivedCall(EMCallType callType, String fromUserId, JSONObject ext) {
                MTLogUtil.e(TAG, "onReceivedCall:" + fromUserId);
            }

            //oncall用户加入
            @Override
            public void onRemoteUserJoinChannel(String channelName, String userId, int uid, EMGetUserAccountCallback callback) {
                MTLogUtil.e(TAG, "onRemoteUserJoinChannel:" + "channelName:" + channelName + ", userName:" + userId + ", uid:" + uid);
            }

        });
    }


    /**
     * IM init runs only when system dispatch is off. If the client is still logged in from before,
     * it logs out first and calls loginHX only when that logout succeeds. A failed logout is just
     * logged and no login follows.
     */
    private void initEMSdk(SWConfigBean swConfigBean, boolean loginIM) {
        initCallKitListener();
        if (!Configs.isUseSystemDispatch()) {
            mIsInitSDK = EMHelper.getInstance().initSDK(context, swConfigBean.getIm_app_key(), swConfigBean.getIm_private_port(), swConfigBean.getIm_private_server(), swConfigBean.getIm_private_rest_server(), swConfigBean.getIm_group_id(), swConfigBean.getIm_token(), swConfigBean.getIm_token_expire());
            if (mIsInitSDK) {
                if (EMHelper.getInstance().getEMClient().isLoggedIn()) {
                    EMHelper.getInstance().logout(context, new DisposableSingleObserver<String>() {
                        @Override
                        public void onError(Throwable e) {
                            DLog.error(ILogKey.createKey(TAG), "logout-onError:" + e.getMessage());
                        }

                        @Override
                        public void onSuccess(String s) {
                            DLog.error(ILogKey.createKey(TAG), "logout-onSuccess: to loginHX");
                            loginHX(swConfigBean);
                        }
                    });
                } else {
                    DLog.error(ILogKey.createKey(TAG), "to loginHX");
                    loginHX(swConfigBean);
                }
            }
        }

    }

    private void initSWSdk(SWConfigBean bean) {
        String ip = "";
        // A non-empty IP list takes priority. The single RTC IP is used when the list is null or
        // empty.
        if (bean.getRtc_private_ip_list() != null && !bean.getRtc_private_ip_list().isEmpty()) {
            ip = bean.getRtc_private_ip_list();
        } else {
            ip = bean.getRtc_private_ip();
        }


        // The first entry of the pserver uid list is passed as a String. An empty list makes
        // get(0) throw before SWSdk is initialised.
        SWSdk.getInstance(context).init(context, ip,
                bean.getRtc_private_domain(),
                bean.getIm_private_port(), false, bean.getRtc_private_native_cert(),
                bean.getRtc_app_id(), bean.getVvcloud_uid(),
                (String) bean.getPserver_vvcloud_uid().get(0));


        // These are fixed settings applied after init on every call. Only the aut flag comes from
        // Configs.
        SWSdk.getInstance(context).setDeviceType("ZST");
        SWSdk.getInstance(context).setBaseUrl(NetworkConfig.getPBaseUrl());
        SWSdk.getInstance(context).setSystem(true);


        SWSdk.getInstance(context).setEnableAut(Configs.getOpenAut());
    }

    /**
     * Without a logged-in user there is nothing to configure, so any cached config is dropped and
     * the method returns early.
     */
    public void getSwConfig() {

        if (VisionApp.getUserBean() == null || VisionApp.getUserBean().user == null) {
            VisionApp.setSWConfigBean(null);
            return;
        }

        SWConfigBean c = VisionApp.getSWConfigBean();

        // The expiry is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. For example, an expiry 5000 ms ahead reuses the cache. This path sets up
        // SWSdk and the call kit but does not call initEMSdk or log in to IM.
        if (c != null && c.getIm_token_expire() > System.currentTimeMillis()) {
            initSWSdk(VisionApp.getSWConfigBean());
            initCallKitListener();
            EMCallKit.getInstance().init(context);
            if (VisionApp.getStreamBean() != null)
                SWSdk.getInstance().initUid(VisionApp.getStreamBean().userID);
        } else {
            SWHttpRequest.getSWConfig(MTOrEMLib.this, new CommonBaseResponseSubscriber<SWConfigBean>() {
                @Override
                public void onFailure(int errorCode, String msg) {
                    DLog.error(ILogKey.createKey(TAG), "onFailure: " + "errorCode: " + errorCode + "----------msg: " + msg);
                }

                @Override
                public void onSuccess(SWConfigBean bean) {
                    // A config missing the RTC app id or IM token, or with a zero vvcloud uid, is
                    // dropped silently. Nothing is stored or initialised, and no retry is
                    // scheduled.
                    if (bean.getRtc_app_id() == null || bean.getIm_token() == null || bean.getVvcloud_uid() == 0) {
                        return;
                    }
                    DLog.error(ILogKey.createKey(TAG), "onSuccess: 获取登录信息成功");

                    // The config is stored before init so that later getSwConfig calls can take
                    // the cached path until the token expires.
                    VisionApp.setSWConfigBean(bean);

                    initSWSdk(bean);

                    initCallKitListener();

                    EMCallKit.getInstance().init(context);

                    if (VisionApp.getStreamBean() != null)
                        SWSdk.getInstance().initUid(VisionApp.getStreamBean().userID);

                    initEMSdk(bean, true);

                }
            });
        }
    }

    public void loginHX(SWConfigBean swConfigBean) {
        DLog.info(ILogKey.createKey(TAG), "loginHX:" + swConfigBean.toString());
        // The numeric vvcloud uid, as a string, is the IM user id, and the config's IM token is
        // the credential.
        EMHelper.getInstance().loginToHx(context, String.valueOf(swConfigBean.getVvcloud_uid()), swConfigBean.getIm_token(), true, new DisposableSingleObserver<String>() {
            @Override
            public void onError(Throwable e) {
                DLog.error(ILogKey.createKey(TAG), "loginHX-onError:" + e.getMessage());
                // On failure the user sees the error text, the login flag is cleared, and logoutHX
                // resets SWSdk and drops the cached config. After 2000 ms getSwConfig runs again,
                // so each repeated failure schedules another attempt.
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                VisionApp.getInstance().isHxLoginSuccess = false;
                logoutHX();
                VisionApp.getInstance().postDelay(() -> {
                    retryGetSwConfig();
                }, 2000);
            }

            private void retryGetSwConfig() {
                MTOrEMLib.this.getSwConfig();
            }

            @Override
            public void onSuccess(String s) {
                // Publishes the user's own profile: the avatar URL is the platform base URL plus
                // the relative image path, and gender is fixed to 1. The result of the update is
                // not acted on.
                EMUserInfo userInfo = new EMUserInfo();
                userInfo.setUserId(String.valueOf(swConfigBean.getVvcloud_uid()));
                userInfo.setNickname(VisionApp.getUserBean().user.realname);
                userInfo.setAvatarUrl(NetworkConfig.getPBaseUrl() + VisionApp.getUserBean().user.enterprise_user_image_url);
                userInfo.setPhoneNumber(VisionApp.getUserBean().user.phonenum);
                userInfo.setEmail(VisionApp.getUserBean().user.email);
                userInfo.setGender(1);
                EMHelper.getInstance().getEMClient().userInfoManager().updateOwnInfo(userInfo, new EMValueCallBack<String>() {
                    @Override
                    public void onSuccess(String value) {
                        runOnUiThread(() -> {
                        });
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }
                });

                DLog.error(ILogKey.createKey(TAG), "loginHX-登录成功");
                VisionApp.getInstance().isHxLoginSuccess = true;
                VisionApp.getInstance().addMessageListener();
                // Registering here is what routes onTokenExpired and onTokenWillExpire to this
                // object. logoutHX clears these callbacks again.
                EMHelper.getInstance().addSwEMConnectCallBack(MTOrEMLib.this);
            }
        });
    }

    /**
     * 退出登录
     */
    public void logoutHX() {
        //登录环信退出
        EMHelper.getInstance().logout(context, new DisposableSingleObserver<String>() {
            @Override
            public void onError(Throwable e) {
                VisionApp.getInstance().isHxLoginSuccess = false;
                DLog.error(ILogKey.createKey(TAG), "logoutHX-onError:" + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                VisionApp.getInstance().isHxLoginSuccess = false;
                DLog.error(ILogKey.createKey(TAG), "logoutHX-onSuccess:退出登录成功");
            }
        });

        // These steps run right away, without waiting for the logout callbacks, so SWSdk is reset
        // and the cache is cleared even if the IM logout fails.
        SWSdk.getInstance(context).reset();
        VisionApp.setSWConfigBean(null);
        EMHelper.getInstance().clearSwEMConnectCallBack();
    }


    @Override
    public void onConnected() {
        DLog.error(ILogKey.createKey(TAG), "onConnected");
    }

    @Override
    public void onDisconnected(int i) {
        DLog.error(ILogKey.createKey(TAG), "onDisconnected:" + i);
    }

    @Override
    public void onLogout(int i) {
        DLog.error(ILogKey.createKey(TAG), "onLogout:" + i);
    }

    @Override
    public void onTokenExpired() {
        DLog.error(ILogKey.createKey(TAG), "onTokenExpired");
        // logoutHX nulls the cached config first, so the following getSwConfig goes to the network
        // instead of reusing the expired token.
        logoutHX();
        getSwConfig();
    }

    @Override
    public void onTokenWillExpire() {
        DLog.error(ILogKey.createKey(TAG), "onTokenWillExpire");
        // This follows the same order as onTokenExpired, so a fresh config and login are fetched
        // before the old token actually lapses.
        logoutHX();
        getSwConfig();
    }

    /**
     * Collects the request disposables passed in through bindToLifecycle.
     */
    public ListCompositeDisposable mCompositeDisposable = new ListCompositeDisposable();

    @Override
    public void bindToLifecycle(Disposable d) {
        // Null disposables are ignored, so only real subscriptions are added.
        if (d != null) {
            mCompositeDisposable.add(d);
        }
    }

    /**
     * Registers the watcher through reflection and returns the current rotation reported by the
     * window manager. It returns -1 when the window manager cannot be reached or the call fails
     * before returning.
     */
    public static int watchRotation(RotationWatcher watcher) {
        int rotation = -1;
        Object iWindowManager = null;
        try {
            //1.getService得到远程对象iBinder
            iWindowManager = getIWindowManager();

            //3.先调用getMethodParamTypes()方法得到watchRotation()的参数类型
            if (iWindowManager != null) {
                // The parameter types are looked up by name first, because the signature of
                // watchRotation differs between platform levels.
                Class[] mWatchRotationParamTypes = getMethodParamTypes(iWindowManager.getClass(), "watchRotation");
                Method watchRotationMethod = iWindowManager.getClass().getMethod("watchRotation", mWatchRotationParamTypes);
                //有参方法
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) /*api level 26*/
                {
                    // From API 26 the method also takes a display id, and 0 selects the default
                    // display.
                    int displayId = 0;/*default display*/
                    rotation = (int) watchRotationMethod.invoke(iWindowManager, watcher, displayId);
                } else {
                    rotation = (int) watchRotationMethod.invoke(iWindowManager, watcher);
                }
            }

            DLog.error(ILogKey.createKey("MTOrEMLib"), "watchRotation: iWindowManager = " + iWindowManager + ", rotation = " + rotation);
        } catch (Exception e) {
            // The full stack trace is written into a string so that it goes through DLog instead
            // of standard error.
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            DLog.error(ILogKey.createKey("MTOrEMLib"), "watchRotation: " + writer.toString());
        }

        return rotation;
    }

    /**
     * Counterpart of watchRotation. It needs the same watcher instance that was registered, and
     * failures are only printed.
     */
    public static void removeWatchRotation(RotationWatcher watcher) {
        try {
            Object iWindowManager = getIWindowManager();
            if (iWindowManager != null) {
                Method removeWatchRotationMethod = iWindowManager.getClass().getMethod("removeRotationWatcher", getMethodParamTypes(iWindowManager.getClass(), "removeRotationWatcher"));
                removeWatchRotationMethod.invoke(iWindowManager, watcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs inline. From any other thread it is posted to the
        // main looper and runs later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }


}
