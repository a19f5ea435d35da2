/*
 * Holds a mutable window. setMode, which both constructors also call, resets every limit to the
 * preset for the mode, and the string setters then overwrite single limits with parsed numbers. A
 * later setMode discards any values set before it.
 */
package unnamed;

/**
 * The graph window: a zoom mode and the x, y and t limits it gives. Modes: 0 standard, 1 fit to
 * the data, 2 square, 3 custom, 4 trig.
 */
public class ZoomData {
	private int mode;
	private double xMin, xMax, xScale, yMin, yMax, yScale, tMin, tMax, tStep;

	/**
	 * A standard window (mode 0).
	 */
	public ZoomData() {
		this(0);
	}

	public ZoomData(int mode) {
		setMode(mode);
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Sets the mode and loads its preset limits. Modes 1 to 3 start from the standard values: the
	 * graph fits mode 1 to its data and stretches mode 2, and custom values are set afterwards.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		// Only mode 4 differs: x spans −2π to 2π with ticks every π/2, and y spans −4 to 4. Every
		// other mode number, including unknown ones, gets −10 to 10 on both axes with ticks of 1.
		if (mode == 4) {
			xMin = -2 * Math.PI;
			xMax = 2 * Math.PI;
			xScale = Math.PI / 2;
			yMin = -4;
			yMax = 4;
		} else {
			xMin = yMin = -10;
			xMax = yMax = 10;
			xScale = 1;
		}
		// The t limits of 0 to 2π with a step of π/24, which is 48 steps per turn, are the same
		// for every mode.
		yScale = 1;
		tMin = 0;
		tMax = 2 * Math.PI;
		tStep = Math.PI / 24;
	}

	public double getXMin() { return xMin; }
	public double getXMax() { return xMax; }
	public double getXScale() { return xScale; }
	public double getYMin() { return yMin; }
	public double getYMax() { return yMax; }
	public double getYScale() { return yScale; }
	public double getTMin() { return tMin; }
	public double getTMax() { return tMax; }
	public double getTStep() { return tStep; }

	public void setXMin(String s) { xMin = parse(s); }
	public void setXMax(String s) { xMax = parse(s); }
	public void setXScale(String s) { xScale = parse(s); }
	public void setYMin(String s) { yMin = parse(s); }
	public void setYMax(String s) { yMax = parse(s); }
	public void setYScale(String s) { yScale = parse(s); }
	public void setTMin(String s) { tMin = parse(s); }
	public void setTMax(String s) { tMax = parse(s); }
	public void setTStep(String s) { tStep = parse(s); }

	private static double parse(String s) {
		// Throws NumberFormatException for text that is not a number and NullPointerException for
		// null, leaving the field unchanged.
		return Double.parseDouble(s.trim());
	}
}
