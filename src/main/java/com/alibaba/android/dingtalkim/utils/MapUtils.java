/*
 * Converts maps between Long keys and their decimal String form, and finds a map's first non-null
 * key. Both converters build a new HashMap, skip null or empty keys, and turn any exception into a
 * null result rather than a partial map.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

//map操作工具函数，当前支持key为string和long的map转换
public class MapUtils {
    private static final String TAG = "MapUtils";

    /**
     * A null input yields an empty map, not null. Example: {1→a, null→b} becomes {"1"→a}.
     */
    public static <T> Map<String,Object> convertKeysToString(Map<Long,T> map) {
        Map<String,Object> outMap=null;
        try{
            outMap=new HashMap<String,Object>();
            if(map!=null) {
                for (Map.Entry<Long, T> e : map.entrySet()) {
                    Long key=e.getKey();
                    if(key==null){
                        continue;
                    }
                    outMap.put(String.valueOf(key),e.getValue());
                }
            }
        }catch (Exception e){
            IMTraceUtils.trace(TAG, StringUtils.concat("convertKeyToString exp: ",e.getMessage()));
            return null;
        }
        return outMap;
    }

    public static <T> Map<Long,T> convertKeysToLong(Map<String,Object> map) {
        Map<Long,T> outMap=null;
        try{
            outMap=new HashMap<Long,T>();
            if(map!=null){
                for (Map.Entry<String, Object> en : map.entrySet()) {
                    final String key=en.getKey();
                    final Object value=en.getValue();
                    if(TextUtils.isEmpty(key)){
                        continue;
                    }
                    // Long.valueOf throws on a key such as "12a" or one beyond the long range, and
                    // the catch turns that into a null result for the whole map. The cast to T is
                    // unchecked, so a wrongly typed value only fails where the caller reads it.
                    outMap.put(Long.valueOf(key), (T) value);
                }
            }
        }catch (Exception e){
            IMTraceUtils.trace(TAG,StringUtils.concat("convertKeyToLong exp: ",e.getMessage()));
            return null;
        }
        return outMap;
    }

    public static <T,K> T firstNonNullKey(Map<T,K> maps){
        if(maps == null || maps.isEmpty()){
            return null;
        }

        // Returns the first non-null key in the map's iteration order, which for a HashMap is not
        // insertion order. A null or empty map, or one whose only key is null, gives null.
        for(Map.Entry<T,K> entry : maps.entrySet()){
            if(entry.getKey()!=null){
                return entry.getKey();
            }
        }
        return null;
    }
}
