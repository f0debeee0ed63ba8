/*
 * Describes one passive diagnosis: scene name, category, tags, user extras, a reported flag and a
 * creation time taken when the object is built. buildKey joins either the custom id or the name
 * and category with that time.
 */
package com.alibaba.taurus.networkdiagnostic.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * [描述]:
 * 一次被动诊断的诊断信息配置
 */
public class DiagnosisPassiveConfig {
    public String id;
    //业务名
    public String category;
    //业务场景
    public String name;
    //诊断信息tag
    public List<String> tags = new ArrayList<>();
    //诊断上报标记
    public boolean reported = false;
    //创建时间
    long createTime = System.currentTimeMillis();
    //用户自定义的信息
    public HashMap<String,Object> extras = new HashMap<>();

    //自定义id
    private String customId;

    public DiagnosisPassiveConfig(String name, String category, List<String> tags) {
        this.name = name;
        this.category = category;
        // A null list leaves tags empty rather than null.
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    public DiagnosisPassiveConfig(String name, String category, String... tags) {
        this.name = name;
        this.category = category;
        this.tags.addAll(Arrays.asList(tags));
    }

    public List<String> getTags() {
        // tags is public and can be set to null from outside; this getter replaces it with an
        // empty list.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    /**
     * Replaces the map reference itself, so a null argument leaves extras null.
     */
    public void setExtras(HashMap<String, Object> extras) {
        this.extras = extras;
    }

    public String buildKey() {
        // Example: name "login", category "im" and createTime 1000 give "login_im_1000"; with
        // custom id "x" the key is "x_1000". A null or empty custom id falls back to name and
        // category.
        if (!TextUtils.isEmpty(customId)) {
            return customId + "_" + createTime;
        }
        return name + "_" + category + "_" + createTime;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }
}
