/*
 * Checks SportCalculator's BMI, body fat and health index against a profile saved through
 * MySPUtils, comparing bands as the app's string resources. Each test saves its own profile first.
 */
package xfkj.elvalia.utils;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.StringUtils;

import org.junit.Test;

import testsupport.AppTest;
import xfkj.elvalia.R;

public class SportCalculatorTest extends AppTest {

    @Test
    public void bmiComesFromTheStoredHeightAndWeightAndFallsInBands() {
        // 81 kg at 180 cm gives 81 / 1.8² = 25.0.
        MySPUtils.saveBodyValues(1, 30, 180, 81);
        assertEquals(25.0f, SportCalculator.calculateBMI(), 0.001f);
        // Values on each side of the 18.5, 24 and 28 band edges; each edge belongs to the band
        // above it.
        float[] values = {18.4f, 18.5f, 23.9f, 24f, 27.9f, 28f};
        int[] bands = {R.string.body_low, R.string.body_normal, R.string.body_normal, R.string.body_high,
                R.string.body_high, R.string.body_obese};
        for (int i = 0; i < values.length; i++) {
            assertEquals("BMI " + values[i], StringUtils.getString(bands[i]), SportCalculator.getBMIDesp(values[i]));
        }
    }

    @Test
    public void fatRateAndItsBandsDependOnAgeAndGender() {
        MySPUtils.saveBodyValues(1, 30, 180, 81);
        // The expected rates match 1.2 × BMI + 0.23 × age − 10.8 × gender − 5.4: 30 + 6.9 − 10.8 −
        // 5.4 = 20.7. At BMI 5 the sum is negative and 0 is expected, and gender 0 drops the 10.8
        // to give 31.5.
        assertEquals(20.7f, SportCalculator.calculateFatRate(25f), 0.001f);
        // At the same age, 22% is high for a man but normal for a woman.
        assertEquals(StringUtils.getString(R.string.body_high), SportCalculator.getFatRateDesp(22f));
        assertEquals(0f, SportCalculator.calculateFatRate(5f), 0f);
        MySPUtils.saveBodyValues(0, 30, 180, 81);
        assertEquals(31.5f, SportCalculator.calculateFatRate(25f), 0.001f);
        assertEquals(StringUtils.getString(R.string.body_normal), SportCalculator.getFatRateDesp(22f));
        assertEquals(StringUtils.getString(R.string.body_low), SportCalculator.getFatRateDesp(19.9f));
        assertEquals(StringUtils.getString(R.string.body_obese), SportCalculator.getFatRateDesp(35f));
    }

    @Test
    public void healthIndexLosesPointsAwayFromTheIdealAndStaysWithin0To100() {
        MySPUtils.saveBodyValues(1, 30, 180, 81);
        // A man scores 100 at BMI 22 and fat 15. One at BMI 25 and fat 19 scores 100 − 3 × 3 − 1.5
        // × 4 = 85, and far from the ideal the sum falls below zero and 0 is expected.
        assertEquals(100, SportCalculator.calculateHealthIndex(22f, 15f));
        assertEquals(85, SportCalculator.calculateHealthIndex(25f, 19f));
        assertEquals(0, SportCalculator.calculateHealthIndex(50f, 45f));
        MySPUtils.saveBodyValues(0, 30, 180, 81);
        // A woman's ideal fat is 25: 100 − 3 × 3 − 1.5 × 10 = 76.
        assertEquals(100, SportCalculator.calculateHealthIndex(22f, 25f));
        assertEquals(76, SportCalculator.calculateHealthIndex(25f, 35f));
    }
}
