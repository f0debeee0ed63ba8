/*
 * Shows one location passed in through the launching Intent on a map and offers to hand it to an
 * external navigation app. initView reads the name and coordinates from the extras, centres the
 * camera on them, adds a single marker whose info window is drawn from a custom layout, and opens
 * that window straight away. Tapping the info window shows a BottomMenu, whose two items call
 * navigateToAmap or navigateToBaiduMap with the stored latLng. Both methods also read
 * locationName, so they rely on initView having run first.
 */
package cn.solvebex.amap

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

class MapViewActivity : BaseActivity() {
    /**
     * Built in initView; its click listener sends menu_item_1 to navigateToAmap and menu_item_2 to
     * navigateToBaiduMap, and ignores any other id.
     */
    lateinit var bottomMenu: BottomMenu
    /**
     * Assigned in initView from the Intent extras and read later by the menu callbacks, so it must
     * be set before the menu can be shown.
     */
    lateinit var latLng: LatLng
    lateinit var locationName: String

    override fun getLayoutId(): Int {
        return R.layout.maplocation_activity_map_view
    }

    override fun initView() {
        bottomMenu = BottomMenu(this, View.OnClickListener {
            when(it.id) {
                R.id.menu_item_1 -> {
                    navigateToAmap(latLng)
                }
                R.id.menu_item_2 -> {
                    navigateToBaiduMap(latLng)
                }
            }
        })

        findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener { finish() }
        locationName = intent.getStringExtra("locationName")

        // A missing extra falls back to 0.0, so an Intent without coordinates centres the map on
        // latitude 0, longitude 0 instead of failing.
        val latitude = intent.getDoubleExtra("latitude", 0.0)
        val longitude = intent.getDoubleExtra("longitude", 0.0)

        latLng = LatLng(latitude, longitude)
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19f))
        Log.e("DefaultMarker1",locationName)

        // The title carries locationName, which the info window adapter below copies into dhtitle;
        // that adapter never reads the snippet.
        val markerOptions = MarkerOptions()
            .position(latLng)
            .title(locationName)
            .snippet("DefaultMarker")
            .infoWindowEnable(true)
            .visible(true)

        Log.e("DefaultMarker2",locationName)

        val defaultMarker = aMap.addMarker(markerOptions)
        // Both adapter methods inflate the same cmark_info_window layout and fill only dhtitle
        // with the marker's title, so the window looks the same whichever one the map calls.
        aMap.setInfoWindowAdapter(
            object : AMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? {
                    val view: View = LayoutInflater.from(this@MapViewActivity).inflate(R.layout.cmark_info_window, null)
                    val title: TextView = view.findViewById<View>(R.id.dhtitle) as TextView
                    title.text = marker.title
                    return view
                }

                override fun getInfoContents(marker: Marker): View? {
                    val view: View = LayoutInflater.from(this@MapViewActivity).inflate(R.layout.cmark_info_window, null)
                    val title: TextView = view.findViewById<View>(R.id.dhtitle) as TextView
                    title.text = marker.title
                    return view
                }
            })
        // Called after the adapter is set, so the window that opens on entry already uses the
        // custom layout.
        defaultMarker.showInfoWindow()
        aMap.setOnInfoWindowClickListener {
            bottomMenu.show(mMapView)
        }
        // Returning true marks the click as handled; whichever marker was tapped, the default
        // marker's window is the one reopened.
        aMap.setOnMarkerClickListener { marker ->
            //点击标记后显示弹框
            defaultMarker.showInfoWindow()
            true
        }
        findViewById<AppCompatTextView>(R.id.tvLocation).text = locationName
    }

    override fun initData() {
    }

    /**
     * 导航到选中的位置
     */
    fun navigateToAmap(destination: LatLng) {
        // startActivity throws when no installed app handles the amapuri scheme; the catch turns
        // that into a long toast asking the user to install the app, and the activity stays open.
        try {
            // Coordinates go into dlat and dlon and the stored name into dname; for example 39.9,
            // 116.4 gives dlat=39.9&dlon=116.4.
            val uri = Uri.parse("amapuri://route/plan/?dlat=${destination.latitude}&dlon=${destination.longitude}&dname=${Uri.encode(locationName)}&dev=0&t=0")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "请先下载高德地图APP", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    fun navigateToBaiduMap(destination: LatLng) {
        try {
            // For 39.9, 116.4 this builds destination=latlng:39.9,116.4 followed by |name: and the
            // location name, then mode=driving.
            val uri = Uri.parse("baidumap://map/direction?destination=latlng:" + destination.latitude + "," + destination.longitude + "|name:${Uri.encode(locationName)}" + "&mode=driving")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()))
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "请先下百度地图APP", Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }
}
