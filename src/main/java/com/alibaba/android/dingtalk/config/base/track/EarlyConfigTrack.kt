/*
 * Reports sampled config lookups to the Doraemon statistics artifact under a single monitor point.
 * The public track methods differ only in the config-type tag they pass. Each one turns null
 * arguments into empty strings and hands off to commitTrack, which keeps about one call in a
 * hundred, reduces the result to a short dimension value and commits it. The point's dimensions
 * are registered once, when the object is initialized.
 */
package com.alibaba.android.dingtalk.config.base.track

import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.statistics.Statistics
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import kotlin.random.Random

/**
 * track数据
 *
 */
object EarlyConfigTrack {
    private const val monitorName = "earlyConfig"
    private const val pointName = "earlyResult"

    private const val moduleDimension = "earlyModule"
    private const val keyDimension = "earlyKey"
    private const val valueDimension = "earlyValue"

    private const val typeDimension = "earlyType"
    private const val hasOrgIdDimension = "hasOrgId"
    private const val configTypeDimension = "earlyConfigType"

    private const val equalDefaultDimension = "equal_default"
    private const val trackVersionDimension = "track_version"

    private const val typeBoolean = 0
    private const val typeString = 1
    private const val typeUnknown = 2

    private const val lemonType = "lemon"
    private const val switchType = "switch"
    private const val cloudSettingType = "cloudSetting"
    private const val configDataType = "configData"
    private const val fastConfigType = "fastConfig"

    /**
     * Kotlin initializes object members in declaration order, so this runs before random below is
     * assigned, and registerStatistics must not use random.
     */
    init {
        registerStatistics()
    }

    private val random = Random(System.currentTimeMillis())

    fun trackConfigData(module: String?, key: String?, result: Any?, defaultValue: Any?, orgId: Long?) {
        // A null result and a null default both become "", so they compare equal and the sample is
        // marked equal_default.
        commitTrack(module ?: "", key ?: "", result ?: "", defaultValue ?: "", orgId, configDataType)
    }

    fun trackLemon(module: String?, key: String?, result: Any?, defaultValue: Any?, orgId: Long?) {
        commitTrack(module ?: "", key ?: "", result ?: "", defaultValue ?: "", orgId, lemonType)
    }

    fun trackSwitch(module: String?, key: String?, result: Any?, defaultValue: Any?, orgId: Long?) {
        commitTrack(module ?: "", key ?: "", result ?: "", defaultValue ?: "", orgId, switchType)
    }

    fun trackCloudSetting(module: String?, key: String?, result: Any?, defaultValue: Any?, orgId: Long?) {
        commitTrack(module ?: "", key ?: "", result ?: "", defaultValue ?: "", orgId, cloudSettingType)
    }

    fun trackFastConfig(module: String?, key: String?, result: Any?, defaultValue: Any?, orgId: Long?) {
        commitTrack(module ?: "", key ?: "", result ?: "", defaultValue ?: "", orgId, fastConfigType)
    }

    private fun commitTrack(
        module: String,
        key: String,
        result: Any,
        defaultValue: Any,
        orgId: Long?,
        configType: String
    ) {
        if (!shouldSample()) {
            return
        }
        // If the statistics artifact is missing or has another type, the sample is dropped without
        // error.
        val statistics = Doraemon.getArtifact("STATISTICS") as? Statistics ?: return
        val dimensionSet = DimensionValueSet.create()
        dimensionSet.setValue(moduleDimension, module)
        dimensionSet.setValue(keyDimension, key)

        // Raw values are not sent. A String longer than 15 characters becomes "hash:" plus its
        // hashCode, so a 16-character value is hashed while a 15-character one is sent as is.
        // Blank strings become "blank", Booleans become "true" or "false", and anything else
        // becomes "unknown".
        val value = if (result is String) {
            if (result.length > 15) {
                "hash:${result.hashCode()}"
            } else if (result.isBlank()) {
                "blank"
            } else {
                result
            }
        } else if (result is Boolean) {
            result.toString()
        } else {
            "unknown"
        }
        // Type codes are 1 for String, 0 for Boolean and 2 otherwise, sent as decimal strings.
        val resultType = if (result is String) typeString else if (result is Boolean) typeBoolean else typeUnknown
        // equal_default is set only when the result equals the default; otherwise the dimension is
        // left unset rather than set to "false".
        if (result == defaultValue) {
            dimensionSet.setValue(equalDefaultDimension, "true")
        }

        dimensionSet.setValue(valueDimension, value)
        dimensionSet.setValue(typeDimension, resultType.toString())
        // Records only whether an org id was given, never the id itself.
        dimensionSet.setValue(hasOrgIdDimension, (orgId != null).toString())
        dimensionSet.setValue(configTypeDimension, configType)

        // No measures are filled in, matching the empty MeasureSet that was registered, so the
        // point carries dimensions only.
        val statisticsResult = MeasureValueSet.create()
        try {
            statistics.commit(
                monitorName,
                pointName,
                dimensionSet,
                statisticsResult
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * nextInt(100) returns 0 to 99 uniformly, so matching the single value 10 keeps one call in
     * 100.
     */
    private fun shouldSample(): Boolean {
        return random.nextInt(100) == 10
    }

    /**
     * Registers the dimension names that commitTrack sets. A missing artifact or any thrown error
     * leaves the point unregistered, with nothing reported.
     */
    private fun registerStatistics() {
        val statistics = Doraemon.getArtifact("STATISTICS") as? Statistics ?: return
        try {
            val measureSet = MeasureSet.create()
            val dimensionSet = DimensionSet.create()
            dimensionSet.addDimension(moduleDimension)
            dimensionSet.addDimension(keyDimension)
            dimensionSet.addDimension(valueDimension)
            dimensionSet.addDimension(typeDimension)
            dimensionSet.addDimension(hasOrgIdDimension)
            dimensionSet.addDimension(configTypeDimension)
            dimensionSet.addDimension(equalDefaultDimension)
            dimensionSet.addDimension(trackVersionDimension)
            statistics.register(
                monitorName,
                pointName,
                dimensionSet,
                measureSet
            )
        } catch (ignore: Throwable) {
        }
    }
}
