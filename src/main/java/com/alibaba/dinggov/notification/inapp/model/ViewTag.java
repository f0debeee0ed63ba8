/*
 * Pair of two final strings used as a view tag, equal when both parts are equal. of(tagId,
 * groupId) stores tagId as the namespace and groupId as the key. The hash of the concatenated
 * parts is computed once and cached.
 */
package com.alibaba.dinggov.notification.inapp.model;

public final class ViewTag {
    private final String namespace;
    private final String key;
    private int cachedHash = -1;

    private ViewTag(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public int hashCode() {
        if (cachedHash != -1) {
            return cachedHash;
        }
        cachedHash = (namespace + key).hashCode();
        return cachedHash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ViewTag) {
            return this.namespace.equals(((ViewTag) obj).namespace)
                    && this.key.equals(((ViewTag) obj).key);
        }
        return false;
    }


    public static ViewTag of(String tagId, String groupId) {
        return new ViewTag(tagId, groupId);
    }
}
