package com.alibaba.android.dingtalkim.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** An uploaded voice record: its media id, the file's md5 and the time span it covers. */
public final class RecordMediaIdModel implements Marshal {

    @FieldId(1)
    public String mediaId;

    @FieldId(2)
    public String md5;

    @FieldId(3)
    public Long startTime;

    @FieldId(4)
    public Long endTime;

    public static RecordMediaIdModel toRecordMediaIdModel(String mediaId, String md5, long startTime, long endTime) {
        RecordMediaIdModel model = new RecordMediaIdModel();
        model.mediaId = mediaId;
        model.md5 = md5;
        model.startTime = startTime;
        model.endTime = endTime;
        return model;
    }

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                mediaId = (String) value;
                break;
            case 2:
                md5 = (String) value;
                break;
            case 3:
                startTime = (Long) value;
                break;
            case 4:
                endTime = (Long) value;
                break;
            default:
                break;
        }
    }
}
