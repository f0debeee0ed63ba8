/*
 * Gathers what a ding being composed carries: title, receivers, sender, delivery channels,
 * scheduling, reply and forward permissions, and limits. By default it is sent immediately as an
 * app ding, not anonymous, with no phone call, reply, confirmation or forwarding, and capped at
 * 300 receivers and 300 characters of text.
 */
package com.alibaba.taurus.ding.model.createding;

import com.alibaba.taurus.im.base.dingvo.DingVO;
import com.alibaba.taurus.user.interfaze.model.User;

import java.util.ArrayList;
import java.util.List;

public class DingContentModel {
    /**
     * 钉标题
     */
    public String title;
    /**
     * true为定时发送，false为立即发送
     */
    public boolean autoSend = false;

    /**
     * sourceType and dingType both default to the literal app, the same default DingTypeSelectVO
     * uses for source.
     */
    public String sourceType = "app";
    /**
     * 接受者类型，包括个人，预设群组，选择群组
     */
    public int receiverType;
    /**
     * 接受者uid列表
     */
    public List<String> receiverIds = new ArrayList<>();
    /**
     * 接受者用户对象
     */
    public List<User> receivers = new ArrayList<>();
    /**
     * 发送者信息
     */
    public String senderId;
    /**
     * 需要电话ding
     */
    public boolean needPhone = false;
    /**
     * 短信ding
     */
    public boolean needSms;
    /**
     * 重发次数
     */
    public int extraCount = 0;
    /**
     * 定时发送时间
     */
    public long scheduleTime;
    /**
     * 是否需要反馈
     */
    public boolean allowReply = false;
    /**
     * 是否可以转发
     */
    public boolean allowForward = false;
    public String dingType = "app";
    /**
     * 最大接受者
     */
    public int maxReceivers = 300;
    /**
     * 是否反馈
     */
    public boolean needConfirm = false;
    /**
     * 最大文本长度
     */
    public int maxTextLength = 300;
    /**
     * 是否匿名
     */
    public boolean anonymous = false;
    /**
     * 发送人信息
     */
    public DingVO senderVO;
    /**
     * 接受人信息
     */
    public DingVO receiverVO;
    /**
     * 群组信息
     */
    public DingConvInfo convInfo;

    /**
     * Supplies the values for receiverType: 0 for one person, 1 for a preset group and 2 for a
     * chosen group, following the order in the field's comment. The field itself is a plain int,
     * so nothing rejects other values.
     */
    public @interface ReceiverType {
        int SINGLE = 0;
        int GROUP = 1;
        int CHOOSE = 2;
    }
}
