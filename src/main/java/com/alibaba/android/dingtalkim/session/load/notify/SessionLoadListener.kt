package com.alibaba.android.dingtalkim.session.load.notify

/**
 * 会话加载事件监听接口.
 */
interface SessionLoadListener {

    /**
     * 事件回调.
     *
     * @param event 事件类型
     * @param bundle 参数, 包含下列参数的设置:  <br></br>
     *
     *
     * 分类列表信息: [Event.KEY_CATEGORY_SIZE]  <br></br>
     * 会话列表信息: [Event.KEY_SESSION_SIZE]  <br></br>
     * 会话列表标签: [Event.KEY_SESSION_TYPE]  <br></br>
     * 错误码：[Event.KEY_ERROR_CODE] <br></br>
     * 错误信息：[Event.KEY_ERROR_REASON] <br></br>
     *
     */
    fun onEvent(event: Event, bundle: Map<String, String>?)
}
