/*
 * Groups scanner preference flags, all off by default, with a timestamp string of decimal
 * milliseconds taken when each instance is created.
 */
package com.daldator.hide_code_no_androidx.model

class SaveBean {
    var autoFocus = false
    var flashOn = false
    var beepOnScan = false
    var vibrate = false
    var showPoints = false
    var showCropBox = false
    var enableLog = false
    var saveImage = false
    var saveCrop = false
    var recognizeMode = false
    var continuousScan = false
    var torchEnabled = false
    var rotateImage = false
    var debugMode = false
    var timestamp: String = System.currentTimeMillis().toString() // initialized to the current timestamp
}
