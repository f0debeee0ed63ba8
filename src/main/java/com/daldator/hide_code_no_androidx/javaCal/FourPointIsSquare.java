/*
 * Decides whether four contour centroids form a square by comparing their six pairwise distances
 * under a relative tolerance. isSquare, the test the detectors call, needs the four shortest
 * distances close, the two longest close, and the longest about sqrt(2) times the shortest;
 * isSquareBySides leaves out that last check.
 */
package com.daldator.hide_code_no_androidx.javaCal;

import com.priberio.lib.utils.log.LogUtil;

import java.util.Arrays;
import java.util.Locale;

public class FourPointIsSquare {

    /*Note: may adjust TOLERANCE value*/
    private static double TOLERANCE = 0.05;

    //Calculate the distance of two points
    public static double distance(CounterArea counterAreaA, CounterArea counterAreaB) {
        // Euclidean distance between the two stored centroids, so computeCentroid must have run on
        // both.
        return Math.sqrt(Math.pow(counterAreaA.getCenterX() - counterAreaB.getCenterX(), 2) + Math.pow(counterAreaA.getCenterY() - counterAreaB.getCenterY(), 2));
    }

    //Report four points
    public String formatPoints(CounterArea counterAreaA, CounterArea counterAreaB, CounterArea counterAreaC, CounterArea counterAreaD) {
        return String.format("(%.2f, %.2f), (%.2f, %.2f), (%.2f, %.2f), (%.2f, %.2f)", counterAreaA.getCenterX(), counterAreaA.getCenterY(),
                counterAreaB.getCenterX(), counterAreaB.getCenterY(),
                counterAreaC.getCenterX(), counterAreaC.getCenterY(),
                counterAreaD.getCenterX(), counterAreaD.getCenterY(),
                Locale.getDefault());
    }

    //Calculate if two value is equals
    public static boolean isClose(double a, double b) {
        // Relative to |a| only, so the test is not symmetric: a=100 with b=104 passes (4 ≤ 5),
        // b=106 fails, and a=95 with b=100 fails while a=100 with b=95 passes; with a=0 only b=0
        // passes.
        return Math.abs(a - b) <= Math.abs(a) * TOLERANCE;
    }

    //Calculate if four point form to a square
    public static boolean isSquare(CounterArea counterAreaA, CounterArea counterAreaB, CounterArea counterAreaC, CounterArea counterAreaD) {
        LogUtil.d("FourPointIsSquare ", "TEST START");
        double[] sides = new double[6];
        sides[0] = distance(counterAreaA, counterAreaB);
        sides[1] = distance(counterAreaA, counterAreaC);
        sides[2] = distance(counterAreaA, counterAreaD);
        sides[3] = distance(counterAreaB, counterAreaC);
        sides[4] = distance(counterAreaB, counterAreaD);
        sides[5] = distance(counterAreaC, counterAreaD);

        // After sorting, a square gives its four sides first and its two diagonals last: side 10
        // gives 10, 10, 10, 10, 14.14, 14.14, and 10 × sqrt(2) ≈ 14.14 passes the final check.
        Arrays.sort(sides);

        // Neighbors are compared only pairwise, so small steps add up: 10, 10.4, 10.8, 11.2 passes
        // although the ends differ by 12%. Four identical centroids give six zeros, which pass
        // every check.
        if (isClose(sides[0], sides[1]) && isClose(sides[1], sides[2]) && isClose(sides[2], sides[3]) && isClose(sides[4], sides[5]) && isClose((sides[0] * Math.sqrt(2.0)), sides[5])) {
            LogUtil.d("FourPointIsSquare", "FourPointIsSquare#isSquare1, IS SQUARE"
                    + "counterArea1=" + counterAreaA.getCenterX() + "," + counterAreaA.getCenterY()
                    + " counterArea2=" + counterAreaB.getCenterX() + "," + counterAreaB.getCenterY()
                    + " counterArea3=" + counterAreaC.getCenterX() + "," + counterAreaC.getCenterY()
                    + " counterArea4=" + counterAreaD.getCenterX() + "," + counterAreaD.getCenterY()
            );
            return true;
        }

        LogUtil.d("FourPointIsSquare", "FourPointIsSquare#isSquare1, IS NOT SQUARE");
        return false;
    }

    public boolean isSquareBySides(CounterArea counterAreaA, CounterArea counterAreaB, CounterArea counterAreaC, CounterArea counterAreaD) {
        double[] sides = new double[6];
        sides[0] = distance(counterAreaA, counterAreaB);
        sides[1] = distance(counterAreaA, counterAreaC);
        sides[2] = distance(counterAreaA, counterAreaD);
        sides[3] = distance(counterAreaB, counterAreaC);
        sides[4] = distance(counterAreaB, counterAreaD);
        sides[5] = distance(counterAreaC, counterAreaD);

        Arrays.sort(sides);
        for( double value: sides) {
        }
        // These are the same distance checks as isSquare, without the diagonal-to-side ratio.
        if (isClose(sides[0], sides[1]) && isClose(sides[1], sides[2]) && isClose(sides[2], sides[3]) && isClose(sides[4], sides[5])) {
            return true;
        }
        return false;
    }
}
