/*
 * Builds a PathConfig from a JSON rule string, or returns null when the input is empty or
 * unparseable, lacks a root, or yields no name matcher. Exactly one matcher kind is chosen, with
 * eq taking precedence over pre, then suf, then regex, and a regex of * selecting a match-all
 * matcher. The root is passed through FileScanConstants.resolvePlaceholder before the config is
 * created. Any exception while parsing is printed and turns into a null result.
 */
package com.alibaba.android.dingtalkbase.filescan;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.filescan.match.AllMatcher;
import com.alibaba.android.dingtalkbase.filescan.match.EqualMatcher;
import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;
import com.alibaba.android.dingtalkbase.filescan.match.PrefixMatcher;
import com.alibaba.android.dingtalkbase.filescan.match.RegexMatcher;
import com.alibaba.android.dingtalkbase.filescan.match.SuffixMatcher;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class PathConfigFactory {

    public static final String rootKey = "root", pathKey = "path", preKey = "pre", sufKey = "suf", //
        regexKey = "regex", eqKey = "eq", retKey = "ret", idKey = "id", wildcard = "*";

    public static IPathConfig createPathConfig(Context context, String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            final JSONObject object = JSON.parseObject(json);
            if (object != null) {
                // fastjson's getInteger returns a boxed value, so a missing id throws on unboxing
                // and the catch below returns null.
                final int id = object.getInteger(idKey);
                final String root = object.getString(rootKey);
                final String path = object.getString(pathKey);
                final String[] eqArr = parseStringArray(object, eqKey);
                final String[] preArr = parseStringArray(object, preKey);
                final String[] sufArr = parseStringArray(object, sufKey);
                final String regex = object.getString(regexKey);
                //返回值类型
                final int returnType = ConvertVoUtil.toInt(object.getInteger(retKey));

                INameMatcher nameMatcher = null;
                if (eqArr != null) {
                    nameMatcher = new EqualMatcher(eqArr);
                } else if (preArr != null) {
                    nameMatcher = new PrefixMatcher(preArr);
                } else if (sufArr != null) {
                    nameMatcher = new SuffixMatcher(sufArr);
                } else if (!TextUtils.isEmpty(regex)) {
                    // Only the exact string * is a wildcard; any other text is compiled as a Java
                    // regex, and an invalid pattern throws into the catch.
                    if (TextUtils.equals(wildcard, regex)) {
                        nameMatcher = new AllMatcher();
                    } else {
                        nameMatcher = new RegexMatcher(regex);
                    }
                }

                //匹配器 和 root必须存在
                if (nameMatcher != null && !TextUtils.isEmpty(root)) {

                    //替换root中可能存在的变量
                    final String trueRoot = FileScanConstants.resolvePlaceholder(context, root);

                    // The unmodified json string is kept for getJson, while the directory is built
                    // from the resolved root.
                    return new PathConfig(id, json, trueRoot, path, nameMatcher, returnType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a missing key, a null value or an empty array, so an empty eq list falls
     * through to the next matcher kind.
     */
    private static String[] parseStringArray(JSONObject object, String key) {
        String[] array = null;
        if (object.containsKey(key)) {
            JSONArray jsonArr = object.getJSONArray(key);
            if (jsonArr != null && jsonArr.size() > 0) {
                array = new String[jsonArr.size()];
                for (int i = 0; i < jsonArr.size(); i++) {
                    array[i] = jsonArr.getString(i);
                }
            }
        }
        return array;
    }
}
