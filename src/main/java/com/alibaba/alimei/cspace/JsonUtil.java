/*
 * Converts string maps and string lists to and from JSON text with fastjson. Each method catches
 * any Throwable, prints the stack trace and traces it, and then returns null. Callers must
 * therefore treat null as failure.
 */
package com.alibaba.alimei.cspace;

import com.alibaba.alimei.framework.perf.TraceUtil;
import com.alibaba.alimei.restfulapi.utils.CommonUtils;
import com.alibaba.alimei.restfulapi.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;

public class JsonUtil {

    /**
     * 根据map返回json字符串
     */
    public static String map2String(HashMap<String, String> map) {
        try {
            return JSON.toJSONString(map);
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtil.trace(null, StringUtils.getAppendString(new String[]{"json exception:", CommonUtils.getStackTrace(e)}));
        }
        return null;
    }

    /**
     * 根据json字符串返回map
     */
    public static HashMap<String, String> string2Map(String string) {
        try {
            // The anonymous TypeReference subclass keeps the generic type, so fastjson builds a
            // HashMap<String, String> rather than a generic JSON object.
            return JSON.parseObject(string, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtil.trace(null, StringUtils.getAppendString(new String[]{"json exception:", CommonUtils.getStackTrace(e)}));
        }
        return null;
    }


    /**
     * 根据list返回json字符串
     */
    public static String list2String(List<String> list) {
        try {
            return JSON.toJSONString(list);
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtil.trace(null, StringUtils.getAppendString(new String[]{"json exception:", CommonUtils.getStackTrace(e)}));
        }
        return null;
    }

    /**
     * 根据json字符串返回list
     */
    public static List<String> string2List(String string) {
        try {
            // As in string2Map, the TypeReference subclass carries the List<String> element type
            // through to fastjson.
            return JSON.parseObject(string, new TypeReference<List<String>>() {
            });
        } catch (Throwable e) {
            e.printStackTrace();
            TraceUtil.trace(null, StringUtils.getAppendString(new String[]{"json exception:", CommonUtils.getStackTrace(e)}));
        }
        return null;
    }

}
