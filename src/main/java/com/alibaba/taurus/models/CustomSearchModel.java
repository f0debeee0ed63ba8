/*
 * Builds the list of custom search tabs from a JSON string holding a "tabs" array, mapping each
 * element onto this class through fastjson and numbering it by position.
 */
package com.alibaba.taurus.models;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.SearchLogger;

import java.util.ArrayList;
import java.util.List;

public class CustomSearchModel {

    public static int BASE_INDEX = 100;

    public String title;
    public String  tabKey;
    public String tabValue;
    public int index; // 使用位置作为index
    public LocalizedTitleDTO localizedTitle;

    /**
     * Each tab's index is BASE_INDEX plus its array position, so the first is 100 and the third is
     * 102. A missing root or "tabs" array yields an empty list. A JSONException is logged, and the
     * tabs parsed before it are still returned.
     */
    public static List<CustomSearchModel> parseTabs(String content){
        List<CustomSearchModel> list = new ArrayList<>();
        try {
            JSONObject root = JSON.parseObject(content);
            JSONArray array = root == null ? null : root.getJSONArray("tabs");
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                CustomSearchModel model = JSONObject.parseObject(object.toJSONString(), CustomSearchModel.class);
                model.index = BASE_INDEX+i;
                list.add(model);
            }
        } catch (JSONException e) {
            SearchLogger.logNotice("CustomSearchModel", e.getMessage());
        }
        return list;
    }

    public static class LocalizedTitleDTO {
        public String titleCn;
        public String titleEn;
        public String titleJp;
        public String titleKr;
    }
}
