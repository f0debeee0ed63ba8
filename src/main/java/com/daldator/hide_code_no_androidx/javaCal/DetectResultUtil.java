/*
 * Turns an image into one detected square of four contour centroids, with timing data.
 * detectResult converts color input to gray, applies an adaptive threshold and dilates the result.
 * It finds contours, keeps the 20 largest through CounterArea ordering, computes their centroids
 * and checks every set of four with FourPointIsSquare.isSquare. It returns a DetectorResult with
 * the last matching set and the setup and search times in milliseconds, or null.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import com.daldator.hide_code_no_androidx.util.DeviceUtil;
import com.priberio.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.imgproc.Imgproc;

public class DetectResultUtil {

    public static DetectorResult detectResult(Mat originalMat) {

        LogUtil.d("GetDaldaTorDataJava", "Java start");
        long start = System.currentTimeMillis();

        Mat mat = originalMat;
        // Only CV_8UC3 input is converted; other types are passed to the threshold as they are,
        // and originalMat is only read.
        if (mat.type() == CvType.CV_8UC3) {
            mat = new Mat();
            Imgproc.cvtColor(originalMat, mat, Imgproc.COLOR_BGR2GRAY);
        }

        // mat2 receives the adaptive threshold output: 255 is the value set for passing pixels, 15
        // the block size and 20.0 the constant C.
        Mat mat2 = new Mat(mat.rows(), mat.cols(), mat.type());
        // adaptive threshold on the gray level
        Imgproc.adaptiveThreshold(mat, mat2, 255.0, 0, 1, 15, 20.0);

        //Create structuring element to apply this operator
        Mat element;

        // Two device product names get a 1x1 kernel, which makes the dilation below a plain copy;
        // every other device gets 3x3, which grows each bright region by one pixel on every side.
        if (DeviceUtil.getProduct().equalsIgnoreCase("NOH-AN00")
                || DeviceUtil.getProduct().equalsIgnoreCase("d2xqzc")
        ) {
            element = Mat.ones(1, 1, mat.type());
        } else {
            element = Mat.ones(3, 3, mat.type());
        }


        List<MatOfPoint> morhContours = new ArrayList<MatOfPoint>();
        Mat morhHierrachy = new Mat();

        Imgproc.findContours(mat2, morhContours, morhHierrachy, 1, 2);

        Mat imgGradient = new Mat(mat.rows(), mat.cols(), mat.type());
        Imgproc.dilate(mat2, imgGradient, element);

        Mat cannyOutput = new Mat();
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        // Contours come from the dilated image; each CounterArea keeps its index i into this list.
        Imgproc.findContours(imgGradient, contours, cannyOutput, 1, 2);

        List<CounterArea> myContours = new ArrayList<CounterArea>();
        for (int i = 0; i < contours.size(); i++) {
            MatOfPoint c = contours.get(i);
            CounterArea ca = new CounterArea(i, c);
            myContours.add(ca);
        }

        Collections.sort(myContours);

        // At most the 20 largest contours are searched, which bounds the loop below to 4,845 sets
        // of four.
        int counterLimit = 20;
        if (counterLimit > myContours.size()) {
            counterLimit = myContours.size();
        }
        DetectorResult result = null;
        // With no contours at all the method returns null before subList and the centroid loop
        // run.
        if (counterLimit == 0) {
            LogUtil.d("GetDaldaTorDataJava", "NULL COUNTERS.");
            return null;
        }
        List<CounterArea> topList = myContours.subList(0, counterLimit);
        LogUtil.d("GetDaldaTorDataJava", "Java start topList=" + topList.toString());
        for (int i = 0; i < topList.size(); i++) {

            CounterArea ca = topList.get(i);
            // Centroids must exist before isSquare reads them.
            ca.computeCentroid();
        }

        // One to three contours also return null, since no set of four exists.
        if (counterLimit < 4) {
            LogUtil.d("GetDaldaTorDataJava", "DetectResultUtil#find, RETURN NULL");
            return null;
        }
        // setUpTime covers conversion through centroids; start is reset so that detectTime covers
        // only the search.
        long setUpTime = System.currentTimeMillis() - start;
        start = System.currentTimeMillis();

        //Get points of four squares; a later square replaces an earlier one
        for (int i = 0; i < topList.size() - 3; i++) {
            CounterArea counterArea1 = topList.get(i);
            for (int j = i + 1; j < topList.size() - 2; j++) {
                CounterArea counterArea2 = topList.get(j);
                for (int k = j + 1; k < topList.size() - 1; k++) {
                    CounterArea counterArea3 = topList.get(k);
                    for (int l = k + 1; l < topList.size(); l++) {
                        CounterArea counterArea4 = topList.get(l);
                        FourPointIsSquare fs = new FourPointIsSquare();
                        if (!FourPointIsSquare.isSquare(counterArea1, counterArea2, counterArea3, counterArea4)) {
                            LogUtil.d("GetDaldaTorDataJava", "DetectResultUtil#find, NOT SQUARE");
                            continue;
                        }
                        LogUtil.d("GetDaldaTorDataJava", "DetectResultUtil#find, IS SQUARE"
                                + "counterArea1=" + counterArea1.getCenterX() + "," + counterArea1.getCenterY()
                                + " counterArea2=" + counterArea2.getCenterX() + "," + counterArea2.getCenterY()
                                + " counterArea3=" + counterArea3.getCenterX() + "," + counterArea3.getCenterY()
                                + " counterArea4=" + counterArea4.getCenterX() + "," + counterArea4.getCenterY()
                        );

                        List<ResultPoint> rst = new ArrayList<ResultPoint>();
                        ResultPoint rp1 = new ResultPoint();
                        rp1.setX(counterArea1.getCenterX());
                        rp1.setY(counterArea1.getCenterY());
                        ResultPoint rp2 = new ResultPoint();
                        rp2.setX(counterArea2.getCenterX());
                        rp2.setY(counterArea2.getCenterY());
                        ResultPoint rp3 = new ResultPoint();
                        rp3.setX(counterArea3.getCenterX());
                        rp3.setY(counterArea3.getCenterY());
                        ResultPoint rp4 = new ResultPoint();
                        rp4.setX(counterArea4.getCenterX());
                        rp4.setY(counterArea4.getCenterY());
                        rst.add(rp1);
                        rst.add(rp2);
                        rst.add(rp3);
                        rst.add(rp4);
                        result = new DetectorResult();
                        result.setPoints(rst);
                        // break exits only the innermost loop, so the search resumes with the next
                        // k rather than ending.
                        break;
                    }
                }
            }
        }
        long detectTime = System.currentTimeMillis() - start;
        // Times are attached only to a found result; with no square the method returns null.
        if (result != null) {
            result.setSetupTime(setUpTime);
            result.setDetectTime(detectTime);
        }
        LogUtil.d("detectTime:", String.valueOf(detectTime));
        return result;
    }
}
