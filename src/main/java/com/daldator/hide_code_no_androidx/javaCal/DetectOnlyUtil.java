/*
 * Finds groups of four contours in the input image whose centroids form a square. detectSquares
 * takes contours from a dilated copy of the input and sorts them largest first through
 * CounterArea. It keeps a top slice, computes those centroids, then tests every set of four with
 * FourPointIsSquare.isSquare and collects each match as four ResultPoint centers.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class DetectOnlyUtil {
    private static int counterLimit = 5;

    private static final int ZERO = 0;

    private static final int BGR_MAT_TYPE = 16;

    public static List<List<ResultPoint>> detectSquares(Mat mat) throws IOException {
        List<List<ResultPoint>> listResult = new ArrayList<>();
        int morph_size = 0;

        //Create structuring element to apply this operator
        Mat element = Mat.ones(2 * morph_size + 1, 2 * morph_size + 1, mat.type());

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierrachy = new Mat();

        Imgproc.findContours(mat, contours, hierrachy, 1, 2);
        Mat imgGradient = new Mat(mat.rows(), mat.cols(), mat.type(), new Scalar(0, 0, 0));
        Imgproc.dilate(mat, imgGradient, element);
        element.release();
        hierrachy.release();

        Mat cannyOutput = new Mat();
        // Each MatOfPoint holds native OpenCV memory, so these contours are released before the
        // list is replaced.
        for (MatOfPoint c : contours) {
            c.release();
        }
        contours = new ArrayList<>();
        Imgproc.findContours(imgGradient, contours, cannyOutput, 1, 2);
        imgGradient.release();
        cannyOutput.release();

        List<CounterArea> myContours = new ArrayList<>();
        for (int i = 0; i < contours.size(); i++) {
            MatOfPoint c = contours.get(i);
            CounterArea ca = new CounterArea(i, c);
            myContours.add(ca);
        }

        Collections.sort(myContours);


        // Keeps 10% of the contours but at least 40, capped at the total: 1000 contours keep 100,
        // 200 keep 40, and 25 keep all 25.
        int counterLimit = (int) (myContours.size() * 0.1);
        counterLimit = Math.max(counterLimit, 40);
        if (myContours.size() < counterLimit) {
            counterLimit = myContours.size();
        }
        // topList is a view over the sorted list, so it holds the largest contours in descending
        // area order.
        List<CounterArea> topList = myContours.subList(ZERO, counterLimit);


        Mat drawing = new Mat(mat.rows(), mat.cols(), BGR_MAT_TYPE, new Scalar(0, 0, 0));

        for (int i = 0; i < topList.size(); i++) {

            CounterArea ca = topList.get(i);
            // isSquare reads the centroid fields, which stay 0.0 until this call.
            ca.computeCentroid();
            Scalar color = new Scalar(0, 0, 255);
            Imgproc.drawContours(drawing, contours, ca.getIndex(), color, 1);
        }

        drawing.release();

        // Fewer than four contours gives null, while four or more with no square gives an empty
        // list, so callers must handle both.
        if (counterLimit < 4) {
            return null;
        }

        // Indices i<j<k<l visit each set of four once; 40 contours give 91,390 sets and 100 give
        // 3,921,225, and isSquare logs every one.
        for (int i = 0; i < topList.size() - 3; i++) {
            CounterArea counterArea1 = topList.get(i);
            for (int j = i + 1; j < topList.size() - 2; j++) {
                CounterArea counterArea2 = topList.get(j);
                for (int k = j + 1; k < topList.size() - 1; k++) {
                    CounterArea counterArea3 = topList.get(k);
                    for (int l = k + 1; l < topList.size(); l++) {
                        CounterArea counterArea4 = topList.get(l);
                        if (FourPointIsSquare.isSquare(counterArea1, counterArea2, counterArea3, counterArea4)) {
                            System.out.println("counterArea1=" + counterArea1.getCenterX() + ", " + counterArea1.getCenterY() + ", " + counterArea1.getArea()
                                    + " \ncounterArea2=" + counterArea2.getCenterX() + ", " + counterArea2.getCenterY() + ", " + counterArea2.getArea()
                                    + " \ncounterArea3=" + counterArea3.getCenterX() + ", " + counterArea3.getCenterY() + ", " + counterArea3.getArea()
                                    + " \ncounterArea4=" + counterArea4.getCenterX() + ", " + counterArea4.getCenterY() + ", " + counterArea4.getArea());

                            // Points follow the descending area order of their contours, not any
                            // order around the square.
                            List<ResultPoint> rst = new ArrayList<>();
                            ResultPoint rp1 = new ResultPoint(counterArea1.getCenterX(), counterArea1.getCenterY());
                            ResultPoint rp2 = new ResultPoint(counterArea2.getCenterX(), counterArea2.getCenterY());
                            ResultPoint rp3 = new ResultPoint(counterArea3.getCenterX(), counterArea3.getCenterY());
                            ResultPoint rp4 = new ResultPoint(counterArea4.getCenterX(), counterArea4.getCenterY());
                            rst.add(rp1);
                            rst.add(rp2);
                            rst.add(rp3);
                            rst.add(rp4);
                            listResult.add(rst);
                        }
                    }
                }
            }
        }
        return listResult;
    }


}
