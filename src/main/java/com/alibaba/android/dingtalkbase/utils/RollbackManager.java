/*
 * Implements double-tap-to-scroll-to-top through an in-process broadcast. attachRollback turns
 * double taps on a view into a local broadcast with the rollback action. Each Controller listens
 * for that action while its target view is attached to a window. When the target is visible, it
 * scrolls the target to its first item or to its top. Both sides get the LocalBroadcastManager
 * from the application that DingtalkBase returns, so the sender and the receivers use the same
 * manager.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * 回滚功能管理类
 */
public class RollbackManager {
    private static final String rollbackAction = "intent_action_rollback";

    /**
     * The volatile field together with the double-checked lock gives one lazily created instance
     * that other threads see fully constructed.
     */
    private static volatile RollbackManager instance;
    public static RollbackManager getInstance(){
        if(instance == null) {
            synchronized(RollbackManager.class) {
                if (instance == null) {
                    instance = new RollbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置view双击事件，双击完成之后会发出一个广播消息
     * @param dView 绑定双击回调的view
     */
    public void attachRollback(View dView) {
        if (dView == null) {
            return;
        }
        final Application context = DingtalkBase.getInstance().getApplication();
        // A new detector is made on each call, and it reacts only to double taps.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Intent intent = new Intent(rollbackAction);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                return false;
            }
        });
        // Returning true consumes every touch, so the view's own touch handling, such as clicks,
        // does not run; the detector only watches the events.
        dView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 控制器类，用来控制view进行回滚操作
     */
    public static class Controller{
        /**
         * tView is the scroll target, and vRect is reused as scratch space for the visibility
         * check.
         */
        private View tView;
        private Rect vRect = new Rect();
        private BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && RollbackManager.rollbackAction.equals(intent.getAction())) {
                    // The target must be shown and at least partly on screen, so hidden or
                    // off-screen views ignore the broadcast. View types other than the three
                    // handled here are left as they are.
                    if (tView != null && tView.isShown() && tView.getLocalVisibleRect(vRect)) {
                        if (tView instanceof AdapterView) {
                            ((AdapterView)tView).setSelection(0);
                        }
                        else if (tView instanceof RecyclerView) {
                            ((RecyclerView)tView).scrollToPosition(0);
                        }
                        else if (tView instanceof ScrollView) {
                            ((ScrollView)tView).smoothScrollTo(0, 0);
                        }
                    }
                }
            }
        };
        /**
         * Ties receiver registration to the window lifecycle, so a view detached from its window
         * stops receiving the broadcast.
         */
        private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                registerReceiver2();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterReceiver2();
            }
        };

        /**
         * 绑定回滚的view
         * @param t 要绑定回滚的view
         */
        public void attach(View t) {
            // Registration happens on the next attach event, or right away if the view is
            // already attached.
            if (t != null) {
                tView = t;
                tView.addOnAttachStateChangeListener(attachListener);
                if (tView.getWindowToken() != null) {
                    registerReceiver2();
                }
            }
        }

        /**
         * 解除view回滚绑定
         */
        public void detach() {
            // Removes the attach listener and unregisters the receiver.
            if (tView != null) {
                tView.removeOnAttachStateChangeListener(attachListener);
                unregisterReceiver2();
                // Clearing tView lets attach be called again with another view.
                tView = null;
            }
        }

        /**
         * Registration errors are logged through TraceUtils instead of being thrown, so the attach
         * callbacks do not fail.
         */
        private void registerReceiver2() {
            Application context = DingtalkBase.getInstance().getApplication();
            try {
                IntentFilter filter = new IntentFilter(RollbackManager.rollbackAction);
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            } catch (Exception e) {
                TraceUtils.logTraceError("dingtalkbase", null,
                        StringUtils.concat(new String[]{"registerReceiver rollback error", e.getMessage()}));
            }
        }

        /**
         * As with registration, failures are logged rather than thrown.
         */
        private void unregisterReceiver2() {
            Application context = DingtalkBase.getInstance().getApplication();
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception e) {
                TraceUtils.logTraceError("dingtalkbase", null,
                        StringUtils.concat(new String[]{"unregisterReceiver rollback error", e.getMessage()}));
            }
        }

    }

}
