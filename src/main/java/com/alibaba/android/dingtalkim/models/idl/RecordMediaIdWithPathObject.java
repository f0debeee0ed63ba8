package com.alibaba.android.dingtalkim.models.idl;

/** An uploaded voice record together with the name of the local file it was read from. */
public class RecordMediaIdWithPathObject {

    public final String path;
    public final RecordMediaIdModel model;

    public RecordMediaIdWithPathObject(String path, RecordMediaIdModel model) {
        this.path = path;
        this.model = model;
    }
}
