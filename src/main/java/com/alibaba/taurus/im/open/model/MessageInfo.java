/*
 * Serializable data holder for one chat message: identifiers, counts, sender, content and
 * extension data, all kept as public mutable fields. Nothing here validates values or sets
 * defaults beyond Java's zero and null. Nested static types group the sender, the extension
 * strings and the content payload.
 */
package com.alibaba.taurus.im.open.model;

import java.io.Serializable;
import java.util.List;

/**
 * createAt is kept as a String, so no time format is imposed here. receiverCount and unreadCount
 * are independent ints, and nothing checks that the unread count stays within the receiver count.
 */
public class MessageInfo implements Serializable {

    /**
     * 会话ID
     */
    public String cid;

    /**
     * 消息ID
     */
    public String messageId;

    /**
     * 消息创建时间
     */
    public String createAt;

    /**
     * 接收人数
     */
    public int receiverCount;

    /**
     * 未读人数
     */
    public int unreadCount;

    /**
     * 消息发送者
     */
    public Sender sender;

    /**
     * 消息内容
     */
    public Content content;

    /**
     * 消息扩展数据
     */
    public Extension extension;

    /**
     * 消息显示类型
     */
    public int displayStyle;

    /**
     * 红点策略
     */
    public int redPointPolicy;


    /**
     * 消息已读状态设置
     */
    public int msgReadStatusSetting;

    /**
     * Every extension value is a String, including the crypto version and the app version, so any
     * comparison of them is textual.
     */
    public static class Extension {

        /**
         * 加密状态
         */
        public String open_crypto;

        /**
         * 加密版本号
         */
        public String open_crypto_version;

        /**
         * 消息发送者客户端版本号
         */
        public String app_version;

        /**
         * 发送时的平台类型
         */
        public String from_platform;

        /**
         * 消息操作触发端
         */
        public String operatorSide;

    }

    public static class Sender {
        /**
         * 消息发送者的userId
         */
        public String uid;

        /**
         * 消息发送者的tag
         */
        public int tag;

    }


    /**
     * Holds one slot per payload kind next to contentType. Nothing here ties the type value to
     * which slot is filled, so each slot may be null and readers must check before use.
     */
    public static class Content {

        /**
         * 消息类型
         */
        public int contentType;

        public Text text;

        public Image photo;

        public Audio audio;

        public Video video;

        public Struct structContent;

        public Custom custom;

        /**
         * This is a different type from Struct.Element.Text, although both wrap a single content
         * string.
         */
        public static class Text {
            public String content;
        }

        /**
         * Image.fileType is an int, whereas Video.fileType is a String.
         */
        public static class Image {
            public int type;

            public String fileName;

            public int fileType;

            /**
             * 媒体ID
             */

            public String mediaId;

            public int orientation;

            /**
             * 图片大小
             */

            public long picSize;
        }

        public static class Audio {
            public String mediaId;
            /**
             * 音频长度
             */

            public long duration;
        }

        /**
         * Refers to the video itself and to its preview picture through two separate media ids.
         */
        public static class Video {

            public String videoMediaId;

            public String picMediaId;

            public long duration;

            public int width;

            public int height;

            public long fileSize;

            public String fileName;

            public String fileType;

        }

        public static class Struct {

            /**
             * Elements keep their list order; the list itself may be null.
             */
            public List<Element> elements;

            public static class Element {
                /**
                 * 元素类型
                 */
                public int elementType;

                public Text text;

                public UidElementModel uidElementModel;

                public static class Text {
                    public String content;
                }

                public static class UidElementModel {

                    /**
                     * 需要@人员的userId
                     */
                    public String uid;

                    /**
                     * 需要@人员内容的前缀
                     */
                    public String prefix;
                    /**
                     * 需要@人员默认名称
                     */
                    public String defaultNick;
                }
            }
        }

        /**
         * Every field except type is a plain String, and data is carried unparsed.
         */
        public static class Custom {
            public int type;
            public String title;
            public String summary;
            public String data;
            public String degrade;
        }

    }
}
