/*
 * Holds the watermark settings: where the watermark block sits and which items it shows, each item
 * typed by one of the MarkType string constants.
 */
package com.alibaba.taurus.map.kit.jsapi.camera

class MarkConfig{

    /**
     * 水印位置 'TOP_RIGHT' ,'TOP_LEFT','TOP','LEFT','RIGHT','BOTTOM_RIGHT','BOTTOM_LEFT'
     */
    var position:String = ""

    /**
     * 需要展示的水印内容
     */
    var items:List<MarkItem> = arrayListOf()

    class MarkItem{

        // Matched against literal strings in MaskCallbackImpl's onCreateMask; a type matching none
        // of its branches adds nothing to the watermark.
        var type:String = MarkType.TYPE_DEFAULT

        var order = 0

        var text:String? = null//value string 类型  time Long型时间值

        var extra:String? = null
    }


    @Retention(AnnotationRetention.BINARY)
    annotation class MarkType {
        companion object {

            const val TYPE_TIME = "time"

            const val TYPE_LOCATION = "location"

            const val TYPE_NAME = "name"

            const val TYPE_DEFAULT = "default"
        }
    }

}
