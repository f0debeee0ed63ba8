/*
 * Holds the fields of a card-detail request and fills them one at a time from decoded field id and
 * value pairs, casting each value to its field's type.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

public class InteractiveCardDetailReqModel implements Marshal {
   @FieldId(1)
    public Long cardInstanceId;

    @FieldId(2)
    public String platformBizId;

    @Deprecated
    @FieldId(3)
    public Integer platform;


    @FieldId(4)
    public String distributePlatform;
    @FieldId(5)
    public Map<String, String> context;


    @Override
    public void decode(int fieldId, Object value) {
        // Ids 1 to 5 map to the five fields in declaration order; any other id is ignored, and a
        // value of the wrong type fails its cast.
        switch (fieldId) {
            case 1:
                cardInstanceId = (Long) value;
                break;
            case 2:
                platformBizId = (String) value;
                break;
            case 3:
                platform = (Integer) value;
                break;
            case 4:
                distributePlatform = (String) value;
                break;
            case 5:
                context = (Map<String, String>) value;
                break;
        }
    }
}
