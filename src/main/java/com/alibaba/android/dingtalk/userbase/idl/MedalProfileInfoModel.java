package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * The medals that a profile shows, as the server sends them.
 */
public final class MedalProfileInfoModel implements Marshal {

    @FieldId(1)
    public List<MedalTemplateModel> templates;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                templates = (List) value;
                break;
        }
    }
}
