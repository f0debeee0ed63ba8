/*
 * Releases references that keep a given Activity reachable, and runs only when the H5 memory-leak
 * fix is enabled in config. The Ariver pass removes entries from the DefaultExtensionManager
 * node-to-extension map when an H5 page node, or a VisitNode's parent page node, belongs to the
 * activity. The broadcast pass reads LocalBroadcastManager's private mReceivers map by reflection.
 * It unregisters receivers whose enclosing instance is the activity, or whose enclosing instance
 * holds the activity in an mContext field. Both passes catch every Throwable and log it, so
 * failures never reach the caller.
 */
package com.alibaba.taurus.crashbandage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.VisitNode;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.DefaultExtensionManager;
import com.alibaba.ariver.kernel.api.extension.DefaultNodeExtensionMapGetter;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityMainTask;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alibaba.taurus.config.AppConfigUtil;
import com.alibaba.taurus.utils.LoggerHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MemoryLeakFixer {
    private static final String TAG = "MemoryLeakFixer";

    /**
     * The node pass runs before the receiver pass, and each pass checks the config flag on its
     * own.
     */
    public static void fixLeaks(Activity activity) {
        fixAriverNodeLeak(activity);
        fixLocalBroadcastReceiverLeaks(activity);
    }

    public static void fixLocalBroadcastReceiverLeaks(Activity activity) {
        if (!AppConfigUtil.isH5MemoryLeakFixEnabled()) {
            return;
        }
        // The elapsed time is logged in milliseconds even when the reflection fails.
        long sTime = SystemClock.elapsedRealtime();
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DinggovAppContext.getApplication());
            // This depends on the private field name mReceivers in androidx LocalBroadcastManager.
            // If that field is absent, the outer catch logs the failure and nothing is
            // unregistered.
            Field field = localBroadcastManager.getClass().getDeclaredField("mReceivers");
            field.setAccessible(true);
            // 拿到本地广播接受真实对象
            HashMap<BroadcastReceiver, ?> mReceivers = (HashMap<BroadcastReceiver, ?>) field.get(localBroadcastManager);

            if (null != mReceivers) {
                // 克隆，防止，当移除注销时，mReceivers在被遍历时候被使用
                HashSet<BroadcastReceiver> receivers = new HashSet<>(mReceivers.keySet());

                // Each receiver has its own try block, so a receiver that is not an inner class is
                // skipped without stopping the loop.
                for (BroadcastReceiver bc : receivers) {
                    try {
                        // 为了避免莫名其妙的类，提前捕捉这个
                        Field innerClazz = bc.getClass().getDeclaredField("this$0");
                        if (innerClazz == null) {
                            continue;
                        }
                        innerClazz.setAccessible(true);
                        Object outer = innerClazz.get(bc);
                        // The comparison is by identity, so only this exact activity instance is
                        // matched.
                        if (outer == activity) {
                            LoggerHelper.getInstance().logError(TAG, "fixLocalBroadcastReceiverLeaks: " + activity.getComponentName().getClassName());
                            localBroadcastManager.unregisterReceiver(bc);
                        } else if (outer != null && outer.getClass() != null) {
                            Field mContext = outer.getClass().getDeclaredField("mContext");
                            mContext.setAccessible(true);
                            Object ctxObj = mContext.get(outer);
                            if (ctxObj == activity) {
                                LoggerHelper.getInstance().logError(TAG, "fixLocalBroadcastReceiverLeaks: " + activity.getComponentName().getClassName());
                                localBroadcastManager.unregisterReceiver(bc);
                            }
                        }
                    } catch (Exception ignore) {
                    }

                }
            }
        } catch (Throwable t) {
            LoggerHelper.getInstance().logError(TAG, "fixLocalBroadcastReceiverLeaks failed: ", t);
        }
        long cost = SystemClock.elapsedRealtime() - sTime;
        LoggerHelper.getInstance().logError(TAG, "fixLocalBroadcastReceiverLeaks cost: " + cost);
    }

    public static void fixAriverNodeLeak(Activity activity) {
        if (!AppConfigUtil.isH5MemoryLeakFixEnabled()) {
            return;
        }
        // Only TheOneActivityMainTask activities are processed, and any other activity is left
        // alone.
        if (activity instanceof TheOneActivityMainTask) {
            try {
                ExtensionManager extensionManager = RVInitializer.getExtensionManager();
                if (extensionManager instanceof DefaultExtensionManager) {
                    Map<Node, Map<String, Extension>> map = DefaultNodeExtensionMapGetter.getNodeExtensionMap((DefaultExtensionManager) extensionManager);
                    if (map != null) {
                        // The nodes are collected first and removed afterwards, because removing
                        // keys while iterating keySet would break the iteration.
                        List<Node> removeList = new ArrayList<>();
                        for (Node node : map.keySet()) {
                            if (node instanceof TheOneH5PageNode) {
                                PageContext page = ((TheOneH5PageNode) node).getPageContext();
                                if (page != null && page.getActivity() == activity) {
                                    removeList.add(node);
                                }
                            } else if (node instanceof VisitNode) {
                                Node pNode = node.getParentNode();
                                if (pNode instanceof TheOneH5PageNode) {
                                    PageContext pPage = ((TheOneH5PageNode) pNode).getPageContext();
                                    if (pPage != null && pPage.getActivity() == activity) {
                                        removeList.add(node);
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < removeList.size(); ++i) {
                            map.remove(removeList.get(i));
                        }
                        map.keySet().removeAll(removeList);
                    }
                }
            } catch (Throwable t) {
                LoggerHelper.getInstance().logError(TAG, "fixAriverNodeLeak failed: ", t);
            }
        }


    }

}
