package com.alibaba.wukong.plugin;

import com.alibaba.wukong.im.Message;

/**
 * Gives the business info (a tag and a text, such as a file's name) that is stored with a
 * message on this device once the message is stored.
 */
public interface MessagesBizInfoPlugin extends ISinglePlugin {

    /** The info to store with the message, or null when it carries none. */
    MsgBizUpdateInfo getMsgBizUpdateInfo(Message message);

    class MsgBizUpdateInfo {
        public String conversationId;
        public String localId;
        public MsgUpdateMode updateMode;
        public String bizTag;
        public String bizText;

        /** How the stored info is updated; the values are the engine's update modes. */
        public enum MsgUpdateMode {
            UPDATE_ALL(0),
            UPDATE_INCREMENT(1);

            private final int value;

            MsgUpdateMode(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }
    }
}
