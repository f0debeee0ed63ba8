/*
 * Extends the toolbar settings presenter with the single-chat global toolbar switch, sent to the
 * server through SingleChatToolbarHelper. The Callback on the call drives the view: on success it
 * shows the new state and tells the helper of the change. On failure it shows the error and puts
 * the switch back. Reading the current global state is left to the helper.
 */
package com.alibaba.android.dingtalkim.chat.toolbar.presenter;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.chat.toolbar.utils.SingleChatToolbarHelper;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.settings.CloudSetting;

public class SingleChatToolbarSettingPresenter extends ToolbarSettingPresenter implements ToolbarSettingContract.SingleChatPresenter {

    private static final String TAG = "SingleChatToolbarSettingPresenter";

    /**
     * Kept as the narrower SingleChatView so showGlobalToolbarStatus can be called; the superclass
     * holds its own reference typed as the plain View.
     */
    private final ToolbarSettingContract.SingleChatView view;

    public SingleChatToolbarSettingPresenter(ToolbarSettingContract.SingleChatView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void updateGlobalToolbarStatus(final boolean checked) {
        Callback listener = new Callback() {
            @Override
            public void onProgress(Object o, int i) {
                onProgressSetting((CloudSetting) o, i);
            }

            @Override
            public void onSuccess(Object o) {
                onSuccessSetting((CloudSetting) o);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, StringUtils.concat("[updateToolbarStatus] error, ", code, ", error = ", reason));
                AndTools.showError(code, reason);

                // 回滚 view
                view.showGlobalToolbarStatus(!checked);
            }

            public void onProgressSetting(CloudSetting cloudSetting, int i) {

            }

            public void onSuccessSetting(CloudSetting cloudSetting) {
                IMTraceUtils.trace(TAG, StringUtils.concat("[updateGlobalToolbarStatus] success, checked: ", checked));
                // The view is set to checked only here, after the server accepted the change, and
                // the helper is then told of the new global state.
                view.showGlobalToolbarStatus(checked);
                SingleChatToolbarHelper.getInstance().notifyGlobalStatusChanged(checked);
            }
        };
        // The callback is handed to EventButlerUtil.wrap with the view's Activity before being
        // passed to the helper.
        SingleChatToolbarHelper.getInstance().updateGlobalStatus(checked, EventButlerUtil.wrap(listener, Callback.class, view.getActivity()));
    }

    @Override
    public boolean isGlobalToolbarOn() {
        return SingleChatToolbarHelper.getInstance().isGlobalStatusEnabled();
    }
}
