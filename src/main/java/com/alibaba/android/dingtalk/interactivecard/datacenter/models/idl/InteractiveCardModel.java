package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * One interactive card as the card service and its sync push send it.
 */
public class InteractiveCardModel implements Marshal {
    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(2)
    public String miniAppId;

    @FieldId(3)
    public String cardData;

    @FieldId(4)
    public String privateCardData;

    @FieldId(5)
    public Long version;

    @FieldId(6)
    public String distPlatform;

    @FieldId(7)
    public String platformBizId;

    @FieldId(8)
    public String widgetName;

    @FieldId(9)
    public Integer updateStrategy;

    @FieldId(10)
    public String bizServer;

    @FieldId(11)
    public Long createTime;

    @Override
    public void decode(int fieldId, Object value) {
        // Ids match the @FieldId values above. An unknown id is ignored.
        switch (fieldId) {
            case 1:
                cardInstanceId = (Long) value;
                break;
            case 2:
                miniAppId = (String) value;
                break;
            case 3:
                cardData = (String) value;
                break;
            case 4:
                privateCardData = (String) value;
                break;
            case 5:
                version = (Long) value;
                break;
            case 6:
                distPlatform = (String) value;
                break;
            case 7:
                platformBizId = (String) value;
                break;
            case 8:
                widgetName = (String) value;
                break;
            case 9:
                updateStrategy = (Integer) value;
                break;
            case 10:
                bizServer = (String) value;
                break;
            case 11:
                createTime = (Long) value;
                break;
        }
    }
}
