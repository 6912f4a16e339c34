package xfkj.elvalia.utils;

import java.util.ArrayList;
import java.util.List;

import xfkj.elvalia.model.motion.TrackModel;

/**
 * Smooths a recorded route for drawing, taking out the zigzag of GPS noise.
 */
public class PathSmoothTool {
    private int mIntensity = 3;

    /**
     * How many smoothing passes run; more passes give a smoother line. At least 1.
     */
    public void setIntensity(int intensity) {
        mIntensity = Math.max(1, intensity);
    }

    /**
     * A smoothed copy of the route; the input is left unchanged. Each pass moves every inner
     * point to the mean of itself and its two neighbours, so the first and last points stay where
     * they are. Routes of fewer than three points are copied as they are.
     */
    public List<TrackModel> pathOptimize(List<TrackModel> tracks) {
        List<TrackModel> out = new ArrayList<>();
        if (tracks == null) {
            return out;
        }
        for (TrackModel t : tracks) {
            out.add(new TrackModel(null, t.getKeyId(), t.getLatitude(), t.getLongitude(), t.getTime()));
        }
        int n = out.size();
        if (n < 3) {
            return out;
        }
        double[] lat = new double[n];
        double[] lng = new double[n];
        for (int i = 0; i < n; i++) {
            lat[i] = out.get(i).getLatitude();
            lng[i] = out.get(i).getLongitude();
        }
        for (int pass = 0; pass < mIntensity; pass++) {
            double prevLat = lat[0];
            double prevLng = lng[0];
            for (int i = 1; i < n - 1; i++) {
                double curLat = lat[i];
                double curLng = lng[i];
                lat[i] = (prevLat + curLat + lat[i + 1]) / 3;
                lng[i] = (prevLng + curLng + lng[i + 1]) / 3;
                prevLat = curLat;
                prevLng = curLng;
            }
        }
        for (int i = 1; i < n - 1; i++) {
            out.get(i).setLatitude(lat[i]);
            out.get(i).setLongitude(lng[i]);
        }
        return out;
    }
}
