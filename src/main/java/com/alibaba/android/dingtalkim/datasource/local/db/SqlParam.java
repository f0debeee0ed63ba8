/*
 * Builds WHERE-clause text with ? placeholders, plus the matching string arguments, for
 * DbDataSourceImpl's queries and deletes. build turns a field map into equality terms joined by
 * the condition's name. buildAll applies build to each map in a collection, and buildIn makes a
 * single IN list. toString prints both parts for logging. The two package fields stay null when
 * the inputs are rejected.
 */
package com.alibaba.android.dingtalkim.datasource.local.db;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.datasource.local.DataSourceEntitys;
import com.alibaba.bee.impl.table.TableEntry;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SQL语句参数
 */
class SqlParam {
    private static final String TAG = "SQLParam";
    /**
     * Null when build or buildIn rejects its input; otherwise the clause text, which is empty if
     * no key qualified.
     */
    String selection;
    String[] selectionArgs;

    static SqlParam build(Map<String, Object> m, Class<? extends TableEntry> entityClass, DataCondition dataCondition) {
        SqlParam sqlParam = new SqlParam();

        if (m == null || entityClass == null || dataCondition == null) {
            return sqlParam;
        }

        // Only map keys that are real column names of the entity become terms, so other keys never
        // reach the SQL text.
        List<String> columnNames = Arrays.asList(DataSourceEntitys.getColumnNames(entityClass));
        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        Collection<String> args = new ArrayList<>();
        Set<String> keys = m.keySet();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            if (!columnNames.contains(key)) {
                continue;
            }

            // appendCondition drops null values, so a key mapped to null adds neither a term nor
            // an argument.
            Object o = m.get(key);
            appendCondition(o, key, ddStringBuilder, args, dataCondition);
        }

        sqlParam.selection = ddStringBuilder.toString();
        // Arguments are added in the same order as their placeholders, which is how they are
        // paired at binding.
        sqlParam.selectionArgs = args.toArray(new String[0]);

        return sqlParam;
    }

    /**
     * Null maps are skipped, so the result can hold fewer entries than ms.
     */
    static Collection<SqlParam> buildAll(Collection<Map<String, Object>> ms, Class<? extends TableEntry> entityClass, DataCondition dataCondition) {
        if (CollectionUtils.isEmpty(ms) || entityClass == null || dataCondition == null) {
            return Collections.emptyList();
        }

        Collection<SqlParam> sqlParams = new ArrayList<>();
        for (Map<String, Object> m : ms) {
            if (m == null) {
                continue;
            }

            sqlParams.add(build(m, entityClass, dataCondition));
        }

        return sqlParams;
    }

    /**
     * Example: buildIn("id", "a", "", "b") gives the selection "id IN  ( ?, ? )" with args [a, b];
     * an empty param is skipped and gets no placeholder.
     */
    static SqlParam buildIn(String key, String... params) {
        SqlParam sqlParam = new SqlParam();

        if (TextUtils.isEmpty(key) || params == null || params.length == 0) {
            return sqlParam;
        }

        DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        Collection<String> args = new ArrayList<>();

        ddStringBuilder.append(key);
        ddStringBuilder.append(" IN ");
        ddStringBuilder.append(" (");

        for (int i = 0; i < params.length; ++i) {
            String arg = params[i];
            if (TextUtils.isEmpty(arg)) {
                continue;
            }
            // A comma goes before every placeholder except the first one actually added, so
            // skipped leading params leave no stray comma.
            if (!args.isEmpty()) {
                ddStringBuilder.append(", ");
            }
            ddStringBuilder.append("?");
            args.add(arg);
        }

        ddStringBuilder.append(" )");

        sqlParam.selection = ddStringBuilder.toString();
        sqlParam.selectionArgs = args.toArray(new String[0]);

        return sqlParam;
    }

    private static void appendCondition(Object ob, String key, DDStringBuilder ddStringBuilder, Collection<String> args, DataCondition dataCondition) {
        if (ob == null) {
            return;
        }

        // The condition's getName() text goes before every term except the first, and no spaces
        // are added here.
        if (ddStringBuilder.length() > 0) {
            ddStringBuilder.append(dataCondition.getName());
        }

        ddStringBuilder.append(key);
        ddStringBuilder.append("=?");

        // Every value is sent as its String.valueOf text, so numbers are bound as strings.
        args.add(String.valueOf(ob));
    }

    @Override
    public String toString() {
        return StringUtils.concat("SQLParam{",
                "selection='", selection, "'",
                ", selectionArgs=", Arrays.toString(selectionArgs),
                "}");
    }
}
