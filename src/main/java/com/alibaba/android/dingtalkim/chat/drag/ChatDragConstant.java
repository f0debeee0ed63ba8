package com.alibaba.android.dingtalkim.chat.drag;

// 拖拽的行为常量。
public class ChatDragConstant {

    /** -- Constants for {@link ChatDragListener}. -- **/

    /** 往聊天里发消息*/
    public static final int DROP_TYPE_SEND = 0;

    /** 输入到编辑框里*/
    public static final int DROP_TYPE_INPUT = 1;

}
