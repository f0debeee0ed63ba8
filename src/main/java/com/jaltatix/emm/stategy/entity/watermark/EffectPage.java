/*
 * Lists the pages a watermark rule covers, one Integer flag per page, bound by fastjson from the
 * android watermark rule JSON. StrategyResolution.getEffectPage copies all nine flags into a map
 * keyed by literal strings equal to the field names. A page added here therefore reaches that map
 * only if a matching put is added there as well.
 */
package com.jaltatix.emm.stategy.entity.watermark;

// 生效页面的实体类
public class EffectPage {

    // 联系人列表
    public Integer contactList;

    // 联系人详情
    public Integer contactDetail;

    // 选择组件
    public Integer selectionComponent;

    // 普通会话
    public Integer chat;

    // 文档预览
    public Integer docPreview;

    // 会议详情
    public Integer meetingDetail;

    // 密聊
    public Integer secretChat;

    // 基础的H5页面
    public Integer h5PageBasic;

    // 其他H5页面
    public Integer h5PageOther;

    /**
     * Fastjson binds JSON keys of the same names through these getters and setters. A flag missing
     * from the JSON stays null, and getEffectPage stores that null under its key, since HashMap
     * accepts null values.
     */
    public Integer getChat() {
        return chat;
    }

    public Integer getContactDetail() {
        return contactDetail;
    }

    public Integer getContactList() {
        return contactList;
    }

    public Integer getDocPreview() {
        return docPreview;
    }

    public Integer getH5PageBasic() {
        return h5PageBasic;
    }

    public Integer getH5PageOther() {
        return h5PageOther;
    }

    public Integer getMeetingDetail() {
        return meetingDetail;
    }

    public Integer getSecretChat() {
        return secretChat;
    }

    public Integer getSelectionComponent() {
        return selectionComponent;
    }

    public void setChat(Integer chat) {
        this.chat = chat;
    }

    public void setContactDetail(Integer contactDetail) {
        this.contactDetail = contactDetail;
    }

    public void setContactList(Integer contactList) {
        this.contactList = contactList;
    }

    public void setDocPreview(Integer docPreview) {
        this.docPreview = docPreview;
    }

    public void setH5PageBasic(Integer h5PageBasic) {
        this.h5PageBasic = h5PageBasic;
    }

    public void setH5PageOther(Integer h5PageOther) {
        this.h5PageOther = h5PageOther;
    }

    public void setMeetingDetail(Integer meetingDetail) {
        this.meetingDetail = meetingDetail;
    }

    public void setSecretChat(Integer secretChat) {
        this.secretChat = secretChat;
    }

    public void setSelectionComponent(Integer selectionComponent) {
        this.selectionComponent = selectionComponent;
    }

    /**
     * Lists all nine flags in declaration order, printing absent ones as null;
     * WaterRuleAndroid.toString embeds this output.
     */
    @Override
    public String toString() {
        return "EffectPage{" + "contactList=" + contactList + ", contactDetail=" + contactDetail + ", selectionComponent=" + selectionComponent
                + ", chat=" + chat + ", docPreview=" + docPreview + ", meetingDetail=" + meetingDetail + ", secretChat=" + secretChat + ", h5PageBasic="
                + h5PageBasic + ", h5PageOther=" + h5PageOther + '}';
    }
}
