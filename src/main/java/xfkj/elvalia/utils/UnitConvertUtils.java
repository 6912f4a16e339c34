package xfkj.elvalia.utils;

/**
 * Distances in the unit the user chose (MySPUtils.getDistanceUnit(): 0 metric, 1 imperial).
 */
public class UnitConvertUtils {
    private static final double MILES_PER_KM = 0.621371192;

    private static boolean isImperial() {
        return MySPUtils.getDistanceUnit() == 1;
    }

    /**
     * A distance in kilometres, in the chosen unit (kilometres or miles).
     */
    public static double getConvertDist(double km) {
        return isImperial() ? km * MILES_PER_KM : km;
    }

    /**
     * The label of the chosen distance unit, "km" or "mi".
     */
    public static String getConvertMileUnite() {
        return isImperial() ? "mi" : "km";
    }
}
