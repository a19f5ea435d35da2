/*
 * Immutable coordinate pair; both values are fixed by the constructor.
 */
package unnamed;

/**
 * A point (x, y) of a point-based function.
 */
public class Point {
	private final double x, y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() { return x; }
	public double getY() { return y; }
}
