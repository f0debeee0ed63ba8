/*
 * Lets the user pick a point of interest, either near their current position or by typing a
 * keyword, and confirm it with a saved image of the map. Each location fix starts a reverse
 * geocode, which stores the city, and a search for nearby points within 1000 m. Keyword searches
 * use that stored city to narrow their results. Both kinds of search report to onPoiSearched,
 * which refills the shared mList that SearchAdapter displays. Confirming a choice moves the camera
 * to it and asks for a screenshot. onMapScreenShot then saves the PNG, passes the item and file
 * path to AmapImpl.onLocationConfirm and closes the screen.
 */
package cn.solvebex.amap

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdate
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class MapSearchActivity : BaseActivity(), AMap.OnMapScreenShotListener,
    AMap.OnMyLocationChangeListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

    private var myLocationStyle: MyLocationStyle? = null
    private var poiSearch: PoiSearch? = null
    /**
     * Backing list handed to SearchAdapter. It is refilled in place with clear and addAll, so the
     * adapter keeps the same list reference.
     */
    private val mList: ArrayList<PoiItem> = ArrayList()
    private var rlv: RecyclerView? = null
    private var adapter: SearchAdapter? = null
    private var geocodeSearch: GeocodeSearch? = null
    /**
     * Set only by onRegeocodeSearched, and null until the first reverse geocode returns. A keyword
     * search made before then passes a null city into PoiSearch.Query.
     */
    private var city: String? = null
    private var editSearch: AppCompatEditText? = null
    private var confirmedItem: PoiItem? = null

    override fun getLayoutId(): Int {
        return R.layout.maplocation_activity_map_search
    }

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tvCancel).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.tvSure).setOnClickListener {

            // The adapter is created at the end of initView, before any click can reach this
            // handler. An empty list, or a position at or past the end, shows a toast instead;
            // with 5 results, a selectPosition of 5 has no item.
            val pos = adapter!!.selectPosition
            when {
                pos >= mList.size || mList.size == 0 -> {
                    Toast.makeText(this, "请选择地址", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    Utils.i("list title > " + mList[pos].title)
                    val data = mList[pos]
                    confirmedItem = data
                    val latitude = data.latLonPoint.latitude
                    val longitude = data.latLonPoint.longitude
                    val latlng = LatLng(latitude, longitude)

                    // Zooming to 19 before the screenshot centres the saved image closely on the
                    // chosen point.
                    val cameraUpdate: CameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 19f)
                    aMap.moveCamera(cameraUpdate)

                    // The selected location is confirmed once the screenshot has been saved
                    aMap.getMapScreenShot(this)
                }
            }
        }
        editSearch = findViewById<AppCompatEditText>(R.id.editSearch)
        editSearch?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Blank or whitespace-only input starts no search. False is returned in every
                    // case, so the action is not consumed.
                    if (!editSearch?.text.toString().isBlank()) {
                        val imm = getSystemService(
                            Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            editSearch!!.windowToken, 0
                        )
                        // This uses an empty type filter and the first page of 20 results. A new
                        // PoiSearch replaces any earlier one, and its results replace the list in
                        // onPoiSearched.
                        val query = PoiSearch.Query(editSearch?.text.toString(), "", city)
                        query.pageSize = 20
                        query.pageNum = 0
                        poiSearch = PoiSearch(this, query)
                        poiSearch?.setOnPoiSearchListener(this)
                        poiSearch?.searchPOIAsyn()
                    }
                    false
                }
                else -> false
            }
        }
        // onMyLocationChange dereferences geocodeSearch with !!, so geocodeSearch must be assigned
        // before the first location callback arrives.
        initLocation()
        geocodeSearch = GeocodeSearch(this)
        geocodeSearch?.setOnGeocodeSearchListener(this)
        initRecyclerview()
    }

    override fun initData() {
    }

    private fun initRecyclerview() {
        rlv = findViewById<RecyclerView>(R.id.rlv)
        rlv?.layoutManager = LinearLayoutManager(this)
        adapter = SearchAdapter(this, mList)
        rlv?.adapter = adapter
    }

    private fun initLocation() {
        myLocationStyle = MyLocationStyle()
        myLocationStyle?.myLocationType(1)
        myLocationStyle?.showMyLocation(true)
        aMap.setMyLocationEnabled(true)
        aMap.setOnMyLocationChangeListener(this)
        aMap.setMyLocationStyle(myLocationStyle)
        aMap.getUiSettings().setZoomControlsEnabled(false)
        aMap.getUiSettings().setMyLocationButtonEnabled(true)
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
    }

    /**
     * Runs on every location update. Each fix restarts a reverse geocode with a 500 m radius and
     * an empty-keyword search bounded to 1000 m around aMap.getMyLocation(), and that search
     * overwrites any keyword results on screen.
     */
    override fun onMyLocationChange(lo: Location?) {
        lo?.let {
            val point = LatLonPoint(it.latitude, it.longitude)
            val query = RegeocodeQuery(point, 500f, GeocodeSearch.AMAP)
            geocodeSearch!!.getFromLocationAsyn(query)
            val query1 = PoiSearch.Query("", "")
            poiSearch = PoiSearch(this, query1)
            poiSearch?.setBound(
                PoiSearch.SearchBound(
                    LatLonPoint(
                        aMap.getMyLocation().latitude,
                        aMap.getMyLocation().longitude
                    ), 1000
                )
            )
            poiSearch?.setOnPoiSearchListener(this)
            poiSearch?.searchPOIAsyn()
        }
    }

    /**
     * rCode is not checked. A null result or null pois leaves the list unchanged, while an empty
     * pois list clears it.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (result != null) {
            val pois = result.pois
            if (pois != null) {
                if (pois.isNotEmpty()) {
                    Utils.i("list point title > " + pois[0].latLonPoint.latitude.toString() + "  " + pois[0].latLonPoint.longitude)
                }
                mList.clear()
                mList.addAll(pois)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onPoiItemSearched(p1: PoiItem?, p2: Int) {
    }

    /**
     * A null result or a missing address sets city back to null, and the next keyword search
     * passes that null on.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        city = (if (result != null) {
            val addressList = result.regeocodeAddress
            addressList?.city
        } else {
            null
        })
    }

    override fun onGeocodeSearched(p1: GeocodeResult?, p2: Int) {
    }

    override fun onMapScreenShot(p1: Bitmap?) {
    }

    /**
     * The file name is "t_" plus a timestamp in seconds, so two screenshots taken in the same
     * second share a name.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        val file = File(getExternalFilesDir(null).toString() + "/")
        val filepath: String = file.toString() + "/t_" + format.format(Date()) + ".png"
        Log.e(
            "amap",
            "截图保存路径：$filepath"
        )
        // A null bitmap returns without confirming, which leaves the screen open.
        if (null == bitmap) {
            return
        }

        try {
            if (!file.exists()) {
                file.mkdirs()
            }
            val fos = FileOutputStream(File(filepath))
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            // Flush and close failures are only printed, so the confirmation below still runs.
            try {
                fos.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                fos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The item chosen when confirm was tapped is the one passed on.
            val data = confirmedItem ?: return
            AmapImpl.onLocationConfirm(data, filepath)
            finish()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }
}
