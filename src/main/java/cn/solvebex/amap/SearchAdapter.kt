/*
 * Lists PoiItem search results in a RecyclerView with single selection: each row shows the item's
 * title and snippet, and its check image is visible only when the row index equals selectPosition.
 * Tapping a row moves selectPosition to that row and rebinds the whole list so the previous mark
 * disappears.
 */
package cn.solvebex.amap

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import java.util.ArrayList

class SearchAdapter(var mContext: Context, var mList : ArrayList<PoiItem>) : androidx.recyclerview.widget.RecyclerView.Adapter<SearchAdapter.MyViewHolder>() {
    /**
     * Starts at 0, so the first result is marked before any tap; with an empty list no row is
     * bound and the value goes unused.
     */
    var selectPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = View.inflate(mContext, R.layout.maplocation_search_item,null)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val poiItem = mList[position]

        holder.tvTitle.text = poiItem.title
        holder.tvAddress.text = poiItem.snippet

        if (selectPosition == position){
            holder.imgSelect.visibility = View.VISIBLE
        } else {
            holder.imgSelect.visibility = View.GONE
        }

        // The position is captured at bind time; tapping row 3 sets selectPosition to 3, and the
        // full rebind makes row 3 VISIBLE and every other row GONE.
        holder.itemClt.setOnClickListener {_ ->
            selectPosition = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class MyViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        var tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        var tvAddress = view.findViewById<TextView>(R.id.tvAddress)
        var imgSelect = view.findViewById<AppCompatImageView>(R.id.imgSelect)
        var itemClt = view.findViewById<ConstraintLayout>(R.id.itemClt)
    }

}
