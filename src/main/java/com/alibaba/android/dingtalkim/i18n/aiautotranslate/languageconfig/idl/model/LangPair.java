package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/** A source language and the languages it can be translated into. */
public final class LangPair implements Marshal {
    @SerializedName("src")
    @FieldId(1)
    public String src;
    @SerializedName("targetList")
    @FieldId(2)
    public List<String> targetList;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int what, Object fieldValue) {
        switch (what) {
            case 1: {
                src = (String) fieldValue;
                break;
            }
            case 2: {
                targetList = (List<String>) fieldValue;
                break;
            }
        }
    }
}
