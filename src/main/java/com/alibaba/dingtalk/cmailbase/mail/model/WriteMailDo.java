/*
 * Holds an outgoing mail's subject, to, cc and bcc recipients, attachment URIs and body. These are
 * set only through the nested Builder and read back through getters. Builder methods chain by
 * returning the builder, and build() copies every builder field into a new WriteMailDo. A
 * recipient or attachment list is created on its first accepted add, so a list that never got an
 * item stays null rather than empty. build() hands over the same list objects, so adds made on the
 * builder after building also appear in the built object.
 */
package com.alibaba.dingtalk.cmailbase.mail.model;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 构造写邮件的数据对象
 */
public class WriteMailDo {
    private String subject;
    /**
     * Null when no recipient was added, so readers must check for null as well as empty; the cc,
     * bcc and attachment lists behave the same way.
     */
    private List<DingMailAddrModel> toAddrs;
    private List<DingMailAddrModel> ccAddrs;
    private List<DingMailAddrModel> bccAddrs;
    private List<Uri> attachments;
    private String body;

    public String getSubject() {
        return subject;
    }

    public List<DingMailAddrModel> getToAddrs() {
        return toAddrs;
    }

    public List<DingMailAddrModel> getCcAddrs() {
        return ccAddrs;
    }

    public List<DingMailAddrModel> getBccAddrs() {
        return bccAddrs;
    }

    public List<Uri> getAttachments() {
        return attachments;
    }

    public String getBody() {
        return body;
    }

    public static final class Builder {
        private String subject;
        private List<DingMailAddrModel> toAddrs;
        private List<DingMailAddrModel> ccAddrs;
        private List<DingMailAddrModel> bccAddrs;
        private List<Uri> attachments;
        private String body;

        public Builder() {
        }

        public Builder subject(String val) {
            subject = val;
            return this;
        }

        /**
         * Null or empty text is dropped silently; for example addTo("") then addTo("x@y") leaves
         * one recipient, wrapped in a new DingMailAddrModel.
         */
        public Builder addTo(String address) {
            if (TextUtils.isEmpty(address)) {
                return this;
            }

            if (null == toAddrs) {
                toAddrs = new ArrayList<>();
            }
            toAddrs.add(new DingMailAddrModel(address));
            return this;
        }

        /**
         * Only null is skipped; nothing checks for duplicates, so the same address can be added
         * twice.
         */
        public Builder addTo(DingMailAddrModel address) {
            if (null == address) {
                return this;
            }

            if (null == toAddrs) {
                toAddrs = new ArrayList<>();
            }
            toAddrs.add(address);
            return this;
        }


        public Builder addCc(String address) {
            if (TextUtils.isEmpty(address)) {
                return this;
            }

            if (null == ccAddrs) {
                ccAddrs = new ArrayList<>();
            }
            ccAddrs.add(new DingMailAddrModel(address));
            return this;
        }

        public Builder addCc(DingMailAddrModel address) {
            if (null == address) {
                return this;
            }

            if (null == ccAddrs) {
                ccAddrs = new ArrayList<>();
            }
            ccAddrs.add(address);
            return this;
        }

        public Builder addBcc(String address) {
            if (TextUtils.isEmpty(address)) {
                return this;
            }

            if (null == bccAddrs) {
                bccAddrs = new ArrayList<>();
            }
            bccAddrs.add(new DingMailAddrModel(address));
            return this;
        }

        public Builder addBcc(DingMailAddrModel address) {
            if (null == address) {
                return this;
            }

            if (null == bccAddrs) {
                bccAddrs = new ArrayList<>();
            }
            bccAddrs.add(address);
            return this;
        }

        /**
         * Appends the items in order; a null or empty list leaves attachments untouched. Null
         * items inside a non-empty list are not filtered, unlike addAttachment.
         */
        public Builder addAttachments(List<Uri> attachment) {
            if (null == attachment || attachment.isEmpty()) {
                return this;
            }

            if (null == attachments) {
                attachments = new ArrayList<>();
            }
            attachments.addAll(attachment);
            return this;
        }

        public Builder addAttachment(Uri attachment) {
            if (null == attachment) {
                return this;
            }

            if (null == attachments) {
                attachments = new ArrayList<>();
            }
            attachments.add(attachment);
            return this;
        }

        /**
         * Unlike subject(), an empty value is ignored, so body("a") then body("") keeps "a", while
         * subject(null) overwrites a subject that was set.
         */
        public Builder body(String val) {
            if (TextUtils.isEmpty(val)) {
                return this;
            }
            body = val;
            return this;
        }

        public WriteMailDo build() {
            WriteMailDo mailDo = new WriteMailDo();
            mailDo.subject = subject;
            mailDo.toAddrs = toAddrs;
            mailDo.ccAddrs = ccAddrs;
            mailDo.bccAddrs = bccAddrs;
            mailDo.attachments = attachments;
            mailDo.body = body;
            return mailDo;
        }
    }
}
