/*
 * Converts between int arrays and Integer lists.
 */
package com.alibaba.android.calendar.util;

import java.util.ArrayList;
import java.util.List;

public class CalendarUtils {

    /**
     * Copies at most length leading elements; for example, a 5-element array with length 3 gives
     * its first three values. It returns null, not an empty list, when arr is null or empty or
     * length is not positive.
     */
    public static ArrayList<Integer> takeFirstAsList(int[] arr, int length) {
        ArrayList<Integer> result = null;
        if (arr != null && length > 0 && arr.length > 0) {
            result = new ArrayList<Integer>();
            int size = Math.min(length, arr.length);
            for (int i = 0; i < size; i++) {
                result.add(Integer.valueOf(arr[i]));
            }
        }
        return result;
    }

    /**
     * Never returns null: a null or empty list gives a zero-length array.
     */
    public static int[] toIntArray(List<Integer> arrList) {
        if (arrList != null && arrList.size() > 0) {
            int[] intArr = new int[arrList.size()];
            for (int i = 0; i < arrList.size(); i++) {
                intArr[i] = arrList.get(i).intValue();
            }
            return intArr;
        } else {
            return new int[0];
        }
    }
}
