/*
 * Loads and updates a conversation's toolbar settings through the toolbar RPC service and reports
 * the results to the settings view. Both calls do nothing for a null conversation. The view
 * changes only when the server replies. Loading shows the returned settings. Updating confirms the
 * requested state on success, and on failure shows the error and puts back the opposite state.
 * Each listener is wrapped with EventButlerUtil.wrap and the view's Activity before the request is
 * sent.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.presenter;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.chat.toolbar.idl.object.SceneSettingsObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.im.Conversation;

public class ToolbarSettingPresenter implements ToolbarSettingContract.Presenter {

    /**
     * Typed as the base View, so single-chat subclasses keep their own reference for the extra
     * methods.
     */
    private final ToolbarSettingContract.View view;

    private static final String TAG = "ToolbarSettingPresenter";

    public ToolbarSettingPresenter(ToolbarSettingContract.View view) {
        this.view = view;
    }

    @Override
    public void loadToolbarSetting(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                handleSetting((SceneSettingsObject) o);
            }

            @Override
            public void onException(String code, String errMsg) {
                // Errors are only traced; the view is not told, so it keeps whatever it showed
                // before.
                IMTraceUtils.trace(TAG, StringUtils.concat("[loadToolbarSetting] error, ", code, ", error = ", errMsg));
            }

            public void handleSetting(SceneSettingsObject obj) {
                // A null settings object is ignored rather than passed to the view.
                if (obj == null) {
                    return;
                }
                view.showToolbarSetting(conversation, obj);
            }
        };
        RpcCenter.getInstance().getToolbarService().getSceneSettings(conversation.conversationId(), EventButlerUtil.wrap(listener, ApiEventListener.class, view.getActivity()));
    }

    @Override
    public void updateToolbarStatus(final Conversation conversation, final boolean checked) {
        if (conversation == null) {
            return;
        }
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Object o) {
                onUpdateSuccess((Void) o);
            }

            public void onUpdateSuccess(Void obj) {
                // The view gets the requested state only after the server reply, so it reflects a
                // confirmed change.
                view.updateToolbarCheckedState(checked);
            }

            @Override
            public void onException(String code, String errMsg) {
                IMTraceUtils.trace(TAG, StringUtils.concat("[updateToolbarStatus] error, ", code, ", error = ", errMsg));
                // The error is shown first, then the switch is set to the opposite of checked;
                // e.g. a failed request to turn on displays off.
                AndTools.showError(code, errMsg);
                // 回滚 view
                view.updateToolbarCheckedState(!checked);
            }

        };
        RpcCenter.getInstance().getToolbarService().updateToolbarStatus(conversation.conversationId(), checked, EventButlerUtil.wrap(listener, ApiEventListener.class, view.getActivity()));
    }
}
