// Stand-in for the map SDKs' map view (AMap, Google Maps), which no registry here serves: it draws
// nothing and only holds the route points it is given, in order.
package standin.map;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view that keeps the points of the route line drawn on it.
 */
public class TrackMapView extends View {
    private final List<double[]> mPoints = new ArrayList<>();

    public TrackMapView(Context context) {
        super(context);
    }

    /**
     * Extends the route line to this position (degrees).
     */
    public void addPoint(double latitude, double longitude) {
        mPoints.add(new double[]{latitude, longitude});
    }

    /**
     * Removes the route line.
     */
    public void clear() {
        mPoints.clear();
    }

    /**
     * The route's positions as {latitude, longitude}, oldest first.
     */
    public List<double[]> getPoints() {
        return new ArrayList<>(mPoints);
    }
}
