/*
 * Shows one floating control bar over other apps during screen sharing. It inflates a layout, adds
 * it through the WindowManager as an overlay window, and keeps it on screen as it is dragged,
 * collapsed or expanded. Static fields hold the shown view, its WindowManager and its layout
 * params. isShown stops a second add until hidePopupWindow clears it. The two
 * setWindowManagerRound methods read the current x and y, clamp them against screen size, notch
 * and navigation bar, and apply the result with updateViewLayout. They do nothing until a show
 * call has filled in all that state.
 */
package com.example.sw_sdk.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.sw_sdk.R;
import com.example.sw_sdk.init.Constant;
import com.example.sw_sdk.init.SWSdk;
import com.example.sw_sdk.util.DensityUtil;
import com.example.sw_sdk.widget.view.AttachLayoutWindow;
import com.example.sw_sdk.widget.view.TouchControlButton;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.NotchUtils;

import java.lang.reflect.Method;

public class WindowUtils {

    private static final String LOG_TAG = "WindowUtils";

    /**
     * 防止屏窗口重复添加
     */
    public static Boolean isShown = false;

    /**
     * Application context taken from the last show call; it is never cleared here.
     */
    private static Context mContext;

    /**
     * Window manager that added mView; updateViewLayout and removeViewImmediate must go through
     * this same instance.
     */
    private static WindowManager mWindowManager;

    /**
     * Set only by showScreenShareOperateWindow and nulled by hidePopupWindow; the round methods
     * treat its x and y as the window's current position and write the clamped values back into
     * it.
     */
    private static WindowManager.LayoutParams layoutParams;

    /**
     * The single overlay view; it is non-null from a show call until hidePopupWindow.
     */
    private static View mView;

    /**
     * Cached notch size in px. It is overwritten only when NotchUtils reports a non-zero height
     * and is never reset, so a later check that finds no notch keeps the old value.
     */
    private static int notchHeight = 0;//刘海屏的高度

    //共享按钮的高度
    private static int getHorParamHeight(Context context) {
        // Adds 45+20+51+100 dp to element 0 of getViewWidthAndHeight, which is the width. For a
        // 1080x2340 portrait screen that is 324 px plus 216 dp.
        return ScreenUtils.dip2px(context, 45) + (getViewWidthAndHeight(context)[0] + ScreenUtils.dip2px(context, 20)) + ScreenUtils.dip2px(context, 51) + ScreenUtils.dip2px(context, 100);
    }


