/*
 * Declares the two sides of chat message drag and drop: the presenter starts drags from messages
 * and handles drops, and the view supplies the activity, send state, text insertion and message
 * sender that the presenter works through.
 */
package com.alibaba.android.dingtalkim.chat.drag;

import android.app.Activity;
import android.view.DragEvent;
import android.view.MotionEvent;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Message;

// 聊天消息的拖拽契约类。
public class ChatDragContract {

    /** 公共的 view to present */
    public interface View extends BaseView<BasePresenter> {

        /** 消息拖拽已经准备好时回调*/
        void onDragReady();

        /**
         * The presenter checks this activity is alive, then uses it to request drop permissions
         * and to read dropped content.
         */
        Activity getActivity3();

        /**
         * When false, drops are ignored.
         */
        boolean isSendEnabled();

        void insertText(CharSequence text);

        ChatMessageSender getMessageSender();

    }

    /** 公共的 presenter.*/
    public interface Presenter extends BasePresenter {

        /** 启动拖拽，并指定了view与源message*/
        void startDrag(android.view.View dragView, Message message);

        /** 处理拖拽产生的相关事件*/
        void handleDrop(DragEvent dragEvent, int dropType);

        /** 是否是自己的拖拽事件*/
        boolean isDragFromSelf(DragEvent dragEvent);

        /**
         * Lifting or cancelling the touch clears any pending drag.
         */
        void handleTouchEvent(MotionEvent motionEvent);

    }

}
