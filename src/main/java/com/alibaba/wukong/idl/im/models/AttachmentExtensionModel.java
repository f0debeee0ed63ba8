package com.alibaba.wukong.idl.im.models;

import java.io.Serializable;

/** Extra content attached to a markdown body under a key. */
public class AttachmentExtensionModel implements Serializable {
    public String content;
}
