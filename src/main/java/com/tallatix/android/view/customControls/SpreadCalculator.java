package com.tallatix.android.view.customControls;

/**
 * Distributes a number of items over a range.
 */
public interface SpreadCalculator {
    /**
     * @param n Number of items to be distributed
     * @param b The end of the range
     * @return A list of positions, one per item
     */
    float[] distribute(int n, float b);
}
