/*
 * Shows a short toast after skipping a null context or one that ContextUtils reports as finishing,
 * and cancels the previous toast before making the next one. Each new toast has its internal
 * handler replaced through reflection by SafelyHandlerWarpper, so exceptions thrown while that
 * handler dispatches messages are swallowed instead of propagating. The reflected fields are
 * looked up once in the static block and reused by every later hook call.
 */
package com.example.sw_sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtil {
    /**
     * The toast currently shown, shared by toastBottom and removeToast; null when none is showing.
     */
    private static Toast mToast;
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                if(mToast!=null){
                    mToast.cancel();
                    mToast=null;
                }
            }
        }

    };
    private static Runnable cancelToastTask = new Runnable() {

        @Override
        public void run() {
            if(mToast !=null){
                mToast.cancel();
                mToast=null;
            }
        }
    };
    public static void toastBottom(final Context context, final CharSequence text) {
        if(context == null) {
            return;
        }
        if(ContextUtils.isContextFinishing(context)) {
            return;
        }
        mHandler=new Handler();
        Message m=mHandler.obtainMessage();
        m.what=1;
        mHandler.removeMessages(1);
        if(mToast==null){
            mToast=Toast.makeText(context, text,
                    Toast.LENGTH_SHORT);
        }else{
            mToast.cancel();
            mToast=Toast.makeText(context, text,
                    Toast.LENGTH_SHORT);
            mToast.setText(text);
        }
        // Runs before show so the wrapped handler is already in place when the toast's messages
        // are dispatched.
        hook(mToast);
        mHandler.sendMessageDelayed(m, 2000);
        mToast.show();
    }

    public static void removeToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    /* 发生异常时Toast自动取消的HACK */
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    static {
        // If either lookup fails, its field stays null; hook then throws on that null field,
        // catches the exception and logs it, and the toast is shown without the wrapper.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
            Log.e("", "ToastCompat");
        }
    }

    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
            Log.e("", "hook____");
        }
    }

    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        /**
         * Catches whatever the message's callback or handleMessage throws and drops it.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // The wrapper only adds the catch; the toast's own message handling still runs in the
            // handler it replaced.
            impl.handleMessage(msg);//需要委托给原Handler执行
        }
    }
}
