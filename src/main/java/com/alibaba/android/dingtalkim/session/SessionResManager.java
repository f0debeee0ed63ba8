/*
 * Keeps one shared set of colour spans and a cache of formatted preview text for conversations.
 * getContentSpannable cuts a message's text to about two screen lines, keeping mentions and
 * bracketed emoticon tokens whole. It then replaces mention ids with names, renders emoticons and
 * caches the result under the message content. Colour spans are rebuilt on each dark-theme
 * broadcast, and clear drops the cache along with the lazily loaded conference id and text
 * resources.
 */
package com.alibaba.android.dingtalkim.session;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.SessionItemTextRes;
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class SessionResManager {

    /**
     * Holds at most 64 entries keyed by the MessageContent object and evicts the least recently
     * used first.
     */
    private final LruCache<MessageContent, SpannableString> spannableCache = new LruCache<MessageContent, SpannableString>(64);
    /**
     * Each colour has two separate span objects, so one colour can mark two ranges in a single
     * Spannable; setting the same span object again would move it rather than add a range.
     */
    public ForegroundColorSpan orangeAltSpan;
    public ForegroundColorSpan level3Span;
    public ForegroundColorSpan level3AltSpan;
    public ForegroundColorSpan blueSpan;
    private SessionItemTextRes textRes;
    private String confCid;
    /**
     * Captured once at construction; a value of 0 turns truncation off.
     */
    private int screenWidth = 0;

    /**
     * Used only by the debug-mode check that getContentSpannable runs on the main thread.
     */
    private Thread mainThread = null;

    private SessionResManager() {
        initColorSpans();
        screenWidth = DingtalkBase.getInstance().getApplication().getResources().getDisplayMetrics().widthPixels;
        mainThread = Looper.getMainLooper().getThread();

        // 深色主题切换时重新生成颜色
        IntentFilter intentFilter = new IntentFilter("com.workapp.action.darkthemechange");
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if ("com.workapp.action.darkthemechange".equals(action)) {
                    initColorSpans();
                }
            }
        };

        // Registered once for the singleton's lifetime and never unregistered.
        LocalBroadcastManager.getInstance(ContextUtils.getAppContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    public void clear() {
        spannableCache.evictAll();
        // confCid and textRes are rebuilt lazily by their getters after a clear.
        confCid = null;
        textRes = null;
    }

    public String getConfCid() {
        // Fetched only once a user is logged in (uid above 0); until then, or while the lookup
        // gives null, each call tries again.
        if (confCid == null && UserEngineInterface.getInterfaceImpl().getCurrentUid() > 0) {
            confCid = TelConfInterface.getInterfaceImpl().getConfCid();
        }
        return confCid;
    }

    public SessionItemTextRes getTextRes() {
        if (textRes == null) {
            textRes = new SessionItemTextRes();
        }
        return textRes;
    }

    public SpannableString getContentSpannable(MessageContent.TextContent content, float lbwPx, float textSize, Map<Long, String> idToName, Map<Long, String> idToCid) {
        if (content == null) {
            return null;
        }
        return getContentSpannable(content, content.text(), lbwPx, textSize, idToName, idToCid);
    }

    public SpannableString getContentSpannable(MessageContent.ReplyMessageContent content, float lbwPx, float textSize, Map<Long, String> idToName, Map<Long, String> idToCid) {
        if (content == null) {
            return null;
        }
        return getContentSpannable(content, content.getReplyText(), lbwPx, textSize, idToName, idToCid);
    }

    /**
     * Returns the cached result for content if there is one. Otherwise it truncates, converts
     * mentions and parses emoticons, in that order. It caches only when truncation happened or an
     * @ or [ was found, so short plain text is rebuilt on every call. A null content skips the
     * cache.
     */
    public SpannableString getContentSpannable(MessageContent content, String text, float lbwPx, float textSize, Map<Long, String> idToName, Map<Long, String> idToCid) {
        // The check runs in debug mode only; other modes skip it.
        if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode() && Thread.currentThread() != mainThread) {
            throw new RuntimeException("Method should be called in Main thread!");
        }

        SpannableString spannableString = content != null ? spannableCache.get(content) : null;
        if (spannableString != null) {
            return spannableString;
        }

        // The cache is checked before text, so a cached content returns its result even when text
        // is null.
        if (text == null) {
            return null;
        }

        boolean shouldCache = false;
        if (screenWidth != 0 && lbwPx > 0) {
            //按屏幕宽度估算约两行可显示的字符数,超出则截断content内容
            int maxCount = ((int) ((float) screenWidth / lbwPx) + 1) * 2;
            final int size = text.length();
            //去除多余的后段
            if (size > maxCount) {
                int tmp;
                //查找截断位置前最后一个@
                tmp = text.lastIndexOf('@', maxCount);
                if (tmp != -1) {
                    //查找@后的空格
                    tmp = text.indexOf(' ', tmp);
                    //空格在截断位置之后则截断到空格处,保持@完整
                    if (tmp >= maxCount) {
                        maxCount = tmp;
                    }
                }

                //查找截断位置前最后一个[表情]
                tmp = text.lastIndexOf('[', maxCount);
                if (tmp != -1) {
                    //找到其后的]
                    tmp = text.indexOf(']', tmp);
                    //]在截断位置之后则截断到]处,保持表情完整
                    if (tmp >= maxCount) {
                        maxCount = tmp;
                    }
                }
                // maxCount is an index, so maxCount + 1 characters are kept, including a space or
                // ] that moved it. With maxCount 56, an @ at 50 and its space at 60, 61 characters
                // remain. A missing space or ] gives -1 and leaves maxCount unchanged.
                text = text.substring(0, maxCount + 1);
                shouldCache = true;
            }
        }

        //查找关键字@
        if (text.indexOf('@') != -1) {
            String convertedName = StringUtils.replaceAtOpenIds(text, idToName);
            // Open ids are replaced with names from idToName first, then role id tokens with names
            // from idToCid.
            text = AtRoleTextUtils.convertRoleIdTokensToNames(convertedName, idToCid);
            shouldCache = true;
        }

        //查找[表情]
        if (text.indexOf('[') != -1) {
            Application app = DingtalkBase.getInstance().getApplication();
            // textSize is treated as dp and converted to pixels for the emoticon size.
            spannableString = EmotionUtils.parseEmotion(
                    app,
                    text,
                    AndTools.dp2px(app, textSize), false);
            shouldCache = true;
        } else {
            spannableString = new SpannableString(text);
        }

        if (content != null && shouldCache) {
            spannableCache.put(content, spannableString);
        }
        return spannableString;
    }

    public static SessionResManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reads the colours from the current resources and replaces every span field with a new
     * object; spans already attached to text are left unchanged.
     */
    private void initColorSpans() {
        //橙色
        Resources resources = DingtalkBase.getInstance().getApplication().getResources();
        int orangeColor = resources.getColor(R.color.ui_common_orange1_color);
        //灰色
        int level3Color = resources.getColor(R.color.ui_common_level3_base_color);
        //蓝色
        int blueColor = resources.getColor(R.color.ui_common_blue1_color);
        orangeSpan = new ForegroundColorSpan(orangeColor);
        orangeAltSpan = new ForegroundColorSpan(orangeColor);
        //灰色
        level3Span = new ForegroundColorSpan(level3Color);
        level3AltSpan = new ForegroundColorSpan(level3Color);
        //蓝色
        blueSpan = new ForegroundColorSpan(blueColor);
    }

    /**
     * Assigned in initColorSpans together with the other spans.
     */
    public ForegroundColorSpan orangeSpan;

    /**
     * The JVM initialises Holder on first access, so the constructor and its receiver registration
     * run once, on the first getInstance call.
     */
    static class Holder {
        static final SessionResManager INSTANCE = new SessionResManager();
    }
}
