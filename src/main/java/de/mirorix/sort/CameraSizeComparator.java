/*
 * Orders camera sizes by pixel area, smallest first: 640x480 (307200) comes before 1280x720
 * (921600), and sizes of equal area compare as equal.
 */
package de.mirorix.sort;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Compare resolutions based on pixel area.
 */
public class CameraSizeComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareArea((Camera.Size) lhs, (Camera.Size) rhs);
    }

    public int compareArea(Camera.Size lhs, Camera.Size rhs) {
        int lhsArea = lhs.width * lhs.height;
        int rhsArea = rhs.width * rhs.height;
        return (lhsArea == rhsArea ? 0 : (lhsArea < rhsArea ? -1 : 1));
    }
}
