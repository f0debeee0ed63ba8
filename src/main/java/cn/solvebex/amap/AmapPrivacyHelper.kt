/*
 * Marks the privacy notice as shown and agreed for the three AMap modules used here: location,
 * search services and the 3D map. Each update runs in its own wrapper that catches exceptions and
 * returns true or false, so one failing module never stops the others from being updated. The
 * combined result is true only when all six calls succeed. LocationImpl's public methods return
 * early on false, while AmapImpl and BaseActivity ignore the result. Every call reapplies the same
 * flags, so calling it repeatedly is expected.
 */
package cn.solvebex.amap

import android.content.Context
import androidx.annotation.Keep
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings

@Keep
object AmapPrivacyHelper {
    @Keep
    @JvmStatic
    fun initPrivacyCompliance(context: Context): Boolean {
        // The application context is what reaches the SDKs, even when BaseActivity passes in an
        // Activity.
        val appContext = context.applicationContext

        // AMap Location
        val locationShow = updateLocationPrivacyShow(appContext, true)
        val locationAgree = updateLocationPrivacyAgree(appContext, true)

        // AMap Search
        val serviceShow = updateServicePrivacyShow(appContext, true)
        val serviceAgree = updateServicePrivacyAgree(appContext, true)

        // AMap 3D Map
        val mapShow = updateMapPrivacyShow(appContext, true)
        val mapAgree = updateMapPrivacyAgree(appContext, true)

        // All six calls have already run, so && only combines their results. For example, a failed
        // serviceAgree alone makes success false.
        val success = locationShow && locationAgree &&
                serviceShow && serviceAgree &&
                mapShow && mapAgree

        if (!success) {
            Utils.i(
                "AmapPrivacyHelper init failed: " +
                        "locationShow=$locationShow, locationAgree=$locationAgree, " +
                        "serviceShow=$serviceShow, serviceAgree=$serviceAgree, " +
                        "mapShow=$mapShow, mapAgree=$mapAgree"
            )
        }
        return success
    }

    private fun updateLocationPrivacyShow(context: Context, isShow: Boolean): Boolean {
        return try {
            // Both flags are true here, and initPrivacyCompliance also always passes true for
            // isShow.
            AMapLocationClient.updatePrivacyShow(context, true, isShow)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun updateLocationPrivacyAgree(context: Context, isAgree: Boolean): Boolean {
        return try {
            AMapLocationClient.updatePrivacyAgree(context, isAgree)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun updateServicePrivacyShow(context: Context, isShow: Boolean): Boolean {
        return try {
            ServiceSettings.updatePrivacyShow(context, true, isShow)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun updateServicePrivacyAgree(context: Context, isAgree: Boolean): Boolean {
        return try {
            ServiceSettings.updatePrivacyAgree(context, isAgree)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun updateMapPrivacyShow(context: Context, isShow: Boolean): Boolean {
        return try {
            MapsInitializer.updatePrivacyShow(context, true, isShow)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun updateMapPrivacyAgree(context: Context, isAgree: Boolean): Boolean {
        return try {
            MapsInitializer.updatePrivacyAgree(context, isAgree)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
