/*
 * Wraps one OpenCV contour with its position in the contour list and its area, which is computed
 * once at construction; instances sort from smallest to largest area, and the centroid stays 0.0
 * until computeCentroid runs.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.imgproc.Imgproc;
import org.opencv.imgproc.Moments;

public class ContourArea implements Comparable {
    private int index;
    private MatOfPoint contour;
    private double area;

    private double centerX;
    private double centerY;

    @Override
    public int compareTo(Object o) {
        return compareArea((ContourArea)o);
    }

    public ContourArea(int index, MatOfPoint contour) {
        this.index = index;
        this.contour = contour;
        this.area = Imgproc.contourArea(contour);
    }

    /**
     * The centroid is m10/m00 and m01/m00 of the contour moments, rounded to float precision; a
     * degenerate contour with m00 of zero yields NaN or an infinity, not an exception.
     */
    public void computeCentroid() {
        Moments moments = Imgproc.moments((Mat) contour);
        this.centerX = (float) (((double) moments.m10 / (double) moments.m00));
        this.centerY = (float) (((double) moments.m01 / (double) moments.m00));
    }

    public int compareArea(ContourArea o) {
        return Double.compare(area, o.area);
    }


    public int getIndex() {
        return index;
    }

    public MatOfPoint getContour() {
        return contour;
    }

    public double getArea() {
        return area;
    }

    public double getCenterX() {
        return centerX;
    }

    public double getCenterY() {
        return centerY;
    }
}
