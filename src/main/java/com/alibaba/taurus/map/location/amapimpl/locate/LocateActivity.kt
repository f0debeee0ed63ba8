/*
 * Shows a map screen where the user picks a place near a given point, and broadcasts the choice as
 * a Location. On start it reads coordinates, a search radius and flags from the intent, normalizes
 * them, adds two hidden markers and asks AMap for one device fix. Valid input centers the map on
 * the given point, draws the radius circle and searches nearby POIs. Invalid input waits for the
 * device fix and centers on that instead. POI results, list taps, map taps (reverse geocoding) and
 * results delivered through onNewIntent each rewrite the shared location field, which is broadcast
 * on close, or on destroy when it was not sent yet.
 */
package com.alibaba.taurus.map.location.amapimpl.locate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.android.location.openapi.model.Location
import com.alibaba.taurus.map.location.amapimpl.R
import com.alibaba.taurus.map.location.amapimpl.locate.adapter.PoiAdapter
import com.alibaba.taurus.map.location.amapimpl.locate.adapter.TaurusMapInfoWindowAdapter
import com.alibaba.taurus.map.location.amapimpl.utils.AMapLogger
import com.alibaba.taurus.uikit.widget.TaurusDividerItemDecoration
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.alibaba.wireless.security.aopsdk.replace.com.amap.api.location.AMapLocationClient as AopLocationClient

import java.io.Serializable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

/**
 * Acts as its own listener for clicks, POI search results, POI list taps, camera moves, map taps
 * and geocoding, so every callback reads and writes the same fields.
 */
