/*
 * Picks one of several server-compatible implementations for the mock server version read from
 * ServerVersionManager. The constructor sorts each entry into up to three lists, one per version
 * family that the entry declares. getCompatible picks the family by the mock version's prefix. It
 * returns the entry with the highest declared minimum version that does not exceed the mock
 * version, or null if none qualifies.
 */
package com.alibaba.taurus.framework.compat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CompatManager<T extends ServerCompatible> {

    private final List<T> baseVersionList = new ArrayList<>();
    private final List<T> version2List = new ArrayList<>();
    private final List<T> version212List = new ArrayList<>();

    /**
     * An entry goes into every list whose version field is non-empty; the builder's default of
     * 0.0.0 counts as non-empty, so unset fields still add the entry there.
     */
    public CompatManager(List<T> compatList) {
        for (T t : compatList) {
            if (!TextUtils.isEmpty(t.getVersion().getBaseVersion())) {
                baseVersionList.add(t);
            }
            if (!TextUtils.isEmpty(t.getVersion().getVersion2())) {
                version2List.add(t);
            }
            if (!TextUtils.isEmpty(t.getVersion().getVersion212())) {
                version212List.add(t);
            }
        }
    }

    public T getCompatible() {
        // ServerVersionManager.init must have run first; otherwise the mock version is null and
        // startsWith throws.
        String mock = ServerVersionManager.getInstance().getMockVersion();

        // The 2.12. check must come before the 2. check, because every 2.12.x version also starts
        // with 2.
        if (mock.startsWith("2.12.")) {
            return selectVersion212(version212List, mock);
        } else if (mock.startsWith("2.")) {
            return selectVersion2(version2List, mock);
        } else {
            return selectBaseVersion(baseVersionList, mock);
        }
    }

    /**
     * With mock 2.12.3 and entries requiring 2.12.0, 2.12.2 and 2.12.5, the last is too new, and
     * 2.12.2 wins as the highest that qualifies.
     */
    private T selectVersion212(List<T> compatList, String version) {
        T retCompat = null;
        for (int i = 0; i < compatList.size(); i++) {
            T compat = compatList.get(i);
            String compatCompatibleVersion = compat.getVersion().getVersion212();
            int compareResult = compareVersions(version, compatCompatibleVersion);
            if (compareResult >= 0) {
                if (retCompat == null) {
                    retCompat = compat;
                } else {
                    String compatVersion = retCompat.getVersion().getVersion212();
                    // Strictly greater means that, on equal versions, the entry found earlier in
                    // the list is kept.
                    if (compareVersions(compatCompatibleVersion, compatVersion) > 0) {
                        retCompat = compat;
                    }
                }
            }
        }

        return retCompat;
    }

    /**
     * Same selection as selectVersion212, but over the version2 field.
     */
    private T selectVersion2(List<T> compatList, String version) {
        T retCompat = null;
        for (int i = 0; i < compatList.size(); i++) {
            T compat = compatList.get(i);
            String compatCompatibleVersion = compat.getVersion().getVersion2();
            int compareResult = compareVersions(version, compatCompatibleVersion);
            if (compareResult >= 0) {
                if (retCompat == null) {
                    retCompat = compat;
                } else {
                    String compatVersion = retCompat.getVersion().getVersion2();
                    if (compareVersions(compatCompatibleVersion, compatVersion) > 0) {
                        retCompat = compat;
                    }
                }
            }
        }

        return retCompat;
    }

    /**
     * Same selection again, over baseVersion, for mock versions that start with neither prefix.
     */
    private T selectBaseVersion(List<T> compatList, String version) {
        T retCompat = null;
        for (int i = 0; i < compatList.size(); i++) {
            T compat = compatList.get(i);
            String compatCompatibleVersion = compat.getVersion().getBaseVersion();
            int compareResult = compareVersions(version, compatCompatibleVersion);
            if (compareResult >= 0) {
                if (retCompat == null) {
                    retCompat = compat;
                } else {
                    String compatVersion = retCompat.getVersion().getBaseVersion();
                    if (compareVersions(compatCompatibleVersion, compatVersion) > 0) {
                        retCompat = compat;
                    }
                }
            }
        }
        return retCompat;
    }


    /**
     * Compares dot-separated numeric segments from left to right, returning 1, -1 or 0; when all
     * shared segments are equal, the longer string is greater, so 2.3.0 is greater than 2.3.
     */
    private int compareVersions(String version1, String version2) {
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");
        for (int i = 0; i < Math.min(v1.length, v2.length) ; i++) {
            // A segment that is not a whole number makes parseInt throw NumberFormatException.
            int v1v = Integer.parseInt(v1[i]);
            int v2v = Integer.parseInt(v2[i]);
            if (v1v > v2v) {
                return 1;
            } else if (v1v < v2v) {
                return -1;
            }
        }
        return Integer.compare(v1.length, v2.length);
    }

}
