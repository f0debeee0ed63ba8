/*
 * Carries a ding's text together with its attachment list, and can render that list as one string.
 */
package com.alibaba.taurus.im.base.dingvo;

import java.io.Serializable;
import java.util.List;

public class AttachmentDing implements DingVO, Serializable {

    public String text;
    public List<DingAttachment> attachments;

    public AttachmentDing(String text, List<DingAttachment> attachments) {
        this.text = text;
        this.attachments = attachments;
    }

    public AttachmentDing() {
    }

    /**
     * A null or empty list yields just "attachments=". Entries are joined with no separator, so
     * two attachments give attachments=DingAttachment{...}DingAttachment{...}.
     */
    public String attachmentsToString() {
        StringBuffer buffer = new StringBuffer();
        if (attachments != null && attachments.size() > 0) {
            for (DingAttachment attachment : attachments) {
                buffer.append(attachment.toString());
            }
        }

        return "attachments="+buffer.toString();
    }
}
