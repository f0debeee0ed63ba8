package com.daldator.hide_code_no_androidx.util

import android.graphics.Bitmap
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.imgproc.Imgproc
import org.opencv.objdetect.QRCodeDetector
import org.opencv.utils.Converters

class OpenCVUtils {
    companion object {
        /**
         * Returns null unless detection reports success with exactly four points, all
         * non-negative. The crop region does not follow the detected points; they only decide
         * whether to crop.
         */
        fun cropQrCode(bitmap: Bitmap): Bitmap? {
            // Convert bitmap to Mat object
            val mat = Mat()
            org.opencv.android.Utils.bitmapToMat(bitmap, mat)

            // Create QRCodeDetector object
            val detector = QRCodeDetector()

            // Detect QR code and get its points
            val points = MatOfPoint2f()


            val flag = detector.detect(mat, points)

            // Give up if any detected point has a negative coordinate
            val pointsList = points.toList()
            points.release()
            // An empty list passes this loop, and the size test below then rejects it.
            for (point in pointsList) {
                if (point.x < 0 || point.y < 0) {
                    mat.release()
                    return null
                }
            }

            // Map a 1000x1000 square centered at (bitmap.getWidth()/2-200, bitmap.getHeight()/2)
            // onto the right-hand square of the image
            if (flag && pointsList.size == 4) {
                // Integer division happens before the offset. For a 1920x1080 bitmap the centre is
                // (760, 540), so the source square spans x 260..1260 and y 40..1040.
                val centerX = bitmap.width / 2 - 200
                val centerY = bitmap.height / 2

                // Get the corner points of the crop area
                val  cropCorners = ArrayList<Point>()
                // Corner order is bottom-left, top-left, top-right, bottom-right. The target list
                // must use the same order so the corners pair up.
                cropCorners.add(Point(centerX - 500.0, centerY + 500.0))
                cropCorners.add(Point(centerX - 500.0, centerY - 500.0))
                cropCorners.add(Point(centerX + 500.0, centerY - 500.0))
                cropCorners.add(Point(centerX + 500.0, centerY + 500.0))

                val cropCornersMat = Converters.vector_Point2f_to_Mat(cropCorners)

                // Target corners: the square at the right edge of the image, height x height
                val qrCodeCorners = ArrayList<Point>()

                val point0 = Point()
                // The target square spans the rightmost height columns. For 1920x1080 that is x
                // 840..1920, so 1000 source units pair with 1080 target units. It lies inside the
                // image only when width >= height.
                point0.x = (bitmap.width - bitmap.height).toDouble()
                point0.y = bitmap.height.toDouble()
                val point1= Point()
                point1.x = (bitmap.width - bitmap.height).toDouble()
                point1.y = 0.0
                val point2 = Point()
                point2.x =bitmap.width.toDouble()
                point2.y = 0.0
                val point3 = Point()
                point3.x =bitmap.width.toDouble()
                point3.y = bitmap.height.toDouble()


                qrCodeCorners.add(point0)
                qrCodeCorners.add(point1)
                qrCodeCorners.add(point2)
                qrCodeCorners.add(point3)

                val cc = Point()
                cc.x =((point0.x + point1.x) / 2)
                cc.y =((point0.y + point1.y) / 2)

                val qrCodeCornersMat = Converters.vector_Point2f_to_Mat(qrCodeCorners)

                // Get the perspective transform matrix
                val perspectiveMatrix = Imgproc.getPerspectiveTransform(cropCornersMat, qrCodeCornersMat)

                // Apply the perspective transform (flags 1, border mode 0)
                val croppedQrCode = Mat()
                Imgproc.warpPerspective(
                    mat, croppedQrCode,
                    perspectiveMatrix,
                    croppedQrCode.size(), 1, 0
                )

                // Convert the cropped QR code Mat object to Bitmap
                val croppedBitmap =
                    Bitmap.createBitmap(croppedQrCode.width(), croppedQrCode.height(), Bitmap.Config.ARGB_8888)
                org.opencv.android.Utils.matToBitmap(croppedQrCode, croppedBitmap)
                mat.release()
                cropCornersMat.release()
                qrCodeCornersMat.release()
                perspectiveMatrix.release()
                croppedQrCode.release()

                // Return the cropped QR code bitmap
                return croppedBitmap
            } else {
                // Return null if no QR code is detected
                mat.release()
                return null
            }
        }
    }
}
