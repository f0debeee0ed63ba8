package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** The names of a language (code), one per locale they are written in. */
public final class LangText implements Marshal {
    @SerializedName("code")
    @FieldId(1)
    public String code;
    @SerializedName("textList")
    @FieldId(2)
    public List<Text> textList;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int what, Object fieldValue) {
        switch (what) {
            case 1: {
                code = (String) fieldValue;
                break;
            }
            case 2: {
                textList = (List<Text>) fieldValue;
                break;
            }
        }
    }
}
