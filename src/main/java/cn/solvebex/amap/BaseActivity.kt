/*
 * Base for the map activities. onCreate applies the privacy settings, inflates the subclass
 * layout, finds and creates the MapView with id mMapView, and exposes its AMap before calling
 * initView and then initData. Subclasses can therefore use mMapView and aMap from initView onward.
 * Each lifecycle callback forwards to the MapView so the map follows the activity's state.
 */
package cn.solvebex.amap

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView

abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    lateinit var mMapView: MapView
    lateinit var aMap: AMap

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the privacy flags are set before the layout's MapView is
        // built.
        AmapPrivacyHelper.initPrivacyCompliance(this)
        setContentView(getLayoutId())
        //获取地图控件引用
        mMapView = findViewById<View>(R.id.mMapView) as MapView
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState)
        aMap = mMapView.map
        initView()
        initData()
    }

    /**
     * 方法必须重写
     */
    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    /**
     * 方法必须重写
     */
    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * 方法必须重写
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    /**
     * 方法必须重写
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }
}
