/*
 * Scores the sharpness of a colour frame. It smooths the frame, converts it to gray and takes the
 * Laplacian in 64-bit floats, then compares the squared standard deviation of that response with
 * the shared blurThreshold.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class Laplacian {
    /**
     * This field is public and mutable, so one assignment changes the cutoff for every later
     * isBlurry call.
     */
    public static double blurThreshold = 8;

    // An image counts as blurry when the variance of its Laplacian is below blurThreshold.
    public static boolean isBlurry(Mat mat) {
        try {
            Mat gray = new Mat();
            // The 3x3 smoothing writes into the caller's mat, so the caller sees the blurred
            // pixels after the call returns.
            Imgproc.GaussianBlur(mat, mat, new Size(3,3), 0);
            Imgproc.cvtColor(mat, gray, 7);
            Mat laplacian = new Mat();

            // CV_64F keeps the negative responses that an 8-bit output would clip to zero.
            Imgproc.Laplacian(gray, laplacian, CvType.CV_64F);
            MatOfDouble matOfDev = new MatOfDouble();
            MatOfDouble matOfMean = new MatOfDouble();
            Core.meanStdDev(laplacian, matOfMean, matOfDev);
            double deviation = matOfDev.get(0, 0)[0];
            double variance = Math.pow(deviation, 2);

            if (variance < blurThreshold) {
                System.out.println("ifBlurry:" + variance);
                System.out.println("ifBlurry:true");
                return true;
            } else {
                System.out.println("ifBlurry:false");
                return false;
            }
        } catch (Exception e) {
            System.out.println("ifBlurry:ExceptionFail: ");
            e.printStackTrace();
            return false;
        }
    }
}
