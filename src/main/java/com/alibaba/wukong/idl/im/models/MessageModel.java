package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** A message as the server sends it: the message itself and what the receiver's side adds. */
public class MessageModel implements Serializable {
    public BaseMessageModel baseMessage;
}
