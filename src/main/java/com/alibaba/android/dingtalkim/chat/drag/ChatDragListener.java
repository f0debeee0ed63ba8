/*
 * Reacts to drags that reach a chat view. While an outside drag hovers, it swaps in a highlight
 * drawable, and it puts the earlier drawable back when the drag leaves or ends. On drop it passes
 * the event and its configured drop type to the presenter. It declines the drag on null input,
 * when the drag switch is off, or when the drag came from the same presenter.
 */
package com.alibaba.android.dingtalkim.chat.drag;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.DragEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

// 拖拽监听的一般实现
public class ChatDragListener implements View.OnDragListener {

    private final ChatDragContract.Presenter presenter;

    /** 放下后的处理方式，取值见 {@link ChatDragConstant}*/
    private final int dropType;

    private final Drawable highlightDrawable;

    /**
     * Holds the drawable that was on the view at the last entered event, so it can be restored on
     * exit or end.
     */
    private Drawable originalDrawable;

    public ChatDragListener(ChatDragContract.Presenter presenter, int dropType){
        this.dropType = dropType;
        this.presenter = presenter;
        highlightDrawable = ContextUtils.getDrawable(R.drawable.im_chat_drop_remind_bg);
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        if(view == null || dragEvent == null) {
            return false;
        }
        if(!IMGrayUtil.isDragEnabled()) {
            return false;
        }
        // Returning false here, as for a started event, means the system sends this view no more
        // events for that drag, so the app's own message drags never highlight the chat.
        if (presenter.isDragFromSelf(dragEvent)) {
            return false;
        }
        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                // 进入时记下原来的drawable并高亮
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    originalDrawable = view.getForeground();
                    view.setForeground(highlightDrawable);
                } else {
                    originalDrawable = view.getBackground();
                    ViewCompat.setBackground(view, highlightDrawable);
                }
                return true;

            case DragEvent.ACTION_DROP:
                // drop发生后发送对应的内容或者输入到编辑框
                if (presenter != null) {
                    presenter.handleDrop(dragEvent, dropType);
                }
                return true;
            case DragEvent.ACTION_DRAG_EXITED:
            case DragEvent.ACTION_DRAG_ENDED:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // Restores only while the highlight is still in place, so a drawable that
                    // other code set in the meantime is kept, and a second exit or end event
                    // changes nothing.
                    if (view.getForeground() == highlightDrawable) {
                        view.setForeground(originalDrawable);
                    }
                } else if (view.getBackground() == highlightDrawable) {
                    ViewCompat.setBackground(view, originalDrawable);
                }
                return true;

            default:
                break;
        }
        // Returning true for any other action, including the start event, keeps this view
        // receiving the rest of the drag.
        return true;
    }
}
