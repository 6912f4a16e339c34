package xfkj.elvalia.utils;

/**
 * Body figures from the profile kept in MySPUtils: height in cm, weight in kg, age, and gender
 * (1 male, 0 female).
 */
public class SportCalculator {

    /**
     * @return weight / height² (kg/m²), to one decimal; 0 without a height
     */
    public static float calculateBMI() {
        int height = MySPUtils.getHeight();
        if (height <= 0) {
            return 0;
        }
        return NumberUtils.keepPrecision(MySPUtils.getWeight() * 10000f / (height * height), 1);
    }

    /**
     * Body fat in percent from the BMI, age and gender (Deurenberg's adult formula), to one
     * decimal and not below 0.
     */
    public static float calculateFatRate(float bmi) {
        int male = MySPUtils.getGender() == 0 ? 0 : 1;
        float fat = 1.2f * bmi + 0.23f * MySPUtils.getAge() - 10.8f * male - 5.4f;
        return NumberUtils.keepPrecision(Math.max(0f, fat), 1);
    }

    /**
     * A 0-100 index: 100 while the BMI is within 18.5-24 and the fat rate within the healthy
     * range of the gender (men 10-20 %, women 20-30 %), less 5 per BMI point and 2 per fat
     * point outside them.
     */
    public static int calculateHealthIndex(float bmi, float fatRate) {
        boolean female = MySPUtils.getGender() == 0;
        float fatLow = female ? 20 : 10;
        float fatHigh = female ? 30 : 20;
        float score = 100 - 5 * outside(bmi, 18.5f, 24f) - 2 * outside(fatRate, fatLow, fatHigh);
        return Math.max(0, Math.min(100, Math.round(score)));
    }

    /**
     * The health index of the stored profile.
     */
    public static int calculateHealthScore() {
        float bmi = calculateBMI();
        return calculateHealthIndex(bmi, calculateFatRate(bmi));
    }

    private static float outside(float value, float low, float high) {
        return value < low ? low - value : value > high ? value - high : 0;
    }
}
