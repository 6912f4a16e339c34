package xfkj.elvalia.utils;

import com.blankj.utilcode.util.StringUtils;

import xfkj.elvalia.R;

/**
 * Body figures from the user's stored height, weight, age and gender (MySPUtils, the values the
 * watch is sent too): BMI, body fat rate and a health index of 0 to 100. Figures are rounded to one
 * decimal.
 */
public class SportCalculator {

    /** BMI bands: below 18.5 low, below 24 normal, below 28 high, else obese. */
    private static final float[] BMI_BANDS = {18.5f, 24f, 28f};
    /** Fat rate bands (%) of men and women, as on the report's tick marks. */
    private static final float[] MAN_FAT_BANDS = {10f, 20f, 25f};
    private static final float[] WOMAN_FAT_BANDS = {20f, 30f, 35f};
    private static final int[] DESP = {R.string.body_low, R.string.body_normal, R.string.body_high,
            R.string.body_obese};

    /** Weight (kg) over the square of height (m); 0 without a height. */
    public static float calculateBMI() {
        float height = MySPUtils.getHeight() / 100f;
        if (height <= 0) {
            return 0;
        }
        return round(MySPUtils.getWeight() / (height * height));
    }

    public static String getBMIDesp(float bmi) {
        return StringUtils.getString(DESP[band(bmi, BMI_BANDS)]);
    }

    /** Body fat rate (%) from BMI, age and gender: 1.2 BMI + 0.23 age - 10.8 (men) - 5.4, at least 0. */
    public static float calculateFatRate(float bmi) {
        int male = MySPUtils.getGender() == 0 ? 0 : 1;
        return Math.max(0, round(1.2f * bmi + 0.23f * MySPUtils.getAge() - 10.8f * male - 5.4f));
    }

    /** The fat rate's band for the stored gender. */
    public static String getFatRateDesp(float fatRate) {
        return StringUtils.getString(DESP[band(fatRate, fatBands())]);
    }

    /**
     * 100 less 3 points per BMI unit away from 22 and 1.5 per fat rate point away from the middle of
     * the gender's normal band (15 men, 25 women), rounded and kept within 0..100.
     */
    public static int calculateHealthIndex(float bmi, float fatRate) {
        float[] fat = fatBands();
        float idealFat = (fat[0] + fat[1]) / 2;
        int index = Math.round(100 - 3 * Math.abs(bmi - 22) - 1.5f * Math.abs(fatRate - idealFat));
        return Math.max(0, Math.min(100, index));
    }

    /** The health index of the stored body values. */
    public static int calculateHealthScore() {
        float bmi = calculateBMI();
        return calculateHealthIndex(bmi, calculateFatRate(bmi));
    }

    private static float[] fatBands() {
        return MySPUtils.getGender() == 0 ? WOMAN_FAT_BANDS : MAN_FAT_BANDS;
    }

    /** Index of the first band bound above value, bounds.length when none is. */
    private static int band(float value, float[] bounds) {
        int i = 0;
        while (i < bounds.length && value >= bounds[i]) {
            i++;
        }
        return i;
    }

    private static float round(float value) {
        return Math.round(value * 10) / 10f;
    }
}
