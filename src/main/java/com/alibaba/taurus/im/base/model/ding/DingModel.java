/*
 * Models a ding exchanged as JSON through fastjson: its id, its body in two forms, types, times,
 * read state, creator, receivers and source. Equality goes by keys only: a ding by creator id and
 * ding id, a person by org id and user id, a source by all three of its fields. The nested
 * annotations are kept only in source and serve as named holders for the strings the coded fields
 * take.
 */
package com.alibaba.taurus.im.base.model.ding;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class DingModel implements Serializable {
    public String dingId;
    /**
     * Bound to the JSON key "body"; the key "dingBody" fills newDingBody below, not this field.
     */
    @JSONField(name = "body")
    public String dingBody;
    public String bodyType;
    public String notifyType;
    public long createTime; // 时间戳
    public String textType;
    public String scene;

    @JSONField(name = "dingBody")
    public String newDingBody;
    @JSONField(name = "dingBodyTextType")
    public String newDingTextType;
    @JSONField(name = "dingBodyContentType")
    public String newDingBodyContentType;

    public String readStatus;
    public long commentCount;
    public long unReadCommentCount;
    public Target creator;

    /**
     * Never written to output JSON. DingSendModel sets it to true when copying a ding.
     */
    @JSONField(serialize = false)
    public boolean isSent; // 是否发件箱，发件箱true，收件箱fasle

    public Source source;

    public ArrayList<String> additionalTypes;

    @JSONField(name = "receivers")
    public List<Target> receivers; //钉对应的接收者

    public String remindType;
    public int remindTime;    //提醒时间

    public long scheduleTime;

    public String dingStatus;
    public long modifyTime;
    public static class Source implements Serializable{
        public String sourceName;
        public String sourceId;
        @JSONField(name="extJson")
        public String ext;

        /**
         * Compares ext, sourceId and sourceName by calling equals on this object's values, so all
         * three must be non-null here. hashCode combines the same three fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Source source = (Source) o;

            if (!ext.equals(source.ext)) return false;
            if (!sourceId.equals(source.sourceId)) return false;
            return sourceName.equals(source.sourceName);

        }

        @Override
        public int hashCode() {
            int result = ext.hashCode();
            result = 31 * result + sourceId.hashCode();
            result = 31 * result + sourceName.hashCode();
            return result;
        }
    }

    // 当前钉用户信息
    public static class Target implements Serializable{
        @JSONField(name = "accountId")
        public String userId;
        @JSONField(name = "accountName")
        public String userName;
        /**
         * Left out of output JSON.
         */
        @JSONField(serialize = false)
        public String avatar;
        public String readStatus; //已读状态
        @JSONField(name = "accountOrgId")
        public String orgId;
        @JSONField(name = "accountOrgName")
        public String orgName;

        /**
         * Equal when orgId and userId match, while names, avatar and readStatus are ignored. A
         * person whose read state changed still counts as the same entry in lists and sets.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Target target = (Target) o;

            if (!orgId.equals(target.orgId)) return false;
            return userId.equals(target.userId);

        }

        @Override
        public int hashCode() {
            int result = orgId.hashCode();
            result = 31 * result + userId.hashCode();
            return result;
        }
    }

    /**
     * Equal when creator.userId and dingId match, whatever the body or status, so an edited copy
     * equals the old one; creator and dingId must be set.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DingModel dingModel = (DingModel) o;

        if (!creator.userId.equals(dingModel.creator.userId)) return false;
        return dingId.equals(dingModel.dingId);

    }

    /**
     * Uses the same two keys as equals, keeping hash-based collections consistent with it.
     */
    @Override
    public int hashCode() {
        int result = creator.userId.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }


    /**
     * SOURCE retention drops the annotation after compiling. Its String members are compile-time
     * constants, so they stay usable as, for example, SourceType.CHAT.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType{
        String CHAT = "chat";
        String OPEN = "JsApi";
        String NEW_DING = "new_ding";
        String MODIFY_DING = "modify_ding";
    }
    //内容类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingContentType{
        String TEXT = "text";
        String URL = "URL";
        String IMAGE = "picture";
        String FILE = "file";
        String AUDIO = "voice";
        String VIDEO = "video";
        String ATTACHMENT = "attachment";
        String SPACE_FILE = "spaceFile";
    }

    //文本类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingTextType{
        String PLAIN_TEXT = "plaintext";
        String CIPHER_TEXT = "ciphertext";
    }

    //场景
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingSence{
        String SESSION = "session"; // 单聊
    }

    /**
     * 钉类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingAdditionalType{
        String SCHEDULE = "schedule";
        String REMIND = "remind";
        String ATTENTION = "attention";
        String SINGLECHAT = "singleChat";
    }
    /**
     * 钉状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingStatus{
        String NORMAL = "normal";
        String DELETE = "delete";
        String WITHDRAWN = "withdrawn";
        String SCHEDULE = "schedule";
    }

    /**
     * 钉的通知类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingType {
        String SMS_DING = "sms";
        String FLASH_SMS_DING = "shan_sms";
        String PHONE_CALL_DING = "vms";
        String APP_DING = "app";
    }
}
