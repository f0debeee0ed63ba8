package com.alibaba.dingtalk.watermark.model

/**
 * What openWaterMark is asked to show; the module that opens watermarks reads it.
 */
class WatermarkOpenRequest
