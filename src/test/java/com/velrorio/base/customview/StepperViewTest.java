/*
 * Sets up a StepperView the way the expand screen does: value 95, range 0 to 100, two decimals, a
 * percent unit, and a listener that records each reported string. One test then traces the plus
 * button, typing with too many decimals and typing above the maximum through the input field.
 */
package com.velrorio.base.customview;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;
import com.velrorio.base.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cost stepper as the expand screen sets it up: value, range and decimals; the buttons and typing report the value. */
@RunWith(RobolectricTestRunner.class)
public class StepperViewTest {
    @Test
    public void stepsTypesAndReportsWithinRange() {
        List<String> reported = new ArrayList<>();
        StepperView stepper = new StepperView(RuntimeEnvironment.getApplication());
        // reported::add receives each value the stepper reports, so the last element is the latest
        // report.
        stepper.setup(95f, 0f, 100f, 2, "%", reported::add);
        EditText input = stepper.findViewById(R.id.et_input);
        assertEquals("95.00", input.getText().toString());
        // The range label shows both bounds with one decimal plus the unit.
        assertEquals("(0.0-100.0%)", ((TextView) stepper.findViewById(R.id.tv_area)).getText().toString());

        stepper.findViewById(R.id.rl_plus).performClick();
        // From 95, one plus click ends at 100.00, the maximum.
        assertEquals("100.00", input.getText().toString());
        input.setText("12.3456");
        // 12.3456 becomes 12.34, not 12.35, so extra decimals are cut off rather than rounded.
        assertEquals("12.34", input.getText().toString());
        assertEquals("12.34", reported.get(reported.size() - 1));
        input.setText("150");
        // Above the maximum the text becomes the maximum with one decimal, 100.0, unlike the
        // two-decimal 100.00 from the plus button.
        assertEquals("100.0", input.getText().toString());
    }
}
