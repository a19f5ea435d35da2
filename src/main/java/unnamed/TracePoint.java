/*
 * An immutable value: all four fields are final and set in the constructor. The three-argument
 * form leaves the label null, so readers of getLabel must allow for null.
 */
package unnamed;

/**
 * A point marked on the graph in a given colour, optionally labelled with its function's name.
 */
public class TracePoint {
	private final double x, y;
	private final int color;
	private final String label;

	public TracePoint(double x, double y, int color) {
		this(x, y, color, null);
	}

	public TracePoint(double x, double y, int color, String label) {
		this.x = x;
		this.y = y;
		this.color = color;
		this.label = label;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public int getColor() { return color; }
	public String getLabel() { return label; }
}
