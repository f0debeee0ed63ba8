/*
 * Holds the request for creating an open group bill and turns it into two outputs: a
 * CreateOpenGroupBillModel copy for transport, and a signing string. Fields marked with SignParam
 * are found by reflection, ordered by ordinal, and joined as key=value pairs with "&". The key is
 * the annotation's key when given, else the field name. ext, orderInfo and sign carry no SignParam
 * and are left out, so sign can be set after the string is built without changing it.
 */
package com.almeto.android.dingtalk.redpackets.base.models.groupbill;

import android.text.TextUtils;
import android.util.Pair;

import com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl.CreateOpenGroupBillModel;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CreateOpenGroupBillObject implements Serializable {

    private static final long serialVersionUID = -5896800917982180440L;

    /********************************需要参与签名的参数 START********************************/
    @SignParam(ordinal = 1)
    public String appId = "";

    /**
     * <p> 订单号
     */
    @SignParam(ordinal = 2)
    public String orderNo = "";

    /**
     * <p> 订单总价
     */
    @SignParam(ordinal = 3)
    public String totalAmount = "";

    /**
     * <p> 红包总个数
     */
    @SignParam(ordinal = 4)
    public int totalCount;

    /**
     * <p> 红包类型
     */
    @SignParam(ordinal = 5)
    public int type;

    /**
     * <p> 分配方式，签名时键为 isAverageAmount
     */
    @SignParam(key = "isAverageAmount", ordinal = 6)
    public int distributeType;

    /**
     * <p> 群ID
     */
    @SignParam(ordinal = 7)
    public String openConversationId = "";

    @SignParam(ordinal = 8)
    public String remark = "";

    /**
     * <p> 是否使用钉
     */
    @SignParam(ordinal = 9)
    public int hasDing;

    @SignParam(ordinal = 10)
    public int dingType;

    /**
     * <p> 扣款明细，签名时键为 groupBillItem
     */
    @SignParam(key = "groupBillItem", ordinal = 11)
    public List<OpenGroupBillItemObject> groupBillItems;

    @SignParam(ordinal = 12)
    public long orgId;

    /**
     * bizType starts as "0", so it is signed as bizType=0 even when never set.
     */
    @SignParam(ordinal = 13)
    public String bizType = "0";

    @SignParam(ordinal = 14)
    public int payMode;

    /**
     * wua has no default, so while it is null it is left out of the sign string.
     */
    @SignParam(ordinal = 15)
    public String wua;

    /********************************需要参与签名的参数 END********************************/

    /**
     * <p> 扩展字段
     */
    public Map<String, String> ext;

    /**
     * <p> 订单参数
     */
    public Map<String, String> orderInfo;

    /**
     * <p> 签名字段
     */
    public String sign;

    /**
     * RUNTIME retention lets sortFields find SignParam by reflection; without it the sign string
     * would be empty. Each ordinal must be distinct.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface SignParam {
        String key() default "";

        int ordinal() default 0;
    }

    /**
     * Copies fields one to one, renaming distributeType to isAverageAmount and groupBillItems to
     * groupBillItem; returns null for null input.
     */
    public static CreateOpenGroupBillModel toIdl(CreateOpenGroupBillObject object) {
        if (object == null) {
            return null;
        }
        CreateOpenGroupBillModel idl = new CreateOpenGroupBillModel();
        idl.appId = object.appId;
        idl.orderNo = object.orderNo;
        idl.totalAmount = object.totalAmount;
        idl.totalCount = object.totalCount;
        idl.type = object.type;
        idl.isAverageAmount = object.distributeType;
        idl.openConversationId = object.openConversationId;
        idl.remark = object.remark;
        idl.hasDing = object.hasDing;
        idl.dingType = object.dingType;
        idl.groupBillItem = OpenGroupBillItemObject.toIdl(object.groupBillItems);
        idl.orgId = object.orgId;
        idl.bizType = object.bizType;
        idl.payMode = object.payMode;
        idl.ext = object.ext;
        idl.orderInfo = object.orderInfo;
        idl.wua = object.wua;
        idl.sign = object.sign;
        return idl;
    }

    /**
     * Returns null if reflective access fails. object must not be null, as reading an instance
     * field from null throws.
     */
    public static String getSignStr(CreateOpenGroupBillObject object) {
        try {
            return generateSignStr(object);
        } catch (IllegalAccessException ignore) {
            return null;
        }
    }

    // "&" 连接 "key=value" 的字符串
    private static String generateSignStr(CreateOpenGroupBillObject object) throws IllegalAccessException {
        // With appId a1, orderNo 7, totalAmount 0.02, totalCount 2 and the rest unset, this builds
        // appId=a1&orderNo=7&totalAmount=0.02&totalCount=2&type=0&isAverageAmount=0&openConversationId=&remark=&hasDing=0&dingType=0&orgId=0&bizType=0&payMode=0.
        // groupBillItem and wua are dropped because they are null, while empty strings still give
        // key=.
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        Collection<Pair<Field, SignParam>> sortFields = sortFields();
        for (Pair<Field, SignParam> pair : sortFields) {
            Field field = pair.first;
            SignParam param = pair.second;
            String key = TextUtils.isEmpty(param.key()) ? field.getName() : param.key();
            Object fieldObj = field.get(object);
            if (fieldObj == null) {
                continue;
            }
            String fieldStr;
            // Strings and primitives, which field.get boxes, use plain text such as 3; the item
            // list is written as JSON.
            if (fieldObj instanceof String || field.getType().isPrimitive()) {
                fieldStr = String.valueOf(fieldObj);
            } else {
                fieldStr = FastJsonProxy.toJsonString(fieldObj);
            }
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key).append("=").append(fieldStr);
        }
        return builder.toString();
    }

    // 返回 TreeMap 的 value
    private static Collection<Pair<Field, SignParam>> sortFields() {
        // TreeMap orders keys ascending, so values() yields fields by ordinal whatever order
        // getFields gives; a repeated ordinal overwrites the earlier entry.
        Map<Integer, Pair<Field, SignParam>> sortMap = new TreeMap<>();
        for (Field field : CreateOpenGroupBillObject.class.getFields()) {
            boolean p = field.isAnnotationPresent(SignParam.class);
            if (p) {
                SignParam param = field.getAnnotation(SignParam.class);
                sortMap.put(param.ordinal(), new Pair<>(field, param));
            }
        }
        return sortMap.values();
    }
}