    /**
     * 共享操作
     *
     * @param activity
     * @param isMicOpen 共享界面反馈后回调更新
     */
    public static void showScreenShareOperateWindow(Activity activity, boolean isMicOpen, boolean isSharing, ScreenWindowsListener listener) {
        // A call made while a window is already shown is dropped, so its mic state, sharing flag
        // and listener are never applied.
        if (isShown) {
            Log.i(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;
        mContext = activity.getApplicationContext();

        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Overlay windows need TYPE_APPLICATION_OVERLAY from API 26 and TYPE_SYSTEM_ALERT before
        // it; both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0以上需要使用
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // NOT_TOUCH_MODAL and NOT_FOCUSABLE let touches outside the bar and key input reach other
        // windows. LAYOUT_NO_LIMITS lets x and y fall outside the screen, which is why
        // setWindowManagerRound clamps them.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL//不为模式对话框，外部可点击
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE//这个属性可以是屏幕可触摸
        ;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Fixed 46 dp height, the same 46 dp that setWindowManagerRound subtracts when it pulls
        // the bar up from the bottom edge.
        layoutParams.height = ScreenUtils.dip2px(activity, 46);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner; both start at 0.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        mView = setUpOperateView(activity, isMicOpen, isSharing, listener);
        mWindowManager.addView(mView, layoutParams);

        // The view has no size until it has been laid out, so the clamp waits 200 ms. new
        // Handler() binds to the calling thread's looper, so this must run on a looper thread.
        new Handler().postDelayed(() -> {
            //更改一下圆角的坐标
            setWindowManagerRound(activity, true);
        }, 200);
    }


    /**
     * Keeps the icon and the activated flag in step. micClick reports the activated flag, so this
     * is how a mic toggle takes effect on screen. Does nothing while no view is shown.
     */
    public static void setMicView(boolean isMicOpen) {
        if (isShown && mView != null) {
            ImageView ivMic = mView.findViewById(R.id.iv_mic);
            ivMic.setImageResource(isMicOpen ? R.drawable.icon_device_audio_on : R.drawable.icon_device_audio_off);
            ivMic.setActivated(isMicOpen);
        }
    }

    private static void setUpPreviewView(Activity activity, Context context, Bitmap bmp, PreviewWindowsListener listener) {
        Log.i(LOG_TAG, "setUpPreviewView");
    }


    /**
     * Builds the bar and wires its three states. Collapsed left shows only rl_zhankai. Collapsed
     * right shows only rl_shouqi. Expanded shows rl_returnMeet and ll_operate, plus share and mic
     * while sharing. Every listener captures isSharing, so it is fixed for the life of the view.
     */
    private static View setUpOperateView(Activity activity, boolean isMicOpen, boolean isSharing, ScreenWindowsListener listener) {
        Log.i(LOG_TAG, "setUpPreviewView");
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null parent ignores the root's layout_ attributes; the WindowManager
        // params set the window size instead.
        View view = inflater.inflate(R.layout.dialog_share_small_view, null);
        // Only an AttachLayoutWindow root gets the activity and the drag listener; for any other
        // root, setWindowManagerRound returns early.
        if (view instanceof AttachLayoutWindow) {
            ((AttachLayoutWindow) view).setNowActivity(activity);
        }
        TouchControlButton rlZhankai = view.findViewById(R.id.rl_zhankai);
        TouchControlButton rlShouqi = view.findViewById(R.id.rl_shouqi);
        TouchControlButton rl_returnMeet = view.findViewById(R.id.rl_returnMeet);
        TouchControlButton rlShare = view.findViewById(R.id.rl_share);
        TouchControlButton rlMic = view.findViewById(R.id.rl_mic);
        LinearLayout llOperate = view.findViewById(R.id.ll_operate);
        TouchControlButton rlLeftShrink = view.findViewById(R.id.rl_left_shrink);
        TouchControlButton rlRightShrink = view.findViewById(R.id.rl_right_shrink);

        // Share and mic start visible only when sharing; rl_returnMeet keeps its visibility from
        // the layout.
        if (isSharing) {
            rlShare.setVisibility(View.VISIBLE);
            rlMic.setVisibility(View.VISIBLE);
        } else {
            rlShare.setVisibility(View.GONE);
            rlMic.setVisibility(View.GONE);
        }

        ImageView ivMic = view.findViewById(R.id.iv_mic);

        // Collapses toward the left, leaving rl_zhankai as the only button.
        rlLeftShrink.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                rlZhankai.setVisibility(View.VISIBLE);
                rlShouqi.setVisibility(View.GONE);
                rl_returnMeet.setVisibility(View.GONE);
                if (isSharing) {
                    rlShare.setVisibility(View.GONE);
                    rlMic.setVisibility(View.GONE);
                }
                llOperate.setVisibility(View.GONE);
            }
        });

