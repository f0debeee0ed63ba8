/*
 * Serializable value holder for a portal entry whose equality and hash use only id, name, url and
 * releasedBackgroundImg.
 */
package com.alibaba.taurus.web.core.utils;

import java.io.Serializable;
import java.util.Objects;

public class PortalItem implements Serializable {
    public String id;
    public String name;
    public String portalTypeName;
    public String releasedBackgroundImg;//background
    public String workbenchTitleColor;//title_color
    public String url;

    /**
     * portalTypeName and workbenchTitleColor take no part in equality, so two items that differ
     * only in title color are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PortalItem) {
            PortalItem item = (PortalItem) obj;
            if (!isEquals(this.id, item.id)) {
                return false;
            }
            if (!isEquals(this.name, item.name)) {
                return false;
            }
            if (!isEquals(this.url, item.url)) {
                return false;
            }
            if (!isEquals(this.releasedBackgroundImg, item.releasedBackgroundImg)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal items get equal hashes.
        return Objects.hash(id, name, url, releasedBackgroundImg);
    }

    /**
     * Null-aware comparison: two nulls are equal, and a null is never equal to a non-null string.
     */
    private boolean isEquals(String first, String second) {
        if (first == null || second == null) {
            if (first == null && second == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return first.equals(second);
        }
    }

    @Override
    public String toString() {
        // The text includes the type name but not workbenchTitleColor.
        return "releasedBackgroundImg: " + releasedBackgroundImg + "\n name: " + name + "\n id: " + id + "\n url: "
                + url + "\n type: " + portalTypeName;
    }
}
