package com.alibaba.android.dingtalkbase.models.dos.idl.promotion;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * An organisation's paid-edition state as the server sends it (ProInfoObject.fromIdlModel).
 */
public final class ProInfoVO implements Marshal {

    @FieldId(1)
    public String proStatus;

    @FieldId(2)
    public Integer proVersion;

    @FieldId(3)
    public Boolean buyable;

    @FieldId(4)
    public Date startDate;

    @FieldId(5)
    public Date endDate;

    @FieldId(6)
    public Long remainDays;

    @FieldId(7)
    public List<PromotionActivityVO> promotionActivityList;

    @FieldId(8)
    public String proDigitalAssetsUrl;

    @FieldId(9)
    public Boolean isRealm;

    @FieldId(10)
    public Boolean isOver2k;

    @FieldId(11)
    public Map<String, String> statusConfig;

    @FieldId(12)
    public Boolean isDisplay;

    @SuppressWarnings("unchecked")
    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                proStatus = (String) value;
                break;
            case 2:
                proVersion = (Integer) value;
                break;
            case 3:
                buyable = (Boolean) value;
                break;
            case 4:
                startDate = (Date) value;
                break;
            case 5:
                endDate = (Date) value;
                break;
            case 6:
                remainDays = (Long) value;
                break;
            case 7:
                promotionActivityList = (List<PromotionActivityVO>) value;
                break;
            case 8:
                proDigitalAssetsUrl = (String) value;
                break;
            case 9:
                isRealm = (Boolean) value;
                break;
            case 10:
                isOver2k = (Boolean) value;
                break;
            case 11:
                statusConfig = (Map<String, String>) value;
                break;
            case 12:
                isDisplay = (Boolean) value;
                break;
        }
    }
}
