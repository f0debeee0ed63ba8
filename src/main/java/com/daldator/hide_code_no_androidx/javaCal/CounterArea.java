/*
 * Holds the same contour data as ContourArea but orders it from largest to smallest area, so
 * Collections.sort puts the biggest contours first; every field also has a setter.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.imgproc.Imgproc;
import org.opencv.imgproc.Moments;

class CounterArea implements Comparable {
    private int index;
    private MatOfPoint contour;
    private double area;

    private double centerX;
    private double centerY;

    @Override
    public int compareTo(Object o) {
        // The argument is cast without a check, so comparing against any other type throws
        // ClassCastException.
        return compareArea((CounterArea)o);
    }

    public CounterArea(int index, MatOfPoint contour) {
        this.index = index;
        this.contour = contour;
        this.area = Imgproc.contourArea(contour);
    }

    public void computeCentroid() {
        Moments moments = Imgproc.moments((Mat) contour);
        this.centerX = (float) (((double) moments.m10 / (double) moments.m00));
        this.centerY = (float) (((double) moments.m01 / (double) moments.m00));
    }

    public int compareArea(CounterArea o) {
        // Negating Double.compare reverses the order: areas 50 and 20 give -1, so the 50 comes
        // first after sorting.
        return -Double.compare(area, o.area);
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MatOfPoint getContour() {
        return contour;
    }

    /**
     * Only the contour changes; area and centroid keep their old values until setArea or
     * computeCentroid is called.
     */
    public void setContour(MatOfPoint contour) {
        this.contour = contour;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public double getCenterX() {
        return centerX;
    }

    public void setCenterX(double centerX) {
        this.centerX = centerX;
    }

    public double getCenterY() {
        return centerY;
    }

    public void setCenterY(double centerY) {
        this.centerY = centerY;
    }
}
