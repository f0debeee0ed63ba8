/*
 * Holds a chat menu's extension config, read from JSON through the fastjson keys on each field: a
 * localized label, light and dark icon media ids for single and multi selection, a jump URL, two
 * selection indexes and a biz type. getName picks the label for the current locale, and
 * getIconMediaId picks the icon id from the selection mode and the dark-mode flag. buildUrl adds
 * the conversation id, the message ids and a first-click flag to the jump URL. It then encodes
 * that URL into a float-mode mini-app open link. The nested IconName and Icon types have private
 * constructors, so nothing outside this class can create them directly.
 */
package com.alibaba.android.dingtalkim.menu.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天菜单的扩展配置
 *
 */
public class ChatMenuConfigObject implements Serializable {
    private static final String TAG = "ChatMenuConfigObject";

    public static final int LAST_INDEX = -1;

    /**
     * A fixed id keeps Java serialization of stored instances compatible when fields are added.
     */
    private static final long serialVersionUID = 6754316131633924594L;

    @JSONField(name = "name")
    public IconName mIconName;

    @JSONField(name = "singleSelectedIcon")
    public Icon mSingleIcon;

    @JSONField(name = "multiSelectedIcon")
    public Icon mMultiIcon;

    @JSONField(name = "jumpUrl")
    public String mJumpUrl;

    /**
     * The JSON key is "singleSelected", not "singleSelectedIndex". Because the field is a
     * primitive int, it stays 0 when the key is absent.
     */
    @JSONField(name = "singleSelected")
    public int mSingleSelectedIndex;

    @JSONField(name = "multiSelectedIndex")
    public int mMultiSelectedIndex;

    @JSONField(name = "bizType")
    public String mBizType;

    @Override
    public String toString() {
        return "ChatMenuConfigObject{" +
                "mIconName=" + mIconName +
                ", mSingleIcon=" + mSingleIcon +
                ", mMultiIcon=" + mMultiIcon +
                ", mJumpUrl='" + mJumpUrl + '\'' +
                ", mSingleSelectedIndex=" + mSingleSelectedIndex +
                ", mMultiSelectedIndex=" + mMultiSelectedIndex +
                ", mBizType='" + mBizType + '\'' +
                '}';
    }

    /**
     * Returns "" only when no name block was parsed. Otherwise the first locale check that matches
     * wins, in the order shown. The chosen entry is returned as is, so a zh_CN device whose zh_CN
     * entry is missing gets null, not defaultName.
     */
    public String getName() {
        if (mIconName == null) {
            return "";
        }

        if (AndTools.isZhCN()) {
            return mIconName.zhCNName;
        } else if (AndTools.isZhTW()) {
            return mIconName.zhTWName;
        } else if (AndTools.isZhHK()) {
            return mIconName.zhHKName;
        } else if (AndTools.isEnUS()) {
            return mIconName.enUsName;
        } else if (AndTools.isJaJP()) {
            return mIconName.jaJPName;
        } else if (AndTools.isViVN()) {
            return mIconName.viVNName;
        } else {
            return mIconName.defaultName;
        }
    }

    /**
     * Returns "" only when the icon block for the chosen mode is missing. If the block exists but
     * lacks the id for the current theme, the result is null.
     */
    public String getIconMediaId(boolean isSingle) {
        if (isSingle) {
            if (mSingleIcon != null) {
                return ThemeHelper.isDarkMode() ? mSingleIcon.darkMediaId : mSingleIcon.lightMediaId;
            }
        } else {
            if (mMultiIcon != null) {
                return ThemeHelper.isDarkMode() ? mMultiIcon.darkMediaId : mMultiIcon.lightMediaId;
            }
        }

        return "";
    }

    /**
     * 构建以悬浮小程序方式打开 jumpUrl 的跳转链接
     *
     */
    public String buildUrl(Conversation conversation, List<Message> messages) {
        // With an empty or null jump URL the result is "" and neither argument is touched.
        // Otherwise both arguments are dereferenced, so they must be non-null.
        if (!TextUtils.isEmpty(mJumpUrl)) {
            Uri.Builder builder = Uri.parse(mJumpUrl).buildUpon();
            builder.appendQueryParameter("cid", conversation.conversationId());
            List<Long> mids = new ArrayList<>();
            // Null entries are skipped and the order is kept, so messages with ids 11, null and 12
            // give the list [11, 12].
            for (Message message : messages) {
                if (message == null) {
                    continue;
                }
                mids.add(message.messageId());
            }
            IMTraceUtils.trace(TAG,
                    new String[]{"cid:", conversation.conversationId(),
                            ", mids:", mids.toString()});
            // The parameter value is the list's toString form, for example "[11, 12]", and
            // Uri.Builder percent-encodes it.
            builder.appendQueryParameter("mids", mids.toString());
            // The flag defaults to true when the preference was never stored. This method only
            // reads it.
            builder.appendQueryParameter("isFirst", String.valueOf(PreferenceUtilsV2.getBooleanDefault(
                    "pref_key_msg_ext_config_first_click", true)));

            String url = builder.toString();
            try {
                // The whole built URL is encoded as UTF-8 and becomes the page parameter of the
                // outer link. URLEncoder turns spaces into '+'.
                url = String.format("dingtalk://dingtalkclient/action/open_mini_app?ddMode=float&containerType=online&page=%s", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, url still holds the plain built URL and the suffixes below
                // are appended to it. The Java platform always supports UTF-8.
                e.printStackTrace();
            }
            // These parameters are appended after encoding, so they belong to the outer link and
            // not to the nested page URL.
            url += "&miniAppId=1";
            url += "&page=1";
            url += "&panelHeight=percent80";
            return url;
        }

        return "";
    }

    /**
     * 配置中的 name 字段
     *
     */
    static final class IconName implements Serializable {
        private static final long serialVersionUID = -3307382973542298218L;

        /**
         * 英文
         */
        @JSONField(name = "en_US")
        public String enUsName;

        /**
         * 简体中文
         */
        @JSONField(name = "zh_CN")
        public String zhCNName;

        /**
         * 繁体中文 - 台
         */
        @JSONField(name = "zh_TW")
        public String zhTWName;

        /**
         * 繁体中文 - 港
         */
        @JSONField(name = "zh_HK")
        public String zhHKName;

        /**
         * 日
         */
        @JSONField(name = "ja_JP")
        public String jaJPName;

        /**
         * 越
         */
        @JSONField(name = "vi_VN")
        public String viVNName;

        /**
         * 默认名称
         */
        @JSONField(name = "default")
        public String defaultName;

        private IconName() {
        }

        @Override
        public String toString() {
            return "IconName{" +
                    "enUsName='" + enUsName + '\'' +
                    ", zhCNName='" + zhCNName + '\'' +
                    ", zhTWName='" + zhTWName + '\'' +
                    ", zhHKName='" + zhHKName + '\'' +
                    ", jaJPName='" + jaJPName + '\'' +
                    ", viVNName='" + viVNName + '\'' +
                    ", defaultName='" + defaultName + '\'' +
                    '}';
        }
    }

    /**
     * 配置中的 icon 字段
     *
     */
    static final class Icon implements Serializable {
        private static final long serialVersionUID = 1017144484635977436L;
        @JSONField(name = "light")
        public String lightMediaId;
        @JSONField(name = "dark")
        public String darkMediaId;

        private Icon() {
        }

        @Override
        public String toString() {
            return "Icon{" +
                    "lightMediaId='" + lightMediaId + '\'' +
                    ", darkMediaId='" + darkMediaId + '\'' +
                    '}';
        }
    }
}
