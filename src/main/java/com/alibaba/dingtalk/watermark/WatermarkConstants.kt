/*
 * Top-level string constants for watermark camera results: two Intent actions for success and
 * failure, the extra keys carried with them, two failure identifiers, and keys for a feature red
 * dot and its tip text.
 */
package com.alibaba.dingtalk.watermark

const val actionWatermarkCameraSuccess = "intent_action_on_watermark_camera_success"
const val actionWatermarkCameraFail = "intent_action_on_watermark_camera_fail"

const val keyErrorCode = "intent_key_error_code"
const val keyWatermarkImgUrl = "intent_key_watermark_img_url"
const val keyExtendData = "intent_key_extend_data"
const val keyFormDataLists = "intent_key_form_data_lists"
const val keyCallbackId = "intent_key_callback_id"
const val keyWatermarkMediaId = "intent_key_watermark_media_id"
const val keyWatermarkAuthMediaId = "intent_key_watermark_auth_media_id"

const val uploadFail = "upload_fail"
const val checkTemplateFail = "check_template_fail"

// 功能红点
const val redDot = "reddot"

// 功能红点 tips
const val toolTipsText = "toolTips"
