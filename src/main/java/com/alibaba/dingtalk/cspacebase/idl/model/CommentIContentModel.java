package com.alibaba.dingtalk.cspacebase.idl.model;

import java.io.Serializable;

/**
 * The server's answer to a comment sent on a message: the chat screens only wait for it to close
 * the comment panel, and read none of its fields.
 */
public class CommentIContentModel implements Serializable {
}
