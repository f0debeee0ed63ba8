/*
 * Keyword search screen of the locate picker. LocateActivity opens it with its center, search
 * radius and scope flag; each change of the keyword runs a POI search through PoiSearchHandler, and
 * a tapped result goes back to LocateActivity, whose onNewIntent reads it when KEY_IS_SEARCH is set.
 */
package com.alibaba.taurus.map.location.amapimpl.locate

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.map.location.amapimpl.R
import com.alibaba.taurus.map.location.amapimpl.locate.adapter.PoiAdapter
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult

class LocateSearchActivity : AppCompatActivity(), PoiAdapter.OnPoiItemClickListener,
    PoiSearchHandler.PoiSearchResultCall {

    private val poiSearchHandler = PoiSearchHandler()
    private val poiAdapter = PoiAdapter()
    private var latitude = 0.0
    private var longitude = 0.0
    private var radius = LocateActivity.DEFAULT_RADIUS
    private var isSearchInScope = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.taurus_map_activity_locate_search)
        intent.extras?.apply {
            latitude = getDouble("latitude")
            longitude = getDouble("longitude")
            radius = getDouble("search_radius", LocateActivity.DEFAULT_RADIUS)
            isSearchInScope = getBoolean("is_search_in_scope")
        }
        findViewById<View>(R.id.icon_back).setOnClickListener { finish() }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        poiAdapter.setOnPoiItemClickListener(this)
        recyclerView.adapter = poiAdapter
        findViewById<EditText>(R.id.search_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s?.toString()?.trim().orEmpty())
            }
        })
    }

    /** An empty keyword clears the list without a search. */
    private fun search(keyword: String) {
        if (keyword.isEmpty()) {
            poiAdapter.setPoiItems(mutableListOf())
            return
        }
        poiSearchHandler.searchPoi(LatLng(latitude, longitude), radius.toInt(), keyword, this, this, isSearchInScope)
    }

    /** 1000 is the success code, as in LocateActivity; anything else empties the list. */
    override fun onResult(poiresult: PoiResult?, rcode: Int) {
        val pois = if (rcode == 1000) poiresult?.pois else null
        poiAdapter.setPoiItems(pois ?: mutableListOf())
        if (pois.isNullOrEmpty()) {
            ToastUtil.show(this, getString(R.string.taurus_map_no_result))
        }
    }

    override fun onPoiItemClick(poiItem: PoiItem?, pos: Int) {
        val point = poiItem?.latLonPoint ?: return
        val intent = Intent(this, LocateActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(LocateActivity.KEY_IS_SEARCH, true)
            putExtra("latitude", point.latitude)
            putExtra("longitude", point.longitude)
            putExtra("title_point", poiItem.title)
            putExtra("show_more_poi_item", poiItem.snippet)
            putExtra("search_result", poiItem)
        }
        startActivity(intent)
        finish()
    }
}
