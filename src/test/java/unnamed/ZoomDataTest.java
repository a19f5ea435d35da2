package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The windows WindowOptions returns and GraphView draws: each mode's preset and the custom values.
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

	@Test
	public void customValuesAreParsedAfterTheMode() {
		ZoomData z = new ZoomData(4);
		z.setMode(3);
		assertWindow(z, -10, 10, 1, -10, 10, 1);
		z.setXMin(" -3 ");
		z.setXMax("5.5");
		z.setXScale("0.5");
		z.setYMin("-1");
		z.setYMax("2");
		z.setYScale("0.25");
		z.setTMin("1");
		z.setTMax("3");
		z.setTStep("0.1");
		assertEquals(3, z.getMode());
		assertWindow(z, -3, 5.5, 0.5, -1, 2, 0.25);
		assertEquals(1, z.getTMin(), EPS);
		assertEquals(3, z.getTMax(), EPS);
		assertEquals(0.1, z.getTStep(), EPS);
	}

	@Test(expected = NumberFormatException.class)
	public void customValueThatIsNotANumberIsRefused() {
		new ZoomData(3).setXMin("abc");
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
