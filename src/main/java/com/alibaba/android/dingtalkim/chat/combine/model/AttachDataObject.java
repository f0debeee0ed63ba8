package com.alibaba.android.dingtalkim.chat.combine.model;

import java.io.Serializable;

/**
 * The "attachData" object of a merge description (MergeObject.mAttachData). No code in the tree
 * reads any of its fields, so it holds none; the JSON parser skips what the message carries.
 */
public class AttachDataObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
