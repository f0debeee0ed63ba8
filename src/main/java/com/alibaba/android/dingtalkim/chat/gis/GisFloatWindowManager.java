/*
 * Keeps one float window for a live location-sharing session and ends the session when needed.
 * show() tears down any current GisFloatSession, creates one in the requested style, wires the
 * view callbacks and registers the conversation listeners; hide() dismisses it and removes those
 * listeners. The two conversation listeners and the exit dialog all lead to leaveSession(), which
 * hides the window, resets the style to full, clears the local session and sends the leave
 * request. An app-state listener hides non-full windows in the background and shows the last style
 * again in the foreground. A theme broadcast redraws the mini window. All of these paths share the
 * windowStyle and floatSession fields.
 */
package com.alibaba.android.dingtalkim.chat.gis;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.dialog.ActionMenuDialog;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareManager;
import com.alibaba.android.dingtalkim.chat.gis.manager.LocationShareSessionManager;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionWrapper;
import com.alibaba.android.dingtalkim.chat.gis.object.SessionUserObject;
import com.alibaba.android.dingtalkim.chat.gis.rpc.LocationShareRpc;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;

/**
 * 小窗口管理类
 */
public class GisFloatWindowManager {
    private static final String logTag = "GisFloatWindowManager";

    /**
     * Style of the most recent successful show(). hide() does not change it, so a foreground
     * restore can show the same style again. leaveSession() sets it back to FullFloatWindow.
     */
    private FloatWindowStyle windowStyle;

    /**
     * Currently shown session, or null after hide(), after a failed create, or after that same
     * session reports its own dismissal.
     */
    private GisFloatSession floatSession;

    // 从后台恢复成浮层
    private boolean restoreOnForeground;

    // 会话回调监听
    private final ConversationChangeListener conversationChangeListener = new ConversationChangeListener() {
        // Only status changes of the conversation behind the current share matter. QUIT, DISBAND
        // or KICKOUT make this client leave the share, and any other status is only traced. There
        // is no break, so each matching entry in the list is checked.
        @Override
        public void onStatusChanged(List<Conversation> ddConversations) {
            // A null or empty batch, or no active share conversation, means there is nothing to
            // compare against.
            if (Lists.isEmpty(ddConversations)) {
                return;
            }
            Conversation conversation = LocationShareSessionManager.getInstance().getConversation();
            if (conversation == null) {
                return;
            }
            for (Conversation item : ddConversations) {
                if (item != null && TextUtils.equals(item.conversationId(), conversation.conversationId())) {
                    IMTraceUtils.trace(logTag, new Object[]{"conversation status changed, status:", item.status(), ", cid:", item.conversationId()});
                    switch (item.status()) {
                        case QUIT:
                        case DISBAND:
                        case KICKOUT: {
                            // 此处需要退出
                            leaveSession();
                            break;
                        }
                    }
                }
            }
        }
    };

    // 会话回调监听
    private final ConversationListener conversationListener = new ConversationListener() {
        // If the removed conversations include the one backing the current share, the share is
        // left once and the loop stops at the first match.
        @Override
        public void onRemoved(List<Conversation> dos) {
            if (Lists.isEmpty(dos)) {
                return;
            }
            Conversation conversation = LocationShareSessionManager.getInstance().getConversation();
            if (conversation == null) {
                return;
            }
            for (Conversation item : dos) {
                if (item != null) {
                    if (TextUtils.equals(item.conversationId(), conversation.conversationId())) {
                        IMTraceUtils.trace(logTag, new String[]{"conversation removed, cid:", item.conversationId()});
                        leaveSession();
                        break;
                    }
                }
            }
        }

        @Override
        public void onAdded(List<Conversation> list) {

        }

        @Override
        public void onRefreshed(List<Conversation> list) {

        }
    };

