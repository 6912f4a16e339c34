package xfkj.elvalia.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Number rounding and byte array helpers.
 */
public class NumberUtils {

    /**
     * Joins the arrays in order; null arrays are skipped.
     */
    public static byte[] combineBytes(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) {
            if (array != null) length += array.length;
        }
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, pos, array.length);
                pos += array.length;
            }
        }
        return result;
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static float keepPrecision(float value, int scale) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return value;
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double keepPrecision(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Formats the value with at least minFraction and at most maxFraction decimals, without
     * grouping, e.g. (95.5f, 3, 3) gives "95.500".
     */
    public static String keepPrecision(float value, int minFraction, int maxFraction) {
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setGroupingUsed(false);
        format.setMinimumFractionDigits(minFraction);
        format.setMaximumFractionDigits(maxFraction);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(Float.toString(value)));
    }
}
