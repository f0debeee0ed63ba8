package com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.ArrayList;
import java.util.List;

/** The requests and the latest corrections of a message's translation. */
public final class CorrectionPreviewModel implements Marshal {

    @FieldId(1)
    public List<CorrectionRequestModel> requests = new ArrayList<>();

    @FieldId(2)
    public List<CorrectionModel> lastCorrections = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                requests = value == null ? new ArrayList<>() : (List<CorrectionRequestModel>) value;
                break;
            case 2:
                lastCorrections = value == null ? new ArrayList<>() : (List<CorrectionModel>) value;
                break;
            default:
        }
    }
}
