package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;
import android.text.Spannable;

import com.alibaba.wukong.im.Message;

/**
 * 消息文字样式化插件接口
 * 回调给插件可以根据消息内容和Activity来进行文字样式的处理
 *
 */
public interface IMessageContentTextStylePlugin {

    /**
     * styleType is a plain int with no values defined here, so the caller and the plugin must
     * agree on what it means.
     */
    public class TextInfo {
        // text的样式
        public int styleType;
    }

    /**
     * apply style
     * @param activity  activity  for context usage.
     * @param message  the message
     * @param textInfo  text style  information
     * @param spannableString  text.
     */
    void applyStyle(Activity activity, Message message, TextInfo textInfo, Spannable spannableString);
}
