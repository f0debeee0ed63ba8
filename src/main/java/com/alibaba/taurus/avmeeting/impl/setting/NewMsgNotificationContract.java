/*
 * Groups the view and presenter interfaces for the meeting message notification setting. The
 * presenter loads or saves the setting and reports back through the view. The view receives either
 * a map from setting name to enabled state, or an error message to display.
 */
package com.alibaba.taurus.avmeeting.impl.setting;

import java.util.HashMap;

public class NewMsgNotificationContract {

    public interface NewMsgNotificationView extends BaseView<NewMsgNotificationPresenter> {


        /**
         * 更新view显示
         * @param namValues
         */
        void showSettings(HashMap<String, Boolean> namValues);

        /**
         * 显示错误信息
         * @param errMsg
         */
        void showError(String errMsg);
    }

    public interface NewMsgNotificationPresenter extends BasePresenter {

        /**
         * 保存配置
         * @param enabled boolean
         */
        void setNotificationEnabled(boolean enabled);

        /**
         * 加载界面配置
         */
        void loadSettings();
    }
}
