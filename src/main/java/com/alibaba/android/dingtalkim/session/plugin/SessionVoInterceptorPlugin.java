package com.alibaba.android.dingtalkim.session.plugin;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/**
 * The session list's "im_session_vo_interceptor_slot": changes a row's display data (icons,
 * names) before the row binds it.
 */
public interface SessionVoInterceptorPlugin {

    void interceptSessionVo(DingtalkConversation dingtalkConversation);
}
