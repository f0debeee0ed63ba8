/*
 * Pairs the red packet view and presenter: the view adds nothing to BaseView, and the presenter
 * adds the festival and ordinary red packet click handlers.
 */
package com.alibaba.android.dingtalkim.chat.redpacket;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;

class RedpacketContract {
    public interface View extends BaseView<Presenter> {

    }

    public interface Presenter extends BasePresenter {

        /**
         * 点击节日红包按钮
         */
        void onFestivalClick();

        /**
         * 点击发红包按钮
         */
        void onSendRedPacketClick();
    }
}
