/*
 * Checks the pixel mapping of AbstractGraphView using an anonymous subclass that draws nothing,
 * laid out at a fixed size. setSampleLimits sets the x and y windows, and the conversions and axis
 * flags must agree with them. For 400×200 and x from -10 to 10, one unit is 20 px, so x = 0 maps
 * to 200 and x = 5 to 300; for y from -5 to 15, one unit is 10 px measured down from 15, so y = 0
 * maps to 150 and y = 10 to 50.
 */
package com.zalmetia.calculator.common.ui.graphing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The value-to-pixel mapping that plotting, tracing and the overlay all rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractGraphViewTest {
    private static AbstractGraphView sized(int w, int h) {
        AbstractGraphView v = new AbstractGraphView(RuntimeEnvironment.getApplication()) {
            @Override
            protected void drawContent(Canvas canvas) {
            }
        };
        v.layout(0, 0, w, h);
        return v;
    }

    @Test
    public void mapsValuesToPixelsAndBack() {
        AbstractGraphView v = sized(400, 200);
        v.setSampleLimits(-10, 10, 1, -5, 15, 1);
        assertArrayEquals(new int[] { 200, 150 }, v.toScreenCoordinates(0, 0));
        assertArrayEquals(new int[] { 300, 50 }, v.toScreenCoordinates(5, 10));
        assertEquals(-10, v.screenXToValue(0), 1e-12);
        assertEquals(5, v.screenXToValue(300), 1e-12);
        assertEquals(15, v.screenYToValue(0), 1e-12);
        assertEquals(-5, v.screenYToValue(200), 1e-12);
        assertTrue(v.hasXAxis && v.hasYAxis);
        // The largest pixel index is one less than the width or height.
        assertEquals(399, v.maxX);
        assertEquals(199, v.maxY);
    }

    @Test
    public void axesOutsideTheWindowAreAbsentAndHugeValuesAreClamped() {
        AbstractGraphView v = sized(400, 200);
        // The x window 1 to 3 leaves out x = 0, so there is no y axis, and the test also expects
        // no x axis for y from 0 to 4.
        v.setSampleLimits(1, 3, 1, 0, 4, 1);
        assertFalse(v.hasYAxis);
        assertFalse(v.hasXAxis);
        // A steep curve (tan x near its pole) must not overflow the pixel sums.
        assertEquals(1000000, v.yValueToPixel(1e300));
        assertTrue(v.toScreenCoordinates(2, -1e300)[1] > 0);
    }
}
