package com.alibaba.taurus.im.notification.banner;

import com.alibaba.taurus.im.notification.banner.model.MessageBoxVO;

import java.util.List;

/**
 * The message window strip at the top of the session list and what drives it.
 */
public interface MessageWindowContract {

    interface View {
        /** Shows these message boxes, in order, in place of the ones shown before. */
        void onRefresh(List<MessageBoxVO> vos);
    }
}
