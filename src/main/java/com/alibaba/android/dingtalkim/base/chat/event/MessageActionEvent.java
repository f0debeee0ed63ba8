/*
 * Event for actions on one or more chat messages, typed by MessageActionEventType, that can also
 * carry text content and a voice translator; EventBuilder sets the single message or the message
 * list but neither extra field.
 */
package com.alibaba.android.dingtalkim.base.chat.event;

import com.alibaba.android.dingtalkim.base.chat.IVoiceTranslator;

public class MessageActionEvent extends ChatEvent<MessageActionEvent.MessageActionEventType> {
    IVoiceTranslator voiceTranslator;
    String content;

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public IVoiceTranslator getVoiceTranslator() {
        return this.voiceTranslator;
    }

    public void setVoiceTranslator(IVoiceTranslator voiceTranslator) {
        this.voiceTranslator = voiceTranslator;
    }

    /**
     * Each constant has a fixed code returned by typeValue, which is not the ordinal once a code
     * is skipped: COPY_LINK has ordinal 21 but code 22. The codes have gaps, so a code cannot be
     * used as an index into values().
     */
    public enum MessageActionEventType {
        UNKNOWN(0),
        COPY(1),
        DELETE(2),
        FORWARD(3),
        RESEND(4),
        DING(5),
        MORE(6),
        SAVE_SPACE(7),
        RECALL(8),
        FAVORITE(9),
        FAVORITE_EMOTION(10),
        TRANSLATE(11),
        VOICE_TRANSLATE_SHOW(12),
        VOICE_TRANSLATE_HIDE(13),
        DING_PEG(14),
        SPACE_LINK_SHARE(15),
        SHIELD(16),
        REPLY(17),
        CREATE_REMIND(18),
        UPDATE_REMIND(19),
        PRINT(20),
        COPY_LINK(22),
        EDIT_PIC(24),
        SET_THEME(25),
        FORWARD_SPACE(26),
        CLICK_UNREAD(27),

        OPEN_SCHEME(28),

        CLICK_LINK_CARD(29),

        CLICK_CHAT_HISTORY(30),

        CLICK_GROUP_BILL(31),
        FULL_SCREEN_TEXT(32),


        /**
         * PRAISE through OPEN_DIRECTORY are the targets of codes 1, 2, 3, 4 and 7 in
         * EventBuilder.createEventByCode.
         */
        PRAISE(33),
        COMMENT(34),
        /**
         * 设置文档访问权限
         */
        SET_PERMISSION(35),
        /**
         * 在线编辑文档
         */
        ONLINE_EDIT(36),
        /**
         * 打开所在目录
         */
        OPEN_DIRECTORY(37),


        COMBO_BATCH_FORWARD(40),
        COMBO_MERGE_FORWARD(41),
        COMBO_TASK(42),
        COMBO_MAIL(43),
        COMBO_FAVORITE(44),
        COMBO_DINGDRIVE(45),
        COMBO_DELETE(46),
        CLICK_MSG(47),

        SINGLE_TASK(48),
        SINGLE_INVITATION(49),
        UI_DESTROY(100);

        final int type;

        public final int typeValue() {
            return this.type;
        }

        MessageActionEventType(int type) {
            this.type = type;
        }
    }
}
