package com.alibaba.android.ding.base.objects;

import com.alibaba.android.ding.base.objects.idl.DingAttachmentModel;

import java.util.Map;

/** A file attached to a ding: the server model, kept whole, and the ding's extension map. */
public class DingAttachmentObject {
    private final DingAttachmentModel model;
    private final Map<String, String> extension;

    public DingAttachmentObject(DingAttachmentModel model, Map<String, String> extension) {
        this.model = model;
        this.extension = extension;
    }

    /** The server form, as a sent ding carries it in its attachment list. */
    public DingAttachmentModel toIDLModel() {
        return model;
    }
}
