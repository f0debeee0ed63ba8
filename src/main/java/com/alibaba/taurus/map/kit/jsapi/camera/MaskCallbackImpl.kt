/*
 * Builds a watermark overlay from a MarkConfig and stamps it onto captured photos. onCreateMask
 * inflates the overlay into the camera container, positions its content block and adds one view
 * per item. intercept later renders that overlay at its on-screen size, scales it to fit the photo
 * and draws it over the photo in place. onCreateMask must run first, since intercept reads the
 * lateinit maskView, and the overlay must already be laid out with non-zero size.
 */
package com.alibaba.taurus.map.kit.jsapi.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.taurus.android.map.kit.R
import com.alibaba.taurus.media.camera.interceptor.capture.Interceptor
import com.alibaba.taurus.media.camera.interceptor.capture.InterceptorCallback
import com.alibaba.taurus.media.camera.mask.MaskCallback
import java.text.SimpleDateFormat
import java.util.Date

class MaskCallbackImpl(private val maskConfig: MarkConfig) : Interceptor, MaskCallback {
    private lateinit var maskView: View

    override fun onCreateMask(context: Context, container: ViewGroup) {

        // With a non-null root and no attach flag, inflate attaches the layout to container and
        // returns container itself, so maskView is the container and intercept later draws all of
        // it.
        maskView = LayoutInflater.from(context)
            .inflate(R.layout.content_camer_mask, container)
        val mContent = maskView.findViewById<LinearLayout>(R.id.content)

        // the computed rules are applied to the content view
        val rlp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // An empty or unrecognised position adds no rules, so the block stays at the parent's
        // top-left corner.
        when (maskConfig.position) {
            "TOP_RIGHT" -> {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }

            "TOP_LEFT" -> {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }

            "TOP" -> {
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }


            "LEFT" -> {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                rlp.addRule(RelativeLayout.CENTER_VERTICAL)
            }

            "RIGHT" -> {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rlp.addRule(RelativeLayout.CENTER_VERTICAL)
            }

            "BOTTOM_RIGHT" -> {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            "BOTTOM_LEFT" -> {
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            else -> {

            }
        }
        // These RelativeLayout params only position the block if the content view's parent is a
        // RelativeLayout.
        mContent.layoutParams = rlp

        // Item views are appended in list order.
        maskConfig.items.forEach {
            when (it.type) {
                "name" -> {
                    val name = LayoutInflater.from(context)
                        .inflate(R.layout.item_name_camera_watermark, mContent,false)
                    val mText: TextView = name.findViewById(R.id.name)
                    mText.text = it.text
                    mContent.addView(name)
                }

                "time" -> {
                    val time = LayoutInflater.from(context)
                        .inflate(R.layout.item_time_camera_watermark, mContent, false)
                    val date: TextView = time.findViewById(R.id.date)
                    val mTime: TextView = time.findViewById(R.id.time)
                    // text must be epoch milliseconds as a decimal string; null throws
                    // NullPointerException and non-numeric text throws NumberFormatException.
                    val mSDate = Date(it.text!!.toLong())
                    // Uses the default locale and time zone. "HH" is the 24-hour clock, so
                    // 15:05 shows as 15:05.
                    val ft = SimpleDateFormat("HH:mm")
                    val ftDate = SimpleDateFormat("yyyy.MM.dd")
                    mTime.text = ft.format(mSDate)
                    date.text = ftDate.format(mSDate)
                    mContent.addView(time)
                }

                "default" -> {
                    val defaultItem = LayoutInflater.from(context)
                        .inflate(R.layout.item_default_camera_watermark, mContent, false)
                    val mAddressText: TextView = defaultItem.findViewById(R.id.content)
                    mAddressText.text = it.text
                    mContent.addView(defaultItem)
                }

                "location" -> {
                    val address = LayoutInflater.from(context)
                        .inflate(R.layout.item_location_camera_watermark, mContent, false)
                    val mAddressText: TextView = address.findViewById(R.id.location)
                    mAddressText.text = it.text
                    mContent.addView(mAddressText)
                }

            }
        }
    }

    override fun getPriority(): Int {
        return 1
    }

    override fun intercept(context: Context, bitmap: Bitmap, callback: InterceptorCallback) {
        // Uses the overlay's current laid-out size; if either is 0, Bitmap.createBitmap throws
        // IllegalArgumentException.
        val maskWidth: Int = maskView.width
        val maskHeight: Int = maskView.height
        val maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(maskBitmap)
        maskView.draw(canvas)

        // 缩放，遮罩层，原来的图片大小原因
        val mapframeWidth: Float = bitmap.width/(maskView.width).toFloat()
        val mapframeHeight: Float = bitmap.height/(maskView.height).toFloat()
        val matrix = Matrix()
        matrix.setScale(Math.min(mapframeWidth, mapframeHeight), Math.min(mapframeWidth, mapframeHeight))
        val mapCanvas = Bitmap.createBitmap(maskBitmap, 0, 0, maskBitmap.width, maskBitmap.height, matrix, true)
        // Drawing onto the photo changes it in place, and Canvas(Bitmap) throws
        // IllegalStateException if the bitmap is immutable.
        val originCanvas = Canvas(bitmap)
        // Drawn at the origin, so any part of the photo the scaled overlay does not cover lies to
        // its right or below it.
        originCanvas.drawBitmap(mapCanvas, 0f,0f, Paint(Paint.FILTER_BITMAP_FLAG))
        originCanvas.save()
        callback.onResult(false, bitmap)
    }
}
