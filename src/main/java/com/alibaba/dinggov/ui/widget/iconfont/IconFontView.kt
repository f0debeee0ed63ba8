/*
 * Turns a style attribute that references an XML resource into an IconFontStateList: the public
 * entry point delegates to a private parser that opens the resource, builds the list and closes
 * the parser.
 */
package com.alibaba.dinggov.ui.widget.iconfont

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import com.alibaba.dinggov.ui.widget.IconFontStateList
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

fun loadCodeStateList(array: TypedArray, id: Int): IconFontStateList? {
    return parseCodeStateList(array, id)
}

private fun parseCodeStateList(array: TypedArray, id: Int): IconFontStateList? {
    var stateList: IconFontStateList? = null
    try {
        val resourceId: Int = array.getResourceId(id, 0)
        // A zero id means the attribute is unset or not a reference; that case, like an XML or IO
        // error, ends in a null result.
        if (resourceId != 0) {
            val parser: XmlResourceParser = array.getResources().getXml(resourceId)
            try {
                return IconFontStateList.createFromXml(array.getResources(), parser)
            } finally {
                parser.close()
            }
        }
    } catch (e: XmlPullParserException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return stateList
}
