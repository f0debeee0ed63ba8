package com.alibaba.android.note.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The messages to save together into one note. */
public final class MsgToMemoModel implements Marshal {

    @FieldId(1)
    public List<Msg> msgList;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        if (tag == 1) {
            msgList = (List<Msg>) value;
        }
    }
}
