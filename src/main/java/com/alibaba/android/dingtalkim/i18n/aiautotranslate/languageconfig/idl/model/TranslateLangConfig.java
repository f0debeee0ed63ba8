/*
 * Holds one translation language config: a version, source-to-target language pairs, and
 * per-language display texts. It is filled either from JSON through the Gson names or through
 * decode, which maps field ids 1 to 3 onto the three fields. toString turns it back into JSON.
 */
package com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.idl.model;

import com.alibaba.android.dingtalkbase.utils.GsonProxy;
import com.google.gson.annotations.SerializedName;
import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

public final class TranslateLangConfig implements Marshal {
    @SerializedName("langConfigVersion")
    @FieldId(1)
    public Integer langConfigVersion;
    @SerializedName("langPairs")
    @FieldId(2)
    public List<LangPair> langPairs;
    @SerializedName("langTexts")
    @FieldId(3)
    public List<LangText> langTexts;

    @Override
    public void decode(int what, Object fieldValue) {
        // Each case matches the @FieldId of a field, and any other id is ignored. For id 1, a
        // value that is not an Integer throws ClassCastException. For ids 2 and 3 only the List
        // type is checked at runtime, not the element types.
        switch (what) {
            case 1: {
                langConfigVersion = (Integer) fieldValue;
                break;
            }
            case 2: {
                langPairs = (List<LangPair>) fieldValue;
                break;
            }
            case 3: {
                langTexts = (List<LangText>) fieldValue;
                break;
            }
        }
    }

    @Override
    public String toString() {
        return GsonProxy.toJson(this);
    }
}
