/*
 * Shows the map with the user's position and one fixed, draggable marker whose icon is built from
 * a view holding a head image loaded with Glide. When the screen opens it also sends a GET through
 * OkHttpManager and starts a LocationManager location request. That request's result, like each
 * change of the map's own location, is only printed. LocationManager is released in onDestroy.
 */
package cn.solvebex.amap

import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.solvebex.amap.manager.LocationManager
import cn.solvebex.amap.manager.OkHttpManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget

class MapSharedActivity : BaseActivity(), AMap.OnMyLocationChangeListener {

    private var myLocationStyle: MyLocationStyle? = null
    private var markerOption: MarkerOptions? = null
    private var selfMarker: Marker? = null
    override fun getLayoutId(): Int {
        return R.layout.maplocation_activity_map_shared
    }

    override fun initView() {
        findViewById<ConstraintLayout>(R.id.cltFinish).setOnClickListener {
            finish()
        }
        // The location style is set up before the marker is added. The marker's position is fixed
        // and does not depend on the location fix.
        initLocation()
        addMarkersToMap()

        OkHttpManager.instance.getCall("http://api.service.example/ywgk-app/api/versions/typeId?typeId=1")
    }

    override fun initData() {
        LocationManager.instance
            .startLocation(this@MapSharedActivity, false) { aMapLocation ->
            println("aaaaaaaaa>" + aMapLocation?.address)
        }
    }

    private fun initLocation() {
        myLocationStyle = MyLocationStyle()
        myLocationStyle?.myLocationType(1)
        myLocationStyle?.showMyLocation(true)
        // Transparent stroke and fill hide the accuracy circle, leaving only the position icon.
        myLocationStyle?.strokeColor(Color.TRANSPARENT)
        myLocationStyle?.radiusFillColor(Color.TRANSPARENT)
        aMap.setMyLocationEnabled(true)
        aMap.setOnMyLocationChangeListener(this)
        aMap.setMyLocationStyle(myLocationStyle)
        aMap.getUiSettings().setZoomControlsEnabled(false)
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f))
    }

    override fun onMyLocationChange(lo: Location?) {
        println("aaaaaaaaa1>" + lo?.latitude + "   >" + lo?.longitude)
    }

    override fun onDestroy() {
        // The location manager is released before the base class tears the activity down.
        LocationManager.instance.onDestroy()
        super.onDestroy()
    }

    private fun addMarkersToMap() {
        val drivingLatLng = LatLng(28.214553, 112.919508)
        // fromView turns the inflated view into the marker's bitmap at the moment it is called.
        // The marker is draggable, and markerOption keeps the options it was built from.
        markerOption = MarkerOptions().icon(BitmapDescriptorFactory.fromView(getMarkView()))
            .position(drivingLatLng)
            .draggable(true)
        selfMarker = aMap.addMarker(markerOption)
    }

    private fun getMarkView(): View {
        // Inflated with no parent because the view is only drawn into a marker icon and never
        // attached to the screen.
        val view = layoutInflater.inflate(R.layout.maplocation_mark_view, null)
        val imgHead = view.findViewById<AppCompatImageView>(R.id.imgHead)
        // The same drawable serves as both placeholder and error image. DiskCacheStrategy.ALL
        // caches both the source and the transformed image.
        Glide.with(this)
            .asBitmap()
            .load("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fimg.jj20.com%2Fup%2Fallimg%2Ftp09%2F210F2130512J47-0-lp.jpg&refer=http%3A%2F%2Fimg.jj20.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1665542521&t=7afb78d6ce4b8db2251cd8e7579c14e9")
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.maplocation_bg_finish)
                    .error(R.drawable.maplocation_bg_finish)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(object : BitmapImageViewTarget(imgHead) {
                override fun setResource(resource: Bitmap?) {
                    super.setResource(resource)
                    selfMarker?.setIcon(BitmapDescriptorFactory.fromView(view))
                }
            })
        return view
    }


}
