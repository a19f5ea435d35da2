/*
 * An immutable snapshot: six final limits set only in the constructor, so a saved state cannot
 * change before it is read back through the getters.
 */
package unnamed;

/**
 * The view limits and tick steps of the graph before a zoom-in, kept so the zoom can be undone.
 */
public class ZoomState {
	private final double xMin, xMax, xStep, yMin, yMax, yStep;

	public ZoomState(double xMin, double xMax, double xStep, double yMin, double yMax, double yStep) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.xStep = xStep;
		this.yMin = yMin;
		this.yMax = yMax;
		this.yStep = yStep;
	}

	public double getXMin() { return xMin; }
	public double getXMax() { return xMax; }
	public double getXStep() { return xStep; }
	public double getYMin() { return yMin; }
	public double getYMax() { return yMax; }
	public double getYStep() { return yStep; }
}
