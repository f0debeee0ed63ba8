/*
 * Remembers view lookups by resource id in a lazily created map and empties it in onDestroyView,
 * so no view from a torn-down layout is returned; subclasses can override onBackPressed to consume
 * back presses.
 */
package com.alibaba.taurus.media.camera.fragment

import android.view.View
import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a view below the fragment's root once and remembers it, including misses.
    open fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cache: View? = viewCache?.get(resId)
        if (cache == null) {
            // Before onCreateView or after the view is destroyed there is no root, so null is
            // returned and nothing is stored.
            val root = view ?: return null
            cache = root.findViewById<View>(resId)
            viewCache!![resId] = cache
        }
        return cache
    }

    open fun onBackPressed(): Boolean{
        return false
    }

    open fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
