/*
 * Decides whether a frame holds a pattern made of many similar-sized dark shapes. detectCode
 * thresholds the frame, finds contours and sorts them by ContourArea's ordering. filterContours
 * and selectCluster then keep those whose areas form a cluster of more than 50 around position
 * 100. The kept contours are repainted as filled white shapes on a black canvas, and
 * DetectOnlyUtil.detectSquares looks for squares on that canvas. Each ContourArea carries its
 * index into the original findContours list, because drawing goes by that index. No state is kept
 * between calls.
 */
package com.daldator.hide_code_no_androidx.javaCal;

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

public class OnlyDaldaTorApi {
    private static final int MAT_TYPE_BGR = 16;
    private static final int INITIAL_INDEX = 0;

    /**
     * srcMat must be 8-bit single-channel, as OpenCV's adaptiveThreshold requires. OpenCV failures
     * propagate to the caller. The result is true only when detectSquares returns a non-null,
     * non-empty list.
     */
    public static boolean detectCode(Mat srcMat) throws Exception {
        Mat result = new Mat(srcMat.rows(), srcMat.cols(), srcMat.type());
        // A pixel becomes 255 when it is at least 20 below the mean of its 15x15 neighbourhood,
        // and 0 otherwise. This turns dark marks into white foreground for findContours.
        Imgproc.adaptiveThreshold(srcMat, result, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY_INV, 15, 20);
        List<MatOfPoint> contours = new ArrayList<>();
        // RETR_LIST returns every contour flat, so nested outlines appear as separate entries, and
        // the hierarchy Mat is discarded.
        Imgproc.findContours(result, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        List<ContourArea> sortContours = new ArrayList<>();
        for (int i = 0; i < contours.size(); i++) {
            MatOfPoint contour = contours.get(i);
            // Zero-area contours are dropped here, but each kept contour stores its original
            // position i so drawContour can still find it in contours.
            if (Imgproc.contourArea(contour) > 0) {
                ContourArea contourArea = new ContourArea(i, contour);
                sortContours.add(contourArea);
            }
        }
        // The order comes from ContourArea's compareTo, and both filterContours and selectCluster
        // rely on it.
        Collections.sort(sortContours);
        List<ContourArea> choiceContours = filterContours(sortContours);

        // The canvas has the source's size and starts with every channel at zero.
        Mat blankMat = new Mat(srcMat.rows(), srcMat.cols(), MAT_TYPE_BGR, new Scalar(0, 0, 0));
        if (!choiceContours.isEmpty()) {
            choiceContours.forEach(d -> drawContour(blankMat, contours, d));
        }
        Imgproc.cvtColor(blankMat, result, 7);
        Imgproc.cvtColor(blankMat, blankMat, 7);
        List<List<ResultPoint>> detections = DetectOnlyUtil.detectSquares(blankMat);
        return detections != null && detections.size() != 0;
    }


    private static void drawContour(Mat blankMat, List<MatOfPoint> contours, ContourArea d) {
        // A thickness of -1 fills the contour's interior instead of tracing its outline.
        Imgproc.drawContours(blankMat, contours, d.getIndex(), new Scalar(255, 255, 255), -1);
    }

    /**
     * Returns an empty list when there are fewer than 81 contours, or when selectCluster finds no
     * cluster at position 100. Otherwise it returns the cluster, re-sorted, plus the extra
     * contours admitted by the loop below.
     */
    private static List<ContourArea> filterContours(List<ContourArea> sortContours) {
        List<ContourArea> realContours = sortContours.stream().filter(d -> hasPositiveArea(d)).collect(Collectors.toList());
        if (sortContours.size() < 81) {
            return Collections.emptyList();
        }
        List<List<ContourArea>> list = new ArrayList<>();
        List<ContourArea> cluster = selectCluster(realContours, 100);
        list.add(cluster);
        // Keyed by contour index so each contour is kept once. HashMap loses the order, hence the
        // sort that follows.
        Map<Integer, ContourArea> result = new HashMap<>();
        for (List<ContourArea> ContourAreas : list) {
            for (ContourArea c : ContourAreas) {
                if (!result.containsKey(c.getIndex())) {
                    result.put(c.getIndex(), c);
                }
            }
        }
        List<ContourArea> filterContours = new ArrayList<>(result.values());
        Collections.sort(filterContours);
        if (filterContours.size() < 1) {
            return filterContours;
        }
        double sumArea = 0;
        for (ContourArea filterContourArea : filterContours) {
            sumArea += filterContourArea.getArea();
        }
        double avgArea = sumArea / filterContours.size();
        // After sorting this is the final element's area, and extra contours must be larger than
        // it.
        double lastArea = filterContours.get(filterContours.size() - 1).getArea();
        // Adds contours beyond the cluster whose area is under 8 times the cluster average.
        // For example, an average of 50 admits areas below 400.
        for (int i = 0; i < realContours.size(); i++) {
            if (sortContours.get(i).getArea() > lastArea && sortContours.get(i).getArea() < 8 * avgArea) {
                filterContours.add(sortContours.get(i));
            }
        }
        return filterContours;
    }

    private static boolean hasPositiveArea(ContourArea d) {
        return d.getArea() > 0;
    }

    // Walks outwards from the start index while areas stay within 0.25x (downwards) or 4.5x (upwards) of the start area.
    private static List<ContourArea> selectCluster(List<ContourArea> contourAreas, int start) {
        List<ContourArea> contourAreasRaw = new ArrayList<>(contourAreas);
        List<ContourArea> filterContours = new ArrayList<>();
        // Needs more than start entries: with start 100, at least 101 contours.
        if (contourAreas.size() <= start) {
            return Collections.emptyList();
        }
        int count = 1;
        // last is never reassigned, so both walks compare against the start area, not against the
        // previous neighbour.
        double last = contourAreas.get(start).getArea();
        double start_min = contourAreas.get(start).getArea() * 0.25;
        double start_max = contourAreas.get(start).getArea() * 4.5;
        // Walks from start itself down to index 1 and stops at the first area below start_min. For
        // example, a start area of 40 gives start_min 10 and start_max 180.
        for (int j = start; j > 0; j--) {
            if (last == contourAreas.get(j).getArea() || contourAreas.get(j).getArea() - start_min >= 0) {
                count++;
                filterContours.add(contourAreas.get(j));
            } else {
                break;
            }
        }
        for (int j = start + 1; j < contourAreas.size(); j++) {
            if (last == contourAreas.get(j).getArea() || start_max - contourAreas.get(j).getArea() >= 0) {
                count++;
                filterContours.add(contourAreas.get(j));
            } else {
                break;
            }
        }

        // count starts at 1 and grows by one per added contour, so passing 50 needs at least 50
        // contours added, the start one included.
        if (count > 50) {
            return filterContours;
        }
        return Collections.emptyList();
    }

}
