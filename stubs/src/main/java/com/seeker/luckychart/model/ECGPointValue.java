// Stand-in for the LuckyChart library (com.seeker.luckychart), which no registry serves: one ECG
// sample as read with Gson from the app's waveform assets.
package com.seeker.luckychart.model;

public class ECGPointValue {

    /** Voltage in millivolts. */
    private float coorY;

    public float getCoorY() {
        return coorY;
    }
}
