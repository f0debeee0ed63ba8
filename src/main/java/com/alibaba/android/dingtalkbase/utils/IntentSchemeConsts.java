/*
 * Builds links on a fixed HTTPS host. buildUrl prefixes a path with BASE_URL and appends query
 * parameters, and appendParams adds parameters to any given URL. Given a map, both first add an _r
 * timestamp entry to it, and neither encodes keys or values.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 这里用户定制Intent  Scheme 的域名等信息
 *
 */
public class IntentSchemeConsts {

    //初始化配置
    private static final String HTTPS_PREFIX = "https://";
    private static final String HOST = "qr.app.example";

    public static final String BASE_URL = HTTPS_PREFIX + HOST;
    public static final String PATH_HOME = "/ding/home.html";
    public static final String PATH_CONVERSATION = "/page/conversation";
    public static final String PATH_DINGDING = "/market/selrovel/dingding.php";
    public static final String PATH_BOKUI_TRANSFER = "/bokui_transfer.html";


    public static String buildUrl(String path){
        return buildUrl(path,null);
    }

    /**
     *
     * @param path 一般为 "/" 开头
     */
    public static String buildUrl(String path, HashMap<String,Object> params){
        // Parameters follow the map's iteration order, and entries with a null key or value are
        // skipped; the first appended one uses ? unless the URL already contains one.
        String url =  BASE_URL+path;
        if(params != null){
            // Writes into the caller's map, so the map holds _r afterwards; with null params no _r
            // is added.
            params.put("_r", String.valueOf(System.currentTimeMillis()));
            Set<Map.Entry<String,Object>> entrys = params.entrySet();
            for(Map.Entry<String,Object> entry:entrys){
                Object key = entry.getKey();
                Object value = entry.getValue();
                if(value != null && key != null){
                    if(!url.contains("?")){
                        //如果没有 ？
                        url = url + "?" + key.toString()+"="+value.toString();
                    }else{
                        url = url + "&" + key.toString()+"="+value.toString();
                    }
                }
            }
        }

        return url;
    }

    /**
     * An empty or null url is returned as it is. With params, each pair is followed by &, so the
     * result ends in &; e.g. "a.html" with {id=5} gives "a.html?id=5&_r=" plus the time and a
     * final &, in map order.
     */
    public static String appendParams(String url,HashMap<String,Object> params){
        if(TextUtils.isEmpty(url)){
            return url;
        }
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        builder.append(url);

        if(params != null){
            params.put("_r", String.valueOf(System.currentTimeMillis()));
            if(!url.contains("?")){
                builder.append("?");
            }else{
                builder.append("&");
            }

            Set<Map.Entry<String,Object>> entrys = params.entrySet();
            for(Map.Entry<String,Object> entry:entrys){
                Object key = entry.getKey();
                Object value = entry.getValue();
                if(value != null && key != null){
                    builder.append(key.toString()).append("=").append(value.toString()).append("&");
                }
            }
        }

        return builder.toString();
    }
}
