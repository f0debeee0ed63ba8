/*
 * Converts a SearchRecord into an app-side record whose fields are marked @Expose for Gson.
 * fromIdl replaces null kind, title, desc, senderName and subId with empty strings, so readers of
 * those fields never see null. The numeric sendTime and id go through ConvertVoUtil.toLong into
 * primitive longs.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.SearchRecord;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.util.Map;

public class SearchRecordObject {
    @Expose(serialize = true, deserialize = true)
    public String kind;

    @Expose(serialize = true, deserialize = true)
    public String title;

    @Expose(serialize = true, deserialize = true)
    public String desc;

    @Expose(serialize = true, deserialize = true)
    public String senderName;
    
    @Expose(serialize = true, deserialize = true)
    public long sendTime;

    @Expose(serialize = true, deserialize = true)
    public long recordId;
    @Expose(serialize = true, deserialize = true)
    public String subId;
    @Expose(serialize = true, deserialize = true)
    public Map<String, String> extension;

    public static SearchRecordObject fromIdl(SearchRecord idl) {
        if (idl == null) {
            return null;
        }
        
        SearchRecordObject obj = new SearchRecordObject();
        obj.kind = nullToEmpty(idl.kind);
        obj.title = nullToEmpty(idl.title);
        obj.desc = nullToEmpty(idl.desc);
        obj.senderName = nullToEmpty(idl.senderName);

        obj.sendTime = ConvertVoUtil.toLong(idl.sendTime);
        
        // The model's id field is stored under the name recordId.
        obj.recordId = ConvertVoUtil.toLong(idl.id);
        obj.subId = nullToEmpty(idl.subId);
        // The extension map is assigned by reference, not replaced with an empty map, so it may be
        // null and is shared with the source model.
        obj.extension = idl.extension;
        return obj;
    }
    
    /**
     * Returns the value itself when non-null, otherwise a new empty String.
     */
    private static String nullToEmpty(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }
}
