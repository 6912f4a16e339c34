/*
 * Checks the body figures and grade that HealthReportActivity shows from saved values, and the
 * round trip through BodyMeasureActivity for a new measurement. The report starts the measure
 * screen for a result. The measure screen rejects an out-of-range weight and accepts a valid one.
 * Feeding the result back makes the report recompute and set its own result to RESULT_OK.
 */
package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import body.BodyMeasureActivity;
import testsupport.AppTest;
import xfkj.elvalia.R;
import xfkj.elvalia.utils.MySPUtils;

public class HealthReportActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The letters of the grade buttons that are checked. */
    private static String checked(Activity activity) {
        StringBuilder letters = new StringBuilder();
        // Buttons are read in S, A, B, C, F order, so a single letter in the result means exactly
        // one grade is checked.
        for (int id : new int[]{R.id.rad_s, R.id.rad_a, R.id.rad_b, R.id.rad_c, R.id.rad_f}) {
            RadioButton button = activity.findViewById(id);
            if (button.isChecked()) {
                letters.append(button.getText());
            }
        }
        return letters.toString();
    }

    @Test
    public void reportsTheBodyValuesAndRecomputesAfterAReMeasure() {
        // A weight of 65 and a height of 170 give the shown 22.5: 65 / 1.70² = 22.49.
        MySPUtils.saveBodyValues(1, 25, 170, 65);
        HealthReportActivity report = Robolectric.buildActivity(HealthReportActivity.class).setup().get();
        assertEquals("22.5", text(report, R.id.tv_weight));
        assertEquals("(" + report.getString(R.string.body_normal) + ")", text(report, R.id.tv_weight_desp));
        assertEquals("16.6", text(report, R.id.tv_fat_rate));
        assertEquals("%(" + report.getString(R.string.body_normal) + ")", text(report, R.id.tv_fat_rate_desp));
        assertEquals("S", checked(report));
        // The health index only appears after looper time passes, so two seconds are idled before
        // it is read.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("96", text(report, R.id.tv_health_index));

        report.findViewById(R.id.btn_reevalation).performClick();
        ShadowActivity.IntentForResult measure = shadowOf(report).getNextStartedActivityForResult();
        // The report asks with request code 19, and the isMeasure extra marks the intent as a
        // measurement.
        assertEquals(19, measure.requestCode);
        assertTrue(measure.intent.getBooleanExtra("isMeasure", false));
        BodyMeasureActivity body = Robolectric.buildActivity(BodyMeasureActivity.class, measure.intent).setup().get();
        // The measure screen opens with the saved weight filled in.
        assertEquals("65", text(body, R.id.et_weight));
        ((EditText) body.findViewById(R.id.et_weight)).setText("2000");
        // The weight typed above, 2000, is rejected with the body_value_invalid toast and the
        // screen stays open; 95 is accepted and the screen finishes with RESULT_OK.
        View save = body.findViewById(R.id.btn_save);
        save.performClick();
        assertEquals(body.getString(R.string.body_value_invalid), toast());
        assertFalse(body.isFinishing());
        ((EditText) body.findViewById(R.id.et_weight)).setText("95");
        save.performClick();
        assertTrue(body.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(body).getResultCode());

        // receiveResult gets the request intent and an empty result intent. The new weight gives
        // 95 / 1.70² = 32.87, shown as 32.9, described as obese and graded F.
        shadowOf(report).receiveResult(measure.intent, Activity.RESULT_OK, new Intent());
        assertEquals("32.9", text(report, R.id.tv_weight));
        assertEquals("(" + report.getString(R.string.body_obese) + ")", text(report, R.id.tv_weight_desp));
        assertEquals("F", checked(report));
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
    }
}
