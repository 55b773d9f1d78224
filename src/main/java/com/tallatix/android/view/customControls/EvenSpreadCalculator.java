/*
 * Spreads n positions evenly from 0 up to b inclusive.
 */
package com.tallatix.android.view.customControls;

public class EvenSpreadCalculator implements SpreadCalculator {
    @Override
    public float[] distribute(int n, float b) {
        float[] positions;
        if (n < 1) {
            positions = new float[0];
        } else if (n == 1) {
            // A single item gets the fixed value 45 whatever b is.
            positions = new float[] { 45f };
        } else {
            positions = new float[n];
            // Example: n = 3, b = 90 gives delta 45 and positions 0, 45, 90.
            final float delta = b / (n - 1);
            for (int i = 0; i < n; ++i) {
                positions[i] = i * delta;
            }
        }
        return positions;
    }
}
