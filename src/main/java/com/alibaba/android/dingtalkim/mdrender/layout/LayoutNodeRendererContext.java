package com.alibaba.android.dingtalkim.mdrender.layout;

import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;

/** What a markdown render hands back to its host: touches, link clicks and image clicks. */
public final class LayoutNodeRendererContext {

    private LayoutNodeRendererContext() {
    }

    /** A touch on rendered text of a message; true consumes the event. */
    public interface TextTouchListener {
        boolean onTextTouch(View view, MotionEvent event, long messageId);
    }

    /** A click on a link in a message's markdown. */
    public interface LinkClickListener {
        void onLinkClick(long messageId, String url);
    }

    /** A click on an image in a message's markdown, with the auth ids and params to load it. */
    public interface ImageClickListener {
        void onImageClick(View view, Message message, List<String> authIds, String picUrl,
                          Map<String, AuthMediaParam> paramMap);
    }
}
