/*
 * Locates squares formed by contour centroids, after a pre-filter that keeps contours of similar
 * size. recognize thresholds the image and collects contours of positive area as ContourArea in
 * ascending area order. selectCandidates then picks those near the area at sorted position 80
 * through collectNeighbors. The chosen contours are painted filled onto a blank image, and
 * findCorners runs a dilate, contour, largest-20 and four-point square search on it, returning up
 * to two squares as zxing ResultPoints; exceptions and empty searches end in null.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import com.priberio.lib.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class FindPoints {
    private static final int BGR_MAT_TYPE = 16;

    public static RecognizeResponseModel recognize(Mat originalMat) {


        RecognizeResponseModel model = new RecognizeResponseModel();
        long start = System.currentTimeMillis();
        System.currentTimeMillis();
        LogUtil.d("onlyRecognize", "Java\u7b97\u6cd5\u5f00\u59cb");
        try {
            Mat mat ;
            // Only input of type BGR_MAT_TYPE is converted; any other type is thresholded as it
            // is, and originalMat is only read.
            if(originalMat.type() == BGR_MAT_TYPE){
                mat = new Mat();
                Imgproc.cvtColor(originalMat, mat, Imgproc.COLOR_BGR2GRAY);
            }else{
                mat = originalMat;
            }

            // The threshold settings match DetectResultUtil except that the constant C is 16.0
            // here.
            Mat mat2 = new Mat(mat.rows(), mat.cols(), mat.type());
            // adaptive threshold on the gray level
            Imgproc.adaptiveThreshold(mat, mat2, 255.0, 0, 1, 15, 16.0);


            // tra ve mang dac diem khung va contour
            List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
            Imgproc.findContours(mat2, contours, new Mat(), 1, 2);

            List<ContourArea> contoursList = new ArrayList<>();
            // filter contour with area > 0
            for (int idx = 0; idx < contours.size(); idx++) {
                MatOfPoint s = contours.get(idx);
                double e = Imgproc.contourArea(s);
                // Zero-area contours are dropped; idx keeps each survivor's position in contours,
                // which drawContour needs later.
                if (e > 0) {
                    contoursList.add(new ContourArea(idx, s));
                }
            }

            Mat drawing = new Mat(mat.rows(), mat.cols(), BGR_MAT_TYPE, new Scalar(0, 0, 0));
            for (int i = 0; i < contoursList.size(); i++) {
                Scalar color = new Scalar(0, 0, 255);
                Imgproc.drawContours(drawing, contours, contoursList.get(i).getIndex(), color, 1);
            }

            // ContourArea sorts ascending, smallest first, and selectCandidates relies on this
            // order.
            Collections.sort(contoursList);

            List<ContourArea> candidatesAllList = selectCandidates(contoursList);
            // selectCandidates returns null when it or collectNeighbors throws; an empty neighbor
            // list leads there too, because reading the largest of zero candidates throws.
            if (candidatesAllList == null){
                return null;
            }
            Mat candidatesDrawing = new Mat(mat.rows(), mat.cols(), BGR_MAT_TYPE, new Scalar(0, 0, 0));
            // An empty candidate list, as with fewer than 81 contours, leaves the drawing black;
            // findCorners then finds no contours and recognize returns null.
            if (!candidatesAllList.isEmpty()) {
                candidatesAllList.forEach(contourArea -> drawContour(candidatesDrawing, contours, contourArea));

                LogUtil.d("onlyRecognize", "Java\u7b97\u6cd5\u7ed8\u5236\u56fe\u50cf");

            }
            Imgproc.cvtColor(candidatesDrawing, candidatesDrawing, 7);
            // grayTime spans everything from start through the candidate drawing.
            long grayTime = System.currentTimeMillis() - start;

            long detectTime = System.currentTimeMillis();
            List<List<com.google.zxing.ResultPoint>> lists = findCorners(candidatesDrawing);
            long detectTime1 = System.currentTimeMillis() - detectTime;
            if (lists == null) {
                return null;
            }
            model.setPoinsList(lists);

            model.setGrayTime(grayTime);
            model.setDetectTime(detectTime1);
            return model;
        } catch (Exception e) {
        }
        // Reached only after an exception, since every path inside the try returns.
        return null;
    }

    /**
     * Thickness -1 fills the contour's interior in white instead of drawing its outline, so each
     * candidate becomes a solid blob for findCorners.
     */
    private static void drawContour(Mat mat, List<MatOfPoint> matOfPointList, ContourArea contourArea) {
        int index = contourArea.getIndex();
        Scalar scalar = new Scalar(255, 255, 255);
        Imgproc.drawContours(mat, matOfPointList, index, scalar, -1);
    }

    /**
     * Expects contours sorted smallest first. Returns an empty list under 81 contours and null on
     * failure; otherwise it returns the neighbors of the contour at position 80 plus contours
     * appended by an area test.
     */
    private static List<ContourArea> selectCandidates(List<ContourArea> sortedContour) {
        try {

            // filter contour with area > 0
            List<ContourArea> normalAreasList = sortedContour.stream().filter(contourArea -> hasPositiveArea(contourArea)).collect(Collectors.toList());
            // tra ve mang ko neu khong du 61+20=81 dac diem
            if (sortedContour.size() < 61 + 20) {
                return Collections.emptyList();
            }
            List<List<ContourArea>> candidateContoursList = new ArrayList<>();
            int counterArea = 61 + 19;

            List<ContourArea> candidatesList = collectNeighbors(normalAreasList, counterArea);
            if (candidatesList == null) {
                return null;
            }
            candidateContoursList.add(candidatesList);

            // merge candidates, keeping one entry per contour index
            Map<Integer, ContourArea> collect = new HashMap<>();
            for (List<ContourArea> contourAreas : candidateContoursList) {
                for (ContourArea c : contourAreas) {
                    if (collect.containsKey(c.getIndex()) != true) {
                        collect.put(c.getIndex(), c);
                    }
                }
            }
            // HashMap values come out in no set order, so the list is sorted again before its
            // largest area is read.
            List<ContourArea> candidatesAllList = new ArrayList<>(collect.values());

            double averageArea = 0;
            for (ContourArea x : candidatesAllList) {
                averageArea += x.getArea();
            }
            // Zero candidates make this 0/0, which is NaN, and the get(size - 1) below then
            // throws, so the method returns null.
            averageArea /= candidatesAllList.size();
            Collections.sort(candidatesAllList);
            double maxValue = candidatesAllList.get(candidatesAllList.size() - 1).getArea();
            // Scans from the candidate count to the end of the list and appends each sorted
            // contour whose area is under four times the average candidate area: with 60
            // candidates averaging 100 in a list of 200, positions 60 to 199 are checked against
            // 400.
            for (int i = candidatesAllList.size(); i < normalAreasList.size(); i++) {
                if (sortedContour.get(i).getArea() < 4 * averageArea) {
                    candidatesAllList.add(sortedContour.get(i));
                }
            }

            return candidatesAllList;
        } catch (Exception e) {
        }
        return null;
    }

    private static boolean hasPositiveArea(ContourArea contourArea) {
        return contourArea.getArea() > 0;
    }

    /**
     * Walks outward from a reference position in an ascending list and gathers contours whose area
     * is between a quarter and 3.5 times the reference area. Returns them when at least 50 were
     * gathered, an empty list otherwise, and null on an exception.
     */
    private static List<ContourArea> collectNeighbors(List<ContourArea> sortedContour, int counterArea) {
        try {
            // tempList only supplies the bound of the upward loop.
            List<ContourArea> tempList = new ArrayList<>(sortedContour);
            List<ContourArea> neighborContours = new ArrayList<>();

            double a = 0;
            double b = 0;
            int numCounter = 1;

            // With a reference area of 100, the downward walk keeps areas of at least 25 and the
            // upward walk keeps areas up to 350.
            double targetArea = sortedContour.get(counterArea).getArea();
            double downArea = (sortedContour.get(counterArea).getArea()) * 0.25;
            double upArea = (sortedContour.get(counterArea).getArea() * 3.5);

            int start = 0;

            // The reference contour is collected first; i stops above start, so position 0 is
            // never collected, and because areas ascend, the first area below a quarter of the
            // reference ends the walk.
            for (int i = counterArea; i > start; i--) {
                a = sortedContour.get(i).getArea();
                b = a - downArea;

                if (targetArea != a && !(b >= 0)) {
                    break;
                }
                numCounter++;
                neighborContours.add(sortedContour.get(i));
            }

            // Starting one past the reference, this walk ends at the first area above 3.5 times
            // the reference; an area equal to the reference always passes.
            for (int i = counterArea + 1; i < tempList.size(); i++) {
                a = sortedContour.get(i).getArea();
                b = upArea - a;

                if (targetArea != a && !(b >= 0)) {
                    break;
                }
                numCounter++;
                neighborContours.add(sortedContour.get(i));
            }
            // numCounter starts at 1, one above the number collected, so more than 50 means at
            // least 50 contours.
            if (numCounter > 50) {
                return neighborContours;
            } else {
                return Collections.emptyList();
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Searches a drawn image for sets of four contour centroids that form a square, testing the 20
     * largest contours four at a time. Returns up to two matches, and null when there are fewer
     * than four contours, no square is found or anything throws.
     */
    public static List<List<com.google.zxing.ResultPoint>> findCorners(Mat mat) {
        try {
            //Create structuring element to apply this operator
            Mat element = Mat.ones(1, 1, mat.type());
            List<MatOfPoint> morhContours = new ArrayList<MatOfPoint>();
            Mat morhHierrachy = new Mat();
            Imgproc.findContours(mat, morhContours, morhHierrachy, 1, 2);
            Mat imgGradient = new Mat(mat.rows(), mat.cols(), mat.type(), new Scalar(0, 0, 0));
            Imgproc.dilate(mat, imgGradient, element);
            Mat cannyOutput = new Mat();
            List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
            Imgproc.findContours(imgGradient, contours, cannyOutput, 1, 2);

            List<CounterArea> myContours = new ArrayList<CounterArea>();
            for (int i = 0; i < contours.size(); i++) {
                MatOfPoint c = contours.get(i);
                CounterArea ca = new CounterArea(i, c);
                myContours.add(ca);
            }

            Collections.sort(myContours);

            int counterLimit = 20;
            if (counterLimit > myContours.size()) {
                counterLimit = myContours.size();
            }
            List<CounterArea> topList = myContours.subList(0, counterLimit);



            Mat drawing = new Mat(mat.rows(), mat.cols(), BGR_MAT_TYPE, new Scalar(0, 0, 0));
            for (int i = 0; i < topList.size(); i++) {

                CounterArea ca = topList.get(i);
                ca.computeCentroid();
                Scalar color = new Scalar(0, 0, 255);
                Imgproc.drawContours(drawing, contours, ca.getIndex(), color, 1);
            }
            // This is checked after the centroid loop, so zero to three contours end here with
            // null.
            if (counterLimit < 4) {
                return null;
            }
            List<List<com.google.zxing.ResultPoint>> listResult = new ArrayList<>();
            //Get points of four squares
            for (int i = 0; i < topList.size() - 3; i++) {
                CounterArea counterArea1 = topList.get(i);
                for (int j = i + 1; j < topList.size() - 2; j++) {
                    CounterArea counterArea2 = topList.get(j);
                    for (int k = j + 1; k < topList.size() - 1; k++) {
                        CounterArea counterArea3 = topList.get(k);
                        for (int l = k + 1; l < topList.size(); l++) {
                            CounterArea counterArea4 = topList.get(l);
                            FourPointIsSquare fs = new FourPointIsSquare();
                            if (FourPointIsSquare.isSquare(counterArea1, counterArea2, counterArea3, counterArea4)) {
                                System.out.println("counterArea1=" + counterArea1.getCenterX() + ", " + counterArea1.getCenterY() + ", " + counterArea1.getArea()
                                        + " \ncounterArea2=" + counterArea2.getCenterX() + ", " + counterArea2.getCenterY() + ", " + counterArea2.getArea()
                                        + " \ncounterArea3=" + counterArea3.getCenterX() + ", " + counterArea3.getCenterY() + ", " + counterArea3.getArea()
                                        + " \ncounterArea4=" + counterArea4.getCenterX() + ", " + counterArea4.getCenterY() + ", " + counterArea4.getArea());

                                List<com.google.zxing.ResultPoint> rst = new ArrayList<com.google.zxing.ResultPoint>();
                                // Centroids are narrowed to float for the zxing points and follow
                                // the descending area order of their contours.
                                com.google.zxing.ResultPoint rp1 = new com.google.zxing.ResultPoint((float) counterArea1.getCenterX(), (float) counterArea1.getCenterY());
                                com.google.zxing.ResultPoint rp2 = new com.google.zxing.ResultPoint((float) counterArea2.getCenterX(), (float) counterArea2.getCenterY());
                                com.google.zxing.ResultPoint rp3 = new com.google.zxing.ResultPoint((float) counterArea3.getCenterX(), (float) counterArea3.getCenterY());
                                com.google.zxing.ResultPoint rp4 = new com.google.zxing.ResultPoint((float) counterArea4.getCenterX(), (float) counterArea4.getCenterY());
                                rst.add(rp1);
                                rst.add(rp2);
                                rst.add(rp3);
                                rst.add(rp4);
                                listResult.add(rst);
                                // The search stops at the second match, so at most two squares are
                                // returned.
                                if (listResult.size() == 2) {
                                    return listResult;
                                }

                            }
                        }
                    }
                }

            }
            // A search that finds nothing returns null, not an empty list.
            return listResult.size() > 0 ? listResult : null;
        } catch (Exception e) {
        }
        return null;
    }
}
