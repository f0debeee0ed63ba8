package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A text in one locale, e.g. a language's name as it is written in "en_US". */
public final class Text implements Marshal {
    @SerializedName("locale")
    @FieldId(1)
    public String locale;
    @SerializedName("text")
    @FieldId(2)
    public String text;

    @Override
    public void decode(int what, Object fieldValue) {
        switch (what) {
            case 1: {
                locale = (String) fieldValue;
                break;
            }
            case 2: {
                text = (String) fieldValue;
                break;
            }
        }
    }
}
