package com.alibaba.android.ding.base.objects.idl;

import java.io.Serializable;

/**
 * Server model of a ding's content, in the form DingMsgSendModel sends it: the type (the codes of
 * ObjectDingContent.TypeContent), the text, or the voice clip.
 */
public class DingEntityModel implements Serializable {
    public Integer contentType;
    public String content;
    public AudioContentModel audio;
}
