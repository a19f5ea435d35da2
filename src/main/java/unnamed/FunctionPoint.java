/*
 * A Point with a flag, fixed when it is built, saying whether the graph marks it.
 */
package unnamed;

/**
 * A point of a function that may be marked on the graph.
 */
public class FunctionPoint extends Point {
	private final boolean marked;

	public FunctionPoint(double x, double y, boolean marked) {
		super(x, y);
		this.marked = marked;
	}

	/**
	 * @return whether the point is to be marked on the graph.
	 */
	public boolean isMarked() { return marked; }
}
