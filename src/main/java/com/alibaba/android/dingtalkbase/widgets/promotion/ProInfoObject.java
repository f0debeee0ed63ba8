/*
 * Holds a promotion or subscription state for display and builds it from a ProInfoVO through
 * fromIdlModel. That method copies the scalar fields and converts each non-null activity with
 * PromotionActivityObject.fromIDLModel. It then copies statusConfig into a new HashMap and lifts
 * seven of its string keys into their own fields. Every field carries Gson's @Expose, so all of
 * them are kept when Gson writes only exposed fields, and the class is Serializable for Java
 * serialization. The fields from tip to allRightsLink are filled only from statusConfig, so they
 * stay null when the source has no config.
 */
package com.alibaba.android.dingtalkbase.widgets.promotion;

import com.alibaba.android.dingtalkbase.models.dos.idl.promotion.ProInfoVO;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据对象
 */

public class ProInfoObject implements Serializable {
    // 序列化ID
    private static final long serialVersionUID = 760986749064873867L;

    // 订购状态
    @Expose
    public String proStatus;

    // 版本
    @Expose
    public int proVersion;

    // 是否满足购买条件 true 可以购买, false 不可以购买
    @Expose
    public boolean buyable;

    // 订购有效期开始日期
    @Expose
    public Date startDate;

    // 订购有效期结束日期
    @Expose
    public Date endDate;

    // 剩余天数
    @Expose
    public long remainDays;

    // 优惠活动列表
    @Expose
    public List<PromotionActivityObject> promotionActivityList = null;

    // 付费数码资产页面的链接
    @Expose
    public String proDigitalAssetsUrl;

    // 是否realm企业
    @Expose
    public boolean isRealm;

    @Expose
    public boolean isOver2k;

    // 存放控制状态的配置信息
    @Expose
    public Map<String, String> statusConfig = null;

    // 是否展示按钮
    @Expose
    public boolean isDisplay;

    /**
     * Returns null for a null source; otherwise it builds a fresh object with its own list and
     * map, so adding or removing entries on the result does not touch the source, though the Date
     * fields are the same references as the source's.
     */
    public static ProInfoObject fromIdlModel(ProInfoVO idlObject) {
        if (idlObject == null) {
            return null;
        }
        ProInfoObject data = new ProInfoObject();
        data.proStatus = idlObject.proStatus;
        // Boxed values on the VO become primitives through ConvertVoUtil.toPrimitive; how a
        // missing value is treated is decided there.
        data.proVersion = ConvertVoUtil.toPrimitive(idlObject.proVersion);
        data.buyable = ConvertVoUtil.toPrimitive(idlObject.buyable);
        data.startDate = idlObject.startDate;
        data.endDate = idlObject.endDate;
        data.remainDays = ConvertVoUtil.toPrimitive(idlObject.remainDays);
        // 活动列表
        if (idlObject.promotionActivityList != null) {
            // Capacity is the source size, but null entries are skipped, so a source of [a, null,
            // b] yields a two-item list; a null source list leaves the field null, while an empty
            // one yields an empty list.
            data.promotionActivityList = new ArrayList<>(idlObject.promotionActivityList.size());
            for (int i = 0; i < idlObject.promotionActivityList.size(); i++) {
                if (idlObject.promotionActivityList.get(i) != null) {
                    data.promotionActivityList.add(PromotionActivityObject.fromIDLModel(idlObject.promotionActivityList.get(i)));
                }
            }
        }
        data.proDigitalAssetsUrl = idlObject.proDigitalAssetsUrl;
        data.isRealm = ConvertVoUtil.toPrimitive(idlObject.isRealm);
        data.isOver2k = ConvertVoUtil.toPrimitive(idlObject.isOver2k);
        // 配置信息处理
        if (idlObject.statusConfig != null) {
            // The map is copied first and the display fields are read from the copy; an absent key
            // leaves its field null, e.g. a config holding only "tip" sets tip and leaves the
            // other six null.
            data.statusConfig = new HashMap<>();
            data.statusConfig.putAll(idlObject.statusConfig);
            data.tip = data.statusConfig.get("tip");
            data.popoverTitle = data.statusConfig.get("popoverTitle");
            data.popoverContent = data.statusConfig.get("popoverContent");
            data.actionLink = data.statusConfig.get("actionLink");
            data.actionName = data.statusConfig.get("actionName");
            data.adminActionLink = data.statusConfig.get("adminActionLink");
            data.allRightsLink = data.statusConfig.get("allRightsLink");
        }

        data.isDisplay = ConvertVoUtil.toPrimitive(idlObject.isDisplay);

        return data;
    }

    // 提示信息
    @Expose
    public String tip;

    // 一句话说明
    @Expose
    public String popoverTitle;

    // 详细说明
    @Expose
    public String popoverContent;

    // 按钮名字
    @Expose
    public String actionName;

    // 点击按钮的跳转链接
    @Expose
    public String actionLink;

    // 管理员点击按钮的跳转链接
    @Expose
    public String adminActionLink;

    // 查看全部权益跳转的链接
    @Expose
    public String allRightsLink;

    /**
     * Prints every field, including the whole statusConfig map and the activity list through its
     * elements' own toString, so values lifted from statusConfig show up both inside the map and
     * as their own fields.
     */
    @Override
    public String toString() {
        return "ProInfoObject{" +
                "proStatus='" + proStatus + '\'' +
                ", proVersion=" + proVersion +
                ", buyable=" + buyable +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", remainDays=" + remainDays +
                ", promotionActivityList=" + promotionActivityList +
                ", proDigitalAssetsUrl='" + proDigitalAssetsUrl + '\'' +
                ", isRealm=" + isRealm +
                ", isOver2k=" + isOver2k +
                ", statusConfig=" + statusConfig +
                ", isDisplay=" + isDisplay +
                ", tip='" + tip + '\'' +
                ", popoverTitle='" + popoverTitle + '\'' +
                ", popoverContent='" + popoverContent + '\'' +
                ", actionName='" + actionName + '\'' +
                ", actionLink='" + actionLink + '\'' +
                ", adminActionLink='" + adminActionLink + '\'' +
                ", allRightsLink='" + allRightsLink + '\'' +
                '}';
    }
}
