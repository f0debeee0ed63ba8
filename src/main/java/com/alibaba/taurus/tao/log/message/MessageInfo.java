package com.alibaba.taurus.tao.log.message;

/**
 * A message handed to a {@link MessageSender}: to init, send, pull or start up. No caller reads a
 * field of it yet, so it holds none.
 */
public class MessageInfo {
}
