package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The windows WindowOptions returns and GraphView draws: each mode's preset (custom values: GraphJobsTest).
 */
public class ZoomDataTest {
	private static final double EPS = 1e-12;

	@Test
	public void presetsFollowTheMode() {
		ZoomData standard = new ZoomData();
		assertEquals(0, standard.getMode());
		assertWindow(standard, -10, 10, 1, -10, 10, 1);
		// Fit data (as ScatterPlotChoice and Regression ask) and square start from the standard values.
		assertWindow(new ZoomData(1), -10, 10, 1, -10, 10, 1);
		assertWindow(new ZoomData(2), -10, 10, 1, -10, 10, 1);
		ZoomData trig = new ZoomData(4);
		assertWindow(trig, -2 * Math.PI, 2 * Math.PI, Math.PI / 2, -4, 4, 1);
		// Every mode draws parametric and polar curves over one turn.
		assertEquals(0, trig.getTMin(), EPS);
		assertEquals(2 * Math.PI, trig.getTMax(), EPS);
		assertEquals(Math.PI / 24, trig.getTStep(), EPS);
	}

	private static void assertWindow(ZoomData z, double xMin, double xMax, double xScale,
			double yMin, double yMax, double yScale) {
		assertEquals(xMin, z.getXMin(), EPS);
		assertEquals(xMax, z.getXMax(), EPS);
		assertEquals(xScale, z.getXScale(), EPS);
		assertEquals(yMin, z.getYMin(), EPS);
		assertEquals(yMax, z.getYMax(), EPS);
		assertEquals(yScale, z.getYScale(), EPS);
	}
}
