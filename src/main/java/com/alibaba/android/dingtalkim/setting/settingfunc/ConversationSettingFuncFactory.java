/*
 * Turns settings function types into function objects for one conversation screen. The factory
 * holds the activity, conversation and menu seed and passes all three to each object it builds.
 * createFunc maps a single type through a switch. createFuncs runs a list through createFunc and
 * keeps only the objects that report themselves visible, in input order.
 */
package com.alibaba.android.dingtalkim.setting.settingfunc;

import android.app.Activity;

import com.alibaba.android.dingtalkim.setting.settingfunc.bean.AbsConversationSettingFuncObject;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncAnnounce;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncFile;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncGroupSport;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncGroupToDo;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncLink;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncLive;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncMiniApp;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncPic;
import com.alibaba.android.dingtalkim.setting.settingfunc.bean.ConversationSettingFuncSearch;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationSettingFuncFactory {

    private final Activity activity;
    private final Conversation conversation;
    private final long menuSeed;

    public ConversationSettingFuncFactory(Activity activity, Conversation conversation, long menuSeed) {
        this.activity = activity;
        this.conversation = conversation;
        this.menuSeed = menuSeed;
    }

    /**
     * Returns null for any type the switch does not list. A null funcType throws
     * NullPointerException from the enum switch.
     */
    public AbsConversationSettingFuncObject createFunc(ConversationSettingFunc funcType) {
        switch (funcType) {
            case func_announce:
                return new ConversationSettingFuncAnnounce(activity, conversation, menuSeed);
            case func_file:
                return new ConversationSettingFuncFile(activity, conversation, menuSeed);
            case func_link:
                return new ConversationSettingFuncLink(activity, conversation, menuSeed);
            case func_pic:
                return new ConversationSettingFuncPic(activity, conversation, menuSeed);
            case func_search:
                return new ConversationSettingFuncSearch(activity, conversation, menuSeed);
            case func_group_sport:
                return new ConversationSettingFuncGroupSport(activity, conversation, menuSeed);
            case func_live:
                return new ConversationSettingFuncLive(activity, conversation, menuSeed);
            case func_mini_app:
                return new ConversationSettingFuncMiniApp(activity, conversation, menuSeed);
            case func_group_to_do:
                return new ConversationSettingFuncGroupToDo(activity, conversation, menuSeed);
            default:
                return null;
        }
    }

    public List<AbsConversationSettingFuncObject> createFuncs(List<ConversationSettingFunc> funcTypes) {
        // The empty case returns Collections.emptyList(), which is immutable, while the normal
        // path returns a fresh ArrayList.
        if (ListUtils.isEmpty(funcTypes)) {
            return Collections.emptyList();
        }
        List<AbsConversationSettingFuncObject> funcs = new ArrayList<>();
        for (ConversationSettingFunc funcType : funcTypes) {
            // Each type in the list must be one createFunc handles, because its result is used
            // below without a null check.
            AbsConversationSettingFuncObject func = createFunc(funcType);
            // For example, [func_announce, func_file, func_search] with the file object not
            // visible yields the announce and search objects, in that order.
            if (func.isVisible()) {
                funcs.add(func);
            }
        }
        return funcs;
    }
}
