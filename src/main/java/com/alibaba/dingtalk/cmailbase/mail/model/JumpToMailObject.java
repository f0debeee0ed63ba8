/*
 * Mutable pair of mail and folder ids used to open one specific mail.
 */
package com.alibaba.dingtalk.cmailbase.mail.model;

public class JumpToMailObject {

    public String mailId;
    public String folderId;

    public JumpToMailObject() {}
}
