/*
 * Declares a message channel that is set up from a MessageInfo and then sends messages, pulls
 * messages and announces startup.
 */
package com.alibaba.taurus.tao.log.message;

public interface MessageSender {
     void init(MessageInfo sendServiceInfo);

     SenderInfo getSenderInfo();

    MessageReponse sendMsg(MessageInfo message);

    MessageReponse pullMsg(MessageInfo message);

    MessageReponse sendStartUp(MessageInfo message);

}
