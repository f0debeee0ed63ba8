package com.alibaba.android.dingtalkim.topic.view;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.model.MessageMenuExtraParams;
import com.alibaba.android.dingtalkim.menu.EmotionMenuProxy;
import com.alibaba.android.dingtalkim.menu.handler.MenuEmotionHandler;
import com.alibaba.android.dingtalkim.topic.object.MenuPopupPosition;
import com.alibaba.android.dingtalkim.views.menu.MenuOnClickListener;
import com.alibaba.android.dingtalkim.views.menu.MenuPopupWindow;
import com.alibaba.wukong.im.Message;

/**
 * The emotion grid opened from a topic message's interaction row: a tap replies to the message
 * with the emotion (or recalls it when already replied), as the message menu's emotions do.
 */
public class TopicEmotionMenuPopupWindow extends MenuPopupWindow {

    public TopicEmotionMenuPopupWindow(final Activity activity, final Message message, MessageMenuExtraParams extraParams) {
        super(activity, extraParams);
        setMenus(EmotionMenuProxy.getEmotionMenusWithParams(message.conversation(), extraParams), null);
        setMenuClickListener(new MenuOnClickListener() {
            @Override
            public void onMenuClick(MenuObject menuObject) {
                dismiss();
                new MenuEmotionHandler().handle(activity, message.conversation(), message, 0, null, menuObject);
            }
        });
    }

    /** Opens the grid offset pixels over the anchor, or under it when there is no room above. */
    public void show(View anchor, int offset) {
        if (anchor == null) {
            return;
        }
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int height = content.getMeasuredHeight() + offset;
        MenuPopupPosition position = new MenuPopupPosition();
        position.xoffset = location[0];
        position.yoffset = location[1] >= height ? location[1] - height : location[1] + anchor.getHeight() + offset;
        showAtPosition(position);
    }
}