class LocateActivity : AppCompatActivity(), View.OnClickListener,
    PoiSearchHandler.PoiSearchResultCall,
    PoiAdapter.OnPoiItemClickListener,
    AMap.OnCameraChangeListener, AMap.OnMapClickListener,
    GeocodeSearch.OnGeocodeSearchListener {
    private var map: AMap? = null
    /**
     * Dot marker for the starting point, either the requested coordinates or the device fix; it is
     * created hidden at (0, 0) and shown once a position is known.
     */
    private var centerMarker: Marker? = null
    /**
     * Marker that follows the camera target, a tapped list item or a search result; it is hidden
     * until the first of these.
     */
    private var poiMarker: Marker? = null
    private var locationClient: AMapLocationClient? = null

    /**
     * 是否返回给定位信息的圈
     */
    private var drawCircle = false

    /**
     * 是否返回给定位的点
     */
    private var addInfoMarker = false

    /**
     * 取消返回给定位的圈
     */
    private var drawCircleDisabled = false

    /**
     * 显示poi项的UI
     */
    private var showMorePoiItem = false

    /**
     * 用于验证经纬度。
     */
    private var validLocation = true
    /**
     * Device fix from the one-shot location request; distances are measured from it, and they are
     * skipped while it is still null.
     */
    private var currentDPoint: DPoint? = null
    /**
     * Point the screen was opened for, later replaced by the device fix when the input was
     * invalid; the locate button and openSearch use it, and camera moves never change it.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Search and circle radius, used as meters by CircleOptions and truncated to Int for the POI
     * search; normalizeCoordinates keeps it in (0, 5000].
     */
    private var radius = 500.0
    private var titlePoint: String? = null
    /**
     * Result that is broadcast; it stays null until a POI or reverse-geocode result creates it, so
     * the writes in handleIntent and onPoiItemClick do nothing before then.
     */
    private var location: Location? = null
    /**
     * Backing list for a single search result pushed in through handleIntent; initLocation creates
     * it before any intent can arrive.
     */
    private lateinit var poiItems: MutableList<PoiItem>

    private val recyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val mapView: MapView by lazy { findViewById<MapView>(R.id.map_view) }

    private val poiSearchHandler = PoiSearchHandler()

    private val backButton: View by lazy { findViewById<View>(R.id.icon_back) }
    private val closeButton: View by lazy { findViewById<View>(R.id.btn_close) }
    private val locationButton: View by lazy { findViewById<View>(R.id.btn_location) }
    private val searchButton: View by lazy { findViewById<View>(R.id.icon_search) }

    private val poiAdapter by lazy {
        PoiAdapter()
    }
    /**
     * When true, the camera-finish handler does not search at the new center; it is also passed on
     * to the search screen.
     */
    private var searchResultItem: Boolean = false
    /**
     * Set before a camera move made for a tapped POI or a search result, so the following
     * camera-finish does not search again.
     */
    private var ignoreNextCameraFinish: Boolean = false
    /**
     * True once the location result has been broadcast.
     */
    private var resultSent: Boolean = false

    companion object {
        const val TAG = "LocateActivity"
        const val DEFAULT_LATITUDE = 0.0
        const val DEFAULT_LONGITUDE = 0.0
        const val DEFAULT_ZOOM = 18f
        const val DEFAULT_RADIUS = 500.0
        const val MIN_LATITUDE = -90.0
        const val MAX_LATITUDE = 90.0
        const val MIN_LONGITUDE = -180.0
        const val MAX_LONGITUDE = 180.0
        const val KEY_IS_SEARCH: String = "key_is_search"
        const val STROKE_WIDTH = 5f
        /**
         * Alpha values of 180 and 163 leave the circle stroke and fill partly transparent over the
         * map.
         */
        val STROKE_COLOR = Color.argb(180, 63, 145, 252)
        val FILL_COLOR = Color.argb(163, 118, 212, 243)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_locate)
        initViews(savedInstanceState)
        initLocation()
    }

    /**
     * 初始化服务和视图组件
     */
    private fun initViews(savedInstanceState: Bundle?) {
        // AMap's MapView needs every lifecycle call forwarded to it, beginning with onCreate,
        // before its map is used; onResume, onPause, onSaveInstanceState and onDestroy below do
        // the rest.
        mapView.onCreate(savedInstanceState)
        if (map == null) {
            map = mapView.map
        }
        backButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)
        locationButton.setOnClickListener(this)
        searchButton.setOnClickListener(this)
        map?.setOnMapClickListener(this)
        map?.setOnCameraChangeListener(this)
        map?.uiSettings?.apply {
            isZoomControlsEnabled = false
            logoPosition = 2
        }

        poiAdapter.setOnPoiItemClickListener(this)
        recyclerView.adapter = poiAdapter
        val divider = TaurusDividerItemDecoration(this, RecyclerView.VERTICAL)
        divider.setInset(272)
        recyclerView.addItemDecoration(divider)
    }

    /**
     * Because setIntent runs first, later reads of intent see the new extras; handleIntent acts
     * only when the KEY_IS_SEARCH flag is set.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * The order matters: extras are read, then the markers are created, then normalizeCoordinates
     * runs, because validLocation decides whether the map centers now or waits for the device fix.
     */
    private fun initLocation() {
        poiItems = mutableListOf()
        intent.extras?.apply {
            // A missing coordinate defaults to Double.MAX_VALUE, which is outside the valid range,
            // so it counts as invalid; with no extras at all the fields stay at 0.0.
            latitude = getDouble("latitude", Double.MAX_VALUE)
            longitude = getDouble("longitude", Double.MAX_VALUE)
            radius = getDouble("search_radius", DEFAULT_RADIUS)
            titlePoint = getString("title_point")
            showMorePoiItem = getBoolean("show_more_poi_item")
            searchResultItem = getBoolean("is_search_in_scope")
        }

        if (showMorePoiItem) {
            recyclerView.visibility = View.VISIBLE
        }
        val defaultLatLng = LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE)
        centerMarker = map?.addMarker(
            MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(R.drawable.taurus_icon_dot)))
                .position(defaultLatLng)
                .visible(false)
        )
        poiMarker = map?.addMarker(
            MarkerOptions().anchor(0.5f, 0.5f).position(defaultLatLng).visible(false)
        )
        // For example, latitude 95 is out of range, so the fixed fallback point is used and
        // validLocation becomes false; radius 8000 or 0 becomes 500.
        normalizeCoordinates()
        //初始化定位
        try {
            locationClient = AMapLocationClient(application)
        } catch (e: Exception) {
            AMapLogger.error(TAG, e.message)
            // This early return also skips the camera move, circle and POI search below, so the
            // map stays at its default view.
            return
        }

        val option = AMapLocationClientOption().apply {
            // One-shot mode delivers a single fix; setNeedAddress asks for address fields on the
            // AMapLocation.
            setOnceLocation(true)
            //可在其中解析amapLocation获取相应内容。
            setNeedAddress(true)
        }

        locationClient?.setLocationOption(option)
        locationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                // An errorCode of 0 marks a successful fix; a failed one leaves currentDPoint
                // null, so no distances are filled in.
                if (aMapLocation != null && aMapLocation.errorCode == 0) {
                    currentDPoint = DPoint(aMapLocation.latitude, aMapLocation.longitude)
                    // Only invalid input is replaced by the device fix; with valid input the fix
                    // is used just for distances.
                    if (!validLocation) {
                        latitude=aMapLocation.latitude
                        longitude=aMapLocation.longitude
                        centerMarker?.position=LatLng(latitude, longitude)
                        centerMarker?.isVisible=true
                        map?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                LatLng(latitude, longitude),
                                DEFAULT_ZOOM
                            )
                        )
                        searchPoi(latitude, longitude)
                    }
                }
            }
        })
        // Stopping first lets the start call below begin a fresh one-shot request, through the
        // helper it calls, instead of one left running.
        locationClient?.stopLocation()
        locationClient?.let {
            AopLocationClient.startLocation(it)
        }
        //加载地图
        if (validLocation) {
            centerMarker?.position=LatLng(latitude, longitude)
            centerMarker?.isVisible=true
            drawCircle(latitude, longitude)
            // The info marker is added only when a title_point extra was supplied.
            if (!TextUtils.isEmpty(titlePoint)) {
                addInfoMarker(latitude, longitude, titlePoint!!)
            }
            map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(latitude, longitude),
                    DEFAULT_ZOOM
                )
            )
            searchPoi(latitude, longitude)
        }
    }
    /**
     * Runs when the map is tapped; the result arrives asynchronously in onRegeocodeSearched. If
     * GeocodeSearch cannot be built, the user sees the no-result toast instead.
     */
    private fun reverseGeocode(latitude:Double,longitude:Double) {
        val geocodeSearch = try {
            GeocodeSearch(this)
        } catch (e: Exception) {
            AMapLogger.error(TAG, e.message)
            ToastUtil.show(this, getString(R.string.taurus_map_no_result))
            return
        }
        geocodeSearch.setOnGeocodeSearchListener(this)
        val regeocodeQuery =
            RegeocodeQuery(LatLonPoint(latitude, longitude), radius.toFloat(), "autonavi")
        geocodeSearch.getFromLocationAsyn(regeocodeQuery)
    }
    /**
     * 根据经纬度精准搜索地点
     */
    private fun searchPoi(latitude: Double, longitude: Double) {
        // Delegates to PoiSearchHandler with this activity as both context and result callback;
        // the results come back through onResult.
        poiSearchHandler.searchPoi(
            LatLng(latitude, longitude), radius.toInt(), "",
            this, this, true
        )
    }

    /**
     * A result code of 1000 is the success code here. City, city code and province are always set,
     * possibly to null. Other fields, including the coordinates, are filled only when the address
     * has at least one POI. The distance is the straight-line meters from the device fix to the
     * queried point, or "0" when either point is missing.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
        if (resultCode == 1000) {
            location = Location()
            location?.city = result?.regeocodeAddress?.city
            location?.cityCode = result?.regeocodeAddress?.cityCode
            location?.province = result?.regeocodeAddress?.province
            if (result?.regeocodeAddress != null && result.regeocodeAddress.pois != null && result.regeocodeAddress.pois.size > 0) {
                val poiItem = result.regeocodeAddress.pois[0]
                location?.provinceCode = poiItem.provinceCode
                location?.postCode = poiItem.postcode
                location?.adName = result.regeocodeAddress.district
                location?.adCode = result.regeocodeAddress.adCode
                location?.latitude = result.regeocodeQuery?.point?.latitude
                location?.longitude = result.regeocodeQuery?.point?.longitude
                location?.locationName = result.regeocodeAddress.building
                location?.address = result.regeocodeAddress.formatAddress
            }
            val dPoint = if (result?.regeocodeQuery?.point?.latitude != null && result.regeocodeQuery?.point?.longitude != null) {
                DPoint(result.regeocodeQuery.point.latitude, result.regeocodeQuery.point.longitude)
            }else{
                null
            }
            if (currentDPoint != null && dPoint != null) {
                location?.distance = CoordinateConverter.calculateLineDistance(currentDPoint, dPoint)
            } else {
                location?.distance = 0f
            }
        } else {
            ToastUtil.show(this, getString(R.string.taurus_map_no_result))
        }
    }

    override fun onGeocodeSearched(result: GeocodeResult?, resultCode: Int) {}

    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    /**
     * Each finished camera move, except one made for a tapped POI or a search result, searches
     * POIs around the new center and moves poiMarker there; the !! throws if the position or
     * target is null.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        if (ignoreNextCameraFinish) {
            ignoreNextCameraFinish = false
            return
        }
        if (!searchResultItem) {
            val latitude = cameraPosition?.target?.latitude
            val longitude = cameraPosition?.target?.longitude
            poiMarker?.position=LatLng(latitude!!,longitude!!)
            poiMarker?.isVisible=true
            searchPoi(latitude!!,longitude!!)
        }
    }
    /**
     * Every successful search replaces the adapter list and starts a fresh Location from the first
     * POI. With an empty list the Location keeps all fields unset, and it has no distance field
     * because no distance is computed here.
     */
    override fun onResult(result: PoiResult?, resultCode: Int) {
        if (resultCode == 1000) {
            poiAdapter.setPoiItems(result?.getPois()!!)
            location = Location()
            val poiItemSize = result?.getPois()?.size!!
            if (poiItemSize > 0) {
                val poiItem = result?.getPois()?.get(0)
                location?.apply {
                    city = poiItem?.cityName
                    cityCode = poiItem?.cityCode
                    province = poiItem?.provinceName
                    provinceCode = poiItem?.provinceCode
                    postCode = poiItem?.postcode
                    adName = poiItem?.adName
                    adCode = poiItem?.adCode
                    latitude = poiItem?.latLonPoint?.latitude
                    longitude = poiItem?.latLonPoint?.longitude
                    locationName = poiItem?.title
                    address = poiItem?.snippet
                }
            }
        } else {
            ToastUtil.show(this, getString(R.string.taurus_map_no_result))
        }
    }

    /**
     * 在给定位置绘制搜索半径的圆圈
     */
    private fun drawCircle(lat: Double, longitude: Double) {
        // Each call adds a new circle; it is called only once, from initLocation.
        if (!drawCircleDisabled) {
            val circleOptions = CircleOptions()
                .center(LatLng(lat, longitude))
                .radius(radius)
                .fillColor(FILL_COLOR)
                .strokeColor(STROKE_COLOR)
                .strokeWidth(STROKE_WIDTH).apply {
                    visible(true)
                }

            map?.addCircle(circleOptions)
            drawCircle = false
        }
    }

    private fun addInfoMarker(lat: Double, longitude: Double, title: String) {
        if (!addInfoMarker) {
            // Sets the info window adapter for the whole map, so every marker's info window uses
            // this title.
            map?.setInfoWindowAdapter(TaurusMapInfoWindowAdapter(this, title))
            val latLng = LatLng(lat, longitude)
            val markerOption = MarkerOptions()
                .icon(
                    BitmapDescriptorFactory.defaultMarker(210.0f)
                )
                .position(latLng)
                .draggable(true)
            map?.addMarker(markerOption)!!.showInfoWindow()
            addInfoMarker = false
        }
    }

    /**
     * When KEY_IS_SEARCH is set, the map jumps to the result coordinates, poiMarker moves there,
     * the Location is rewritten from the extras and the list shows only that single PoiItem. The
     * !! throws if search_result is missing. The address text comes from the extra stored under
     * "show_more_poi_item".
     */
    private fun handleIntent(intent: Intent?) {
        intent?.apply {
            val longitude = getDoubleExtra("longitude", 123.00)
            val latitude = getDoubleExtra("latitude", 30.00)
            val searchResult = getBooleanExtra(KEY_IS_SEARCH, false)
            val title = getStringExtra("title_point")
            val address = getStringExtra("show_more_poi_item")
            val searchResultList: PoiItem? = getParcelableExtra("search_result")
            if (searchResult) {
                ignoreNextCameraFinish = true
                map?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(latitude,longitude),
                        DEFAULT_ZOOM
                    )
                )
                poiMarker?.position=LatLng(latitude,longitude)
                poiMarker?.isVisible=true
                location?.latitude=latitude
                location?.longitude=longitude
                location?.locationName=title
                location?.address=address
                location?.city = searchResultList?.getCityName()
                location?.cityCode = searchResultList?.getCityCode()
                location?.province = searchResultList?.getProvinceName()
                location?.provinceCode = searchResultList?.getProvinceCode()
                location?.postCode = searchResultList?.getPostcode()
                location?.adName = searchResultList?.getAdName()
                location?.adCode = searchResultList?.getAdCode()
                val dPoint = DPoint(latitude, longitude)
                if (currentDPoint != null) {
                    location?.distance =
                        CoordinateConverter.calculateLineDistance(currentDPoint, dPoint)
                }
                poiItems.clear()
                poiItems.add(searchResultList!!)
                poiAdapter.setPoiItems(poiItems)
            }
        }
    }

    /**
     * 归一化经纬度和radius
     */
    private fun normalizeCoordinates() {
        // Any coordinate outside ±90 latitude or ±180 longitude replaces both values with the
        // fixed fallback point and marks the input invalid, so the device fix will replace them
        // later.
        if (latitude < MIN_LATITUDE || latitude > MAX_LATITUDE
            || longitude < MIN_LONGITUDE || longitude > MAX_LONGITUDE
        ) {
            longitude = 120.179545
            latitude = 30.122671
            validLocation = false
        } else {
            validLocation = true
        }
        if (radius > 5000 || radius <= 0) {
            radius = DEFAULT_RADIUS
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * Teardown order: the map view is destroyed and cleared, the location client is stopped and
     * released, and finally the current location is broadcast if it was not sent yet.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
        map?.isMyLocationEnabled = false
        map?.setLocationSource(null)
        map?.clear()
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        if (!resultSent) {
            sendLocationResult()
        }
    }

    /**
     * Moves the camera and poiMarker to the tapped POI and rewrites the Location from it. The
     * distance is updated only when a device fix exists, so otherwise the earlier value stays. The
     * !! on the coordinates throws if the item has no point.
     */
    override fun onPoiItemClick(item: PoiItem?, position: Int) {
        val latitude = item?.latLonPoint?.latitude!!
        val longitude = item?.latLonPoint?.longitude!!
        ignoreNextCameraFinish = true
        map?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude,longitude),
                DEFAULT_ZOOM
            )
        )
        poiMarker?.position=LatLng(latitude,longitude)
        poiMarker?.isVisible=true
        location?.latitude=latitude
        location?.longitude=longitude
        location?.locationName=item?.title
        location?.address=item?.snippet
        location?.city = item?.cityName
        location?.cityCode = item?.cityCode
        location?.province = item?.provinceName
        location?.provinceCode = item?.provinceCode
        location?.postCode = item?.postcode
        location?.adName = item?.adName
        location?.adCode = item?.adCode
        val dPoint = DPoint(latitude, longitude)
        if (currentDPoint != null) {
            location?.distance = CoordinateConverter.calculateLineDistance(
                currentDPoint,
                dPoint
            )
        }
    }


    /**
     * Renders a drawable at its intrinsic size into an ARGB_8888 bitmap, because the marker icon
     * is built from a bitmap; a 24x24 drawable gives a 24x24 bitmap. The !! throws when the
     * resource resolves to null.
     */
    fun drawableToBitmap(drawableRes: Int): Bitmap {
        val drawable = getDrawable(drawableRes)
        val width = drawable?.intrinsicWidth!!
        val height = drawable.intrinsicHeight
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_location -> {
                // Re-centers on latitude and longitude, which hold the requested point or the
                // device fix, not the last camera position.
                map?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(latitude,longitude),
                        DEFAULT_ZOOM
                    )
                )
            }
            R.id.icon_back -> finish()
            R.id.btn_close -> sendLocationResult()
            R.id.icon_search -> openSearch()
        }
    }

    /**
     * Runs from the close button, or from onDestroy when not sent yet. The extra is added only when location
     * is non-null, so an early close sends the action with no "location" extra. The broadcast goes
     * through LocalBroadcastManager and stays inside this app process.
     */
    private fun sendLocationResult() {
        val intent = Intent("com.alibaba.taurus.action.location").apply {
            location?.let {
                putExtra("location", it as Serializable)
            }
        }
        LocalBroadcastManager.getInstance(this@LocateActivity).sendBroadcast(intent)
        resultSent = true
        finish()
    }

    private fun openSearch() {
        // Passes the current center, radius and scope flag to the search screen; its choice comes
        // back through onNewIntent and handleIntent.
        val intent = Intent(this, LocateSearchActivity::class.java).apply {
            putExtra("latitude", latitude)
            putExtra("longitude", longitude)
            putExtra("search_radius", radius)
            putExtra("is_search_in_scope", searchResultItem)
        }
        startActivity(intent)
    }

    /**
     * Blocks the calling thread until the listener fires once, because await has no timeout; on
     * interruption it returns whatever has been set, possibly null. It returns null when the
     * client cannot be built.
     */
    private fun getLocation(context: Context, option: AMapLocationClientOption): AMapLocation? {
        val countDownLatch = CountDownLatch(1)
        val locationRef = AtomicReference<AMapLocation>()
        val client: AMapLocationClient
        try {
            client = AMapLocationClient(context)
        } catch (e: Exception) {
            AMapLogger.error(TAG, e.message)
            return null
        }
        client.setLocationOption(option)
        client.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation) {
                locationRef.set(aMapLocation)
                countDownLatch.countDown()
            }
        })
        client.stopLocation()
        AopLocationClient.startLocation(client)
        try {
            countDownLatch.await()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return locationRef.get()
    }

    /**
     * The !! throws on a null LatLng; otherwise the tap starts an asynchronous reverse geocode of
     * that point.
     */
    override fun onMapClick(latLng: LatLng?) {
        reverseGeocode(latLng!!.latitude,latLng.longitude)
    }
}
