package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WHERE clause on tb_interactive_card with its bound arguments. Callers name columns by the
 * field names of InteractiveCardObject ("cardInstanceId", "version", ...); getColumnName turns
 * them into the columns of CardInfoEntry, and keys it does not know are left out.
 */
public class SQLParam {

    private static final Map<String, String> COLUMNS = new HashMap<>();

    static {
        COLUMNS.put("cardInstanceId", "instance_id");
        COLUMNS.put("miniAppId", "mini_app_id");
        COLUMNS.put("cardData", "data");
        COLUMNS.put("privateCardData", "private_data");
        COLUMNS.put("cardPrivateData", "private_data");
        COLUMNS.put("version", "version");
        COLUMNS.put("localVersion", "local_version");
        COLUMNS.put("distPlatform", "platform");
        COLUMNS.put("platformBizId", "platform_biz_id");
        COLUMNS.put("widgetName", "widget_name");
        COLUMNS.put("updateStrategy", "update_strategy");
        COLUMNS.put("distPlatformWidgetInfo", "platform_widget_info");
        COLUMNS.put("bizServer", "biz_server");
        COLUMNS.put("createTime", "create_time");
        COLUMNS.put("formatData", "format_data");
        COLUMNS.put("formatStatus", "format_status");
    }

    public final String selection;
    public final String[] selectionArgs;

    private SQLParam(String selection, String[] selectionArgs) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    /**
     * The column for a field name, or null when the table has none.
     */
    public static String getColumnName(String key) {
        return key == null ? null : COLUMNS.get(key);
    }

    /**
     * "a=? AND b=?" over the known keys of the map; null when none is known.
     */
    public static SQLParam fromMap(Map<String, String> conditions) {
        if (conditions == null) {
            return null;
        }
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, String> entry : conditions.entrySet()) {
            String column = getColumnName(entry.getKey());
            if (TextUtils.isEmpty(column)) {
                continue;
            }
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(column).append("=?");
            args.add(entry.getValue());
        }
        if (args.isEmpty()) {
            return null;
        }
        return new SQLParam(selection.toString(), args.toArray(new String[0]));
    }

    /**
     * "column IN (?,...)" over the values; null when the column is unknown or there are no values.
     */
    public static SQLParam fromColumnValues(String key, String... values) {
        String column = getColumnName(key);
        if (TextUtils.isEmpty(column) || values == null || values.length == 0) {
            return null;
        }
        StringBuilder selection = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        return new SQLParam(selection.append(')').toString(), values.clone());
    }

    /**
     * One param for each condition map, in order; maps that give none are left out.
     */
    public static Collection<SQLParam> fromCollection(Collection<Map<String, String>> conditions) {
        List<SQLParam> params = new ArrayList<>();
        if (conditions != null) {
            for (Map<String, String> condition : conditions) {
                SQLParam param = fromMap(condition);
                if (param != null) {
                    params.add(param);
                }
            }
        }
        return params;
    }
}