    /**
     * Callbacks from the float view. Expand and restore switch the style of the existing session
     * in place. Minimize and shown go through show() and replace the session with a new one. Close
     * only asks the user, and leaving happens when the dialog menu is confirmed.
     */
    private final AbstractFloatContentView.FloatCallback floatCallback = new AbstractFloatContentView.FloatCallback() {
        @Override
        public void onExpand() {
            if (floatSession != null) {
                floatSession.switchStyle();
            }
        }

        @Override
        public void onRestore() {
            if (floatSession != null) {
                floatSession.switchStyle();
            }
        }

        @Override
        public void onMinimize() {
            show(FloatWindowStyle.MiniFloatWindow);
        }

        @Override
        public void onShown() {
            show(FloatWindowStyle.FullFloatWindow);
        }

        @Override
        public void onClose() {
            showExitDialog();
        }
    };

    /**
     * Lazy holder idiom: the JVM builds INSTANCE once, on the first call, when SingletonHolder is
     * initialized.
     */
    public static GisFloatWindowManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs once for the singleton. It subscribes to app foreground/background changes and to the
     * dark-theme local broadcast, and both subscriptions last as long as the process.
     */
    private GisFloatWindowManager() {
        // 注册 APP 前后台监听
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        // Without a lifecycle monitor the constructor returns here. Neither the app-state
        // listener nor the theme receiver is then registered for this instance.
        if (lifecycleMonitor == null) {
            IMTraceUtils.trace(logTag, "lifecycleMonitor null");
            return;
        }

        // A full window is left as is across background and foreground. A mini window is hidden on
        // entering the background, and restoreOnForeground records that it should come back only
        // when a share session still exists.
        lifecycleMonitor.registerAppStateListener(new APPStateListener() {
            @Override
            public void onEnterBackground() {
                // 全屏窗口不随前后台切换处理
                if (windowStyle == FloatWindowStyle.FullFloatWindow) {
                    return;
                }
                // 后台时，隐藏显示的浮层
                hide();
                // 如果是在地图会话里，恢复时，立刻显示小浮层
                if (LocationShareSessionManager.getInstance().getSessionObject() != null) {
                    restoreOnForeground = true;
                }
            }

            @Override
            public void onEnterForeground() {
                // 全屏窗口不随前后台切换处理
                if (windowStyle == FloatWindowStyle.FullFloatWindow) {
                    return;
                }
                // 如果是从后台恢复，则恢复上次显示的浮层.
                if (restoreOnForeground && LocationShareSessionManager.getInstance().getSessionObject() != null) {
                    show(windowStyle);
                    restoreOnForeground = false;
                }
            }
        });

        // 监听主题改变
        IntentFilter intentFilter = new IntentFilter("com.workapp.action.darkthemechange");
        LocalBroadcastManager.getInstance(ContextUtils.getAppContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 如果主题改了，重新绘制窗口
                MainLooperHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (windowStyle == FloatWindowStyle.MiniFloatWindow) {
                            show(windowStyle);
                        }
                    }
                }, 1000);
            }
        }, intentFilter);
    }

    /**
     * Order matters: hide() first so no earlier session or listener registration stays behind. If
     * create() returns null the method stops there, leaving nothing shown, listeners removed and
     * windowStyle unchanged.
     */
    public void show(FloatWindowStyle windowStyle) {
        // 如果已经显示过了，先行dismiss,再显示
        hide();
        GisFloatSession floatSession = GisFloatSession.create(DingtalkBase.getInstance().getApplication(),
                windowStyle);
        if (floatSession == null) {
            return;
        }
        this.floatSession = floatSession;
        // The identity check means that when an older session is dismissed, it cannot clear the
        // reference to a newer one that has replaced it.
        this.floatSession.setDismissCallback(new GisFloatSession.DismissCallback() {
            @Override
            public void onDismiss(GisFloatSession floatSession) {
                if (GisFloatWindowManager.this.floatSession == floatSession) {
                    GisFloatWindowManager.this.floatSession = null;
                }
            }
        });
        // 设置回调监听
        floatSession.setFloatCallback(floatCallback);

        // 显示出来
        floatSession.show();
        // The style is recorded only after a successful show, so the background/foreground logic
        // always sees the style actually on screen.
        this.windowStyle = windowStyle;
        // 注册会话监听
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
        IMEngine.getIMService(ConversationService.class).addConversationListener(conversationListener);

    }

    /**
     * Listener removal runs even when no session exists, so calling it repeatedly or before any
     * show() is harmless to the local state.
     */
    public void hide() {
        if (floatSession != null) {
            floatSession.dismiss();
            floatSession = null;
        }
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationChangeListener);
        IMEngine.getIMService(ConversationService.class).removeConversationListener(conversationListener);

    }

    public void showMiniWindow() {
        show(FloatWindowStyle.MiniFloatWindow);
    }

    /**
     * False when no session exists, even if a session object was created but its own state reports
     * not showing.
     */
    public boolean isShowing() {
        return floatSession != null && floatSession.isShowing();
    }

    /**
     * 弹出确认退出框
     */
    public void showExitDialog() {
        // The dialog needs a live foreground activity. In the background, with no lifecycle
        // monitor, or when the top activity is gone, it is silently skipped.
        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (lifecycleMonitor == null || lifecycleMonitor.isBackground()) {
            IMTraceUtils.trace(logTag, "lifecycleMonitor background");
            return;
        }

        // 显示确认框
        Activity activity = lifecycleMonitor.getForegroundTopActivity();
        if (!AndTools.isActivityAlive(activity)) {
            IMTraceUtils.trace(logTag, "lifecycleMonitor top activity destroyed");
            return;
        }

        ActionMenuDialog dialog = new ActionMenuDialog(activity);
        // 设置标题
        dialog.setTitle(ContextUtils.getString(R.string.dt_im_location_finish_tips));
        // 设置菜单
        ActionMenuDialog.MenuWrapper menu = new ActionMenuDialog.MenuWrapper(null,
                ContextUtils.getString(R.string.dt_im_location_finish));
        menu.setMenuType(ActionMenuDialog.MenuWrapper.MenuType.MENU_TYPE_GRAVITY_CENTER);
        menu.setTextColor(ContextUtils.getColor(R.color.ui_common_red1_color));
        dialog.addMenu(menu);
        // The only menu entry confirms ending the share. It records a statistics click and then
        // leaves the session.
        dialog.setMenuClickListener(new ActionMenuDialog.OnMenuClickListener() {
            @Override
            public void onMenuClick(DialogInterface dialog, int which) {
                DoraemonTools.getStatistics().ctrlClicked("Button-share_location_confirm_terminate_click");
                // 退出相关的操作
                leaveSession();
            }
        });
        // For the mini style the dialog window gets its type from FloatWindowUtil.getWindowType();
        // in the full style the activity's default window type is kept.
        if (windowStyle == FloatWindowStyle.MiniFloatWindow && dialog.getWindow() != null) {
            dialog.getWindow().setType(FloatWindowUtil.getWindowType());
        }
        dialog.show();
    }

    /**
     * After a reset the window counts as full, so background and foreground switches are ignored
     * until the next show() sets a style.
     */
    private void resetWindowStyle() {
        windowStyle = FloatWindowStyle.FullFloatWindow;
    }


    /**
     * 离开会话
     */
    public void leaveSession() {
        // 关闭浮层展示
        hide();

        // 纠正浮层状态
        resetWindowStyle();

        // 从管理器中获取当前会话
        LocationShareSessionWrapper sessionObject = LocationShareManager.getInstance().getCurrentSessionWrapper();
        // The window is already hidden at this point. With no current share session, nothing is
        // cleared and no request is sent.
        if (sessionObject == null) {
            return;
        }

        // 清空当前会话
        LocationShareManager.getInstance().clearSession();

        // 离开会话
        LocationShareRpc.leaveSession2(new SessionUserObject(sessionObject.getSessionId(), sessionObject.getConversationId(), null), new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                handleLeaveSuccess(data);
            }

            public void handleLeaveSuccess(Void data) {
                IMTraceUtils.trace("FloatView", "leaveSession success");
            }

            @Override
            public void onException(String errorCode, String reason) {
                IMTraceUtils.trace("FloatView", new String[]{"leaveSession exception code:", errorCode, ", reason:", reason});
            }

            @Override
            public void onProgress(Object object, int progress) {
                // ignore
            }
        });
    }

    /**
     * Holder class for the lazily created singleton; it is never instantiated.
     */
    static class SingletonHolder {
        private static final GisFloatWindowManager INSTANCE = new GisFloatWindowManager();

        private SingletonHolder() {
            // ignore
        }
    }
}
