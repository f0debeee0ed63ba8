package com.alibaba.android.dingtalkim.context.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** Asks for one scene context: its id, type name and JSON extension. */
public final class SceneContextRequestModel implements Marshal {

    @FieldId(1)
    public String sceneId;

    @FieldId(2)
    public String sceneType;

    @FieldId(3)
    public String extension;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                sceneId = (String) value;
                break;
            case 2:
                sceneType = (String) value;
                break;
            case 3:
                extension = (String) value;
                break;
        }
    }
}
