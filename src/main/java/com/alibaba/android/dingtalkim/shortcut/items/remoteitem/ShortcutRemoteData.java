package com.alibaba.android.dingtalkim.shortcut.items.remoteitem;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarConfigObject;
import com.alibaba.android.dingtalkim.shortcut.ShortcutUtils;
import com.alibaba.android.dingtalkim.shortcut.channel.ShortcutDetailChannel;
import com.alibaba.android.dingtalkim.shortcut.items.ShortcutItemSwitchManager;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.List;

/**
 * The shortcut item configurations kept on the server: init asks for them and takes the items
 * switched on from the answer; clear forgets an answer that is still on its way, as on logout.
 */
public class ShortcutRemoteData {
    private static final String TAG = "ShortcutRemoteData";
    private static final ShortcutRemoteData INSTANCE = new ShortcutRemoteData();

    /** Counts the requests, so an answer to a request made before clear is dropped. */
    private volatile int generation;

    public static ShortcutRemoteData getInstance() {
        return INSTANCE;
    }

    public void init() {
        final int requestGeneration = generation;
        ShortcutDetailChannel.getInstance().fetchToolbarConfigs(new ApiEventListener<List<ToolbarConfigObject>>() {
            @Override
            public void onDataReceived(List<ToolbarConfigObject> configs) {
                if (requestGeneration != generation) {
                    return;
                }
                ShortcutItemSwitchManager.getInstance().updateSwitchedItems(ShortcutUtils.getEnabledItemIds(configs));
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "fetch toolbar configs failed, code:", code, ", reason:", reason);
            }
        });
    }

    public void clear() {
        generation++;
    }
}
