/*
 * Decides whether the app's current version satisfies a minimum version, where the current version
 * is read from a string resource. Versions starting with 0, 1 or 2 form the legacy line, and a
 * requirement counts only when it belongs to the same line as the current version. isCompatible
 * sends one version into the legacy or newer slot of isCompatibleWithServer, which compares the
 * dot-separated numeric parts.
 */
package com.alibaba.taurus.framework.compat

import android.text.TextUtils
import com.alibaba.dinggov.bundle.R
import com.alibaba.dinggov.bundle.basic.BundlePlatform

object TaurusCompatManager {
    fun isCompatible(version: String): Boolean {
        return if (isLegacyVersion(version)) {
                isCompatibleWithServer(version, "")
            } else {
                isCompatibleWithServer("", version)
            }
    }

    fun isCompatibleWithServer(version2x: String, version3x: String): Boolean {
        return try {
            val cur = BundlePlatform.getAppContext().getString(R.string.dg_mock_version_android)
            if (TextUtils.isEmpty(cur)) {
                return false
            }
            if (TextUtils.isEmpty(version2x) && TextUtils.isEmpty(version3x)) {
                return false
            }
            if (TextUtils.isEmpty(version2x) && !TextUtils.isEmpty(version3x)) {
                if (isLegacyVersion(cur)) {
                    return false
                }
                // The requirement must not exceed the current version: for example, requirement
                // 3.1 against current 3.2 compares 3 with 3, then 1 with 2, giving -1, so it is
                // compatible.
                return compareVersions(version3x, cur) <= 0
            }
            if (!TextUtils.isEmpty(version2x) && TextUtils.isEmpty(version3x)) {
                if (isLegacyVersion(cur)) {
                    return compareVersions(version2x, cur) <= 0
                }
                return false
            }
            // When both slots are set, the line of the current version picks which requirement is
            // checked.
            if (isLegacyVersion(cur)) {
                compareVersions(version2x, cur) <= 0
            } else {
                compareVersions(version3x, cur) <= 0
            }
        } catch (e: Exception) {
            // Any exception, such as a non-numeric part failing toInt, makes the result false.
            false
        }
    }

    private fun compareVersions(version1: String, version2: String): Int {
        val version1Arr = version1.split(".")
        val version2Arr = version2.split(".")
        val length = minOf(version1Arr.size, version2Arr.size)
        for (i in 0 until length) {
            val num1 = version1Arr[i].toInt()
            val num2 = version2Arr[i].toInt()
            if (num1 > num2) {
                return 1
            } else if (num1 < num2) {
                return -1
            }
        }
        // When all shared parts are equal, the longer string is greater, so 3.1 compared with
        // 3.1.0 gives -1.
        return version1Arr.size.compareTo(version2Arr.size)
    }

    private fun isLegacyVersion(version: String): Boolean {
        // Only the first character is checked.
        return version.startsWith("0") || version.startsWith("1") || version.startsWith("2")
    }
}
