package com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;
import java.util.List;
import java.util.Map;

/** The request that creates a group bill in an open conversation. */
public class CreateOpenGroupBillModel implements Marshal {

    @FieldId(1)
    public String appId;

    @FieldId(2)
    public String orderNo;

    @FieldId(3)
    public String totalAmount;

    @FieldId(4)
    public Integer totalCount;

    @FieldId(5)
    public Integer type;

    @FieldId(6)
    public Integer isAverageAmount;

    @FieldId(7)
    public String openConversationId;

    @FieldId(8)
    public String remark;

    @FieldId(9)
    public Integer hasDing;

    @FieldId(10)
    public Integer dingType;

    @FieldId(11)
    public List<OpenGroupBillItem> groupBillItem;

    @FieldId(12)
    public Long orgId;

    @FieldId(13)
    public String bizType;

    @FieldId(14)
    public Integer payMode;

    @FieldId(15)
    public Map<String, String> ext;

    @FieldId(16)
    public Map<String, String> orderInfo;

    @FieldId(17)
    public String wua;

    @FieldId(18)
    public String sign;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int i, Object o) {
        switch (i) {
            case 1:
                appId = (String) o;
                break;
            case 2:
                orderNo = (String) o;
                break;
            case 3:
                totalAmount = (String) o;
                break;
            case 4:
                totalCount = (Integer) o;
                break;
            case 5:
                type = (Integer) o;
                break;
            case 6:
                isAverageAmount = (Integer) o;
                break;
            case 7:
                openConversationId = (String) o;
                break;
            case 8:
                remark = (String) o;
                break;
            case 9:
                hasDing = (Integer) o;
                break;
            case 10:
                dingType = (Integer) o;
                break;
            case 11:
                groupBillItem = (List<OpenGroupBillItem>) o;
                break;
            case 12:
                orgId = (Long) o;
                break;
            case 13:
                bizType = (String) o;
                break;
            case 14:
                payMode = (Integer) o;
                break;
            case 15:
                ext = (Map<String, String>) o;
                break;
            case 16:
                orderInfo = (Map<String, String>) o;
                break;
            case 17:
                wua = (String) o;
                break;
            case 18:
                sign = (String) o;
                break;
            default:
                break;
        }
    }
}
