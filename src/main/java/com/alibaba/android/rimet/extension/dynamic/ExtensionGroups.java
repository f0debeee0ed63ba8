/*
 * Keeps, per key, a map of group names to boolean flags, and turns the whole structure into a
 * String and back through OBuf with ExtensionGroups$$Scheme. The bytes travel inside the string as
 * ISO-8859-1, so toString and from round-trip them exactly. resetGroupStatus swaps one key's flags
 * in place and returns a copy of what was stored before.
 */
package com.alibaba.android.rimet.extension.dynamic;

import android.text.TextUtils;

import com.alibaba.obuf.android.OBuf;
import com.alibaba.obuf.android.scheme.Scheme;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按key保存动态扩展的分组状态，可通过OBuf序列化为String。
 */
public class ExtensionGroups implements Serializable {

    /**
     * Per-key holder whose groups map is cleared and refilled in place by resetGroupStatus rather
     * than replaced.
     */
    public static class GroupStatus implements Serializable {
        public Map<String, Boolean> groups = new ConcurrentHashMap<>(0);
    }

    public Map<String, GroupStatus> statusMap = new ConcurrentHashMap<>(0);

    /**
     * 将String反序列化为ExtensionGroups
     */
    public static ExtensionGroups from(String statusJson) {
        if (TextUtils.isEmpty(statusJson)) {
            return null;
        }
        // ISO-8859-1 maps each char from 0 to 255 to one byte, which undoes the conversion done in
        // toString; any char above 255, which toString never produces, would be replaced.
        byte[] bytes = statusJson.getBytes(StandardCharsets.ISO_8859_1);
        return OBuf.toObject(bytes, ExtensionGroups.class, false, new Scheme.Builder() {
            @Override
            public Scheme build() {
                return new ExtensionGroups$$Scheme();
            }
        });
    }

    /**
     * 将ExtensionGroups序列化为String
     */
    public static String toString(ExtensionGroups extensionGroups) {
        // An empty statusMap gives null, so from(toString(x)) on an empty ExtensionGroups yields
        // null rather than an empty object.
        if (extensionGroups == null
                || extensionGroups.statusMap == null
                || extensionGroups.statusMap.isEmpty()) {
            return null;
        }
        byte[] bytes = OBuf.toByteArray(extensionGroups, new Scheme.Builder() {
            @Override
            public Scheme build() {
                return new ExtensionGroups$$Scheme();
            }
        });
        // A null or empty byte array from OBuf is also reported as null.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Each byte becomes one char with the same value from 0 to 255, so arbitrary binary data
        // survives inside the String.
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    /**
     * 重设某个key的分组信息，并将旧状态按HashMap形式返回
     */
    public Map<String, Boolean> resetGroupStatus(String key, Map<String, Boolean> groups) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // A fresh HashMap copy, so later changes to the stored map do not show in the returned
        // value; it stays empty when the key was new.
        Map<String, Boolean> oldStatus = new HashMap<>();
        GroupStatus groupStatus = statusMap.get(key);
        if (groupStatus == null) {
            groupStatus = new GroupStatus();
            statusMap.put(key, groupStatus);
        } else {
            oldStatus.putAll(groupStatus.groups);
        }
        // Example: stored {a=true} and groups {b=false} give an oldStatus of {a=true}, and the map
        // is cleared and then holds {b=false}. A null groups leaves the key present with an empty
        // map. ConcurrentHashMap rejects null keys and values, so such entries in groups throw
        // NullPointerException after the clear has already run.
        groupStatus.groups.clear();
        if (groups != null) {
            groupStatus.groups.putAll(groups);
        }
        return oldStatus;
    }
}
