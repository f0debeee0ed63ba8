/*
 * Returns the items of a list that every filter accepts. Each filter is first prepared once with
 * the shared context and then asked about each item.
 */
package com.alibaba.android.dingtalkim.filter

class CommonFilterUtil {

    companion object {
        fun <T, K> filterList(list: List<T>?, context: K, filters: List<IFilter<T, K>?>?): List<T>? {
            // A null list yields a new empty list, an empty list is returned as it is, and null
            // filters yield an unfiltered copy.
            if(list == null){
                return ArrayList()
            }
            if(list.isEmpty()){
                return list as MutableList<T>?
            }

            val targetList = ArrayList(list)

            if (filters == null) {
                return targetList
            }
            for (filter in filters) {
                filter?.prepare(context)
            }

            val acceptList = ArrayList<T>()
            for (t in targetList) {
                var isAccept = true
                // A null filter rejects every item; e.g. items a, b, c with filters F1 and F2,
                // where F1 rejects b, give a, c.
                for (filter in filters) {
                    if (filter == null || !filter.accept(t)) {
                        isAccept = false
                        break
                    }
                }

                if (isAccept) {
                    acceptList.add(t)
                }
            }
            return acceptList
        }
    }
}