        // Collapses toward the right, leaving rl_shouqi as the only button.
        rlRightShrink.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                rlShouqi.setVisibility(View.VISIBLE);
                rlZhankai.setVisibility(View.GONE);
                rl_returnMeet.setVisibility(View.GONE);
                if (isSharing) {
                    rlShare.setVisibility(View.GONE);
                    rlMic.setVisibility(View.GONE);
                }
                llOperate.setVisibility(View.GONE);
            }
        });

        // Both collapsed buttons expand the bar the same way, whichever edge it was collapsed to.
        rlZhankai.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                rlZhankai.setVisibility(View.GONE);
                rlShouqi.setVisibility(View.GONE);
                rl_returnMeet.setVisibility(View.VISIBLE);
                if (isSharing) {
                    rlShare.setVisibility(View.VISIBLE);
                    rlMic.setVisibility(View.VISIBLE);
                }
                llOperate.setVisibility(View.VISIBLE);
            }
        });

        rlShouqi.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                rlZhankai.setVisibility(View.GONE);
                rlShouqi.setVisibility(View.GONE);
                rl_returnMeet.setVisibility(View.VISIBLE);
                if (isSharing) {
                    rlShare.setVisibility(View.VISIBLE);
                    rlMic.setVisibility(View.VISIBLE);
                }
                llOperate.setVisibility(View.VISIBLE);
            }
        });

        rlShare.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                if (listener != null) {
                    listener.shareClick();
                }
            }
        });

        // Passes the mic state as it was before the tap; the icon changes only when setMicView is
        // called.
        rlMic.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                if (listener != null) {
                    listener.micClick(ivMic.isActivated());
                }
            }
        });

        rl_returnMeet.setListener(new TouchControlButton.TouchListener() {
            @Override
            public void singleUpCallBack() {
                if (listener != null) {
                    listener.returnMeet();
                }
            }
        });

        if (view instanceof AttachLayoutWindow) {
            ((AttachLayoutWindow) view).setListener(new AttachLayoutWindow.AttachWindowMovingListener() {
                @Override
                public void movingListener() {

                }

                @Override
                public void moveArrow(int direction) {
                    // Direction 0 does what the right-shrink handler does and 1 what the
                    // left-shrink handler does; any other value changes nothing.
                    if (direction == 0) {
                        rlShouqi.setVisibility(View.VISIBLE);
                        rlZhankai.setVisibility(View.GONE);
                        rl_returnMeet.setVisibility(View.GONE);
                        if (isSharing) {
                            rlShare.setVisibility(View.GONE);
                            rlMic.setVisibility(View.GONE);
                        }
                        llOperate.setVisibility(View.GONE);
                    } else if (direction == 1) {
                        rlZhankai.setVisibility(View.VISIBLE);
                        rlShouqi.setVisibility(View.GONE);
                        rl_returnMeet.setVisibility(View.GONE);
                        if (isSharing) {
                            rlShare.setVisibility(View.GONE);
                            rlMic.setVisibility(View.GONE);
                        }
                        llOperate.setVisibility(View.GONE);
                    }
                }

                @Override
                public void moveDirection(int isLeft) {
                    // The shrink button is shown on the side away from the edge. A collapsed bar
                    // also swaps its single button to match the new edge; an expanded bar keeps
                    // its buttons.
                    if (isLeft == Constant.LEFT_DIRECTION) {
                        rlRightShrink.setVisibility(View.VISIBLE);
                        rlLeftShrink.setVisibility(View.GONE);

                        if (llOperate.getVisibility() == View.GONE) {
                            rlShouqi.setVisibility(View.VISIBLE);
                            rlZhankai.setVisibility(View.GONE);
                        }
                    } else if (isLeft == Constant.RIGHT_DIRECTION) {
                        rlRightShrink.setVisibility(View.GONE);
                        rlLeftShrink.setVisibility(View.VISIBLE);

                        if (llOperate.getVisibility() == View.GONE) {
                            rlZhankai.setVisibility(View.VISIBLE);
                            rlShouqi.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void autoCollapse(boolean isRight) {
                    //自动轨迹收缩
                    if (isShown && (rlShare.getVisibility() == View.VISIBLE || rl_returnMeet.getVisibility() == View.VISIBLE)) {
                        if (isRight) {
                            rlRightShrink.callClick();
                        } else {
                            rlLeftShrink.callClick();
                            ((AttachLayoutWindow) view).goEdge();
                        }
                    }
                }
            });
        }


        // Sets the starting mic state that micClick will later report.
        ivMic.setImageResource(isMicOpen ? R.drawable.icon_device_audio_on : R.drawable.icon_device_audio_off);
        ivMic.setActivated(isMicOpen);

        // Posted before showScreenShareOperateWindow assigns mView, so the 200 ms delay is what
        // lets setWindowManagerRound find it. Non-sharing bars get this clamp in addition to the
        // one the caller posts.
        if (!isSharing) {
            new Handler().postDelayed(() -> {
                //更改一下圆角的坐标
                setWindowManagerRound(activity, true);
            }, 200);
        }


        return view;
    }

    /**
     * 返回会议按钮刷新
     *
     * @param isShow
     */
    public static void setReturnMeetVisibility(int isShow) {
        // Takes a View visibility constant such as VISIBLE or GONE, not a boolean.
        if (mView == null) return;
        View rl_returnMeet = mView.findViewById(R.id.rl_returnMeet);
        rl_returnMeet.setVisibility(isShow);
    }

    private static int[] getViewWidthAndHeight(Context context) {

        // A null context yields {0, 0}.
        if (context == null) return new int[]{0, 0};

        int mWidth = 0;
        int mHeight = 0;

        // Width is 0.7 of the short side when isHor is set and 0.3 otherwise; height scales it by
        // the screen's long/short ratio. For 1080x2340 with isHor off: width 324 and height 702;
        // with isHor on: 756 and 1638.
        if (Constant.isHor) {
            int screenHeight = ScreenUtils.getScreenHeight(context);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int minScreen = Math.min(screenHeight, screenWidth);
            int maxScreen = Math.max(screenHeight, screenWidth);
            mWidth = (int) ((minScreen * 1.0 * 0.7));
            mHeight = (int) ((maxScreen * 1.0 / minScreen * 1.0) * mWidth);
        } else {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            int maxScreen = Math.max(screenHeight, screenWidth);
            int minScreen = Math.min(screenHeight, screenWidth);
            mWidth = (int) ((minScreen * 1.0 * 0.3));
            mHeight = (int) ((maxScreen * 1.0 / minScreen * 1.0) * mWidth);
        }

        return new int[]{mWidth, mHeight};
    }

    /**
     * 显示tip弹窗
     */
    public static void showPopupWindow(Context context) {

        // This shares isShown with the operate window, so only one of the two windows can be up at
        // a time.
        if (isShown) {
            Log.i(LOG_TAG, "return cause already shown");
            return;
        }
        isShown = true;

        Log.i(LOG_TAG, "showPopupWindow");
        mContext = context.getApplicationContext();

        //获取WindowManager
        mWindowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        //类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0以上需要使用
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //设置效果为背景透明.
        params.format = PixelFormat.TRANSLUCENT;

        //宽高
        params.width = ScreenUtils.dip2px(context, 83);
        params.height = ScreenUtils.dip2px(context, 61);

        //设置悬浮窗居上.
        params.gravity = Gravity.TOP | Gravity.LEFT;

        //位置大小
        params.x = 0;
        // Placed on the left edge, 86 dp down from the top.
        params.y = ScreenUtils.dip2px(context, 86);

        //设置flags.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Adds whatever view mView holds, since this method builds none. params is local and never
        // stored in layoutParams.
        mWindowManager.addView(mView, params);
        Log.i(LOG_TAG, "add view");

    }

    /**
     * 关闭tip弹窗
     */
    public static void hidePopupWindow() {
        Log.i(LOG_TAG, "hide " + isShown + ", " + mView);
        // removeViewImmediate detaches the view synchronously. Clearing isShown and mView lets the
        // next show call run.
        if (isShown && null != mView) {
            layoutParams = null;
            Log.i(LOG_TAG, "hidePopupWindow");
            mWindowManager.removeViewImmediate(mView);
            isShown = false;
            mView = null;
        }
    }

    private static void setUpView(Context context) {

    }

    /**
     * 获取方法里参数的类型,TODO：方法重载时只返回找到的第一个参数类型
     *
     * @param cls        方法所在的类
     * @param methodName 方法名
     * @return 参数类型集合
     */
    public static Class<?>[] getMethodParamTypes(final Class<?> cls, final String methodName) {
        // Looks only at methods declared on cls itself, not inherited ones. The first name match
        // wins in the order getDeclaredMethods returns them. Returns null when no method matches.
        final Method[] methods = cls.getDeclaredMethods();
        for (final Method method : methods) {
            if (methodName.equals(method.getName())) {
                return method.getParameterTypes();
            }
        }
        return null;
    }

    /**
     * Uses reflection to fetch the "window" binder from android.os.ServiceManager and wrap it with
     * IWindowManager.Stub.asInterface. Any failure is printed and null is returned.
     */
    private static Object getIWindowManager() {
        Object mWindowManagerService = null;
        try {
            Method getService = Class.forName("android.os.ServiceManager")
                    .getDeclaredMethod("getService", String.class);
            Object iBinder = getService.invoke(null, Context.WINDOW_SERVICE);
            Method asInterface = Class.forName("android.view.IWindowManager$Stub")
                    .getMethod("asInterface", IBinder.class);
            mWindowManagerService = asInterface.invoke(null, iBinder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mWindowManagerService;
    }

    /**
     * 设置圆角
     *
     * @param activity
     */
    public static void setWindowManagerRound(Activity activity) {
        // Treats the bar as not in share mode, so its measured width is used.
        setWindowManagerRound(activity, false);
    }


    /**
     * @param activity
     * @param isShare
     */
    public static void setWindowManagerRound(Activity activity, boolean isShare) {

        // All five checks must pass. layoutParams is null after hidePopupWindow and is never set
        // by showPopupWindow, so only the operate window is moved here.
        if (!isShown) return;
        if (mView == null) return;
        if (!(mView instanceof AttachLayoutWindow)) return;
        if (mWindowManager == null) return;
        if (layoutParams == null) return;

        ((AttachLayoutWindow) mView).setRootSize(activity);
        View rl_returnMeet = mView.findViewById(R.id.rl_returnMeet);
        View rl_share = mView.findViewById(R.id.rl_share);

        int x = layoutParams.x;
        int y = layoutParams.y;

        int width;
        // Share mode uses fixed widths, since the width may change on this same pass: 76 dp when
        // only return is visible, and 190 dp for both the expanded and collapsed cases. Otherwise
        // the measured width is used, which is 0 before layout.
        if (isShare) {
            if (rl_returnMeet.getVisibility() == View.VISIBLE && rl_share.getVisibility() == View.VISIBLE) {
                width = DensityUtil.dip2px(190);
            } else if (rl_returnMeet.getVisibility() == View.VISIBLE && rl_share.getVisibility() != View.VISIBLE) {
                width = DensityUtil.dip2px(76);
            } else {
                width = DensityUtil.dip2px(190);
            }
        } else {
            width = mView.getWidth();
        }

        int height = mView.getHeight();

        int widthWindow = ScreenUtils.getHasVirtualKeyWidth(activity);
        int heightWindow = ScreenUtils.getHasVirtualKeyHeight(activity);

        int maxWidth = widthWindow;
        int maxHeight = heightWindow;
        // When isHor is set, the long side is taken as the width, whatever the size methods
        // report.
        if (Constant.isHor) {
            maxHeight = Math.min(widthWindow, heightWindow);
            maxWidth = Math.max(widthWindow, heightWindow);
        } else {
            maxHeight = Math.max(widthWindow, heightWindow);
            maxWidth = Math.min(widthWindow, heightWindow);
        }

        // Example at density 3 on a 2340x1080 landscape screen with a 190 dp width: width 570 and
        // height 138, so maxX = 1770 and maxY = 942.
        int maxX = maxWidth - width;
        int maxY = maxHeight - height;
        ScreenUtils.getNavigationBarHeight(activity);
        ScreenUtils.hasNavBar(activity);

        //横屏
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || Constant.isHor) {
            //横屏是当前刘海屏
            if (NotchUtils.hasNotchScreen(activity)) {
                if (NotchUtils.getNotchHeight(activity) != 0) {
                    notchHeight = NotchUtils.getNotchHeight(activity);
                }

            }

            maxX = maxX - notchHeight;
        }
        //非横屏模式不减去刘海高度
        if (!Constant.isHor) {
            maxX = maxWidth - width;
        }

        int nowX = x;
        int nowY = y;
        // A y below the bottom limit is pulled up to maxY minus 46 dp, not to maxY. With maxY 942
        // and y 1000, y becomes 804.
        if (nowY < 0) {
            nowY = 0;
        } else if (nowY == 0) {
            nowY = 0;
        } else if (nowY > maxY) {
            nowY = maxY - ScreenUtils.dip2px(activity, 46);
        }

        // In share mode x = 0 jumps to the right edge. When isHor is set, any positive x snaps to
        // maxX, so in that mode the bar rests only at the left or the right edge.
        if (nowX < 0) {
            nowX = 0;
        } else if (nowX == 0) {
            nowX = 0;
            if (isShare) {
                nowX = maxX;
            }
        } else if (nowX > maxX) {
            nowX = maxX;
        }
        if (Constant.isHor && nowX > 0) {
            nowX = maxX;
        }

        layoutParams.y = nowY;
        if (nowX == maxX) {
            // Only at the right edge, and only when all four conditions hold, is
            // ImmersionBar.getNavigationBarHeight(activity) taken off x; otherwise x is the clamped value as is.
            if (notchHeight > 0 && SWSdk.getInstance().deviceIsZST() && Constant.isHor && ImmersionBar.hasNavigationBar(activity)) {
                layoutParams.x = nowX - ImmersionBar.getNavigationBarHeight(activity);
            } else {
                layoutParams.x = nowX;
            }
        } else {
            layoutParams.x = nowX;
        }

        // Logs the clamped y and x before they are applied.
        MTLogUtil.e("dev-nowY1111111111=" + nowY + ",nowX=" + nowX);
        // Applies the new position; mView must still be attached through mWindowManager.
        mWindowManager.updateViewLayout(mView, layoutParams);

    }

    /**
     * 是否刘海屏导航栏切换的时候处理
     *
     * @param activity
     * @param isNavBarShow
     */
    public static void setWindowManagerRoundByBarChange(Activity activity, boolean isNavBarShow) {

        // Works like setWindowManagerRound in non-share mode, with two differences: x = 0 is never
        // moved to the right edge, and the caller's isNavBarShow decides whether the navigation
        // bar height comes off a right-edge x.
        MTLogUtil.e("dev-Constant.isHor=" + Constant.isHor);
        if (!isShown) return;
        if (mView == null) return;
        if (!(mView instanceof AttachLayoutWindow)) return;
        if (mWindowManager == null) return;
        if (layoutParams == null) return;

        ((AttachLayoutWindow) mView).setRootSize(activity);

        int x = layoutParams.x;
        int y = layoutParams.y;

        int width = mView.getWidth();
        int height = mView.getHeight();

        int widthWindow = ScreenUtils.getHasVirtualKeyWidth(activity);
        int heightWindow = ScreenUtils.getHasVirtualKeyHeight(activity);

        int maxWidth = widthWindow;
        int maxHeight = heightWindow;
        if (Constant.isHor) {
            maxHeight = Math.min(widthWindow, heightWindow);
            maxWidth = Math.max(widthWindow, heightWindow);
        } else {
            maxHeight = Math.max(widthWindow, heightWindow);
            maxWidth = Math.min(widthWindow, heightWindow);
        }

        int maxX = maxWidth - width;
        // The same 46 dp pull-up as in setWindowManagerRound applies when y is past maxY.
        int maxY = maxHeight - height;
        ScreenUtils.getNavigationBarHeight(activity);
        ScreenUtils.hasNavBar(activity);

        //横屏
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || Constant.isHor) {
            //横屏是当前刘海屏
            if (NotchUtils.hasNotchScreen(activity)) {
                if (NotchUtils.getNotchHeight(activity) != 0) {
                    notchHeight = NotchUtils.getNotchHeight(activity);
                }

            }

            maxX = maxX - notchHeight;
        }
        //非横屏模式不减去刘海高度
        if (!Constant.isHor) {
            maxX = maxWidth - width;
        }

        int nowX = x;
        int nowY = y;
        if (nowY < 0) {
            nowY = 0;
        } else if (nowY == 0) {
            nowY = 0;
        } else if (nowY > maxY) {
            nowY = maxY - ScreenUtils.dip2px(activity, 46);
        }

        if (nowX < 0) {
            nowX = 0;
        } else if (nowX == 0) {
            nowX = 0;
        } else if (nowX > maxX) {
            nowX = maxX;
        }
        if (Constant.isHor && nowX > 0) {
            nowX = maxX;
        }

        layoutParams.y = nowY;
        if (nowX == maxX) {
            // The navigation bar height comes off x only on the right edge, and only with a cached
            // notch, the device check, isHor and a shown bar as reported by the caller.
            if (notchHeight > 0 && SWSdk.getInstance().deviceIsZST() && Constant.isHor && isNavBarShow) {
                layoutParams.x = nowX - ImmersionBar.getNavigationBarHeight(activity);
            } else {
                layoutParams.x = nowX;
            }

        } else {
            layoutParams.x = nowX;
        }

        MTLogUtil.e("dev-nowY2222222222=" + nowY + ",nowX=" + nowX);
        mWindowManager.updateViewLayout(mView, layoutParams);
    }

    /**
     * Estimates 25 dp rounded up instead of reading a system value; at density 2.75 that is
     * ceil(68.75) = 69.
     */
    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        float density = activity.getResources().getDisplayMetrics().density;
        result = (int) Math.ceil(25 * density);
        return result;
    }

    public static void setSharingText(Context context, boolean isSharing) {

    }

    /**
     * 获取圆角图
     *
     * @param bitmap
     * @return
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        // Draws into a new bitmap of the same size, so the input is left untouched.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the paint's alpha matters: SRC_IN keeps source pixels where this mask is opaque.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // A fixed 45 px radius, whatever the bitmap's size or density.
        final float roundPx = 45;

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so the corners outside the rounded rect stay
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the source only where the rounded rect was painted and drops the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    /**
     * Removes the same single window that hidePopupWindow removes.
     */
    public static void hidePreviewDialog() {
        hidePopupWindow();
    }

    public interface PreviewWindowsListener {
        void confirmClick();

        void cancelClick();
    }

    /**
     * Each callback fires from a button's single-up event and is skipped when the listener is
     * null.
     */
    public interface ScreenWindowsListener {
        void shareClick();

        void micClick(boolean isOpen);

        void returnMeet();
    }


}
