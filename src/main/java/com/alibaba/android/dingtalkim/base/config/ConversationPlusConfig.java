/*
 * Resolves the conversation plus-panel configuration through InterfaceFactory and defines the
 * catalog of panel entry kinds, each tied to a JSON key string. getInstance returns whatever
 * implementation the factory holds for this class, while this base class reports no item map.
 * EntryType.from turns a key read from configuration back into its constant by scanning the values
 * in declaration order.
 */
package com.alibaba.android.dingtalkim.base.config;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;

import java.util.Map;

public class ConversationPlusConfig extends BaseInterface {
    /**
     * Delegates the lookup to InterfaceFactory, keyed by this class; the result depends on what
     * the factory has registered.
     */
    public static ConversationPlusConfig getInstance() {
        return InterfaceFactory.getInstance().getInterface(ConversationPlusConfig.class);
    }

    public ConversationPlusConfig() {}

    public ConversationPlusConfig(boolean flag) {
        super(flag);
    }

    /**
     * The base implementation returns null, so callers must null-check before reading entries by
     * key.
     */
    public Map<String, ConversationPlusConfigItemModel> getConversationPlusConfigItemModelMap() {
        return null;
    }

    public enum EntryType {
        Album("album"),
        Camera("camera"),
        Picture("picture"),
        Video("video"),
        VideoConfChat("video_conf"),
        FestivalRedPackets("festival_red_packet"),
        RedPacket("red_packet"),
        AlipayTransfer("alipay_transfer"),
        GroupBill("group_bill"),
        GroupNote("group_note"),
        Doc("doc"),
        Space("space"),
        Live("live"),
        GroupTask("task"),
        Ding("ding"),
        DingTask("ding_task"),
        DingSchedule("schedule"),
        Meeting("meeting"),
        BurnChat("private_chat"),
        Email("email"),
        NameCard("name_card"),
        Favorite("favorite"),
        Gis("gis"),
        VoiceToText("voice_input"),
        File("file"),
        MicroAPP("microApp"),
        ActionActivities("action_activity"),
        Custom("custom"),
        GroupVote("group_vote"),

        // 互动群
        Interaction_Chat("interaction_chat"),

        MIND_CARD("mind_card"),

        VideoRedPacket("video_red_packet"),

        DingDoc("ding_doc"),

        ;

        private final String jsonKey;

        EntryType(String jsonKey) {
            this.jsonKey = jsonKey;
        }

        public String getJsonKey() {
            return jsonKey;
        }

        /**
         * Compares with TextUtils.equals, so a null or unknown key matches no constant and yields
         * null; for example from("ding_task") returns DingTask.
         */
        public static EntryType from(String jsonKey) {
            for (EntryType entryType : EntryType.values()) {
                if (TextUtils.equals(entryType.jsonKey, jsonKey)) {
                    return entryType;
                }
            }
            return null;
        }
    }
}
